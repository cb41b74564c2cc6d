/*
 * Forwards reads to a wrapped stream and closes it at most once for each CloseState. The closed
 * flag is checked and set while the owning connection's lock is held. Only the first close reaches
 * the wrapped stream and then commits the state's store.
 */
package http;

import app.permissions.PermissionStore;

import closing.CloseState;

public final class ClosingSource extends streams.ForwardingSource {
    public final HttpConnection owner;
    public final CloseState state;

    public ClosingSource(HttpConnection httpConnection, CloseState closeState, streams.DataStream stream) {
        super(stream);
        this.owner = httpConnection;
        this.state = closeState;
    }

    @Override // streams.ForwardingSource
    public final void close() {
        HttpConnection httpConnection = this.owner;
        CloseState closeState = this.state;
        synchronized (httpConnection) {
            if (closeState.closed) {
                return;
            }
            closeState.closed = true;
        }
        // The stream is closed and the store committed after the lock is released, so neither runs
        // under the connection's monitor.
        super.close();
        ((PermissionStore) this.state.store).commit();
    }
}
