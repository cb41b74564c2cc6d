/*
 * Routes the app at launch and also builds the dialogs, callbacks and audio offload checks that
 * screens call on this object. handleLaunch takes the active activity as context, stores a
 * DenoiseTask in holder and bumps a capped session counter. It then resumes a saved single or
 * batch job, forwards a shared video to the media picker, or binds to a running process and
 * dispatches its model. Every other path ends in finishSession, which clears the four
 * process-running flags and dispatches the home screen. holder is one untyped slot that each
 * method casts to the type it expects, so it must hold that type.
 */
package app.launcher

import app.dialog3.MessageDialogFragment as DialogFactory
import app.analytics.DebugFlags
import app.analytics.EngagementTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.format.Formatter
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Format
import app.chat.ui.DeleteOriginalAction
import com.google.firebase.analytics.FirebaseAnalytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.valronia.video_compressor.R
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.dialogs.common.DialogEnterAnimation
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import com.valronia.video_compressor.screens.batchProcessingScreen.BatchScreenActivity
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity
import com.valronia.video_compressor.screens.processingScreen.ProcessingScreenActivity
import app.videocompressor.ui.CompressorScreenView
import appprefs.PrefsHolder
import prefs.FlagStore
import analytics.deeplink.DeepLinkTracker
import dialogs.DialogManager
import dispatch.ProcessingResultTask
import androidx.media3.exoplayer.audio.AudioOffloadSupport
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine
import lambdas.ProcessingModelLambda
import app.screens.NetworkDialog
import app.navigation.ContinuationCallback
import navigation.ProcessRepository
import app.navigation.ScreenNavigator
import androidx.media3.common.MimeTypes
import androidx.media3.common.AudioAttributes
import prefs.AssistantPrefs
import app.premium.dialog.PremiumDialogFragment
import app.processing5.DenoiseTask
import app.purchase.SubscriptionManager
import results.ResultUtils
import runnables.ChatSuccessRunnable
import androidx.media3.common.util.Util
import app.dialog2.SaleBannerDetails as AdResult
import sale.SaleBannerDetailsDialog
import settings.CompressionSettingsFragment
import app.callback.CallbackRunnable
import ui.ChatErrorRunnable
import toast.ToastHelper

/**
 * Each instance keeps its own context and holder; the two static helpers read remote config
 * directly.
 */
class LaunchRouter {

  companion object {
    /**
     * The watch-ad title falls back to "Watch Ad" when firebaseRemoteConfig is null; the product
     * id comes from getPurchaseProductId and may be null.
     */
    @JvmStatic
    fun createPurchaseDialog(activityName: String, userId: String): PremiumDialogFragment {
      val productId = getPurchaseProductId()
      val config = RemoteConfig.getInstance()
      val watchAdTitleText =
        if (config.firebaseRemoteConfig == null) {
          "Watch Ad"
        } else {
          config.firebaseRemoteConfig.getString("watch_ad_title_text_of_pre_purchase_dialog")
        }
      return PremiumDialogFragment.newInstance(
        activityName,
        userId,
        productId,
        watchAdTitleText
      )
    }

    /**
     * Picks the product id by the remote "product_list_version_of_purchase_screen" value: 1 uses
     * the v1 key (fallback "yearly_v1"), and any other value uses the main key (fallback
     * "yearly_premium"). With no config the version is 0, so the result is "yearly_premium".
     */
    @JvmStatic
    fun getPurchaseProductId(): String? {
      val config = RemoteConfig.getInstance()
      val productListVersion =
        (if (config.firebaseRemoteConfig == null) 0L else config.firebaseRemoteConfig.getLong("product_list_version_of_purchase_screen")).toInt()
      return if (productListVersion == 1) {
        val config1 = RemoteConfig.getInstance()
        if (config1.firebaseRemoteConfig == null) {
          "yearly_v1"
        } else {
          config1.firebaseRemoteConfig.getString("product_item_of_purchase_dialog_for_v1")
        }
      } else {
        val config1 = RemoteConfig.getInstance()
        if (config1.firebaseRemoteConfig == null) {
          "yearly_premium"
        } else {
          config1.firebaseRemoteConfig.getString("product_item_of_purchase_dialog_key")
        }
      }
    }
  }

