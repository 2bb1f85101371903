/*
 * Drives the cart's checkout and sign-in buttons under Robolectric against a local StoreServer.
 * Each case starts a fresh HomeActivity from a stored state that a lambda has changed. checkout()
 * condenses where a tap lands into one string: the top fragment's class name, its from_cart_screen
 * argument and the latest toast. That lets each rule be a single assertEquals, and accounts()
 * supplies the change that rewrites the first three account_settings values. logIn() reaches the
 * login screen through the title bar's right button, and the activity field keeps the last started
 * activity for the assertions that follow.
 */
package app.gartatix.android

import androidx.lifecycle.ViewModelProvider
import app.gartatix.android.App.tap
import app.gartatix.android.App.type
import app.gartatix.android.ui.activities.HomeActivity
import app.gartatix.android.ui.fragments.AddressFragment
import app.gartatix.android.ui.fragments.CartFragment
import app.gartatix.android.ui.fragments.LoginFragment
import app.gartatix.android.ui.viewmodel.CartSharedViewModel
import app.gartatix.android.utililty.Prefs
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import store.StoreServer

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own server on its own free port,
     * stopped again in stop().
     */
    private val server = StoreServer()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    /** Reminder, guest checkout and signup-from-checkout account settings. */
    private fun accounts(reminder: String, guest: String, signup: String): (JsonObject) -> Unit = { state ->
        val settings = state.getAsJsonObject("default_data").getAsJsonArray("account_settings")
        listOf(reminder, guest, signup).forEachIndexed { i, value -> settings[i].asJsonObject.addProperty("value", value) }
    }

    /**
     * Set by checkout() and logIn(). After several checkout() calls it holds only the last
     * activity, which is the one the view-model and back-button checks read.
     */
    private lateinit var activity: HomeActivity

    /** Taps checkout on a cart of the changed state: the screen on top, its from_cart_screen, the latest toast. */
    private fun checkout(change: (JsonObject) -> Unit = {}): String {
        // Without the reset, a case that shows no toast would still report an earlier call's toast
        // instead of null.
        ShadowToast.reset()
        val (started, cart) = App.cart(server, change)
        activity = started
        cart.tap(R.id.btnCheckout)
        val top = App.top(activity)!!
        // The safe call yields a Boolean?. "null" means the fragment has no arguments bundle,
        // while "false" can also mean a bundle without the key, as for CartFragment in the first
        // case.
        return "${top.javaClass.simpleName} ${top.arguments?.getBoolean("from_cart_screen")} ${ShadowToast.getTextOfLatestToast()}"
    }

    @Test
    fun checkoutGoesWhereTheRulesSay() {
        // With reminder and guest checkout both "no", the cart stays on top with a login toast.
        // With reminder "yes", the login screen opens instead, with no arguments.
        assertEquals("CartFragment false Please login and proceed to checkout", checkout(accounts("no", "no", "yes")))
        assertEquals("LoginFragment null null", checkout(accounts("yes", "no", "yes")))
        assertEquals("CheckoutFieldEditorFragment null null", checkout {
            it.getAsJsonObject("default_data").getAsJsonArray("active_plugins")
                .add(JsonObject().apply { addProperty("plugin", "woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php") })
        })
        // A logged-in customer goes to the address screen with from_cart_screen true rather than
        // to billing details.
        assertEquals("AddressFragment true null", checkout { it.addProperty("isLoggedIn", true) })
        // An empty cart_products array keeps the cart on top with its own toast.
        assertEquals("CartFragment false Add Products to cart", checkout { it.add("cart_products", JsonArray()) })
        // With the state unchanged, a guest lands on billing details, and the checks below run on
        // this last activity.
        assertEquals("BillingDetailsFragment true null", checkout())
        val shared = ViewModelProvider(activity).get(CartSharedViewModel::class.java)
        // Expected values are manageStock true, two cart lines and no free-shipping coupons, as
        // the checkout tap left them in the activity-scoped shared view model.
        assertEquals(listOf(true, 2, 0), listOf(shared.manageStock.value, shared.cartsArray.value!!.size, shared.freeShippingCoupons.value!!.size))
        App.top(activity)!!.requireView().findViewById<AMSTitleBar>(R.id.amsTitleBar).leftButton.performClick()
        App.idle()
        assertTrue(App.top(activity) is CartFragment)
    }

    /**
     * Opens the login screen with the reminder setting on and submits username alice with the
     * given password. It returns the login fragment so a test can edit the fields and try again.
     */
    private fun logIn(password: String): LoginFragment {
        val (started, cart) = App.cart(server, accounts("yes", "no", "yes"))
        activity = started
        cart.findViewById<AMSTitleBar>(R.id.amsTitleBar).rightButton.performClick()
        App.idle()
        val login = App.top(activity) as LoginFragment
        login.requireView().type(R.id.etUsername, "alice")
        login.requireView().type(R.id.etPassword, password)
        login.requireView().tap(R.id.btnLogin)
        return login
    }

    @Test
    fun signingInFromTheCartLogsTheCustomerInAndCheckoutGoesOn() {
        logIn("wonderland")
        // The login answer comes from the server, so the test waits for the return to the cart
        // instead of asserting at once.
        App.waitFor { App.top(activity) is CartFragment }
        // The customer id 7 is taken from the server's login answer for alice.
        assertEquals(true to "7", Prefs.getBoolean(context, "isLoggedIn") to Prefs.getString(context, "customer_id"))
        val cart = App.top(activity)!!.requireView()
        // Once logged in, the sign-in button is no longer shown, and checkout goes straight to the
        // address screen.
        assertFalse(cart.findViewById<AMSTitleBar>(R.id.amsTitleBar).rightButton.isShown)
        cart.tap(R.id.btnCheckout)
        assertTrue(App.top(activity) is AddressFragment)
    }

    @Test
    fun aWrongPasswordOrAnEmptyFieldKeepsTheLoginScreen() {
        val login = logIn("")
        // An empty password is refused before any request, so this toast is checked without
        // waiting, while the wrong password below needs App.waitFor.
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast())
        login.requireView().type(R.id.etPassword, "guess")
        login.requireView().tap(R.id.btnLogin)
        App.waitFor { ShadowToast.getTextOfLatestToast() == "Wrong username or password" }
        assertTrue(login.isAdded && !Prefs.getBoolean(context, "isLoggedIn"))
    }
}
