/*
 * An empty ViewModel whose PaymentsRepository argument is never stored.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.PaymentsRepository

class PaymentsViewModel(repository: PaymentsRepository) : ViewModel()
