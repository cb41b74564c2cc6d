/*
 * Stores a modifier and a callback and, when invoked with a composer, renders one of three buttons
 * chosen by kind: 0 gives RainbowButton, 1 gives PrimaryButton, and any other value gives
 * SecondaryButton.
 */
package app.compose;

import g0.Composer;

import mf.Unit;

import app.filter.Modifier;

import xf.Function2;
import xf.a_2;

public final class LambdaInvoker implements Function2 {
  public final int kind;
  public final Modifier state;
  public final a_2 callback;

  public LambdaInvoker(Modifier modifier, a_2 action, int i, int kind) {
    this.kind = kind;
    this.state = modifier;
    this.callback = action;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    ((Integer) obj2).intValue();
    switch (this.kind) {
      case 0:
        // All three calls take the flag value first and the composer second, unlike the
        // composer-last order used by RainbowRing.
        RainbowLoader.RainbowButton(g0.b_2.j(7), composer, this.state, this.callback);
        break;
      case 1:
        CompressionSettingsFragment.PrimaryButton(g0.b_2.j(7), composer, this.state, this.callback);
        break;
      default:
        CompressionSettingsFragment.SecondaryButton(g0.b_2.j(7), composer, this.state, this.callback);
        break;
    }
    return Unit.INSTANCE;
  }
}
