/*
 * Holds one shared instance of itself and one shared default constants object.
 */
package syntax.core;

public final class Singletons {
    public static final Singletons INSTANCE = new Singletons();
    public static final DefaultConstants SHARED = new DefaultConstants();
}
