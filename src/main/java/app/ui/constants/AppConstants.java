/*
 * Holds one shared SchemaType, created once at class initialization by ActivityTracker.create from
 * a DispatcherFactory built with 19.
 */
package app.ui.constants;

import tracking.ActivityTracker;

import schema.SchemaType;

import dispatch.DispatcherFactory;

public abstract class AppConstants {
    public static final SchemaType defaultDispatcher = ActivityTracker.create(new DispatcherFactory(19));
}
