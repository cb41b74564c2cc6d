/*
 * Holds one shared logger, created once when the class loads.
 */
package app.dispatch2;

import logging.Logger2;
import logging.LoggerFactory;

public abstract class SessionLoggers {
    public static final Logger2 logger = LoggerFactory.create(new LoggerSupplier(11));
}
