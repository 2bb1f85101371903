/*
 * Missing keys read as false or null. Writes use apply, so the next read sees the value at once
 * while the disk write finishes in the background. Tests clear the file directly by its FILE name.
 */
package app.gartatix.android.utililty

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences file, which also holds ApiData's stored state.
 */
object Prefs {
    const val FILE = "gartatix"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    fun setBoolean(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

    fun setString(context: Context, key: String, value: String) =
        prefs(context).edit().putString(key, value).apply()
}
