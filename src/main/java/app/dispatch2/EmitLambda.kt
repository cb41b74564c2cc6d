/*
 * A suspend function object run in a coroutine scope that makes one of two deliveries, fixed by
 * its constructor: it publishes a notification with its time onto a session manager's events flow,
 * or it passes a work item and its time to WorkQueue.process.
 */
package app.dispatch2

import app.work.WorkItem
import app.work.WorkQueue
import kotlinx.coroutines.CoroutineScope
import protocol.RpcNotification

// Kind 0 emits a timed notification to the session manager's flow; kind 1 hands a work item to its queue.
internal class EmitLambda private constructor(
   private val kind: Int,
   private val owner: Any,
   private val item: Any,
   private val time: Long
) : suspend (CoroutineScope) -> Unit {

   constructor(manager: SessionManager, time: Long, notification: RpcNotification) : this(0, manager, notification, time)

   constructor(queue: WorkQueue, workItem: WorkItem, time: Long) : this(1, queue, workItem, time)

   public override suspend fun invoke(scope: CoroutineScope) {
      when (kind) {
         0 -> {
            val notification = item as RpcNotification
            val manager = owner as SessionManager
            val logger = manager.stageOne
            // The second log entry is written only after emit returns, so an emit that stays
            // suspended leaves just the first entry.
            logger.warn(ProgressLogMessage(time, notification, 1))
            manager.events.emit(TimedNotification(time, notification))
            logger.warn(ProgressLogMessage(time, notification, 2))
         }
         else -> WorkQueue.process(owner as WorkQueue, item as WorkItem, time)
      }
   }
}
