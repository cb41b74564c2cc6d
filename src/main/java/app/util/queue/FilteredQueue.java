package app.util.queue;

/**
 * Adds a membership check to the inherited contract.
 */
public interface FilteredQueue extends Le.g_2 {
    boolean contains(Object element);
}
