/*
 * Mutable holder for a logging level, volatile so that every thread sees the latest value.
 */
package logging;

import io.github.oshai.kotlinlogging.Level;

public final class LevelHolder {
    public volatile Level level;
}
