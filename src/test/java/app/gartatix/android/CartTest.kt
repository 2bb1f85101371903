/*
 * Robolectric tests of the cart tab. Each test starts HomeActivity on the sample state against its
 * own StoreServer and checks what the user sees and what gets stored. Checks that depend on a
 * store answer wait with App.waitFor, and edits are read back from Prefs. Server data is changed
 * through server.data, and stored state through App.cart's change function.
 */
package app.gartatix.android

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.gartatix.android.App.tap
import app.gartatix.android.App.text
import app.gartatix.android.network.ApiData
import app.gartatix.android.ui.fragments.HomeFragment
import app.gartatix.android.ui.viewmodel.CartSharedViewModel
import app.gartatix.android.utililty.Prefs
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import store.StoreServer

@RunWith(RobolectricTestRunner::class)
class CartTest {
    /**
     * JUnit builds a new instance for each test, so each test has its own server, which stop
     * closes.
     */
    private val server = StoreServer()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    /**
     * The key must hold a JSON array in text form.
     */
    private fun stored(key: String) = JsonParser.parseString(Prefs.getString(context, key)).asJsonArray

    private fun View.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun rows(cart: View) = cart.findViewById<RecyclerView>(R.id.rvCartProducts)

    @Test
    fun startOpensHomeAndTheCartTabShowsTheStoredCart() {
        val activity = App.start(App.state(server))
        assertTrue(App.top(activity) is HomeFragment)
        val rows = rows(App.openCart(activity).requireView())
        assertEquals(listOf("Blue Mug", "Recipe E-book"), (0 until rows.childCount).map { rows.getChildAt(it).text(R.id.tvProductName) })
        // The badge counts products, not units: the mug alone has quantity 2, yet the two rows
        // show "2".
        assertEquals("2", activity.findViewById<View>(R.id.tvCartBadge).text(R.id.tvCartBadge))
    }

    @Test
    fun pricesAndCardsFollowTheStoreSettings() {
        val (_, cart) = App.cart(server)
        // Sample prices: 2 mugs at 10.5 plus the 4.0 e-book give 25.0, and the tax row adds 2.5
        // for 27.5.
        assertEquals(listOf("$25.0", "+$2.5", "$27.5"), listOf(R.id.tvSubtotalAmount, R.id.tvCartTaxAmount, R.id.tvTotalAmount).map { cart.text(it) })
        assertTrue(cart.visible(R.id.cvApplyCoupon) && cart.visible(R.id.cvRedeemRewards))

        // The three changes together hide the coupon card, the rewards card and the tax row, and
        // the total stays at the subtotal.
        val (_, plain) = App.cart(server) {
            App.setting(it, "woocommerce_enable_coupons", "no")
            App.setting(it, "woocommerce_tax_display_cart", "incl")
            it.getAsJsonObject("default_data").add("active_plugins", JsonArray())
        }
        assertEquals("$25.0", plain.text(R.id.tvTotalAmount))
        assertTrue(listOf(R.id.cvApplyCoupon, R.id.cvRedeemRewards, R.id.tvCartTaxAmount).none { plain.visible(it) })
    }

    @Test
    fun theCartTellsThePointsItEarns() {
        val (_, cart) = App.cart(server)
        // The earning line depends on the store's points settings, so the test waits for their
        // answer.
        App.waitFor { cart.text(R.id.tvRewardPoints).contains("earn 18 Points") }
    }

    @Test
    fun pointsFollowTheRatioTheRoundingAndTheMessage() {
        val settings = server.data.getAsJsonObject("points_and_rewards_settings")
        settings.addProperty("wc_points_rewards_earn_points_ratio", "2:5")
        // Each pass changes the server's settings and starts a fresh activity. With a ratio of
        // 2:5, the three rounding modes give three different counts. The last pass blanks the
        // rounding and the product message and expects 0.
        for ((rounding, points) in listOf("round" to 6, "floor" to 5, "ceil" to 7, "" to 0)) {
            settings.addProperty("wc_points_rewards_earn_points_rounding", rounding)
            if (rounding.isEmpty()) settings.addProperty("wc_points_rewards_single_product_message", "")
            val (_, cart) = App.cart(server) {
                it.getAsJsonArray("cart_products")[1].asJsonObject.getAsJsonObject("originalProduct").add("meta_data", JsonArray())
            }
            App.waitFor { cart.text(R.id.tvRewardPoints).contains("earn $points Points") }
        }
        // With the settings removed from the server, the points line must end up GONE.
        server.data.remove("points_and_rewards_settings")
        val (_, failed) = App.cart(server)
        App.waitFor { failed.findViewById<View>(R.id.tvRewardPoints).visibility == View.GONE }
    }

