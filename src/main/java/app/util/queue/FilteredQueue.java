/*
 * Reactive subscriber interface that also requires a contains(Object) membership check.
 */
package app.util.queue;

public interface FilteredQueue extends io.reactivex.FlowableSubscriber {
    boolean contains(Object element);
}
