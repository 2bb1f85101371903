/*
 * An empty ViewModel; the AdditionalFieldRepository it receives is not kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.AdditionalFieldRepository

class AdditionalFieldViewModel(repository: AdditionalFieldRepository) : ViewModel()
