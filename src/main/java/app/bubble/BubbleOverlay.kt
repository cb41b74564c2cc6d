/*
 * Decides per activity whether the assistant bubble may appear, then attaches or detaches a
 * full-window ComposeView tagged "iva_bubble_overlay" on the activity's decor view. updateBubble
 * runs a chain of gates: bubble rules, ad state, activity type, chat mode, home-screen flags and
 * remote config. A failed gate removes any bubble already present, and a new one is added only
 * when every gate passes and none is attached yet. The volatile flags hold state shared with
 * BubbleAction and other callers. requestBubbleDismiss sets dismissRequested once and then posts a
 * removal onto the current activity's decor view.
 */
package app.bubble

import aichat.ui.AssistantFlow
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import app.ads2.AdHelper
import app.analytics.EventLogger
import app.chat.ui.AssistantSession
import com.valronia.video_compressor.common.CustomApplication
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.aiChat.AiChatActivity
import com.valronia.video_compressor.screens.main.MainActivity
import com.valronia.video_compressor.screens.newFilePicker.MediaPickerActivity

object BubbleOverlay {

    val bubbleTailContent: @Composable () -> Unit = { BubbleHeads.BubbleTail() }

    @Volatile
    var overlayReady = false

    @Volatile
    var bubbleDismissed = false

    @Volatile
    var onboardingReady = false

    @Volatile
    var dismissRequested = false

    val dismissIconContent: @Composable () -> Unit = { BubbleHeads.DismissIcon() }

    val chatIconContent: @Composable () -> Unit = { BubbleHeads.ChatIcon() }

    val dismissButtonContent: @Composable () -> Unit = { BubbleHeads.DismissButton() }

    @Volatile
    var bubbleShownOnce = false

    @Volatile
    var lastBubbleTapTime = 0L

    fun updateBubble(activity: Activity) {
        if (!BubbleUiRules.isBubbleAllowed(activity) || AdHelper.isAdShowing.get() ||
            activity !is ComponentActivity || activity is AiChatActivity) {
            removeBubbleFromActivity(activity)
            return
        }
        if (activity is MediaPickerActivity &&
            activity.intent?.getBooleanExtra("key_iva_chat_mode", false) == true) {
            removeBubbleFromActivity(activity)
            return
        }

        val isHome = activity is MainActivity
        if (isHome) {
            // On the home screen, the bubble needs both onboardingReady and dismissRequested to be
            // true.
            if (!onboardingReady || !dismissRequested) {
                removeBubbleFromActivity(activity)
                return
            }

            // Onboarding type 1 keeps the bubble hidden on the home screen until onboarding is done
            val showType = RemoteConfig.getInstance().getLong(0L, "ai_chat_onboarding_type")
            if (showType == 1L) {
                val assistantFlow = AssistantFlow
                // AssistantFlow is initialised with this activity before discoverySheetState is
                // read.
                assistantFlow.init(activity)
                if (!AssistantFlow.discoverySheetState.value) {
                    removeBubbleFromActivity(activity)
                    return
                }
            }
        }

        if (bubbleDismissed || !RemoteConfig.getInstance().isBubbleEnabled() || !RemoteConfig.getInstance().isAssistantEnabled()) {
            removeBubbleFromActivity(activity)
            return
        }

        // Unlike the gates above, these checks return without removing anything, so a later call
        // can still attach the bubble.
        val decorView = activity.window?.decorView as? ViewGroup ?: return
        // ComposeView needs a lifecycle owner and a saved-state registry owner on its view tree to
        // compose.
        if (decorView.findViewTreeLifecycleOwner() == null || decorView.findViewTreeSavedStateRegistryOwner() == null) return
        // The tag check means repeated calls add at most one bubble per decor view.
        if (decorView.findViewWithTag<View>(BUBBLE_TAG) != null) return

        // The intro preview shows only on the home screen, and only until BubbleAction's action 0
        // stores the preference.
        val showIntroPreview = isHome && !activity.getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE)
            .getBoolean("bubble_intro_preview_shown", false)

        AssistantSession.onBubblePresented2("in_app_bubble")
        val composeView = ComposeView(activity).apply {
            tag = BUBBLE_TAG
            // The composition is disposed when removeBubbleFromActivity detaches the view or the
            // window goes away.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)

            setContent { BubbleHeads.InAppBubble(showIntroPreview, activity) }
        }

        decorView.addView(
            composeView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )

        // iva_bubble_shown is logged only on an add made while bubbleShownOnce is still false.
        if (!bubbleShownOnce) {
            bubbleShownOnce = true

            EventLogger.logEvent(activity.applicationContext, EVENT_IVA_BUBBLE_SHOWN)
        }
    }

    fun requestBubbleDismiss() {
        // Repeated calls after the first do nothing.
        if (dismissRequested) return
        dismissRequested = true

        dismissBubbleOnCurrentActivity()
    }

    /** Posts the bubble update to the current activity's decor view. */
    fun dismissBubbleOnCurrentActivity() {
        // Does nothing when CustomApplication reports no current activity.
        val current = CustomApplication.currentActivity() ?: return
        val decorView = current.window?.decorView ?: return
        // The removal is queued on the decor view's message queue instead of running immediately.
        decorView.post { removeBubbleFromActivity(current) }
    }

    private fun removeBubbleFromActivity(activity: Activity) {
        val root = activity.window?.decorView as? ViewGroup ?: return
        root.findViewWithTag<View>(BUBBLE_TAG)?.let { root.removeView(it) }
    }

    private const val EVENT_IVA_BUBBLE_SHOWN = "iva_bubble_shown"

    /**
     * BubbleAction's dismiss branch uses this same string literally, so the two must stay equal.
     */
    private const val BUBBLE_TAG = "iva_bubble_overlay"

}
