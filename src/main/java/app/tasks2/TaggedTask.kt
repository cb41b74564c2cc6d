/*
 * Packs many unrelated posted or scheduled jobs into one Runnable. `run` switches on `kind`, casts
 * `target` and `payload` to the types that branch expects, and does the work, so a task built with
 * a kind that does not match its objects fails with a cast error when run. The constructors only
 * fill these three fields, and two of them fix the kind themselves (2 and 15). The branches cover
 * billing results and timeouts, future completion, media picking, work scheduling, executor
 * wrapping, media-info probing and tool selection. `toString` gives kind 7 a description that
 * includes its callback.
 */
package app.tasks2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import androidx.work.Logger
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.google.android.gms.internal.play_billing.zzbs
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.material.behavior.SwipeDismissBehavior
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.HomeToolIntent
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity

import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

import kotlinx.coroutines.CompletableDeferred

import U4.B_2
import U4.b_2
import U4.c_2
import U4.g_2
import U4.m_2
import app.videocompressor.ui.CompressionCallbackImpl
import batch.FetchListener
import batch.MediaInfoFetcher
import dialogs.MessageDialog
import files.FileNameUtils
import loader.ContainerLoader
import storage.StoragePaths

// Runnable whose work is selected by `kind`; `target` and `payload` hold the objects that work needs.
class TaggedTask : Runnable {
    val kind: Int
    val target: Any?
    val payload: Any?

    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    // Same as above, but takes the payload before the target.
    constructor(kind: Int, payload: Any?, target: Any?, swapped: Boolean) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    /**
     * Fixes kind 2, the async-timeout branch. `helper` is not stored, and `untagged` becomes the
     * payload read as the query info.
     */
    constructor(target: b_2?, helper: A0.d_2?, untagged: B9.b_2?) {
        this.kind = 2
        this.target = target
        this.payload = untagged
    }

