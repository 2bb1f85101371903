/*
 * Sends a login through the repository inside viewModelScope and publishes the Resource on
 * loginResponse, whose success value is a string-keyed map. Each call replaces the previous
 * result, and a call still running when the ViewModel is cleared is cancelled.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gartatix.android.network.Resource
import app.gartatix.android.repository.LoginRepository
import kotlinx.coroutines.launch

class LoginViewModel(private val repository: LoginRepository) : ViewModel() {
    private val _loginResponse = MutableLiveData<Resource<Map<String, Any>>>()
    val loginResponse: LiveData<Resource<Map<String, Any>>> get() = _loginResponse

    fun login(url: String, username: String, password: String) = viewModelScope.launch {
        _loginResponse.value = repository.login(url, username, password)
    }
}
