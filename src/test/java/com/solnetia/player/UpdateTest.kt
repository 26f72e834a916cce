/*
 * Exercises the update path from SettingsActivity's check and download buttons and from the
 * dialogs HomeActivity shows at startup, plus Home's publication dialog. Network calls run off the
 * main thread, so the tests poll for results. homeDialog searches Robolectric's shown dialogs by
 * title, and nextStarted waits for the installer intent, which assertInstallerStarted checks
 * against the FileProvider URI and the bytes of the fixture APK. offline sends HTTPS to a closed
 * local port to make the check fail, and a reflective write to updateDownloadUrl makes the
 * download fail. A Home destroyed early must show no dialogs, and a publication counts as seen
 * whether it is accepted or cancelled.
 */
package com.solnetia.player

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.solnetia.player.data.remote.PublicacionesChecker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The update check and install, from Settings and from Home, and the publications. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    /** FileProvider keeps its roots in a static map; each Robolectric test has a new cache folder. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Launches Settings directly with a saved login, skipping Home so that no Home dialogs are
     * created.
     */
    private fun openSettings(): SettingsActivity {
        logIn()
        return launch()
    }

    /**
     * Reads the AppCompat dialog's title view; the !! fails if the dialog has none.
     */
    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /** The shown dialog of HomeActivity whose title is [title]. */
    private fun homeDialog(title: String): AlertDialog {
        // Assigned inside the polled lambda, so the match found on the last pass is the one
        // returned.
        var found: AlertDialog? = null
        waitUntil(what = "the dialog $title") {
            // Only dialogs still showing count, so dismissed dialogs with the same title are
            // skipped.
            found = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && it.title() == title }
            found != null
        }
        return found!!
    }

    private fun assertInstallerStarted(intent: Intent, apkHost: String) {
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The URI names the FileProvider authority and the updates folder, which matches the file
        // read from the cache directory below.
        assertEquals("content://com.solnetia.player.fileprovider/updates/update.apk", intent.dataString)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val apk = File(context.cacheDir, "updates/update.apk")
        // A byte-for-byte comparison with the fixture APK proves the download wrote the whole
        // file; apkHost only labels the printed line.
        assertEquals(File("stubs/files/apk/lumen-2.14.apk").readBytes().toList(), apk.readBytes().toList())
        println("installer opened on the APK from $apkHost")
    }

    @Test
    fun settingsFindsTheNewerVersionAndInstallsIt() {
        val settings = openSettings()
        val message = settings.findViewById<TextView>(R.id.updateMessage)
        val download = settings.findViewById<Button>(R.id.btnDownloadUpdate)
        settings.findViewById<Button>(R.id.btnCheckUpdate).performClick()
        // The spinner is visible right after the click, before any network result comes back.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.updateProgress).visibility)
        waitUntil(what = "the check") { message.visibility == View.VISIBLE }
        assertEquals("Nueva versión disponible: 2.14\nNuevo diseño de tarjetas y más canales.", message.text.toString())
        assertEquals(View.VISIBLE, download.visibility)

        download.performClick()
        // The downloading message is set as soon as the button is pressed.
        assertEquals(context.getString(R.string.downloading_update), message.text.toString())
        assertInstallerStarted(nextStarted(settings), "downloads.example")
    }

    @Test
    fun settingsReportsAFailedCheckAndAFailedDownload() {
        val settings = openSettings()
        val message = settings.findViewById<TextView>(R.id.updateMessage)
        offline {
            settings.findViewById<Button>(R.id.btnCheckUpdate).performClick()
            // Waiting inside offline keeps the proxy properties set while the background check
            // connects; waiting after the block would let the check reach the server.
            waitUntil(what = "the check") { message.visibility == View.VISIBLE }
        }
        assertEquals(context.getString(R.string.update_check_failed), message.text.toString())

        settings.findViewById<Button>(R.id.btnCheckUpdate).performClick()
        waitUntil(what = "the check") { message.text.startsWith("Nueva") }
        // The panel moved the file: the download fails and the button works again.
        SettingsActivity::class.java.getDeclaredField("updateDownloadUrl").apply { isAccessible = true }.set(settings, "/apk/lumen-9.apk")
        val download = settings.findViewById<Button>(R.id.btnDownloadUpdate)
        download.performClick()
        val failed = homeDialog("No se pudo actualizar")
        assertEquals("La descarga falló (HTTP 404).", message.text.toString())
        assertEquals(message.text.toString(), failed.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The same text appears in the dialog and on the screen, and the button is enabled again
        // for another try.
        assertTrue(download.isEnabled)
    }

    @Test
    fun homeOffersTheUpdateAndInstallsFromTheStore() {
        logIn()
        val home = launch<HomeActivity>()
        val offer = homeDialog("Nueva versión disponible: 2.14")
        assertEquals("Nuevo diseño de tarjetas y más canales.", offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertInstallerStarted(nextStarted(home), "storefront.example")

        val again = launch<HomeActivity>()
        // A new Home shows its own offer; refusing it closes the dialog and starts nothing.
        val second = homeDialog("Nueva versión disponible: 2.14").takeIf { it.isShowing }!!
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleMain()
        assertTrue(!second.isShowing)
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun homeClosedBeforeItsChecksAnswerShowsNoDialog() {
        logIn()
        // Home is created and destroyed before its checks can answer.
        Robolectric.buildActivity(HomeActivity::class.java).create().destroy()
        // A second home answers from the same server; once its dialogs are up, the first one's are due too.
        launch<HomeActivity>()
        homeDialog("Nueva versión disponible: 2.14")
        homeDialog("Nuevos canales")
        // Once the second Home's dialogs are up, the first Home's answers are also due; half a
        // second and an idle let them arrive.
        Thread.sleep(500)
        idleMain()
        val titles = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().map { it.title() }
        // Exactly two titles among all dialogs shown means the destroyed Home showed none.
        assertEquals(listOf("Nueva versión disponible: 2.14", "Nuevos canales"), titles.sorted())
    }

    @Test
    fun newestUnseenPublicationIsShownOnce() {
        logIn()
        launch<HomeActivity>()
        val pub = homeDialog("Nuevos canales")
        assertEquals("Sumamos canales de deportes para la temporada.", pub.findViewById<TextView>(R.id.pubMensaje)!!.text.toString())
        val image = pub.findViewById<View>(R.id.pubImagen)!!
        assertEquals(View.VISIBLE, image.visibility)
        // The image URL is kept as the view's tag.
        assertEquals("https://catalog.example/img/publicacion.png", image.tag)
        pub.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        assertNull(runBlocking { PublicacionesChecker.getPendiente(context) })

        // Seen only up to an older one: the newest shows again; closing it also marks it seen.
        PublicacionesChecker.marcarVista(context, 1)
        launch<HomeActivity>()
        // Cancelling instead of pressing the positive button must also mark the publication seen.
        homeDialog("Nuevos canales").cancel()
        idleMain()
        assertNull(runBlocking { PublicacionesChecker.getPendiente(context) })
    }
}
