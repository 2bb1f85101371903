/*
 * An empty ViewModel; its WebviewRepository argument is never kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.WebviewRepository

class WebViewModel(repository: WebviewRepository) : ViewModel()
