/*
 * Marker interface that only extends Callable, adding no members of its own.
 */
package app.util.queue;

import java.util.concurrent.Callable;

public interface CallableQueue extends Callable{

}
