/*
 * Keeps the Cart tab's badge equal to the number of stored cart lines, refreshing it once at start
 * and on every cartProductsUpdated signal from the activity-scoped ProductSharedViewModel. Tab
 * clicks go through loadFromOtherScreens, which marks the chosen tab selected, clears every
 * stacked screen and replaces the container with that tab's screen; the cart screen gets
 * fromBottom set to true.
 */
package app.gartatix.android.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.gartatix.android.R
import app.gartatix.android.network.ApiData
import app.gartatix.android.ui.fragments.CartFragment
import app.gartatix.android.ui.fragments.HomeFragment
import app.gartatix.android.ui.viewmodel.ProductSharedViewModel

/**
 * The start: a fragment container over a bottom bar with the Home and Cart tabs.
 */
class HomeActivity : FragmentActivity() {
    // This program has no side menu.
    val isMenuEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<View>(R.id.tabHome).setOnClickListener { loadFromOtherScreens(R.id.tabHome) }
        findViewById<View>(R.id.tabCart).setOnClickListener { loadFromOtherScreens(R.id.tabCart) }
        // Each cartProductsUpdated signal re-reads the stored cart; the emitted value itself is
        // ignored.
        ViewModelProvider(this).get(ProductSharedViewModel::class.java).cartProductsUpdated.observe(this) { showCartCount() }
        showCartCount()
        // On recreation the fragment manager restores the shown screens itself, so the Home tab is
        // loaded only on a first start.
        if (savedInstanceState == null) loadFromOtherScreens(R.id.tabHome)
    }

    private fun showCartCount() = setCartCount(ApiData.getInstance().getCartProducts(this).size.toString())

    /**
     * The bottom tab that shows the named screen, or -1 when none does.
     */
    fun checkCurrentFragmentInBottom(name: String): Int = when (name) {
        "home" -> R.id.tabHome
        "cart" -> R.id.tabCart
        else -> -1
    }

    /**
     * Selects the tab: closes the screens opened over it and shows its screen.
     */
    fun loadFromOtherScreens(id: Int) {
        val fragment: Fragment = if (id == R.id.tabCart) {
            CartFragment().apply { arguments = Bundle().apply { putBoolean("fromBottom", true) } }
        } else HomeFragment()
        // Any id other than the two tabs loads HomeFragment with neither tab selected.
        findViewById<View>(R.id.tabHome).isSelected = id == R.id.tabHome
        findViewById<View>(R.id.tabCart).isSelected = id == R.id.tabCart
        // A null name with POP_BACK_STACK_INCLUSIVE pops the whole back stack, removing screens
        // that addFragment stacked over the tab.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    /**
     * The Cart tab's badge, hidden at 0.
     */
    fun setCartCount(count: String) {
        findViewById<TextView>(R.id.tvCartBadge).apply {
            text = count
            visibility = if (count == "0") View.GONE else View.VISIBLE
        }
    }
}
