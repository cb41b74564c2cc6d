/*
 * Coordinates coroutine work through a supervised scope, a shared event flow, and atomic
 * persistent collections of jobs and page sessions, plus four stage listeners built with this
 * manager. shutdown awaits the recorded jobs, then each session's job, and only then cancels the
 * scope.
 */
package app.dispatch2

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging
import kotlinx.atomicfu.atomic
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
class SessionManager() {
    private val clock: Clock = Clock.System
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope itself.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * With no replay and an unbounded extra buffer, emitters do not wait on slow collectors.
     * Subscribers that join late miss earlier events.
     */
    val events = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    internal val jobs = atomic<PersistentList<Job>>(persistentListOf())

    internal val sessions = atomic<PersistentMap<Any, PageSession>>(persistentMapOf())

    private val tracer: KLogger = KotlinLogging.logger {}

    val stageOne: BatchItemListener = BatchItemListener({ }, this)

    val stageTwo: BatchItemListener = BatchItemListener({ }, this)

    val stageThree: BatchItemListener = BatchItemListener({ }, this)

    val stageFour: BatchItemListener = BatchItemListener({ }, this)

    suspend fun shutdown() {
        tracer.trace { "Shutting down" }

        // Reads the list once, so jobs added after this snapshot are not awaited here.
        jobs.value.joinAll()

        val supervisorJob = scope.launch { }

        supervisorJob.join()

        for (session in sessions.value.values) {
            session.job.join()
        }

        // Cancelling only after all joins stops any scope children still running.
        scope.cancel()
    }

    fun nowMillis(): Long {
        return clock.now().toEpochMilliseconds()
    }
}
