/*
 * Stores one username and password pair in its own preferences file. A login counts as present
 * only when both values are non-blank. save overwrites both together, and clear empties the file.
 */
package com.solnetia.player.data.local

import android.content.Context
import android.content.SharedPreferences

object XtreamPrefs {
    private const val PREFS_NAME = "xtream_prefs"
    private const val KEY_USER = "username"
    private const val KEY_PASS = "password"

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun save(context: Context, username: String, password: String) {
        prefs(context).edit()
            .putString(KEY_USER, username)
            .putString(KEY_PASS, password)
            .apply()
    }

    fun get(context: Context): Pair<String, String>? {
        val sp = prefs(context)
        val u = sp.getString(KEY_USER, null)
        val p = sp.getString(KEY_PASS, null)
        // A blank or missing value in either field makes the pair count as absent, so a saved
        // empty password gives null.
        return if (!u.isNullOrBlank() && !p.isNullOrBlank()) u to p else null
    }

    fun isLoggedIn(context: Context): Boolean = get(context) != null

    fun clear(context: Context) {
        // clear() removes every key in this file, not only the two credentials.
        prefs(context).edit().clear().apply()
    }
}
