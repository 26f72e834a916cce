/*
 * Plays one media URI from the launching intent in a full-screen ExoPlayer, seeks to an optional
 * resume position, and keeps the screen on while the activity is in the foreground. A main-thread
 * tick saves position and duration to WatchProgressStore every 5 s, and onPause and onStop also
 * save. Playback errors schedule delayed re-prepares, and their counter resets once the player is
 * READY. onStop stops the tick and pending retries and pauses playback, onRestart starts them
 * again, and onDestroy releases the player.
 */
package com.solnetia.player

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.solnetia.player.data.local.WatchProgressStore

class PlayerActivity : AppCompatActivity() {

    private var player: ExoPlayer? = null
    private var mediaUri: String = ""
    /**
     * Starts true and follows the controller's visibility, so the back handler can tell whether to
     * hide controls or leave.
     */
    private var showingControls = true
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * The tick reposts itself after each save, so it runs until onStop removes it.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            guardarProgreso()
            progressHandler.postDelayed(this, 5000)
        }
    }
    private val retryHandler = Handler(Looper.getMainLooper())
    private var errorRetryCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_player)

        // With no URI the activity finishes before building a player, so player stays null and the
        // later null-guarded calls do nothing.
        val uri = intent.getStringExtra(EXTRA_URI) ?: run { finish(); return }
        mediaUri = uri
        val resumeMs = intent.getLongExtra(EXTRA_RESUME_MS, 0L)
        val playerView = findViewById<PlayerView>(R.id.playerView)

        playerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            showingControls = visibility == View.VISIBLE
        })

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With controls shown, the first back press only hides them and a second press
                // closes the screen.
                if (showingControls) playerView.hideController() else finish()
            }
        })

        val exo = ExoPlayer.Builder(this).build()
        playerView.player = exo
        playerView.keepScreenOn = true
        exo.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) errorRetryCount = 0
            }
            override fun onPlayerError(error: PlaybackException) {
                // Retry up to 6 times with a linear backoff capped at 8 s.
                if (errorRetryCount < 6) {
                    // The delay grows by one second per attempt: the first error waits 1000 ms and
                    // the sixth waits 6000 ms. After six errors with no READY in between, no more
                    // retries are posted.
                    val delayMs = ((errorRetryCount + 1) * 1000L).coerceAtMost(8000L)
                    errorRetryCount++
                    retryHandler.postDelayed({ player?.prepare() }, delayMs)
                }
            }
        })
        val mediaItem = MediaItem.fromUri(Uri.parse(uri))
        exo.setMediaItem(mediaItem)
        exo.prepare()
        // The seek happens after prepare. A resume value of 0 or less starts from the beginning.
        if (resumeMs > 0) exo.seekTo(resumeMs)
        exo.playWhenReady = true
        player = exo
        progressHandler.postDelayed(progressTick, 5000)
    }

    private fun guardarProgreso() {
        val p = player ?: return
        val pos = p.currentPosition
        val dur = p.duration
        // Nothing is saved until position and duration are both positive. This skips the start of
        // playback and an unknown duration, which ExoPlayer reports as a negative value.
        if (mediaUri.isNotBlank() && pos > 0 && dur > 0) WatchProgressStore.save(this, mediaUri, pos, dur)
    }

    override fun onPause() { super.onPause(); guardarProgreso() }

    override fun onStop() {
        super.onStop()
        // Progress is saved before playback pauses. The player is kept for onRestart and released
        // in onDestroy; after it is nulled, guardarProgreso returns early.
        guardarProgreso()
        progressHandler.removeCallbacks(progressTick)
        // A null token removes every pending retry, so none fires while the activity is stopped.
        retryHandler.removeCallbacksAndMessages(null)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        player?.pause()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from the background: what onStop stopped starts again. prepare() only acts on a
        // failed player, standing in for a retry that onStop dropped.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        player?.prepare()
        player?.play()
        progressHandler.postDelayed(progressTick, 5000)
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        // Once player is null, any retry still queued and guardarProgreso both see null and do
        // nothing.
        player = null
    }

    companion object {
        const val EXTRA_URI = "extra_uri"
        const val EXTRA_RESUME_MS = "extra_resume_ms"
        const val EXTRA_TITLE = "extra_title"
    }
}
