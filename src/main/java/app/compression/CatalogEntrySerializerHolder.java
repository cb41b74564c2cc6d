/*
 * Returns the shared SettingOptionsSerializer.INSTANCE whenever serializer() is called.
 */
package app.compression;

import kotlinx.serialization.KSerializer;

public final class CatalogEntrySerializerHolder {
    public final KSerializer<?> serializer() {
        return SettingOptionsSerializer.INSTANCE;
    }
}
