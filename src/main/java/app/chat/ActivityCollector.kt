/*
 * Turns each value a flow emits into one of several actions, chosen by kind, with target cast to
 * whatever that action needs. Kind 0 parses server-sent chat events into ChatTurnChunk objects and
 * sends them into a producer channel. Kinds 1 to 6 run a callback, animate a scroll, push a
 * progress value, refresh a database cache, start stylus handwriting, or handle purchase-screen
 * actions. Any other kind sets a Boolean flag when a chunk carries an error. Every branch casts
 * target and value without checking, so the caller must pair kind, target and the flow's element
 * type.
 */
package app.chat

import android.os.Build
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.withFrameNanos
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsSession
import app.analytics.DebugFlags
import app.cache.InvalidationTracker
import app.chat.ui.CloseScreen
import ui.purchase.LogOfferShown
import app.chat.ui.RestorePurchase
import ui.purchase.StartPurchase
import ui.purchase.UiAction
import app.focus.ProgressHolder
import app.purchase.SubscriptionManager
import app.tasks2.ScreenHolder
import app.textstyle.FinalState
import sqlite.SqlDatabase
import com.valronia.video_compressor.iva.network.chat.StopReason
import com.valronia.video_compressor.screens.purchaseScreenV2.PurchaseScreenV2Activity
import io.ktor.sse.ServerSentEvent
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

// One collector type shared by several flows; kind selects the behaviour.
class ActivityCollector<T>(
    private val target: Any,
    private val kind: Int,
) : FlowCollector<T> {

    // Scrolls towards targetValue frame by frame with an ease-out curve.
    private suspend fun animateScrollTo(targetValue: Int) {
        val scrollState = target as ScrollState
        val startValue = scrollState.value
        // Without this return, the loop would still run for about 300 ms of frames while scrolling
        // by zero.
        if (startValue == targetValue) return
        // A value of -1 means no frame time has been captured yet, so the first frame sets the
        // start time and yields progress 0.
        var startNanos = -1L
        var progress = 0f
        while (progress < 1.0f) {
            withFrameNanos { frameNanos ->
                if (startNanos == -1L) startNanos = frameNanos
                // The divisor is 300 ms in nanoseconds; a frame 150 ms after the first gives
                // progress 0.5, and the clamp ends the loop at 1.
                progress = ((frameNanos - startNanos) / 300_000_000f).coerceAtMost(1.0f)
            }
            val remaining = 1.0f - progress
            // Ease-out curve 1 - (1 - p)²: with start 0, target 100 and progress 0.5, remaining is
            // 0.5 and the position is 100 × 0.75 = 75.
            val interpolatedScrollY =
                ((targetValue - startValue) * (1.0f - remaining * remaining) + startValue).roundToInt()
            // scrollBy takes a delta, so the current value is subtracted; any clamped or outside
            // scroll is corrected on the next frame.
            scrollState.scrollBy((interpolatedScrollY - scrollState.value).toFloat())
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        when (kind) {
            0 -> {
                val data = (value as ServerSentEvent).data ?: return
                val trimmed = data.trim()
                // Blank payloads and the "[DONE]" marker are skipped without closing the channel.
                if (trimmed.isEmpty() || trimmed == "[DONE]") return
                // Malformed JSON is swallowed and that event is dropped.
                val chunk = try {
                    ChatJson.json.decodeFromString(ChatStreamResponse.serializer(), trimmed)
                } catch (e: Exception) {
                    null
                } ?: return
                val error = chunk.error
                // An error chunk carries only the error; any delta text, parts or stop reason in
                // the same event are discarded.
                val emitted: Any = if (error != null) {
                    ChatTurnChunk(error = ChatStreamError(error.code, error.message))
                } else {
                    // Unrecognised stop reasons become null rather than failing.
                    val stop = when (chunk.stopReason) {
                        "end_turn" -> StopReason.END_TURN
                        "max_tokens" -> StopReason.MAX_TOKENS
                        "tool_use" -> StopReason.TOOL_USE
                        else -> null
                    }
                    ChatTurnChunk(
                        chunk.delta?.text,
                        chunk.delta?.parts ?: emptyList(),
                        stop,
                        chunk.items,
                    )
                }
                (target as ProducerScope<Any>).send(emitted)
            }
            // The emitted value is ignored; each emission just triggers the callback.
            1 -> (target as () -> Unit).invoke()
            2 -> animateScrollTo(value as Int)
            3 -> {
                val nextFloat = (value as Float)
                val holder = target as ProgressHolder
                holder.progress.update(nextFloat)
            }
            4 -> {
                val store = target as SqlDatabase
                // A refresh is requested only while the cache has not reached FinalState.
                if (store.cache.state !is FinalState) {
                    store.refresh(true)
                }
            }
            5 -> {
                val lifecycleOwner = target as InvalidationTracker
                // The handwriting call runs only on SDK 34 or later; on older devices the emission
                // does nothing.
                if (Build.VERSION.SDK_INT >= 34) {
                    lifecycleOwner.inputMethodManager().startStylusHandwriting(lifecycleOwner.primary as View)
                }
            }
            6 -> {
                val action = value as UiAction
                val activity = target as PurchaseScreenV2Activity
                if (action is StartPurchase) {
                    val product = action.productItem
                    val analytics = activity.analyticsHelper()
                    // The logger is created on the first purchase click and then reused.
                    if (analytics.eventLogger == null) {
                        val host = analytics.host
                        analytics.eventLogger = ScreenHolder(host as FragmentActivity, 4)
                    }
                    // A product with a non-empty free-trial period logs a different click event.
                    analytics.eventLogger?.logEvent(if (product.freeTrialPeriod.isNotEmpty()) "click_start_free_trial" else "click_unlock_now")
                    AnalyticsSession.getInstance()
                    AnalyticsSession.logEvent(activity, "purchase_v2_clicked", product.productId)
                    DebugFlags.purchaseClicked = true
                    SubscriptionManager.sourceScreen = "PurchaseScreenV2Activity"
                    // The "event_name" extra may be absent, in which case null is passed on.
                    SubscriptionManager.purchase(activity, product, true, activity.getIntent().getStringExtra("event_name"), "initiate_from_purchase_screen_")
                } else if (action is LogOfferShown) {
                    AnalyticsSession.getInstance()
                    AnalyticsSession.logEvent(activity, "purchase_v2_offer_shown", action.sku)
                } else if (action == RestorePurchase) {
                    activity.showProgress()
                    SubscriptionManager.restorePurchases(activity)
                } else {
                    // Any action other than the four handled ones throws.
                    if (action != CloseScreen) {
                        throw NoWhenBranchMatchedException()
                    }
                    // This check stops an activity that is already finishing or destroyed from
                    // being finished again.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        activity.finishAfterTransition()
                    }
                }
            }
            else -> {
                // Only chunks with an error change the flag, and nothing here resets it to false.
                val chunk = value as ChatTurnChunk
                if (chunk.error != null) {
                    (target as Ref.BooleanRef).element = true
                }
            }
        }
    }
}
