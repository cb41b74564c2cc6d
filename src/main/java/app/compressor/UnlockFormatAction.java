/*
 * Callback that unlocks the format premium feature and then applies the chosen format to a profile
 * option. It sets the gatekeeper's format flag, records the unlock through PremiumUnlocker,
 * selects the format, refreshes the format options, then sends a toast and a PremiumActivated
 * event, in that order.
 */
package app.compressor;

import app.premium.PremiumUnlocker;
import com.valronia.video_compressor.common.premium.PremiumFeature;
import com.valronia.video_compressor.constants.FileFormat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnlockFormatAction implements Function0 {

   public final int mode;
   public final ProfileScreenViewModel viewModel;
   public final FormatOption profile;
   public final FileFormat format;

   public UnlockFormatAction(ProfileScreenViewModel viewModel, FormatOption profile, FileFormat format, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
      this.profile = profile;
      this.format = format;
   }

   @Override
   public final Object invoke() {
      int mode = this.mode;
      Unit unit = Unit.INSTANCE;
      FileFormat format = this.format;
      FormatOption profile = this.profile;
      ProfileScreenViewModel viewModel = this.viewModel;
      // Both branches run identical steps, so the value of mode does not change the outcome.
      switch (mode) {
         case 0:
            viewModel.gatekeeper.formatUnlocked = true;
            PremiumUnlocker.unlockFeature(PremiumFeature.FORMAT);
            // Selection runs before refreshFormatOptions, so the refresh happens after the chosen
            // format is applied.
            viewModel.onFormatSelected(profile, format);
            viewModel.refreshFormatOptions();
            // The toast is sent before the PremiumActivated event, so observers receive them in
            // that order.
            viewModel.sendEvent(new ShowToast("Format unlocked"));
            viewModel.sendEvent(new PremiumActivated("format"));
            return unit;
         default:
            viewModel.gatekeeper.formatUnlocked = true;
            PremiumUnlocker.unlockFeature(PremiumFeature.FORMAT);
            viewModel.onFormatSelected(profile, format);
            viewModel.refreshFormatOptions();
            viewModel.sendEvent(new ShowToast("Format unlocked"));
            viewModel.sendEvent(new PremiumActivated("format"));
            return unit;
      }
   }
}
