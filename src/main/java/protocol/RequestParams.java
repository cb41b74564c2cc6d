/*
 * Serializable interface for request parameters, with a RequestParamsCompanion singleton as its
 * Companion.
 */
package protocol;

import kotlinx.serialization.Serializable;

@Serializable
public interface RequestParams {
    RequestParamsCompanion Companion = RequestParamsCompanion.instance;
}
