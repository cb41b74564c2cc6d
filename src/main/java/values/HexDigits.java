package values;

/**
 * Only effect is a static initializer whose char array is thrown away.
 */
public final class HexDigits extends BaseObject {

    // The converted array is not kept.
    static {
        "0123456789abcdef".toCharArray();
    }

}
