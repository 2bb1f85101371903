/*
 * Sends username and password as a two-key JSON body to the login URL, returning a Resource.
 */
package app.gartatix.android.repository

import app.gartatix.android.base.BaseRepository
import app.gartatix.android.network.ApiInterface

class LoginRepository(private val api: ApiInterface) : BaseRepository() {
    suspend fun login(url: String, username: String, password: String) =
        safeApiCall { api.login(url, mapOf("username" to username, "password" to password)) }
}
