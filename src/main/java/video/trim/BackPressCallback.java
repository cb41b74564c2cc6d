package video.trim;

import android.content.Intent;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.progress.ProcessingPresenter;

import com.valronia.video_compressor.screens.main.MainActivity;

/**
 * One back handler for several screens. kind decides how target is cast, and any kind above 7
 * takes the compression-host path. The callback starts enabled.
 * Kind 5 (the processing screen's); the others, whose screens are in no compiled file, are in
 * BackPressCallback.2.java until they compile.
 */
public final class BackPressCallback extends OnBackPressedCallback {
   public final int kind;
   public final Object target;

   public BackPressCallback(Object target, int kind) {
      super(true);
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void handleOnBackPressed() {
      switch(this.kind) {
      case 5:
         ProcessingPresenter presenter = (ProcessingPresenter)this.target;
         FragmentActivity activity = presenter.activity;
         // A back stack entry sends the press to the fragment manager. Otherwise confirmation wins
         // over finishing. With neither flag set, the press is swallowed.
         if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
         } else if (presenter.confirmExit) {
            presenter.showExitConfirmation();
         } else if (presenter.canFinish) {
            // On the task root, MainActivity is started so finishing does not leave the task
            // empty.
            if (activity.isTaskRoot()) {
               activity.startActivity(new Intent(activity, MainActivity.class));
            }

            // -1 is RESULT_OK.
            activity.setResult(-1);
            activity.finish();
            return;
         }

         return;
      }
   }
}
