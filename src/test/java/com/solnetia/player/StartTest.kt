/*
 * Launches SplashActivity, checks that it starts nothing until two seconds of main-looper time
 * have passed, then returns the class it opened as it finished. Saved credentials decide between
 * LoginActivity and HomeActivity.
 */
package com.solnetia.player

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher opens the next screen and finishes. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private fun screenOpenedBySplash(): String {
        val splash = launch<SplashActivity>()
        assertNull("nothing opens before the animation ends", shadowOf(splash).nextStartedActivity)
        // Two seconds of looper time let the splash's delay run out, so the next screen has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        val next = shadowOf(splash).nextStartedActivity.component!!.className
        assertTrue(splash.isFinishing)
        println("SplashActivity opened ${next.substringAfterLast('.')}")
        return next
    }

    @Test
    fun opensLoginWithoutCredentials() {
        assertEquals(LoginActivity::class.java.name, screenOpenedBySplash())
    }

    @Test
    fun opensHomeWithSavedCredentials() {
        logIn()
        assertEquals(HomeActivity::class.java.name, screenOpenedBySplash())
    }
}
