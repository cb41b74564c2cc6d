/*
 * Any duration other than 1, including 0 or a negative value, shows a short toast.
 */
package toast

import android.content.Context
import android.widget.Toast

/** Shows a message; duration 1 is long, 0 short. */
object ToastHelper {
    fun show(context: Context, duration: Int, message: String) {
        Toast.makeText(context, message, if (duration == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
