package com.solnetia.player

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.solnetia.player.data.local.HistoryStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Mis listas: M3U lists from a URL or a file, and local videos from the picker. */
@RunWith(RobolectricTestRunner::class)
class MyListsTest {

    private val listUrl = "https://catalog.example/listas/canales.m3u"

    private fun openLists(): MainActivity {
        logIn()
        val home = launch<HomeActivity>()
        home.findViewById<View>(R.id.btnMisListas).performClick()
        return launch(shadowOf(home).nextStartedActivity)
    }

    private fun MainActivity.addM3u(url: String) {
        findViewById<View>(R.id.btnAddM3u).performClick()
        answerLatestDialog(url)
    }

    /** Answers the document picker that [button] opens with [uri]. */
    private fun MainActivity.pick(button: Int, uri: Uri) {
        findViewById<View>(button).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private val MainActivity.lists: RecyclerView get() = findViewById(R.id.rowLists)

    @Test
    fun m3uUrlFillsTheListsRowAndReplacesIt() {
        val screen = openLists()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.emptyState).visibility)
        screen.addM3u("  ")
        assertEquals(0, screen.lists.adapter!!.itemCount)

        repeat(2) {
            screen.addM3u(listUrl)
            waitUntil(what = "the list") { latestToast() == "4 canales cargados" }
            org.robolectric.shadows.ShadowToast.reset()
        }
        assertEquals(listOf("Noticias Lista", "Canal", "Radio Hits", "canal-suelto.m3u8"), screen.lists.entries.map { it.title })
        assertTrue(screen.lists.entries.all { it.subtitle == "Lista M3U" })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.emptyState).visibility)

        screen.addM3u("https://catalog.example/listas/no-existe.m3u")
        waitUntil(what = "the error") { latestToast() == "No se pudo leer la lista. Revisa la URL." }
        assertEquals(4, screen.lists.adapter!!.itemCount)

        screen.lists.item(2).performClick()
        assertEquals("https://catalog.example/direct/radio-hits.m3u8", shadowOf(screen).nextStartedActivity.getStringExtra("extra_uri"))
        assertEquals("Radio Hits", HistoryStore.getAll(context).first().title)
        screen.findViewById<View>(R.id.btnBackHome).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun m3uFileAndLocalVideoComeFromThePicker() {
        HistoryStore.addPlayed(context, MediaEntry("Visto antes", "En vivo", "https://catalog.example/direct/a.m3u8"))
        val screen = openLists()
        val continueRow = screen.findViewById<RecyclerView>(R.id.rowContinue)
        assertEquals(listOf("Visto antes"), continueRow.entries.map { it.title })

        val file = File.createTempFile("lista", ".m3u").apply { writeText("#EXTM3U\n#EXTINF:-1,Local Uno\nhttps://catalog.example/direct/uno.m3u8\n") }
        screen.pick(R.id.btnAddM3uFile, Uri.fromFile(file))
        waitUntil(what = "the file list") { latestToast() == "1 canales cargados" }
        assertEquals(listOf("Local Uno"), screen.lists.entries.map { it.title })

        val video = Uri.parse("content://com.example.docs/document/vacaciones.mp4")
        screen.pick(R.id.btnAddLocal, video)
        assertEquals(listOf("vacaciones.mp4", "Visto antes"), continueRow.entries.map { it.title })
        assertEquals(video.toString(), shadowOf(screen).nextStartedActivity.getStringExtra("extra_uri"))
        assertEquals("vacaciones.mp4", HistoryStore.getAll(context).first().title)
    }

    /** The add buttons fit a 411 dp wide phone. */
    @Test
    @Config(qualifiers = "w411dp-h914dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun addButtonLabelsReadWholeOnAPhone() {
        val screen = openLists()
        val width = screen.window.decorView.width
        for (id in listOf(R.id.btnAddM3u, R.id.btnAddM3uFile, R.id.btnAddLocal)) {
            val button = screen.findViewById<Button>(id)
            val layout = button.layout
            val lines = (0 until layout.lineCount).map { layout.text.substring(layout.getLineStart(it), layout.getLineEnd(it)).trim() }
            assertEquals(layout.text.toString(), lines.joinToString(" "))
            val at = IntArray(2).also { button.getLocationInWindow(it) }
            assertTrue(at[0] >= 0 && at[0] + button.width <= width)
        }
    }
}
