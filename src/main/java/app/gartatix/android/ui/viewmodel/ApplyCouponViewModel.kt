/*
 * Looks up one coupon code per getCoupon call. A coroutine in viewModelScope awaits the repository
 * and publishes the Resource on coupon, replacing the previous lookup's result. A lookup still
 * running when the ViewModel is cleared is cancelled.
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gartatix.android.network.Resource
import app.gartatix.android.network.models.shipping.Coupons
import app.gartatix.android.repository.ApplyCouponRepository
import kotlinx.coroutines.launch

class ApplyCouponViewModel(private val repository: ApplyCouponRepository) : ViewModel() {
    private val _coupon = MutableLiveData<Resource<Coupons>>()
    val coupon: LiveData<Resource<Coupons>> get() = _coupon

    fun getCoupon(url: String, code: String) = viewModelScope.launch {
        _coupon.value = repository.getCoupon(url, code)
    }
}
