/*
 * Walks a live annotation instance by reflection and replays it as visitor events, recursing into
 * nested annotations and arrays. recordAnnotation reads each element through its accessor method
 * and hands it to visitValue, which picks the visitor call by the value's runtime kind. Every
 * visitor opened here, including nested and array visitors, is closed with visitEnd after its
 * contents.
 */
package app.reflect.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue

/**
 * Hands the arguments of a runtime annotation to an annotation visitor (kotlin-reflect does this
 * in a class it keeps package-private): one visit per annotation method, then visitEnd.
 */
object FragmentUtils {
    /**
     * Precondition: annotationType is the annotation interface of annotation, so its declared
     * methods are exactly the element accessors.
     */
    fun recordAnnotation(visitor: KotlinJvmBinaryClass.AnnotationArgumentVisitor, annotation: Annotation, annotationType: Class<*>) {
        // getDeclaredMethods returns methods in no particular order, so the order in which
        // elements are visited is not fixed.
        for (method in annotationType.declaredMethods) {
            // The accessor returns the element value with defaults applied; primitive values come
            // back boxed.
            val value = try {
                method.invoke(annotation)
            } catch (e: IllegalAccessException) {
                // An inaccessible accessor is skipped without a report; any other exception from
                // invoke reaches the caller.
                continue
            } ?: continue
            visitValue(visitor, Name.identifier(method.name), value)
        }
        // Runs once after all elements, and also for each nested annotation reached through the
        // recursion in visitValue.
        visitor.visitEnd()
    }

    private fun visitValue(visitor: KotlinJvmBinaryClass.AnnotationArgumentVisitor, name: Name, value: Any) {
        // For an annotation value this is a proxy class, which is why the annotation branch uses
        // annotationClass instead.
        val type = value.javaClass
        when {
            type == Class::class.java -> visitor.visitClassLiteral(name, ClassLiteralValue(ReflectClassUtilKt.getClassId(value as Class<*>), 0))
            // declaringJavaClass is used because a constant with its own body has an anonymous
            // subclass as its runtime class.
            value is Enum<*> -> visitor.visitEnum(name, ReflectClassUtilKt.getClassId(value.declaringJavaClass), Name.identifier(value.name))
            value is Annotation -> {
                val nestedType = value.annotationClass.java
                // A null nested visitor means this annotation is skipped; otherwise
                // recordAnnotation fills it and closes it.
                visitor.visitAnnotation(name, ReflectClassUtilKt.getClassId(nestedType))?.let { recordAnnotation(it, value, nestedType) }
            }
            type.isArray -> {
                // When visitArray returns null, the whole array is skipped.
                val arrayVisitor = visitor.visitArray(name) ?: return
                // java.lang.reflect.Array reads object and primitive arrays alike, boxing
                // primitive elements; for example, an int array {1, 2} produces two Integer
                // visits.
                for (i in 0 until java.lang.reflect.Array.getLength(value)) {
                    val element = java.lang.reflect.Array.get(value, i)
                    when (element) {
                        is Class<*> -> arrayVisitor.visitClassLiteral(ClassLiteralValue(ReflectClassUtilKt.getClassId(element), 0))
                        is Enum<*> -> arrayVisitor.visitEnum(ReflectClassUtilKt.getClassId(element.declaringJavaClass), Name.identifier(element.name))
                        is Annotation -> {
                            val nestedType = element.annotationClass.java
                            arrayVisitor.visitAnnotation(ReflectClassUtilKt.getClassId(nestedType))?.let { recordAnnotation(it, element, nestedType) }
                        }
                        else -> arrayVisitor.visit(element)
                    }
                }
                // Closes the array visitor after the last element, even when the array is empty.
                arrayVisitor.visitEnd()
            }
            else -> visitor.visit(name, value)
        }
    }
}
