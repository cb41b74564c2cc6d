/*
 * Returns the SDK's serializer for ModelHint, taken from its companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ModelHintSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ModelHint.Companion.serializer();
    }
}
