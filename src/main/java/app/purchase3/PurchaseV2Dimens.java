package app.purchase3;

import com.bumptech.glide.e_2;

/**
 * Layout constants computed once when the class loads.
 */
public abstract class PurchaseV2Dimens {
    /**
     * e_2.y takes whole numbers and e_2.x takes fractional ones.
     */
    public static final long CtaSpacing = e_2.y(14);

    public static final long ChipInset = e_2.y(12);

    /**
     * SectionGap, CardGap and CardCorner share 15 but are separate fields, so each can be changed
     * on its own.
     */
    public static final long SectionGap = e_2.y(15);

    public static final long CardGap = e_2.y(15);

    public static final long IconSize = e_2.y(11);

    public static final long CardCorner = e_2.y(15);

    public static final long CtaHeight = e_2.y(29);

    public static final long DividerWidth = e_2.x(16.5d);

    public static final long HeaderPadding = e_2.x(17.4d);
}
