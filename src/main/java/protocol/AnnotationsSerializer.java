/*
 * Returns the SDK's serializer for Annotations, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class AnnotationsSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.Annotations.Companion.serializer();
    }
}
