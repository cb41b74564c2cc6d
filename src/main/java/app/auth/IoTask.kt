/*
 * Runs one of twelve small one-shot app actions as a suspend lambda, chosen by the integer kind.
 * create makes a new task of the same kind, invoke runs that copy's body at once, and
 * invokeSuspend switches on kind to do the work: showing the subscription screen, building a
 * feature list, describing the UI, starting background file work, fetching the Choreographer,
 * running startup tasks, emptying the cache directory, clearing a global flag or checking a marker
 * file. Kinds 0, 2 and 8 only check the result. invokeSuspend never returns a suspension marker,
 * so every branch completes within the call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.auth

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Choreographer
import androidx.fragment.app.FragmentActivity
import app.AppContext
import app.chat.tools.DescribeUiTool
import app.purchase.SubscriptionManager
import com.valronia.video_compressor.constants.PathProvider
import flags.GlobalFlags
import fragments.FragmentUtils
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import lambdas.BuilderLambda
import registry.Managers
import startup.StartupTasks
import app.sync.SyncManager
import tasks.FileTask
import tools.ToolResult
import tracking.ActivityTracker

/**
 * arity is handed to SuspendLambda, while create always builds copies with 2.
 */
public class IoTask(
    arity: Int,
    completion: Continuation<Any?>?,
    @JvmField public val kind: Int
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Unit>, Any?> {

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // value is ignored because no kind reads a receiver; any kind outside 0..10, including
        // negatives, becomes kind 11.
        return when (kind) {
            0 -> IoTask(2, completion as Continuation<Any?>, 0)
            1 -> IoTask(2, completion as Continuation<Any?>, 1)
            2 -> IoTask(2, completion as Continuation<Any?>, 2)
            3 -> IoTask(2, completion as Continuation<Any?>, 3)
            4 -> IoTask(2, completion as Continuation<Any?>, 4)
            5 -> IoTask(2, completion as Continuation<Any?>, 5)
            6 -> IoTask(2, completion as Continuation<Any?>, 6)
            7 -> IoTask(2, completion as Continuation<Any?>, 7)
            8 -> IoTask(2, completion as Continuation<Any?>, 8)
            9 -> IoTask(2, completion as Continuation<Any?>, 9)
            10 -> IoTask(2, completion as Continuation<Any?>, 10)
            else -> IoTask(2, completion as Continuation<Any?>, 11)
        }
    }

    override fun invoke(p1: Any?, p2: Continuation<Unit>): Any? {
        // Only kinds 3, 4, 6 and 11 hand back what invokeSuspend returns (a ToolResult, the UI
        // description, the Choreographer or a Boolean); every other kind returns Unit.
        when (kind) {
            0 -> {
                val task = create(p1, p2) as IoTask
                task.invokeSuspend(Result.success(Unit))
                return Unit
            }
            1 -> {
                val task = create(p1, p2) as IoTask
                task.invokeSuspend(Result.success(Unit))
                return Unit
            }
            2 -> {
                val task = create(p1, p2) as IoTask
                task.invokeSuspend(Result.success(Unit))
                return Unit
            }
            3 -> return (create(p1, p2) as IoTask).invokeSuspend(Result.success(Unit))
            4 -> return (create(p1, p2) as IoTask).invokeSuspend(Result.success(Unit))
            5 -> {
                val task = create(p1, p2) as IoTask
                task.invokeSuspend(Result.success(Unit))
                return Unit
            }
            6 -> return (create(p1, p2) as IoTask).invokeSuspend(Result.success(Unit))
            7 -> {
                val task = create(p1, p2) as IoTask
                task.invokeSuspend(Result.success(Unit))
                return Unit
            }
            8 -> {
                val task = create(p1, p2) as IoTask
                task.invokeSuspend(Result.success(Unit))
                return Unit
            }
            9 -> {
                val task = create(p1, p2) as IoTask
                task.invokeSuspend(Result.success(Unit))
                return Unit
            }
            10 -> {
                val task = create(p1, p2) as IoTask
                task.invokeSuspend(Result.success(Unit))
                return Unit
            }
            else -> return (create(p1, p2) as IoTask).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val kind1 = kind
        var activity: Activity? = null
        var s: String? = null
        when (kind1) {
            0 -> {
                result.throwOnFailure()
                return Unit
            }
            1 -> {
                result.throwOnFailure()
                // running is read before it is set, so the screen can only appear on a call after
                // the first one, and every call leaves running true. E.g. first call: running is
                // false, nothing is shown, running becomes true; a second call may then show the
                // screen.
                val manager: SyncManager = Managers.syncManager
                if (manager.running) {
                    val activity1: Activity? = ActivityTracker.currentActivity()
                    // Needs both a tracked current activity and a non-null FragmentUtils.instance;
                    // otherwise only the flag is set.
                    if (activity1 != null && FragmentUtils.instance != null) {
                        var context: Context = activity1
                        // An exception while unwrapping leaves activity null, which skips the
                        // screen.
                        try {
                            // Unwraps context wrappers until the hosting activity is reached.
                            while (context !is Activity && context is ContextWrapper) {
                                context = (context as ContextWrapper).baseContext
                            }
                            if (context is Activity) {
                                activity = context
                            }
                        } catch (e2: Exception) {
                        }
                        // The screen is shown only for an activity that is neither finishing nor
                        // destroyed, and the tracked activity itself must be a FragmentActivity
                        // for the cast.
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            SubscriptionManager.INSTANCE.show(activity1 as FragmentActivity)
                        }
                    }
                }
                manager.running = true
                return Unit
            }
            2 -> {
                result.throwOnFailure()
                return Unit
            }
            3 -> {
                result.throwOnFailure()
                // Builds a JSON object with a "features" array filled by BuilderLambda(18) and
                // returns its text in a ToolResult with false as the second argument.
                val features: (JsonArrayBuilder) -> Unit = BuilderLambda(18)
                val json = buildJsonObject { putJsonArray("features", features) }
                return ToolResult(json.toString(), false)
            }
            4 -> {
                result.throwOnFailure()
                return DescribeUiTool.describeUi()
            }
            5 -> {
                result.throwOnFailure()
                // FileTask runs on a new thread, so this branch returns without waiting for the
                // file work.
                val s1 = PathProvider.workPath()
                Thread(FileTask(s1, 2)).start()
                return Unit
            }
            6 -> {
                result.throwOnFailure()
                // Returns the Choreographer of the calling thread; Choreographer.getInstance needs
                // a Looper on that thread.
                return Choreographer.getInstance()
            }
            7 -> {
                result.throwOnFailure()
                StartupTasks.run()
                return Unit
            }
            8 -> {
                result.throwOnFailure()
                return Unit
            }
            9 -> {
                result.throwOnFailure()
                // Without an application context s stays null and nothing is deleted.
                val context = AppContext.get()
                if (context != null) {
                    s = context.cacheDir.absolutePath + File.separator
                }
                if (s != null) {
                    val file = File(s)
                    // A missing path or a plain file is skipped by the isDirectory check.
                    if (file.isDirectory) {
                        val files = file.listFiles()
                        // listFiles gives null on an I/O error, in which case nothing is deleted.
                        if (files != null) {
                            // Empties the cache directory, keeping the directory itself.
                            for (file1 in files) {
                                file1.deleteRecursively()
                            }
                        }
                    }
                }
                return Unit
            }
            10 -> {
                result.throwOnFailure()
                val previous = GlobalFlags.active
                // Turns the global flag off whatever its current value, so repeated calls have the
                // same effect.
                GlobalFlags.active = false
                return Unit
            }
            else -> {
                result.throwOnFailure()
                // Returns a boxed Boolean, true only if the marker file exists at that moment.
                return File(PathProvider.markerPath()).exists()
            }
        }
    }
}
