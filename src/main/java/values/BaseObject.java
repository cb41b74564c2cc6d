/*
 * Abstract layer over BaseSerialValue that declares no fields or methods.
 */
package values;

public abstract class BaseObject extends BaseSerialValue {
}
