/*
 * Joins the fusion queue operations with Disposable, adding no members of its own.
 */
package app.util.queue;

public interface FusionQueue extends FusionRequestQueue, io.reactivex.disposables.Disposable {

}
