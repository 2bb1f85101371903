/*
 * An empty ViewModel; the MenuRepository it is built with is not kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.MenuRepository

class MenuViewModel(repository: MenuRepository) : ViewModel()
