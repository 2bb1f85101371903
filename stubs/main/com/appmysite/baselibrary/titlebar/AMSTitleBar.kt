// Stand-in for the base library's title bar (not served here): a row with a left button, the
// heading, the cart text and a right button, which report their clicks to the listener.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class AMSTitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    enum class LeftButtonType(val label: String) { BACK("Back"), MENU("Menu"), NONE("") }
    enum class RightButtonType(val label: String) { SIGN_IN("Sign in"), NONE("") }

    private var listener: AMSTitleBarListener? = null
    private var leftType = LeftButtonType.NONE
    private var rightType = RightButtonType.NONE
    val leftButton = label(Color.WHITE)
    val heading = label(Color.WHITE).apply { layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f) }
    val cartText = label(Color.YELLOW)
    val rightButton = label(Color.WHITE)

    init {
        setBackgroundColor(Color.rgb(33, 33, 33))
        setPadding(24, 24, 24, 24)
        listOf(leftButton, heading, cartText, rightButton).forEach { addView(it) }
        leftButton.setOnClickListener { listener?.onLeftButtonClick(leftType) }
        rightButton.setOnClickListener { listener?.onRightButtonClick(rightType) }
        setLeftButton(LeftButtonType.BACK)
        setRightButton(RightButtonType.NONE)
        cartText.visibility = View.GONE
    }

    private fun label(color: Int) = TextView(context).apply { setTextColor(color); setPadding(16, 0, 16, 0) }

    fun setTitleBarListener(listener: AMSTitleBarListener) {
        this.listener = listener
    }

    fun setTitleBarHeading(text: String) {
        heading.text = text
    }

    fun setLeftButton(type: LeftButtonType) {
        leftType = type
        leftButton.text = type.label
        leftButton.visibility = if (type == LeftButtonType.NONE) View.GONE else View.VISIBLE
    }

    fun setRightButton(type: RightButtonType) {
        rightType = type
        rightButton.text = type.label
        rightButton.visibility = if (type == RightButtonType.NONE) View.GONE else View.VISIBLE
    }

    fun setCartText(text: String, visibility: Int) {
        cartText.text = text
        cartText.visibility = visibility
    }
}
