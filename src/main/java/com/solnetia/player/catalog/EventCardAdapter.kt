/*
 * Shows a fixed list of EventoDto items as event cards sized from the screen width, each with
 * league, team names, a reformatted start time and two team logos loaded through ImageLoader. Card
 * size is worked out once per created holder, while every bind sets text, logos and listeners for
 * the item at that position. A touch click or a D-pad center or Enter release hands the bound
 * event to the onSelected callback.
 */
package com.solnetia.player.catalog

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solnetia.player.R
import com.solnetia.player.data.remote.EventoDto
import com.solnetia.player.util.ImageLoader
import java.text.SimpleDateFormat
import java.util.Locale

class EventCardAdapter(
    private val items: List<EventoDto>,
    private val onSelected: (EventoDto) -> Unit
) : RecyclerView.Adapter<EventCardAdapter.EventViewHolder>() {

    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.eventCardRoot)
        val time: TextView = view.findViewById(R.id.eventTime)
        val league: TextView = view.findViewById(R.id.eventLeague)
        val teams: TextView = view.findViewById(R.id.eventTeams)
        val logoLocal: ImageView = view.findViewById(R.id.eventLogoLocal)
        val logoVisitante: ImageView = view.findViewById(R.id.eventLogoVisitante)
    }

    /**
     * Both formats are shared by every bind; the input pattern must match fecha_hora exactly, or
     * formatTime shows the raw string.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val outputFormat = SimpleDateFormat("dd/MM HH:mm", Locale.getDefault())

    // Crea la tarjeta de evento y calcula su tamaño según el ancho de la pantalla
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_card, parent, false)
        val metrics = parent.resources.displayMetrics
        // cardsPerScreen divide el ancho de pantalla (en dp) para obtener el ancho de la tarjeta
        val density = metrics.density
        val cardsPerScreen = 2.1f
        // For a 1080 px wide screen at density 2.625: 411.4 dp / 2.1 ≈ 195.9 dp, which is inside
        // 170–240, so the card is about 514 px wide.
        val cardWidthDp = (metrics.widthPixels / density / cardsPerScreen).coerceIn(170f, 240f)
        val cardWidthPx = (cardWidthDp * density).toInt()
        // Height is 0.625 of the width, so 195.9 dp gives about 122.4 dp, or 321 px.
        val cardHeightPx = (cardWidthDp * 0.625f * density).toInt()
        val lp = view.layoutParams
        lp.width = cardWidthPx
        lp.height = cardHeightPx
        view.layoutParams = lp
        return EventViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val item = items[position]
        // Toma el evento y muestra su liga, fecha/hora y nombres de equipos
        holder.league.text = item.liga
        holder.teams.text = "${item.equipo_local} vs ${item.equipo_visitante}"
        holder.time.text = formatTime(item.fecha_hora)
        ImageLoader.load(holder.logoLocal, item.logo_local)
        ImageLoader.load(holder.logoVisitante, item.logo_visitante)

        // Al seleccionar un evento, se avisa cuál fue
        holder.root.setOnClickListener { onSelected(item) }
        // Only the key release triggers selection, so one press fires once; returning true
        // consumes it, while other keys pass through for focus navigation.
        holder.root.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) &&
                event.action == KeyEvent.ACTION_UP
            ) {
                onSelected(item)
                true
            } else {
                false
            }
        }
    }

    // Transforma la fecha/hora del evento (formato 2026-07-13 19:40:00)
    // al formato corto y legible de la tarjeta (13/07 19:40)
    private fun formatTime(raw: String): String {
        return try {
            val date = inputFormat.parse(raw)
            // parse may return null, and in that case the raw text is kept too.
            date?.let { outputFormat.format(it) } ?: raw
        } catch (e: Exception) {
            raw
        }
    }
}
