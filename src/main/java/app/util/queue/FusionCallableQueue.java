/*
 * Joins the fusion queue operations with a reactive-streams Subscription, adding no members.
 */
package app.util.queue;

public interface FusionCallableQueue extends FusionRequestQueue, org.reactivestreams.Subscription {

}
