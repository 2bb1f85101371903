/*
 * Declares no members; the ProfileRepository argument is never kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.ProfileRepository

class ProfileViewModel(repository: ProfileRepository) : ViewModel()
