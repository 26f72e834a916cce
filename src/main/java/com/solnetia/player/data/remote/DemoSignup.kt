/*
 * Sends a demo-account signup request and always returns a DemoAccount, never throwing. The app
 * tag and device id go out as a form POST. The JSON reply is parsed into DemoAccount, and every
 * failure becomes a DemoAccount that carries only an error.
 */
package com.solnetia.player.data.remote

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Pide una cuenta de prueba al servidor.
 * Body: app=<tag> + device_id=<fp>. Devuelve DemoAccount (éxito o error).
 * Corre en IO.
 */
object DemoSignup {
    /**
     * A single client and Gson instance, shared by every call to request.
     */
    private val client = OkHttpClient()
    private val gson = Gson()

    suspend fun request(appTag: String, deviceId: String): DemoAccount =
        withContext(Dispatchers.IO) {
            try {
                val body = FormBody.Builder()
                    .add("app", appTag)
                    .add("device_id", deviceId)
                    .build()
                val req = Request.Builder()
                    .url("https://demo-server.example/demo_signup.php")
                    .post(body)
                    .build()
                // The use block closes the response after the body is read.
                client.newCall(req).execute().use { resp ->
                    val raw = resp.body?.string()
                    // Gson returns null for a blank body, so the elvis operator turns that into
                    // the same no-response error.
                    if (raw != null) gson.fromJson(raw, DemoAccount::class.java)
                        ?: DemoAccount(error = "Sin respuesta del servidor.")
                    else DemoAccount(error = "Sin respuesta del servidor.")
                }
            } catch (_: Exception) {
                // This also catches network failures and malformed JSON, so both show the
                // connection message.
                DemoAccount(error = "No hay conexión. Probá de nuevo.")
            }
        }
}
