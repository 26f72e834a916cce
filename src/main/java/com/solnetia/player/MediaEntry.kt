package com.solnetia.player

/**
 * Only title, subtitle and uri are required; every other field has a default.
 */
data class MediaEntry(
    val title: String,
    val subtitle: String,
    val uri: String,
    val id: String = "",
    val imageUrl: String? = null,
    val kind: MediaKind = MediaKind.GENERIC,
    // Categoría cruda tal como viene del proveedor.
    val categoryName: String? = null
)
