/*
 * Manages one floating head view that is added through the WindowManager above other apps, along
 * with the preferences and shared flows that turn it and the in-app bubble on or off. canShowHead
 * gates both requestShow and showHeadIfEligible. showHead builds a ComposeView inside a
 * FrameLayout and stores the view, the params and the lifecycle holder in this object's fields.
 * dockHead and undockHead replace any pending DockRunnable on the main looper. hideHeadNow clears
 * those fields only after removal succeeds.
 */
package app.bubble

import app.bubble.OverlayAnimator as DockRunnable
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

import app.ads2.AdHelper
import app.analytics.EventLogger
import app.chat.ui.AssistantSession
import app.screens.ClickHandler

import com.valronia.video_compressor.common.CustomApplication
import com.valronia.video_compressor.remoteConfig.RemoteConfig
import com.valronia.video_compressor.screens.aiChat.IvaAppearanceConfig
import com.valronia.video_compressor.services.ChatHeadService

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import kotlin.math.roundToInt

/**
 * Shows and hides the floating chat head that is drawn over other apps.
 */
object ChatHeadManager {
    /**
     * The layout currently in the window, or null. showHead refuses to add a second one while this
     * is set.
     */
    @JvmField
    var headView: FrameLayout? = null
    /**
     * Lifecycle holder for headView. It is released in hideHeadNow only after the view is removed,
     * or straight away in showHead if addView fails.
     */
    var headState: LifecycleOwnerHolder? = null
    /**
     * The params passed to addView; they are cleared together with headView.
     */
    @JvmField
    var headParams: WindowManager.LayoutParams? = null
    /**
     * fadeOutCompose takes this view and composeOwner and clears both before removing the view, so
     * a second call returns at once.
     */
    var headCompose: ComposeView? = null
    var composeOwner: LifecycleOwnerHolder? = null
    /**
     * hideHeadNow cancels and clears this before it removes the view.
     */
    @JvmField
    var headAnimator: ValueAnimator? = null
    var activeBubbleId: Long = 0L

    /**
     * Volatile, so a write on one thread is seen by reads on other threads. requestShow sets it
     * and undockHead clears it.
     */
    @Volatile
    var showRequested: Boolean = false

    /** When the head was last tapped; ClickHandler drops a tap within 500 ms of it. */
    var lastTapTime: Long = 0L

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The last runnable posted. It is kept so the next dockHead, undockHead or hideHeadNow can
     * remove it from mainHandler first, leaving only the newest target pending.
     */
    @JvmField
    var dockRunnable: DockRunnable? = null
    /**
     * Makes repeat dockHead or undockHead calls do nothing. showHead and hideHeadNow reset it to
     * false.
     */
    var docked: Boolean = false
    /**
     * The clamped y from showHead, which undockHead clamps again against the current screen
     * height.
     */
    var restingY: Int = 0

