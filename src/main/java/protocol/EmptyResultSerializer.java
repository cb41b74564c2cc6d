/*
 * Returns the SDK's serializer for EmptyResult, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class EmptyResultSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.EmptyResult.Companion.serializer();
    }
}
