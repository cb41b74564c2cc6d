/*
 * Stores a profile name, a value and an enabled flag, then forwards them unchanged to the view
 * model when invoked. Mode 0 calls startCompression and every other mode calls confirmCompression.
 */
package app.compressor;

import app.core3.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredViewModelCall implements Function0 {

   public final int mode;
   public final ProfileScreenViewModel viewModel;
   public final String name;
   public final String value;
   public final boolean enabled;

   public DeferredViewModelCall(ProfileScreenViewModel viewModel, String name, String value, boolean enabled, int mode) {
      this.mode = mode;
      this.viewModel = viewModel;
      this.name = name;
      this.value = value;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke() {
      // The fields are final, so the call uses exactly the values given at construction. The
      // method returns Unit whichever branch runs.
      switch (this.mode) {
         case 0:
            String value = this.value;
            String name = this.name;
            boolean enabled = this.enabled;
            ProfileScreenViewModel viewModel = this.viewModel;
            viewModel.startCompression(name, value, enabled);
            break;
         default:
            value = this.value;
            name = this.name;
            enabled = this.enabled;
            viewModel = this.viewModel;
            viewModel.confirmCompression(name, value, enabled);
            break;
      }
      return Unit.INSTANCE;
   }
}
