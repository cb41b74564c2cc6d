/*
 * Singleton that serves as the Companion of ProgressParams; its serializer() returns the
 * ProgressParamsCustomSerializer instance.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ProgressSerializer {
    public static final ProgressSerializer instance = new ProgressSerializer();

    public final KSerializer serializer() {
        return ProgressParamsCustomSerializer.INSTANCE;
    }
}
