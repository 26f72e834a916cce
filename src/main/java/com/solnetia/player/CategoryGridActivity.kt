/*
 * Shows a grid of media cards from two companion fields that the caller sets before starting the
 * screen, and routes each tap by the entry's kind. onCreate reads both fields once, sizes the
 * columns from the screen width in dp, and gives the items to MediaCardAdapter with onItemSelected
 * as the tap handler and a FavoritesStore lookup for favorites.
 */
package com.solnetia.player

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnetia.player.data.local.FavoritesStore
import com.solnetia.player.data.local.HistoryStore

class CategoryGridActivity : AppCompatActivity() {

    /**
     * These values are shared by every instance and read only in onCreate, so both must be
     * assigned before startActivity. Left at their defaults, the title is empty and the grid has
     * no cards.
     */
    companion object {
        var categoryTitle: String = ""
        /** Items a mostrar. Se fijan antes de lanzar la pantalla (traslado en memoria). */
        var categoryItems: List<MediaEntry> = emptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_grid)

        findViewById<TextView>(R.id.gridTitle).text = categoryTitle
        findViewById<Button>(R.id.btnVolver).setOnClickListener { finish() }

        val grid = findViewById<RecyclerView>(R.id.gridRecycler)

        // Columnas según el ancho real de la pantalla: cada columna mide ~1/2.3 del ancho,
        // acotada a 160..220 dp, con un mínimo de 2 columnas.
        val metrics = resources.displayMetrics
        val screenWidthDp = metrics.widthPixels / metrics.density
        // For example, a 400 dp screen gives 400 / 2.3 ≈ 173.9 dp, which is already in range, and
        // 400 / 173.9 truncates to 2 columns. A 960 dp screen gives 417.4, clamped to 220, so 960
        // / 220 truncates to 4.
        val columnWidthDp = (screenWidthDp / 2.3f).coerceIn(160f, 220f)
        // A 300 dp screen gives 130.4, raised to 160, and 300 / 160 truncates to 1, so the minimum
        // of 2 applies here.
        val spanCount = (screenWidthDp / columnWidthDp).toInt().coerceAtLeast(2)

        grid.layoutManager = GridLayoutManager(this, spanCount)
        grid.adapter = MediaCardAdapter(
            items = categoryItems,
            onSelected = ::onItemSelected,
            isFavorite = { FavoritesStore.isFavorite(this, it.id) }
        )
    }

    // Serie -> detalle, película -> ficha, el resto -> reproductor directo.
    private fun onItemSelected(entry: MediaEntry) {
        when (entry.kind) {
            MediaKind.SERIES -> {
                val intent = Intent(this, SeriesDetailActivity::class.java).apply {
                    putExtra("extra_series_id", entry.id)
                    putExtra("extra_series_title", entry.title)
                }
                startActivity(intent)
            }
            MediaKind.MOVIE -> {
                val intent = Intent(this, MovieDetailActivity::class.java).apply {
                    putExtra("extra_title", entry.title)
                    putExtra("extra_uri", entry.uri)
                    putExtra("extra_image_url", entry.imageUrl)
                }
                startActivity(intent)
            }
            else -> {
                // Only entries that play directly are added to history, and this happens before
                // the player starts. Series and movies use different extra keys for their screens.
                HistoryStore.addPlayed(this, entry)
                val intent = Intent(this, PlayerActivity::class.java).apply {
                    putExtra("extra_title", entry.title)
                    putExtra("extra_uri", entry.uri)
                }
                startActivity(intent)
            }
        }
    }
}
