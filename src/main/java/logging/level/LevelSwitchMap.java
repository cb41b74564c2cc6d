/*
 * Maps each logging level's ordinal to a case number for switch statements on levels. The numbers
 * run from 1 for TRACE through 2, 3, 4 and 5 for DEBUG, INFO, WARN and ERROR to 6 for OFF.
 */
package logging.level;

import io.github.oshai.kotlinlogging.Level;

public abstract class LevelSwitchMap {
    public static final int[] $SwitchMap$io$github$oshai$kotlinlogging$Level;

    static {
        // The table is sized to the enum's runtime values, so a level not listed below stays 0.
        int[] map = new int[Level.values().length];
        // A level missing at runtime raises NoSuchFieldError, which is swallowed so the rest of
        // the table still fills.
        try {
            map[Level.TRACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Level.DEBUG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Level.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Level.WARN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Level.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[Level.OFF.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$github$oshai$kotlinlogging$Level = map;
    }
}
