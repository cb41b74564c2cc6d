/*
 * Walks a View tree depth-first: texts lists the text of every TextView under visible views, and
 * tap clicks the first TextView whose text matches exactly, failing with the visible texts when
 * none does, then idles the main looper.
 */
package testsupport

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Reads and taps View-based screens by their texts. */
object Views {
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Unlike texts, this also searches invisible views.
     */
    fun find(v: View, text: String): TextView? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    fun tap(root: View, text: String) {
        (find(root, text) ?: error("no \"$text\" in ${texts(root)}")).performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
