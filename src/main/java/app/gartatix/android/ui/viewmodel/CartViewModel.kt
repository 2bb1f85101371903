/*
 * Holds the cart screen's three network results: the rewards settings, the country list and a
 * verification of the cart's items. Each method launches a coroutine in viewModelScope that awaits
 * the repository and stores the Resource in its own LiveData. The calls are therefore independent,
 * and each result replaces the previous one of its kind. Pending calls are cancelled when the
 * ViewModel is cleared.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gartatix.android.network.Resource
import app.gartatix.android.network.models.cart.VerifyCartItems
import app.gartatix.android.network.models.countries.CountryDataItem
import app.gartatix.android.network.models.rewards.RewardsData
import app.gartatix.android.repository.CartRepository
import kotlinx.coroutines.launch

class CartViewModel(private val repository: CartRepository) : ViewModel() {
    private val _rewardsData = MutableLiveData<Resource<RewardsData>>()
    val rewardsData: LiveData<Resource<RewardsData>> get() = _rewardsData

    private val _countryData = MutableLiveData<Resource<ArrayList<CountryDataItem>>>()
    val countryData: LiveData<Resource<ArrayList<CountryDataItem>>> get() = _countryData

    private val _cartItems = MutableLiveData<Resource<List<Map<String, Any>>>>()
    val cartItems: LiveData<Resource<List<Map<String, Any>>>> get() = _cartItems

    fun getPointsAndRewards(url: String) = viewModelScope.launch {
        _rewardsData.value = repository.getPointsAndRewards(url)
    }

    fun getCountryData(url: String) = viewModelScope.launch {
        _countryData.value = repository.getCountryData(url)
    }

    fun verifyCartItems(items: VerifyCartItems, url: String) = viewModelScope.launch {
        _cartItems.value = repository.verifyCartItems(items, url)
    }
}
