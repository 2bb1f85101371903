/*
 * Holds the cart layout's views, each found by id once while the binding is built: the title bar,
 * scroll view, product list, empty-cart block, the shop, checkout, coupon and rewards actions, and
 * the text views for subtotal, coupon, rewards, tax, total and reward points. inflate is the only
 * entry, since the constructor is private.
 */
package app.gartatix.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.gartatix.android.R
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Binding for fragment_cart.xml, written like a generated one.
 */
class FragmentCartBinding private constructor(override val root: View) : ViewBinding {
    /**
     * Lookups run in declaration order during construction; a missing id, or a view not of the
     * declared class, throws there and no binding is made.
     */
    val amsTitleBar: AMSTitleBar = root.findViewById(R.id.amsTitleBar)
    val nestedScrollView: NestedScrollView = root.findViewById(R.id.nestedScrollView)
    val rvCartProducts: RecyclerView = root.findViewById(R.id.rvCartProducts)
    val rlEmptyCart: LinearLayout = root.findViewById(R.id.rlEmptyCart)
    val btnShopNow: AMSButtonView = root.findViewById(R.id.btnShopNow)
    val btnCheckout: AMSButtonView = root.findViewById(R.id.btnCheckout)
    val cvApplyCoupon: TextView = root.findViewById(R.id.cvApplyCoupon)
    val cvRedeemRewards: TextView = root.findViewById(R.id.cvRedeemRewards)
    val tvSubtotalAmount: TextView = root.findViewById(R.id.tvSubtotalAmount)
    val tvCouponHeading: TextView = root.findViewById(R.id.tvCouponHeading)
    val tvCouponDiscountAmount: TextView = root.findViewById(R.id.tvCouponDiscountAmount)
    /**
     * ivCouponDiscount and ivRewardsCancel are declared TextView, so the views with these ids must
     * be TextViews or subclasses of it.
     */
    val ivCouponDiscount: TextView = root.findViewById(R.id.ivCouponDiscount)
    val tvRewardsHeading: TextView = root.findViewById(R.id.tvRewardsHeading)
    val tvRewardsAmount: TextView = root.findViewById(R.id.tvRewardsAmount)
    val ivRewardsCancel: TextView = root.findViewById(R.id.ivRewardsCancel)
    val tvCartTaxHead: TextView = root.findViewById(R.id.tvCartTaxHead)
    val tvCartTaxAmount: TextView = root.findViewById(R.id.tvCartTaxAmount)
    val tvTotalAmount: TextView = root.findViewById(R.id.tvTotalAmount)
    val tvRewardPoints: TextView = root.findViewById(R.id.tvRewardPoints)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCartBinding =
            FragmentCartBinding(inflater.inflate(R.layout.fragment_cart, parent, attachToParent))
    }
}