    /**
     * Fixes kind 15: the behavior becomes the payload and the view to repost on becomes the
     * target.
     */
    constructor(behavior: SwipeDismissBehavior<*>?, pendingPostSwipeDismiss: View?, dispatch: Boolean) {
        this.kind = 15
        this.payload = behavior
        this.target = pendingPostSwipeDismiss
    }

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as b_2
                val result = payload as g_2
                // Without a listener the result is dropped and only logged.
                if ((holder.f.b as A3.a_2?) != null) {
                    (holder.f.b as A3.a_2).d(result, null)
                } else {
                    zzc.zzo("BillingClient", "No valid listener is set in BroadcastManager")
                }
            }

            1 -> {
                val future = target as Future<*>
                // Acts only on a future that is still pending, so a task that finished before this
                // check runs is left alone and the fallback does not run. Otherwise the future is
                // cancelled with interruption, and then the optional fallback runs.
                if (!future.isDone && !future.isCancelled) {
                    val runnable = payload as Runnable?
                    future.cancel(true)
                    zzc.zzo("BillingClient", "Async task is taking too long, cancel it!")
                    runnable?.run()
                }
            }

            2 -> {
                val manager = target as b_2
                val queryInfo = payload as B9.b_2
                // Kinds 2 to 4 each report the same result B_2.k to manager.C, with a
                // branch-specific code (4, 7 or 9) and the timeout reason. Each then hands that
                // result to its callback so the caller is not left waiting.
                val result = B_2.k
                manager.C(4, result, zzic.EXECUTE_ASYNC_TIMEOUT)
                A0.d_2.e(result, queryInfo.n)
            }

            3 -> {
                val manager = target as b_2
                val callback = payload as A.d_2
                val result = B_2.k
                manager.C(7, result, zzic.EXECUTE_ASYNC_TIMEOUT)
                val queryDetails = zzbs.zzk()
                zzbs.zzk()
                // Completing the deferred resumes any coroutine awaiting it, and complete has no
                // effect if the deferred was already completed.
                val deferred = callback.n as CompletableDeferred<m_2>
                deferred.complete(m_2(result, queryDetails))
            }

            4 -> {
                val manager = target as b_2
                val callback = payload as c_2
                val result = B_2.k
                manager.C(9, result, zzic.EXECUTE_ASYNC_TIMEOUT)
                callback.A(result, zzbs.zzk())
            }

            5 -> {
                val connection = target as U0.a_2
                val result = payload as g_2
                // The catch keeps an exception thrown by the setup callback from escaping run and
                // reaching the thread running this task.
                try {
                    (connection.w as b_2).A.C(result)
                } catch (t: Throwable) {
                    zzc.zzp("BillingClient", "Exception calling onBillingSetupFinished.", t)
                }
            }

            6 -> {
                val listener = payload as Le.k
                (listener as Le.h_2).b(target as Ve.a_2)
            }

            7 -> {
                val callback = payload as f7.s_2<Any?>
                val future = target as Future<Any?>
                val value: Any? = try {
                    // An ExecutionException is unwrapped so the callback gets the underlying
                    // failure, and the early returns mean onSuccess and onFailure are never both
                    // called.
                    Ih.b_2.a0(future)
                } catch (e: ExecutionException) {
                    callback.onFailure(e.cause)
                    return
                } catch (t: Throwable) {
                    callback.onFailure(t)
                    return
                }
                callback.onSuccess(value)
            }

            8 -> {
                val activity = payload as MediaPickerActivity
                val container = target as ViewGroup
                // The loader is stored on the activity before load, so it stays reachable even
                // when load throws; that exception is only printed.
                activity.containerLoader = ContainerLoader(activity, container, activity)
                container.visibility = View.VISIBLE
                try {
                    activity.containerLoader.load()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            9 -> {
                val path = target as Uri?
                if (path != null) {
                    // A single Uri is wrapped in a one-element list so both pick branches reach
                    // onMediaPicked the same way, and null goes to handleEmptySelection.
                    MediaPickerActivity.onMediaPicked(payload as MediaPickerActivity, arrayListOf(path))
                } else {
                    (payload as MediaPickerActivity).handleEmptySelection()
                }
            }

            10 -> {
                val uris = target as List<Uri>?
                if (!uris.isNullOrEmpty()) {
                    MediaPickerActivity.onMediaPicked(payload as MediaPickerActivity, ArrayList(uris))
                } else {
                    (payload as MediaPickerActivity).handleEmptySelection()
                }
            }

            11 -> {
                val extensions = target as HashSet<String>
                var supportedExt = ""
                var flag = false
                // Joins the extensions with commas and no leading comma. For example, {mp4, mov}
                // gives "mp4,mov" or "mov,mp4", since HashSet order is not fixed.
                for (ext in extensions) {
                    if (flag) {
                        supportedExt += ","
                    }
                    supportedExt += ext
                    flag = true
                }
                val dialogManager = (payload as MediaPickerActivity).dialogManager
                val activity: Context = (payload as MediaPickerActivity).contextHolder.activity as Activity
                val string: String? = activity.getString(R.string.support_format_title)
                // Uppercasing gives "MP4,MOV", and the space replace changes only extensions that
                // contain spaces. The fixed list below instead becomes "MP4, MKV, 3GP, ...".
                val string2 = supportedExt.uppercase(Locale.getDefault()).replace(" ", ", ")
                val string3 = activity.getString(R.string.support_format_hint)
                val string4 = "mp4 mkv 3gp 3gpp mov flv avi mpg m4v mpeg vob wmv webm mts ts m2ts dav dat f4v mod movie lvf mxf h264"
                    .uppercase(Locale.getDefault()).replace(" ", ", ")
                // The message is the title, the supported list, the hint and then the fixed list,
                // separated by blank lines.
                dialogManager.show(
                    MessageDialog.newInstance(
                        string + " \n\n" + string2 + "\n\n" + string3 + ":\n\n" + string4,
                        activity.getString(R.string.ok)
                    ),
                    "NETWORK_UNAVAILABLE_DIALOG"
                )
            }

            12 -> {
                val logger = Logger.get()
                val tag = k4.a_2.d
                val workSpec = target as r4.i_2
                val id = workSpec.a
                val workSpecs = arrayOf(workSpec)
                // The single work spec is wrapped in an array and spread into the vararg call.
                logger.debug(tag, "Scheduling work " + id)
                (payload as k4.a_2).a.c(*workSpecs)
            }

            13 -> {
                val factory = payload as k5.b_2
                // When `x` is set, any network access on this thread kills the process, and the
                // policy stays on the thread after the task ends.
                if (factory.x) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                    )
                }
                try {
                    (target as Runnable).run()
                } catch (t: Throwable) {
                    // Throwables from the wrapped runnable are swallowed so the executor thread
                    // survives. They are logged only when ERROR logging is enabled for the tag.
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t)
                    }
                }
            }

            14 -> for (controller in target as ArrayList<o4.c_2<Any?>>) {
                // Every controller gets the same state `e`. It is stored in `b` and then passed to
                // `d` together with the controller's own `d` field.
                val state = (payload as p4.d_2<Any?>).e
                controller.b = state
                controller.d(controller.d, state)
            }

            15 -> {
                val helper = (payload as SwipeDismissBehavior<*>).a
                // Reposts this same task on the next animation frame while f() is true. It
                // therefore runs once per frame until f() turns false or the helper is null.
                if (helper != null && helper.f()) {
                    (target as View).postOnAnimation(this)
                }
            }

            16 -> {
                val executor = target as s4.h_2
                try {
                    (payload as Runnable).run()
                } finally {
                    // The finally block runs a() even when the wrapped runnable throws.
                    executor.a()
                }
            }

            17 -> {
                val fetcher = payload as MediaInfoFetcher
                fetcher.listener = target as FetchListener
                Log.d("BATCH_PROCESSING", "executeFetchingCommand: mie")
                val id = fetcher.request.id.toString()
                val name = FileNameUtils.getName(fetcher.request.path)
                // The input path is resolved from the request id and the file name taken from the
                // request path.
                val input = StoragePaths.resolve(id, name)
                val list = ArrayList<String>()
                list.add("-hide_banner")
                list.add("-i")
                list.add(input)
                ArrayList<String>()
                // The arguments become [-hide_banner, -i, input]. They are copied into a String
                // array for execute, which gets 2 as its last argument.
                val args = arrayOfNulls<String>(list.size)
                for (i in list.indices) {
                    args[i] = list[i]
                }
                fetcher.executor.execute(args, fetcher, 2)
            }

            18 -> {
                val worker = payload as ConstraintTrackingWorker
                // Locking worker.n orders this choice with other code that holds the same lock, so
                // w is read and x is completed under one lock.
                synchronized(worker.n) {
                    if (worker.w) {
                        worker.x.h(androidx.work.k())
                    } else {
                        worker.x.j(target as f7.u_2<Nothing>)
                    }
                }
            }

            else -> {
                val callback = payload as CompressionCallbackImpl
                val toolName = target as String?
                try {
                    // CONVERT clicks the spinner in use to open it. CUT selects tool 2 and TRIM
                    // selects tool 1, but only when the secondary spinner is not in use. Any
                    // exception here is swallowed.
                    if (HomeToolIntent.CONVERT.name == toolName) {
                        val spinner: Spinner? = if (callback.useSecondarySpinner) {
                            callback.binding.secondarySpinner
                        } else {
                            callback.binding.primarySpinner
                        }
                        spinner?.performClick()
                    } else {
                        if (!callback.useSecondarySpinner && (HomeToolIntent.CUT.name == toolName || HomeToolIntent.TRIM.name == toolName)) {
                            callback.selectTool(if (HomeToolIntent.CUT.name == toolName) 2 else 1)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            7 -> {
                // A new holder carrying the callback is linked after helper.y and then becomes the
                // new y, before helper.toString() produces the text.
                val helper = com.bumptech.glide.c_2.N(this)
                val callback = payload as f7.s_2<*>
                val holder = U9.b_2(4, false)
                (helper.y as U9.b_2).x = holder
                helper.y = holder
                holder.w = callback
                helper.toString()
            }

            else -> {
                // Other kinds use the default Object description.
                return super.toString()
            }
        }
    }
}
