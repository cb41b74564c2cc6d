/*
 * Holds a Kotlin class header's kind, metadata version and raw data arrays as plain values;
 * toString shows only the kind and version, not the arrays or extras.
 */
package metadata

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion as JvmMetadataVersion

class ClassHeader(
    val kind: KotlinClassHeader.Kind,
    
    val metadataVersion: JvmMetadataVersion?,
    
    val data: Array<String>?,

    val strings: Array<String>?,
    
    val incompatibleData: Array<String>?,

    val extraString: String?,

    
    val extraInt: Int
) {
    override fun toString(): String {
        return "$kind version=$metadataVersion"
    }
}
