/*
 * Runs the home screen. A horizontal strip of category tabs decides which catalog rows load into a
 * vertical container under a banner. Picking a tab cancels the previous load job and clears the
 * rows and their adapters. A coroutine then fetches data from the repository and passes it to
 * renderRows or renderEvents, which inflate one horizontal card list per row and fill the banner
 * from the first item. Favorites and history reuse the same row builder with data from local
 * stores, and a card tap branches on its media kind into a detail screen, the player or the
 * browser. On create the screen also checks in the background for a pending announcement and a
 * newer release, and every resume sends the user to login when no session is stored.
 */
package com.solnetia.player

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solnetia.player.catalog.CatalogTab
import com.solnetia.player.catalog.CategoryTabAdapter
import com.solnetia.player.catalog.EventCardAdapter
import com.solnetia.player.data.local.FavoritesStore
import com.solnetia.player.data.local.HistoryStore
import com.solnetia.player.data.local.XtreamPrefs
import com.solnetia.player.data.remote.ApkInstaller
import com.solnetia.player.data.remote.EventoDto
import com.solnetia.player.data.remote.PublicacionesChecker
import com.solnetia.player.data.remote.UpdateChecker
import com.solnetia.player.data.remote.isNewerVersion
import com.solnetia.player.data.repository.CatalogRepository
import com.solnetia.player.data.repository.CatalogRow
import com.solnetia.player.util.ImageLoader

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Pantalla de inicio con tabs (VIVO / EVENTO / CINEMA / SERIE / NIÑOS / ANIME / ESPECIAL / COMPRAR).
 * Cada tab carga sus propias filas desde [CatalogRepository].
 */
class HomeActivity : AppCompatActivity() {

    private lateinit var tabsRecycler: RecyclerView
    /**
     * Container holding one inflated item_row per rendered row; it is emptied by clearRows before
     * every render, so rows never pile up across tabs.
     */
    private lateinit var dynamicRows: LinearLayout
    /**
     * Shown when a tab load starts and hidden either by the load coroutine's last line or by
     * showFavorites/showHistory when they cancel that load.
     */
    lateinit var loadingIndicator: ProgressBar
    private lateinit var emptyState: TextView

    /**
     * Created in onCreate and readable from outside but only assignable here; reading it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var repository: CatalogRepository
        private set

    /**
     * Card adapters of the rows currently on screen, kept so a favorite toggle can rebind them;
     * cleared together with the row views so it never refers to removed lists.
     */
    private val activeAdapters = mutableListOf<MediaCardAdapter>()

    /**
     * Order matters: CategoryTabAdapter reports positions into this list, index 0 is loaded at
     * startup, and the id strings are what onTabSelected switches on.
     */
    private val tabs = listOf(
        CatalogTab("vivo", "VIVO", R.color.red),
        CatalogTab("evento", "EVENTO", R.color.green),
        CatalogTab("cinema", "CINEMA", R.color.violet),
        CatalogTab("serie", "SERIE", R.color.magenta),
        CatalogTab("ninos", "NIÑOS", R.color.amber),
        CatalogTab("anime", "ANIME", R.color.blue),
        CatalogTab("especial", "ESPECIAL", R.color.teal),
        CatalogTab("comprar", "COMPRAR", R.color.cyan),
    )

    /**
     * Coroutine of the latest tab load; cancelling it before any new render stops a slow earlier
     * result from replacing rows drawn afterwards.
     */
    private var loadJob: Job? = null

    /**
     * Both banner images always receive the same URL; only the full-size one is loaded with
     * FIT_CENTER scaling.
     */
    private lateinit var bannerImage: ImageView
    private lateinit var bannerImageFull: ImageView
    private lateinit var bannerTitle: TextView
    private lateinit var bannerSubtitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // Must exist before onTabSelected(0) below, whose coroutine calls into it.
        repository = CatalogRepository(this)

