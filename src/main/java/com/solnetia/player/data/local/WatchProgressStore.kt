/*
 * Saves the playback position and duration for each media uri in its own preferences file and
 * decides whether a saved position is worth resuming from. Keys are built from the uri's hashCode,
 * so save, read and clear must all receive the exact same uri string.
 */
package com.solnetia.player.data.local

import android.content.Context
import android.content.SharedPreferences

object WatchProgressStore {

    private const val PREFS_NAME = "watch_progress_prefs"

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun keyPos(uri: String) = "pos_${uri.hashCode()}"
    private fun keyDur(uri: String) = "dur_${uri.hashCode()}"

    /**
     * Both values are written in one edit, so they are replaced together.
     */
    fun save(context: Context, uri: String, positionMs: Long, durationMs: Long) {
        prefs(context).edit()
            .putLong(keyPos(uri), positionMs)
            .putLong(keyDur(uri), durationMs)
            .apply()
    }

    /** position pertinente si > 10s et < 95% de la durée */
    fun significantPositionOrNull(context: Context, uri: String): Long? {
        val sp = prefs(context)
        val p = sp.getLong(keyPos(uri), 0L)
        val d = sp.getLong(keyDur(uri), 0L)
        // A position of 10 seconds or less is not resumed, and neither is a missing one, which
        // reads as 0.
        if (p <= 10_000L) return null
        // With an unknown duration of 0, only the 10-second rule applies. For d = 600000, any p of
        // 570000 or more returns null.
        if (d > 0 && p >= (d * 0.95)) return null
        return p
    }

    fun clear(context: Context, uri: String) {
        prefs(context).edit()
            .remove(keyPos(uri))
            .remove(keyDur(uri))
            .apply()
    }
}
