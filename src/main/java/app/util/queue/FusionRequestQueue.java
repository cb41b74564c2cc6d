/*
 * Extends QueueOperations with requestFusion, which takes an int and returns an int.
 */
package app.util.queue;

public interface FusionRequestQueue extends QueueOperations {
    public int requestFusion(int chunk);
}
