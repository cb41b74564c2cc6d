package jvm.model

import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Pairs a loaded JVM class with its class id; equality and hashing use the class only.
 */
public class ClassKey(
    public val jClass: Class<*>,
    public val classId: ClassId
) {
    /**
     * Path of the class file, with the package dots turned into slashes.
     */
    public fun getResourcePath(): String {
        return jClass.name.replace('.', '/') + ".class"
    }

    /**
     * The class id is ignored, so two keys with the same class but different ids are equal, which
     * keeps this in line with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ClassKey && this.jClass == other.jClass) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return ClassKey::class.java.name + ": " + jClass
    }
}
