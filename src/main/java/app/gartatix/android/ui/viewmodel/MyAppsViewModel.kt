/*
 * Declares no state; its MyAppsRepository parameter is never stored.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.MyAppsRepository

class MyAppsViewModel(repository: MyAppsRepository) : ViewModel()
