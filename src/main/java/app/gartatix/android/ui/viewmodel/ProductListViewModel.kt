/*
 * An empty ViewModel; the ProductListRepository it receives is not kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.ProductListRepository

class ProductListViewModel(repository: ProductListRepository) : ViewModel()
