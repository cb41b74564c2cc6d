/*
 * Holds five packed color values for a bar and gives them value semantics: equality compares each
 * field pairwise through Color.c, the hash folds all five fields with multiplier 31, and the text
 * form lists each one rendered by Color.i.
 */
package app.compose;

import dg.f_2;

import app.sync.c_2;

import z0.Color;

public final class BarColors {
  public final long gradientTop;
  public final long gradientBottom;
  public final long chip;
  public final long onChip;
  public final long label;

  public BarColors(long gradientTop, long gradientBottom, long chip, long onChip, long label) {
    this.gradientTop = gradientTop;
    this.gradientBottom = gradientBottom;
    this.chip = chip;
    this.onChip = onChip;
    this.label = label;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof BarColors)) return false;
    BarColors barColors = (BarColors) obj;
    // Fields are compared in declaration order and the first mismatch returns false, so two
    // instances are equal only when all five pairs pass Color.c.
    if (!Color.c(this.gradientTop, barColors.gradientTop)) return false;
    if (!Color.c(this.gradientBottom, barColors.gradientBottom)) return false;
    if (!Color.c(this.chip, barColors.chip)) return false;
    if (!Color.c(this.onChip, barColors.onChip)) return false;
    return Color.c(this.label, barColors.label);
  }

  @Override
  public final int hashCode() {
    int i = Color.i;
    // label is added last, outside the chained c_2.d calls, after gradientTop, gradientBottom,
    // chip and onChip have been folded in that order.
    return Long.hashCode(this.label)
        + c_2.d(c_2.d(c_2.d(Long.hashCode(this.gradientTop) * 31, 31, this.gradientBottom), 31, this.chip), 31, this.onChip);
  }

  @Override
  public final String toString() {
    String str = Color.i(this.gradientTop);
    String str2 = Color.i(this.gradientBottom);
    String str3 = Color.i(this.chip);
    String str4 = Color.i(this.onChip);
    String str5 = Color.i(this.label);
    StringBuilder sb = f_2.r("IvaBarColors(gradientTop=", str, ", gradientBottom=", str2, ", chip=");
    c_2.A(sb, str3, ", onChip=", str4, ", label=");
    return c_2.m(sb, str5, ")");
  }
}
