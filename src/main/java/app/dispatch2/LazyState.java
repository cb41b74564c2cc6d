/*
 * Holds one volatile state slot, starting empty, meant for atomic updates through a shared field
 * updater, plus its own logger.
 */
package app.dispatch2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import logging.Logger2;
import logging.LoggerFactory;

import results.ResultUtils;

public final class LazyState {
    /**
     * newUpdater throws at class load if field b is missing or not volatile.
     */
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(LazyState.class, Object.class, "b");

    public final Logger2 logger = LoggerFactory.create(new LoggerSupplier(12));

    // Looked up by name through stateUpdater
    public volatile Object b = ResultUtils.emptyState();

    public LazyState() {
    }
}
