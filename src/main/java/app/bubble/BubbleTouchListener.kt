/*
 * Turns touches on the chat head window into a tap or a drag. A drag moves the window, opens a
 * dismiss target window near the bottom of the screen and flags whether the head is within reach
 * of it. On release, the head is either dismissed or snapped to the nearer side edge by a
 * BubbleSnapAnimator, and its side and height are saved. State shared with the rest of the overlay
 * lives in ChatHeadManager: the pending dock runnable, the head animator, the visible and
 * collapsed flags, and the dismiss target's view and owner. ACTION_DOWN must come first, because
 * it records the starting points that every later move is measured from.
 */
package app.bubble

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.analytics.EventLogger
import app.chat.ui.AssistantSession
import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity
import kotlin.math.hypot
import kotlin.math.roundToInt

@SuppressLint("ClickableViewAccessibility")
class BubbleTouchListener(
    private val context: Context,
    private val layoutParams: WindowManager.LayoutParams,
) : View.OnTouchListener {

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Window position at ACTION_DOWN; every drag position is this value plus the total finger
     * movement.
     */
    private var startParamX = 0
    private var startParamY = 0
    /**
     * Stays false until the finger moves farther than touchSlop, and decides on release between a
     * click and a drop.
     */
    private var isDragging = false
    /**
     * The slop is read from the window context, so it matches the display scaling of the overlay
     * window.
     */
    private val touchSlop = ViewConfiguration.get(
        ChatHeadManager.windowContextCompat(context),
    ).scaledTouchSlop

    /**
     * Every handled action returns true, so the whole gesture keeps coming to this listener.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val manager = ChatHeadManager

                // A pending dock step and a running head animation are stopped, so neither one
                // moves the window while the finger is down.
                manager.dockRunnable?.let {
                    manager.mainHandler.removeCallbacks(it)
                }
                manager.dockRunnable = null
                manager.headAnimator?.cancel()
                // Raw coordinates are used because the window itself moves during the drag, which
                // would shift view-relative coordinates.
                downX = event.rawX
                downY = event.rawY
                startParamX = layoutParams.x
                startParamY = layoutParams.y
                isDragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Example: with a slop of 24 px, dx 15 and dy 20 give a distance of 25, so
                // dragging starts; this block runs only once per gesture.
                if (!isDragging && hypot(dx, dy) > touchSlop) {
                    isDragging = true
                    ChatHeadManager.visibleState.value = true
                    ChatHeadManager.docked = false
                    // An open chat overlay activity is closed when a drag starts, provided it
                    // still exists and is not finishing.
                    if (ChatHeadManager.showRequested) {
                        val activity = AiChatOverlayActivity.currentInstance.get()
                        if (activity != null && !activity.isFinishing) {
                            activity.closeOverlay()
                        }
                    }
                    // The dismiss target is created only while headCompose is null, so repeated
                    // drags reuse the existing one instead of adding a second window.
                    if (ChatHeadManager.headCompose == null) {
                        // Dismiss target window at the bottom of the screen, faded in while dragging
                        val owner = LifecycleOwnerHolder()
                        val composeView = ComposeView(context)
                        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
                        // The target starts fully transparent and fades in over 150 ms once it has
                        // been added.
                        composeView.alpha = 0f
                        composeView.setContent(BubbleOverlay.dismissButtonContent)
                        // The target cannot be focused or touched, so it never takes the drag away
                        // from the head window.
                        val params = WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            PixelFormat.TRANSLUCENT,
                        )
                        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        // Places the target 56 dp above the bottom edge, which is the same offset
                        // the near-target check below uses.
                        params.y = ChatHeadManager.dpToPx(context, 56)
                        // Saved state is restored with nothing before the view tree owners are
                        // attached and before the lifecycle is moved to RESUMED.
                        owner.savedStateController.performRestore(null)
                        composeView.setViewTreeLifecycleOwner(owner)
                        composeView.setViewTreeSavedStateRegistryOwner(owner)
                        composeView.setViewTreeViewModelStoreOwner(owner)
                        val result = runCatching {
                            ChatHeadManager.getWindowManager(context).addView(composeView, params)
                        }
                        // If addView fails, the owner is released and headCompose stays null, so
                        // the next drag start tries again.
                        if (result.exceptionOrNull() != null) {
                            owner.release()
                        } else {
                            owner.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                            ChatHeadManager.headCompose = composeView
                            ChatHeadManager.composeOwner = owner
                            composeView.animate().alpha(1f).setDuration(150L).start()
                        }
                    }
                }
                // Position comes from the start point plus the total finger movement, not from
                // per-event steps, so rounding errors do not build up.
                if (isDragging) {
                    val (sw, sh) = ChatHeadManager.getScreenSize(context)
                    var x = startParamX + dx.roundToInt()
                    var y = startParamY + dy.roundToInt()
                    // The head is kept on screen: with a screen width of 1080 and a 68 dp head of
                    // 187 px, x stays within 0..893.
                    x = x.coerceIn(0, sw - ChatHeadManager.dpToPx(context, 68))
                    y = y.coerceIn(0, sh - ChatHeadManager.dpToPx(context, 68))
                    layoutParams.x = x
                    layoutParams.y = y
                    try {
                        ChatHeadManager.getWindowManager(context).updateViewLayout(view, layoutParams)
                    } catch (_: Throwable) {
                    }
                    // Whether the head's center is within reach of the dismiss target
                    val (screenWidth, screenHeight) = ChatHeadManager.getScreenSize(context)
                    val centerX = ChatHeadManager.dpToPx(context, 68) / 2f + layoutParams.x
                    val centerY = ChatHeadManager.dpToPx(context, 68) / 2f + layoutParams.y
                    val targetY = screenHeight - ChatHeadManager.dpToPx(context, 56) - ChatHeadManager.dpToPx(context, 28)
                    val nearTarget = hypot(centerX - screenWidth / 2f, centerY - targetY) <
                        ChatHeadManager.dpToPx(context, 80)
                    // This is recomputed on every move, so it turns false again when the head
                    // leaves the target.
                    ChatHeadManager.collapsedState.value = nearTarget
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                if (!isDragging) {
                    view.performClick()
                } else {
                    // The last move event decides between dismissing the head and snapping it to
                    // an edge.
                    val collapsed = ChatHeadManager.collapsedState.value

                    if (collapsed) {
                        EventLogger.logEvent(context, "iva_chathead_dismissed")
                        BubbleOverlay.bubbleDismissed = true
                        ChatHeadManager.hideHead(context)
                        ChatHeadManager.syncChatHeadService(context)
                        AssistantSession.onChatEndedByUser()
                    } else {
                        val (sw, sh) = ChatHeadManager.getScreenSize(context)
                        val headSizePx = ChatHeadManager.dpToPx(context, 68)
                        // The side comes from the head's centre, using integer division: sw 1080
                        // and a 187 px head give a half-size of 93, so x 400 gives 493 and the
                        // left side, while x 500 gives 593 and the right side.
                        val stickToRight = (layoutParams.x + headSizePx / 2) > sw / 2
                        val finalX = ChatHeadManager.computeHeadX(sw, context, stickToRight)
                        val finalY = ChatHeadManager.clampBubbleY(context, layoutParams.y, sh)
                        ChatHeadManager.restingY = finalY

                        // Height is saved as a fraction of the screen height (finalY 600 over sh
                        // 2400 gives 0.25), so it can be applied to a screen of another size.
                        context.getSharedPreferences("iva_chat_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("bubble_side_right", stickToRight)
                            .putFloat("bubble_y_fraction", finalY.toFloat() / sh)
                            .apply()

                        val overshoot = OvershootInterpolator(0.8f)
                        val accelerate = AccelerateDecelerateInterpolator()
                        // Any earlier head animation is cancelled before it is replaced, so two
                        // animators never move the window at once.
                        ChatHeadManager.headAnimator?.cancel()
                        // A linear 0..1 run lasting 220 ms; the per-axis curves are applied inside
                        // BubbleSnapAnimator.
                        ChatHeadManager.headAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = 220L
                            interpolator = LinearInterpolator()
                            addUpdateListener(
                                BubbleSnapAnimator(
                                    layoutParams = layoutParams,
                                    startX = layoutParams.x,
                                    endX = finalX,
                                    overshootInterpolator = overshoot,
                                    startY = layoutParams.y,
                                    endY = finalY,
                                    easeInterpolator = accelerate,
                                    animator = this,
                                    context = context,
                                    view = view,
                                )
                            )
                            start()
                        }
                    }
                }
                // This reset runs after both a tap and a drag, and fadeOutCompose is called in
                // both cases.
                isDragging = false
                ChatHeadManager.visibleState.value = false
                ChatHeadManager.collapsedState.value = false
                ChatHeadManager.fadeOutCompose(context, false)
                return true
            }

            // A cancelled gesture resets the same flags without dismissing or snapping, so the
            // head stays where the last move left it.
            MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                ChatHeadManager.visibleState.value = false
                ChatHeadManager.collapsedState.value = false
                ChatHeadManager.fadeOutCompose(context, false)
                return true
            }
        }
        // Other actions, such as extra pointers, are consumed too.
        return true
    }
}
