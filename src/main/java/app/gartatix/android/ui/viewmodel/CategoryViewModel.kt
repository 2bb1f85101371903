/*
 * Declares no members; its CategoryRepository argument is not stored.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.CategoryRepository

class CategoryViewModel(repository: CategoryRepository) : ViewModel()
