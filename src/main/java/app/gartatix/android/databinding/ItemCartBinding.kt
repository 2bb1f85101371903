package app.gartatix.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.gartatix.android.R

/**
 * Binding for item_cart.xml, written like a generated one.
 */
class ItemCartBinding private constructor(override val root: View) : ViewBinding {
    val tvProductName: TextView = root.findViewById(R.id.tvProductName)
    val tvProductPrice: TextView = root.findViewById(R.id.tvProductPrice)
    val btnMinus: TextView = root.findViewById(R.id.btnMinus)
    val tvQuantity: TextView = root.findViewById(R.id.tvQuantity)
    val btnPlus: TextView = root.findViewById(R.id.btnPlus)
    val ivRemove: TextView = root.findViewById(R.id.ivRemove)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCartBinding =
            ItemCartBinding(inflater.inflate(R.layout.item_cart, parent, attachToParent))
    }
}
