package app.gartatix.android

import android.view.View
import app.gartatix.android.App.tap
import app.gartatix.android.App.text
import app.gartatix.android.App.type
import app.gartatix.android.ui.activities.HomeActivity
import app.gartatix.android.ui.fragments.ApplyCouponFragment
import app.gartatix.android.ui.fragments.CartFragment
import app.gartatix.android.ui.fragments.RewardsFragment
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

    private fun applyCoupon(code: String): ApplyCouponFragment {
        val (activity, cart) = App.cart(server)
        cart.tap(R.id.cvApplyCoupon)
        val screen = App.top(activity) as ApplyCouponFragment
        screen.requireView().type(R.id.etCouponCode, code)
        screen.requireView().tap(R.id.btnApply)
        return screen
    }

    @Test
    fun aPercentCouponShowsItsDiscountAndLowersTheTotal() {
        val screen = applyCoupon("save10")
        val activity = screen.requireActivity() as HomeActivity
        App.waitFor { App.top(activity) is CartFragment }
        val cart = App.top(activity)!!.requireView()
        assertEquals(listOf("-$2.5", "$25.0"), listOf(R.id.tvCouponDiscountAmount, R.id.tvTotalAmount).map { cart.text(it) })
    }

    @Test
    fun anUnknownOrEmptyCodeIsRefusedAndTheScreenStays() {
        val screen = applyCoupon("NOPE")
        App.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid coupon code" }
        screen.requireView().type(R.id.etCouponCode, "")
        screen.requireView().tap(R.id.btnApply)
        assertEquals("Please enter a coupon code", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isAdded)
    }

    private fun redeem(customer: String, balance: String): Pair<HomeActivity, View> {
        val (activity, cart) = App.cart(server) {
            it.addProperty("isLoggedIn", true)
            it.addProperty("customer_id", customer)
        }
        cart.tap(R.id.cvRedeemRewards)
        val screen = App.top(activity)!!.requireView()
        App.waitFor { screen.text(R.id.tvPointsBalance) == balance }
        screen.tap(R.id.btnRedeem)
        return activity to cart
    }

    @Test
    fun aCustomerRedeemsPointsAndTheTotalDrops() {
        val (activity, cart) = redeem("7", "You have 550 Points worth $5.5")
        assertTrue(App.top(activity) is CartFragment)
        assertEquals(listOf("-$5", "$22.5"), listOf(R.id.tvRewardsAmount, R.id.tvTotalAmount).map { cart.text(it) })
    }

    @Test
    fun withoutPointsNothingIsRedeemed() {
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
