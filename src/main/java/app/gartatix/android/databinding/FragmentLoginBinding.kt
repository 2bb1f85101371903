/*
 * Looks up the login layout's title bar, username and password fields and login button once, when
 * the binding is built. Only inflate can create one, since the constructor is private;
 * attachToParent false leaves the parent supplying layout parameters only. A missing id or a view
 * of another class makes construction throw.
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
 * Binding for fragment_login.xml, written like a generated one.
 */
class FragmentLoginBinding private constructor(override val root: View) : ViewBinding {
    val amsTitleBar: AMSTitleBar = root.findViewById(R.id.amsTitleBar)
    val etUsername: EditText = root.findViewById(R.id.etUsername)
    val etPassword: EditText = root.findViewById(R.id.etPassword)
    val btnLogin: AMSButtonView = root.findViewById(R.id.btnLogin)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginBinding =
            FragmentLoginBinding(inflater.inflate(R.layout.fragment_login, parent, attachToParent))
    }
}
