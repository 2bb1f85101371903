/*
 * Turns price labels back into numbers, using the store's currency symbol from ApiData.
 */
package app.gartatix.android.utililty

import android.content.Context
import android.text.Html
import app.gartatix.android.network.ApiData

object Utils {
    /**
     * The number in a price label: the store's currency symbol and everything but digits and '.'
     * are dropped, and an empty rest gives 0.
     */
    fun getPriceFromString(text: String, context: Context): Float {
        val symbol = ApiData.getInstance().getDefaultData(context).currency_symbol ?: ""
        // The symbol may be HTML-coded, and decoding it lets it match the shown text. With a
        // symbol of "$", the text "$1,299.50" loses the "$" and the comma and gives 1299.5.
        val plain = Html.fromHtml(symbol, Html.FROM_HTML_MODE_COMPACT).toString()
        val number = (if (plain.isEmpty()) text else text.replace(plain, ""))
            .filter { it.isDigit() || it == '.' }
        return if (number.isEmpty()) 0f else number.toFloat()
    }
}
