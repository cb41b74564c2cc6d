/*
 * Bundles many small deferred jobs into one Runnable: a constructor records a task type and two
 * objects, and run() switches on the type, casts the objects to what that case expects and
 * performs one step. Steps include delivering a typeface, forwarding stream results to listeners,
 * resolving a host, updating or shutting down an InternalSubchannel, failing over to its next
 * address, scheduling hedged streams in a FlingScrollBlock and reporting a billing timeout. A type
 * and its objects must match, since a mismatch shows up only as a ClassCastException when the job
 * runs. Several cases queue further jobs, so one operation can continue through an executor or
 * scheduler.
 */
package app.util3;

import app.binding.ViewBinder;

import app.dispatch.DispatchRunnable;
import app.dispatch.FontCallback;

import app.errors.ErrorEvent;

import app.eventbus.EventBus;
import app.eventbus.PendingPost;

import app.cache.InvalidationTracker;

import app.io.AddressIndex;

import app.media.ui.ItemGroup;
import app.media.ui.LogTag;
import app.media.ui.ServiceConfig;
import app.media.ui.ResolutionResult;
import app.media.ui.AddressGroup;
import app.media.ui.TaskExecutor;
import app.media.ui.StateUpdate;
import app.media.ui.MessageEvent;
import app.media.ui.EquivalentAddressGroup;
import app.media.ui.ProcessingSessionController;
import app.media.ui.SavedListener;
import app.media.ui.ChannelEvent;
import app.media.ui.Status;
import app.media.ui.PickState;

import app.parse.PreviewLambda;

import app.render.ItemRenderer;

import app.sync.stream.ChatFileItem;
import app.sync.stream.ClickLambda;
import app.sync.stream.DeferredTask;
import app.sync.stream.FetchStringCoroutine;
import app.sync.stream.FlingScrollBlock;
import app.sync.stream.InternalSubchannel;
import app.sync.stream.ListenerState;
import app.sync.stream.RecordFactory;
import app.sync.stream.ReadyCheckTask;
import app.sync.stream.Repository;
import app.sync.stream.RepositoryHolder;
import app.sync.stream.ResetTask;
import app.sync.stream.RunMessageCleared;
import app.sync.stream.SendUpdateContinuation;
import app.sync.stream.StreamConnection;
import app.sync.stream.StreamHandle;
import app.sync.stream.SynchronizationContext;
import app.sync.stream.Transport;
import app.sync.stream.TransportHandle;
import app.sync.stream.TransportListener;
import app.sync.stream.AnalyticsFlags;
import app.sync.stream.Task;

import app.retry.RetryRunnable;

import app.tasks2.BillingClientHolder;
import app.tasks2.BillingConstants;
import app.tasks2.BillingResult;

import app.ui.core.ActionHandler;

import app.feature.media.AppComponentHolder;

import app.selection.ComponentHolder;

import android.graphics.Typeface;

import com.google.android.gms.internal.play_billing.zzic;

