/*
 * Holds three separate Choice instances, each created once at class load.
 */
package values;

public final class Choice extends BaseOption {

    public static final Choice INSTANCE = new Choice();
    public static final Choice SECOND_INSTANCE = new Choice();
    public static final Choice THIRD_INSTANCE = new Choice();
}
