/*
 * Wraps a JavaElement as a SourceElement, and toString prints the wrapper class name followed by
 * the wrapped element.
 */
package jvm.model

import descriptors.SourceElement
import javaelements.JavaElement

public class JavaElementWrapper(public val javaElement: JavaElement)
    : SourceElement {

    override fun toString(): String {
        return JavaElementWrapper::class.java.name + ": " + javaElement
    }
}
