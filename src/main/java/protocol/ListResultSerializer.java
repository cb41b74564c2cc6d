/*
 * Returns MethodRequestGeneratedSerializer; MethodRequest uses this class as its Companion.
 */
package protocol;

import kotlinx.serialization.KSerializer;

public final class ListResultSerializer {
    public final KSerializer serializer() {
        return MethodRequestGeneratedSerializer.INSTANCE;
    }
}
