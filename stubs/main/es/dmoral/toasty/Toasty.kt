// Stand-in for the Toasty library (es.dmoral.toasty, not served here): plain toasts.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

/**
 * Both methods return an unstyled Toast.makeText toast, unlike Toasty, whose success and error
 * toasts are tinted and carry an icon.
 */
object Toasty {
    @JvmStatic
    fun success(context: Context, message: CharSequence, duration: Int): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    fun error(context: Context, message: CharSequence, duration: Int): Toast =
        Toast.makeText(context, message, duration)
}
