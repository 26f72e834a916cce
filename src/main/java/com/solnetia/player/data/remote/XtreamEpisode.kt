package com.solnetia.player.data.remote

data class XtreamEpisode(
    val id: String = "",
    val episode_num: Int = 0,
    val title: String = "",
    val container_extension: String? = null
)
