/*
 * Concrete BaseObject subclass whose body is empty and adds no state.
 */
package values;

public final class Placeholder extends BaseObject {
}
