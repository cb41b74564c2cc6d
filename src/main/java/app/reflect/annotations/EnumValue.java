package app.reflect.annotations;

/**
 * Represents an enum class annotation argument value.
 *
 * Used when an annotation argument is a specific enum constant.
 * The enumValue is the actual enum instance (singleton).
 *
 * @property enumValue The enum constant instance.
 */
public final class EnumValue extends AnnotatedElementBase implements ig.a_2 {
    /**
     * Raw Enum, so callers must cast to the concrete enum type; comparing with == works because
     * each constant has one instance.
     */
    public final Enum enumValue;
    public EnumValue(
            rg.e_2 element,
            Enum enumValue
    ) {
        super(element);
        this.enumValue = enumValue;
    }
}
