/*
 * An empty ViewModel; the ForgotPasswordRepository given to it is dropped.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.gartatix.android.repository.ForgotPasswordRepository

class ForgotPasswordViewModel(repository: ForgotPasswordRepository) : ViewModel()
