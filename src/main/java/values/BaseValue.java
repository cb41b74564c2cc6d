/*
 * Abstract BaseObject subclass with no members; Marker extends it.
 */
package values;

public abstract class BaseValue extends BaseObject {
}
