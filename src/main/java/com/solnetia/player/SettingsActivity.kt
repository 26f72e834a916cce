/*
 * Builds the settings screen. It loads stored credentials and preferences into the views and
 * writes each switch change back to AppPrefs. It also offers logout, a parental PIN flow and a
 * manual update check. The parental switch goes through showPinDialog, whose callbacks either
 * commit the change or flip the switch back. The check button fills updateDownloadUrl from
 * UpdateChecker and the download button passes it to ApkInstaller, so a download is only possible
 * after a check reports a newer version.
 */
package com.solnetia.player

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.solnetia.player.data.local.AppPrefs
import com.solnetia.player.data.local.XtreamPrefs
import com.solnetia.player.data.remote.ApkInstaller
import com.solnetia.player.data.remote.UpdateChecker
import com.solnetia.player.data.remote.isNewerVersion
import com.solnetia.player.data.repository.CatalogRepository

import kotlinx.coroutines.launch

/**
 * Pantalla Ajustes.
 * Permite ver el usuario conectado, cerrar sesion (vuelve al login), las
 * preferencias (subtitulos, autoplay siguiente episodio, control parental,
 * descargas solo por Wi-Fi) y buscar actualizaciones.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var repository: CatalogRepository
    /**
     * Stays null until a check reports a newer version with an Android link; the download button
     * returns early while it is null.
     */
    private var updateDownloadUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        repository = CatalogRepository(this)

        findViewById<View>(R.id.btnBackSettings).setOnClickListener { finish() }

        val credentials = XtreamPrefs.get(this)
        // Only the first element of the stored credentials is shown; with nothing stored the label
        // shows a dash.
        val username = credentials?.first ?: "—"
        findViewById<TextView>(R.id.settingsUsername).text = getString(R.string.settings_user) + ": " + username

        findViewById<View>(R.id.btnLogoutSettings).setOnClickListener {
            // The session is cleared before the login screen starts, and finish removes this
            // screen so Back cannot return to it.
            repository.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        val switchSubs = findViewById<Switch>(R.id.switchSubtitles)
        // The stored value is applied before the listener is attached, so this first assignment
        // does not write the preference back.
        switchSubs.isChecked = AppPrefs.getSubtitlesDefault(this)
        switchSubs.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setSubtitlesDefault(this, isChecked)
        }

        val switchAutoplay = findViewById<Switch>(R.id.switchAutoplay)
        switchAutoplay.isChecked = AppPrefs.getAutoplayNext(this)
        switchAutoplay.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setAutoplayNext(this, isChecked)
        }

        val switchParental = findViewById<Switch>(R.id.switchParental)
        switchParental.isChecked = AppPrefs.getParentalEnabled(this)
        switchParental.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked == AppPrefs.getParentalEnabled(this)) return@setOnCheckedChangeListener
            if (isChecked) {
                // Enabling takes effect only for a PIN of exactly 4 characters, which is stored
                // before the flag is set; any other entry leaves parental control off and unchecks
                // the switch.
                showPinDialog(getString(R.string.parental_enable_title), getString(R.string.parental_enable_msg),
                    onConfirm = { pin ->
                        if (pin.length == 4) { AppPrefs.setParentalPin(this, pin); AppPrefs.setParentalEnabled(this, true); true } else false
                    },
                    onCancelOrFail = { switchParental.isChecked = false }
                )
            } else {
                // Disabling needs the stored PIN; a wrong entry keeps the flag on and checks the
                // switch again.
                showPinDialog(getString(R.string.parental_disable_title), getString(R.string.parental_disable_msg),
                    onConfirm = { pin ->
                        if (AppPrefs.verifyParentalPin(this, pin)) { AppPrefs.setParentalEnabled(this, false); true } else false
                    },
                    onCancelOrFail = { switchParental.isChecked = true }
                )
            }
        }

        val switchWifiOnly = findViewById<Switch>(R.id.switchWifiOnly)
        switchWifiOnly.isChecked = AppPrefs.getWifiOnlyDownloads(this)
        switchWifiOnly.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setWifiOnlyDownloads(this, isChecked)
        }

        // Seccion "Acerca de" con la version instalada.
        val installedVersion = "2.13"
        // The same installedVersion string feeds both labels and the update comparison below.
        findViewById<TextView>(R.id.settingsVersion).text =
            getString(R.string.settings_installed_version) + ": v$installedVersion"
        findViewById<TextView>(R.id.settingsAboutVersion).text = "v$installedVersion"

        // Busqueda manual de actualizacion en el servidor.
        val btnCheckUpdate = findViewById<Button>(R.id.btnCheckUpdate)
        val updateProgress = findViewById<ProgressBar>(R.id.updateProgress)
        val updateMessage = findViewById<TextView>(R.id.updateMessage)
        val btnDownloadUpdate = findViewById<Button>(R.id.btnDownloadUpdate)

        btnCheckUpdate.setOnClickListener {
            // The button stays disabled during the request so a second tap cannot start a parallel
            // check, and earlier results are hidden.
            updateProgress.visibility = View.VISIBLE
            updateMessage.visibility = View.GONE
            btnDownloadUpdate.visibility = View.GONE
            btnCheckUpdate.isEnabled = false
            lifecycleScope.launch {
                // Any exception from the check is treated like a missing result and shown as the
                // failure message.
                val info = try { UpdateChecker.check() } catch (e: Exception) { null }
                updateProgress.visibility = View.GONE
                btnCheckUpdate.isEnabled = true
                updateMessage.visibility = View.VISIBLE
                if (info == null) {
                    updateMessage.text = getString(R.string.update_check_failed)
                    return@launch
                }
                // When the server version counts as newer, the changelog is appended; if no
                // Android link is given, the message appears but the download button stays hidden.
                if (isNewerVersion(info.version, installedVersion)) {
                    updateMessage.text = getString(R.string.update_available, info.version) +
                        (if (info.changelog.isNotBlank()) "\n${info.changelog}" else "")
                    updateDownloadUrl = info.download_android
                    if (updateDownloadUrl != null) btnDownloadUpdate.visibility = View.VISIBLE
                } else {
                    updateMessage.text = getString(R.string.update_none, installedVersion)
                }
            }
        }
        btnDownloadUpdate.setOnClickListener {
            val url = updateDownloadUrl ?: return@setOnClickListener
            // Las rutas relativas se resuelven contra el servidor de descargas.
            val fullUrl = if (url.startsWith("http")) url else "https://downloads.example$url"
            btnDownloadUpdate.isEnabled = false
            updateMessage.text = getString(R.string.downloading_update)
            lifecycleScope.launch {
                // The callback receives an error message; it re-enables the button so the user can
                // retry, and shows the error both inline and in a dialog.
                ApkInstaller.downloadAndInstall(this@SettingsActivity, fullUrl) { error ->
                    btnDownloadUpdate.isEnabled = true
                    updateMessage.text = error
                    androidx.appcompat.app.AlertDialog.Builder(this@SettingsActivity)
                        .setTitle("No se pudo actualizar")
                        .setMessage(error)
                        .setPositiveButton("Cerrar", null)
                        .show()
                }
            }
        }
    }

    /** Dialogo simple para PIN de 4 digitos (crear/confirmar). */
    private fun showPinDialog(title: String, message: String, onConfirm: (String) -> Boolean, onCancelOrFail: () -> Unit) {
        // The password variation masks the digits; length is not limited here, so the 4-digit rule
        // lives in the callers' onConfirm.
        val input = EditText(this).apply {
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = getString(R.string.parental_pin_hint)
        }
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                val pin = input.text.toString().trim()
                if (!onConfirm(pin)) {
                    // A rejected PIN gets the invalid toast when its length is not 4, otherwise
                    // the wrong-PIN toast. For example, 12 gives invalid, while a non-matching
                    // 1234 on disable gives wrong.
                    Toast.makeText(this, if (pin.length != 4) R.string.parental_pin_invalid else R.string.parental_pin_wrong, Toast.LENGTH_SHORT).show()
                    onCancelOrFail()
                }
            }
            .setNegativeButton("Cancelar") { _, _ -> onCancelOrFail() }
            .setOnCancelListener { onCancelOrFail() }
            .show()
    }
}
