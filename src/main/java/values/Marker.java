/*
 * Two separate Marker instances, created once when the class loads.
 */
package values;

public final class Marker extends BaseValue {

    public static final Marker INSTANCE = new Marker();
    public static final Marker SECOND_INSTANCE = new Marker();
}
