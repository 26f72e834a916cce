/*
 * Wrapper for the events list, together with the server's success flag.
 */
package com.solnetia.player.data.remote

data class EventosResponse(
    val ok: Boolean = false,
    val eventos: List<EventoDto> = emptyList()
)
