package app.util.queue;

/**
 * Interface for the basic operations of queue.
 *
 * It contains basic functionalities needed for doing operations on a collection of ordered elements.
 * These are offer(), poll(), isEmpty(), and clear().
 */
public interface QueueOperations {

    /**
     * Request for this request to be added to the queue.
     *
     * @param request Insert a new request of the queue.
     * @return True if the request added to the queue, false otherwise
     */
    public boolean offer(Object request);

    /**
     * Return the head of the queue.
     *
     * @return The current request at the head of the queue
     */
    public Object poll();

    /**
     * Check if the current queue is empty.
     *
     * @return True if the queue is empty, false otherwise
     */
    public boolean isEmpty();

    /**
     * Clear the queue by removing all the elements
     */
    public void clear();
}
