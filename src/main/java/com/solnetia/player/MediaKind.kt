/*
 * Categories a MediaEntry can belong to; GENERIC is its default.
 */
package com.solnetia.player

enum class MediaKind {
    GENERIC,
    LIVE,
    MOVIE,
    SERIES,
    EVENT,
    LINK
}
