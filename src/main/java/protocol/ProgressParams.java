/*
 * Interface serialized with ProgressParamsCustomSerializer, which its ProgressSerializer Companion
 * also returns.
 */
package protocol;

import kotlinx.serialization.Serializable;

@Serializable(
   with = ProgressParamsCustomSerializer.class
)
public interface ProgressParams {
    ProgressSerializer Companion = ProgressSerializer.instance;
}
