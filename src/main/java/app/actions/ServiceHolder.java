/*
 * Builds a single SchemaType when the class is first initialized and exposes it as a static field.
 */
package app.actions;

import db.coroutines.ConfigLoader;
import schema.SchemaType;
import tracking.ActivityTracker;

public abstract class ServiceHolder {
    public static final SchemaType service;

    static {
        // Runs once, on first use of ServiceHolder; if this throws, the class fails to initialize
        // and later accesses to service throw NoClassDefFoundError.
        ConfigLoader initializer = new ConfigLoader(14);
        service = ActivityTracker.create(initializer);
    }
}
