/*
 * Runs one of six small actions on the main thread, chosen by kind, each applied to owner and
 * payload. These actions finish an FFService job, update a state store, deliver or park an
 * activity result, report an intent-sender failure as a cancelled result, fan an event out to
 * registrations, or show a toast. The meaning of code depends on the kind: a job generation, a
 * state key, a request code, a flag, or a toast duration.
 */
package app.background.tasks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.widget.Toast
import app.activity.ResultRegistry
import app.auth.MediaPickerPanel
import app.host.HostResultRegistry
import app.processing5.ActivityResult2
import app.state.StateStore
import app.sync.EventAction
import app.sync.Registration
import com.valronia.video_compressor.services.FFService
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class DispatchTask(
    val owner: Any, val code: Int, val kind: Int, val payload: Any?,
) : Runnable {
    /**
     * Builds a toast task of kind 5, in which code is the Toast duration passed to makeText, such
     * as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    constructor(owner: Context, code: Int, payload: String) : this(
        owner, code, 5, payload
    )

    override fun run() {
        when (kind) {
            0 -> {
                val service = owner as FFService
                val s = payload as String
                // Passes the generation and the preflight message to the service, which decides
                // whether they still belong to the current job.
                service.finishIfCurrent(code, s, false)
                return
            }
            1 -> {
                ((owner as MediaPickerPanel).visibleState as StateStore).update(code, payload)
                return
            }
            2 -> {
                val registry: ResultRegistry = owner as HostResultRegistry
                val result = (payload as ActivityResult2).value as Serializable
                // A request code with no registered key is dropped without effect.
                val key = registry.requestCodeToKey[code]
                if (key != null) {
                    val holder = registry.keyToCallback[key]
                    // With no live callback, the result is parked in parsedPendingResults,
                    // replacing any raw pending entry, so it can be delivered when a callback
                    // registers.
                    if (holder?.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults[key] = result
                        return
                    }
                    val callback = holder.callback
                    // Delivery happens only if the key was marked as launched; removing the mark
                    // ensures each launch is delivered at most once.
                    if (registry.launchedKeys.remove(key)) {
                        callback.onActivityResult(result)
                    }
                    return
                }
                return
            }
            3 -> {
                val registry: ResultRegistry = owner as HostResultRegistry
                val ex = payload as IntentSender.SendIntentException
                // Reports the failure as RESULT_CANCELED, with the exception stored under the
                // action and extra names that the AndroidX intent-sender result contract reads.
                registry.dispatchResult(
                    code,
                    Activity.RESULT_CANCELED,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        ex,
                    ),
                )
                return
            }
            4 -> {
                val set = owner as CopyOnWriteArraySet<Registration>
                val event = payload as EventAction
                // The CopyOnWriteArraySet iterator walks a snapshot, so a listener that adds or
                // removes registrations during invoke neither throws nor changes this loop.
                val iterator = set.iterator()
                while (iterator.hasNext()) {
                    val registration = iterator.next()
                    if (!registration.released) {
                        // A code of -1 means no flag is added.
                        if (code != -1) {
                            registration.flags.add(code)
                        }
                        registration.needsIterationFinished = true
                        event.invoke(registration.listener)
                    }
                }
                return
            }
            else -> {
                // Any kind other than 0 to 4 shows payload as a toast on owner.
                Toast.makeText(
                    owner as Context, payload as String, code
                ).show()
                return
            }
        }
    }
}
