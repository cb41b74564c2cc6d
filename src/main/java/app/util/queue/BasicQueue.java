package app.util.queue;

/**
 * Interface for basic queue.
 *
 * It contains basic functionalities needed for doing operations on a collection of ordered elements.
 * These are offer(), poll(), isEmpty(), and clear().
 *
 * @see QueueOperations
 */
public interface BasicQueue extends QueueOperations {

}
