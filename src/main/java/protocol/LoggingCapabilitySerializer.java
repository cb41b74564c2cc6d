/*
 * Returns the shared LoggingCapabilityGeneratedSerializer instance as a KSerializer.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class LoggingCapabilitySerializer {
    public final KSerializer serializer() {
        return LoggingCapabilityGeneratedSerializer.INSTANCE;
    }
}
