/*
 * Exposes the shared singletons instance as a constant and inherits the default constants.
 */
package syntax.core;

public interface AppConstants extends ConstantsProvider {
    public static final Singletons DEFAULTS = Singletons.INSTANCE;
}
