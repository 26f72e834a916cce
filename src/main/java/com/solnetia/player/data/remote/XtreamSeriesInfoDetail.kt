package com.solnetia.player.data.remote

data class XtreamSeriesInfoDetail(
    val name: String? = null,
    val cover: String? = null,
    val plot: String? = null
)
