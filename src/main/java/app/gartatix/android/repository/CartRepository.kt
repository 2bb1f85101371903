/*
 * Wraps the rewards settings, country list and cart verification calls in safeApiCall, so each
 * returns a Resource. verifyCartItems takes the items first, the reverse of ApiInterface's
 * parameter order.
 */
package app.gartatix.android.repository

import app.gartatix.android.base.BaseRepository
import app.gartatix.android.network.ApiInterface
import app.gartatix.android.network.models.cart.VerifyCartItems

class CartRepository(private val api: ApiInterface) : BaseRepository() {
    suspend fun getPointsAndRewards(url: String) = safeApiCall { api.getPointsAndRewards(url) }

    suspend fun getCountryData(url: String) = safeApiCall { api.getCountries(url) }

    suspend fun verifyCartItems(items: VerifyCartItems, url: String) = safeApiCall { api.verifyCartItems(url, items) }
}
