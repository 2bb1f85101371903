/*
 * No state or calls; the given AddressRepository is not stored anywhere.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.AddressRepository

class AddressViewModel(repository: AddressRepository) : ViewModel()
