package com.solnetia.player

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnetia.player.data.local.FavoritesStore
import com.solnetia.player.data.local.HistoryStore
import com.solnetia.player.data.local.XtreamPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** The home screen: its tabs, rows, favourites and history, back and the login guard. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var home: HomeActivity

    private val rows: List<View> get() = home.findViewById<LinearLayout>(R.id.dynamicRows).children.toList()
    private val titles: List<String> get() = rows.map { it.rowTitle.removeSuffix("  ›") }
    private val emptyState: TextView get() = home.findViewById(R.id.emptyState)

    private fun waitForLoad() = waitUntil(what = "the tab to load") { home.loadingIndicator.visibility == View.GONE }

    private fun selectTab(index: Int) {
        home.findViewById<RecyclerView>(R.id.tabsRecycler).item(index).performClick()
        waitForLoad()
    }

    private fun row(title: String) = rows.first { it.rowTitle.removeSuffix("  ›") == title }

    @Before
    fun openHome() {
        logIn()
        home = launch()
        waitForLoad()
    }

    @Test
    fun vivoShowsLiveCategoriesAndPlaysAChannel() {
        assertEquals(listOf("Noticias", "Deportes", "Adultos +18", "Música"), titles)
        assertEquals("Noticias 24", home.findViewById<TextView>(R.id.bannerTitle).text.toString())
        assertEquals("En vivo", home.findViewById<TextView>(R.id.bannerSubtitle).text.toString())
        assertEquals("https://catalog.example/img/canal.png", home.findViewById<View>(R.id.bannerImage).tag)
        assertEquals(
            listOf("https://catalog.example/live/ana/ana123/201.m3u8", "https://catalog.example/live/ana/ana123/202.m3u8",
                "https://catalog.example/direct/futbol-total.m3u8"),
            row("Deportes").rowRecycler.entries.map { it.uri })

        row("Noticias").rowRecycler.item(0).performClick()
        val played = shadowOf(home).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, played.component!!.className)
        assertEquals("Noticias 24", played.getStringExtra("extra_title"))
        assertEquals("https://catalog.example/live/ana/ana123/101.m3u8", played.getStringExtra("extra_uri"))
        assertEquals("Noticias 24", HistoryStore.getAll(context).first().title)
    }

    @Test
    fun cinemaOpensTheMovieScreen() {
        selectTab(2)
        assertEquals(listOf("Estrenos", "XXX Adultos", "Acción"), titles)
        row("Estrenos").rowRecycler.item(0).performClick()
        val movie = shadowOf(home).nextStartedActivity
        assertEquals(MovieDetailActivity::class.java.name, movie.component!!.className)
        assertEquals("El Viaje", movie.getStringExtra("extra_title"))
        assertEquals("https://catalog.example/movie/ana/ana123/1101.mkv", movie.getStringExtra("extra_uri"))
        assertEquals("https://catalog.example/img/pelicula.png", movie.getStringExtra("extra_image_url"))
        assertEquals("https://catalog.example/movie/ana/ana123/1102.mp4", row("Estrenos").rowRecycler.entries[1].uri)
    }

    @Test
    fun serieShowsOneCardPerCategoryOrShow() {
        selectTab(3)
        assertEquals(listOf("Series"), titles)
        val cards = rows[0].rowRecycler.entries
        assertEquals(listOf("Drama Total", "El Faro", "Clásicos", "Planeta Azul", "Cocina Fácil"), cards.map { it.title })
        rows[0].rowRecycler.item(0).performClick()
        val series = shadowOf(home).nextStartedActivity
        assertEquals(SeriesDetailActivity::class.java.name, series.component!!.className)
        assertEquals("Drama Total", series.getStringExtra("extra_series_title"))
        assertEquals(cards[0].id, series.getStringExtra("extra_series_id"))
    }

    @Test
    fun themedTabsShowOnlyTheirCategoriesLiveFirst() {
        selectTab(4)
        assertEquals(listOf("Niños TV", "Kids Películas"), titles)
        selectTab(5)
        assertEquals(listOf("Anime 24/7", "Anime Películas"), titles)
        selectTab(6)
        assertEquals(listOf("Especiales en vivo", "Especial Navidad"), titles)
    }

    @Test
    fun eventoShowsUpcomingMatchesAndTheirChannels() {
        selectTab(1)
        assertEquals(listOf(context.getString(R.string.upcoming_matches)), titles)
        val cards = rows[0].rowRecycler
        assertEquals(3, cards.adapter!!.itemCount)
        val first = cards.item(0)
        assertEquals("Boca vs River", first.findViewById<TextView>(R.id.eventTeams).text.toString())
        assertTrue(first.findViewById<TextView>(R.id.eventTime).text.matches(Regex("\\d{2}/\\d{2} \\d{2}:\\d{2}")))
        assertEquals("Superclásico", home.findViewById<TextView>(R.id.bannerTitle).text.toString())

        fun openEvent(i: Int): AlertDialog {
            cards.item(i).performClick()
            return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        }
        fun AlertDialog.channel(name: String) =
            (shadowOf(this).view as LinearLayout).children.filterIsInstance<Button>().first { it.text == name }

        val noChannels = openEvent(1)
        assertEquals("Tenis", shadowOf(noChannels).title.toString())
        assertTrue((shadowOf(noChannels).view as LinearLayout).children.any {
            (it as TextView).text.startsWith("Todavía no encontramos")
        })

        openEvent(2).channel("Canal Regional").performClick()
        waitUntil(what = "the toast") { latestToast() == "No se pudo abrir ese canal ahora mismo." }

        val match = openEvent(0)
        assertEquals("Liga Profesional", shadowOf(match).title.toString())
        match.channel("Fútbol Total").performClick()
        val played = nextStarted(home)
        assertEquals("https://catalog.example/direct/futbol-total.m3u8", played.getStringExtra("extra_uri"))
        assertEquals("Fútbol Total", HistoryStore.getAll(context).first().title)
    }

    @Test
    fun comprarOpensTheStoreInABrowser() {
        selectTab(7)
        assertEquals(listOf("Tienda"), titles)
        val card = rows[0].rowRecycler.item(0)
        card.performClick()
        val browser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://storefront.example/apps.php", browser.dataString)

        shadowOf(home.application).checkActivities(true)
        card.performClick()
        assertEquals("No se pudo abrir el navegador.", latestToast())
    }

    @Test
    fun rowTitleOpensTheGrid() {
        rows[0].findViewById<TextView>(R.id.rowTitle).performClick()
        val grid = launch<CategoryGridActivity>(shadowOf(home).nextStartedActivity)
        assertEquals("Noticias", grid.findViewById<TextView>(R.id.gridTitle).text.toString())
        val list = grid.findViewById<RecyclerView>(R.id.gridRecycler)
        assertTrue((list.layoutManager as GridLayoutManager).spanCount >= 2)
        assertEquals(2, list.adapter!!.itemCount)
        list.item(1).performClick()
        val played = shadowOf(grid).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, played.component!!.className)
        assertEquals("Canal Económico", HistoryStore.getAll(context).first().title)
        grid.findViewById<Button>(R.id.btnVolver).performClick()
        assertTrue(grid.isFinishing)

        selectTab(3)
        rows[0].findViewById<TextView>(R.id.rowTitle).performClick()
        val seriesGrid = launch<CategoryGridActivity>(shadowOf(home).nextStartedActivity)
        seriesGrid.findViewById<RecyclerView>(R.id.gridRecycler).item(0).performClick()
        assertEquals(SeriesDetailActivity::class.java.name, shadowOf(seriesGrid).nextStartedActivity.component!!.className)
    }

    @Test
    fun longPressTogglesFavouritesShownOnTheirRow() {
        home.findViewById<View>(R.id.btnFavorito).performClick()
        assertEquals(context.getString(R.string.empty_favorites), emptyState.text.toString())

        home.findViewById<View>(R.id.btnHistorial).performClick()
        assertEquals(context.getString(R.string.empty_history), emptyState.text.toString())

        selectTab(0)
        val card = row("Noticias").rowRecycler.item(0)
        assertTrue(card.performLongClick())
        assertEquals(context.getString(R.string.added_to_favorites), latestToast())
        idleMain()
        assertEquals(View.VISIBLE, row("Noticias").rowRecycler.item(0).findViewById<View>(R.id.cardFavoriteBadge).visibility)
        row("Deportes").rowRecycler.item(0).performLongClick()

        home.findViewById<View>(R.id.btnFavorito).performClick()
        assertEquals(listOf(context.getString(R.string.favorites_row_title)), titles)
        assertEquals(listOf("Deportes 1", "Noticias 24"), rows[0].rowRecycler.entries.map { it.title })

        rows[0].rowRecycler.item(0).performLongClick()
        assertEquals(context.getString(R.string.removed_from_favorites), latestToast())
        assertEquals(listOf("Noticias 24"), FavoritesStore.getAll(context).map { it.title })

        selectTab(7)
        assertFalse(rows[0].rowRecycler.item(0).performLongClick())
    }

    @Test
    fun historyRowListsWhatWasPlayedNewestFirst() {
        row("Noticias").rowRecycler.item(0).performClick()
        row("Deportes").rowRecycler.item(0).performClick()
        row("Noticias").rowRecycler.item(0).performClick()
        HistoryStore.addPlayed(context, MediaEntry("Sin id", "Lista M3U", "https://catalog.example/direct/x.m3u8"))
        home.findViewById<View>(R.id.btnHistorial).performClick()
        assertEquals(listOf(context.getString(R.string.history_row_title)), titles)
        assertEquals(listOf("Sin id", "Noticias 24", "Deportes 1"), rows[0].rowRecycler.entries.map { it.title })
        assertFalse("an entry without id is no favourite", rows[0].rowRecycler.item(0).performLongClick())
    }

    @Test
    fun emptyTabAndTabSwitchWhileLoading() {
        logIn("luis", "luis123")
        selectTab(4)
        assertTrue(rows.isEmpty())
        assertEquals(View.VISIBLE, emptyState.visibility)
        assertEquals(context.getString(R.string.empty_catalog), emptyState.text.toString())

        val tabs = home.findViewById<RecyclerView>(R.id.tabsRecycler)
        tabs.item(0).performClick()
        tabs.item(2).performClick()
        waitForLoad()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("Estrenos"), titles)

        // Favourites or history opened while a tab loads: the spinner goes with the cancelled load.
        for (button in listOf(R.id.btnFavorito, R.id.btnHistorial)) {
            tabs.item(1).performClick()
            home.findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(View.GONE, home.loadingIndicator.visibility)
        }
    }

    @Test
    fun backTwiceWithinTwoSecondsCloses() {
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals("Presiona Atrás de nuevo para salir", latestToast())
        assertFalse(home.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        home.onBackPressedDispatcher.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun resumingWithoutCredentialsGoesToLogin() {
        val controller = org.robolectric.Robolectric.buildActivity(HomeActivity::class.java).setup()
        controller.pause()
        XtreamPrefs.clear(context)
        controller.resume()
        assertEquals(LoginActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertTrue(controller.get().isFinishing)
    }
}
