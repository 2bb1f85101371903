/*
 * Exercises the cart's coupon and rewards cards against a local StoreServer. applyCoupon() opens
 * the coupon screen, types a code and taps apply. redeem() starts a logged-in cart for a customer
 * id, waits for the points balance and taps redeem. The assertions read the cart's amount labels
 * once the app is back on the cart, or else the toast and the top fragment when a request is
 * refused.
 */
package app.gartatix.android

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.gartatix.android.App.tap
import app.gartatix.android.App.text
import app.gartatix.android.App.type
import app.gartatix.android.ui.activities.HomeActivity
import app.gartatix.android.ui.fragments.ApplyCouponFragment
import app.gartatix.android.ui.fragments.CartFragment
import app.gartatix.android.ui.fragments.RewardsFragment
import app.gartatix.android.ui.viewmodel.CartSharedViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import store.StoreServer

@RunWith(RobolectricTestRunner::class)
class DiscountsTest {
    private val server = StoreServer()

    @After
    fun stop() = server.close()

    private fun applyCoupon(activity: HomeActivity, cart: View, code: String): View {
        cart.tap(R.id.cvApplyCoupon)
        val screen = App.top(activity)!!.requireView()
        screen.type(R.id.etCouponCode, code)
        screen.tap(R.id.btnApply)
        return screen
    }

    @Test
    fun couponsLowerTheTotalByTheirDiscountsAndFreeShippingReachesCheckout() {
        val (activity, cart) = App.cart(server)
        // Coupons stack. save10 alone gives -$2.5 and a total of $25.0, so the total before
        // discounts is 27.5. Adding FIVEOFF brings the discount to -$7.5 and the total to $20.0,
        // so FIVEOFF takes off 5.0.
        for ((code, discountAndTotal) in listOf("save10" to listOf("-$2.5", "$25.0"), "FIVEOFF" to listOf("-$7.5", "$20.0"))) {
            applyCoupon(activity, cart, code)
            // The code is checked on the server, so the test waits until the app has returned to
            // the cart.
            App.waitFor { App.top(activity) is CartFragment }
            assertEquals(discountAndTotal, listOf(R.id.tvCouponDiscountAmount, R.id.tvTotalAmount).map { cart.text(it) })
        }
        cart.tap(R.id.btnCheckout)
        // single() also proves that save10 is not kept as a free-shipping coupon.
        assertEquals("FIVEOFF", ViewModelProvider(activity).get(CartSharedViewModel::class.java).freeShippingCoupons.value!!.single().code)
    }

    @Test
    fun anUnknownOrEmptyCodeIsRefusedAndTheScreenStays() {
        val (activity, cart) = App.cart(server)
        val screen = applyCoupon(activity, cart, "NOPE")
        App.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid coupon code" }
        // An empty code is refused without a request, so its toast needs no waiting.
        screen.type(R.id.etCouponCode, "")
        screen.tap(R.id.btnApply)
        assertEquals("Please enter a coupon code", ShadowToast.getTextOfLatestToast())
        assertTrue(App.top(activity) is ApplyCouponFragment)
    }

    private fun redeem(customer: String, balance: String): Pair<HomeActivity, View> {
        val (activity, cart) = App.cart(server) {
            it.addProperty("isLoggedIn", true)
            it.addProperty("customer_id", customer)
        }
        cart.tap(R.id.cvRedeemRewards)
        val screen = App.top(activity)!!.requireView()
        // The balance arrives from the server's customer-points route, so redeem is tapped only
        // once that text is shown.
        App.waitFor { screen.text(R.id.tvPointsBalance) == balance }
        screen.tap(R.id.btnRedeem)
        return activity to cart
    }

    @Test
    fun aCustomerRedeemsPointsAndTheTotalDrops() {
        val (activity, cart) = redeem("7", "You have 550 Points worth $5.5")
        assertTrue(App.top(activity) is CartFragment)
        // From the same 27.5 starting total, redeeming takes off 5, which leaves $22.5.
        assertEquals(listOf("-$5", "$22.5"), listOf(R.id.tvRewardsAmount, R.id.tvTotalAmount).map { cart.text(it) })
    }

    @Test
    fun withoutPointsNothingIsRedeemed() {
        // Customer 8 has no points. The rewards screen stays on top, and the cart shows no rewards
        // line.
        val (activity, cart) = redeem("8", "You have 0 Points worth $0.0")
        assertEquals("You have no points to redeem", ShadowToast.getTextOfLatestToast())
        assertTrue(App.top(activity) is RewardsFragment && !cart.findViewById<View>(R.id.tvRewardsAmount).isShown)
    }

    @Test
    fun theRedeemCardDoesNothingForAGuest() {
        val (activity, cart) = App.cart(server)
        cart.tap(R.id.cvRedeemRewards)
        assertTrue(App.top(activity) is CartFragment)
    }
}