  /**
   * Shared slot whose type depends on the last writer: DenoiseTask from handleLaunch,
   * DialogManager from getDialogManager, or a cached Boolean from getOffloadSupport; other methods
   * read it as CompressorScreenView or DeleteOriginalAction.
   */
  @JvmField
  var holder: Any? = null

  /**
   * Set to the activity itself by the Activity constructor but to the application context by the
   * Context constructor, so the dialog builders, which cast it to Activity, need an instance made
   * from an activity.
   */
  @JvmField
  var context: Context? = null

  constructor(activity: Activity?) {
    context = activity
  }

  /**
   * An application context is enough for getOffloadSupport, which only needs the audio service.
   */
  constructor(context: Context?) {
    this.context = context?.applicationContext
  }

  /**
   * context stays null until handleLaunch assigns it.
   */
  constructor()

  // Resumes an interrupted job, forwards a shared video or falls through to the normal start.
  suspend fun handleLaunch() {
    val activity = ScreenNavigator.getActiveActivity()
    // Overwrites whatever the constructor stored, so later dialog and session calls use this
    // activity.
    context = activity

    if (activity == null) {
      finishSession()
      return
    }

    // The deep link attached to the resume intents below is read from this task.
    holder = DenoiseTask(activity)

    // The counter only grows while it is at most 25, so it stops at 26: 25 becomes 26, and 26
    // stays 26. putInt takes the value before the key.
    val sessionCount = AssistantPrefs.getInt("user_session_count")
    if (sessionCount <= 25) {
      AssistantPrefs.putInt(sessionCount + 1, "user_session_count")
    }

    // A missing preferences object counts as no running denoise process.
    val isProcessRunning = PrefsHolder.preferences?.getBoolean("denoise_process_is_running", false) ?: false

    // Only when none of the four running flags is set does launch check saved jobs or shared
    // input; if any flag is set it binds to the running process instead.
    if (!isProcessRunning &&
        PrefsHolder.preferences?.getBoolean("file_save_process_is_running", false) != true &&
        PrefsHolder.preferences?.getBoolean("re_denoise_process_is_running", false) != true &&
        PrefsHolder.preferences?.getBoolean("volume_update_process_is_running", false) != true) {

      // A saved job is resumed only if its folder still exists; otherwise the stale flag is
      // cleared so the next launch does not try again.
      if (AssistantPrefs.getBoolean("process_active")) {
        val folder = File(AdConstants.processFilePath())

        if (folder.exists()) {
          val intent = Intent(activity, ProcessingScreenActivity::class.java).putExtra("FROM_NOTIFICATION_KEY", true)

          // The deep link is attached only when the task has one.
          if ((holder as DenoiseTask?)?.getDeepLink() != null) {
            intent.putExtra(
              "deep_link_uri",
              (holder as DenoiseTask?)?.getDeepLink()
            )
          }

          activity.startActivity(intent)
          // Finishing the launching activity keeps it out of the back stack behind the resumed
          // screen.
          activity.finish()
        } else {
          AssistantPrefs.putBoolean("process_active", false)
          finishSession()
        }
      } else if (AssistantPrefs.getBoolean("batch_active")) {
        val folder = File(AdConstants.batchFilePath())

        if (folder.exists()) {
          val intent = Intent(activity, BatchScreenActivity::class.java).putExtra("FROM_NOTIFICATION_KEY", true)

          if ((holder as DenoiseTask?)?.getDeepLink() != null) {
            intent.putExtra(
              "deep_link_uri",
              (holder as DenoiseTask?)?.getDeepLink()
            )
          }

          activity.startActivity(intent)
          activity.finish()
        } else {
          AssistantPrefs.putBoolean("batch_active", false)
          finishSession()
        }
      } else if (activity.intent != null &&
                activity.intent.type != null &&
                activity.intent.clipData != null &&
                activity.intent.type!!.startsWith("video/")) {

        val originalIntent = activity.intent
        val newIntent: Intent = Intent(activity, MediaPickerActivity::class.java)

        // Extras, data, type, clip data and categories are copied one by one so the picker sees
        // the same shared content.
        if (originalIntent.extras != null) {
          newIntent.putExtras(originalIntent.extras!!)
        }
        if (originalIntent.data != null) {
          newIntent.data = originalIntent.data
        }
        if (originalIntent.type != null) {
          newIntent.type = originalIntent.type
        }
        if (originalIntent.clipData != null) {
          newIntent.clipData = originalIntent.clipData
          try {
            for (i in 0 until originalIntent.clipData!!.itemCount) {
              val uri = originalIntent.clipData!!.getItemAt(i).uri
              if (uri != null) {
                // Read permission is granted to this package only when the incoming intent carried
                // FLAG_GRANT_READ_URI_PERMISSION; clip items without a uri are skipped.
                if (originalIntent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0) {
                  activity.grantUriPermission(
                    activity.packageName,
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                  )
                }
              }
            }
          } catch (e: Exception) {
            // A failure while granting stops the loop; it is handed to CallbackRunnable on a new
            // thread, and the forward still goes ahead.
            Thread(CallbackRunnable(e, 6)).start()
          }
        }
        if (originalIntent.categories != null) {
          for (category in originalIntent.categories!!) {
            newIntent.addCategory(category)
          }
        }
        try {
          newIntent.putExtra("start_via_share", true)
          newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
          // finishSession runs before the picker starts, so flags are cleared and the home screen
          // is dispatched first; if starting fails, the catch runs finishSession a second time.
          finishSession()
          activity.startActivity(newIntent)
        } catch (e: Exception) {
          ToastHelper.show(activity, 1, activity.getString(R.string.no_video_file_found))
          finishSession()
          Thread(CallbackRunnable(e, 6)).start()
        }
      } else {
        finishSession()
      }
    } else {
      // With no active activity there is nothing to bind to, so the model is null and the session
      // ends.
      val boundActivity = ScreenNavigator.getActiveActivity()
      val model: ProcessingModel? =
        if (boundActivity == null) {
          null
        } else {
          // Suspends until ContinuationCallback resumes the continuation with the bound process's
          // model or null.
          suspendCancellableCoroutine<ProcessingModel?> { cont ->
            val callback = ContinuationCallback(cont)
            ProcessRepository.serviceBinder.bind(
              boundActivity,
              Process::class,
              callback
            )
          }
        }

      if (model == null) {
        finishSession()
        return
      }

      // The flags are read again after the suspension and checked in order: denoise first, then
      // file save, then re-denoise or volume update together; if all were cleared meanwhile, the
      // session ends.
      if (PrefsHolder.preferences?.getBoolean("denoise_process_is_running", false) == true) {
        val task = ProcessingResultTask(model)
        CompressionSettingsFragment.denoiseEvents?.dispatch(task)
      } else if (PrefsHolder.preferences?.getBoolean("file_save_process_is_running", false) == true) {
        val task = ProcessingModelLambda(model)
        CompressionSettingsFragment.denoiseEvents?.dispatch(task)
      } else if (PrefsHolder.preferences?.getBoolean("re_denoise_process_is_running", false) == true ||
          PrefsHolder.preferences?.getBoolean("volume_update_process_is_running", false) == true) {
        ResultUtils.resumeProcessing(model)
      } else {
        finishSession()
      }
    }
  }

