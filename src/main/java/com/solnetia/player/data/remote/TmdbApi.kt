/*
 * Asks a PHP endpoint for detail data on a title, sending the encoded title and a serie or
 * pelicula type, and parses the JSON into TmdbDetalle on the IO dispatcher. It never throws, and
 * returns an empty TmdbDetalle with ok false on failure.
 */
package com.solnetia.player.data.remote

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLEncoder

object TmdbApi {

    private val client = OkHttpClient()
    private val gson   = Gson()

    // Consulta api_detalle.php por titulo y tipo
    suspend fun buscar(titulo: String, esSerie: Boolean): TmdbDetalle =
        withContext(Dispatchers.IO) {
            try {
                val tipo = if (esSerie) "serie" else "pelicula"
                // Encoding keeps spaces and symbols from breaking the query, so "El Padrino" is
                // sent as El+Padrino.
                val url = "https://servicio.example/api_detalle.php" +
                        "?titulo=" + URLEncoder.encode(titulo, "UTF-8") +
                        "&tipo=" + tipo

                val request = Request.Builder().url(url).build()
                val cuerpo = client.newCall(request).execute().use { it.body?.string() }

                // Gson gives null for an empty body, hence the fallback.
                if (cuerpo != null) gson.fromJson(cuerpo, TmdbDetalle::class.java) ?: TmdbDetalle()
                else TmdbDetalle()
            } catch (e: Exception) {
                TmdbDetalle()
            }
        }
}
