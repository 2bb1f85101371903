/*
 * Looks up the rewards layout's title bar, points balance text and redeem button once, at
 * construction. inflate is the only way in, the constructor being private, and with attachToParent
 * false the parent only lends layout parameters. Each id must exist and hold the declared view
 * class, or building the binding throws.
 */
package app.gartatix.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.gartatix.android.R
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Binding for fragment_rewards.xml, written like a generated one.
 */
class FragmentRewardsBinding private constructor(override val root: View) : ViewBinding {
    val amsTitleBar: AMSTitleBar = root.findViewById(R.id.amsTitleBar)
    val tvPointsBalance: TextView = root.findViewById(R.id.tvPointsBalance)
    val btnRedeem: AMSButtonView = root.findViewById(R.id.btnRedeem)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRewardsBinding =
            FragmentRewardsBinding(inflater.inflate(R.layout.fragment_rewards, parent, attachToParent))
    }
}
