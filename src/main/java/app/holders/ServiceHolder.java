/*
 * Holds one ComposeContent value, set at construction and never reassigned.
 */
package app.holders;

import app.compose.lambdas.ComposeContent;

public final class ServiceHolder {
    public final ComposeContent service;

    public ServiceHolder(ComposeContent composeContent) {
        this.service = composeContent;
    }
}
