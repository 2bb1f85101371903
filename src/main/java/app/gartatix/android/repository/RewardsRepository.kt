/*
 * Fetches the rewards settings and one customer's points, the latter sending customer_id as a
 * query parameter; both come back as a Resource.
 */
package app.gartatix.android.repository

import app.gartatix.android.base.BaseRepository
import app.gartatix.android.network.ApiInterface

class RewardsRepository(private val api: ApiInterface) : BaseRepository() {
    suspend fun getPointsAndRewards(url: String) = safeApiCall { api.getPointsAndRewards(url) }

    suspend fun getCustomerPoints(url: String, customerId: String) =
        safeApiCall { api.getCustomerPoints(url, customerId) }
}
