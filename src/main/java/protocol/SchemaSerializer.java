/*
 * Singleton that serves as the Companion of NotificationParams; its serializer() returns the
 * NotificationParamsCustomSerializer instance.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class SchemaSerializer {
    public static final SchemaSerializer instance = new SchemaSerializer();

    public final KSerializer serializer() {
        return NotificationParamsCustomSerializer.INSTANCE;
    }
}
