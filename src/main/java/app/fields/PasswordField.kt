/*
 * Lets a click handler reach the nullable text view and redraw the icon.
 */
package app.fields

import android.widget.EditText

/** A password field whose eye icon shows or masks the text (ClickHandler kind 5). */
interface PasswordField {
    val editText: EditText?
    fun refreshIconState()
}
