/*
 * Fetches a coupon by code from the given URL; failures return as Resource.Failure through
 * safeApiCall.
 */
package app.gartatix.android.repository

import app.gartatix.android.base.BaseRepository
import app.gartatix.android.network.ApiInterface

class ApplyCouponRepository(private val api: ApiInterface) : BaseRepository() {
    suspend fun getCoupon(url: String, code: String) = safeApiCall { api.getCoupon(url, code) }
}
