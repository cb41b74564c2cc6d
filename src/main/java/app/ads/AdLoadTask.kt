/*
 * Dispatches on taskAdType to one of three kinds of work, and reads its untyped constructor values
 * as different types in each case. Type 0 starts a RewardedAd load whose result goes to an
 * AdLoadTracker built from the controller, the ad unit id and a weak context. Type 1 launches two
 * MultiCaseSuspendLambda jobs. Every other type launches an AdSetupTask and a
 * MultiCaseSuspendLambda. All jobs go on the scope the caller passes to run.
 */
package app.ads

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import app.actions.Session
import app.auth.SwitchedInvoker
import app.dispatch2.AdLoader2
import app.processing.AdSetupTask
import app.processing.MultiCaseSuspendLambda
import app.wrappers.AdWrapper
import app.sessions.AdSession
import layout.measure.AdConfig
import app.placements.AdPlacement
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each Any value is cast to a different type depending on taskAdType. A value of the wrong type
 * throws ClassCastException at its cast.
 */
class AdLoadTask(
    private val taskAdType: Int,
    private val loadContext: Any?,
    private val controller: Any,
    private val loadRequest: Any,
    private val controllerRef: Any,
    private val activityRef: Any
) {
    /**
     * Puts the type last and leaves loadContext null. Type 0 then fails, because it casts
     * loadContext to a non-null Context.
     */
    constructor(
        controller: Any,
        loadRequest: Any,
        controllerRef: Any,
        activityRef: Any,
        taskAdType: Int
    ) : this(taskAdType, null, controller, loadRequest, controllerRef, activityRef)

    /** Type 0 creates the rewarded load callback; the other types start two child jobs and return the second one. */
    suspend fun run(coroutineScope: CoroutineScope): Any {
        return when (taskAdType) {
            TASK_REWARDED_LOAD -> {
                // context and request are cast here, so a wrong type fails before the load starts.
                val context = loadContext as Context
                // In this case controller carries the ad unit id string and controllerRef the
                // AdController.
                val adUnitId = controller as String
                val request = loadRequest as AdRequest
                // The tracker receives the load result; run returns Unit for this type.
                RewardedAd.load(
                    context,
                    adUnitId,
                    request,
                    AdLoadTracker(
                        controllerRef as AdController,
                        adUnitId,
                        activityRef as WeakReference<Context>
                    )
                )
                Unit
            }
            TASK_SESSION_JOBS -> {
                // Both launches are children of the caller's scope, so run returns without waiting
                // for either job.
                val firstTask = MultiCaseSuspendLambda(controller as Session, loadRequest as AdWrapper, 25)
                coroutineScope.launch {
                    firstTask.run()
                }
                val secondTask = MultiCaseSuspendLambda(controllerRef as SwitchedInvoker, activityRef as AdWrapper, 26)
                coroutineScope.launch {
                    secondTask.run()
                }
            }
            else -> {
                // The same session is given to both jobs in this branch.
                val session = controller as AdSession
                val setupTask = AdSetupTask(session, loadRequest as AdConfig, controllerRef as AdPlacement, 15)
                coroutineScope.launch {
                    setupTask.run()
                }
                val followUpTask = MultiCaseSuspendLambda(session, activityRef as AdLoader2, 27)
                coroutineScope.launch {
                    followUpTask.run()
                }
            }
        }
    }

    companion object {
        /**
         * Any taskAdType other than 0 or 1 takes the last branch.
         */
        private const val TASK_REWARDED_LOAD = 0
        private const val TASK_SESSION_JOBS = 1
    }
}
