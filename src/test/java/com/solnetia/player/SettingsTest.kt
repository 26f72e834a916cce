package com.solnetia.player

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.solnetia.player.data.local.AppPrefs
import com.solnetia.player.data.local.XtreamPrefs
import com.solnetia.player.data.repository.CatalogRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Issue "Jobs: start, login…", job 4. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun openSettings(): SettingsActivity {
        logIn()
        val home = launch<HomeActivity>()
        home.findViewById<Button>(R.id.btnSettings).performClick()
        return launch(nextStarted(home))
    }

    /** Answers the PIN dialog that the parental switch opens. */
    private fun answerPin(pin: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(pin)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
    }

    @Test
    fun showsUserAndInstalledVersion() {
        val settings = openSettings()
        assertEquals("Usuario: ana", settings.findViewById<TextView>(R.id.settingsUsername).text.toString())
        assertEquals("Versión instalada: v2.13", settings.findViewById<TextView>(R.id.settingsVersion).text.toString())
        assertEquals("v2.13", settings.findViewById<TextView>(R.id.settingsAboutVersion).text.toString())
    }

    @Test
    fun switchesAreSavedAndShownAgain() {
        val settings = openSettings()
        settings.findViewById<Switch>(R.id.switchSubtitles).isChecked = false
        settings.findViewById<Switch>(R.id.switchAutoplay).isChecked = false
        settings.findViewById<Switch>(R.id.switchWifiOnly).isChecked = true
        val again = launch<SettingsActivity>()
        assertFalse(again.findViewById<Switch>(R.id.switchSubtitles).isChecked)
        assertFalse(again.findViewById<Switch>(R.id.switchAutoplay).isChecked)
        assertTrue(again.findViewById<Switch>(R.id.switchWifiOnly).isChecked)
        assertTrue(AppPrefs.getWifiOnlyDownloads(context))
    }

    @Test
    fun parentalControlNeedsItsPinAndHidesAdultContent() {
        val settings = openSettings()
        val parental = settings.findViewById<Switch>(R.id.switchParental)
        parental.isChecked = true
        answerPin("12")
        assertEquals(context.getString(R.string.parental_pin_invalid), latestToast())
        assertFalse(parental.isChecked)
        assertFalse(AppPrefs.getParentalEnabled(context))

        parental.isChecked = true
        answerPin("1234")
        assertTrue(parental.isChecked && AppPrefs.getParentalEnabled(context))
        val rows = runBlocking { CatalogRepository(context).getVivoRows() }
        assertFalse(rows.any { it.title == "Adultos +18" })
        assertFalse(rows.flatMap { it.items }.any { it.title == "Erotic Nights" })
        assertTrue(rows.any { it.title == "Música" })

        parental.isChecked = false
        answerPin("9999")
        assertEquals(context.getString(R.string.parental_pin_wrong), latestToast())
        assertTrue(parental.isChecked && AppPrefs.getParentalEnabled(context))
        parental.isChecked = false
        answerPin("1234")
        assertFalse(AppPrefs.getParentalEnabled(context))
        val all = runBlocking { CatalogRepository(context).getVivoRows() }
        assertTrue(all.any { it.title == "Adultos +18" })
    }

    @Test
    fun logoutClearsCredentialsAndOpensLogin() {
        val settings = openSettings()
        settings.findViewById<Button>(R.id.btnLogoutSettings).performClick()
        assertNull(XtreamPrefs.get(context))
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertTrue(settings.isFinishing)
    }
}
