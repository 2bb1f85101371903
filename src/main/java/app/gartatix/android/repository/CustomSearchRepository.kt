/*
 * Adds nothing to BaseRepository; it offers only the inherited safeApiCall.
 */
package app.gartatix.android.repository

import app.gartatix.android.base.BaseRepository

class CustomSearchRepository : BaseRepository()
