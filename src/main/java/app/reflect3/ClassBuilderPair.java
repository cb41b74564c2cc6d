/*
 * Pairs a Class with a ClassBuilder in two final fields, each set once by the constructor.
 */
package app.reflect3;

import binding.ClassBuilder;

public final class ClassBuilderPair {
    public final Class<?> type;
    public final ClassBuilder builder;

    public ClassBuilderPair(Class<?> cls, ClassBuilder classBuilder) {
        this.type = cls;
        this.builder = classBuilder;
    }
}
