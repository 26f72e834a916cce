/*
 * One sporting event with its league, both teams, start time, status and suggested channels.
 */
package com.solnetia.player.data.remote

/**
 * Every field has a default, so Gson can build this even when the JSON leaves fields out.
 */
data class EventoDto(
    val deporte: String = "",
    val liga: String = "",
    val liga_logo: String? = null,
    val evento: String = "",
    val equipo_local: String = "",
    val equipo_visitante: String = "",
    val logo_local: String? = null,
    val logo_visitante: String? = null,
    val fecha_hora: String = "",
    val estado: String? = null,
    val canales: List<CanalSugeridoDto> = emptyList()
)
