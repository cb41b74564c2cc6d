/*
 * Groups twelve colour values, each held as a packed long, into one immutable value object that
 * compares by value. Two palettes are equal only when every pair of matching fields passes
 * Color.areEqual. hashCode and toString go through the same twelve fields in declaration order.
 * Every field is final and set once in the constructor, so an instance does not change after it is
 * built.
 */
package app.purchase3;

import format.PercentFormatter;

import graphics.Color;

import app.sync.ComposeSkipper;

import builders.BundleFactory;

public final class PurchaseV2Palette {
    public final long background;
    public final long onBackground;
    public final long muted;
    public final long dim;
    public final long gold;
    public final long goldWash;
    public final long ctaStart;
    public final long ctaEnd;
    public final long onCta;
    public final long closeChip;
    public final long closeGlyph;
    public final long basicDash;

    /**
     * All twelve arguments are positional and share the long type. Swapping two of them still
     * compiles but exchanges those two colours, so keep the argument order in step with the field
     * list.
     */
    public PurchaseV2Palette(long background, long onBackground, long muted, long dim, long gold, long goldWash, long ctaStart, long ctaEnd, long onCta, long closeChip, long closeGlyph, long basicDash) {
        this.background = background;
        this.onBackground = onBackground;
        this.muted = muted;
        this.dim = dim;
        this.gold = gold;
        this.goldWash = goldWash;
        this.ctaStart = ctaStart;
        this.ctaEnd = ctaEnd;
        this.onCta = onCta;
        this.closeChip = closeChip;
        this.closeGlyph = closeGlyph;
        this.basicDash = basicDash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PurchaseV2Palette)) {
            return false;
        }
        PurchaseV2Palette that = (PurchaseV2Palette) other;
        if (!Color.areEqual(this.background, that.background)) {
            return false;
        }
        if (!Color.areEqual(this.onBackground, that.onBackground)) {
            return false;
        }
        if (!Color.areEqual(this.muted, that.muted)) {
            return false;
        }
        if (!Color.areEqual(this.dim, that.dim)) {
            return false;
        }
        if (!Color.areEqual(this.gold, that.gold)) {
            return false;
        }
        if (!Color.areEqual(this.goldWash, that.goldWash)) {
            return false;
        }
        if (!Color.areEqual(this.ctaStart, that.ctaStart)) {
            return false;
        }
        if (!Color.areEqual(this.ctaEnd, that.ctaEnd)) {
            return false;
        }
        if (!Color.areEqual(this.onCta, that.onCta)) {
            return false;
        }
        if (!Color.areEqual(this.closeChip, that.closeChip)) {
            return false;
        }
        if (!Color.areEqual(this.closeGlyph, that.closeGlyph)) {
            return false;
        }
        if (!Color.areEqual(this.basicDash, that.basicDash)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Color.stable;
        // Starts with the hash of background multiplied by 31. It then folds the ten fields from
        // onBackground through closeGlyph, in order, with ComposeSkipper.hashStep and a factor of
        // 31. Adding a field means one more wrapping call here and a matching check in equals.
        int combined = ComposeSkipper.hashStep(ComposeSkipper.hashStep(ComposeSkipper.hashStep(ComposeSkipper.hashStep(ComposeSkipper.hashStep(ComposeSkipper.hashStep(ComposeSkipper.hashStep(ComposeSkipper.hashStep(ComposeSkipper.hashStep(ComposeSkipper.hashStep(Long.hashCode(this.background)
                * 31, 31, this.onBackground), 31, this.muted), 31, this.dim), 31, this.gold), 31, this.goldWash), 31, this.ctaStart), 31, this.ctaEnd), 31, this.onCta), 31, this.closeChip), 31, this.closeGlyph);
        // basicDash is added at the end rather than folded in, so it contributes its plain
        // Long.hashCode on top of the chained value.
        return Long.hashCode(this.basicDash) + combined;
    }

    @Override
    public final String toString() {
        String s = Color.format(this.background);
        String s2 = Color.format(this.onBackground);
        String s3 = Color.format(this.muted);
        String s4 = Color.format(this.dim);
        String s5 = Color.format(this.gold);
        String s6 = Color.format(this.goldWash);
        String s7 = Color.format(this.ctaStart);
        String s8 = Color.format(this.ctaEnd);
        String s9 = Color.format(this.onCta);
        String s10 = Color.format(this.closeChip);
        String s11 = Color.format(this.closeGlyph);
        String s12 = Color.format(this.basicDash);
        // Produces text shaped like PurchaseV2Palette(background=<c1>, onBackground=<c2>, ...,
        // basicDash=<c12>), where each placeholder is the Color.format result computed above. The
        // label strings and formatted values are passed to the helpers alternately, and the chain
        // ends with the closing parenthesis.
        StringBuilder builder = PercentFormatter.startBuilder("PurchaseV2Palette(background=", s, ", onBackground=", s2, ", muted=");
        ComposeSkipper.appendPairs(builder, s3, ", dim=", s4, ", gold=");
        ComposeSkipper.appendPairs(builder, s5, ", goldWash=", s6, ", ctaStart=");
        ComposeSkipper.appendPairs(builder, s7, ", ctaEnd=", s8, ", onCta=");
        ComposeSkipper.appendPairs(builder, s9, ", closeChip=", s10, ", closeGlyph=");
        return BundleFactory.appendAndFinish(builder, s11, ", basicDash=", s12, ")");
    }
}
