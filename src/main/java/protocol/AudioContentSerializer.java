/*
 * Returns the SDK's serializer for AudioContent, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class AudioContentSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.AudioContent.Companion.serializer();
    }
}
