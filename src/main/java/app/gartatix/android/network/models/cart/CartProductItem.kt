package app.gartatix.android.network.models.cart

import app.gartatix.android.network.models.asyncDashboard.Value

/**
 * One product line of the stored cart; value holds the line's display price.
 */
data class CartProductItem(
    val id: Int = 0,
    val price: String = "",
    var quantity: String = "",
    val points: Int = 0,
    val variationId: String? = null,
    val originalProduct: Value? = null,
    val value: Value? = null
)
