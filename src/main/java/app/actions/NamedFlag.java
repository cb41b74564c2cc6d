/*
 * Immutable name and on/off pair; equals is not overridden, so instances compare by identity.
 */
package app.actions;

public final class NamedFlag {
    public final String name;
    public final boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
