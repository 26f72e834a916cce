package com.solnetia.player.data.remote

/**
 * A live channel suggested for an event: id is the panel's live stream_id.
 */
data class CanalSugeridoDto(
    val id: Int = 0,
    val nombre: String = ""
)
