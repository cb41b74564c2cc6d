/*
 * Stateless base class whose two constructors, with or without an int, do nothing.
 */
package json.mapper;

public abstract class AbstractBase {

    public AbstractBase() {
    }

    public AbstractBase(int i) {
    }
}
