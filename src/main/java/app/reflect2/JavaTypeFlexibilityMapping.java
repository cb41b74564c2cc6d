/*
 * Builds at class load a table indexed by JavaTypeFlexibility ordinal: FLEXIBLE_LOWER_BOUND maps
 * to 1, FLEXIBLE_UPPER_BOUND to 2 and INFLEXIBLE to 3.
 */
package app.reflect2;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility;

public abstract class JavaTypeFlexibilityMapping {
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$load$java$lazy$types$JavaTypeFlexibility;

    static {
        // Sizing by values().length makes every ordinal a valid index, so looking up a constant
        // with no key returns 0 instead of throwing.
        int[] is = new int[JavaTypeFlexibility.values().length];
        try {
            is[JavaTypeFlexibility.FLEXIBLE_LOWER_BOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[JavaTypeFlexibility.FLEXIBLE_UPPER_BOUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[JavaTypeFlexibility.INFLEXIBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$load$java$lazy$types$JavaTypeFlexibility = is;
    }
}
