/*
 * Binds each stored cart line to an item_cart row with name, currency-prefixed price and quantity.
 * Plus and minus edit the quantity in place, save the list and redraw the row; the remove button
 * only calls back, leaving the removal to the caller.
 */
package app.gartatix.android.ui.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gartatix.android.R
import app.gartatix.android.network.ApiData
import app.gartatix.android.network.models.cart.CartProductItem

/**
 * One row per cart product. The callback gets (item, isMoreClicked, index, q): isMoreClicked asks
 * for the row's removal, otherwise q is its new quantity, already saved to the stored cart.
 */
class CartAdapter(
    private val context: Context,
    private val list: ArrayList<CartProductItem>,
    private val callback: (CartProductItem, Boolean, Int, Int) -> Unit
) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Read once when the adapter is built; a missing symbol shows no prefix.
     */
    private val currencySymbol = ApiData.getInstance().getDefaultData(context).currency_symbol ?: ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        fun view(id: Int): TextView = holder.itemView.findViewById(id)
        view(R.id.tvProductName).text = item.originalProduct?.name
        // Html.fromHtml lets HTML entities in the symbol or price show as characters.
        view(R.id.tvProductPrice).text = Html.fromHtml(currencySymbol + item.price, Html.FROM_HTML_MODE_COMPACT)
        view(R.id.tvQuantity).text = item.quantity
        view(R.id.btnPlus).setOnClickListener { changeQuantity(holder, 1) }
        view(R.id.btnMinus).setOnClickListener { changeQuantity(holder, -1) }
        view(R.id.ivRemove).setOnClickListener {
            callback(item, true, holder.bindingAdapterPosition, item.quantity.toInt())
        }
    }

    private fun changeQuantity(holder: ViewHolder, change: Int) {
        val index = holder.bindingAdapterPosition
        val item = list[index]
        val q = item.quantity.toInt() + change
        // Quantity never drops below 1: minus on "1" gives 0 and returns with nothing saved or
        // reported, while plus on "2" saves "3" and calls back with q = 3.
        if (q < 1) return
        item.quantity = q.toString()
        // Overwrites cart_products with this list, so the adapter must hold the full stored cart
        // in order.
        ApiData.getInstance().setCartProducts(context, list)
        notifyItemChanged(index)
        callback(item, false, index, q)
    }
}
