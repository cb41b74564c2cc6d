/*
 * Disposal action for an AdHost whose behavior depends on kind: 0 evicts every listener host
 * registered on the target, 1 unregisters the target from its parent's listener map, and any other
 * value closes the target. The kind is fixed at construction, so one instance always performs the
 * same action.
 */
package app.disposable;

import functions.AdHost;
import app.host.DisposeBehavior;
import app.listeners.DisposeListenerMap;
import app.runtime.PendingJobEvent;

import java.util.Collection;
import java.util.Iterator;

public final class CacheDisposer implements PendingJobEvent {
    public final int kind;
    public final AdHost target;

    public CacheDisposer(AdHost target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                AdHost adHost = this.target;
                if (adHost.parent != null) adHost.disposeBehavior.getClass();
                // Passes each value of the target's listener map to CacheEvictor.evict; an empty
                // map evicts nothing.
                Iterator<AdHost> it = ((Collection<AdHost>) adHost.disposeListeners.values()).iterator();
                while (it.hasNext()) {
                    CacheEvictor.evict(it.next());
                }
                return;
            case 1:
                AdHost adHost2 = this.target;
                AdHost adHost3 = adHost2.parent;
                if (adHost3 != null) {
                    DisposeBehavior disposeBehavior = adHost3.disposeBehavior;
                }
                // With no parent, or a parent without a listener map, nothing is removed;
                // otherwise the entry is removed by the target's own key.
                if (adHost3 != null) {
                    DisposeListenerMap disposeListenerMap = adHost3.disposeListeners;
                    if (disposeListenerMap != null) disposeListenerMap.entries.remove(adHost2.key);
                }
                return;
            // Every kind other than 0 and 1, including negative values, closes the target.
            default:
                CacheCloser.close(this.target);
                return;
        }
    }
}
