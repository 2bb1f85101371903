/*
 * An empty ViewModel whose BillingRepository parameter is never kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.BillingRepository

class BillingViewModel(repository: BillingRepository) : ViewModel()
