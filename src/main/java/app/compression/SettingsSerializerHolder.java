/*
 * Returns the shared ProfileOptionSerializer.INSTANCE whenever serializer() is called.
 */
package app.compression;

import kotlinx.serialization.KSerializer;

public final class SettingsSerializerHolder {
    public final KSerializer<?> serializer() {
        return ProfileOptionSerializer.INSTANCE;
    }
}
