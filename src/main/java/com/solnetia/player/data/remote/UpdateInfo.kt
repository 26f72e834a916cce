package com.solnetia.player.data.remote

/**
 * Published version. download_android is a path under the store's host, or a full URL.
 */
data class UpdateInfo(
    val ok: Boolean = false,
    val version: String = "",
    val changelog: String = "",
    val download_android: String? = null
)
