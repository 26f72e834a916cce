package com.solnetia.player

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.solnetia.player.data.local.XtreamPrefs
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Shared steps of the tests: the app's context, a logged-in panel account, waiting for work. */
val context: Context get() = RuntimeEnvironment.getApplication()

fun logIn(user: String = "ana", password: String = "ana123") = XtreamPrefs.save(context, user, password)

/** Runs the main looper (coroutines on Dispatchers.Main) until [done] holds, while IO threads work. */
fun waitUntil(timeoutMs: Long = 20_000, what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

inline fun <reified T : Activity> launch(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent ?: Intent(context, T::class.java)).setup().get()

/** The next activity that [from] started, or fails after waiting for it. */
fun nextStarted(from: Activity): Intent {
    var next: Intent? = null
    waitUntil(what = "an activity to start") { shadowOf(from).nextStartedActivity.also { next = it } != null }
    return next!!
}

/** Runs [block] with every HTTPS connection sent to a closed local port, as with the server down. */
fun <T> offline(block: () -> T): T {
    System.setProperty("https.proxyHost", "127.0.0.1")
    System.setProperty("https.proxyPort", "9")
    try {
        return block()
    } finally {
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
    }
}

fun latestToast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Types [text] into the latest dialog's field and presses its positive button. */
fun answerLatestDialog(text: String) {
    val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    (shadowOf(dialog).view as EditText).setText(text)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idleMain()
}

/** The i-th item view of a list, scrolled into place and laid out. */
fun RecyclerView.item(i: Int): View {
    scrollToPosition(i)
    waitUntil(what = "item $i") { findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** The entries that a card list shows. */
@Suppress("UNCHECKED_CAST")
val RecyclerView.entries: List<MediaEntry>
    get() = MediaCardAdapter::class.java.getDeclaredField("items").apply { isAccessible = true }.get(adapter) as List<MediaEntry>

val View.rowTitle: String get() = findViewById<TextView>(R.id.rowTitle).text.toString()
val View.rowRecycler: RecyclerView get() = findViewById(R.id.rowRecycler)
