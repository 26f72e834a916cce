/*
 * Holds one catalog tab's id, shown label and color resource.
 */
package com.solnetia.player.catalog

data class CatalogTab(
    val id: String,
    val label: String,
    val colorRes: Int
)
