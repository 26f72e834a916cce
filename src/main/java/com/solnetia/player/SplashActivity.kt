package com.solnetia.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.solnetia.player.data.local.XtreamPrefs

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Referencias a las vistas del splash (logo, textos y flash)
        val flash    = findViewById<View>(R.id.splashFlash)
        val logo     = findViewById<View>(R.id.splashLogo)
        val titulo   = findViewById<View>(R.id.splashTitle)
        val sub      = findViewById<View>(R.id.splashSubtitle)

        // Estado inicial de la animacion: el flash arranca chico
        flash.scaleX = 0.2f
        flash.scaleY = 0.2f

        // El logo arranca ligeramente chico
        logo.scaleX = 0.6f
        logo.scaleY = 0.6f

        // ── Animacion del flash: un destello que se expande ──
        val flashAlpha = ObjectAnimator.ofFloat(flash, View.ALPHA, 0f, 1f)
            .setDuration(220)
        val flashScX = ObjectAnimator.ofFloat(flash, View.SCALE_X, 0.2f, 1.6f)
            .setDuration(650)
        flashScX.interpolator = AccelerateDecelerateInterpolator()
        val flashScY = ObjectAnimator.ofFloat(flash, View.SCALE_Y, 0.2f, 1.6f)
            .setDuration(650)
        flashScY.interpolator = AccelerateDecelerateInterpolator()
        // El flash se desvanece mientras se expande
        val flashHide = ObjectAnimator.ofFloat(flash, View.ALPHA, 1f, 0f)
            .setDuration(500)
        // Begins after the 220 ms fade-in ends, so the two ALPHA animators on the flash never
        // overlap; it fades from 250 to 750 ms while the scale-up still runs.
        flashHide.startDelay = 250

        // ── Aparicion del logo con un efecto "pop" (scaleX/scaleY con overshoot) ──
        val logoAlpha = ObjectAnimator.ofFloat(logo, View.ALPHA, 0f, 1f)
            .setDuration(400)
        logoAlpha.startDelay = 150
        val logoX = ObjectAnimator.ofFloat(logo, View.SCALE_X, 0.6f, 1f)
            .setDuration(500)
        logoX.startDelay = 150
        logoX.interpolator = OvershootInterpolator(2.2f)
        val logoY = ObjectAnimator.ofFloat(logo, View.SCALE_Y, 0.6f, 1f)
            .setDuration(500)
        logoY.startDelay = 150
        logoY.interpolator = OvershootInterpolator(2.2f)

        // ── Aparicion del texto (titulo y subtitulo, fade-in con slide vertical) ──
        val titAlpha = ObjectAnimator.ofFloat(titulo, View.ALPHA, 0f, 1f)
            .setDuration(400)
        // Text starts at 700 ms, after the logo pop ends at 650 ms (150 delay + 500); the subtitle
        // follows 150 ms later.
        titAlpha.startDelay = 700
        val titTrans = ObjectAnimator.ofFloat(titulo, View.TRANSLATION_Y, 24f, 0f)
            .setDuration(400)
        titTrans.startDelay = 700
        val subAlpha = ObjectAnimator.ofFloat(sub, View.ALPHA, 0f, 1f)
            .setDuration(400)
        subAlpha.startDelay = 850
        val subTrans = ObjectAnimator.ofFloat(sub, View.TRANSLATION_Y, 20f, 0f)
            .setDuration(400)
        subTrans.startDelay = 850

        // Agrupamos todas las animaciones en un AnimatorSet para que corran a la vez
        val set = AnimatorSet()
        // With the start delays, the set ends when the subtitle finishes at 850 + 400 = 1250 ms,
        // so the next screen opens about 1800 ms after start.
        set.playTogether(
            flashAlpha, flashScX, flashScY, flashHide,
            logoAlpha, logoX, logoY,
            titAlpha, titTrans,
            subAlpha, subTrans
        )

        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Cuando termina la animacion, esperamos un poco y saltamos a la siguiente pantalla
                logo.postDelayed({ goNext() }, 550)
            }
        })

        set.start()
    }

    // Decide a donde ir despues del splash
    private fun goNext() {
        // The delayed callback can still run after the activity began finishing, for example on
        // back; this keeps it from opening another screen then.
        if (isFinishing) return
        val destino = if (XtreamPrefs.isLoggedIn(this)) HomeActivity::class.java else LoginActivity::class.java
        startActivity(Intent(this, destino))
        // Finishing removes the splash so back from the next screen does not return here.
        finish()
    }
}
