/*
 * Opens the player screen for a title and URI, offering a resume-or-restart choice when
 * WatchProgressStore reports a significant saved position for that URI. Both launch paths go
 * through one private helper that passes the title, the URI and a resume offset in milliseconds as
 * intent extras.
 */
package com.solnetia.player.util

import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.solnetia.player.PlayerActivity
import com.solnetia.player.data.local.WatchProgressStore

/**
 * Lanza el PlayerActivity con el chequeo "¿Continuar viendo?": si quedo progreso
 * significativo guardado para esta URL, pregunta si reanudar o empezar de nuevo.
 */
fun AppCompatActivity.reproducirConChequeoDeReanudar(title: String, uri: String) {
    val savedMs = WatchProgressStore.significantPositionOrNull(this, uri)
    if (savedMs == null) {
        abrirPlayer(title, uri, resumeMs = 0L)
        return
    }
    // Closing the dialog with back or an outside tap launches nothing, because it is cancelable
    // and has no cancel listener.
    AlertDialog.Builder(this)
        .setTitle("Continuar viendo")
        .setMessage("Ya habías empezado \"$title\". ¿Querés continuar donde quedaste o empezar de nuevo?")
        .setPositiveButton("Reanudar") { _, _ -> abrirPlayer(title, uri, savedMs) }
        .setNegativeButton("Empezar de nuevo") { _, _ -> abrirPlayer(title, uri, resumeMs = 0L) }
        .setCancelable(true)
        .show()
}

private fun AppCompatActivity.abrirPlayer(title: String, uri: String, resumeMs: Long) {
    val intent = Intent(this, PlayerActivity::class.java)
    intent.putExtra("extra_title", title)
    intent.putExtra("extra_uri", uri)
    intent.putExtra("extra_resume_ms", resumeMs)
    startActivity(intent)
}
