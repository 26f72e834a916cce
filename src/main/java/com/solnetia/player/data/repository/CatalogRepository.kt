package com.solnetia.player.data.repository

import android.content.Context
import android.provider.Settings
import com.solnetia.player.MediaEntry
import com.solnetia.player.MediaKind
import com.solnetia.player.data.local.AppPrefs
import com.solnetia.player.data.local.XtreamPrefs
import com.solnetia.player.data.remote.EventoDto
import com.solnetia.player.data.remote.RetrofitClient
import com.solnetia.player.data.remote.XtreamStream

/**
 * Catálogo del panel Xtream Codes: vivo, películas VOD y series, con login por usuario y contraseña.
 */
class CatalogRepository(private val context: Context) {

    /**
     * A getter, so each access reads RetrofitClient.xtream again.
     */
    private val api get() = RetrofitClient.xtream

    // ── Auth ────────────────────────────────────────────────────────────────

    private fun creds(): Pair<String, String>? = XtreamPrefs.get(context)

    private fun deviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "sin_id"

    /** Devuelve null si el login fue OK, o un mensaje de error. */
    suspend fun login(username: String, password: String): String? {
        return try {
            // The device id goes with every login and falls back to a fixed text when ANDROID_ID
            // is null.
            val info = api.login(username, password, deviceId()).user_info
            // Only auth == 1 counts as success, and only then are the credentials stored.
            if (info != null && info.auth == 1) {
                XtreamPrefs.save(context, username, password)
                null
            } else {
                // Uses the panel's own message when it is non-blank.
                info?.message?.takeIf { it.isNotBlank() } ?: "Usuario o contraseña incorrectos, o cuenta vencida."
            }
        } catch (e: Exception) {
            "No hay conexión. Probá de nuevo."
        }
    }

    fun isLoggedIn(): Boolean = XtreamPrefs.isLoggedIn(context)
    fun logout() = XtreamPrefs.clear(context)

    // ── Catálogo (filas listas para el Home) ────────────────────────────────

    /** TV en vivo agrupada por categoría (nombre real del panel). Solo las "normales": las temáticas
     *  (Niños/Anime/Especiales) se muestran aparte. */
    suspend fun getVivoRows(): List<CatalogRow> = buildCategoryRows(isLive = true) { !isThemed(it) }

    /** Cine propio agrupado por categoría. Solo las "normales": las temáticas se muestran aparte. */
    suspend fun getCinemaRows(): List<CatalogRow> = buildCategoryRows(isLive = false) { !isThemed(it) }

    /** Categorías temáticas: solo las que coinciden con [matcher], primero las de vivo y luego las de VOD. */
    suspend fun getThemedRows(matcher: (String) -> Boolean): List<CatalogRow> =
        buildCategoryRows(true) { matcher(it) } + buildCategoryRows(false) { matcher(it) }

    /** Heurísticas para detectar el tipo de categoría por nombre. */
    fun isKidsCategoryName(name: String): Boolean {
        val n = name.lowercase()
        return "niñ" in n || "nin" in n || "kids" in n || "infantil" in n
    }
    fun isAnimeCategoryName(name: String): Boolean = "anime" in name.lowercase()
    fun isEspecialCategoryName(name: String): Boolean = "especial" in name.lowercase()

    /** ¿La categoría es una temática (Niños / Anime / Especiales)? Esas se muestran aparte, no en la home principal. */
    private fun isThemed(name: String): Boolean =
        isKidsCategoryName(name) || isAnimeCategoryName(name) || isEspecialCategoryName(name)

    private suspend fun buildCategoryRows(isLive: Boolean, filter: (String) -> Boolean): List<CatalogRow> {
        // Without saved credentials the result is empty and no request is made.
        val (u, p) = creds() ?: return emptyList()
        val parentalOn = AppPrefs.getParentalEnabled(context)
        return try {
            val categories = (if (isLive) api.getLiveCategories(u, p) else api.getVodCategories(u, p))
                .filterNot { parentalOn && containsAdultKeyword(it.category_name) }
            val streams = if (isLive) api.getLiveStreams(u, p) else api.getVodStreams(u, p)
            val byCat = streams.groupBy { it.category_id }

            categories
                .filter { filter(it.category_name) }
                .mapNotNull { cat ->
                    val entries = (byCat[cat.category_id] ?: emptyList())
                        .filterNot { parentalOn && containsAdultKeyword(it.name) }
                        .map { it.toMediaEntry(u, p, isLive) }
                    // Categories left with no streams, including those emptied by the parental
                    // filter, produce no row.
                    if (entries.isEmpty()) null else CatalogRow(title = cat.category_name, items = entries)
                }
        } catch (e: Exception) {
            // Any failure yields an empty list, the same as an empty catalog.
            emptyList()
        }
    }

    // ── Modo control parental: ocultar adultos ("+18") ─────────────────

    private fun containsAdultKeyword(name: String): Boolean {
        val n = name.lowercase()
        return "adulto" in n || "xxx" in n || "+18" in n || "18+" in n ||
            "porn" in n || "erotic" in n || "hentai" in n
    }

    // ── Series ──────────────────────────────────────────────────────────────

    private val seasonEpisodeRegex = Regex("[Ss](\\d{1,2})[Ee](\\d{1,3})")

    /** Nombre de la serie: todo lo que hay antes del "S01E01" del episodio. */
    private fun showNameOf(streamName: String): String {
        val m = seasonEpisodeRegex.find(streamName) ?: return streamName
        // "Lost - S01E02" gives "Lost". If nothing comes before the match, the full stream name is
        // kept so the key is never blank.
        return streamName.substring(0, m.range.first).trim(' ', '-', '.', '_', ':').ifBlank { streamName }
    }

