/*
 * An empty ViewModel; the ShippingRepository it gets is not kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.ShippingRepository

class ShippingViewModel(repository: ShippingRepository) : ViewModel()
