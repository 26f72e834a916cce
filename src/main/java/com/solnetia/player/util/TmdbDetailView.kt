/*
 * Fills a container with TMDB metadata rows built as TextViews: a star rating line, then
 * bold-labelled director, cast and summary lines. The container is cleared first, so repeated
 * calls don't stack rows. It is hidden when the detail isn't ok or when no row was added.
 */
package com.solnetia.player.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.solnetia.player.R
import com.solnetia.player.data.remote.TmdbDetalle

import kotlin.math.roundToInt

/**
 * Converts dp to pixels and truncates the result, so 10dp at density 2.75 gives 27.
 */
private fun px(density: Float, dp: Int): Int = (dp * density).toInt()

/**
 * Llena el bloque de metadatos TMDB (rating, director, reparto, resumen).
 * Si los datos no estan disponibles, oculta el container sin dejar hueco.
 */
fun populateTmdbInfo(container: LinearLayout, tmdb: TmdbDetalle) {
    container.removeAllViews()
    if (!tmdb.ok) {
        container.visibility = View.GONE
        return
    }
    val ctx = container.context
    val density = ctx.resources.displayMetrics.density
    var any = false

    if (tmdb.rating > 0) {
        // TMDB rating es 0-10; las estrellas son sobre 5.
        val stars = (tmdb.rating / 2.0).roundToInt().coerceIn(0, 5)
        val starsText = "★".repeat(stars) + "☆".repeat(5 - stars)
        container.addView(TextView(ctx).apply {
            text = "$starsText  ${tmdb.rating}"
            setTextColor(ContextCompat.getColor(ctx, R.color.cyan))
            textSize = 15f
            setPadding(0, 0, 0, px(density, 10))
        })
        any = true
    }

    fun addLine(label: String, value: String) {
        container.addView(TextView(ctx).apply {
            val s = SpannableStringBuilder("$label: $value")
            // Bold covers the label plus its colon, because the end index label.length + 1 is
            // exclusive.
            s.setSpan(StyleSpan(Typeface.BOLD), 0, label.length + 1, 0)
            text = s
            setTextColor(ContextCompat.getColor(ctx, R.color.text_main))
            textSize = 13f
            setPadding(0, 0, 0, px(density, 6))
        })
        any = true
    }

    // When director_label is present, it replaces the default label.
    tmdb.director?.takeIf { it.isNotBlank() }?.let { addLine(tmdb.director_label ?: "Director", it) }
    tmdb.reparto?.takeIf { it.isNotEmpty() }?.let { addLine("Protagonistas", it.joinToString(", ")) }
    tmdb.resumen?.takeIf { it.isNotBlank() }?.let { addLine("Resumen", it) }

    // Hides the block, rather than leaving it empty, when every field was missing or blank.
    container.visibility = if (any) View.VISIBLE else View.GONE
}
