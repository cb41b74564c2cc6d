package app.reflect.annotations;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Type backed by a Java class.
 *
 * @property javaClass The underlying JVM Class instance.
 */
public final class ClassTypeInfo extends Tf.B_2 implements ig.d_2 {
    public final Class javaClass;

    public ClassTypeInfo(Class javaClass) {
        this.javaClass = javaClass;
    }

    /**
     * The Java type is the class itself, so javaClass is returned unchanged.
     */
    @Override
    public final Type b() {
        return this.javaClass;
    }

    /**
     * Returns nf.t_2.e on every call, whatever javaClass is.
     */
    @Override
    public final Collection getAnnotations() {
        return nf.t_2.e;
    }
}
