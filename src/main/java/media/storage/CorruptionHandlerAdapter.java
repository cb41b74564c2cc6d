/*
 * Adapts a Callback to the CorruptionHandler interface: handle passes the CorruptionException to
 * the callback and returns whatever the callback returns.
 */
package media.storage;

import androidx.datastore.core.CorruptionException;

import corruption.CorruptionHandler;

import functions.Callback;

public final class CorruptionHandlerAdapter implements CorruptionHandler {
    public final Callback handler;

    @Override
    public final Object handle(CorruptionException ex) {
        return this.handler.invoke(ex);
    }

    public CorruptionHandlerAdapter(Callback handler) {
        this.handler = handler;
    }

}
