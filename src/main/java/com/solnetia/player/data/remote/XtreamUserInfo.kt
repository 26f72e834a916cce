/*
 * Models account status: auth defaults to 0, and every other field defaults to null when absent.
 */
package com.solnetia.player.data.remote

data class XtreamUserInfo(
    val username: String? = null,
    val auth: Int = 0,
    val status: String? = null,
    val message: String? = null,
    val exp_date: String? = null
)
