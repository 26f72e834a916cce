/*
 * Handles sign-in before the home screen and offers two routes: typed credentials, or a demo
 * account requested for this device. A login already saved in XtreamPrefs skips the screen
 * entirely. Each route disables its buttons, shows the progress bar and calls repository.login in
 * a main-dispatcher coroutine. That call returns null on success or an error message, and the flow
 * then opens home or shows the message.
 */
package com.solnetia.player

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solnetia.player.data.local.XtreamPrefs
import com.solnetia.player.data.remote.DemoSignup
import com.solnetia.player.data.repository.CatalogRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Pantalla de entrada. Valida usuario y contraseña contra el proveedor antes de
 * dejarte entrar; si son válidos, vas al inicio.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Created only after the saved-login check, so it stays uninitialized when that check sends
     * the user straight home.
     */
    private lateinit var repository: CatalogRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Si ya entraste antes, saltá el login y andá al inicio.
        if (XtreamPrefs.isLoggedIn(this)) {
            // The return skips setContentView and every listener, because goHome already finishes
            // this activity.
            goHome()
            return
        }

        setContentView(R.layout.activity_login)
        repository = CatalogRepository(this)

        val inputUser = findViewById<EditText>(R.id.inputUsername)
        val inputPass = findViewById<EditText>(R.id.inputPassword)
        val errorLabel = findViewById<TextView>(R.id.loginError)
        val progress = findViewById<ProgressBar>(R.id.loginProgress)
        val btnLogin = findViewById<Button>(R.id.btnLogin)
        val btnDemo = findViewById<Button>(R.id.btnDemo)

        // Modo prueba: pide una cuenta demo para este dispositivo y entra directo con ella.
        btnDemo.setOnClickListener {
            errorLabel.visibility = View.GONE
            progress.visibility = View.VISIBLE
            // Both buttons are disabled until the coroutine ends, so a second tap cannot start a
            // parallel request.
            btnLogin.isEnabled = false
            btnDemo.isEnabled = false
            btnDemo.text = getString(R.string.demo_preparing)
            CoroutineScope(Dispatchers.Main).launch {
                // If ANDROID_ID is unavailable, the fixed fallback is sent as the device id.
                val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "sin_id"
                // A failed request becomes a null account, and that case falls through to the
                // generic message below.
                val account = try {
                    DemoSignup.request("lumen_player", deviceId)
                } catch (e: Exception) {
                    null
                }
                val username = account?.username
                val password = account?.password
                // Here error is null both on success and when no credentials came back, so it
                // means nothing by itself.
                val error = if (username != null && password != null) {
                    // Cuenta creada: logueamos con ella.
                    try {
                        repository.login(username, password)
                    } catch (e: Exception) {
                        "No hay conexión. Probá de nuevo."
                    }
                } else {
                    null
                }
                progress.visibility = View.GONE
                btnLogin.isEnabled = true
                btnDemo.isEnabled = true
                btnDemo.text = getString(R.string.btn_demo)
                // The credential check is needed alongside error == null, because a missing
                // account also leaves error null.
                if (username != null && password != null && error == null) goHome()
                else {
                    // The message comes from the first available source: the account's own error,
                    // then the login error, then the generic demo text.
                    errorLabel.text = account?.error ?: error ?: getString(R.string.demo_error_generic)
                    errorLabel.visibility = View.VISIBLE
                }
            }
        }

        btnLogin.setOnClickListener {
            val user = inputUser.text.toString().trim()
            val pass = inputPass.text.toString().trim()

            // Input is trimmed first, so fields that contain only spaces count as empty and no
            // request is made.
            if (user.isEmpty() || pass.isEmpty()) {
                errorLabel.text = getString(R.string.login_empty_error)
                errorLabel.visibility = View.VISIBLE
                return@setOnClickListener
            }

            errorLabel.visibility = View.GONE
            progress.visibility = View.VISIBLE
            btnLogin.isEnabled = false

            // Validar usuario/contraseña contra el proveedor; null significa que entró.
            CoroutineScope(Dispatchers.Main).launch {
                val error = try {
                    repository.login(user, pass)
                } catch (e: Exception) {
                    // Any exception thrown by the call is shown as the network error string rather
                    // than being passed on.
                    getString(R.string.login_network_error)
                }

                progress.visibility = View.GONE
                btnLogin.isEnabled = true

                if (error == null) goHome() else {
                    errorLabel.text = error
                    errorLabel.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun goHome() {
        // Calling finish removes this screen from the back stack, so pressing Back on home does
        // not return here.
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
