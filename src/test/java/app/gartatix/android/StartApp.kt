/*
 * Prints what the seeded cart shows. It first waits until the reward-points text is filled, since
 * that arrives from the server. It then writes the tab badge, each row's name, price and quantity,
 * and the subtotal, tax and total.
 */
package app.gartatix.android

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gartatix.android.App.text
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.StoreServer

/**
 * The app as it is run here (README): the store stand-in running, the sample stored state seeded,
 * HomeActivity started under Robolectric and the Cart tab tapped; prints what the cart shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun run() = StoreServer().use { server ->
        val (activity, cart) = App.cart(server)
        App.waitFor { cart.text(R.id.tvRewardPoints).isNotEmpty() }
        println("Cart (badge ${activity.findViewById<TextView>(R.id.tvCartBadge).text})")
        val rows = cart.findViewById<RecyclerView>(R.id.rvCartProducts)
        // childCount counts only the rows the RecyclerView has laid out, so rows scrolled off
        // screen are not printed.
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            println("  ${row.text(R.id.tvProductName)}  ${row.text(R.id.tvProductPrice)} x ${row.text(R.id.tvQuantity)}")
        }
        println("Subtotal ${cart.text(R.id.tvSubtotalAmount)}  Tax ${cart.text(R.id.tvCartTaxAmount)}  Total ${cart.text(R.id.tvTotalAmount)}")
        println(cart.text(R.id.tvRewardPoints))
    }
}
