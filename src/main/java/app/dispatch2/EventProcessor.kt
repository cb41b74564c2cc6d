/*
 * Filters timestamped notifications for one session and forwards the accepted ones with
 * RpcProtocol.sendNotification. Building the processor logs the start, then launches a FlowWorker
 * over the events flow in the given scope and keeps its job. Progress updates are checked against
 * per-token timestamps held in b, which stateUpdater lets callers swap atomically.
 */
package app.dispatch2

import app.auth.FlowWorker
import app.collections.TimestampMap
import app.logging.LoggerSource
import app.protocol.coroutines.RpcProtocol
import app.util.CoreFunctions
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import protocol.DirectNotification
import protocol.PassThroughNotification
import protocol.ProgressUpdate
import protocol.RelayNotification

public class EventProcessor(
   session: ScanController,
   scope: CoroutineScope,
   events: SharedFlow<*>,
   startTime: Long
) {
   // Last progress timestamps by progress token. Looked up by name by [stateUpdater].
   @Volatile
   @JvmField
   public var b: Any? = CoreFunctions.emptyTimestamps()

   public val logger = LoggerSource.create(IndexedLambda(13))

   init {
      logger.debug(ProcessorLogMessage(startTime, session, 0))
   }

   /**
    * This is the last initializer, so b and logger are already set when the worker starts.
    */
   public val job: Job = scope.launch(block = FlowWorker(events, this, session, startTime, null))

   public suspend fun processEvent(event: TimedNotification, session: ScanController, startTime: Long) {
      // With startTime 1000, an event at 999 is dropped, while one at 1000 goes on.
      if (event.timestamp < startTime) {
         logger.debug(ProcessorLogMessage(event, startTime, 1))
         return
      }
      val notification = event.notification
      if (notification !is DirectNotification && notification !is RelayNotification && notification !is PassThroughNotification) {
         if (notification !is ProgressUpdate) {
            logger.trace(EventTypeLogMessage(notification, 0))
            return
         }
         // Progress is dropped when its token has no recorded timestamp or is older than that timestamp.
         val lastTimestamp = (b as TimestampMap).get(notification.params.progressToken) as Long?
         if (lastTimestamp == null) {
            return
         }
         // With a recorded 500, an event at 499 is dropped and one at 500 is sent.
         if (event.timestamp < lastTimestamp) {
            logger.debug(ProgressLogMessage(lastTimestamp, notification))
            return
         }
         logger.debug(ReportLogMessage(2, notification, session))
         RpcProtocol.sendNotification(session, notification)
      } else {
         logger.debug(SessionLogMessage(session, 6))
         RpcProtocol.sendNotification(session, notification)
      }
   }

   /**
    * AtomicReferenceFieldUpdater finds b by name and needs it volatile and typed Any?, so renaming
    * or retyping b makes this companion fail to initialize.
    */
   public companion object {
      @JvmField
      public val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
         EventProcessor::class.java, Any::class.java, "b"
      )
   }
}