  /**
   * Increments the uncapped "session_count" only when context is non-null, which is a different
   * key from the capped "user_session_count", then clears all four running flags and dispatches
   * the home screen if screenEvents exists.
   */
  fun finishSession() {
    var sessionCount = 0
    if ((context as Activity?) != null) {
      sessionCount = AssistantPrefs.getInt("session_count")
    }
    if ((context as Activity?) != null) {
      sessionCount++
      AssistantPrefs.putInt(sessionCount, "session_count")
    }

    FlagStore.clearFlag("denoise_process_is_running")
    FlagStore.clearFlag("file_save_process_is_running")
    FlagStore.clearFlag("re_denoise_process_is_running")
    FlagStore.clearFlag("volume_update_process_is_running")

    val screen = ScreenNavigator.homeScreen
    val instance = CompressionSettingsFragment.screenEvents
    instance?.dispatch(screen)
  }

  /**
   * holder must be a CompressorScreenView here; current 3 and total 10 show "3/10".
   */
  fun setProgressText(current: Int, total: Int) {
    val binding = holder as CompressorScreenView
    binding.progressTextView.text = "$current/$total"
  }

  /**
   * Only two of the Bundle's four reserved slots are used, holding the content text and the
   * positive button caption.
   */
  fun createInfoDialog(): NetworkDialog {
    val activity: Context = context as Activity
    val msg = activity.getString(R.string.the_video_file_extension_is_generate_using_video_note)
    val ok = activity.getString(R.string.loc_ok)
    val dialog = NetworkDialog()
    val args = Bundle(4)
    args.putString("ARG_CONTENT", msg)
    args.putString("ARG_POSITIVE_BUTTON_CAPTION", ok)
    dialog.setArguments(args)
    dialog.enterAnimation = DialogEnterAnimation.SLIDE_IN_FROM_RIGHT
    return dialog
  }

