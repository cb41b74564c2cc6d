/*
 * Returns the shared FailureRecoveryHintSerializer.INSTANCE whenever serializer() is called.
 */
package app.compression;

import kotlinx.serialization.KSerializer;

public final class LimitSerializerHolder {
    public final KSerializer<?> serializer() {
        return FailureRecoveryHintSerializer.INSTANCE;
    }
}
