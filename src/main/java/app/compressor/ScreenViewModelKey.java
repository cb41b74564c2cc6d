/*
 * ViewModelProvider factory that builds a ProfileScreenViewModel for the stored profile name. It
 * does not check which class is requested.
 */
package app.compressor;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ScreenViewModelKey implements ViewModelProvider.Factory {

   public final String profileName;

   public ScreenViewModelKey(String profileName) {
     this.profileName = profileName;
   }

   @Override
   public ViewModel create(Class modelClass) {
      return new ProfileScreenViewModel(this.profileName);
   }

   @Override
   public ViewModel create(Class modelClass, CreationExtras extras) {
      return this.create(modelClass);
   }
}