    /** Id de grupo de una serie a partir de la categoría del panel donde están sus episodios. */
    private fun categoryGroupId(categoryId: String): Int = ("cat_" + categoryId).hashCode()

    /**
     * Series en tarjetas. Los episodios con "S01E01" en el título se agrupan por categoría del panel
     * (una tarjeta por categoría, con el nombre de la categoría o, si está vacío, el de la serie); el
     * resto se agrupa por nombre de serie. Los episodios se juntan por temporada en [getSeriesEpisodes].
     */
    suspend fun getSeriesList(): List<MediaEntry> {
        val (u, p) = creds() ?: return emptyList()
        return try {
            val nameByCategoryId = api.getSeriesCategories(u, p).associate { it.category_id to it.category_name }
            val all = api.getSeries(u, p)
            // Items are split by whether the title has an SxxEyy marker. getSeriesEpisodes repeats
            // this same split.
            val (conRegex, sinRegex) = all.partition { seasonEpisodeRegex.containsMatchIn(it.name) }

            // UNA tarjeta por categoría del panel.
            val porCategoria = conRegex
                .groupBy { it.category_id }
                .map { (categoryId, grupo) ->
                    val nombre = nameByCategoryId[categoryId]?.ifBlank { null } ?: showNameOf(grupo.first().name)
                    // The poster comes from the first episode with a non-blank icon, or null if
                    // none has one.
                    val poster = grupo.firstOrNull { !it.stream_icon.isNullOrBlank() }?.stream_icon
                    // The id is the category's group hash, not a stream id. getSeriesEpisodes
                    // matches on this same value.
                    MediaEntry(nombre, "Serie", "", categoryGroupId(categoryId).toString(), poster, MediaKind.SERIES)
                }
            val directas = sinRegex.groupBy { showNameOf(it.name) }.map { (nombre, eps) ->
                val poster = eps.firstOrNull { !it.stream_icon.isNullOrBlank() }?.stream_icon
                // The id is the show name's hash, which getSeriesEpisodes recomputes to find these
                // episodes.
                MediaEntry(nombre, "Serie", "", nombre.hashCode().toString(), poster, MediaKind.SERIES)
            }
            porCategoria + directas
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Episodios agrupados POR TEMPORADA (parseado del "S03E05" del título), ordenados por episodio.
     * [seriesId] es el id de grupo (ver [categoryGroupId] / [getSeriesList]); para items sin regex
     * de temporada se respalda por nombre.
     */
    suspend fun getSeriesEpisodes(seriesId: Int): List<SeriesEpisodeRow> {
        val (u, p) = creds() ?: return emptyList()
        return try {
            val all = api.getSeries(u, p)
            val (conRegex, sinRegex) = all.partition { seasonEpisodeRegex.containsMatchIn(it.name) }
            // Must mirror the ids from getSeriesList: titles with S01E01 match on the hashed
            // "cat_" + category id, and only if none match is the show-name hash of the remaining
            // items tried.
            val eps = conRegex.filter { categoryGroupId(it.category_id) == seriesId }
                .ifEmpty { sinRegex.filter { showNameOf(it.name).hashCode() == seriesId } }
            if (eps.isEmpty()) return emptyList()

            val parsed = eps.map { stream ->
                val m = seasonEpisodeRegex.find(stream.name)
                // Only items without S01E01 reach the defaults: season 1, episode 0. "Show S03E05"
                // gives season 3, episode 5.
                Triple(m?.groupValues?.get(1)?.toIntOrNull() ?: 1, m?.groupValues?.get(2)?.toIntOrNull() ?: 0, stream)
            }
            // The sorted map puts seasons in ascending numeric order, so season 10 comes after
            // season 9.
            parsed.groupBy { it.first }
                .toSortedMap()
                .map { (season, list) ->
                    val items = list.sortedBy { it.second }.map { it.third.toMediaEntry(u, p, false) }
                    SeriesEpisodeRow("Temporada $season", items)
                }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ── Conversión ──────────────────────────────────────────────────────────

    /** URL directa del panel: https://catalog.example/live|movie/user/pass/streamID.ext */
    private fun XtreamStream.toMediaEntry(u: String, p: String, isLive: Boolean): MediaEntry {
        // A non-blank direct_source wins. Otherwise the URL is built, for example stream 42 live
        // with no extension gives /live/u/p/42.m3u8.
        val url = direct_source.ifBlank {
            val ext = container_extension?.ifBlank { null } ?: (if (isLive) "m3u8" else "mp4")
            val folder = if (isLive) "live" else "movie"
            "https://catalog.example/$folder/$u/$p/$stream_id.$ext"
        }
        val tipo = if (isLive) "En vivo" else "Película"
        val kind = if (isLive) MediaKind.LIVE else MediaKind.MOVIE
        return MediaEntry(name, tipo, url, stream_id.toString(), stream_icon, kind)
    }

    // ── Eventos + canal en directo ────

    /** Eventos de los próximos [dias] días. */
    suspend fun getEventos(dias: Int = 2): List<EventoDto> = try {
        val r = api.getEventos(dias)
        // A response with ok false is treated as no events.
        if (r.ok) r.eventos else emptyList()
    } catch (e: Exception) {
        emptyList()
    }

    /** Busca en el catálogo en vivo el canal cuyo stream_id es [streamId] y lo convierte en MediaEntry
     *  reproducible. Null si no se encuentra. */
    suspend fun resolveCanalEvento(streamId: Int): MediaEntry? {
        val (u, p) = creds() ?: return null
        return try {
            val streams = api.getLiveStreams(u, p)
            // Each call downloads the full live list to find one channel.
            streams.firstOrNull { it.stream_id == streamId }?.toMediaEntry(u, p, isLive = true)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val COMPRAR_URL = "https://catalog.example/apps.php"
    }
}
