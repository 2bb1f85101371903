/*
 * openLoginScreen only raises the flag. Nothing here clears it or sets loginAction, so both are
 * left to other screens.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProfileSharedViewModel : ViewModel() {
    // Set while the login screen is open over another screen, which it returns to on login.
    var isLoginScreenOpen = false
    val loginAction = MutableLiveData<Boolean>()

    fun openLoginScreen() {
        isLoginScreenOpen = true
    }
}
