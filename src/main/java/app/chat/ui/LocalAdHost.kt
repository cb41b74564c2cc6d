/*
 * Gives the chat sheet's composables the host that closes the sheet and receives reports. Reading
 * LocalAdHost with no provider throws, through the error default.
 */
package app.chat.ui

import androidx.compose.runtime.staticCompositionLocalOf

/** What shows the chat sheet: it closes the sheet and sends the reports on replies (typed text, reasons). */
interface ChatSheetHost {
    fun dismiss()

    fun report(message: String, issues: List<String>)
}

/** The host of the chat sheet now on screen, provided by the activity that shows it. */
val LocalAdHost = staticCompositionLocalOf<ChatSheetHost> { error("no chat sheet host") }
