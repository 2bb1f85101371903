/*
 * POST body for cart verification: a products list of string-to-string maps.
 */
package app.gartatix.android.network.models.cart

data class VerifyCartItems(val products: ArrayList<HashMap<String, String>>)
