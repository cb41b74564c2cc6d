/*
 * Dialog that inflates its layout in onCreate, stretches to full width with content height, routes
 * one view's clicks to ClickDispatcher in mode 2, and publishes two Groups through static fields.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.screens.ClickDispatcher;

public final class LoadingDialog extends Dialog {
   /**
    * These are static, so each onCreate overwrites them with the newest dialog's views; they stay
    * null until a dialog is created.
    */
   public static Group firstGroup;
   public static Group secondGroup;

   public LoadingDialog(Context context) {
      super(context);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2131558542);
      TextView firstText = (TextView)this.findViewById(2131362908);
      TextView secondText = (TextView)this.findViewById(2131362840);
      firstGroup = (Group)this.findViewById(2131362847);
      secondGroup = (Group)this.findViewById(2131362671);
      this.findViewById(2131362600).setOnClickListener(new ClickDispatcher(this, 2));
      this.getWindow().setLayout(-1, -2);
      this.setOnDismissListener(new EmptyDismissListener());
   }
}
