package app.compose;

import android.view.Window;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleOwner;

import app.settings.ResumeObserver;

/**
 * One dispose handler for many effects; kind decides how owner and target are cast, so they must
 * be built with matching types. The kinds that R8 merged in from libraries (1-5, 7, 8, 14 and up)
 * wait in DisposableAction.2.java.
 */
public final class DisposableAction implements DisposableEffectResult {
  public final int kind;
  public final Object owner;
  public final Object target;

  public DisposableAction(int kind, Object owner, Object target) {
    this.kind = kind;
    this.owner = owner;
    this.target = target;
  }

  @Override
  public final void dispose() {
    switch (this.kind) {
      case 0:
        ((LifecycleOwner) this.owner).getLifecycle().removeObserver((LifecycleObserver) this.target);
        break;
      case 6:
        Integer num = (Integer) this.owner;
        // A null mode means there was nothing to restore, so the window's soft input mode is left
        // untouched.
        if (num != null) {
          ((Window) this.target).setSoftInputMode(num.intValue());
          break;
        }
        break;
      case 9:
        ((LifecycleOwner) this.owner).getLifecycle().removeObserver((LifecycleObserver) this.target);
        break;
      case 10:
        ((LifecycleOwner) this.owner).getLifecycle().removeObserver((LifecycleObserver) this.target);
        break;
      case 11:
        ((LifecycleOwner) this.owner).getLifecycle().removeObserver((LifecycleObserver) this.target);
        break;
      case 12:
        ((LifecycleOwner) this.owner).getLifecycle().removeObserver((ResumeObserver) this.target);
        break;
      case 13:
        ((LifecycleOwner) this.owner).getLifecycle().removeObserver((ResumeObserver) this.target);
        break;
      default:
        break;
    }
  }
}
