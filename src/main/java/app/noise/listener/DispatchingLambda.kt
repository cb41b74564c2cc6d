/*
 * Implements a three-argument function object whose behavior is selected by kind. Each branch
 * casts owner and the arguments to the types it needs. The branches cover a download callback,
 * several composable bodies, two layout measure blocks, a text selection handler and forwarding to
 * mutex helpers. Composable branches share one pattern: the changed flags decide, through
 * shouldExecute, whether to compose or to skip to the group end. Remembered lambdas are rebuilt
 * only when their inputs change or nothing is stored yet.
 */
package app.noise.listener

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.HandleState
import collectionsupport.IndexChecks
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.model.RetrieveResponse
import components.ComponentAction
import composelambda.ComposableLambdas
import composeutil.ComposeHelpers
import conversion.ConversionSheet
import dispatch.ActionLambda
import editing.EditingValue
import effects.EffectLambda
import host.AppHost
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl
import layout.Arrangements
import layout.ColumnPolicies
import layout.PaddingInsets
import layout.PlaceAction
import material.AlignmentLines
import material.MenuItems
import material.ThumbNode
import mathutil.Ranges
import measure.LayoutScope
import measure.MeasurableNode
import app.ui.mediapicker.ReleaseHolder
import menuitems.OutputItemLabel
import navigator.Navigator
import navigator.NavigatorHost
import layout.measure.ComposeNodeHolder
import resources.StringResources
import routing.RouteRegistry
import runtime.ComposerCompanion
import runtime.Effects
import runtime.RuntimeHelpers
import runtime.UiComposer
import runtime.UiComposerImpl
import settings.SectionHeaders
import settings.SettingsState
import sizing.SizeLimits
import spacing.Spacing
import textinput.TextSelectionModifier
import textrange.TextRanges
import ui.Alignments
import app.filter.ModifierCompanion
import ui.ModifierMaterializer
import units.DpMath
import units.LayoutConstraints

/**
 * The type of owner depends on kind. A kind paired with an owner of the wrong type fails with
 * ClassCastException at that branch's first cast.
 */
