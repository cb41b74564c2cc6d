/*
 * Builds a lookup from ComparisonType ordinals to case numbers 1 through 5, in the order LESS,
 * LESS_OR_EQUAL, EQUAL, GREATER, GREATER_OR_EQUAL; constants not listed keep 0.
 */
package app.config2;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ComparisonType;

public abstract class ComparisonSwitchMapNr {
    public static final int[] $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ComparisonType;

    static {
        // The array is sized by the runtime constant count, so every ordinal is a valid index
        // whatever order the enum declares. Each assignment sits in its own try, so a constant
        // absent at runtime (NoSuchFieldError) leaves only its own slot at 0.
        int[] comparisonCases = new int[ComparisonType.values().length];
        try {
            comparisonCases[ComparisonType.LESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonCases[ComparisonType.LESS_OR_EQUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonCases[ComparisonType.EQUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonCases[ComparisonType.GREATER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonCases[ComparisonType.GREATER_OR_EQUAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ComparisonType = comparisonCases;
    }
}
