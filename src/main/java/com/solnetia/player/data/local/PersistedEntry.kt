/*
 * Flat copy of a media entry that Gson can serialise, with the kind kept as its enum name.
 */
package com.solnetia.player.data.local

data class PersistedEntry(
    val id: String,
    val title: String,
    val subtitle: String,
    val uri: String,
    val imageUrl: String?,
    val kind: String,
    val categoryName: String?
)
