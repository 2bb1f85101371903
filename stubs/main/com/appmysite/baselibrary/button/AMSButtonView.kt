// Stand-in for the base library's button view (not served here): a plain button that shows the
// text it is created with.
package com.appmysite.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class AMSButtonView(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    fun createButtonView(text: String) {
        this.text = text
    }
}
