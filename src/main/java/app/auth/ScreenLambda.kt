/*
 * Bundles several callback bodies behind one Function3: the integer given at construction picks
 * the body, and the two captured fields carry that body's inputs. Body 0 feeds pointer velocity
 * into a lazily created channel, drained by a coroutine it launches once. Body 1 picks a pager
 * snap distance, bodies 2 and 3 emit chat and dropdown content, body 4 applies a resolved typeface
 * span, and body 5 forwards to BufferedChannel.a. Any other value composes the chat overlay. The
 * composable bodies read the composer's remembered-value slots by position, so their steps must
 * run in the same order on every pass.
 */
package app.auth

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.unit.LayoutDirection
import animation.Animatable
import animation.animatableOf
import callbacks.StateCallback
import chat.AlphaLayerBlock
import chat.AnimationEffect
import chat.ChatFragment
import chat.ChatItemState
import chat.SelectOptionAction
import chat.TypefaceTarget
import colors.ColorDefaults
import com.valronia.video_compressor.screens.aiChat.AiChatHeadPanelActivity
import com.valronia.video_compressor.screens.aiChat.AiChatOverlayActivity
import common.FontCache
import common.StateSyncEffect
import draw.ClipModifiers
import errors.InlineChecks
import font.FontResolver
import font.FontResult
import font.FontWeight
import geometry.Offset
import graphics.GraphicsHelpers
import handlers.ConsumeTouchHandler
import handlers.OverlayTapHandler
import helpers.applyDragDelta
import helpers.isFlingAllowed
import helpers.pageSizeOf
import keys.KeyHashes
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import lambdas.ComposeLambda
import layout.Arrangements
import layout.BoxWithConstraintsScope
import layout.Boxes
import layout.Columns
import layout.InsetsPaddingFactory
import layout.LimitedInsets
import layout.WindowInsetsAccess
import locals.CompositionLocals
import material.DividerStyle
import material.DropdownItem
import app.compressor.AudioSubtitleOption
import node.NodeSetters
import options.ScreenOptionLabel
import overlay.PanelStateEffect
import app.homescreen.PagerController
import platform.TextIntrinsics
import pointer.PointerInputChange
import pointer.PointerInputModifiers
import runtime.Composer
import runtime.ComposerDefaults
import runtime.ComposerImpl
import runtime.Effects
import runtime.MutableStateHolder
import runtime.SnapshotStateHolder
import runtime.StateHolder
import runtime.Updater
import shapes.RoundedShapes
import snap.SnapThresholds
import spans.TypefaceSpan
import text.FontSpanOptions
import app.theme.ThemeController
import tracking.DragConfig
import ui.Alignments
import ui.ComposedModifiers
import app.filter.ModifierCompanion
import density.Density

/**
 * Several three-argument lambda bodies in one class; [_receiver] selects which one runs.
 */
