/*
 * Returns the shared IntentHintSerializer.INSTANCE whenever serializer() is called.
 */
package app.compression;

import kotlinx.serialization.KSerializer;

public final class TipSerializerHolder {
    public final KSerializer<?> serializer() {
        return IntentHintSerializer.INSTANCE;
    }
}
