/*
 * Gives a screen the fragment_titled layout through Fragment's layout constructor. Once the view
 * exists, onViewCreated sets the title bar's heading and left button from the constructor
 * arguments. It also registers the fragment as the bar's listener, which routes taps to
 * onLeftButtonClick.
 */
package app.gartatix.android.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.gartatix.android.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSTitleBarListener

/**
 * A screen whose own job is not in this program: its name in the title bar and, when it opens over
 * another screen, a back button that closes it.
 */
open class TitledScreenFragment(private val title: String, private val hasBack: Boolean = true) :
    Fragment(R.layout.fragment_titled), AMSTitleBarListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<AMSTitleBar>(R.id.amsTitleBar).apply {
            setTitleBarHeading(title)
            setLeftButton(if (hasBack) AMSTitleBar.LeftButtonType.BACK else AMSTitleBar.LeftButtonType.NONE)
            setTitleBarListener(this@TitledScreenFragment)
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // The button type is not checked, so any left-button tap the bar reports pops the parent
        // manager's back stack.
        parentFragmentManager.popBackStack()
    }
}
