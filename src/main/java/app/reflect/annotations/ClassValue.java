package app.reflect.annotations;

/**
 * Represents a Class<?> annotation argument value.
 *
 * Used when an annotation argument references a class.
 *
 * @property classValue The referenced JVM Class object.
 */
public final class ClassValue extends AnnotatedElementBase implements ig.a_2 {
    /**
     * Raw Class type, so callers get no compile-time check on the referenced type.
     */
    public final Class classValue;

    public ClassValue(
            rg.e_2 element,
            Class classValue
    ) {
        super(element);
        this.classValue = classValue;
    }
}
