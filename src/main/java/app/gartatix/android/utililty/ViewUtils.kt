/*
 * Small view and number helpers: visibility switches, debug logging tagged with the caller's class
 * name, and rounding and formatting by fixed rules.
 */
package app.gartatix.android.utililty

import android.util.Log
import android.view.View
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

object ViewUtils {
    fun hasData(list: List<*>?): Boolean = !list.isNullOrEmpty()

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun gone(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Rounds from the float's decimal text rather than its binary value, so 2.675f gives 2.68
     * under HALF_UP.
     */
    fun roundTo(value: Float, places: Int): Float =
        BigDecimal(value.toString()).setScale(places, RoundingMode.HALF_UP).toFloat()

    fun printLog(owner: Any, message: String) {
        Log.d(owner.javaClass.simpleName, message)
    }

    fun convertStringToDouble(text: String, format: String): Double =
        String.format(Locale.US, format, text.trim().toDouble()).toDouble()

    /**
     * Rounds by the store's rounding setting: "floor", "ceil", else "round" (halves up).
     */
    fun roundToInt(value: Double, rounding: String): Int = when (rounding) {
        "floor" -> floor(value).toInt()
        "ceil" -> ceil(value).toInt()
        else -> value.roundToInt()
    }
}
