/*
 * Tells the platform AutofillManager that the holder's view, at virtual id viewId, was entered,
 * passing the four edges as a Rect of its bounds.
 */
package app.autofill

import android.graphics.Rect
import android.view.autofill.AutofillManager

class AutofillViewEnteredAction(
    val holder: AutofillContext,
    val viewId: Int
): Function4<Int, Int, Int, Int, Unit> {

    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        (holder.fileCallback.manager as AutofillManager).notifyViewEntered(
            holder.view,
            viewId,
            Rect(left, top, right, bottom)
        )
    }
}
