/*
 * Creates a Gson-converting Retrofit client for any API interface; nothing is cached, so each
 * buildApi call builds a new Retrofit instance with its own client.
 */
package app.gartatix.android.base

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the API clients. Every call names its absolute URL (from the store configuration), so
 * the base URL is only Retrofit's required setting.
 */
class RemoteDataSource {
    fun <Api> buildApi(api: Class<Api>): Api = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(api)

    companion object {
        const val BASE_URL = "http://localhost/"
    }
}
