/*
 * Keeps the favourites as one JSON array of PersistedEntry in its own preferences file and
 * converts to and from MediaEntry on every call. Each read parses the whole array and each toggle
 * rewrites it, so nothing is cached between calls. Entries are matched by id only, and a blank id
 * is never reported as a favourite or stored.
 */
package com.solnetia.player.data.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnetia.player.MediaEntry
import java.lang.reflect.Type

object FavoritesStore {
    private const val PREFS_NAME = "favorites_prefs"
    private const val KEY_ITEMS = "items_json"

    private val gson = Gson()
    /**
     * TypeToken keeps the generic element type, so Gson builds PersistedEntry objects rather than
     * maps.
     */
    private val listType: Type = object : TypeToken<List<PersistedEntry>>() {}.type

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getAll(context: Context): List<MediaEntry> {
        val json = prefs(context).getString(KEY_ITEMS, null) ?: return emptyList()
        return try {
            // Malformed JSON yields an empty list instead of an exception, and the next toggle
            // then replaces the stored text.
            val list: List<PersistedEntry> = gson.fromJson(json, listType) ?: emptyList()
            list.map { it.toMediaEntry() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun isFavorite(context: Context, id: String): Boolean {
        if (id.isBlank()) return false
        return getAll(context).any { it.id == id }
    }

    /** @return true si ajouté aux favoris, false si retiré */
    fun toggle(context: Context, entry: MediaEntry): Boolean {
        if (entry.id.isBlank()) return false
        val current = getAll(context).toMutableList()
        val exists = current.any { it.id == entry.id }
        if (exists) {
            current.removeAll { it.id == entry.id }
        } else {
            // New favourites go to index 0, so getAll lists the most recently added first.
            current.add(0, entry)
        }
        prefs(context).edit().putString(
            KEY_ITEMS,
            gson.toJson(current.map { it.toPersisted() })
        ).apply()
        // true means the entry is now a favourite; false means it was just removed.
        return !exists
    }
}
