/*
 * Declares the store calls as Retrofit suspend functions; each takes its full address through
 * @Url, which replaces the base URL, and getCoupon and getCustomerPoints append their query
 * parameter to it.
 */
package app.gartatix.android.network

import app.gartatix.android.network.models.cart.VerifyCartItems
import app.gartatix.android.network.models.countries.CountryDataItem
import app.gartatix.android.network.models.rewards.RewardsData
import app.gartatix.android.network.models.shipping.Coupons
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The store's API; each URL comes from the store configuration (DefaultData.api_version_info).
 */
interface ApiInterface {
    @GET
    suspend fun getPointsAndRewards(@Url url: String): RewardsData

    @GET
    suspend fun getCountries(@Url url: String): ArrayList<CountryDataItem>

    /**
     * Untyped answers: Gson fills these maps with Strings, Doubles for all numbers, Lists and
     * nested maps.
     */
    @POST
    suspend fun verifyCartItems(@Url url: String, @Body items: VerifyCartItems): List<Map<String, Any>>

    /**
     * Credentials go out as a JSON object body.
     */
    @POST
    suspend fun login(@Url url: String, @Body credentials: Map<String, String>): Map<String, Any>

    @GET
    suspend fun getCoupon(@Url url: String, @Query("code") code: String): Coupons

    @GET
    suspend fun getCustomerPoints(@Url url: String, @Query("customer_id") customerId: String): Map<String, Any>
}
