package com.solnetia.player.data.remote

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object UpdateChecker {

    private val client = OkHttpClient()
    private val gson   = Gson()

    // Consulta api_version.php; null si no hay datos de versión utilizables
    suspend fun check(): UpdateInfo? =
        withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url("https://servicio.example/api_version.php")
                    .build()
                val cuerpo = client.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null }
                    ?: return@withContext null
                val info = gson.fromJson(cuerpo, UpdateInfo::class.java)
                if (info != null && info.ok && info.version.isNotBlank()) info else null
            } catch (e: Exception) {
                null
            }
        }
}

/** Compara versiones por partes numéricas: "2.13" es más nueva que "2.9", y "2.13.1" que "2.13". */
fun isNewerVersion(published: String, installed: String): Boolean {
    val a = published.trim().split('.').map { it.toIntOrNull() ?: 0 }
    val b = installed.trim().split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrElse(i) { 0 }
        val y = b.getOrElse(i) { 0 }
        if (x != y) return x > y
    }
    return false
}
