/*
 * Builds a table from KVariance ordinals to the switch cases 1–3. Each entry is guarded against
 * NoSuchFieldError, so a constant missing at run time leaves its slot 0.
 */
package Tg;

import kotlin.reflect.KVariance;

public abstract class KVarianceMappings {
    public static final int[] $SwitchMap$kotlin$reflect$KVariance;

    static {
        int[] mapping = new int[KVariance.values().length];
        try {
            mapping[KVariance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KVariance.IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KVariance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$reflect$KVariance = mapping;
    }
}
