/*
 * Packs three unrelated jobs into one Runnable, chosen by which constructor built it: each
 * constructor sets taskType and fills only the fields that its branch of run reads. Type 1 loads a
 * push notification image into expanded remote views through Picasso. Type 0 builds a feedback
 * text, writes it to Firebase Realtime Database, updates preferences and may post a message to the
 * activity's UI thread. Type 2 uploads a request at once when a network is connected or defers it
 * through a guard, then runs a completion callback in a finally block.
 */
package inverse.pushnotification.tasks

import android.app.Notification
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.fragment.app.FragmentActivity
import app.callbacks.StoreCallback
import app.deferred.DeferredUpload
import app.dispatch.DispatchRunnable
import app.feedback.IssueOption
import app.prefs.AssistantPrefs
import app.push.PushNotification
import app.schedule.UploadScheduler
import app.store.Store
import app.sync.SyncGuard
import app.ui.home.CompressionSettings
import app.upload.UploadRequest
import app.viewmodel.ViewModelHost
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.firebase.database.FirebaseDatabase
import com.welvaria.pushnotification.NotificationViewType
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects

/**
 * NotificationTask class to distribute work
 */
class NotificationTask : Runnable {
    /**
     * Runs the task chosen by the constructor that was used.
     */
    override fun run() {
        // Type 1: the view type is fixed to EXPANDEDVIEW, so the COLLAPSEDVIEW branch never runs.
        if (taskType == 1) {
            val notificationViewType = NotificationViewType.EXPANDEDVIEW
            val pushNotificationImage = pushNotification.image

            try {
                when (notificationViewType) {
                    NotificationViewType.COLLAPSEDVIEW -> {}
                    // A null or empty image string skips loading altogether.
                    NotificationViewType.EXPANDEDVIEW -> if (!pushNotificationImage.isNullOrEmpty()) {
                        val builder = Picasso.get()
                        // A blank string such as "  " passes the isNullOrEmpty check but fails
                        // here, and the exception is caught and logged below.
                        if (pushNotificationImage.trim { it <= ' ' }
                                .length == 0) {
                            throw IllegalArgumentException("Path must not be empty.")
                        }
                        val picassoBuilder = RequestCreator(
                            builder,
                            Uri.parse(pushNotificationImage)
                        )

                        picassoBuilder.c(
                            expandedRemoteViews,
                            threadNumber,
                            newNotification
                        )
                    }
                }
            } catch (ex: Exception) {
                // A failure in parsing or loading is logged, not rethrown, so run returns
                // normally.
                Log.e("FCM_Service", "sendNotification: logo load error", ex)
            }
        } else if (taskType == 0) {
            // Type 0: parameters are read back by position in the order the feedback constructor
            // stored them, and the casts fail if that order changes.
            val parts = taskParameters[0] as ArrayList<IssueOption?>
            val customFeedback = taskParameters[1] as String?
            val rating = taskParameters[2] as Int
            val onFeedbackCallback = taskParameters[3] as FragmentActivity
            val deviceBrand = Build.BRAND
            val deviceModel = Build.MODEL
            val apiVersion = Build.VERSION.SDK_INT
            // Fixed literals that also form the Firebase child key and the value stored under
            // feedback_sent_status.
            val versionCode = 6000373
            val versionName = "21.8.0"

            val issueBuilder = StringBuilder()
            val finalFeedback = StringBuilder()
            // Null options are skipped, and each label is followed by ", ", so the list keeps a
            // trailing separator.
            for (part in parts) {
                if (part != null) {
                    issueBuilder.append(part.label).append(", ")
                }
            }

            // Example: rating 4 with issues A and B gives "Rating: 4\nIssues: A, B, \n\n".
            finalFeedback.append("Rating: ").append(rating).append("\n")
            if (issueBuilder.length > 0) {
                finalFeedback.append("Issues: ").append(issueBuilder).append("\n\n")
            }
            // The custom message has no trailing newline, so "GetDeviceInformation: " follows it
            // on the same line.
            if (customFeedback != null) {
                finalFeedback.append("CustomMessage: ").append(customFeedback)
            }

            finalFeedback
                .append("GetDeviceInformation: ")
                .append(
                    "Additional Information:\n" +
                            "Device Brand: " + deviceBrand + "\n" +
                            "Device Model: " + deviceModel + "\n" +
                            "API Version: " + apiVersion + "\n" +
                            "Version Code: " + versionCode + "\n" +
                            "Version Name: " + versionName + "\n"
                )

            /* in order to save feedback in firebase does not matter user gives feedback or
       not */
            val feedback = finalFeedback.toString().trim { it <= ' ' }
            // The US locale keeps month abbreviations in dd-MMM-yyyy independent of the device
            // language.
            val timeStamp = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                .format(Calendar.getInstance().time)
            try {
                // Writes to production/rating_review/V6000373/<day>/<push key>; any exception here
                // is swallowed, so the preferences below are still written.
                FirebaseDatabase
                    .getInstance()
                    .getReference("production")
                    .child("rating_review")
                    .child(String.format(Locale.US, "V%d", versionCode))
                    .child(timeStamp)
                    .push()
                    .setValue(feedback)
            } catch (ignored: Exception) {
            }
            // Runs whether or not the Firebase write succeeded.
            AssistantPrefs.putInt(
                versionCode,
                "feedback_sent_status"
            )
            val remoteConfig = RemoteConfig.getInstance()
            // Falls back to 5 when adConfig or the looked-up value is null; a present long is
            // narrowed with toInt.
            AssistantPrefs.putInt(
                remoteConfig.adConfig
                    ?.getLong("rate_us_frequency_after_feedback")
                    ?.toInt() ?: 5,
                "rate_us_process_count_p"
            )

            // Builds a second, plainer message: one label per line, then the custom text on its
            // own line.
            val message = StringBuilder()
            for (infoPart in parts) {
                if (infoPart != null) {
                    message.append(infoPart.label)
                    message.append("\n")
                }
            }
            if (customFeedback != null) {
                message.append(customFeedback)
                message.append("\n")
            }

            val composedMessage = message.toString()
            // The message is posted only for non-empty custom text, so picking options alone posts
            // nothing.
            if (customFeedback != null && !customFeedback.isEmpty()) {
                onFeedbackCallback.runOnUiThread(DispatchRunnable(15, onFeedbackCallback, composedMessage))
            }
        } else if (taskType == 2) {
            // Type 2: the guard is cast before the try block, so the finally callback covers only
            // the steps after that cast.
            val processingPurchasesSection = processingPurchasesSectionInstance
            val guard = processingPurchasesSection.guard as SyncGuard
            try {
                val store = processingPurchasesSection.store as Store
                Objects.requireNonNull(store)
                guard.runGuarded(StoreCallback(store, 29))

                val connectivityManager = (processingPurchasesSection.context as Context).getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                // A null activeNetworkInfo, meaning no active network, takes the same path as a
                // disconnected one.
                val activeNetwork = connectivityManager.activeNetworkInfo
                if (activeNetwork != null && activeNetwork.isConnected) {
                    // Connected: uploads at once and returns, and the finally block still runs the
                    // completion callback.
                    processingPurchasesSection.uploadNow(inAppPurchase, retrySyncCount)
                    return
                }
                // Not connected: hands a deferred upload with the same request and retry count to
                // the guard.
                guard.runGuarded(
                    DeferredUpload(processingPurchasesSection, inAppPurchase, retrySyncCount)
                )
            } catch (e: SynchronizationException) {
                (processingPurchasesSection.scheduler as UploadScheduler)
                    .schedule(inAppPurchase, retrySyncCount + 1, false)
            } finally {
                // Runs after the early return, the deferred path and a SynchronizationException,
                // which reschedules the request with retrySyncCount + 1.
                onPurchaseVerificationComplete.run()
            }
        }
    }

