/*
 * Declares reading of single primitive, string and nested values, as the counterpart of
 * ValueWriter; structured values go through beginStructure, which returns a CompositeReader.
 */
package serialization

import descriptors.PathElement
import serializers.ValueSerializer

interface ValueReader {

    fun decodeBoolean(): Boolean

    fun decodeByte(): Byte

    fun decodeShort(): Short

    fun decodeInt(): Int

    fun decodeLong(): Long

    fun decodeFloat(): Float

    fun decodeDouble(): Double

    fun decodeChar(): Char

    fun decodeString(): String

    fun decodeNotNullMark(): Boolean

    fun decodeInline(descriptor: PathElement): ValueReader

    /**
     * By default, decoding is handed to the deserializer with this reader, and the deserializer in
     * turn calls the primitive decode methods.
     */
    fun <T : Any?> decodeSerializableValue(deserializer: ValueSerializer<T>): T = deserializer.deserialize(this)

    fun decodeElementIndex(descriptor: PathElement): Int

    fun beginStructure(descriptor: PathElement): CompositeReader
}
