/*
 * Runs one of several actions chosen by an integer kind, casting target and argument to the types
 * that kind needs. The actions set a crash-report key, share a list of videos through a chooser,
 * and start a file read or write for a listener after attaching a presenter or callback. Others
 * forward a loaded batch or a retrieved typeface, or set an FFService's progress scaling and
 * notification. The runnable keeps no state beyond its three constructor values.
 */
package app.dispatch

import android.content.Intent
import android.graphics.Typeface
import android.os.Parcelable
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.constants.CompressionProfile
import com.valronia.video_compressor.constants.TwoPass
import com.valronia.video_compressor.batch_processing.BatchJob
import com.valronia.video_compressor.model.ProcessingInfo
import com.valronia.video_compressor.services.FFService
import app.async.BatchItemListener
import app.processing3.BatchCompletionCallback
import app.processing3.ProcessingInfoListener
import app.processing3.FileListener
import app.processing3.BatchJobListener
import app.progress.ProcessingPresenter
import app.util.FormatUtils
import java.util.ArrayList

/**
 * Runnable that performs one of several small actions, selected by [kind],
 * on [target] with [argument].
 * Kinds 1-3, 9-18, 20 and 22-29 (R8-merged library runnables and steps whose targets are in no
 * compiled file) are in DispatchRunnable.2.kt; each moves back here when its target compiles.
 */
class DispatchRunnable(val kind: Int, val target: Any, val argument: Any?) : Runnable {
    /**
     * A kind with no branch here does nothing, and a target of the wrong type throws
     * ClassCastException from the cast.
     */
    override fun run() {
        when (kind) {
            21 -> {
                target as String
                val argument = argument as String?
                try {
                    // The casts above sit outside the try, so only failures inside the Crashlytics
                    // call are swallowed.
                    FirebaseCrashlytics.getInstance().setCustomKey(target, argument)
                } catch (e: Exception) {
                    // ignore crashlytics failures
                }
            }

            19 -> {
                target as BatchItemListener
                val argument = argument as ArrayList<Parcelable>
                val activity3 = target.activity
                // Nothing happens unless FormatUtils accepts the activity. An empty list and a
                // failed chooser launch show the same toast.
                if (FormatUtils.isValid(activity3)) {
                    if (argument.isEmpty()) {
                        FormatUtils.showToast(activity3, 0, activity3.getString(2131952647))
                    } else {
                        try {
                            val intent = Intent("android.intent.action.SEND_MULTIPLE")
                            intent.setType("video/*")
                            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", argument)
                            intent.addFlags(1)
                            activity3.startActivity(Intent.createChooser(intent, activity3.getString(2131952630)))
                        } catch (e2: Exception) {
                            FormatUtils.showToast(activity3, 0, activity3.getString(2131952647))
                        }
                    }
                }
            }

            8 -> {
                target as ProcessingInfoListener
                // The presenter is set before the listener is registered and the read starts, so a
                // callback from that read can use it.
                target.presenter = argument as ProcessingPresenter?
                target.fileManager.addListener(target)
                target.fileManager.readFile(AdConstants.getProcessingInfoPath())
            }

            7 -> (target as BatchCompletionCallback).onBatchLoaded(argument as BatchJob?)

            6 -> {
                target as BatchJobListener
                val argument = argument as String?
                if (argument != null) {
                    // A null argument writes nothing. Otherwise the string goes to the listener's
                    // own filePath.
                    target.fileManager.writeFile(argument, target.filePath)
                }
            }

            5 -> {
                target as BatchJobListener
                // As in kind 8, the callback is stored before the read begins.
                target.callback = argument as BatchCompletionCallback?
                target.fileManager.addListener(target as FileListener)
                target.fileManager.readFile(target.filePath)
            }

            4 -> {
                target as FFService
                val argument = argument as ProcessingInfo?
                if (argument != null && argument.getCompressionProfile() == CompressionProfile.FIXED_SIZE_COMPRESSION) {
                    if (argument.twoPass() == TwoPass.PASS_2) {
                        target.progressScale = 0.69
                        target.progressOffset = 30
                    } else {
                        target.progressScale = 0.3
                        target.progressOffset = 0
                    }
                } else {
                    target.progressScale = 0.99
                    target.progressOffset = 0
                }
                val listener = target.listener
                if (listener != null) {
                    listener.onStepProgress(target.progressOffset, target.progressScale)
                }
                // A null argument gives an empty display name.
                val displayName = argument?.displayName() ?: ""
                val activeService = FFService.activeService
                // The notification is posted only when no service is active or this service is the
                // active one. It is skipped when there is no helper or the helper is dismissed.
                if (activeService == null || activeService === target) {
                    val helper = target.notificationHelper ?: return
                    val text = FormatUtils.format(displayName)
                    if (!helper.dismissed) {
                        helper.getManager().notify(111, helper.buildNotification(text, null, false, target.fromIva))
                    }
                }
            }

            0 -> {
                (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            }
        }
    }
}

