package protocol;

import kotlinx.serialization.Serializable;

@Serializable(
   with = RequestCustomSerializer.class
)
public interface Request {
    /**
     * Companion whose serializer is the custom one in the annotation.
     */
    RequestSerializer Companion = RequestSerializer.instance;
}
