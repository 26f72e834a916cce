/*
 * Builds a series screen. The title comes from the intent, an info block is filled by a TMDB title
 * search, and the series' episodes are loaded from CatalogRepository by numeric id, with one
 * horizontal row per season that has episodes. Tapping an episode records it in history and starts
 * playback through the resume-check helper. The TMDB lookup is launched before the id check, so it
 * runs even when the id is missing or not numeric.
 */
package com.solnetia.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solnetia.player.data.local.HistoryStore
import com.solnetia.player.data.remote.TmdbApi
import com.solnetia.player.data.repository.CatalogRepository
import com.solnetia.player.util.populateTmdbInfo
import com.solnetia.player.util.reproducirConChequeoDeReanudar
import kotlinx.coroutines.launch

class SeriesDetailActivity : AppCompatActivity() {

    private lateinit var repository: CatalogRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_detail)
        repository = CatalogRepository(this)

        // A missing extra or a non-numeric value such as "abc" gives null, which leads to the
        // empty state.
        val seriesId = intent.getStringExtra(EXTRA_SERIES_ID)?.toIntOrNull()
        // The fallback string is used both as the header and as the TMDB search query.
        val seriesTitle = intent.getStringExtra(EXTRA_SERIES_TITLE) ?: getString(R.string.tab_serie)
        findViewById<TextView>(R.id.seriesTitle).text = seriesTitle
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        val loading = findViewById<ProgressBar>(R.id.seriesLoading)
        val emptyState = findViewById<TextView>(R.id.seriesEmptyState)
        val seasonsContainer = findViewById<LinearLayout>(R.id.seasonsContainer)
        val infoBlock = findViewById<LinearLayout>(R.id.seriesInfoBlock)

        lifecycleScope.launch {
            val info = TmdbApi.buscar(seriesTitle, true)
            populateTmdbInfo(infoBlock, info)
        }
        if (seriesId == null) {
            loading.isVisible = false
            emptyState.isVisible = true
            return
        }

        lifecycleScope.launch {
            val seasons = repository.getSeriesEpisodes(seriesId)
            loading.isVisible = false
            // The empty state also shows when seasons exist but all have zero episodes, for
            // example two seasons with no episodes each.
            if (seasons.isEmpty() || seasons.all { it.episodes.isEmpty() }) {
                emptyState.isVisible = true
                return@launch
            }
            seasons.forEach { season ->
                if (season.episodes.isEmpty()) return@forEach
                val row = LayoutInflater.from(this@SeriesDetailActivity)
                    .inflate(R.layout.item_row, seasonsContainer, false)
                row.findViewById<TextView>(R.id.rowTitle).text = season.seasonTitle
                val rv = row.findViewById<RecyclerView>(R.id.rowRecycler)
                rv.layoutManager = LinearLayoutManager(this@SeriesDetailActivity, LinearLayoutManager.HORIZONTAL, false)
                rv.adapter = MediaCardAdapter(season.episodes, { playEpisode(it) })
                seasonsContainer.addView(row)
            }
        }
    }

    private fun playEpisode(entry: MediaEntry) {
        // The entry is added to history before playback starts, even if the player is then opened
        // at a resumed position.
        HistoryStore.addPlayed(this, entry)
        reproducirConChequeoDeReanudar(entry.title, entry.uri)
    }

    companion object {
        const val EXTRA_SERIES_ID = "extra_series_id"
        const val EXTRA_SERIES_TITLE = "extra_series_title"
    }
}
