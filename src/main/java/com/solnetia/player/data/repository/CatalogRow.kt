/*
 * Groups media entries under one title, forming one catalog row.
 */
package com.solnetia.player.data.repository

import com.solnetia.player.MediaEntry

data class CatalogRow(
    val title: String,
    val items: List<MediaEntry>
)
