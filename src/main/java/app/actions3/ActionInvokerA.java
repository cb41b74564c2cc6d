/*
 * Two-argument callback that calls one ProcessingLogger method chosen by mode. It passes that
 * method the RecomposeContext from the first argument and the stored changedFlags with the lowest
 * bit set. The second argument must be an Integer; it is unboxed and its value ignored. Each call
 * returns VoidResult.INSTANCE.
 */
package app.actions3;

import app.ui.state.ProcessingLogger;

import app.core3.VoidResult;

import runtime.RecomposeContext;

import runtime.ComposeUpdater;

import functions.TwoArgFunction;

public final class ActionInvokerA implements TwoArgFunction {
   /**
    * Selects the target method: 0 through 10 each map to one fixed method, and any other value,
    * negative ones included, falls to LoadingOverlay.
    */
   public final int mode;
   public final ProcessingLogger owner;
   public final int changedFlags;

   public ActionInvokerA(ProcessingLogger owner, int changedFlags, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int mode = this.mode;
      RecomposeContext context = (RecomposeContext)first;
      ((Integer)second).intValue();
      switch(mode) {
      case 0:
         // OR-ing 1 forces the lowest bit on, so a stored changedFlags of 6 reaches
         // adjustChangedFlags as 7.
         this.owner.TopBar(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 1:
         this.owner.Content(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 2:
         this.owner.BottomBar(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 3:
         this.owner.ProgressPanel(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 4:
         this.owner.SettingsPanel(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 5:
         this.owner.ActionRow(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 6:
         this.owner.PreviewPanel(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 7:
         this.owner.InfoPanel(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 8:
         this.owner.DialogHost(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 9:
         this.owner.Header(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 10:
         this.owner.Footer(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      default:
         this.owner.LoadingOverlay(context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
      }

      return VoidResult.INSTANCE;
   }
}
