/*
 * Holds nine fixed text-unit sizes. Each is converted once, when the class is initialised, by
 * TextUnitKt.getSp and kept in its packed long form. The class is abstract and has only static
 * constants, so callers read the fields directly and never create an instance.
 */
package app.purchase3;

import androidx.compose.ui.unit.TextUnitKt;

public abstract class PurchaseV2Dimens {
    /**
     * Sizes in sp; getSp takes whole or fractional numbers.
     */
    public static final long CtaSpacing = TextUnitKt.getSp(14);

    public static final long ChipInset = TextUnitKt.getSp(12);

    public static final long SectionGap = TextUnitKt.getSp(15);

    public static final long CardGap = TextUnitKt.getSp(15);

    public static final long IconSize = TextUnitKt.getSp(11);

    public static final long CardCorner = TextUnitKt.getSp(15);

    public static final long CtaHeight = TextUnitKt.getSp(29);

    public static final long DividerWidth = TextUnitKt.getSp(16.5d);

    public static final long HeaderPadding = TextUnitKt.getSp(17.4d);
}
