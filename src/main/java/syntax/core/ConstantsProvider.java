/*
 * Supplies the default constants value by touching the app defaults and then returning the shared
 * instance.
 */
package syntax.core;

public interface ConstantsProvider {
    public static final DefaultConstants DEFAULT = createDefault();

    static DefaultConstants createDefault() {
        AppConstants.DEFAULTS.getClass();
        return Singletons.SHARED;
    }
}
