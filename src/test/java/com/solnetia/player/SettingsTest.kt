/*
 * Opens SettingsActivity through Home's settings button with a saved login and checks what it
 * shows and stores: the user and version labels, the switches as read back by a fresh activity,
 * parental control and logout. Parental control is tested both ways. First, refuseEachWay proves
 * that every way of turning down the PIN dialog leaves the switch and the app_prefs file
 * untouched. Then the right PIN flips the flag, and CatalogRepository's live and cinema rows are
 * checked for the adult categories. The PIN set when enabling, 1234, is also the one typed to
 * disable.
 */
package com.solnetia.player

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import com.solnetia.player.data.local.AppPrefs
import com.solnetia.player.data.local.XtreamPrefs
import com.solnetia.player.data.repository.CatalogRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Settings: user, version, switches, parental control and logout. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Goes through Home rather than launching directly, so the settings button's intent is what
     * starts the screen; nextStarted waits for it.
     */
    private fun openSettings(): SettingsActivity {
        logIn()
        val home = launch<HomeActivity>()
        home.findViewById<Button>(R.id.btnSettings).performClick()
        return launch(nextStarted(home))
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
        // Setting isChecked fires the switches' listeners, which store the values before a new
        // activity reads them.
        settings.findViewById<Switch>(R.id.switchSubtitles).isChecked = false
        settings.findViewById<Switch>(R.id.switchAutoplay).isChecked = false
        settings.findViewById<Switch>(R.id.switchWifiOnly).isChecked = true
        val again = launch<SettingsActivity>()
        assertFalse(again.findViewById<Switch>(R.id.switchSubtitles).isChecked)
        assertFalse(again.findViewById<Switch>(R.id.switchAutoplay).isChecked)
        assertTrue(again.findViewById<Switch>(R.id.switchWifiOnly).isChecked)
        assertTrue(AppPrefs.getWifiOnlyDownloads(context))
    }

    /** Refuses the PIN dialog in each way: no other dialog opens, the switch and the saved PIN and flag stay. */
    private fun refuseEachWay(parental: Switch, turn: Boolean, wrongPin: String, toast: Int) {
        // Takes a snapshot of the flag and the whole preferences map before any refusal, so each
        // pass is compared with the untouched state.
        val enabled = AppPrefs.getParentalEnabled(context)
        val saved = context.getSharedPreferences("app_prefs", 0).all
        // The three refusals, in order: a PIN that is not accepted, the negative button and the
        // back key.
        val refusals = listOf<(AlertDialog) -> Unit>(
            { answerLatestDialog(wrongPin) },
            { it.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() },
            { it.onBackPressed() }
        )
        for (refuse in refusals) {
            // Flipping the switch opens the PIN dialog; once the dialog is refused, the switch
            // must return to its earlier state.
            parental.isChecked = turn
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            refuse(dialog)
            idleMain()
            assertFalse(dialog.isShowing)
            // The latest dialog is still the same object, so refusing opened no follow-up dialog.
            assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
            assertEquals(enabled, parental.isChecked)
            assertEquals(saved, context.getSharedPreferences("app_prefs", 0).all)
        }
        // Checked only after all three passes, so it reads the latest toast, which must be the
        // message for the rejected PIN.
        assertEquals(context.getString(toast), latestToast())
    }

    @Test
    fun parentalControlNeedsItsPinAndHidesAdultContent() {
        val settings = openSettings()
        val parental = settings.findViewById<Switch>(R.id.switchParental)
        // When enabling, the three-digit PIN 123 draws the invalid-PIN message.
        refuseEachWay(parental, turn = true, wrongPin = "123", toast = R.string.parental_pin_invalid)

        parental.isChecked = true
        answerLatestDialog("1234")
        assertTrue(parental.isChecked && AppPrefs.getParentalEnabled(context))
        // The repository reads the parental flag itself, so rows fetched now must leave out the
        // adult live category and its items while keeping the other categories.
        val rows = runBlocking { CatalogRepository(context).getVivoRows() }
        assertFalse(rows.any { it.title == "Adultos +18" })
        assertFalse(rows.flatMap { it.items }.any { it.title == "Erotic Nights" })
        assertTrue(rows.any { it.title == "Música" })
        assertFalse(runBlocking { CatalogRepository(context).getCinemaRows() }.any { it.title == "XXX Adultos" })

        // When disabling, a four-digit PIN other than the one set draws the wrong-PIN message
        // instead.
        refuseEachWay(parental, turn = false, wrongPin = "9999", toast = R.string.parental_pin_wrong)
        parental.isChecked = false
        answerLatestDialog("1234")
        assertFalse(parental.isChecked || AppPrefs.getParentalEnabled(context))
        val all = runBlocking { CatalogRepository(context).getVivoRows() }
        assertTrue(all.any { it.title == "Adultos +18" })
        assertTrue(runBlocking { CatalogRepository(context).getCinemaRows() }.any { it.title == "XXX Adultos" })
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
