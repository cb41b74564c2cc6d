/*
 * Returns the SDK's serializer for ElicitResult, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ElicitResultSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ElicitResult.Companion.serializer();
    }
}
