/*
 * A published notice with a title, a message and an optional image.
 */
package com.solnetia.player.data.remote

data class Publicacion(
    val id: Int = 0,
    val titulo: String = "",
    val mensaje: String = "",
    val imagen: String? = null,
    val creado: String? = null
)
