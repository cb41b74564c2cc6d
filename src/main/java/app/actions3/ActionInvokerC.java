/*
 * Callback that forwards a RecomposeContext to one of four AppComponentHolder media methods. Each
 * method gets the same stored CompletionHandler and ProcessingLogger, plus changedFlags with the
 * lowest bit set. Mode 0 picks MediaList, 1 picks MediaToolbar, 2 picks MediaActions, and any
 * other value picks MediaPreview. The second argument must be an Integer; it is unboxed and then
 * ignored. The result is always VoidResult.INSTANCE.
 */
package app.actions3;

import app.feature.media.AppComponentHolder;

import app.media.picker.CompletionHandler;

import app.ui.state.ProcessingLogger;

import app.core3.VoidResult;

import runtime.RecomposeContext;

import runtime.ComposeUpdater;

import functions.TwoArgFunction;

public final class ActionInvokerC implements TwoArgFunction {
   public final int mode;
   public final AppComponentHolder holder;
   /**
    * Handler and logger are fixed at construction and passed unchanged to whichever method mode
    * selects.
    */
   public final CompletionHandler completionHandler;
   public final ProcessingLogger logger;
   public final int changedFlags;

   public ActionInvokerC(AppComponentHolder holder, CompletionHandler completionHandler, ProcessingLogger logger, int changedFlags, int mode) {
      this.mode = mode;
      this.holder = holder;
      this.completionHandler = completionHandler;
      this.logger = logger;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int mode = this.mode;
      RecomposeContext context = (RecomposeContext)first;
      ((Integer)second).intValue();
      switch(mode) {
      case 0:
         this.holder.MediaList(this.completionHandler, this.logger, context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 1:
         this.holder.MediaToolbar(this.completionHandler, this.logger, context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      case 2:
         this.holder.MediaActions(this.completionHandler, this.logger, context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
         break;
      default:
         this.holder.MediaPreview(this.completionHandler, this.logger, context, ComposeUpdater.adjustChangedFlags(this.changedFlags | 1));
      }

      return VoidResult.INSTANCE;
   }
}
