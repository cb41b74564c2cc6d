/*
 * Filters the inherited functions of a class scope by exclusionAccess and adds no members of its
 * own, because every get method returns an empty list. Three shared instances cover kinds 0, 1 and
 * 2.
 */
package app.filter2

import app.util4.Name
import descriptors.FunctionDescriptor
import functions.ClassDescriptor

class AnnotationFilter(val exclusionAccess: Int) :
    MemberScopeFilter,
    ClassScopeFilter {
    // Kind 1 accepts every function; the other kinds drop functions carrying the exclusion annotation.
    override fun shouldInclude(classDescriptor: ClassDescriptor, superDescriptor: FunctionDescriptor): Boolean =
        when (exclusionAccess) {
            1 -> true
            else -> !superDescriptor.annotations.hasAnnotation(ExclusionAnnotation.fqName)
        }

    override fun getFunctions(name: Name, classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    override fun getConstructors(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    override fun getStaticFunctions(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    override fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()

    companion object {
        @JvmField
        val EXCLUDE_ANNOTATED: AnnotationFilter =
            AnnotationFilter(0)

        @JvmField
        val ACCEPT_ALL: AnnotationFilter = AnnotationFilter(1)

        // Behaves the same as EXCLUDE_ANNOTATED, since shouldInclude treats every kind other than
        // 1 alike.
        @JvmField
        val EXCLUDE_ANNOTATED_SECONDARY: AnnotationFilter =
            AnnotationFilter(2)
    }
}