        tabsRecycler = findViewById(R.id.tabsRecycler)
        dynamicRows = findViewById(R.id.dynamicRows)
        loadingIndicator = findViewById(R.id.loadingIndicator)
        emptyState = findViewById(R.id.emptyState)

        bannerImage = findViewById(R.id.bannerImage)
        bannerImageFull = findViewById(R.id.bannerImageFull)

        bannerTitle = findViewById(R.id.bannerTitle)
        bannerSubtitle = findViewById(R.id.bannerSubtitle)
        bannerTitle.text = getString(R.string.banner_default_title)
        bannerSubtitle.text = getString(R.string.banner_default_subtitle)

        tabsRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The adapter passes the tapped position, which onTabSelected uses directly as an index
        // into tabs.
        tabsRecycler.adapter = CategoryTabAdapter(tabs) { index -> onTabSelected(index) }

        // Quick menu buttons
        findViewById<Button>(R.id.btnMisListas).setOnClickListener { openLists() }

        findViewById<Button>(R.id.btnSettings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        findViewById<TextView>(R.id.btnLista).setOnClickListener { openLists() }
        findViewById<TextView>(R.id.btnFavorito).setOnClickListener { showFavorites() }
        findViewById<TextView>(R.id.btnHistorial).setOnClickListener { showHistory() }

        // Runs after all views are bound because it touches dynamicRows, emptyState and
        // loadingIndicator.
        onTabSelected(0) // VIVO

        // Revisa publicaciones pendientes en segundo plano.
        checkPublicaciones()

        // Revisa en segundo plano si hay una versión más nueva y, si la hay, ofrece descargarla e
        // instalarla desde aquí mismo.
        checkForUpdates()

        // Doble "Atrás" para salir: el primer toque muestra un aviso y arma un timer; si llega otro
        // en menos de 2 s, cierra la app. Evita salir por "Atrás" accidental.
        var backPressedOnce = false
        // Registered with this activity as lifecycle owner and enabled from the start, so it
        // intercepts every back press on this screen; backPressedOnce is a local captured by the
        // callback, so it lives only as long as this registration.
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (backPressedOnce) {
                    finish()
                } else {
                    backPressedOnce = true
                    Toast.makeText(this@HomeActivity, "Presiona Atrás de nuevo para salir", Toast.LENGTH_SHORT).show()
                    // Re-arms after 2000 ms on the main looper. Example: back at 0 s shows the
                    // toast, back at 1.5 s finishes; back at 2.5 s instead shows the toast again.
                    android.os.Handler(mainLooper).postDelayed({ backPressedOnce = false }, 2000)
                }
            }
        })
    }

    /** Comprueba la versión publicada. Si es más nueva que "2.13", propone actualizar desde aquí:
     *  descarga la APK (download_android, una ruta relativa al host de la tienda) y abre el
     *  instalador. Cancelar cierra el aviso sin hacer nada. */
    private fun checkForUpdates() {
        lifecycleScope.launch {
            // A null result from the check ends the coroutine silently, with no dialog and no
            // error.
            val info = UpdateChecker.check() ?: return@launch
            val installed = "2.13"
            // The dialog appears only when isNewerVersion reports the published version as newer
            // than the installed string; otherwise nothing is shown.
            if (!isNewerVersion(info.version, installed)) return@launch

            // A blank or null changelog becomes a null message, so the dialog shows only the title
            // and buttons.
            AlertDialog.Builder(this@HomeActivity)
                .setTitle(getString(R.string.update_available, info.version))
                .setMessage(info.changelog.takeIf { !it.isNullOrBlank() })
                .setPositiveButton(getString(R.string.btn_download_update)) { _, _ ->
                    val path = info.download_android
                    // Sin ruta válida (relativa a la raíz del host de la tienda) no hay nada que descargar.
                    if (path.isNullOrBlank() || !path.startsWith("/")) return@setPositiveButton
                    // The path is appended to the store host, and the leading-slash check above
                    // means the two join with a single slash; failures are reported through the
                    // error callback as a separate dialog.
                    lifecycleScope.launch {
                        ApkInstaller.downloadAndInstall(this@HomeActivity, "https://storefront.example" + path) { error ->
                            // Si la descarga o la instalación falla, se muestra el error.
                            AlertDialog.Builder(this@HomeActivity)
                                .setTitle("No se pudo actualizar")
                                .setMessage(error)
                                .setPositiveButton("Cerrar", null)
                                .show()
                        }
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(true)
                .show()
        }
    }

    /** Muestra la publicación pendiente, si la hay. "Entendido" o cerrar el diálogo la marca como
     *  vista. */
    private fun checkPublicaciones() {
        lifecycleScope.launch {
            // Null means there is nothing pending, so no dialog is built.
            val pub = PublicacionesChecker.getPendiente(this@HomeActivity) ?: return@launch

            // Diálogo con el título de la publicación: imagen (si trae una) + mensaje.
            val view = LayoutInflater.from(this@HomeActivity).inflate(R.layout.dialog_publicacion, null)
            val imageView = view.findViewById<ImageView>(R.id.pubImagen)
            view.findViewById<TextView>(R.id.pubMensaje).text = pub.mensaje

            // The image view is hidden when the publication has no image URL, so the layout
            // collapses to the message alone.
            if (!pub.imagen.isNullOrBlank()) {
                imageView.visibility = View.VISIBLE
                ImageLoader.load(imageView, pub.imagen)
            } else {
                imageView.visibility = View.GONE
            }

            // Both "Entendido" and cancelling mark the publication as seen; because
            // setCancelable(true) lets a touch outside or back trigger the cancel listener, every
            // way of closing this dialog records it.
            AlertDialog.Builder(this@HomeActivity)
                .setTitle(pub.titulo)
                .setView(view)
                .setPositiveButton(getString(R.string.pub_entendido)) { _, _ ->
                    PublicacionesChecker.marcarVista(this@HomeActivity, pub.id)
                }
                // Cerrar tocando fuera (o con el botón atrás) también cuenta como "vista".
                .setOnCancelListener {
                    PublicacionesChecker.marcarVista(this@HomeActivity, pub.id)
                }
                .setCancelable(true)
                .show()
        }
    }

    /**
     * Abre la pantalla de listas.
     */
    private fun openLists() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * position must be a valid index into tabs; an out-of-range value throws before anything is
     * cleared.
     */
    private fun onTabSelected(position: Int) {
        val tab = tabs[position]
        loadJob?.cancel()
        clearRows()
        // Stays visible until the coroutine's last line, or until showFavorites/showHistory hide
        // it after cancelling.
        loadingIndicator.visibility = View.VISIBLE

        loadJob = lifecycleScope.launch {
            // "serie" wraps the whole series list into one row titled "Series", and an empty list
            // becomes no rows, so renderRows shows the empty-catalog message.
            when (tab.id) {
                "cinema" -> renderRows(repository.getCinemaRows())
                "serie" -> {
                    val series = repository.getSeriesList()
                    renderRows(if (series.isEmpty()) emptyList() else listOf(CatalogRow("Series", series)))
                }
                "evento" -> renderEvents(repository.getEventos())
                "vivo" -> renderRows(repository.getVivoRows())
                "especial", "ninos", "anime" ->
                    renderRows(repository.getThemedRows { name ->
                        when (tab.id) {
                            "anime" -> repository.isAnimeCategoryName(name)
                            "ninos" -> repository.isKidsCategoryName(name)
                            else -> repository.isEspecialCategoryName(name)
                        }
                    })

                "comprar" -> {
                    // Acceso a la tienda web — se abre en el navegador.
                    val storeItem = MediaEntry(
                        "Abrir tienda storefront.example",
                        "Se abre en tu navegador",
                        "https://storefront.example/apps.php",
                        "comprar_link",
                        kind = MediaKind.LINK,
                    )
                    // COMPRAR builds its single link card locally with no network call; its LINK
                    // kind routes a tap to the browser in onMediaSelected.
                    renderRows(listOf(CatalogRow("Tienda", listOf(storeItem))))
                }
                else -> Unit
            }
            // Skipped when the job is cancelled at a suspension point, which is why other views
            // that cancel loadJob hide the indicator themselves.
            loadingIndicator.visibility = View.GONE
        }
    }

    /**
     * Resets the content area to blank: the views go, the adapter list is emptied, and the
     * empty-state text is hidden until a caller shows it again.
     */
    private fun clearRows() {
        dynamicRows.removeAllViews()
        activeAdapters.clear()
        emptyState.visibility = View.GONE
    }

    /**
     * Skips empty rows and takes the banner from the first item of the first non-empty row.
     * Example: rows A (empty), B (x, y), C (z) produce two row views, B and C, with the banner
     * from x; if every row is empty, or the list is, the empty-catalog message appears instead.
     */
    fun renderRows(rows: List<CatalogRow>) {
        clearRows()
        var bannerSet = false
        for (row in rows) {
            if (row.items.isEmpty()) continue
            addMediaRow(row.title, row.items)
            if (!bannerSet) {
                updateBannerFrom(row.items.first())
                bannerSet = true
            }
        }
        if (!bannerSet) {
            emptyState.text = getString(R.string.empty_catalog)
            emptyState.visibility = View.VISIBLE
        }
    }

    /**
     * Builds one titled horizontal card list; tapping the title opens the full grid of that row.
     */
    private fun addMediaRow(title: String, items: List<MediaEntry>) {
        val inflater = LayoutInflater.from(this)
        val row = inflater.inflate(R.layout.item_row, dynamicRows, false)
        val titleView = row.findViewById<TextView>(R.id.rowTitle)
        // The " ›" suffix marks the title as tappable, and making it focusable lets it be reached
        // without touch.
        titleView.text = "$title  ›"
        titleView.isFocusable = true
        titleView.setOnClickListener {
            // Title and items reach the grid screen through CategoryGridActivity's class-level
            // properties rather than the Intent, so they must be set before startActivity.
            CategoryGridActivity.categoryTitle = title
            CategoryGridActivity.categoryItems = items
            startActivity(Intent(this, CategoryGridActivity::class.java))
        }

        val recycler = row.findViewById<RecyclerView>(R.id.rowRecycler)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // isFavorite queries FavoritesStore on every bind, so notifyDataSetChanged after a toggle
        // is enough to refresh the favorite state of the cards.
        val adapter = MediaCardAdapter(
            items = items,
            onSelected = { onMediaSelected(it) },
            onLongPress = { onCardLongPress(it) },
            isFavorite = { FavoritesStore.isFavorite(this, it.id) },
        )
        recycler.adapter = adapter
        activeAdapters.add(adapter)
        dynamicRows.addView(row)
    }

    /**
     * Shows all events in a single row with EventCardAdapter; that adapter is not added to
     * activeAdapters, so favorite toggles never rebind it.
     */
    fun renderEvents(events: List<EventoDto>) {
        clearRows()
        if (events.isEmpty()) {
            emptyState.text = getString(R.string.empty_catalog)
            emptyState.visibility = View.VISIBLE
            return
        }
        // Una fila horizontal de eventos (mismo item_row que las demás filas); al tocar uno se
        // abre un diálogo con sus canales sugeridos.
        val inflater = LayoutInflater.from(this)
        val row = inflater.inflate(R.layout.item_row, dynamicRows, false)
        row.findViewById<TextView>(R.id.rowTitle).text = getString(R.string.upcoming_matches)
        val recycler = row.findViewById<RecyclerView>(R.id.rowRecycler)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = EventCardAdapter(events) { onEventSelected(it) }
        dynamicRows.addView(row)

        // events is non-empty here because of the early return, so first() cannot throw; the
        // banner uses the first event's name, league and league logo.
        bannerTitle.text = events.first().evento
        bannerSubtitle.text = events.first().liga
        ImageLoader.load(bannerImage, events.first().liga_logo)
        ImageLoader.load(bannerImageFull, events.first().liga_logo, scaleType = ImageView.ScaleType.FIT_CENTER)
    }

    /**
     * A null entry restores the default texts and passes null to both image loads; the callers in
     * this class pass the first item of a non-empty list.
     */
    private fun updateBannerFrom(entry: MediaEntry?) {
        if (entry == null) {
            bannerTitle.text = getString(R.string.banner_default_title)
            bannerSubtitle.text = getString(R.string.banner_default_subtitle)
            ImageLoader.load(bannerImage, null)
            ImageLoader.load(bannerImageFull, null)
            return
        }
        bannerTitle.text = entry.title
        bannerSubtitle.text = entry.subtitle
        ImageLoader.load(bannerImage, entry.imageUrl)
        ImageLoader.load(bannerImageFull, entry.imageUrl, scaleType = ImageView.ScaleType.FIT_CENTER)
    }

    /**
     * Replaces whatever tab was showing with one favorites row, taking the banner from the first
     * favorite, or shows the empty-favorites message when the store has none.
     */
    private fun showFavorites() {
        loadJob?.cancel()
        // Cancelling the tab load keeps a pending result from replacing the favorites row after it
        // is drawn; a cancelled load leaves its indicator to be hidden here.
        loadingIndicator.visibility = View.GONE
        val favorites = FavoritesStore.getAll(this)
        clearRows()
        if (favorites.isEmpty()) {
            emptyState.text = getString(R.string.empty_favorites)
            emptyState.visibility = View.VISIBLE
            return
        }
        addMediaRow(getString(R.string.favorites_row_title), favorites)
        updateBannerFrom(favorites.first())
    }

    /**
     * Same flow as showFavorites but fed from HistoryStore, so the row and banner follow the order
     * in which that store returns entries.
     */
    private fun showHistory() {
        loadJob?.cancel()
        loadingIndicator.visibility = View.GONE
        val history = HistoryStore.getAll(this)
        clearRows()
        if (history.isEmpty()) {
            emptyState.text = getString(R.string.empty_history)
            emptyState.visibility = View.VISIBLE
            return
        }
        addMediaRow(getString(R.string.history_row_title), history)
        updateBannerFrom(history.first())
    }

    /**
     * Branches on the card kind: series and movies open their detail screens, links open the
     * browser, and only the remaining kinds are added to history before going straight to the
     * player.
     */
    private fun onMediaSelected(entry: MediaEntry) {
        when (entry.kind) {
            MediaKind.SERIES -> {
                val intent = Intent(this, SeriesDetailActivity::class.java).apply {
                    putExtra("extra_series_id", entry.id)
                    putExtra("extra_series_title", entry.title)
                }
                startActivity(intent)
            }
            MediaKind.MOVIE -> {
                // La película abre su ficha de detalle antes de reproducir.
                val intent = Intent(this, MovieDetailActivity::class.java).apply {
                    putExtra("extra_title", entry.title)
                    putExtra("extra_uri", entry.uri)
                    putExtra("extra_image_url", entry.imageUrl)
                }
                startActivity(intent)
            }
            MediaKind.LINK -> {
                // No es un flujo de video sino un enlace externo (ej. la "Tienda" del tab COMPRAR):
                // se abre en el navegador.
                try {
                    // ACTION_VIEW throws when no app can handle the URI; the catch turns that into
                    // a toast instead of a crash.
                    startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(entry.uri)))
                } catch (e: Exception) {
                    Toast.makeText(this, "No se pudo abrir el navegador.", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Resto: se registra en el historial y va directo al reproductor.
                HistoryStore.addPlayed(this, entry)
                val intent = Intent(this, PlayerActivity::class.java).apply {
                    putExtra("extra_title", entry.title)
                    putExtra("extra_uri", entry.uri)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Tap en una card de EVENTO (partido): muestra un diálogo con los datos del partido y un botón
     * por cada canal sugerido; al tocar uno se resuelve el canal y se abre en el reproductor.
     */
    private fun onEventSelected(event: EventoDto): Boolean {
        // px converts dp to pixels with the screen density, truncating: at density 2.0, px(24) is
        // 48 and px(10) is 20. The method always returns true.
        val density = resources.displayMetrics.density
        fun px(dp: Int) = (dp * density).toInt()

        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(px(24), px(16), px(24), px(8))
        }

        // Cabecera del partido dentro del propio diálogo (título = liga/competición).
        container.addView(TextView(this).apply {
            // Falls back to the sport when the league is blank, the same rule the dialog title
            // uses.
            text = "${event.equipo_local} vs ${event.equipo_visitante}\n${event.liga.ifBlank { event.deporte }} · ${event.fecha_hora}"
            setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.text_main))
            textSize = 15f
            setPadding(0, 0, 0, px(16))
        })

        // With no suggested channels the dialog shows a note instead of buttons, leaving only
        // "Cerrar" to act on.
        if (event.canales.isEmpty()) {
            container.addView(TextView(this).apply {
                text = "Todavía no encontramos un canal en vivo para este partido en tu catálogo."
                setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.text_dim))
                textSize = 12f
            })
        } else {
            container.addView(TextView(this).apply {
                text = "Puede estar transmitiéndose en:"
                setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.text_dim))
                textSize = 12f
                setPadding(0, 0, 0, px(10))
            })
            for (canal in event.canales) {
                val btn = Button(this).apply {
                    text = canal.nombre
                    isAllCaps = false
                    setBackgroundResource(R.drawable.card_selector)
                    setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.text_main))
                    setPadding(px(16), px(10), px(16), px(10))
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { bottomMargin = px(10) }
                    setOnClickListener {
                        // Disabled during resolution so repeated taps cannot start several lookups
                        // at once, and enabled again after the suspend call whatever its result.
                        isEnabled = false
                        lifecycleScope.launch {
                            val entry = repository.resolveCanalEvento(canal.id)
                            isEnabled = true
                            if (entry != null) {
                                // A resolved channel is recorded in history before the player
                                // opens, the same as direct plays in onMediaSelected; a null
                                // result only shows a toast.
                                HistoryStore.addPlayed(this@HomeActivity, entry)
                                startActivity(Intent(this@HomeActivity, PlayerActivity::class.java).apply {
                                    putExtra("extra_title", entry.title)
                                    putExtra("extra_uri", entry.uri)
                                })
                            } else {
                                Toast.makeText(this@HomeActivity, "No se pudo abrir ese canal ahora mismo.", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                container.addView(btn)
            }
        }

        // Opening a channel does not dismiss this dialog; it closes only through "Cerrar" or
        // cancelling.
        android.app.AlertDialog.Builder(this)
            .setTitle(event.liga.ifBlank { event.deporte })
            .setView(container)
            .setNegativeButton("Cerrar", null)
            .show()
        return true
    }

    /**
     * Returns false, leaving the long press unhandled, for cards without an id and for links, so
     * those can never become favorites.
     */
    private fun onCardLongPress(entry: MediaEntry): Boolean {
        if (entry.id.isBlank() || entry.kind == MediaKind.LINK) return false
        val added = FavoritesStore.toggle(this, entry)
        Toast.makeText(this, if (added) R.string.added_to_favorites else R.string.removed_from_favorites, Toast.LENGTH_SHORT).show()
        // Rebinds every visible row, because the same entry can appear in several rows and each
        // reads its favorite state afresh.
        activeAdapters.forEach { it.notifyDataSetChanged() }
        return true
    }

    /**
     * Runs on every return to the foreground, including right after onCreate; without a stored
     * login it opens LoginActivity and finishes this screen, even after onCreate has already
     * started its loads and checks.
     */
    override fun onResume() {
        super.onResume()
        if (!XtreamPrefs.isLoggedIn(this)) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}
