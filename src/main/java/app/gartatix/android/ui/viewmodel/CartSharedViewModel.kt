/*
 * There is one instance per activity (RewardsFragment takes it with activityViewModels), so a
 * value set by one screen reaches the observers on the other screens. Discounts build up in
 * appliedCouponsPrice and rewardsAmount, which start at 0 and "0".
 */
package app.gartatix.android.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.gartatix.android.network.models.cart.CartProductItem
import app.gartatix.android.network.models.shipping.Coupons

/**
 * The cart's state shared with the coupon, rewards and checkout screens.
 */
class CartSharedViewModel : ViewModel() {
    val manageStock = MutableLiveData<Boolean>()
    val cartsArray = MutableLiveData<ArrayList<CartProductItem>>()

    // The applied coupons; couponsArray publishes this same list, so clearing it clears both.
    val tempCouponArray = arrayListOf<Coupons>()
    val couponsArray = MutableLiveData(tempCouponArray)
    val freeShippingCoupons = MutableLiveData<ArrayList<Coupons>>()
    val appliedCouponsPrice = MutableLiveData(0f)
    val rewardsAmount = MutableLiveData("0")
    val refreshCart = MutableLiveData<Boolean>()

    fun setManageStock(manage: Boolean) {
        manageStock.value = manage
    }

    fun createCartsArray(cart: ArrayList<CartProductItem>) {
        // Publishes a copy, so later edits to the caller's list do not change the published one.
        cartsArray.value = ArrayList(cart)
    }

    fun applyCoupon(coupon: Coupons, discount: Float) {
        tempCouponArray.add(coupon)
        couponsArray.value = tempCouponArray
        // Adds to the running total, and a missing value counts as 0: a total of 5 plus a discount
        // of 2.5 gives 7.5.
        onAppliedCouponsPrice((appliedCouponsPrice.value ?: 0f) + discount)
    }

    fun onFreeShipping(coupons: ArrayList<Coupons>) {
        freeShippingCoupons.value = coupons
    }

    fun onAppliedCouponsPrice(price: Float) {
        appliedCouponsPrice.value = price
    }

    fun setRewardsAmount(amount: String) {
        rewardsAmount.value = amount
    }
}
