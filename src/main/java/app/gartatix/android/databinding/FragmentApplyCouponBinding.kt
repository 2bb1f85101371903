/*
 * Looks up the coupon layout's title bar, code field and apply button once, when the binding is
 * built. The private constructor leaves inflate as the only entry; with attachToParent false,
 * parent only supplies layout parameters. Each id must exist with a matching view class, or
 * construction throws.
 */
package app.gartatix.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import app.gartatix.android.R
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Binding for fragment_apply_coupon.xml, written like a generated one.
 */
class FragmentApplyCouponBinding private constructor(override val root: View) : ViewBinding {
    val amsTitleBar: AMSTitleBar = root.findViewById(R.id.amsTitleBar)
    val etCouponCode: EditText = root.findViewById(R.id.etCouponCode)
    val btnApply: AMSButtonView = root.findViewById(R.id.btnApply)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentApplyCouponBinding =
            FragmentApplyCouponBinding(inflater.inflate(R.layout.fragment_apply_coupon, parent, attachToParent))
    }
}
