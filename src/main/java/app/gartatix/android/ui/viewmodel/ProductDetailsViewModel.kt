/*
 * No state or calls; the ProductDetailsRepository is not stored.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.ProductDetailsRepository

class ProductDetailsViewModel(repository: ProductDetailsRepository) : ViewModel()
