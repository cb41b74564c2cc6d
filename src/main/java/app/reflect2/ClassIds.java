/*
 * Holds one shared Kotlin reflection FqName for java.lang.Class.
 */
package app.reflect2;

public abstract class ClassIds {
    public static final kotlin.reflect.jvm.internal.impl.name.FqName ZERO = new kotlin.reflect.jvm.internal.impl.name.FqName("java.lang.Class");
}
