/*
 * Converts between MediaEntry and PersistedEntry for the JSON stores. JvmName makes Java callers
 * see these functions on a class named PersistedEntryKt.
 */
@file:JvmName("PersistedEntryKt")

package com.solnetia.player.data.local

import com.solnetia.player.MediaEntry
import com.solnetia.player.MediaKind

fun MediaEntry.toPersisted(): PersistedEntry =
    PersistedEntry(
        id = id,
        title = title,
        subtitle = subtitle,
        uri = uri,
        imageUrl = imageUrl,
        kind = kind.name,
        categoryName = categoryName
    )

/**
 * A kind name that no longer matches a MediaKind becomes GENERIC, so one bad entry does not make
 * the whole list fail to load.
 */
fun PersistedEntry.toMediaEntry(): MediaEntry =
    MediaEntry(
        id = id,
        title = title,
        subtitle = subtitle,
        uri = uri,
        imageUrl = imageUrl,
        kind = try { MediaKind.valueOf(kind) } catch (_: Exception) { MediaKind.GENERIC },
        categoryName = categoryName
    )
