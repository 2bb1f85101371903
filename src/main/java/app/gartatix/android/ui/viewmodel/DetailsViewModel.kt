/*
 * An empty ViewModel; its DetailsRepository parameter is never stored.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.DetailsRepository

class DetailsViewModel(repository: DetailsRepository) : ViewModel()
