/*
 * Holds one season's title together with that season's episode entries.
 */
package com.solnetia.player.data.repository

import com.solnetia.player.MediaEntry

data class SeriesEpisodeRow(
    val seasonTitle: String,
    val episodes: List<MediaEntry>
)
