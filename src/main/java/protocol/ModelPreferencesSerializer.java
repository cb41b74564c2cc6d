/*
 * Returns the SDK's serializer for ModelPreferences, obtained through that type's companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ModelPreferencesSerializer {
    public final KSerializer serializer() {
        return io.modelcontextprotocol.kotlin.sdk.types.ModelPreferences.Companion.serializer();
    }
}
