/*
 * Mutable fields with initializers and a no-argument constructor; Gson sets only the fields
 * present in the JSON.
 */
package app.gartatix.android.network.models.shipping

/**
 * A store coupon: discount_type "percent" or "fixed_cart" with its amount.
 */
class Coupons {
    var code: String? = null
    var amount: String? = null
    var discount_type: String? = null
    var free_shipping: Boolean? = false
}
