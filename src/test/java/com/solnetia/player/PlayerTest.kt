/*
 * Drives PlayerActivity under Robolectric with intents built by play, then reads the Media3 Player
 * held by its PlayerView. It checks live detection, the resume offset, saved progress, carrying on
 * through stop and restart, back handling, the retry count and the exit when no URI is given.
 * Playback loads on background threads while its callbacks land on the paused main looper, so the
 * tests wait with waitUntil, which keeps advancing that looper, rather than asserting right after
 * setup. Every test calls logIn first except the no-URI one, which expects the activity to finish
 * during setup.
 */
package com.solnetia.player

import android.content.Intent
import android.os.Looper
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.solnetia.player.data.local.WatchProgressStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The player: live and VOD playback, resume point, saved progress and retries. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    /**
     * When uri is null the URI extra is left out entirely rather than stored as null, so the
     * activity sees no extra at all; setup runs create, start and resume.
     */
    private fun play(uri: String?, resumeMs: Long = 0) = Robolectric.buildActivity(
        PlayerActivity::class.java,
        Intent(context, PlayerActivity::class.java).putExtra("extra_title", "t").putExtra("extra_resume_ms", resumeMs)
            .apply { if (uri != null) putExtra("extra_uri", uri) }
    ).setup()

    /**
     * The !! fails the test if the view has no player attached yet.
     */
    private fun PlayerActivity.player(): Player = findViewById<PlayerView>(R.id.playerView).player!!

    private fun waitReady(activity: PlayerActivity) =
        waitUntil(30_000, "the player to be ready") { activity.player().playbackState == Player.STATE_READY }

    @Test
    fun playsLiveHlsFromTheStandIn() {
        logIn()
        val activity = play("https://catalog.example/live/ana/ana123/101.m3u8").get()
        waitReady(activity)
        assertTrue(activity.player().isCurrentMediaItemLive)
    }

    @Test
    fun vodStartsAtTheResumePointAndSavesProgress() {
        logIn()
        val uri = "https://catalog.example/movie/ana/ana123/1102.mp4"
        val controller = play(uri, resumeMs = 30_000)
        val activity = controller.get()
        waitReady(activity)
        assertTrue(activity.player().currentPosition >= 30_000)
        // Duration is in milliseconds; dividing by 1000 and allowing 1.0 accepts anything from 119
        // to 121 seconds.
        assertEquals(120.0, activity.player().duration / 1000.0, 1.0)
        // Advancing the main looper by five seconds runs the work the activity posts there, and
        // that work stores the progress that is read back on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(WatchProgressStore.significantPositionOrNull(context, uri)!! >= 30_000)

        // Home and back again: the same player plays on from where it was.
        val left = activity.player().currentPosition
        // The same activity instance goes through stop and restart, so the player is expected to
        // keep its position rather than be rebuilt from the intent.
        controller.pause().stop().restart().resume()
        waitReady(activity)
        assertTrue(activity.player().playWhenReady && activity.player().currentPosition >= left)

        // Back with the controls showing hides them; the next back closes the player.
        val view = activity.findViewById<PlayerView>(R.id.playerView)
        view.showController()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One assertion covers both outcomes: the controller must be hidden and the activity must
        // still be open.
        assertFalse(view.isControllerFullyVisible || activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun failedPlaybackIsRetriedSixTimes() {
        logIn()
        val activity = play("https://catalog.example/movie/ana/ana123/9999.mp4").get()
        var errors = 0
        activity.player().addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) { errors++ }
        })
        // Seven errors are the first failure plus six retries of the file that cannot be played.
        waitUntil(60_000, "seven failures") { errors == 7 }
        // Running the looper, sleeping and running it again gives any eighth attempt time to fire
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(7, errors)
    }

    @Test
    fun withoutUriItCloses() {
        assertTrue(play(null).get().isFinishing)
    }
}
