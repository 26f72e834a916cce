package com.solnetia.player

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.solnetia.player.data.local.HistoryStore
import com.solnetia.player.data.local.WatchProgressStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The movie and series screens and the resume prompt. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {

    private val movieUri = "https://catalog.example/movie/ana/ana123/1101.mkv"

    private fun openMovie(title: String = "El Viaje", uri: String = movieUri): MovieDetailActivity = launch(
        Intent(context, MovieDetailActivity::class.java)
            .putExtra("extra_title", title).putExtra("extra_uri", uri)
            .putExtra("extra_image_url", "https://catalog.example/img/pelicula.png"))

    private fun openSeries(id: String?, title: String): SeriesDetailActivity {
        logIn()
        return launch(Intent(context, SeriesDetailActivity::class.java)
            .putExtra("extra_series_id", id).putExtra("extra_series_title", title))
    }

    private fun infoLines(block: LinearLayout): List<String> {
        waitUntil(what = "the info block") { block.childCount > 0 }
        return block.children.map { (it as TextView).text.toString() }.toList()
    }

    private fun seasons(screen: SeriesDetailActivity): List<View> {
        val container = screen.findViewById<LinearLayout>(R.id.seasonsContainer)
        waitUntil(what = "the seasons") { container.childCount > 0 }
        return container.children.toList()
    }

    private fun playedIntent(from: android.app.Activity): Intent = shadowOf(from).nextStartedActivity

    @Test
    fun movieScreenShowsItsInfoAndPlays() {
        val movie = openMovie()
        assertEquals("El Viaje", movie.findViewById<TextView>(R.id.movieTitle).text.toString())
        assertEquals("https://catalog.example/img/pelicula.png", movie.findViewById<View>(R.id.movieBackdrop).tag)
        assertEquals("https://catalog.example/img/pelicula.png", movie.findViewById<View>(R.id.movieBackdropFull).tag)
        assertEquals(
            listOf("★★★★☆  8.4", "Dirección: Lucía Martínez", "Protagonistas: Ana Torres, Juan Ríos",
                "Resumen: Dos hermanos cruzan el país en busca de su padre."),
            infoLines(movie.findViewById(R.id.movieInfoBlock)))

        movie.findViewById<Button>(R.id.btnPlayMovie).performClick()
        val played = playedIntent(movie)
        assertEquals(PlayerActivity::class.java.name, played.component!!.className)
        assertEquals(movieUri, played.getStringExtra("extra_uri"))
        assertEquals(0L, played.getLongExtra("extra_resume_ms", -1))
        assertEquals("El Viaje", HistoryStore.getAll(context).first().title)
    }

    @Test
    fun unknownTitleHidesTheInfoBlock() {
        val block = openMovie("Noche Eterna").findViewById<LinearLayout>(R.id.movieInfoBlock)
        waitUntil(what = "the block to hide") { block.visibility == View.GONE }
    }

    @Test
    fun seriesScreenShowsSeasonsInNumericOrderAndPlaysEpisodes() {
        val screen = openSeries(("cat_24").hashCode().toString(), "Clásicos")
        assertEquals(listOf("Temporada 2", "Temporada 9", "Temporada 10"), seasons(screen).map { it.rowTitle })
        assertEquals("Creador: Raúl Vega", infoLines(screen.findViewById(R.id.seriesInfoBlock))[1])

        val drama = openSeries(("cat_21").hashCode().toString(), "Drama Total")
        val rows = seasons(drama)
        assertEquals(listOf("Los Andes S01E01", "Los Andes S01E02"), rows[0].rowRecycler.entries.map { it.title })
        assertEquals(listOf("Los Andes S02E02", "Los Andes S02E10"), rows[1].rowRecycler.entries.map { it.title })
        rows[1].rowRecycler.item(1).performClick()
        assertEquals("https://catalog.example/movie/ana/ana123/2103.mkv", playedIntent(drama).getStringExtra("extra_uri"))
        assertEquals("Los Andes S02E10", HistoryStore.getAll(context).first().title)
    }

    @Test
    fun seriesWithoutUsableIdOrEpisodesShowsEmptyState() {
        for (id in listOf(null, "abc", "12345")) {
            val empty = openSeries(id, "Nada").findViewById<View>(R.id.seriesEmptyState)
            waitUntil(what = "the empty state for $id") { empty.visibility == View.VISIBLE }
        }
    }

    @Test
    fun resumePromptOffersTheSavedPosition() {
        WatchProgressStore.save(context, movieUri, 30_000, 120_000)
        val movie = openMovie()
        movie.findViewById<Button>(R.id.btnPlayMovie).performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Reanudar", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        assertEquals(30_000L, playedIntent(movie).getLongExtra("extra_resume_ms", -1))

        movie.findViewById<Button>(R.id.btnPlayMovie).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleMain()
        assertEquals(0L, playedIntent(movie).getLongExtra("extra_resume_ms", -1))

        // Nearly finished: played from the start without asking.
        WatchProgressStore.save(context, movieUri, 115_000, 120_000)
        val shown = ShadowDialog.getShownDialogs().size
        movie.findViewById<Button>(R.id.btnPlayMovie).performClick()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(0L, playedIntent(movie).getLongExtra("extra_resume_ms", -1))
        assertNull(shadowOf(movie).nextStartedActivity)
    }
}