    /**
     * Builds a type 1 task; only the notification fields are set.
     */
    constructor(
        pushNotification: PushNotification,
        threadNumber: Int,
        newNotification: Notification,
        expandedRemoteViews: RemoteViews
    ) {
        taskType = 1
        this.pushNotification = pushNotification
        this.threadNumber = threadNumber
        this.newNotification = newNotification
        this.expandedRemoteViews = expandedRemoteViews
    }

    /**
     * Builds a type 2 task from the upload request, its retry count and the callback run when the
     * attempt finishes.
     */
    constructor(
        processingPurchasesSectionInstance: CompressionSettings,
        inAppPurchase: UploadRequest,
        retrySyncCount: Int,
        onPurchaseVerificationComplete: Runnable
    ) {
        taskType = 2
        this.inAppPurchase = inAppPurchase
        this.retrySyncCount = retrySyncCount
        this.onPurchaseVerificationComplete = onPurchaseVerificationComplete
        this.processingPurchasesSectionInstance = processingPurchasesSectionInstance
    }

    // host is not used by this task.
    constructor(
        host: ViewModelHost,
        parts: ArrayList<IssueOption?>,
        customFeedback: String?,
        rating: Int,
        compressionSettings: FragmentActivity
    ) {
        // Type 0 keeps its inputs in an untyped array, and run reads indexes 0 to 3 with casts
        // that match these types.
        taskType = 0
        taskParameters = arrayOfNulls<Any>(4) // Initialize and populate taskParameters
        taskParameters[0] = parts
        taskParameters[1] = customFeedback
        taskParameters[2] = rating
        taskParameters[3] = compressionSettings
    }

    /**
     * Each constructor overwrites this default: 0 is feedback, 1 is the notification image and 2
     * is the upload.
     */
    private var taskType = 0

    /**
     * Values stored by the above constructors.
     */
    private lateinit var processingPurchasesSectionInstance: CompressionSettings
    /**
     * A lateinit field that the chosen constructor did not set throws
     * UninitializedPropertyAccessException when read.
     */
    private lateinit var pushNotification: PushNotification
    private var threadNumber = 0
    private lateinit var newNotification: Notification
    private lateinit var expandedRemoteViews: RemoteViews
    private lateinit var inAppPurchase: UploadRequest
    private var retrySyncCount = 0
    private lateinit var onPurchaseVerificationComplete: Runnable
    private lateinit var taskParameters: Array<Any?>
}
