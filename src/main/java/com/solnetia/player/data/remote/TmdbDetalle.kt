/*
 * Gson shape of the detail reply, with ok false, rating 0.0 and the text and cast fields null when
 * absent.
 */
package com.solnetia.player.data.remote

data class TmdbDetalle(
    val ok: Boolean = false,
    val titulo: String? = null,
    val resumen: String? = null,
    val director: String? = null,
    val director_label: String? = null,
    val reparto: List<String>? = null,
    val rating: Double = 0.0,
    val poster: String? = null,
    val backdrop: String? = null
)
