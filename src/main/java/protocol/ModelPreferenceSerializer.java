/*
 * Returns the shared ModelPreferenceGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ModelPreferenceSerializer {
    public final KSerializer serializer() {
        return ModelPreferenceGeneratedSerializer.INSTANCE;
    }
}
