/*
 * Routes a value delivered through accept to one of several receivers, picked by the kind fixed at
 * construction. The target is stored untyped and cast inside each branch, so a target that does
 * not match its kind throws ClassCastException only when a value arrives.
 */
package app.util3

import app.ui.core.ActionHandler
import app.tasks2.BillingResult
import billing.ResultWithItems
import app.binding.ViewBinder
import callbacks.Consumer2
import app.feedback.FeedbackReporter
import invalidation.InvalidationTracker
import kotlinx.coroutines.CompletableDeferred
import purchases.AcknowledgeListener

/** Forwards an accepted value to [target]; [kind] selects how it is forwarded. */
class CallbackDispatcher(val target: Any?, val kind: Int) : Consumer2 {

    /**
     * Keeps only the reporter and selects kind 3; the listener argument is not stored.
     */
    constructor(listener: AcknowledgeListener, reporter: FeedbackReporter) : this(reporter, 3) {
    }

    override fun accept(newValue: Any?) {
        when (kind) {
            0 -> {
                var result2: BatchItemListener?
                result2 = newValue as BatchItemListener?

                if (result2 == null) {
                    // A null value is replaced by a BatchItemListener built with -3, so the
                    // tracker always receives a non-null result.
                    result2 = BatchItemListener(-3)
                }

                (target as InvalidationTracker).deliver(result2)
            }
            1 -> {
                val result: BatchItemListener?
                var result3: Int
                result = newValue as BatchItemListener?

                val lock = CallbackRegistry.lock
                // Under CallbackRegistry.lock the list keyed by target is taken and removed, so
                // each pending batch is delivered at most once; with no list, accept returns
                // without notifying anyone.
                val result2 = synchronized(lock) {
                    val simpleArrayMap = CallbackRegistry.pending
                    val pending = simpleArrayMap.get(target as String) as ArrayList<*>?
                    if (pending == null) {
                        return
                    }
                    simpleArrayMap.remove(target as String)
                    pending
                }

                result3 = 0
                // Callbacks run outside the lock, in list order, each receiving the same result,
                // which may be null.
                while (result3 < result2.size) {
                    (result2[result3] as Consumer2).accept(result)
                    result3++
                }
            }
            2 -> {
                val result = newValue as BillingResult?

                val result2: List<Any?> = ArrayList<Any?>()
                ArrayList<Any?>()

                // The binder's target must be a CompletableDeferred; it completes with the billing
                // result and an empty item list, and a null result throws NullPointerException.
                val completableDeferred = (target as ViewBinder).target as CompletableDeferred<ResultWithItems>
                completableDeferred.complete(ResultWithItems(result!!, result2))
            }
            3 -> {
                target as FeedbackReporter
                AcknowledgeListener.handleResult(newValue as BillingResult?, target.databasePath)
            }
            else -> {
                // Every kind other than 0 to 3 treats target as an ActionHandler.
                target as ActionHandler
                target.completeWith(newValue as BillingResult?)
            }
        }
    }
}
