/*
 * Success holds the call's value; Failure only a message, which may be null.
 */
package app.gartatix.android.network

/**
 * The result of an API call: its value, or the error that stopped it.
 */
sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()
    data class Failure(val message: String?) : Resource<Nothing>()
}
