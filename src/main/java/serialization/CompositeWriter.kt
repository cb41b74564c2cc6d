/*
 * Declares per-element writing inside a structure that ValueWriter.beginStructure opened: each
 * call writes one value at an element index of the described structure, and endStructure closes
 * the structure after its elements.
 */
package serialization

import descriptors.PathElement
import descriptorsimpl.InlineDescriptor
import serializers.ValueSerializer

interface CompositeWriter {
    
    fun encodeBooleanElement(descriptor: PathElement, index: Int, value: Boolean)

    
    /**
     * Byte, short, float and char elements take an InlineDescriptor, while the other primitive and
     * string elements take a PathElement.
     */
    fun encodeByteElement(descriptor: InlineDescriptor, index: Int, value: Byte)

    
    fun encodeShortElement(descriptor: InlineDescriptor, index: Int, value: Short)

    
    /**
     * Unlike its neighbours, this method takes the descriptor last, so positional callers must
     * pass index and value first.
     */
    fun encodeIntElement(index: Int, value: Int, descriptor: PathElement)

    
    fun encodeLongElement(descriptor: PathElement, index: Int, value: Long)

    
    fun encodeFloatElement(descriptor: InlineDescriptor, index: Int, value: Float)

    
    fun encodeDoubleElement(descriptor: PathElement, index: Int, value: Double)

    
    fun encodeCharElement(descriptor: InlineDescriptor, index: Int, value: Char)

    
    fun encodeStringElement(descriptor: PathElement, index: Int, value: String)

    
    /**
     * Returns a ValueWriter for the element at index, so the element's contents are written
     * through the single-value API.
     */
    fun encodeInlineElement(descriptor: InlineDescriptor, index: Int): ValueWriter

    
    fun <T : Any> encodeSerializableElement(descriptor: PathElement, index: Int, serializer: ValueSerializer<T>, value: T)

    
    /**
     * Accepts a null value, which the non-nullable encodeSerializableElement above does not.
     */
    fun <T : Any> encodeNullableSerializableElement(descriptor: PathElement, index: Int, serializer: ValueSerializer<T>, value: T?)

    
    fun shouldEncodeElementDefault(descriptor: PathElement): Boolean = true

    
    fun endStructure(descriptor: PathElement)
}