class DispatchingLambda(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // Read once per call, so every remembered-value check in a branch compares against the
        // same sentinel.
        val empty = ComposerCompanion.empty
        when (kind) {
            0 -> {
                // The arguments are, in order, the denoised file path, the music path and the
                // retrieve response.
                val session = owner as ProcessingSession
                val denoisedPath = first as String
                val musicPath = second as String
                val retrieveResponse = third as RetrieveResponse
                // The response is stored on the session before the listener is notified, so a
                // listener that reads the session inside onDownloaded sees it. With a null
                // listener, the response is still stored but no callback runs.
                session.retrieveResponse = retrieveResponse
                (session.listener as ProcessingListener?)?.onDownloaded(denoisedPath, musicPath)
                return Unit
            }
            1 -> {
                val holder = owner as ReleaseHolder
                val composer = second as UiComposer
                val changed = third as Int
                // Here the composer is the second argument, and the flags use bits 0 and 4.
                // shouldRun is false only when changed and 0x11 equals 16: changed 16 gives false,
                // while changed 17 or 0 gives true.
                val shouldRun = (changed and 0x11) != 16
                val skipFlag = changed and 1
                val composerImpl = composer as UiComposerImpl
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    val outputs = holder.outputs as ArrayList<*>?
                    if (outputs == null) {
                        composerImpl.startReplaceGroup(361162668)
                    } else {
                        composerImpl.startReplaceGroup(361162669)
                        var index = 0
                        for (item in outputs) {
                            val nextIndex = index + 1
                            // index is an Int counter; if it wraps past Int.MAX_VALUE it turns
                            // negative, and the overflow check is called before the item is used.
                            if (index < 0) {
                                IndexChecks.throwIndexOverflow()
                            }
                            val model = item as OutputAudioProcessingInfoModel
                            // Each item's label is a remembered composable lambda that captures
                            // the item's position, the holder and the model.
                            val label = ComposableLambdas.rememberLambda(
                                -1357609849,
                                OutputItemLabel(index, holder, model),
                                composerImpl,
                            )
                            // The click action is rebuilt only when the holder or the model is a
                            // different instance, or when nothing is remembered. Otherwise the
                            // stored ActionLambda is reused, so an unchanged item keeps the same
                            // onClick.
                            val inputsChanged = composerImpl.changedInstance(holder) or composerImpl.changedInstance(model)
                            var onClick = composerImpl.rememberedValue()
                            if (inputsChanged || onClick === empty) {
                                onClick = ActionLambda(10, holder, model)
                                composerImpl.updateRememberedValue(onClick)
                            }
                            // The menu item gets zero padding on all four sides.
                            val noPadding = 0f
                            MenuItems.dropdownMenuItem(
                                label,
                                onClick as () -> Unit,
                                null,
                                null,
                                null,
                                false,
                                null,
                                PaddingInsets(noPadding, noPadding, noPadding, noPadding),
                                composerImpl,
                                12582918,
                                380,
                            )
                            index = nextIndex
                        }
                    }
                    composerImpl.end(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // The measure block takes the layout scope, the child and the incoming
                // constraints, and reads its requested size from the owner's packedSize.
                val sizeLimits = owner as SizeLimits
                val scope = first as LayoutScope
                val measurable = second as MeasurableNode
                val constraints = third as LayoutConstraints
                // Each requested dimension is clamped into the incoming minimum and maximum. A
                // requested width of 300 under a maximum of 200 measures at 200, and a requested
                // height of 50 under a minimum of 80 measures at 80.
                val packedSize = sizeLimits.packedSize
                val value = constraints.value
                val minWidth = LayoutConstraints.minWidth(value)
                val currentValue = constraints.value
                // Width and height are packed into the high and low 32 bits.
                val placeable = measurable.measure(
                    LayoutConstraints.copy(
                        value,
                        Ranges.coerceIn((packedSize shr 32).toInt(), minWidth, LayoutConstraints.maxWidth(currentValue)),
                        0,
                        Ranges.coerceIn(
                            (0xffffffffL and packedSize).toInt(),
                            LayoutConstraints.minHeight(currentValue),
                            LayoutConstraints.maxHeight(currentValue),
                        ),
                        0,
                        10,
                    )
                )
                // The layout takes the placeable's measured size, which may differ from the
                // requested one, and it reports no alignment lines.
                val width = placeable.width
                val height = placeable.height
                val placement = PlaceAction(placeable, 10)
                return scope.layout(width, height, emptyMap(), placement)
            }
            3 -> {
                val settings = owner as SettingsState
                val composer = second as UiComposer
                val changed = third as Int
                // The skip test is the same as in the dropdown branch. When it composes, it emits
                // only a section header with a string resource title and the settings state.
                val shouldRun = (changed and 0x11) != 16
                val skipFlag = changed and 1
                val composerImpl = composer as UiComposerImpl
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    SectionHeaders.sectionHeader(
                        StringResources.stringResource(composerImpl, 2131952165),
                        settings,
                        composerImpl,
                        0,
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val selectionModifier = owner as TextSelectionModifier
                // start and end arrive as offsets in the original text, or as transformed offsets
                // when the third argument is false; the second kind are mapped back through
                // offsetMapping.
                var start = first as Int
                var end = second as Int
                val isOriginalOffset = third as Boolean
                if (!isOriginalOffset) {
                    start = selectionModifier.offsetMapping.toOriginal(start)
                }
                if (!isOriginalOffset) {
                    end = selectionModifier.offsetMapping.toOriginal(end)
                }
                // handled stays false when selection is disabled, when the range equals the
                // current selection, or when the range falls outside the text.
                var handled = false
                if (selectionModifier.enabled) {
                    val selection = selectionModifier.value.selection
                    // The current selection holds start in its high 32 bits and end in its low 32
                    // bits. A request equal to it is a no-op that returns false.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        // Both ends must lie in 0 through the text length. For text of length 5,
                        // the range 2..5 passes, while 3..6 fails, hides the handles and returns
                        // false.
                        if (Math.min(start, end) >= 0 &&
                            Math.max(start, end) <= selectionModifier.value.text.text.length
                        ) {
                            // A non-empty range given in transformed offsets enters the selecting
                            // state. A collapsed range, or one given in original offsets, hides
                            // the selection and its handles.
                            if (!isOriginalOffset && start != end) {
                                selectionModifier.selectionState.setSelecting(true)
                            } else {
                                val selectionState = selectionModifier.selectionState
                                selectionState.setSelectionVisible(false)
                                selectionState.setHandleState(HandleState.None)
                            }
                            // Publishes a new value with the same text and the new range through
                            // the state's onValueChange.
                            selectionModifier.state.onValueChange.invoke(
                                EditingValue(selectionModifier.value.text, TextRanges.range(start, end), null)
                            )
                            handled = true
                        } else {
                            val selectionState = selectionModifier.selectionState
                            selectionState.setSelectionVisible(false)
                            selectionState.setHandleState(HandleState.None)
                        }
                    }
                }
                return handled
            }
            5 -> {
                val sheet = owner as ConversionSheet
                val composer = second as UiComposer
                val changed = third as Int
                val shouldRun = (changed and 0x11) != 16
                val skipFlag = changed and 1
                val composerImpl = composer as UiComposerImpl
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    val modifier = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.c_2.q(
                            androidx.compose.foundation.layout.c_2.e(ModifierCompanion.instance, 1.0f),
                            3,
                        ),
                        0.0f,
                        0.0f,
                        0.0f,
                        Spacing.bottomPadding,
                        7,
                    )
                    // The column's measure policy, locals, key hash and modifier are set on a
                    // reusable node, as in TwoLineSectionContent. The sheet's header and options
                    // then compose inside the node in that order.
                    val measurePolicy = ColumnPolicies.columnMeasurePolicy(
                        Arrangements.top,
                        Alignments.start,
                        composerImpl,
                        0,
                    )
                    val keyHash = composerImpl.compoundKeyHash.hashCode()
                    val locals = composerImpl.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
                    val factory = ComposeNodeHolder.factory
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    RuntimeHelpers.update(composerImpl, measurePolicy, ComposeNodeHolder.setMeasurePolicy)
                    RuntimeHelpers.update(composerImpl, locals, ComposeNodeHolder.setCompositionLocals)
                    val setKeyHash = ComposeNodeHolder.setCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        ComposeHelpers.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    RuntimeHelpers.update(composerImpl, materialized, ComposeNodeHolder.setModifier)
                    sheet.Header(composerImpl, 0)
                    sheet.Options(composerImpl, 0)
                    // Closes the node opened by startReusableNode above.
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val thumbNode = owner as ThumbNode
                val scope = first as LayoutScope
                // The child is measured directly with the incoming constraints, unchanged.
                val placeable = (second as MeasurableNode).measure((third as LayoutConstraints).value)
                val offset = if (DpMath.isEqual(Float.NaN, Float.NaN)) {
                    // The thumb offset is half the placeable's width for vertical orientation and
                    // half its height otherwise. A vertical thumb 40 wide gives 20, and a
                    // horizontal thumb 30 tall gives 15.
                    if (thumbNode.orientation == Orientation.Vertical) placeable.width / 2 else placeable.height / 2
                } else {
                    scope.roundToPx(Float.NaN)
                }
                val width = placeable.width
                val height = placeable.height
                val alignmentLine = AlignmentLines.thumbPosition
                // The offset is exported as the thumbPosition alignment line, which a parent
                // layout can read.
                return scope.layout(width, height, mapOf(Pair(alignmentLine, offset)), PlaceAction(placeable, 13))
            }
            7 -> {
                val host = owner as AppHost
                val navigator = first as Navigator
                val composer = second as UiComposer
                var changed = third as Int
                // When bits 1 and 2 of changed carry no information about the navigator, it is
                // compared now. Bit 3 selects changedInstance over changed, and the result sets 4
                // for a changed navigator or 2 for an unchanged one.
                if ((changed and 6) == 0) {
                    val navigatorChanged = if ((changed and 8) == 0) {
                        (composer as UiComposerImpl).changed(navigator)
                    } else {
                        (composer as UiComposerImpl).changedInstance(navigator)
                    }
                    changed = changed or (if (navigatorChanged) 4 else 2)
                }
                // Skipping is possible only when changed and 0x13 equals 18, meaning bit 0 is
                // clear and bits 1 and 4 are set. Changed 18 may skip, while changed 20 gives 16
                // and must run.
                val shouldRun = (changed and 0x13) != 18
                val skipFlag = changed and 1
                val composerImpl = composer as UiComposerImpl
                if (composerImpl.shouldExecute(skipFlag, shouldRun)) {
                    // The navigator is written to the host and to RouteRegistry on every composing
                    // pass, before either effect is launched.
                    host.navigator = navigator
                    RouteRegistry.activeNavigator = navigator
                    // RouteRegistry receives a new ComponentAction on each composing pass.
                    val action = ComponentAction(16)
                    RouteRegistry.navigator = navigator
                    RouteRegistry.action = action
                    val hostChanged = composerImpl.changedInstance(host)
                    var hostEffect = composerImpl.rememberedValue()
                    if (hostChanged || hostEffect === empty) {
                        hostEffect = EffectLambda(host, null, 19)
                        composerImpl.updateRememberedValue(hostEffect)
                    }
                    // The host effect is launched with Unit as its key, while the navigator effect
                    // below is keyed on navigator.currentKey(). Only the navigator effect
                    // therefore depends on the current navigation key.
                    Effects.launchedEffect(composerImpl, Unit, hostEffect as Function2<Any?, Any?, Any?>)
                    val currentKey = navigator.currentKey()
                    // The navigator effect lambda is rebuilt when bits 1 to 3 equal 4, meaning the
                    // navigator changed, or when bit 3 is set and changedInstance reports a new
                    // navigator.
                    val keyChanged = (changed and 0xe) == 4 ||
                        ((changed and 8) != 0 && composerImpl.changedInstance(navigator))
                    var navigatorEffect = composerImpl.rememberedValue()
                    if (keyChanged || navigatorEffect === empty) {
                        navigatorEffect = EffectLambda(navigator, null, 20)
                        composerImpl.updateRememberedValue(navigatorEffect)
                    }
                    Effects.launchedEffect(composerImpl, currentKey, navigatorEffect as Function2<Any?, Any?, Any?>)
                    // Navigator content composes after both effects are registered.
                    NavigatorHost.Content(composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            // Kind 8 and the fallback pass the owner and their arguments unchanged to static
            // helpers on the mutex types and return whatever those helpers return.
            8 -> return MutexImpl.b(owner as MutexImpl, first as SelectInstance<*>, second, third)
            else -> return SemaphoreAndMutexImpl.a(
                owner as SemaphoreAndMutexImpl,
                first as Throwable,
                second as Unit,
                third as CoroutineContext,
            )
        }
    }
}
