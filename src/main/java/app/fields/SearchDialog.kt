/*
 * Exposes the nullable text view and an icon refresh for a shared click handler.
 */
package app.fields

import android.widget.EditText

/** A search field whose clear icon empties the text and then updates the icon (ClickHandler kind 3). */
interface SearchDialog {
    val editText: EditText?
    fun refreshIconState()
}