import io.grpc.ChannelLogger.ChannelLogLevel;
import io.grpc.ConnectivityState;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ChannelRunnable implements Runnable {
    /**
     * What the job acts on; which constructor argument lands here differs between the
     * three-argument and four-argument constructors.
     */
    public final Object payload;
    /**
     * Chooses the branch in run(): the values 0 to 28 have their own cases, and any other value
     * falls to the billing-timeout default.
     */
    public final int taskType;
    /**
     * The object the job acts on or reports to, for example the subchannel being updated or the
     * listener being called.
     */
    public final Object target;

    /**
     * Takes target before payload, the reverse of the three-argument form, and does not store the
     * boolean. Case 23 builds new ChannelRunnable(24, block, holder, false), so in that job target
     * is the FlingScrollBlock and payload is the hedging holder.
     */
    public ChannelRunnable(int i, Object obj, Object obj2, boolean z) {
        this.taskType = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Takes payload first and target second, so new ChannelRunnable(3, builder, connection) yields
     * builder as payload and connection as target.
     */
    public ChannelRunnable(int i, Object obj, Object obj2) {
        this.taskType = i;
        this.payload = obj;
        this.target = obj2;
    }

    @Override
    public final void run() {
        int i = this.taskType;
        switch (i) {
            case 0:
                // The callback is read from the binder when the job runs, not when it was queued;
                // if it is null by then, the typeface is dropped without error.
                ViewBinder viewBinder = (ViewBinder) this.payload;
                Typeface typeface = (Typeface) this.target;
                FontCallback fontCallback = (FontCallback) viewBinder.target;
                if (fontCallback != null) {
                    fontCallback.onTypefaceLoaded(typeface);
                }
                return;
            // Hands target to the dispatcher's accept method unchanged.
            case 1:
                ((CallbackDispatcher) this.payload).accept(this.target);
                return;
            case 2:
                // The tracker must already hold a post when this runs; an empty tracker throws
                // instead of skipping the delivery.
                PendingPost postOrNull = ((InvalidationTracker) this.payload).postOrNull();
                if (postOrNull == null) {
                    throw new IllegalStateException("No pending post available");
                }
                ((EventBus) this.target).invokeSubscriber(postOrNull);
                return;
            // Turns the accumulated text into the description of an INTERNAL status before passing
            // it to the connection's callback.
            case 3:
                ((StreamConnection) this.target).executeCallback(Status.INTERNAL.withDescription(((StringBuilder) this.payload).toString()), true);
                return;
            case 4:
                // Splits the status into code and description because the listener's onResult
                // takes them as separate arguments.
                SavedListener savedListener = ((StreamConnection) this.target).listener;
                Status status = (Status) this.payload;
                savedListener.onResult(status.code, status.description);
                return;
            // Passes the message object to the listener without any conversion.
            case 5:
                ((StreamConnection) this.target).listener.onMessage(this.payload);
                return;
            // Cases 6 and 7 complete the same fetcher, one with a value and the other with an
            // error.
            case 6:
                ((FetchStringCoroutine) this.target).fetcher.setValue((ItemGroup) this.payload);
                return;
            case 7:
                ((FetchStringCoroutine) this.target).fetcher.setError(this.payload);
                return;
            case 8:
                com.bumptech.glide.f_2.C(((SynchronizationContext) ((ClickLambda) this.target).channel.primary).terminated.get(), "Channel must have been shut down");
                return;
            // Cases 9 to 13 each forward the payload to the handler method for its type: events,
            // messages, state updates, errors and statuses.
            case 9:
                ((SendUpdateContinuation) this.target).eventHandler.handleEvent((ChannelEvent) this.payload);
                return;
            case 10:
                ((SendUpdateContinuation) this.target).eventHandler.handleMessage((MessageEvent) this.payload);
                return;
            case 11:
                ((SendUpdateContinuation) this.target).eventHandler.handleState((StateUpdate) this.payload);
                return;
            case 12:
                ((SendUpdateContinuation) this.target).eventHandler.handleError((ErrorEvent) this.payload);
                return;
            case 13:
                ((SendUpdateContinuation) this.target).eventHandler.handleStatus((Status) this.payload);
                return;
            // Cases 14 and 15 act on the same repository, either queueing a preview or setting the
            // initial group.
            case 14:
                ((Repository) ((RepositoryHolder) this.target).repository).enqueue((PreviewLambda) this.payload);
                return;
            case 15:
                ((Repository) ((RepositoryHolder) this.target).repository).setInitial((ItemGroup) this.payload);
                return;
            case 16:
                // Case 16 resolves the host on the running thread and posts each outcome to the
                // task's executor as a DispatchRunnable that carries this job, so results travel
                // through the executor and not through return values.
                ReadyCheckTask readyCheckTask = (ReadyCheckTask) this.target;
                String str = readyCheckTask.host;
                TaskExecutor taskExecutor = readyCheckTask.executor;
                Logger logger = ReadyCheckTask.logger;
                Level level = Level.FINER;
                // The level check avoids building the log string when FINER logging is off.
                if (logger.isLoggable(level)) {
                    logger.finer("Attempting DNS resolution of " + str);
                }
                AppComponentHolder lookupResult = null;
                try {
                    // An unresolved address lets the resolver choose a proxy from host and port
                    // alone. When it returns one, the result holds just that single group and
                    // lookup() is never called.
                    InetSocketAddress createUnresolved = InetSocketAddress.createUnresolved(str, readyCheckTask.port);
                    ProcessingSessionController proxyForAddress = readyCheckTask.resolver.proxyForAddress(createUnresolved);
                    EquivalentAddressGroup proxyGroup = proxyForAddress != null ? new EquivalentAddressGroup(proxyForAddress) : null;
                    AppComponentHolder componentHolder = ResolutionResult.newBuilder();
                    if (proxyGroup != null) {
                        if (logger.isLoggable(level)) {
                            logger.finer("Using proxy address " + proxyGroup);
                        }
                        componentHolder.primary = new AddressGroup(null, Collections.singletonList(proxyGroup));
                    } else {
                        // A non-null primary in the lookup result is an error status. It is
                        // dispatched alone as job 26 and the method returns, but the finally block
                        // still runs.
                        lookupResult = readyCheckTask.lookup();
                        if (lookupResult.primary != null) {
                            taskExecutor.execute(new DispatchRunnable(26, this, lookupResult));
                            return;
                        }
                        // Addresses and service config are copied only when present, so either one
                        // may stay unset in the builder.
                        List list = (List) lookupResult.secondary;
                        if (list != null) {
                            componentHolder.primary = new AddressGroup(null, list);
                        }
                        ServiceConfig serviceConfig = (ServiceConfig) lookupResult.tertiary;
                        if (serviceConfig != null) {
                            componentHolder.tertiary = serviceConfig;
                        }
                    }
                    // Job 27 delivers the finished builder, whichever path filled it.
                    taskExecutor.execute(new DispatchRunnable(27, this, componentHolder));
                } catch (IOException e) {
                    // An IOException from the proxy check or from the lookup is delivered as job
                    // 28 in place of a result.
                    taskExecutor.execute(new DispatchRunnable(28, this, e));
                } finally {
                    // Only a lookup that returned no error status counts as a success.
                    boolean succeeded = lookupResult != null && lookupResult.primary == null;
                    // This is queued on every path, including the early return and the exception.
                    // A proxy hit or an IOException gives false, because lookupResult is null or
                    // carries no addresses; a lookup with no error status gives true.
                    taskExecutor.execute(new RecordFactory(this, succeeded, 0));
                }
                return;
            case 17:
                // Case 17 swaps in a new address list. The current address must be read before the
                // groups are replaced, because after reset() the index refers to the new list; the
                // old index must also be in range, or get() throws.
                AddressIndex addressIndex = ((InternalSubchannel) this.target).addressIndex;
                SocketAddress currentAddress = (SocketAddress) ((EquivalentAddressGroup) ((List) addressIndex.groups).get(addressIndex.groupIndex)).addresses.get(addressIndex.addressIndex);
                AddressIndex updatedIndex = ((InternalSubchannel) this.target).addressIndex;
                updatedIndex.groups = (List) this.payload;
                updatedIndex.reset();
                ((InternalSubchannel) this.target).primary = (List) this.payload;
                Transport transport = null;
                // Only a READY or CONNECTING subchannel tries to keep its current address; in any
                // other state the index stays at the reset position.
                if (((InternalSubchannel) this.target).stateInfo.state == ConnectivityState.READY || ((InternalSubchannel) this.target).stateInfo.state == ConnectivityState.CONNECTING) {
                    AddressIndex searchIndex = ((InternalSubchannel) this.target).addressIndex;
                    boolean found = false;
                    // Searches group by group for the same address and points the index at the
                    // first match, so the connection continues untouched. For example, old groups
                    // [[A,B],[C]] at index (0,1) mean B; with new groups [[C],[B,D]] the index
                    // becomes (1,0).
                    for (int groupIndex = 0; groupIndex < ((List) searchIndex.groups).size(); groupIndex++) {
                        int indexOf = ((EquivalentAddressGroup) ((List) searchIndex.groups).get(groupIndex)).addresses.indexOf(currentAddress);
                        if (indexOf != -1) {
                            searchIndex.groupIndex = groupIndex;
                            searchIndex.addressIndex = indexOf;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // When the address is gone, a READY subchannel detaches its transport and
                        // drops to IDLE, and the detached transport is handled below. A CONNECTING
                        // subchannel shuts its pending handle with UNAVAILABLE and starts a new
                        // transport from the first address.
                        if (((InternalSubchannel) this.target).stateInfo.state == ConnectivityState.READY) {
                            transport = ((InternalSubchannel) this.target).transport;
                            ((InternalSubchannel) this.target).transport = null;
                            ((InternalSubchannel) this.target).addressIndex.reset();
                            InternalSubchannel.updateState((InternalSubchannel) this.target, ConnectivityState.IDLE);
                        } else {
                            ((InternalSubchannel) this.target).pendingHandle.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed pending transport due to address change"));
                            InternalSubchannel internalSubchannel2 = (InternalSubchannel) this.target;
                            internalSubchannel2.pendingHandle = null;
                            internalSubchannel2.addressIndex.reset();
                            InternalSubchannel.startNewTransport((InternalSubchannel) this.target);
                        }
                    }
                }
                // Only the READY branch sets transport, so this block runs only for a detached
                // connection.
                if (transport != null) {
                    InternalSubchannel internalSubchannel3 = (InternalSubchannel) this.target;
                    // A transport still waiting from an earlier change is closed and shut at once,
                    // so at most one detached transport is held at a time.
                    if (internalSubchannel3.activeTransport != null) {
                        internalSubchannel3.shutdownStatus.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed transport early due to address change"));
                        ((InternalSubchannel) this.target).activeTransport.close();
                        InternalSubchannel internalSubchannel4 = (InternalSubchannel) this.target;
                        internalSubchannel4.activeTransport = null;
                        internalSubchannel4.shutdownStatus = null;
                    }
                    // The detached transport is kept in shutdownStatus, and RetryRunnable job 4 is
                    // scheduled five seconds later. Its handle sits in activeTransport, where the
                    // check above and case 18 can close it early.
                    InternalSubchannel internalSubchannel5 = (InternalSubchannel) this.target;
                    internalSubchannel5.shutdownStatus = transport;
                    internalSubchannel5.activeTransport = internalSubchannel5.scheduler.schedule(new RetryRunnable(this, 4), 5L, TimeUnit.SECONDS, internalSubchannel5.pool);
                }
                return;
            case 18:
                // Case 18 shuts the subchannel down; a subchannel that is already SHUTDOWN skips
                // the whole block, so repeated calls have no effect.
                if (((InternalSubchannel) this.target).stateInfo.state != ConnectivityState.SHUTDOWN) {
                    InternalSubchannel internalSubchannel6 = (InternalSubchannel) this.target;
                    // Both handles are captured and their fields cleared before the state changes,
                    // so anything reacting to SHUTDOWN already sees no transport; the captured
                    // handles are shut only at the end.
                    internalSubchannel6.lastStatus = (Status) this.payload;
                    TransportHandle transportHandle = internalSubchannel6.transport;
                    InternalSubchannel internalSubchannel7 = (InternalSubchannel) this.target;
                    TransportHandle transportHandle2 = internalSubchannel7.pendingHandle;
                    internalSubchannel7.transport = null;
                    internalSubchannel7.pendingHandle = null;
                    InternalSubchannel.updateState(internalSubchannel7, ConnectivityState.SHUTDOWN);
                    ((InternalSubchannel) this.target).addressIndex.reset();
                    // ResetTask 2 is queued only when no work is pending.
                    if (((InternalSubchannel) this.target).pending.isEmpty()) {
                        InternalSubchannel internalSubchannel8 = (InternalSubchannel) this.target;
                        internalSubchannel8.scheduler.execute(new ResetTask(internalSubchannel8, 2));
                    }
                    InternalSubchannel internalSubchannel9 = (InternalSubchannel) this.target;
                    internalSubchannel9.scheduler.drain();
                    // The reconnect task from case 19 is closed and the backoff cleared together,
                    // so any later failure round starts with a fresh backoff.
                    ItemRenderer itemRenderer = internalSubchannel9.reconnectTask;
                    if (itemRenderer != null) {
                        itemRenderer.close();
                        internalSubchannel9.reconnectTask = null;
                        internalSubchannel9.backoffProvider = null;
                    }
                    // A transport held back by case 17 is closed now and shut with the same
                    // status, without waiting for its delay.
                    ItemRenderer itemRenderer2 = ((InternalSubchannel) this.target).activeTransport;
                    if (itemRenderer2 != null) {
                        itemRenderer2.close();
                        ((InternalSubchannel) this.target).shutdownStatus.shutdown((Status) this.payload);
                        InternalSubchannel internalSubchannel10 = (InternalSubchannel) this.target;
                        internalSubchannel10.activeTransport = null;
                        internalSubchannel10.shutdownStatus = null;
                    }
                    // Shutting the captured handles last means they are shut only after the
                    // subchannel's own fields and state are final.
                    if (transportHandle != null) {
                        transportHandle.shutdown((Status) this.payload);
                    }
                    if (transportHandle2 != null) {
                        transportHandle2.shutdown((Status) this.payload);
                    }
                }
                return;
            case 19:
                // Case 19 handles a failed transport: the holder's primary is the transport and
                // its secondary the subchannel. Nothing happens after shutdown, or when the
                // transport is neither the active one nor the pending one, so reports from stale
                // transports are ignored.
                if (((InternalSubchannel) ((ComponentHolder) this.target).secondary).stateInfo.state != ConnectivityState.SHUTDOWN) {
                    Transport transport2 = ((InternalSubchannel) ((ComponentHolder) this.target).secondary).transport;
                    ComponentHolder componentHolder2 = (ComponentHolder) this.target;
                    Transport failedTransport = (Transport) componentHolder2.primary;
                    // Loss of the active transport sends the subchannel back to IDLE with its
                    // index reset, and no reconnect is started here.
                    if (transport2 == failedTransport) {
                        ((InternalSubchannel) componentHolder2.secondary).transport = null;
                        ((InternalSubchannel) ((ComponentHolder) this.target).secondary).addressIndex.reset();
                        InternalSubchannel.updateState((InternalSubchannel) ((ComponentHolder) this.target).secondary, ConnectivityState.IDLE);
                    } else {
                        InternalSubchannel subchannel = (InternalSubchannel) componentHolder2.secondary;
                        if (subchannel.pendingHandle == failedTransport) {
                            com.bumptech.glide.f_2.D(subchannel.stateInfo.state == ConnectivityState.CONNECTING,
                                    "Expected state is CONNECTING, actual state is %s", ((InternalSubchannel) ((ComponentHolder) this.target).secondary).stateInfo.state);
                            AddressIndex addressIndex2 = ((InternalSubchannel) ((ComponentHolder) this.target).secondary).addressIndex;
                            EquivalentAddressGroup equivalentAddressGroup = (EquivalentAddressGroup) ((List) addressIndex2.groups).get(addressIndex2.groupIndex);
                            // Moves to the next address, wrapping to the first entry of the next
                            // group. For example, with two addresses in group 0 and index (0,1),
                            // addressIndex becomes 2, which is not below 2, so the index turns
                            // into (1,0).
                            if (++addressIndex2.addressIndex >= equivalentAddressGroup.addresses.size()) {
                                addressIndex2.groupIndex++;
                                addressIndex2.addressIndex = 0;
                            }
                            AddressIndex addressIndex3 = ((InternalSubchannel) ((ComponentHolder) this.target).secondary).addressIndex;
                            // If any groups remain, another connect attempt starts; otherwise
                            // every address has failed in this round.
                            if (addressIndex3.groupIndex < ((List) addressIndex3.groups).size()) {
                                InternalSubchannel.startNewTransport((InternalSubchannel) ((ComponentHolder) this.target).secondary);
                            } else {
                                // Once all addresses have failed, the index is reset, the
                                // subchannel reports TRANSIENT_FAILURE with the given status, and
                                // a reconnect is scheduled unless shutdownFlag is set.
                                InternalSubchannel internalSubchannel11 = (InternalSubchannel) ((ComponentHolder) this.target).secondary;
                                internalSubchannel11.pendingHandle = null;
                                internalSubchannel11.addressIndex.reset();
                                InternalSubchannel internalSubchannel12 = (InternalSubchannel) ((ComponentHolder) this.target).secondary;
                                Status status2 = (Status) this.payload;
                                internalSubchannel12.scheduler.drain();
                                com.bumptech.glide.f_2.t(!status2.isOk(), "The error status must not be OK");
                                internalSubchannel12.setPickState(new PickState(ConnectivityState.TRANSIENT_FAILURE, status2));
                                if (!internalSubchannel12.shutdownFlag) {
                                    // The backoff provider is created on the first failure and
                                    // reused until case 18 clears it, so successive failures draw
                                    // successive delays from it.
                                    if (internalSubchannel12.backoffProvider == null) {
                                        internalSubchannel12.channel.getClass();
                                        internalSubchannel12.backoffProvider = AnalyticsFlags.create();
                                    }
                                    // The wait is the next backoff minus the time pendingJob has
                                    // already measured. For example, a backoff of 1,000,000,000 ns
                                    // with 300,000,000 ns elapsed gives 700,000,000 ns.
                                    long j = internalSubchannel12.backoffProvider.nextBackoffNanos() - internalSubchannel12.pendingJob.elapsedNanos();
                                    internalSubchannel12.listener.log(ChannelLogLevel.INFO, "TRANSIENT_FAILURE ({0}). Will reconnect after {1} ns", new Object[] {InternalSubchannel.describeStatus(status2), Long.valueOf(j)});
                                    com.bumptech.glide.f_2.C(internalSubchannel12.reconnectTask == null,
                                            "previous reconnectTask is not done");
                                    // ResetTask 0 is scheduled on the pool, and its handle is kept
                                    // in reconnectTask, which case 18 closes.
                                    internalSubchannel12.reconnectTask = internalSubchannel12.scheduler.schedule(new ResetTask(internalSubchannel12, 0), j, TimeUnit.NANOSECONDS, internalSubchannel12.pool);
                                }
                            }
                        }
                    }
                }
                return;
            // Passes the status to the transport listener's failure handler.
            case 20:
                ((TransportListener) this.target).onTransportFailure((Status) this.payload);
                return;
            case 21:
                // Case 21: while the listener state is ACTIVE, the stream is parked in the
                // context's pending set instead of being flushed. The set is created lazily, and
                // the weak observer is registered only when it is created; a LinkedHashSet keeps
                // arrival order and ignores repeats of the same stream.
                StreamConnection streamConnection = (StreamConnection) this.payload;
                ListenerState listenerState = (ListenerState) this.target;
                SynchronizationContext synchronizationContext2 = listenerState.context;
                if (listenerState.status.get() == SynchronizationContext.ACTIVE) {
                    if (synchronizationContext2.pending == null) {
                        synchronizationContext2.pending = new LinkedHashSet();
                        synchronizationContext2.tracker.addWeakObserver(synchronizationContext2.changeKey, true);
                    }
                    synchronizationContext2.pending.add(streamConnection);
                    return;
                }
                // In any other state the stream is flushed immediately.
                streamConnection.flush();
                return;
            // The task runs first, and only then is DeferredTask 2 handed to the transport owner's
            // executor, so the follow-up never comes before the task.
            case 22:
                ((Task) this.payload).run();
                StreamConnection streamConnection2 = (StreamConnection) this.target;
                streamConnection2.transport.owner.executor.execute(new DeferredTask(streamConnection2, 2));
                return;
            // Case 23 adds a hedged stream. Its target is the case-24 job, whose target is the
            // FlingScrollBlock and whose payload is the holder that scheduled it. The decision is
            // made under the block's lock, while starting, shutting and scheduling happen after
            // the lock is released.
            case 23:
                boolean cancelled = true;
                ComponentHolder scheduledHedging = null;
                synchronized (((FlingScrollBlock) ((ChannelRunnable) this.target).target).lock) {
                    ChannelRunnable hedgingRunnable = (ChannelRunnable) this.target;
                    // A set flag on the scheduling holder means this hedge was called off;
                    // cancelled then stays true, and the stream is discarded below.
                    if (!((ComponentHolder) hedgingRunnable.payload).flag) {
                        FlingScrollBlock flingScrollBlock = (FlingScrollBlock) hedgingRunnable.target;
                        flingScrollBlock.state = flingScrollBlock.state.addStream((StreamHandle) this.payload);
                        FlingScrollBlock flingScrollBlock2 = (FlingScrollBlock) ((ChannelRunnable) this.target).target;
                        boolean hedge = false;
                        // Another hedge is planned only if the block allows one and the throttle
                        // permits it: either there is no throttle, or count is above limit. For
                        // example, count 3 with limit 2 allows it, and count 2 does not.
                        if (flingScrollBlock2.shouldHedge(flingScrollBlock2.state)) {
                            RunMessageCleared runMessageCleared = ((FlingScrollBlock) ((ChannelRunnable) this.target).target).cleared;
                            hedge = runMessageCleared == null || runMessageCleared.count.get() > runMessageCleared.limit;
                        }
                        // A new holder is recorded as pendingHedge inside the lock, and its future
                        // is attached after the lock is released.
                        if (hedge) {
                            FlingScrollBlock flingScrollBlock3 = (FlingScrollBlock) ((ChannelRunnable) this.target).target;
                            scheduledHedging = new ComponentHolder(flingScrollBlock3.lock);
                            flingScrollBlock3.pendingHedge = scheduledHedging;
                        } else {
                            // With no further hedge, the state is replaced by a copy with ready
                            // set to true when it is not already ready, and pendingHedge is
                            // cleared.
                            FlingScrollBlock flingScrollBlock4 = (FlingScrollBlock) ((ChannelRunnable) this.target).target;
                            ChatFileItem chatFileItem = flingScrollBlock4.state;
                            flingScrollBlock4.state = !chatFileItem.ready ? new ChatFileItem(chatFileItem.path, chatFileItem.size, chatFileItem.mimeType, chatFileItem.width, chatFileItem.height, chatFileItem.id, true, chatFileItem.index) : chatFileItem;
                            ((FlingScrollBlock) ((ChannelRunnable) this.target).target).pendingHedge = null;
                        }
                        cancelled = false;
                    }
                }
                // A called-off stream is started with an ItemRenderer listener and then shut with
                // CANCELLED.
                if (cancelled) {
                    StreamHandle streamHandle = (StreamHandle) this.payload;
                    streamHandle.transport.start(new ItemRenderer(12, (FlingScrollBlock) ((ChannelRunnable) this.target).target, streamHandle, false));
                    ((StreamHandle) this.payload).transport.shutdown(Status.CANCELLED.withDescription("Unneeded hedging"));
                } else {
                    // The next hedge runs as job 24 after hedgingDelayNanos, and its future is
                    // stored on the holder; in both branches, applyHedge then receives the new
                    // stream.
                    if (scheduledHedging != null) {
                        FlingScrollBlock flingScrollBlock5 = (FlingScrollBlock) ((ChannelRunnable) this.target).target;
                        scheduledHedging.setFuture(flingScrollBlock5.scheduler.schedule(new ChannelRunnable(24, flingScrollBlock5, scheduledHedging, false), flingScrollBlock5.retryPolicy.hedgingDelayNanos, TimeUnit.NANOSECONDS));
                    }
                    ((FlingScrollBlock) ((ChannelRunnable) this.target).target).applyHedge((StreamHandle) this.payload);
                }
                return;
            case 24:
                // Case 24 looks up the stream for the current state index. If one exists, it goes
                // to the block's executor as job 23 with this job as target, which is how case 23
                // reaches the block and the holder; without a stream, no hedge starts.
                FlingScrollBlock flingScrollBlock6 = (FlingScrollBlock) this.target;
                StreamHandle findStream = flingScrollBlock6.findStream(flingScrollBlock6.state.index, false);
                if (findStream != null) {
                    ((FlingScrollBlock) this.target).executor.execute(new ChannelRunnable(23, this, findStream, false));
                }
                return;
            // Cases 25 to 27 reach the FlingScrollBlock through the renderer's extra field.
            case 25:
                ((FlingScrollBlock) ((ItemRenderer) this.target).extra).callbacks.reset((ItemGroup) this.payload);
                return;
            case 26:
                FlingScrollBlock flingScrollBlock7 = (FlingScrollBlock) ((ItemRenderer) this.target).extra;
                StreamHandle streamHandle2 = (StreamHandle) this.payload;
                LogTag logTag = FlingScrollBlock.TAG;
                flingScrollBlock7.applyHedge(streamHandle2);
                return;
            case 27:
                ((FlingScrollBlock) ((ItemRenderer) this.target).extra).callbacks.onPreview((PreviewLambda) this.payload);
                return;
            // Waits up to 1000 ms for all parties at the barrier, then without limit on the latch;
            // a broken or timed-out barrier skips the latch wait.
            case 28:
                try {
                    ((CyclicBarrier) this.payload).await(1000L, TimeUnit.MILLISECONDS);
                    ((CountDownLatch) this.target).await();
                } catch (BrokenBarrierException | TimeoutException e) {
                    // A broken or timed-out barrier is ignored.
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so later code on this thread can still see it.
                    Thread.currentThread().interrupt();
                }
                return;
            default:
                // The default branch reports an asynchronous-execution timeout with code 3 and the
                // shared RESULT, then completes the handler with that same result, so the report
                // always comes before completion.
                BillingClientHolder billingClientHolder = (BillingClientHolder) this.payload;
                ActionHandler actionHandler = (ActionHandler) this.target;
                zzic zzicVar = zzic.EXECUTE_ASYNC_TIMEOUT;
                BillingResult billingResult = BillingConstants.RESULT;
                billingClientHolder.report(3, billingResult, zzicVar);
                actionHandler.completeWith(billingResult);
                return;
        }
    }

    /**
     * Creates its own empty InvalidationTracker as payload; case 2 throws unless a post is added
     * to that tracker before run().
     */
    public ChannelRunnable(EventBus eventBus) {
        this.taskType = 2;
        this.target = eventBus;
        this.payload = new InvalidationTracker(28, false);
    }

    /**
     * Sets up case 16, with the resolution task as target and the listener as payload.
     */
    public ChannelRunnable(ReadyCheckTask readyCheckTask, SavedListener savedListener) {
        this.taskType = 16;
        this.target = readyCheckTask;
        com.bumptech.glide.f_2.x(savedListener, "savedListener");
        this.payload = savedListener;
    }
}
