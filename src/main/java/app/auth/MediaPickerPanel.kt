/*
 * Declares one panel class whose untyped fields are shared by four roles, chosen by the
 * constructor: a Compose picker header, a scroll dispatcher, an asset opener, and a nested
 * type-parameter scope. Each method casts the fields to the types of one role, so it only works on
 * an instance built by that role's constructor. In the header role, updateHeader stores the
 * actions and title and then renderContent draws the back button, title row and menu, and a click
 * on the title runs toggleAll. In the scroll role, dispatchScroll feeds deltas to the velocity
 * trackers, merges any queued deltas, and scrolls inside runScroll for as long as new deltas keep
 * arriving. It then passes a fling velocity to the stop callback.
 */
package app.auth

import actions.PickerActions
import android.content.res.AssetManager
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import animation.createAnimationState
import colors.PickerColors
import com.bumptech.glide.f_2
import config.ScrollSettings
import dimens.Dimens
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeoutOrNull
import metadata.StringTable
import metadata.TypeTable
import metadata.VersionRequirementTable
import modifiers.clickableIcon
import painter.AssetPainter
import profile.Listener
import profile.ProfileVersions
import proto.TypeParameterEntry
import registry.TypeRegistry
import sizes.Sizes
import app.background.tasks.DispatchTask
import tracking.VelocityTrackerPair
import typography.PickerTypography
import units.ScreenMetrics
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Executor
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign

/**
 * The fields are shared by several roles (picker header, scroll dispatch, asset access and
 * type-parameter scopes); what each one holds depends on the constructor used.
 */
@Suppress("UNCHECKED_CAST")
class MediaPickerPanel {

    /**
     * Holds the AssetPainter in the header role, the ScrollLogic in the scroll role, the Executor
     * in the asset role and the StringTable in the scope role.
     */
    @JvmField
    val host: Any?

    @JvmField
    val visibleState: Any?

    @JvmField
    val menuExpandedState: Any?

    @JvmField
    var arrowState: Any? = null

    /**
     * Holds the content-visibility state in the header role and the type-parameter index map in
     * the scope role. It stays null in the other roles.
     */
    @JvmField
    var contentVisibleState: Any? = null

    @JvmField
    var titleState: Any? = null

    /**
     * Stays null in the header role until updateHeader stores the PickerActions. It holds the
     * delta Channel in the scroll role, the apk name in the asset role and the context-extension
     * list in the scope role.
     */
    @JvmField
    var velocityChannel: Any? = null

    /**
     * In the header role, true stops toggleAll from flipping the back button. In the scroll role,
     * it is true only while runScroll runs. In the scope role, it carries the flag given to the
     * constructor.
     */
    @JvmField
    var isRunning: Boolean = false

    /**
     * All four booleans start as true, so the content, the back button and the menu start visible
     * and the arrow starts pointing down.
     */
    constructor() {
        host = AssetPainter(23, false)
        val initial = true
        visibleState = mutableStateOf(initial)
        menuExpandedState = mutableStateOf(initial)
        arrowState = mutableStateOf(initial)
        contentVisibleState = mutableStateOf(initial)
        titleState = mutableStateOf("Recent files")
    }

    constructor(
        logic: ScrollLogic,
        settings: ScrollSettings,
        onScrollStopped: suspend (Long) -> Unit,
        metrics: ScreenMetrics
    ) {
        host = logic
        visibleState = settings
        menuExpandedState = onScrollStopped
        arrowState = metrics
        // The queue is unlimited, so sending a delta never suspends and reduceLatest can drain
        // everything waiting.
        velocityChannel = Channel<ScrollDelta>(Channel.UNLIMITED)
        titleState = VelocityTrackerPair(1)
    }

