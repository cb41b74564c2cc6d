/*
 * Stateless singleton Request that stands for an empty JSON-RPC message. Its equality, hash and
 * text are fixed, and its serializer comes from a lazily computed delegate.
 */
package protocol;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class JsonRpcEmptyMessage implements Request {
    public static final JsonRpcEmptyMessage INSTANCE = new JsonRpcEmptyMessage();
    /**
     * This delegate is read back as a kotlin Lazy, and serializer() takes its value.
     */
    public static final Object lazySerializer$delegate = we.j_2.H(LazyThreadSafetyMode.PUBLICATION, new LazyValueFactory(3));

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any JsonRpcEmptyMessage equals any other, which keeps equals in line with the constant
        // hashCode.
        if (!(o instanceof JsonRpcEmptyMessage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1096955593;
    }

    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) lazySerializer$delegate).getValue();
    }

    @Override
    public final String toString() {
        return "JSONRPCEmptyMessage";
    }
}
