/*
 * An empty ViewModel; its ProductCategoryRepository parameter is dropped.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.ProductCategoryRepository

class ProductCategoryViewModel(repository: ProductCategoryRepository) : ViewModel()
