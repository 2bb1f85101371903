/*
 * Backs RewardsFragment with two independent requests, the store's points settings and the
 * customer's points. Each is launched in viewModelScope and stored as a Resource in its own
 * LiveData. Neither request waits for the other. The fragment combines them once both have
 * succeeded, reading the balance from the map's "points" entry.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gartatix.android.network.Resource
import app.gartatix.android.network.models.rewards.RewardsData
import app.gartatix.android.repository.RewardsRepository
import kotlinx.coroutines.launch

class RewardsViewModel(private val repository: RewardsRepository) : ViewModel() {
    private val _rewardsData = MutableLiveData<Resource<RewardsData>>()
    val rewardsData: LiveData<Resource<RewardsData>> get() = _rewardsData

    private val _customerPoints = MutableLiveData<Resource<Map<String, Any>>>()
    val customerPoints: LiveData<Resource<Map<String, Any>>> get() = _customerPoints

    fun getPointsAndRewards(url: String) = viewModelScope.launch {
        _rewardsData.value = repository.getPointsAndRewards(url)
    }

    fun getCustomerPoints(url: String, customerId: String) = viewModelScope.launch {
        _customerPoints.value = repository.getCustomerPoints(url, customerId)
    }
}
