/*
 * Two Token instances; Token extends BaseSerialValue directly, not BaseObject.
 */
package values;

public final class Token extends BaseSerialValue {

    public static final Token INSTANCE = new Token();
    public static final Token SECOND_INSTANCE = new Token();
}
