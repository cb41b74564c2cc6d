/*
 * Returns the SDK's serializer for PaginatedRequest, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class PaginatedRequestSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.PaginatedRequest.Companion.serializer();
    }
}
