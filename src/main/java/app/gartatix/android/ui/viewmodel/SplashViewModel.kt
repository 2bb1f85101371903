/*
 * Declares nothing; the SplashRepository given to it is not stored.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.SplashRepository

class SplashViewModel(repository: SplashRepository) : ViewModel()