  /**
   * The two joined strings fill the activityName and userId parameters of createPurchaseDialog;
   * the second is the ad text, a space, then the 24-hour text.
   */
  fun createWatchAdDialog(): PremiumDialogFragment {
    val activity: Context = context as Activity
    return createPurchaseDialog(
      activity.getString(R.string.upgrade_premium),
      activity.getString(R.string.watch_a_short_ad_and_get_limited_access) +
        " " +
        activity.getString(R.string.for_24_hour)
    )
  }

  /**
   * Both byte counts are formatted by Formatter.formatFileSize into locale-dependent
   * human-readable units before being placed in the message.
   */
  fun createFileSizeDialog(originalSize: Long, compressedSize: Long): DialogFactory {
    val activity: Context = context as Activity
    val title = activity.getString(R.string.file_size_increased_warning_title)
    val message = activity.getString(
      R.string.increased_file_size_message,
      Formatter.formatFileSize(activity, originalSize),
      Formatter.formatFileSize(activity, compressedSize)
    )
    val continueText = activity.getString(R.string.continue_text)
    val storageSettings = activity.getString(R.string.storage_settings)

    return DialogFactory.create(title, message, continueText, storageSettings)
  }

  /**
   * Creates the DialogManager on first use and keeps it in holder, so later calls return the same
   * one; context must be a FragmentActivity.
   */
  fun getDialogManager(): DialogManager {
    if ((holder as DialogManager?) == null) {
      holder = DialogManager((context as FragmentActivity).supportFragmentManager)
    }
    return holder as DialogManager
  }

  /**
   * The buttons are passed in the order edit-later, then retry.
   */
  fun createErrorDialog(): DialogFactory {
    val activity: Context = context as Activity
    val title = activity.getString(R.string.processing_failed)
    val message = activity.getString(R.string.some_issue_occurred_corrupted_file)
    val goBack = activity.getString(R.string.edit_later)
    val retry = activity.getString(R.string.loc_drag_drop_select_retry)
    return DialogFactory.create(title, message, goBack, retry)
  }

  fun onCancel() {}

  /**
   * context must be an AiChatActivity; the error runnable is posted to its UI thread.
   */
  fun onError(e: Throwable) {
    val activity = context as AiChatActivity
    activity.runOnUiThread(ChatErrorRunnable(activity, 27))
  }

  /**
   * holder may be null or a DeleteOriginalAction, and it is passed to the success runnable as it
   * stands.
   */
  fun onSuccess() {
    val activity = context as AiChatActivity
    val action = holder as DeleteOriginalAction?
    activity.runOnUiThread(ChatSuccessRunnable(5, activity, action))
  }

