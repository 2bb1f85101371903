/*
 * An empty ViewModel; the MyOrdersRepository passed in is not kept.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.MyOrdersRepository

class MyOrdersViewModel(repository: MyOrdersRepository) : ViewModel()
