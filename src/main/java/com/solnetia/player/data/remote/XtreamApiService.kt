package com.solnetia.player.data.remote

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Xtream Codes player API (player_api.php) plus the events endpoint, relative to
 * [RetrofitClient.BASE_URL].
 */
interface XtreamApiService {

    @GET("player_api.php")
    suspend fun login(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("device_id") deviceId: String
    ): XtreamLoginResponse

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") username: String, @Query("password") password: String): List<XtreamCategory>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") username: String, @Query("password") password: String): List<XtreamCategory>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") username: String, @Query("password") password: String): List<XtreamCategory>

    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(@Query("username") username: String, @Query("password") password: String): List<XtreamStream>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(@Query("username") username: String, @Query("password") password: String): List<XtreamStream>

    @GET("player_api.php?action=get_series")
    suspend fun getSeries(@Query("username") username: String, @Query("password") password: String): List<XtreamStream>

    @GET("api_eventos.php")
    suspend fun getEventos(@Query("dias") dias: Int): EventosResponse
}
