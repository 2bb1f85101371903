/*
 * Declares nothing; the FieldEditorRepository it receives is not kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.FieldEditorRepository

class FieldEditorViewModel(repository: FieldEditorRepository) : ViewModel()
