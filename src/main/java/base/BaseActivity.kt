/*
 * Applies each screen's window settings right after super.onCreate. It then replaces the status
 * bar colour only when the subclass returns one. Subclasses make their content after calling this,
 * so bar styling is already in place when the content is made.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens: each screen sets its own system bars before its content is made. */
abstract class BaseActivity : AppCompatActivity() {

    /** System bar style and colour of the screen. */
    open fun applyWindowSettings() {
    }

    /** A status bar colour to set, or null to keep the one from applyWindowSettings. */
    open fun getStatusBarColor(): Int? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowSettings()
        getStatusBarColor()?.let { window.statusBarColor = it }
    }
}
