/*
 * Gives every repository safeApiCall, which runs the call on Dispatchers.IO and turns its result,
 * or any thrown Exception, into a Resource.
 */
package app.gartatix.android.base

import app.gartatix.android.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base of all repositories: runs an API call off the main thread and wraps its result.
 */
abstract class BaseRepository {
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): Resource<T> = withContext(Dispatchers.IO) {
        try {
            Resource.Success(apiCall())
        } catch (e: Exception) {
            Resource.Failure(e.message)
        }
    }
}
