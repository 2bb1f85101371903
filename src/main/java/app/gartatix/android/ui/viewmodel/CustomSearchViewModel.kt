/*
 * No state or calls; the CustomSearchRepository it gets is not kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.CustomSearchRepository

class CustomSearchViewModel(repository: CustomSearchRepository) : ViewModel()
