/*
 * Returns the SDK's serializer for the nested ClientCapabilities.Roots type, taken from its
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class RootsSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ClientCapabilities.Roots.Companion.serializer();
    }
}
