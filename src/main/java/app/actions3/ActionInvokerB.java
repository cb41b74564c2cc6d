/*
 * Callback that calls Screen for mode 0 or EmptyScreen for any other mode on an AppComponentHolder
 * with the given RecomposeContext, then returns VoidResult.INSTANCE.
 */
package app.actions3;

import app.feature.media.AppComponentHolder;

import app.core3.VoidResult;

import runtime.RecomposeContext;

import runtime.ComposeUpdater;

import functions.TwoArgFunction;

public final class ActionInvokerB implements TwoArgFunction {
   public final int mode;
   public final AppComponentHolder holder;

   public ActionInvokerB(AppComponentHolder holder, int changedFlags, int mode) {
      this.mode = mode;
      this.holder = holder;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int mode = this.mode;
      RecomposeContext context = (RecomposeContext)first;
      ((Integer)second).intValue();
      switch(mode) {
      case 0:
         // Both branches pass adjustChangedFlags(1), a constant, whatever flag value was given at
         // construction.
         this.holder.Screen(context, ComposeUpdater.adjustChangedFlags(1));
         break;
      default:
         this.holder.EmptyScreen(context, ComposeUpdater.adjustChangedFlags(1));
      }

      return VoidResult.INSTANCE;
   }
}
