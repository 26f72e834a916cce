/*
 * Gson shape of the publications reply, with missing fields falling back to false and empty.
 */
package com.solnetia.player.data.remote

data class PublicacionesResponse(
    val ok: Boolean = false,
    val publicaciones: List<Publicacion> = emptyList()
)
