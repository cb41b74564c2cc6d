/*
 * Returns the ProposeResultSerializer singleton as a raw KSerializer on every call.
 */
package app.chat;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializerHolder {
   public final KSerializer serializer() {
      return ProposeResultSerializer.INSTANCE;
   }
}
