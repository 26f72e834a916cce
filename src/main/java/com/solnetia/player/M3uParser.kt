/*
 * Turns M3U playlist text into MediaEntry items, one for each line that is not a comment. A
 * preceding #EXTINF line supplies the title.
 */
package com.solnetia.player

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

object M3uParser {

    fun parse(input: InputStream): List<MediaEntry> {
        val items = mutableListOf<MediaEntry>()
        val reader = BufferedReader(InputStreamReader(input))
        var pendingTitle: String? = null

        reader.forEachLine { line ->
            val trimmed = line.trim()
            when {
                trimmed.isEmpty() -> Unit
                trimmed.startsWith("#EXTM3U") -> Unit
                trimmed.startsWith("#EXTINF") -> {
                    val commaIndex = trimmed.indexOf(',')
                    // Example: "#EXTINF:-1,News HD" yields "News HD". A line with no comma, or one
                    // that ends in a comma, yields "Canal".
                    pendingTitle = if (commaIndex != -1 && commaIndex < trimmed.length - 1) {
                        trimmed.substring(commaIndex + 1).trim()
                    } else {
                        "Canal"
                    }
                }
                !trimmed.startsWith("#") -> {
                    items.add(
                        MediaEntry(
                            title = pendingTitle ?: trimmed.substringAfterLast('/'),
                            subtitle = "Lista M3U",
                            uri = trimmed
                        )
                    )
                    // Clearing the title means it labels only the next URI. Other # lines leave it
                    // pending.
                    pendingTitle = null
                }
            }
        }

        return items
    }
}
