/*
 * Returns the shared GlobalSettingsSerializer.INSTANCE whenever serializer() is called.
 */
package app.compression;

import kotlinx.serialization.KSerializer;

public final class NoteSerializerHolder {
    public final KSerializer<?> serializer() {
        return GlobalSettingsSerializer.INSTANCE;
    }
}
