/*
 * Holds one shared Retrofit service for the Xtream API against BASE_URL, sent through an OkHttp
 * client with 15 s connect and 20 s read timeouts and request logging.
 */
package com.solnetia.player.data.remote

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    const val BASE_URL = "https://servicio.example/"

    private val logging = HttpLoggingInterceptor().apply {
        // BASIC logs request and response lines only, without headers or bodies.
        level = HttpLoggingInterceptor.Level.BASIC
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(logging)
        .build()

    /**
     * Built on first access and reused after that.
     */
    val xtream: XtreamApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtreamApiService::class.java)
    }
}
