/*
 * Pairs a Class with a ClassAdapter, fixing both final fields at construction.
 */
package app.reflect3;

import binding.ClassAdapter;

public final class ClassPair {
    public final Class<?> type;
    public final ClassAdapter adapter;

    public ClassPair(Class<?> cls, ClassAdapter classAdapter) {
        this.type = cls;
        this.adapter = classAdapter;
    }
}
