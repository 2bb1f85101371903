/*
 * An empty ViewModel; the CustomPageRepository passed in is dropped.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.CustomPageRepository

class CustomPageViewModel(repository: CustomPageRepository) : ViewModel()
