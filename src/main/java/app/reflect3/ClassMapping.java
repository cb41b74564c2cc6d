/*
 * Groups a key Class, a value Class and a ClassConverter in final fields, assigned once in that
 * constructor order.
 */
package app.reflect3;

import binding.ClassConverter;

public final class ClassMapping {
    public final Class<?> keyType;
    public final Class<?> valueType;
    public final ClassConverter binder;

    public ClassMapping(Class<?> cls, Class<?> cls2, ClassConverter classConverter) {
        this.keyType = cls;
        this.valueType = cls2;
        this.binder = classConverter;
    }
}
