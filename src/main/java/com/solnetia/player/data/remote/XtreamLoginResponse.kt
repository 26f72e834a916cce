package com.solnetia.player.data.remote

/**
 * user_info is null when the panel answers without it.
 */
data class XtreamLoginResponse(
    val user_info: XtreamUserInfo? = null
)
