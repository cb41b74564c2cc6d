/*
 * Keeps the rg.e_2 element shared by every argument subclass. It is set once in the constructor.
 */
package app.reflect.annotations;

/**
 * Base implementation for annotation arguments.
 */
public abstract class AnnotatedElementBase implements ig.a_2 {

    public final rg.e_2 element;

    public AnnotatedElementBase(rg.e_2 element) {
        this.element = element;
    }
}
