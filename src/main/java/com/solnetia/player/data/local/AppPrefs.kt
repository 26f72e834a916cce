/*
 * Reads and writes playback, download and parental-control settings in one private
 * SharedPreferences file. Each setting has its own key and a default that is applied when the key
 * has never been written. Every accessor opens the file through the application context, so any
 * Context can be passed in. Setters use apply(), which updates the in-memory values at once and
 * writes to disk later, so a read right after a set sees the new value. The parental PIN is stored
 * only as a string derived from its hashCode, and verification compares the input against the same
 * derivation.
 */
package com.solnetia.player.data.local

import android.content.Context
import android.content.SharedPreferences

object AppPrefs {
    private const val PREFS_NAME = "app_prefs"

    private const val KEY_DEFAULT_QUALITY = "default_quality"
    private const val KEY_SUBTITLES_DEFAULT = "subtitles_default"
    private const val KEY_AUTOPLAY = "autoplay_next"
    private const val KEY_WIFI_ONLY = "wifi_only_downloads"

    private const val KEY_PARENTAL_ON = "parental_enabled"
    private const val KEY_PARENTAL_PIN = "parental_pin"

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ----- Playback / Autres -----

    fun getDefaultQuality(context: Context): Int =
        prefs(context).getInt(KEY_DEFAULT_QUALITY, 0)

    fun setDefaultQuality(context: Context, value: Int) {
        prefs(context).edit().putInt(KEY_DEFAULT_QUALITY, value).apply()
    }

    /**
     * Subtitles default to on until a value is saved.
     */
    fun getSubtitlesDefault(context: Context): Boolean =
        prefs(context).getBoolean(KEY_SUBTITLES_DEFAULT, true)

    fun setSubtitlesDefault(context: Context, value: Boolean) {
        prefs(context).edit().putBoolean(KEY_SUBTITLES_DEFAULT, value).apply()
    }

    /**
     * Autoplay of the next item defaults to on.
     */
    fun getAutoplayNext(context: Context): Boolean =
        prefs(context).getBoolean(KEY_AUTOPLAY, true)

    fun setAutoplayNext(context: Context, value: Boolean) {
        prefs(context).edit().putBoolean(KEY_AUTOPLAY, value).apply()
    }

    // ----- Compte / Réseau -----

    fun getWifiOnlyDownloads(context: Context): Boolean =
        prefs(context).getBoolean(KEY_WIFI_ONLY, false)

    fun setWifiOnlyDownloads(context: Context, value: Boolean) {
        prefs(context).edit().putBoolean(KEY_WIFI_ONLY, value).apply()
    }

    // ----- Contrôles parentaux -----

    fun getParentalEnabled(context: Context): Boolean =
        prefs(context).getBoolean(KEY_PARENTAL_ON, false)

    fun setParentalEnabled(context: Context, value: Boolean) {
        prefs(context).edit().putBoolean(KEY_PARENTAL_ON, value).apply()
    }

    /**
     * Replaces any earlier PIN. The stored text is pin.hashCode() in decimal, so "1234" is kept as
     * "1509442".
     */
    fun setParentalPin(context: Context, pin: String) {
        // PIN local très simple ; pour prod, utiliser un salt/hash plus robuste
        val hashed = pin.hashCode().toString() // mini-hash démonstratif
        prefs(context).edit().putString(KEY_PARENTAL_PIN, hashed).apply()
    }

    fun verifyParentalPin(context: Context, pin: String): Boolean {
        val stored = prefs(context).getString(KEY_PARENTAL_PIN, null)
        // If no PIN was ever set, every input passes; otherwise the input must produce the same
        // hash string.
        return stored == null || stored == pin.hashCode().toString()
    }
}
