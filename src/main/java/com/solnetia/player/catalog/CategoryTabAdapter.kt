package com.solnetia.player.catalog

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solnetia.player.R

class CategoryTabAdapter(
    private val tabs: List<CatalogTab>,
    private val onSelected: (Int) -> Unit
) : RecyclerView.Adapter<CategoryTabAdapter.TabViewHolder>() {

    /**
     * Starts at 0, so the first tab looks selected before any click or setSelected call.
     */
    private var selectedPosition = 0

    class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.tabRoot)
        val dot: View = view.findViewById(R.id.tabDot)
        val label: TextView = view.findViewById(R.id.tabLabel)
    }

    // Crea cada pestaña con su layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TabViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tab, parent, false))

    override fun getItemCount() = tabs.size

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val tab = tabs[position]
        // Nombre de la pestaña
        holder.label.text = tab.label
        // Color del puntito de la pestaña
        holder.dot.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(holder.itemView.context, tab.colorRes)
        )

        // Si esta pestaña esta seleccionada se ve mas grande y nitida; si no, mas tenue
        val isSelected = position == selectedPosition
        holder.root.isSelected = isSelected
        holder.label.alpha = if (isSelected) 1f else 0.7f
        holder.label.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isSelected) 14f else 13f)

        // Al subir desde una pestaña, el foco pasa al botón de ajustes
        holder.root.nextFocusUpId = R.id.btnSettings

        // Al pulsar, se vuelve a pintar la vieja (deseleccionada) y la nueva (seleccionada),
        // y se avisa qué pestaña se abrió
        holder.root.setOnClickListener {
            // The old position is repainted too so only one tab looks selected; clicking the
            // current tab just rebinds it and still calls onSelected.
            val previous = selectedPosition
            selectedPosition = position
            notifyItemChanged(previous)
            notifyItemChanged(position)
            onSelected(position)
        }
    }

    /**
     * Selection from outside: repaints the same way as a click but never calls onSelected, so the
     * caller is not notified back.
     */
    fun setSelected(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }
}
