/*
 * Sets up the process-wide logging configuration once, when the class loads: a shared level holder
 * that starts at INFO, the logger factory, and whether a startup message is logged. The logger
 * factory can still be replaced afterwards, because loggerFactory is volatile and not final.
 */
package logging;

import androidlogging.AndroidNativeLoggerFactory;
import defaultlogging.DefaultLoggerFactory;
import io.github.oshai.kotlinlogging.Level;

public abstract class LoggingConfig {
    static {
        LevelHolder levelHolder = new LevelHolder();
        levelHolder.level = Level.INFO;
        globalConfig = levelHolder;
        LoggerFactory factory;
        // The property only needs to be present to select the Android factory, so even a value of
        // false selects it.
        if (System.getProperty("kotlin-logging-to-android-native") != null) {
            factory = AndroidNativeLoggerFactory.INSTANCE;
        } else {
            factory = DefaultLoggerFactory.INSTANCE;
        }

        loggerFactory = factory;
        // The system property wins over the environment variable; the message is on by default.
        String property = System.getProperty("kotlin-logging.logStartupMessage");
        boolean enabled;
        if (property != null) {
            // parseBoolean gives true only for "true" in any letter case, so values such as yes or
            // 1 turn the message off.
            enabled = Boolean.parseBoolean(property);
        } else {
            String environmentValue = System.getenv("KOTLIN_LOGGING_STARTUP_MESSAGE");
            enabled = environmentValue != null ? Boolean.parseBoolean(environmentValue) : true;
        }

        logStartupMessage = enabled;
    }

    public static final LevelHolder globalConfig;
    public static volatile LoggerFactory loggerFactory;

    public static final boolean logStartupMessage;
}
