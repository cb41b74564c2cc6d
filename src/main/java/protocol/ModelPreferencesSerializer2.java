/*
 * Returns the shared ModelPreferences2GeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ModelPreferencesSerializer2 {
    public final KSerializer serializer() {
        return ModelPreferences2GeneratedSerializer.INSTANCE;
    }
}
