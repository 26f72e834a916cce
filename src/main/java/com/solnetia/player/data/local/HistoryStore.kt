/*
 * Records played media in its own preferences file as a JSON list, most recent first and capped at
 * 25 entries. addPlayed reads the whole list through getAll, puts the entry at the front and
 * writes the list back. clear drops the key, so getAll returns empty afterwards. Entries here are
 * matched by uri, not by id.
 */
package com.solnetia.player.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnetia.player.MediaEntry
import java.lang.reflect.Type

object HistoryStore {
    private const val PREFS_NAME = "history_prefs"
    private const val KEY_ITEMS = "items_json"
    private const val MAX_ITEMS = 25

    private val gson = Gson()
    private val listType: Type = object : TypeToken<List<PersistedEntry>>() {}.type

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getAll(context: Context): List<MediaEntry> {
        val json = prefs(context).getString(KEY_ITEMS, null) ?: return emptyList()
        return try {
            val list: List<PersistedEntry> = gson.fromJson(json, listType) ?: emptyList()
            list.map { it.toMediaEntry() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun addPlayed(context: Context, entry: MediaEntry) {
        val current = getAll(context).toMutableList()
        // Removing any earlier copy with the same uri keeps each uri once; replaying an item at
        // index 5 moves it to index 0.
        current.removeAll { it.uri == entry.uri }
        current.add(0, entry)
        // With 25 stored entries and a new uri, the oldest entry is dropped.
        val trimmed = current.take(MAX_ITEMS)
        prefs(context).edit().putString(
            KEY_ITEMS,
            gson.toJson(trimmed.map { it.toPersisted() })
        ).apply()
    }

    fun clear(context: Context) {
        prefs(context).edit().remove(KEY_ITEMS).apply()
    }
}
