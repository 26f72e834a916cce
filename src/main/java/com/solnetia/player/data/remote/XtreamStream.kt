/*
 * Models one stream entry whose defaults fill any absent field: numbers become 0, required text
 * becomes empty, and optional text becomes null.
 */
package com.solnetia.player.data.remote

 data class XtreamStream(
    val num: Int = 0,
    val name: String = "",
    val stream_id: Int = 0,
    val stream_icon: String? = null,
    val epg_channel_id: String? = null,
    val category_id: String = "",
    val stream_type: String = "",
    val direct_source: String = "",
    val container_extension: String? = null,
    val added: String? = null,
    val rating: String? = null
)
