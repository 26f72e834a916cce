/*
 * Runs a home screen with two horizontal card rows: a "continue" row seeded from the play history
 * and grown by picked local files, and a list row filled from an M3U playlist fetched by URL or
 * read from a picked document. Each adapter is handed the activity's own mutable list, so every
 * change to a list must be followed by an adapter notification and a call to updateEmptyState.
 * Every tapped or picked entry goes through playEntry, which records it in history before opening
 * the player.
 */
package com.solnetia.player

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnetia.player.data.local.HistoryStore
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    private lateinit var rowContinue: RecyclerView
    private lateinit var rowLists: RecyclerView
    private lateinit var emptyState: View

    private val continueItems = mutableListOf<MediaEntry>()
    private val listItems = mutableListOf<MediaEntry>()

    private val pickLocalFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) {
            // Taking a persistable read grant lets the URI string be opened again after this
            // activity or process ends, not just during this result callback.
            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // The fixed label is used only when the URI has no path segment at all.
            val name = uri.lastPathSegment ?: "Archivo local"
            val entry = MediaEntry(
                title = name,
                subtitle = "Archivo local",
                uri = uri.toString()
            )

            // New files go to index 0 so the newest shows first, and notifyItemInserted(0) must
            // name that same index for the row to animate correctly.
            continueItems.add(0, entry)
            rowContinue.adapter?.notifyItemInserted(0)
            updateEmptyState()

            playEntry(entry)
        }
    }

    /**
     * A playlist picked here is only parsed into the list row and never played directly.
     */
    private val pickLocalM3u = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        if (uri != null) loadM3uFromLocalFile(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        rowContinue = findViewById(R.id.rowContinue)
        rowLists = findViewById(R.id.rowLists)
        emptyState = findViewById(R.id.emptyState)

        // Layout managers (horizontal)
        rowContinue.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rowLists.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Seed "Continue" with the play history
        continueItems.addAll(HistoryStore.getAll(this))

        // The lists are filled before the adapters are attached, so the seeded history needs no
        // change notification.
        rowContinue.adapter = MediaCardAdapter(continueItems, { entry ->
            playEntry(entry)
        })

        rowLists.adapter = MediaCardAdapter(listItems, { entry ->
            playEntry(entry)
        })

        // Actions
        findViewById<View>(R.id.btnBackHome).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.btnAddLocal).setOnClickListener {
            pickLocalFile.launch(arrayOf("video/*", "audio/*"))
        }
        findViewById<View>(R.id.btnAddM3u).setOnClickListener {
            promptForM3uUrl()
        }
        findViewById<View>(R.id.btnAddM3uFile).setOnClickListener {
            pickLocalM3u.launch(arrayOf("audio/x-mpegurl", "application/x-mpegurl", "audio/mpegurl", "*/*"))
        }

        updateEmptyState()
    }

    // ─── M3U loading ─────────────────────────────────────────────────────────

    private fun promptForM3uUrl() {
        val input = EditText(this).apply {
            hint = "https://tuservidor.com/lista.m3u"
        }
        AlertDialog.Builder(this)
            .setTitle("Agregar lista M3U")
            .setView(input)
            .setPositiveButton("Cargar") { _, _ ->
                val url = input.text.toString().trim()
                // Blank or whitespace-only input closes the dialog without loading anything.
                if (url.isNotEmpty()) loadM3uFromUrl(url)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun loadM3uFromUrl(url: String) {
        Toast.makeText(this, "Cargando lista…", Toast.LENGTH_SHORT).show()
        // The coroutine is tied to the activity lifecycle and resumes on the main thread after
        // withContext, so the lists and views below are touched only on the UI thread.
        lifecycleScope.launch {
            // Any exception from building the URL, the network read or parsing becomes null, which
            // is handled the same as an empty playlist.
            val entries = withContext(Dispatchers.IO) {
                try {
                    URL(url).openStream().use { M3uParser.parse(it) }
                } catch (e: Exception) {
                    null
                }
            }
            // The list is replaced only when the parse gives at least one entry; a failed or empty
            // load keeps the channels already shown. notifyDataSetChanged is used because the
            // whole content changes.
            if (!entries.isNullOrEmpty()) {
                listItems.clear()
                listItems.addAll(entries)
                rowLists.adapter?.notifyDataSetChanged()
                updateEmptyState()
                Toast.makeText(this@MainActivity, "${entries.size} canales cargados", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@MainActivity, "No se pudo leer la lista. Revisa la URL.", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun loadM3uFromLocalFile(uri: Uri) {
        Toast.makeText(this, "Cargando lista…", Toast.LENGTH_SHORT).show()
        lifecycleScope.launch {
            val entries = withContext(Dispatchers.IO) {
                try {
                    // A null stream from the resolver also yields null entries and the error
                    // toast.
                    contentResolver.openInputStream(uri)?.use { M3uParser.parse(it) }
                } catch (e: Exception) {
                    null
                }
            }
            if (!entries.isNullOrEmpty()) {
                listItems.clear()
                listItems.addAll(entries)
                rowLists.adapter?.notifyDataSetChanged()
                updateEmptyState()
                Toast.makeText(this@MainActivity, "${entries.size} canales cargados", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this@MainActivity, "No se pudo leer el archivo M3U.", Toast.LENGTH_LONG).show()
            }
        }
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    private fun updateEmptyState() {
        // For example, with no history and no playlist loaded, both lists are empty and the
        // placeholder shows; one entry in either row hides it.
        emptyState.visibility = if (continueItems.isEmpty() && listItems.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun playEntry(entry: MediaEntry) {
        // History is updated before the player starts, so the entry is recorded even if playback
        // then fails.
        HistoryStore.addPlayed(this, entry)

        val i = Intent(this, PlayerActivity::class.java).apply {
            // These extra keys must match the ones PlayerActivity reads.
            putExtra("extra_title", entry.title)
            putExtra("extra_uri", entry.uri)
        }
        startActivity(i)
    }
}