    constructor(manager: AssetManager, executor: Executor, listener: Listener, apkName: String, file: File) {
        isRunning = false
        host = executor
        visibleState = listener
        velocityChannel = apkName
        arrowState = file
        // Picks the profile versions by SDK level: 31 or higher gives api31, 29 or 30 gives api29,
        // and any other level, such as 28, gives null.
        val sdk = Build.VERSION.SDK_INT
        menuExpandedState = if (sdk >= 31) {
            ProfileVersions.api31
        } else if (sdk != 29 && sdk != 30) {
            null
        } else {
            ProfileVersions.api29
        }
    }

    /**
     * Starts with an empty index map, which createChild fills. Lookups that miss go to the parent.
     */
    constructor(
        strings: StringTable,
        types: TypeTable,
        versionRequirements: VersionRequirementTable,
        flag: Boolean,
        parent: MediaPickerPanel?,
        contextExtensions: List<*>
    ) {
        host = strings
        visibleState = types
        menuExpandedState = versionRequirements
        isRunning = flag
        arrowState = parent
        velocityChannel = contextExtensions
        contentVisibleState = LinkedHashMap<Int, Int>()
        titleState = TypeRegistry.empty()
    }

    /**
     * Builds a root scope with no parent; the context extensions default to an empty list.
     */
    constructor(
        strings: StringTable,
        types: TypeTable,
        versionRequirements: VersionRequirementTable,
        flag: Boolean,
        contextExtensions: List<*> = emptyList<Any>()
    ) : this(strings, types, versionRequirements, flag, null, contextExtensions)

    // ===== @Composable Functions =====

    @Composable
    fun renderBackButton() {
        val painter = host as AssetPainter
        val visible = (visibleState as MutableState<Boolean>).value
        // The lambda is remembered per panel and reads velocityChannel only when clicked. A click
        // uses the actions from the latest updateHeader call and needs updateHeader to have run
        // first.
        val onBack = remember(this) { { (velocityChannel as PickerActions).onBack() } }
        painter.DrawIcon("ic_media_picker_back_arrow.png", clickableIcon(onBack, visible), PickerColors.palette.iconTint)
    }

    @Composable
    fun renderMenuButton() {
        val painter = host as AssetPainter
        val visible = (menuExpandedState as MutableState<Boolean>).value
        val onMenu = remember(this) { { (velocityChannel as PickerActions).onMenu() } }
        painter.DrawIcon("ic_media_picker_kebab_menu.png", clickableIcon(onMenu, visible), PickerColors.palette.iconTint)
    }

    @Composable
    fun updateHeader(
        actions: PickerActions,
        title: String = "Recent files",
        showBack: Boolean
    ) {
        // Writes the header states during composition and then renders. showBack = false sets
        // isRunning, so toggleAll leaves the back button's visibility alone.
        velocityChannel = actions
        (visibleState as MutableState<Boolean>).value = showBack
        (titleState as MutableState<String>).value = title
        // Without a back button the back icon is not toggled together with the menu.
        isRunning = !showBack
        renderContent()
    }

