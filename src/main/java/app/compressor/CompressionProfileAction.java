/*
 * Deferred action that unlocks the compression-profile premium feature and runs a callback
 * supplied by the caller. Each mode sets the gatekeeper's profile flag, records the unlock through
 * PremiumUnlocker and sends a PremiumActivated event.
 */
package app.compressor;

import app.premium.PremiumUnlocker;
import com.valronia.video_compressor.common.premium.PremiumFeature;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CompressionProfileAction implements Function0 {

   /**
    * Picks the ordering used in invoke: 0, or any other value.
    */
   public final int mode;
   public final ProfileScreenViewModel viewModel;
   public final Function0 action;

   public CompressionProfileAction(ProfileScreenViewModel viewModel, Function0 action, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
      this.action = action;
   }

   @Override
   public final Object invoke() {
      int mode = this.mode;
      Unit unit = Unit.INSTANCE;
      Function0 action = this.action;
      ProfileScreenViewModel viewModel = this.viewModel;
      // Mode 0 sends the PremiumActivated event before running the callback. Every other mode runs
      // the callback first, so the event follows the callback's work.
      switch (mode) {
         case 0:
            viewModel.gatekeeper.profileUnlocked = true;
            PremiumUnlocker.unlockFeature(PremiumFeature.COMPRESSION_PROFILE);
            viewModel.sendEvent(new PremiumActivated("compression_profile"));
            action.invoke();
            return unit;
         default:
            viewModel.gatekeeper.profileUnlocked = true;
            PremiumUnlocker.unlockFeature(PremiumFeature.COMPRESSION_PROFILE);
            action.invoke();
            viewModel.sendEvent(new PremiumActivated("compression_profile"));
            return unit;
      }
   }
}
