/*
 * Shared singleton whose serializer() returns the SDK's RequestIdPolymorphicSerializer object, so
 * every caller receives that same object.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ProgressTokenCompanion {
    public static final ProgressTokenCompanion instance = new ProgressTokenCompanion();

    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.RequestIdPolymorphicSerializer.INSTANCE;
    }
}