    @Composable
    fun renderTitleRow() {
        val painter = host as AssetPainter
        // Clicking the row has no ripple indication and calls toggleAll, which also flips the
        // arrow icon shown below.
        val onToggle = remember(this) { { toggleAll() } }
        Row(
            modifier = Modifier
                .wrapContentSize()
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onToggle() }
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            painter.DrawText(
                (titleState as MutableState<String>).value,
                PickerTypography.title,
                PickerColors.palette.contentTint
            )
            Spacer(Modifier.width(Dimens.titleSpacing))
            // The down arrow shows while arrowState is true, and the up arrow shows otherwise.
            painter.DrawIcon(
                if ((arrowState as MutableState<Boolean>).value) {
                    "ic_media_picker_down_arrow.png"
                } else {
                    "ic_media_picker_up_arrow.png"
                },
                Modifier.size(Sizes.arrowIcon),
                PickerColors.palette.contentTint
            )
        }
    }

    @Composable
    fun renderContent() {
        // When content is hidden, nothing is emitted at all, not even the empty Column.
        if (!(contentVisibleState as MutableState<Boolean>).value) {
            return
        }
        Column(Modifier.fillMaxWidth().wrapContentSize(Alignment.TopEnd)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                renderBackButton()
                renderTitleRow()
                renderMenuButton()
            }
        }
    }

    // ===== normal Functions =====

    suspend fun dispatchScroll(logic: ScrollLogic, delta: ScrollDelta, threshold: Float, speedLimit: Float) {
        // Starts from this delta, and merges into it any deltas already queued before the scroll
        // begins.
        var pending = delta
        updateVelocity(delta)
        val queued = reduceLatest(velocityChannel as Channel<ScrollDelta>)
        if (queued != null) {
            updateVelocity(queued)
            pending = pending.plus(queued)
        }
        // The target is the merged offset, passed through reverseOffset and then offsetToFloat.
        var target = logic.offsetToFloat(logic.reverseOffset(pending.value))
        // A negligible target returns early: there is no scroll and the stop callback is not
        // called.
        if (isNegligibleDelta(target)) {
            return
        }
        var animationState = createAnimationState(0f)

        // Waits for the next queued delta and restarts the animation toward it.
        suspend fun awaitNextDelta(timeoutMillis: Long): Boolean {
            // Since threshold is truncated to Long, a threshold of 15.9 waits 15 ms. A negative
            // threshold ends the loop after one scroll.
            if (timeoutMillis < 0L) {
                return false
            }
            val next = withTimeoutOrNull(timeoutMillis) {
                (velocityChannel as Channel<ScrollDelta>).receive()
            }
            var hasDelta = false
            if (next != null) {
                // The new pending delta keeps the first delta's applyImmediately flag and takes
                // the value and time of the received delta.
                val applyImmediately = pending.applyImmediately
                pending = ScrollDelta(next.value, next.timeMillis, applyImmediately)
                // The new target comes from the received delta alone, not from a running sum.
                target = logic.offsetToFloat(logic.reverseOffset(next.value))
                animationState = createAnimationState(0f)
                updateVelocity(next)
                hasDelta = !isNegligibleDelta(target)
            }
            return hasDelta
        }

        // Scrolls by the current target once, then again for each delta that arrives within the
        // timeout and is not negligible.
        runScroll(logic) {
            do {
                logic.performScroll(logic.scrollScope, logic.floatToOffset(logic.reverseValue(target)), 1)
            } while (awaitNextDelta(threshold.toLong()))
        }

        val trackers = titleState as VelocityTrackerPair
        // Passes the horizontal and vertical tracker velocities, each with no speed cap, to f_2.c.
        var velocity = f_2.c(
            trackers.horizontal.velocity(Float.MAX_VALUE),
            trackers.vertical.velocity(Float.MAX_VALUE)
        )
        // When the result is 0L, falls back to a speed of min(|target|/100, speedLimit) on the
        // scroll axis. For target 250 and speedLimit 5 the speed is 2.5, scaled to 2500 times
        // reverseValue(1). The result always goes to the stop callback stored in
        // menuExpandedState.
        if (velocity == 0L) {
            val speed = min(abs(target) / 100, speedLimit)
            val value = logic.reverseValue(sign(target)) * speed * 1000
            velocity = if (value == 0.0f) {
                0L
            } else if (logic.orientation == Orientation.Horizontal) {
                f_2.c(value, 0.0f)
            } else {
                f_2.c(0.0f, value)
            }
        }
        (menuExpandedState as suspend (Long) -> Unit)(velocity)
    }

    /**
     * Turns the float delta into an offset, runs the session logic's performScroll with it, and
     * converts the returned offset back to a float with the same reverse steps.
     */
    fun convertDelta(session: ScrollSession, delta: Float): Float {
        val logic = host as ScrollLogic
        val offset = logic.floatToOffset(logic.reverseValue(delta))
        val sessionLogic = session.logic
        return logic.offsetToFloat(logic.reverseOffset(sessionLogic.performScroll(sessionLogic.scrollScope, offset, 1)))
    }

    /**
     * Looks in this scope's map and then up the parent chain. It returns null only when no scope
     * up the chain has the id.
     */
    fun findTypeIndex(typeIndex: Int): Int? {
        val value = (contentVisibleState as LinkedHashMap<Int, Int>)[typeIndex]
        if (value == null) {
            val parent = arrowState as MediaPickerPanel?
            if (parent != null) {
                return parent.findTypeIndex(typeIndex)
            }
            return null
        }
        return value
    }

    /**
     * Always flips the menu and arrow states. The back button's visibility flips too, but only
     * when isRunning is false.
     */
    fun toggleAll() {
        if (!isRunning) {
            val visible = visibleState as MutableState<Boolean>
            visible.value = !visible.value
        }
        val menuExpanded = menuExpandedState as MutableState<Boolean>
        menuExpanded.value = !menuExpanded.value
        val arrow = arrowState as MutableState<Boolean>
        arrow.value = !arrow.value
    }

    @Throws(IOException::class)
    fun openInputStream(manager: AssetManager, name: String): FileInputStream? {
        // Only FileNotFoundException is caught, and it gives null. The listener is told only when
        // the message mentions "compressed". Other IOExceptions propagate.
        return try {
            manager.openFd(name).createInputStream()
        } catch (e: FileNotFoundException) {
            val message = e.message
            if (message != null && message.contains("compressed")) {
                (visibleState as Listener).onCompressedAsset()
            }
            null
        }
    }

    /**
     * Runs a DispatchTask on the executor stored in host, passing this panel, the code, the
     * constant 1 and the data.
     */
    fun postResult(resultCode: Int, resultData: Serializable?) {
        (host as Executor).execute(DispatchTask(this, resultCode, 1, resultData))
    }

    fun updateVelocity(delta: ScrollDelta) {
        val trackers = titleState as VelocityTrackerPair
        val time = delta.timeMillis
        val value = delta.value
        // Splits the packed Long into raw float bits: the high 32 bits go to the horizontal
        // tracker and the low 32 bits to the vertical. For example, 0x3F80000040000000 adds 1.0f
        // horizontally and 2.0f vertically.
        trackers.horizontal.addPoint(time, Float.fromBits((value shr 32).toInt()))
        trackers.vertical.addPoint(time, Float.fromBits((value and 0xffffffffL).toInt()))
    }

    suspend fun runScroll(logic: ScrollLogic, block: suspend () -> Unit) {
        // The flag is set before the scroll starts and cleared after logic.scroll returns.
        isRunning = true
        supervisorScope {
            logic.scroll(block)
        }
        isRunning = false
    }

    /**
     * The child copies this scope's tables, flag and extensions and uses this scope as its parent,
     * so lookups in the child fall back here.
     */
    fun createChild(typeParameters: List<TypeParameterEntry>): MediaPickerPanel {
        val child = MediaPickerPanel(
            host as StringTable,
            visibleState as TypeTable,
            menuExpandedState as VersionRequirementTable,
            isRunning,
            this,
            velocityChannel as List<*>
        )
        // If two parameters share an id, the later one's index replaces the earlier one.
        for (parameter in typeParameters) {
            (child.contentVisibleState as LinkedHashMap<Int, Int>)[parameter.id] = parameter.index
        }
        return child
    }

    companion object {

        // Drains the deltas already queued in the channel and adds them up.
        @JvmStatic
        fun reduceLatest(channel: Channel<ScrollDelta>): ScrollDelta? {
            // tryReceive does not suspend, so polling stops at the first empty read instead of
            // waiting.
            val poll = { channel.tryReceive().getOrNull() }
            var sum: ScrollDelta? = null
            // An empty channel gives null and a single delta comes back as is. Several deltas are
            // folded in queue order with plus.
            for (delta in sequence {
                while (true) {
                    yield(poll() ?: break)
                }
            }) {
                sum = if (sum != null) sum.plus(delta) else delta
            }
            return sum
        }
    }
}
