/*
 * Resets the process-wide billing singletons so each test starts from a closed database and a free
 * user. It also runs blocking work off the main thread and reads screen texts after forcing a
 * fresh layout.
 */
package testsupport

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import app.billing.sync.BillingManager
import com.draranor.billing.db.BillingDb
import com.valronia.video_compressor.constants.User
import com.valronia.video_compressor.constants.UserTypeHolder

/** Billing lives as long as the process; a test starts it afresh over its own billing.db. */
object Billing {
    fun reset() {
        // The open database is closed before its reference is dropped, so the next access opens a
        // new one.
        BillingDb.instance?.close()
        BillingDb.instance = null
        BillingManager.instance = null
        UserTypeHolder.current.value = User.Type.FREE
    }

    /** Room refuses the main thread. */
    fun onDb(block: () -> Unit) = Thread(block).apply { start(); join() }

    /** The texts once the screen is laid out again, so what the last recomposition added has its place. */
    fun texts(activity: Activity): List<String> {
        fun roots(v: View): List<RootForTest> =
            (if (v is RootForTest) listOf(v) else emptyList()) +
                ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // Measuring and laying out every Compose root first gives the newest nodes their bounds
        // before the texts are read.
        roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return Ui.texts(activity)
    }
}
