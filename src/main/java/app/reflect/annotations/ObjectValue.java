package app.reflect.annotations;

/**
 * Represents an annotation argument holding a plain value.
 *
 * @property value The argument's value.
 */
public final class ObjectValue extends AnnotatedElementBase implements ig.a_2 {
    /**
     * May hold any value, including null; no type check is made.
     */
    public final Object value;

    public ObjectValue(
            rg.e_2 element,
            Object value
    ) {
        super(element);
        this.value = value;
    }
}