    /**
     * showHead resets this and collapsedState to false each time it adds a head.
     */
    val visibleState: MutableState<Boolean> = mutableStateOf(false)
    val collapsedState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * replay = 1 gives each new collector the latest switch value. The extra buffer slot gives the
     * non-suspending tryEmit calls room to succeed.
     */
    val inAppBubbleEvents = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)
    val inAppBubbleEnabled: SharedFlow<Boolean> = inAppBubbleEvents.asSharedFlow()
    val overlayEvents = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)
    val overlayEnabled: SharedFlow<Boolean> = overlayEvents.asSharedFlow()

    /**
     * Filled once by windowContextCompat and then reused for every window manager lookup.
     */
    @Volatile
    var windowContext: Context? = null

    /**
     * Writes and applies the variant only when nothing is stored yet or the stored value differs.
     * Repeated calls with the same answer therefore skip setInAppBubbleEnabled and its emit.
     * Example: stored false with isTreatment true stores true and turns the in-app bubble on.
     */
    fun saveBubbleVariant(context: Context, isTreatment: Boolean) {
        val applicationContext = context.applicationContext
        val sharedPreferences = applicationContext.getSharedPreferences("iva_chat_prefs", 0)
        if (sharedPreferences.contains("bubble_variant_treatment")
            && sharedPreferences.getBoolean("bubble_variant_treatment", false) == isTreatment
        ) {
            return
        }
        sharedPreferences.edit().putBoolean("bubble_variant_treatment", isTreatment).apply()
        setInAppBubbleEnabled(applicationContext, isTreatment)
    }

    /**
     * Keeps y between 32 dp and screenHeight minus 68 dp minus 96 dp. At density 2 with a height
     * of 2000 the range is 64 to 1672, so 1800 becomes 1672. coerceIn throws if the screen is
     * shorter than 196 dp, because the lower bound then exceeds the upper one.
     */
    fun clampBubbleY(context: Context, y: Int, screenHeight: Int): Int {
        return y.coerceIn(dpToPx(context, 32), screenHeight - dpToPx(context, 68) - dpToPx(context, 96))
    }

    /**
     * Runs only when a head exists and is not yet docked. Setting docked before posting makes
     * calls within the 150 ms delay do nothing. It drops any pending runnable and posts one built
     * with y 0.
     */
    fun dockHead() {
        if (!docked && headView != null) {
            docked = true
            Log.i("IVASession", "chat head DOCKING (restingY=$restingY)")
            dockRunnable?.let { mainHandler.removeCallbacks(it) }
            val runnable = DockRunnable(0)
            dockRunnable = runnable
            mainHandler.postDelayed(runnable, 150L)
        }
    }

    /**
     * Multiplies by density and rounds to the nearest pixel; for example, 68 dp at density 2.75
     * gives 187.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).roundToInt()
    }

    /**
     * Every condition must hold, and the chain stops at the first false one. The config flag
     * counts as false when firebaseRemoteConfig is null.
     */
    fun canShowHead(context: Context): Boolean {
        val remoteConfig = RemoteConfig.getInstance()
        return remoteConfig.isLoaded() && remoteConfig.isActivated()
                && (remoteConfig.firebaseRemoteConfig?.getBoolean("ai_chat_bubble_system_enabled") ?: false)
                && isOverlayPrefEnabled(context) && Settings.canDrawOverlays(context)
                && !BubbleOverlay.bubbleDismissed && !AdHelper.isAdShowing.get()
    }

    fun hideHead(context: Context) {
        // Always works on the application context.
        hideHeadNow(context.applicationContext)
    }

    /**
     * Fields are cleared before removal, so later calls return early even while a fade is still
     * running. With immediate the removal happens now; otherwise it happens in the end action of a
     * 120 ms fade to transparent. Removal errors are swallowed, and the owner is released either
     * way.
     */
    fun fadeOutCompose(context: Context, immediate: Boolean) {
        val view = headCompose ?: return
        val owner = composeOwner
        headCompose = null
        composeOwner = null
        val dispose = {
            runCatching { getWindowManager(context).removeViewImmediate(view) }
            owner?.release()
        }
        if (immediate) {
            dispose()
            return
        }
        view.animate().alpha(0.0f).setDuration(120L).withEndAction { dispose() }.start()
    }

    /**
     * Cancels pending dock work and the animator first, so neither acts on a view that is being
     * removed.
     */
    fun hideHeadNow(context: Context) {
        dockRunnable?.let { mainHandler.removeCallbacks(it) }
        dockRunnable = null
        headAnimator?.cancel()
        headAnimator = null
        fadeOutCompose(context, true)
        docked = false
        // With no head up, this returns after the timers and the compose view have already been
        // cleared.
        val layout = headView ?: return
        val manager = getWindowManager(context)
        var result = runCatching { manager.removeViewImmediate(layout) }
        // Fall back to the asynchronous removal if the immediate one failed.
        if (result.exceptionOrNull() != null) {
            result = runCatching { manager.removeView(layout) }
        }
        // If both removals threw, the fields stay set and the holder stays unreleased, so the next
        // call retries with the same view.
        if (!result.isSuccess) {
            Log.w("IVASession", "chat head removal FAILED \u2014 will retry on next hide")
            return
        }
        headState?.release()
        headView = null
        headState = null
        headParams = null
        Log.i("IVASession", "chat head HIDDEN")
    }

    /**
     * Defaults to false, so drawing over other apps stays off until setOverlayPermissionEnabled
     * stores true.
     */
    fun isOverlayPrefEnabled(context: Context): Boolean {
        val applicationContext = context.applicationContext
        return applicationContext.getSharedPreferences("iva_chat_prefs", 0)
            .getBoolean("display_over_other_apps_enabled", false)
    }

    /**
     * Any variant id other than 1, 2 or 5 maps to OLD_INPUT. Saving whether the variant is BUBBLE
     * may rewrite chat_head_user_enabled first, so the value read afterwards follows the current
     * config. It defaults to true when nothing is stored.
     */
    fun isChatHeadUserEnabled(context: Activity): Boolean {
        val applicationContext = context.applicationContext
        val variantId = RemoteConfig.getInstance().getInt(0L, "ai_chat_appearance_variant")
        val variant = when (variantId) {
            1 -> IvaAppearanceConfig.Variant.NEW_SOLID
            2 -> IvaAppearanceConfig.Variant.NEW_OPACITY
            5 -> IvaAppearanceConfig.Variant.BUBBLE
            else -> IvaAppearanceConfig.Variant.OLD_INPUT
        }
        saveBubbleVariant(applicationContext, variant == IvaAppearanceConfig.Variant.BUBBLE)
        return applicationContext.getSharedPreferences("iva_chat_prefs", 0)
            .getBoolean("chat_head_user_enabled", true)
    }

    /**
     * Clears showRequested even when the head is not docked. When docked, it clamps restingY again
     * against the current screen height and posts with no delay. If headView is gone, it returns
     * after clearing docked and posts nothing.
     */
    fun undockHead() {
        showRequested = false
        if (docked) {
            docked = false
            val applicationContext = headView?.context?.applicationContext ?: return
            val screenHeight = getScreenSize(applicationContext).second
            val targetY = clampBubbleY(applicationContext, restingY, screenHeight)
            Log.i("IVASession", "chat head UNDOCKING (targetY=$targetY)")
            dockRunnable?.let { mainHandler.removeCallbacks(it) }
            val runnable = DockRunnable(targetY)
            dockRunnable = runnable
            mainHandler.postDelayed(runnable, 0L)
        }
    }

    /**
     * With a head already up, this only docks it. showRequested stays true even when canShowHead
     * refuses.
     */
    fun requestShow(context: Context) {
        val applicationContext = context.applicationContext
        showRequested = true
        if (headView != null) {
            dockHead()
            return
        }
        if (canShowHead(applicationContext)) {
            showHead(applicationContext)
            dockHead()
        }
    }

    /**
     * On the right side, the left edge sits 68 dp in from the right edge: width 1080 at density 3
     * gives 1080 − 204 = 876. The left side uses the margin, which is 0 px.
     */
    fun computeHeadX(screenWidth: Int, context: Context, onRight: Boolean): Int {
        val margin = dpToPx(context, 0)
        if (onRight) {
            return screenWidth - dpToPx(context, 68) - margin
        }
        return margin
    }

    /**
     * From API 30 this uses the current window bounds; earlier versions read the default display's
     * real metrics. Both return width and height in pixels.
     */
    fun getScreenSize(context: Context): Pair<Int, Int> {
        val manager = getWindowManager(context)
        if (Build.VERSION.SDK_INT >= 30) {
            val bounds = manager.currentWindowMetrics.bounds
            return Pair(bounds.width(), bounds.height())
        }
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        manager.defaultDisplay.getRealMetrics(metrics)
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Emits before hiding, so collectors see the new value even if removal fails. The service sync
     * at the end reads the value just stored through canShowHead.
     */
    fun setOverlayPermissionEnabled(context: Context, enabled: Boolean) {
        val applicationContext = context.applicationContext
        applicationContext.getSharedPreferences("iva_chat_prefs", 0).edit()
            .putBoolean("display_over_other_apps_enabled", enabled).apply()
        Log.i("IVASession", "display over other apps switch -> $enabled")
        overlayEvents.tryEmit(enabled)
        if (!enabled) {
            hideHeadNow(applicationContext)
            AssistantSession.onBubbleGone2("system_chat_head")
        }
        syncChatHeadService(applicationContext)
    }

    /**
     * Turning the bubble on clears the dismissal flag that canShowHead checks. The bubble is
     * refreshed only when an activity is current.
     */
    fun setInAppBubbleEnabled(context: Context, enabled: Boolean) {
        val applicationContext = context.applicationContext
        applicationContext.getSharedPreferences("iva_chat_prefs", 0).edit()
            .putBoolean("chat_head_user_enabled", enabled).apply()
        Log.i("IVASession", "in-app bubble switch -> $enabled")
        inAppBubbleEvents.tryEmit(enabled)
        if (enabled) {
            BubbleOverlay.bubbleDismissed = false
        }
        val activity = CustomApplication.currentActivity()
        if (activity != null) {
            BubbleOverlay.updateBubble(activity)
        }
        if (!enabled) {
            AssistantSession.onBubbleGone2("in_app_bubble")
        }
    }

    /**
     * x comes from the saved side, which defaults to right. y is the saved fraction of the height,
     * default 0.28, then clamped: 0.28 × 2000 = 560, which lies inside the range from the example
     * above.
     */
    fun showHead(context: Context) {
        if (headView != null) {
            Log.w("IVASession", "showHead ignored \u2014 a head is already up")
            return
        }
        val manager: ViewManager = getWindowManager(context)
        val screenSize = getScreenSize(context)
        val screenWidth = screenSize.first
        val screenHeight = screenSize.second
        val sharedPreferences = context.getSharedPreferences("iva_chat_prefs", 0)
        val params = WindowManager.LayoutParams(-2, -2, 2038, 40, -3)
        params.gravity = 51
        params.x = computeHeadX(screenWidth, context, sharedPreferences.getBoolean("bubble_side_right", true))
        params.y = clampBubbleY(
            context,
            (sharedPreferences.getFloat("bubble_y_fraction", 0.28f) * screenHeight).roundToInt(),
            screenHeight
        )
        val lifecycleOwner = LifecycleOwnerHolder()
        val composeView = ComposeView(context)
        // The composition is disposed when the layout leaves the window, so removing the view also
        // ends the composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        composeView.importantForAccessibility = 4
        composeView.setContent(BubbleOverlay.chatIconContent)
        val layout = FrameLayout(context)
        layout.addView(composeView)
        // The listener gets the same params object that is later stored in headParams.
        layout.setOnTouchListener(BubbleTouchListener(context, params))
        layout.contentDescription = context.getString(2131952059)
        layout.setOnClickListener(ClickHandler(context, 16))
        ViewCompat.addAccessibilityAction(layout, context.getString(2131952061), HeadDismissCommand(context))
        // Restores with no saved state before the layout is attached, so the registry is ready
        // when addView starts the composition.
        lifecycleOwner.savedStateController.performRestore(null)
        // The window has no activity, so the compose view gets its owners from the holder.
        layout.setViewTreeLifecycleOwner(lifecycleOwner)
        layout.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        layout.setViewTreeViewModelStoreOwner(lifecycleOwner)
        // On failure the holder is released and no field is set, so headView stays null and a
        // later call can try again.
        val error = runCatching { manager.addView(layout, params) }.exceptionOrNull()
        if (error != null) {
            Log.w("IVASession", "chat head addView failed: " + error.message)
            lifecycleOwner.release()
            return
        }
        // The holder moves to RESUMED only once the view is actually in the window.
        lifecycleOwner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        headView = layout
        headState = lifecycleOwner
        headParams = params
        restingY = params.y
        docked = false
        visibleState.value = false
        collapsedState.value = false
        Log.i("IVASession", "chat head SHOWN (x=" + params.x + ", y=" + params.y + ")")
        EventLogger.logEvent(context, "iva_chathead_shown")
        val activity = CustomApplication.currentActivity()
        if (activity != null) {
            // Drop the in-app bubble while the system chat head is showing.
            val group = activity.window?.decorView as? ViewGroup
            if (group != null) {
                // Finds the in-app overlay by its tag in the current activity's decor view;
                // nothing happens if it is not there.
                val view = group.findViewWithTag<View>("iva_bubble_overlay")
                if (view != null) {
                    group.removeView(view)
                }
            }
        }
    }

    /**
     * Uses the same gate as requestShow, but does not dock or touch showRequested.
     */
    fun showHeadIfEligible(context: Context) {
        val applicationContext = context.applicationContext
        if (headView != null) {
            return
        }
        if (!canShowHead(applicationContext)) {
            return
        }
        showHead(applicationContext)
    }

    /**
     * Starts the foreground service only when the head is eligible and the service is not running,
     * and stops it otherwise. Start and stop errors are logged, not thrown.
     */
    fun syncChatHeadService(context: Context) {
        val applicationContext = context.applicationContext
        Log.i(
            "IVASession",
            "syncService eligible=" + canShowHead(applicationContext) + " outsideEnabled=" + isOverlayPrefEnabled(applicationContext)
                    + " overlay=" + Settings.canDrawOverlays(applicationContext)
        )
        if (canShowHead(applicationContext)) {
            if (!ChatHeadService.isRunning) {
                val serviceContext = applicationContext.applicationContext
                val error = runCatching {
                    ContextCompat.startForegroundService(serviceContext, Intent(serviceContext, ChatHeadService::class.java))
                }.exceptionOrNull()
                if (error != null) {
                    Log.w("IVASession", "chat head service start failed: " + error.message)
                }
            }
        } else {
            val serviceContext = applicationContext.applicationContext
            val error = runCatching {
                serviceContext.stopService(Intent(serviceContext, ChatHeadService::class.java))
            }.exceptionOrNull()
            if (error != null) {
                Log.w("IVASession", "chat head service stop failed: " + error.message)
            }
        }
    }

    /**
     * After the first call, this returns the cached context no matter which context is passed. On
     * API 30 and later it tries a window context for display 0. If that throws, it caches the
     * given context instead, so the attempt is not repeated.
     */
    fun windowContextCompat(context: Context): Context {
        val cached = windowContext
        if (cached != null) {
            return cached
        }
        var result = context
        if (Build.VERSION.SDK_INT >= 30) {
            val attempt = runCatching {
                val displayManager = context.getSystemService("display") as DisplayManager
                context.createDisplayContext(displayManager.getDisplay(0)).createWindowContext(2038, null)
            }
            val error = attempt.exceptionOrNull()
            if (error != null) {
                Log.w("IVASession", "window context unavailable: " + error.message)
            }
            result = attempt.getOrDefault(context)
        }
        windowContext = result
        return result
    }

    fun getWindowManager(context: Context): WindowManager {
        // Every add, remove and size lookup in this object goes through here, so they all share
        // one window context.
        return windowContextCompat(context).getSystemService("window") as WindowManager
    }
}
