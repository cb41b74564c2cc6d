/*
 * Wraps one java.lang.annotation.Annotation as an AnnotationElement and exposes it through a final
 * field.
 */
package jvm.model;

import java.lang.annotation.Annotation;

import jvm.structure.AnnotationElement;

public final class AnnotationHolder implements AnnotationElement {

    public final Annotation annotation;

    public AnnotationHolder(Annotation annotation) {
        this.annotation = annotation;
    }
}
