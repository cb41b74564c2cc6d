/*
 * Interface that exposes a string value; both its annotation and its Companion point to the SDK's
 * MethodSerializer.
 */
package protocol;

import kotlinx.serialization.Serializable;

@Serializable(
   with = io.modelcontextprotocol.kotlin.sdk.types.MethodSerializer.class
)
public interface MethodName {
    RequestIdSerializer Companion = RequestIdSerializer.instance;

    String getValue();
}
