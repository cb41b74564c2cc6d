/*
 * Protocol message interface serialized with ClientRequestCustomSerializer, whose Companion is the
 * ClientRequestSerializer singleton.
 */
package protocol;

import kotlinx.serialization.Serializable;

@Serializable(
   with = ClientRequestCustomSerializer.class
)
public interface ClientRequest extends ProtocolMessage {
    ClientRequestSerializer Companion = ClientRequestSerializer.instance;
}
