/*
 * Shows a movie detail screen built from three intent extras: title, stream uri and image url. A
 * missing title or uri becomes an empty string, while a missing image url is passed on as null to
 * ImageLoader. Pressing play records the movie in HistoryStore before handing off to
 * reproducirConChequeoDeReanudar. A coroutine fetches TMDB data and fills the info block.
 */
package com.solnetia.player

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.solnetia.player.data.local.HistoryStore
import com.solnetia.player.data.remote.TmdbApi
import com.solnetia.player.util.ImageLoader
import com.solnetia.player.util.populateTmdbInfo
import com.solnetia.player.util.reproducirConChequeoDeReanudar

import kotlinx.coroutines.launch

class MovieDetailActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_URI = "extra_uri"
        const val EXTRA_IMAGE_URL = "extra_image_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_detail)

        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val uri = intent.getStringExtra(EXTRA_URI).orEmpty()
        val imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL)

        findViewById<TextView>(R.id.movieTitle).text = title
        ImageLoader.load(findViewById(R.id.movieBackdrop), imageUrl)
        // The same image is loaded twice: once with ImageLoader's default scaling as a backdrop
        // and once fit-centered, so the whole image shows.
        ImageLoader.load(findViewById(R.id.movieBackdropFull), imageUrl, scaleType = ImageView.ScaleType.FIT_CENTER)

        findViewById<Button>(R.id.btnBackMovie).setOnClickListener { finish() }

        findViewById<Button>(R.id.btnPlayMovie).setOnClickListener {
            // Each play adds an entry built from the extras, with kind MOVIE and the fixed
            // subtitle "Película", before playback starts.
            HistoryStore.addPlayed(
                this,
                MediaEntry(title = title, subtitle = "Película", uri = uri, imageUrl = imageUrl, kind = MediaKind.MOVIE)
            )
            reproducirConChequeoDeReanudar(title, uri)
        }

        val infoBlock = findViewById<LinearLayout>(R.id.movieInfoBlock)
        // The lookup runs on the main thread, in the activity's lifecycleScope, so that
        // populateTmdbInfo can update views and nothing is updated after destroy; it searches by
        // title alone.
        lifecycleScope.launch {
            val d = TmdbApi.buscar(title, false)
            populateTmdbInfo(infoBlock, d)
        }
    }
}
