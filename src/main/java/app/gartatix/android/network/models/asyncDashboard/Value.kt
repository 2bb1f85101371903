/*
 * Every parameter has a default, so Kotlin gives a no-argument constructor and Gson leaves absent
 * JSON fields at these defaults.
 */
package app.gartatix.android.network.models.asyncDashboard

/**
 * A store product, as the cart keeps it.
 */
data class Value(
    val name: String? = null,
    val price: String? = null,
    val regular_price: String? = null,
    val sale_price: String? = null,
    val on_sale: Boolean = false,
    val virtual: Boolean? = false,
    val meta_data: List<MetaData>? = null,
    val ams_price_to_display: String? = null
) {
    data class MetaData(val key: String? = null, val value: Any? = null)
}
