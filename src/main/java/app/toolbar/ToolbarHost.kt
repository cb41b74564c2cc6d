/*
 * getCallback may return null, so a click handler must check it before calling onActionClick.
 */
package app.toolbar

/** A toolbar whose action button reports to its callback (ClickHandler kind 8). */
interface ToolbarHost {
    fun getCallback(): Callback?

    interface Callback {
        fun onActionClick()
    }
}
