/*
 * No members; the PageListRepository it receives is dropped.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.PageListRepository

class PageListViewModel(repository: PageListRepository) : ViewModel()
