/*
 * Models a series-info reply: optional detail plus episode lists grouped under string keys, each
 * null when absent.
 */
package com.solnetia.player.data.remote

data class XtreamSeriesInfoResponse(
    val info: XtreamSeriesInfoDetail? = null,
    val episodes: Map<String, List<XtreamEpisode>>? = null
)
