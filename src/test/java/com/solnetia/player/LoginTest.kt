package com.solnetia.player

import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.solnetia.player.data.local.XtreamPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** Login with panel credentials and with a demo account. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private fun LoginActivity.type(user: String, password: String) {
        findViewById<EditText>(R.id.inputUsername).setText(user)
        findViewById<EditText>(R.id.inputPassword).setText(password)
        findViewById<Button>(R.id.btnLogin).performClick()
    }

    private fun LoginActivity.errorShown(): String {
        val error = findViewById<TextView>(R.id.loginError)
        waitUntil(what = "the login error") { error.visibility == View.VISIBLE }
        return error.text.toString()
    }

    @Test
    fun goodCredentialsAreSavedAndOpenHome() {
        val login = launch<LoginActivity>()
        login.type(" ana ", "ana123")
        assertEquals(HomeActivity::class.java.name, nextStarted(login).component!!.className)
        assertTrue(login.isFinishing)
        assertEquals("ana" to "ana123", XtreamPrefs.get(context))
    }

    @Test
    fun emptyFieldsAreRefusedBeforeSending() {
        val login = launch<LoginActivity>()
        login.type("ana", "  ")
        assertEquals(context.getString(R.string.login_empty_error), login.errorShown())
        assertEquals(View.GONE, login.findViewById<View>(R.id.loginProgress).visibility)
        assertTrue(login.findViewById<Button>(R.id.btnLogin).isEnabled)
    }

    @Test
    fun refusedLoginsShowThePanelsMessageAndStay() {
        val login = launch<LoginActivity>()
        login.type("ana", "incorrecta")
        assertEquals("Usuario o contraseña incorrectos.", login.errorShown())
        login.type("vencido", "vencido1")
        waitUntil { login.findViewById<TextView>(R.id.loginError).text.startsWith("Tu cuenta venció") }
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertNull(XtreamPrefs.get(context))
    }

    @Test
    fun unreachableServerShowsNoConnection() {
        val login = launch<LoginActivity>()
        offline {
            login.type("ana", "ana123")
            assertEquals("No hay conexión. Probá de nuevo.", login.errorShown())
        }
        assertNull(XtreamPrefs.get(context))
    }

    @Test
    fun loggedInUserGoesStraightHome() {
        logIn()
        val login = launch<LoginActivity>()
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun demoAccountLogsInOnceForThisDevice() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString())
        val first = launch<LoginActivity>()
        val demo = first.findViewById<Button>(R.id.btnDemo)
        demo.performClick()
        assertEquals(context.getString(R.string.demo_preparing), demo.text.toString())
        assertFalse(demo.isEnabled || first.findViewById<Button>(R.id.btnLogin).isEnabled)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.loginProgress).visibility)
        assertEquals(HomeActivity::class.java.name, nextStarted(first).component!!.className)
        assertTrue(XtreamPrefs.get(context)!!.first.startsWith("demo"))

        // The same device asks again: the signup is refused and the screen is usable again.
        XtreamPrefs.clear(context)
        val second = launch<LoginActivity>()
        val again = second.findViewById<Button>(R.id.btnDemo)
        again.performClick()
        assertEquals("Este dispositivo ya usó su cuenta de prueba.", second.errorShown())
        assertTrue(again.isEnabled && second.findViewById<Button>(R.id.btnLogin).isEnabled)
        assertEquals(context.getString(R.string.btn_demo), again.text.toString())
        assertNull(shadowOf(second).nextStartedActivity)
    }
}
