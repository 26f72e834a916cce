/*
 * Binds a fixed list of MediaEntry values to card views in a RecyclerView. onCreateViewHolder
 * sizes each inflated card from the screen width and rounds its image corners, so every holder has
 * the same size. onBindViewHolder fills the text, image and favorite badge for the item at a
 * position. It also routes touch clicks, long presses and D-pad center or Enter key releases to
 * the caller's callbacks.
 */
package com.solnetia.player

import android.graphics.Outline
import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solnetia.player.util.ImageLoader

class MediaCardAdapter(
    private val items: List<MediaEntry>,
    private val onSelected: (MediaEntry) -> Unit,
    private val onLongPress: ((MediaEntry) -> Boolean)? = null,
    private val isFavorite: ((MediaEntry) -> Boolean)? = null
) : RecyclerView.Adapter<MediaCardAdapter.CardViewHolder>() {

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.cardTitle)
        val subtitle: TextView = view.findViewById(R.id.cardSubtitle)
        val root: View = view.findViewById(R.id.cardRoot)
        val image: ImageView = view.findViewById(R.id.cardImage)
        val favoriteBadge: ImageView = view.findViewById(R.id.cardFavoriteBadge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        // Responsive card width: show ~2.3 cards in viewport.
        val dpScale = parent.resources.displayMetrics.density
        val screenWidthDp = parent.resources.displayMetrics.widthPixels / dpScale
        // Width in dp is the screen width divided by 2.3, clamped to 160–220; a 411 dp wide screen
        // gives about 178.7 dp, while a 960 dp screen gives 417 and is clamped to 220.
        val responsiveCardWidth = (screenWidthDp / 2.3f).coerceIn(160f, 220f)
        val widthPx = (responsiveCardWidth * dpScale).toInt()
        view.layoutParams = view.layoutParams.also {
            it.width = widthPx
            // Height keeps a 13:22 ratio to the width, so a 220 dp card is 130 dp tall.
            it.height = (responsiveCardWidth * (13f / 22f) * dpScale).toInt()
        }
        val img = view.findViewById<ImageView>(R.id.cardImage)
        img.clipToOutline = true
        img.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                val r = (13f * v.resources.displayMetrics.density)
                // The radius works out to 13 dp / 3, about 4.33 dp, and the rectangle is taken
                // from the view's size at each outline request.
                outline.setRoundRect(Rect(0, 0, v.width, v.height), r / 3f)
            }
        }
        return CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.subtitle.text = item.subtitle
        ImageLoader.load(holder.image, item.imageUrl)
        // Without an isFavorite callback the badge stays hidden.
        val fav = isFavorite?.invoke(item) ?: false
        holder.favoriteBadge.visibility = if (fav) View.VISIBLE else View.GONE
        // Listeners are set again on every bind, replacing those left from the item the recycled
        // holder showed before.
        holder.root.setOnClickListener { onSelected(item) }
        // Without onLongPress the long click returns false and is not consumed.
        holder.root.setOnLongClickListener { onLongPress?.invoke(item) ?: false }
        // Only the key-up of D-pad center or Enter selects, so one press fires onSelected once;
        // any other key or action returns false and passes on.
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

    override fun getItemCount(): Int = items.size
}
