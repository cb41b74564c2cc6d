/*
 * Dismiss listener whose onDismiss ignores the event and does nothing.
 */
package app.dialogs2;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
   public EmptyDismissListener() {
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
   }
}
