/*
 * Returns the SDK's serializer for PromptListChangedNotification, obtained through that type's
 * companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class PromptListChangedSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.PromptListChangedNotification.Companion.serializer();
    }
}
