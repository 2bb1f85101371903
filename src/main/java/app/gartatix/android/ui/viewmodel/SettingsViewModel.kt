/*
 * No state or calls; its SettingsRepository parameter is dropped.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.SettingsRepository

class SettingsViewModel(repository: SettingsRepository) : ViewModel()
