/*
 * Stateless base class whose two constructors, with or without an int, do nothing.
 */
package json.mapper;

public abstract class TypeBase {

    public TypeBase() {
    }

    public TypeBase(int i) {
    }
}
