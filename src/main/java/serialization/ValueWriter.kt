/*
 * Declares writing of single values, including primitives, strings, null, enums by index and
 * nested serializable values, with beginStructure handing structured writing to a CompositeWriter.
 */
package serialization

import descriptors.PathElement
import modules.ViewModelHost
import serializers.ValueSerializer

interface ValueWriter {

    fun encodeBoolean(value: Boolean)

    fun encodeByte(value: Byte)

    fun encodeShort(value: Short)

    fun encodeInt(value: Int)

    fun encodeLong(value: Long)

    fun encodeFloat(value: Float)

    fun encodeDouble(value: Double)

    fun encodeChar(value: Char)

    fun encodeString(value: String)

    fun encodeInline(descriptor: PathElement): ValueWriter

    fun encodeNull()

    /**
     * Hands this writer to the serializer, which then calls the primitive encode methods or
     * beginStructure.
     */
    fun <T> encodeSerializableValue(serializer: ValueSerializer<T>, value: T) {
        serializer.serialize(this, value)
    }

    fun <T : Any> encodeNullableSerializableValue(serializer: ValueSerializer<T>, value: T?) {
        // When the descriptor already admits null, the serializer itself handles a null value;
        // otherwise a null goes to encodeNull and a non-null value goes through
        // encodeSerializableValue.
        if (serializer.descriptor.isNullable) {
            @Suppress("UNCHECKED_CAST")
            encodeSerializableValue(serializer as ValueSerializer<T?>, value)
        } else {
            if (value == null) encodeNull() else encodeSerializableValue(serializer, value)
        }
    }

    val serializersModule: ViewModelHost

    fun beginStructure(descriptor: PathElement): CompositeWriter

    fun encodeEnum(enumDescriptor: PathElement, index: Int)
}
