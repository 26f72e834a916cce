package com.solnetia.player.data.remote

/**
 * One panel category; both fields default to empty text.
 */
data class XtreamCategory(
    val category_id: String = "",
    val category_name: String = ""
)
