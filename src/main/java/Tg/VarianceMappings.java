/*
 * Maps each Variance ordinal to a switch case: INVARIANT 1, IN_VARIANCE 2, OUT_VARIANCE 3. If a
 * constant is absent at run time, the NoSuchFieldError is swallowed and that slot stays 0.
 */
package Tg;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public abstract class VarianceMappings {
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$types$Variance;

    static {
        // Sized to every Variance constant, so any constant not listed below maps to 0.
        int[] mapping = new int[Variance.values().length];
        try {
            mapping[Variance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Variance.IN_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Variance.OUT_VARIANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$jvm$internal$impl$types$Variance = mapping;
    }
}
