/*
 * Demo signup result, holding either credentials with expiry or an error message.
 */
package com.solnetia.player.data.remote

data class DemoAccount(
    val username: String? = null,
    val password: String? = null,
    val exp_date: String? = null,
    val hours: Int = 0,
    val error: String? = null
)