  // Checks whether the format can be played through audio offload; the variable-rate flag is cached in holder.
  fun getOffloadSupport(format: Format, audioAttributes: AudioAttributes): AudioOffloadSupport {
    // Starts at 0 and is set from format.sampleRate in the check just below; -1 means the format
    // gives no sample rate, and then offload is always reported unsupported (AudioOffloadSupport.DEFAULT_UNSUPPORTED).
    var sampleRate = 0
    val isOffloadVariableRateSupported: Boolean
    val isGaplessSupported: Boolean
    return if (format.sampleRate.also { sampleRate = it } == -1) {
      AudioOffloadSupport.DEFAULT_UNSUPPORTED
    } else {
      val appContext = context
      isOffloadVariableRateSupported =
        if (holder as Boolean? != null) {
          holder as Boolean
        } else {
          holder =
            if (appContext != null) {
              val parameters: String? = (appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getParameters("offloadVariableRateSupported")
              parameters == "offloadVariableRateSupported=1"
            } else {
              false
            }
          holder as Boolean
        }

      // sampleMimeType is asserted non-null, so a format without a MIME type throws here.
      val encoding = MimeTypes.getEncoding(format.sampleMimeType!!, format.codecs)
      // An encoding of 0 is treated as unknown; the platform must also be at least the API level
      // Util.getApiLevelThatAudioFormatIntroducedAudioEncoding returns for this encoding.
      if (encoding == 0 || Build.VERSION.SDK_INT < Util.getApiLevelThatAudioFormatIntroducedAudioEncoding(encoding)) {
        AudioOffloadSupport.DEFAULT_UNSUPPORTED
      } else {
        // A channel count with no platform channel mask gives 0 and ends as unsupported.
        val channelMask = Util.getAudioTrackChannelConfig(format.channelCount)
        if (channelMask == 0) {
          AudioOffloadSupport.DEFAULT_UNSUPPORTED
        } else {
          val audioFormat =
            try {
              AudioFormat.Builder().setSampleRate(sampleRate).setChannelMask(channelMask).setEncoding(
                encoding
              ).build()
            } catch (e: IllegalArgumentException) {
              // If the builder rejects the rate, mask or encoding, the whole function returns
              // unsupported.
              return AudioOffloadSupport.DEFAULT_UNSUPPORTED
            }
          // On API 31 and above a result of 0 means not supported; gapless is reported only above
          // API 32 when the result is 2, so API 33 returning 2 gives gapless while API 32
          // returning 2 does not.
          if (Build.VERSION.SDK_INT >= 31) {
            val playbackOffloadSupport = AudioManager.getPlaybackOffloadSupport(audioFormat, audioAttributes.audioAttributesV21.audioAttributes)
            if (playbackOffloadSupport == 0) {
              AudioOffloadSupport.DEFAULT_UNSUPPORTED
            } else {
              val builder = AudioOffloadSupport.Builder()
              if (Build.VERSION.SDK_INT > 32 && playbackOffloadSupport == 2) {
                isGaplessSupported = true
              } else {
                isGaplessSupported = false
              }
              builder.setIsFormatSupported(true)
              builder.setIsGaplessSupported(isGaplessSupported)
              builder.setIsSpeedChangeSupported(isOffloadVariableRateSupported)
              builder.build()
            }
          } else if (Build.VERSION.SDK_INT < 29 || !AudioManager.isOffloadedPlaybackSupported(audioFormat, audioAttributes.audioAttributesV21.audioAttributes)) {
            AudioOffloadSupport.DEFAULT_UNSUPPORTED
          } else {
            val builder = AudioOffloadSupport.Builder()
            builder.setIsFormatSupported(true)
            builder.setIsSpeedChangeSupported(isOffloadVariableRateSupported)
            builder.build()
          }
        }
      }
    }
  }

  /**
   * Passes the details to the dialog under "details.extra" and sets the purchase source screen
   * before showing it. It logs an impression event, shows the dialog with an empty tag, then
   * records the product item and logs a deep link event.
   */
  fun showSaleBannerDetails(details: AdResult) {
    val activity = context as FragmentActivity

    val fragmentManager = activity.supportFragmentManager

    val bundle = Bundle().apply {
      putSerializable("details.extra", details)
    }

    val dialog = SaleBannerDetailsDialog().apply {
      arguments = bundle
    }

    SubscriptionManager.sourceScreen = "SaleBannerDetailsDialog"
    dialog.listener = DeepLinkTracker(activity)

    EngagementTracker.getInstance()
    val impressionBundle = Bundle()
    impressionBundle.putString("impression", "deep_link")
    FirebaseAnalytics.getInstance(activity).logEvent("sale_banner_dialog_events", impressionBundle)

    dialog.show(fragmentManager, "")
    DebugFlags.deepLinkProductItem = details.productItem
    logDeepLinkEvent(details.productItem, activity)
  }

  /**
   * The product item is used as the event parameter's name and "open" as its value, so each
   * product appears under its own parameter.
   */
  private fun logDeepLinkEvent(productItem: String, context: Context) {
    val bundle = Bundle().apply {
      putString(productItem, "open")
    }
    FirebaseAnalytics.getInstance(context).logEvent("deep_link", bundle)
  }
}
