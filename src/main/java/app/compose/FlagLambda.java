/*
 * Wraps a RainbowLoader.RainbowRing call as a two-argument function, forwarding the stored enabled
 * flag, size and modifier together with the composer and a fixed flag value of g0.b_2.j(7).
 */
package app.compose;

import g0.Composer;

import mf.Unit;

import app.filter.Modifier;

import xf.Function2;

public final class FlagLambda implements Function2 {
  public final boolean enabled;
  public final float size;
  public final Modifier state;

  public FlagLambda(boolean enabled, float size, Modifier modifier, int i) {
    this.enabled = enabled;
    this.size = size;
    this.state = modifier;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    ((Integer) obj2).intValue();
    RainbowLoader.RainbowRing(this.enabled, this.size, this.state, composer, g0.b_2.j(7));
    return Unit.INSTANCE;
  }
}
