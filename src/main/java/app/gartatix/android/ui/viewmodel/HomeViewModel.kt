/*
 * No members; the HomeRepository argument is not stored as a property.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.HomeRepository

class HomeViewModel(repository: HomeRepository) : ViewModel()
