package app.reflect.annotations;

import java.lang.annotation.Annotation;

/**
 * Represents a nested annotation argument value.
 *
 * Used when an annotation contains another annotation as an argument.
 *
 * @property annotation The nested annotation instance.
 */
public final class AnnotationValue extends AnnotatedElementBase implements ig.a_2 {
    public final Annotation annotation;

    public AnnotationValue(
            rg.e_2 element,
            Annotation annotation
    ) {
        // The base class stores the element before the annotation is set; neither argument is
        // checked for null.
        super(element);
        this.annotation = annotation;
    }
}