class ScreenLambda(
    @JvmField val _receiver: Int,
    @JvmField val `$next`: Any?,
    @JvmField val `$state`: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each branch casts the captured fields and arguments to the types it expects, so a
        // receiver value paired with other argument types throws ClassCastException at the first
        // mismatched cast.
        when (_receiver) {
            0 -> {
                val dragState = `$next` as DragState
                val config = `$state` as DragConfig
                val change = p1 as PointerInputChange
                val previous = p2 as PointerInputChange
                val initialPosition = p3 as Offset
                // The start time is cleared on every call, before the drag predicate runs, so it
                // is reset even for events that do not pass canStartDrag.
                dragState.dragStartTime = 0L
                // Only events accepted by canStartDrag reach the delta and velocity steps; a
                // rejected event just returns Unit.
                if (dragState.canStartDrag.invoke(change) as Boolean) {
                    // The channel is created lazily and kept across calls, and its Int.MAX_VALUE
                    // capacity keeps trySend from failing for lack of room. The isCollecting flag
                    // is set before launching, so one DragState starts only one collector however
                    // many events arrive.
                    if (!dragState.isCollecting) {
                        if (dragState.channel == null) {
                            dragState.channel = Channel(Int.MAX_VALUE)
                        }
                        dragState.isCollecting = true
                        // The coroutine block is built from dragState with a null second argument
                        // and runs in whatever scope dragState.scope() returns.
                        dragState.scope().launch(block = CompressViewModel(dragState, null))
                    }
                    applyDragDelta(config, change, 0L)
                    // Velocity here is the straight-line distance between previous.position and
                    // initialPosition.value; for example, points (0,0) and (3,4) give 5.0.
                    val velocity = Offset.distance(previous.position, initialPosition.value)
                    // The channel is read into a local once, so the null check and trySend act on
                    // the same reference; the trySend result is not inspected.
                    val channel = dragState.channel
                    if (channel != null) {
                        channel.trySend(VelocityValue(velocity))
                    }
                }
                return Unit
            }
            1 -> {
                // Picks the snap distance from the fling velocity and the current page offset.
                val state = `$next` as PagerController
                val layoutDirection = `$state` as LayoutDirection
                val flingVelocity = p1 as Float
                val scrollDelta = p2 as Float
                val remainingDistance = p3 as Float
                val isForwardDrag = isFlingAllowed(state, flingVelocity)
                // For layouts that are not vertical and whose direction is not Ltr, the flag from
                // isFlingAllowed is inverted; vertical layouts and Ltr keep it unchanged.
                val actualForward =
                    if (state.layoutInfo().orientation != Orientation.Vertical && layoutDirection != LayoutDirection.Ltr)
                        !isForwardDrag
                    else
                        isForwardDrag
                val availablePages = state.layoutInfo().pageSize
                // The zero check keeps the division from running with no pages, giving 0.0f.
                // Example: pageSizeOf returning 3.7f with 2 pages gives 1.85.
                val pageSize =
                    if (availablePages == 0) 0.0f
                    else pageSizeOf(state) / availablePages
                // Keeps only the part after the decimal point: 1.85 gives 0.85. toInt truncates
                // toward zero, so -1.3 gives -0.3, which is why the test below uses abs.
                val fractionalPosition = pageSize - pageSize.toInt()
                // Result 0 means the speed is below the threshold, converted from dp to px. Result
                // 1 is a positive fling and 2 a negative one. A speed exactly equal to the
                // threshold counts as a fling.
                val direction = when {
                    kotlin.math.abs(flingVelocity) < state.density.toPx(ColorDefaults.threshold) -> 0
                    flingVelocity > 0.0f -> 1
                    else -> 2
                }
                return when (direction) {
                    // A fast positive fling always returns remainingDistance and a fast negative
                    // one always returns scrollDelta, regardless of position.
                    1 -> remainingDistance
                    0 -> {
                        // The snap threshold is the smaller of the configured distance in px and
                        // half of state.size; it is then expressed as a fraction of state.size.
                        val threshold = kotlin.math.min(
                            state.density.toPx(SnapThresholds.distance),
                            state.size / 2.0f,
                        )
                        val thresholdFraction = threshold / state.size
                        // The checks run in order. Past a 0.5 fraction, the drag direction is
                        // reversed. Otherwise, if the value reaches the threshold fraction, the
                        // direction is followed. Otherwise the shorter of the two candidates wins.
                        // Trace: a fraction of 0.85 with actualForward true gives false, so
                        // remainingDistance is returned.
                        val useScrollDelta =
                            if (kotlin.math.abs(fractionalPosition) > 0.5f) !actualForward
                            else if (kotlin.math.abs(pageSize) >= kotlin.math.abs(thresholdFraction)) actualForward
                            else kotlin.math.abs(scrollDelta) < kotlin.math.abs(remainingDistance)
                        if (useScrollDelta) scrollDelta
                        else remainingDistance
                    }
                    2 -> scrollDelta
                    else -> 0.0f
                }
            }
            2 -> {
                val message = `$next` as ChatItemState
                val fragment = `$state` as StateHolder
                val composer = p2 as Composer
                val changed = p3 as Int
                // Bits 0 and 4 of changed decide skipping. For changed = 16, 16 and 0x11 = 16, so
                // shouldCompose is false and the composer may skip; 0 or 17 give true.
                val shouldCompose = (changed and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changed and 1, shouldCompose)) {
                    // The held value is cast to String, so the state must hold a String or this
                    // throws ClassCastException.
                    ChatFragment.ItemMessage(message, fragment.value as String, composerImpl, 0, 0)
                } else {
                    // When skipped, the content emitted on the previous pass is kept unchanged.
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val options = `$next` as List<*>
                val onSelect = `$state` as Function1<Any?, Any?>
                val composer = p2 as Composer
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changed and 1, shouldCompose)) {
                    // Each option emits one dropdown item, followed by a divider except after the
                    // last, so n options yield n-1 dividers and an empty list emits nothing.
                    options.forEachIndexed { index, item ->
                        val option = item as AudioSubtitleOption
                        val modifier = androidx.compose.foundation.layout.c_2.f(ModifierCompanion.default, 40f)
                        // Label and trailing content are wrapped by ComposeLambda.create with
                        // fixed keys; both come from the same option and differ only in the second
                        // ScreenOptionLabel argument.
                        val label = ComposeLambda.create(
                            1216773524,
                            ScreenOptionLabel(option, 0), composerImpl,
                        )
                        // The click lambda is remembered per item slot and rebuilt only when
                        // onSelect or the index changes, so recompositions with the same inputs
                        // reuse the same instance.
                        val invalid = composerImpl.changed(onSelect) or composerImpl.changed(index)
                        var onClick = composerImpl.rememberedValue()
                        if (invalid || onClick === ComposerDefaults.Empty) {
                            onClick = SelectOptionAction(index, 1, onSelect)
                            composerImpl.updateRememberedValue(onClick)
                        }
                        DropdownItem(
                            label,
                            onClick as Function0<Any?>,
                            modifier,
                            null,
                            ComposeLambda.create(
                                -692136176,
                                ScreenOptionLabel(option, 1), composerImpl,
                            ),
                            false,
                            null,
                            null,
                            composerImpl,
                            24966,
                            488,
                        )
                        // The two branches open replace groups with different keys, so the
                        // composer tells the shape with a divider from the shape without one. The
                        // shared end(false) below closes whichever group was opened.
                        if (index < options.lastIndex) {
                            composerImpl.startReplaceGroup(-1718104914)
                            // The divider receives 0.5f and the outline color read from
                            // ThemeController on each pass.
                            DividerStyle.draw(null, 0.5f, ThemeController.get().outline, composerImpl, 48)
                        } else {
                            composerImpl.startReplaceGroup(-1732975490)
                        }
                        composerImpl.end(false)
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val buffer = `$next` as Spannable
                val typeface = `$state` as TypefaceTarget
                val options = p1 as FontSpanOptions
                val start = p2 as Int
                val end = p3 as Int
                val intrinsics = typeface.intrinsics as TextIntrinsics
                // Missing options fall back to FontWeight.Normal, style 0 and synthesis 65535
                // before resolution.
                val result = (intrinsics.fontResolver as FontResolver).resolve(
                    options.family,
                    options.weight ?: FontWeight.Normal,
                    options.style?.value ?: 0,
                    options.synthetic?.value ?: 65535,
                )
                // A FontResult already carries the typeface. Any other result is wrapped in a
                // FontCache linked to the previous cache. That cache is stored back on intrinsics
                // so the next call chains onto it, and its value becomes the typeface.
                val resolved =
                    if (result !is FontResult) {
                        val cache = FontCache(result, intrinsics.cache)
                        intrinsics.cache = cache
                        cache.value as Typeface
                    } else
                        result.value as Typeface
                // The span covers start to end with flag 33; the buffer is changed in place and
                // the body returns Unit.
                buffer.setSpan(
                    TypefaceSpan(resolved, 1),
                    start,
                    end,
                    33,
                )
                return Unit
            }
            5 -> {
                // Forwards all five values to BufferedChannel.a and returns its result; p1 must be
                // a Throwable and p3 a CoroutineContext, or the casts throw.
                return BufferedChannel.a(
                    `$next` as Function1<Any?, Any?>,
                    `$state`,
                    p1 as Throwable,
                    p2,
                    p3 as CoroutineContext,
                )
            }
            else -> {
                // Overlay content: dimmed backdrop, panel with top bar and chat content, and the overlay controls.
                val activity = `$next` as AiChatOverlayActivity
                val state = `$state` as ChatItemState
                val scope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // If bits 1 and 2 of changed are both clear, the caller supplied no change
                // information for scope, so it is computed here: 4 if the composer sees scope as
                // changed, otherwise 2.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as ComposerImpl).changed(scope)) 4 else 2
                }
                // This skip test uses bits 0, 1 and 4. Trace: with changed at 0 and scope
                // unchanged, changed becomes 2, and 2 and 0x13 = 2, not 18, so the body still
                // runs.
                val shouldCompose = (changed and 0x13) != 18
                val skipFlag = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(skipFlag, shouldCompose)) {
                    // The status-bar top inset is read in px through the current density and
                    // converted to dp. It then feeds both the panel padding and the overlay
                    // controls.
                    val statusBars = WindowInsetsAccess.current(composerImpl).statusBars
                    val density = composerImpl.consume(CompositionLocals.LocalDensity) as Density
                    val topInset = density.toDp(statusBars.getTop(density))
                    // The alpha animatable starts at 1.0f and is remembered once, so the same
                    // instance drives the fade effect, the backdrop layer and the panel layer
                    // across recompositions.
                    var animatable = composerImpl.rememberedValue()
                    val empty = ComposerDefaults.Empty
                    if (animatable === empty) {
                        animatable = animatableOf(1.0f)
                        composerImpl.updateRememberedValue(animatable)
                    }
                    val panelAlpha = animatable as Animatable
                    val alphaChanged = composerImpl.changedInstance(panelAlpha)
                    var fadeEffect = composerImpl.rememberedValue()
                    if (alphaChanged || fadeEffect === empty) {
                        fadeEffect = AnimationEffect(panelAlpha, null, 2)
                        composerImpl.updateRememberedValue(fadeEffect)
                    }
                    // Keyed on Unit, this effect starts when the overlay enters composition and is
                    // not restarted by later recompositions.
                    Effects.LaunchedEffect(composerImpl, Unit, fadeEffect as Function2<Any?, Any?, Any?>)
                    // Both flags are created once. The drag flag starts false, and the panel flag
                    // starts true only for AiChatHeadPanelActivity. Their initial values are fixed
                    // at first composition even if a different activity instance arrives later.
                    var dragFlag = composerImpl.rememberedValue()
                    if (dragFlag === empty) {
                        dragFlag = androidx.compose.runtime.d_2.k(false)
                        composerImpl.updateRememberedValue(dragFlag)
                    }
                    val isDragDelta: StateHolder = dragFlag as MutableStateHolder
                    var panelFlag = composerImpl.rememberedValue()
                    if (panelFlag === empty) {
                        panelFlag = androidx.compose.runtime.d_2.k(activity is AiChatHeadPanelActivity)
                        composerImpl.updateRememberedValue(panelFlag)
                    }
                    val isActivity = panelFlag as MutableStateHolder
                    // Both flag values are read here, so a change to either recomposes this body
                    // and, since they key the effect below, relaunches it.
                    val dragValue = isDragDelta.value as Boolean
                    val panelValue = isActivity.value as Boolean
                    val activityChanged = composerImpl.changedInstance(activity)
                    var panelEffect = composerImpl.rememberedValue()
                    if (activityChanged || panelEffect === empty) {
                        val effect = PanelStateEffect(activity, isDragDelta, isActivity, null, 16)
                        composerImpl.updateRememberedValue(effect)
                        panelEffect = effect
                    }
                    // Relaunched whenever either flag value changes; the effect instance itself is
                    // rebuilt only for a new activity instance.
                    Effects.LaunchedEffect(dragValue, panelValue, panelEffect as Function2<Any?, Any?, Any?>, composerImpl)
                    val visibleState = activity.visibleState as SnapshotStateHolder
                    val visible = visibleState.value as Boolean
                    // The visibility effect is rebuilt when the visible-state object or the
                    // animatable changes, and relaunched each time the visible value flips.
                    val visibilityChanged = composerImpl.changed(visibleState) or composerImpl.changedInstance(panelAlpha)
                    var visibilityEffect = composerImpl.rememberedValue()
                    if (visibilityChanged || visibilityEffect === empty) {
                        visibilityEffect = StateSyncEffect(panelAlpha, visibleState, isDragDelta, null, 23)
                        composerImpl.updateRememberedValue(visibilityEffect)
                    }
                    Effects.LaunchedEffect(composerImpl, visible, visibilityEffect as Function2<Any?, Any?, Any?>)
                    val modifier = ModifierCompanion.default
                    // The backdrop combines a full-size modifier, an alpha layer tied to
                    // panelAlpha, a background color on a rectangle shape and a tap handler. It is
                    // emitted as an empty Box before the panel, so the panel draws over it.
                    val fullSize = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                    val backdropAlphaChanged = composerImpl.changedInstance(panelAlpha)
                    var backdropLayer = composerImpl.rememberedValue()
                    if (backdropAlphaChanged || backdropLayer === empty) {
                        backdropLayer = AlphaLayerBlock(panelAlpha, 4)
                        composerImpl.updateRememberedValue(backdropLayer)
                    }
                    val backdropModifier = androidx.compose.ui.graphics.a_2.a(fullSize, backdropLayer as Function1<Any?, Any?>)
                    val backdropColor = GraphicsHelpers.color(3422552064L)
                    val rectangle = GraphicsHelpers.rectangleShape
                    val backdrop = androidx.compose.foundation.a_2.b(backdropModifier, backdropColor, rectangle)
                    val tapActivityChanged = composerImpl.changedInstance(activity)
                    var tapHandler = composerImpl.rememberedValue()
                    // The tap handler is rebuilt only when a different activity instance arrives;
                    // otherwise the remembered one is reused.
                    if (tapActivityChanged || tapHandler === empty) {
                        tapHandler = OverlayTapHandler(activity, 2)
                        composerImpl.updateRememberedValue(tapHandler)
                    }
                    Boxes.Box(
                        PointerInputModifiers.pointerInput(backdrop, Unit, tapHandler as PointerInputEventHandler),
                        composerImpl,
                        0,
                    )
                    // The panel fills the available size, and its top padding is topInset plus
                    // panelTopOffset; the other padding values are 0.
                    val panelModifier = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.c_2.d(modifier, 1.0f),
                        0.0f,
                        topInset + AiChatOverlayActivity.panelTopOffset,
                        0.0f,
                        0.0f,
                        13,
                    )
                    // The panel gets its own alpha block, built from the same animatable with 5
                    // instead of 4, so backdrop and panel both fade from one value.
                    val panelAlphaChanged = composerImpl.changedInstance(panelAlpha)
                    var panelLayerBlock = composerImpl.rememberedValue()
                    if (panelAlphaChanged || panelLayerBlock === empty) {
                        panelLayerBlock = AlphaLayerBlock(panelAlpha, 5)
                        composerImpl.updateRememberedValue(panelLayerBlock)
                    }
                    val panelLayer = androidx.compose.ui.graphics.a_2.a(panelModifier, panelLayerBlock as Function1<Any?, Any?>)
                    val cornerRadius = 24f
                    // The clip is applied before the background, so the background color from
                    // state is painted inside the rounded shape. The first two corner values are
                    // 24 and the third is 0.
                    val panelBackground = androidx.compose.foundation.a_2.b(
                        ClipModifiers.clip(panelLayer, RoundedShapes.roundedCornerShape(cornerRadius, cornerRadius, 0.0f, 12)),
                        state.backgroundColor,
                        rectangle,
                    )
                    // The shared ConsumeTouchHandler instance is remembered once and installed on
                    // the panel with a Unit key.
                    var touchConsumer = composerImpl.rememberedValue()
                    if (touchConsumer === empty) {
                        touchConsumer = ConsumeTouchHandler.instance
                        composerImpl.updateRememberedValue(touchConsumer)
                    }
                    val panel = PointerInputModifiers.pointerInput(panelBackground, Unit, touchConsumer as PointerInputEventHandler)
                    val topStart = Alignments.TopStart
                    val boxPolicy = Boxes.boxMeasurePolicy(topStart, false)
                    // This emits a Box inline. The key hash, locals and materialized modifier are
                    // captured before the node starts. The node is created on first insertion and
                    // reused afterwards. Then measure policy, locals, key hash and modifier are
                    // set in that order, the key hash only when inserting or changed. The column
                    // and content box below repeat this sequence.
                    val boxKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val boxLocals = composerImpl.currentCompositionLocalScope()
                    val boxModifier = ComposedModifiers.materializeModifier(composerImpl, panel)
                    val constructor = NodeSetters.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.SetMeasurePolicy
                    Updater.set(composerImpl, boxPolicy, setMeasurePolicy)
                    val setLocals = NodeSetters.SetCompositionLocals
                    Updater.set(composerImpl, boxLocals, setLocals)
                    val setKeyHash = NodeSetters.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                        KeyHashes.updateKeyHash(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.SetModifier
                    Updater.set(composerImpl, boxModifier, setModifier)
                    // The column fills the panel and stacks the top bar above the content box.
                    val columnModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                    val columnPolicy = Columns.columnMeasurePolicy(Arrangements.Top, Alignments.Start, composerImpl, 0)
                    val columnKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val columnLocals = composerImpl.currentCompositionLocalScope()
                    val columnMaterialized = ComposedModifiers.materializeModifier(composerImpl, columnModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, columnPolicy, setMeasurePolicy)
                    Updater.set(composerImpl, columnLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                        KeyHashes.updateKeyHash(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                    }
                    Updater.set(composerImpl, columnMaterialized, setModifier)
                    activity.TopBar(composerImpl, 0)
                    // The weight is the literal 1.0f, so this check always passes. With fill true,
                    // the content box takes all the height left after the top bar.
                    if (!(1.0f > 0.0)) {
                        InlineChecks.fail("invalid weight; must be greater than zero")
                    }
                    val element = LayoutWeightElement(1.0f, true)
                    // Content insets are passed through LimitedInsets with 16 and applied as
                    // padding by a composed modifier, combined with the weight element.
                    val contentInsets = WindowInsetsAccess.current(composerImpl).contentInsets
                    val topOnlyInsets = LimitedInsets(contentInsets, 16)
                    val contentModifier = ComposedModifiers.composed(element, InsetsPaddingFactory(topOnlyInsets, 0))
                    val contentPolicy = Boxes.boxMeasurePolicy(topStart, false)
                    val contentKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val contentLocals = composerImpl.currentCompositionLocalScope()
                    val contentMaterialized = ComposedModifiers.materializeModifier(composerImpl, contentModifier)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, contentPolicy, setMeasurePolicy)
                    Updater.set(composerImpl, contentLocals, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != contentKeyHash) {
                        KeyHashes.updateKeyHash(contentKeyHash, composerImpl, contentKeyHash, setKeyHash)
                    }
                    Updater.set(composerImpl, contentMaterialized, setModifier)
                    activity.ChatContent(composerImpl, 0)
                    // These three ends close the content box, the column and the outer panel box,
                    // innermost first; dropping one leaves the composer's groups unbalanced.
                    composerImpl.end(true)
                    composerImpl.end(true)
                    composerImpl.end(true)
                    // Overlay controls are emitted only when the activity is not
                    // AiChatHeadPanelActivity. The two replace groups use different keys, and
                    // end(false) below closes whichever was opened.
                    if (activity !is AiChatHeadPanelActivity) {
                        composerImpl.startReplaceGroup(-1329710979)
                        val isVisible = visibleState.value as Boolean
                        var onToggle = composerImpl.rememberedValue()
                        if (onToggle === empty) {
                            // The toggle callback wraps the panel flag state and is remembered
                            // once, never rebuilt.
                            onToggle = StateCallback(isActivity, 15)
                            composerImpl.updateRememberedValue(onToggle)
                        }
                        // The controls receive the constraints scope, the dp top inset and the
                        // current visibility, along with the scope's change bits from changed (and
                        // 0xe) combined with 0xc00.
                        activity.OverlayControls(
                            scope,
                            topInset,
                            isVisible,
                            onToggle as Function0<Any?>,
                            composerImpl,
                            (changed and 0xe) or 0xc00,
                        )
                    } else {
                        composerImpl.startReplaceGroup(-1342434774)
                    }
                    composerImpl.end(false)
                } else {
                    // When skipped, no remembered values are read or written and no effect keys
                    // are re-evaluated.
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
