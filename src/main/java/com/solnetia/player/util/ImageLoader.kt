package com.solnetia.player.util

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.solnetia.player.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Carga imágenes remotas en un ImageView. El url pedido queda en el tag de la vista, así una
 * tarjeta reciclada no recibe la imagen de una carga anterior.
 */
object ImageLoader {

    private val client = OkHttpClient()

    fun load(view: ImageView, url: String?, scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP) {
        view.scaleType = scaleType
        view.tag = url
        view.setImageResource(R.drawable.ic_poster_placeholder)
        if (url.isNullOrBlank()) return
        CoroutineScope(Dispatchers.Main).launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                        if (resp.isSuccessful) resp.body?.byteStream()?.let { BitmapFactory.decodeStream(it) } else null
                    }
                } catch (e: Exception) {
                    null
                }
            }
            // Shown only if no other url was asked for meanwhile; a failed load keeps the placeholder.
            if (view.tag == url && bitmap != null) view.setImageBitmap(bitmap)
        }
    }
}