    @Test
    fun countriesAreStoredByTheCountrySettings() {
        // Each case pairs the settings to change (null removes one) with the expected billing
        // codes, shipping codes and shipping-disabled flag, joined by '|'. The empty map yields
        // the sample's own lists.
        val cases = listOf(
            mapOf("woocommerce_allowed_countries" to "all", "woocommerce_ship_to_countries" to "all") to "US CA GB IN|US CA GB IN|false",
            mapOf<String, Any?>() to "US GB IN|US IN|false",
            mapOf("woocommerce_all_except_countries" to "GB", "woocommerce_ship_to_countries" to null) to "US CA IN|US CA IN|false",
            mapOf("woocommerce_allowed_countries" to "specific", "woocommerce_ship_to_countries" to "disabled") to "US GB||true",
            mapOf("woocommerce_allowed_countries" to "specific", "woocommerce_specific_allowed_countries" to "IN",
                "woocommerce_specific_ship_to_countries" to "GB") to "IN|GB|false"
        )
        for ((settings, expected) in cases) {
            App.cart(server) { state -> settings.forEach { (id, value) -> App.setting(state, id, value) } }
            // App.start clears the preferences, so this waits for the new list rather than the
            // previous case's.
            App.waitFor { Prefs.getString(context, "shipping_countries") != null }
            val lists = listOf("billing_countries", "shipping_countries").map { key ->
                stored(key).joinToString(" ") { it.asJsonObject["code"].asString }
            }
            assertEquals(expected, (lists + ApiData.getInstance().isShippingDisabled).joinToString("|"))
        }
    }

    @Test
    fun aQuantityChangeIsSavedRepricedAndClearsTheDiscounts() {
        val (activity, cart) = App.cart(server)
        // A coupon discount of 5 is set first so the test can see the quantity change drop it.
        ViewModelProvider(activity).get(CartSharedViewModel::class.java).onAppliedCouponsPrice(5f)
        App.idle()
        rows(cart).getChildAt(0).tap(R.id.btnPlus)
        assertEquals("3", stored("cart_products")[0].asJsonObject["quantity"].asString)
        // One more mug at 10.5 raises the subtotal from 25.0 to 35.5, and the total of 38.0 has no
        // coupon deduction.
        assertEquals(listOf("$35.5", "$38.0"), listOf(R.id.tvSubtotalAmount, R.id.tvTotalAmount).map { cart.text(it) })
        assertTrue(!cart.visible(R.id.tvCouponDiscountAmount))
        assertEquals("Please reapply coupons", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun removingAsksFirstAndYesRemovesTheProduct() {
        val (activity, cart) = App.cart(server)
        // Taps remove on the first row, checks the confirmation text and presses the given button.
        fun answer(button: Int) {
            rows(cart).getChildAt(0).tap(R.id.ivRemove)
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals("Are you sure you want to remove this item from your cart?", shadowOf(dialog).message)
            dialog.getButton(button).performClick()
            App.idle()
        }
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(2, stored("cart_products").size())
        // Yes removes the mug and leaves the e-book: one row, a count of 1 in the title bar and
        // the badge, and a subtotal of 4.0.
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(1, rows(cart).adapter!!.itemCount)
        assertEquals(listOf("1", "1", "$4.0"), listOf(cart.findViewById<AMSTitleBar>(R.id.amsTitleBar).cartText.text,
            activity.findViewById<View>(R.id.tvCartBadge).text(R.id.tvCartBadge), cart.text(R.id.tvSubtotalAmount)).map { it.toString() })
        // The e-book is now row 0, so a second yes empties the cart: nothing is stored, the empty
        // view is shown and the badge is hidden.
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(0, stored("cart_products").size())
        assertTrue(cart.visible(R.id.rlEmptyCart) && !activity.findViewById<View>(R.id.tvCartBadge).isShown)
    }

    @Test
    fun anEmptyCartOffersShopNowWhichOpensHome() {
        // An empty stored list shows the empty layout in place of the scrolling content.
        val (activity, cart) = App.cart(server) { it.add("cart_products", JsonArray()) }
        assertTrue(cart.visible(R.id.rlEmptyCart) && !cart.visible(R.id.nestedScrollView))
        // Shop Now puts HomeFragment in the container and selects the Home tab.
        cart.tap(R.id.btnShopNow)
        assertTrue(App.top(activity) is HomeFragment && activity.findViewById<View>(R.id.tabHome).isSelected)
    }

    @Test
    fun theTitleBarSaysCartWithoutMenu() {
        val titleBar = App.cart(server).second.findViewById<AMSTitleBar>(R.id.amsTitleBar)
        assertEquals("Cart", titleBar.heading.text.toString())
        assertTrue(!titleBar.leftButton.isShown && !titleBar.rightButton.isShown)
    }

    @Test
    fun couponAndRewardsRowsLowerTheTotalUntilCancelled() {
        val (activity, cart) = App.cart(server)
        val shared = ViewModelProvider(activity).get(CartSharedViewModel::class.java)
        shared.onAppliedCouponsPrice(5f)
        shared.setRewardsAmount("3")
        App.idle()
        // The Float coupon amount shows as "5.0", while the rewards string shows as given; 27.5 -
        // 5 - 3 = 19.5.
        assertEquals(listOf("-$5.0", "-$3", "$19.5"), listOf(R.id.tvCouponDiscountAmount, R.id.tvRewardsAmount, R.id.tvTotalAmount).map { cart.text(it) })
        // The two cancel icons remove both rows, which brings the total back to 27.5.
        cart.tap(R.id.ivCouponDiscount)
        cart.tap(R.id.ivRewardsCancel)
        assertEquals("$27.5", cart.text(R.id.tvTotalAmount))
        assertTrue(!cart.visible(R.id.tvCouponDiscountAmount) && !cart.visible(R.id.tvRewardsAmount))
        shared.onAppliedCouponsPrice(100f)
        App.idle()
        // A discount larger than the 27.5 total gives $0, not a negative amount.
        assertEquals("$0", cart.text(R.id.tvTotalAmount))
    }
}
