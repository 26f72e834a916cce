/*
 * Fetches the publications list over HTTP and returns the newest one only if its id is above the
 * id stored in private shared preferences. getPendiente reads that stored id and marcarVista
 * writes it, so a caller shows the result and then marks its id to stop it coming back.
 */
package com.solnetia.player.data.remote

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object PublicacionesChecker {

    private const val PREFS = "publicaciones_prefs"
    private const val KEY_LAST_SEEN = "last_seen_id"

    private val client = OkHttpClient()
    private val gson   = Gson()

    // Devuelve la publicacion mas reciente no vista, si la hay
    suspend fun getPendiente(context: Context): Publicacion? =
        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://servicio.example/api_publicaciones.php")
                    .build()

                // A missing body returns null, and use closes the response once the body is read.
                val cuerpo = client.newCall(request).execute()
                    .use { it.body?.string() } ?: return@withContext null

                val response = gson.fromJson(cuerpo, PublicacionesResponse::class.java)
                if (!response.ok) return@withContext null

                // Picks the highest id wherever it sits in the list, and an empty list gives null.
                val ultima = response.publicaciones.maxByOrNull { it.id }
                    ?: return@withContext null

                val lastSeen = context.applicationContext
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getInt(KEY_LAST_SEEN, 0)

                if (ultima.id > lastSeen) ultima else null
            } catch (e: Exception) {
                // A network or parse failure looks the same to the caller as nothing pending.
                null
            }
        }

    fun marcarVista(context: Context, id: Int) {
        context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_LAST_SEEN, id)
            .apply()
    }
}
