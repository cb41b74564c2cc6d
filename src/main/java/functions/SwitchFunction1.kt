/*
 * Packs many unrelated one-argument callbacks into one function class. The captured object and the
 * kind number are fixed at construction, invoke casts both the captured object and the argument p1
 * to the types that kind expects, and the branch runs. Most branches return Unit, while kinds 6
 * and 18 return true and others return a looked-up or newly built value. Kind 20 builds fresh
 * instances of this class with kind 20 to walk a focus tree recursively. Any kind without its own
 * branch falls to the last one, which copies a graphics config into a draw state.
 */
package functions

import android.content.res.Configuration
import android.content.res.Resources
import android.os.CancellationSignal
import android.view.MotionEvent
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import animation.ColorInput
import callbacks.ChangeCallback
import collection.StateRegistry
import colorspace.ColorSpace
import colorspace.ColorSpaces
import density.Density
import drawing.DrawScope
import app.sync.ComposeSkipper
import effects.Getter
import effects.SubscriptionSender
import focus.TreeNode
import graphics.Color
import graphics.ColorDefaults
import graphics.DrawState
import graphics.GraphicsConfig
import app.holder.MultiTypeHolder
import info.FileInfo
import info.FileInfoHolder
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import layers.LayoutCoordinatesHolder
import layout.AlignmentMark
import modifier.StateRecord
import node.ActiveSession
import node.ChangeSet
import node.LayoutHolder
import node.PlacementHolder
import node.PositionedScope
import layout.measure.ViewHelper
import platform.ChannelFlag
import platform.LayoutBoundsUtils
import platform.ListHolder
import platform.NodeHolder
import platform.SubscriptionHolder
import pointer.ContinuationHolder
import pointer.MotionHandler
import pointer.ViewOwner
import results.Key
import results.MeasureResult
import results.PropertyHolder
import results.PropertyWriter
import runtime.ConfigurationState
import runtime.EffectScope
import scatter.Lookup
import app.feature.media.AppComponentHolder
import status.ChatStatusInfo
import storage.Failure
import storage.FileBatch
import storage.FileConnection
import storage.Lifecycle
import storage.StorageConnection
import ui.TargetWrapper
import text.ContentExtractor
import textinput.InputSession

@Suppress("UNCHECKED_CAST")
class SwitchFunction1(@JvmField val captured: Any?, @JvmField val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        val subject = this.captured
        when (this.kind) {
            0 -> {
                // Passes false as the third argument of ContentExtractor.matches.
                return ContentExtractor.matches(p1 as String, (subject as ChatStatusInfo).key, false)
            }
            1 -> {
                val drawScope = p1 as DrawScope
                val layer = subject as LayoutCoordinatesHolder
                val path = layer.outlinePath
                // The clip path is used only when clipping is on, path clipping is chosen and an
                // outline path exists. Otherwise the content is drawn without a clip.
                if (layer.clip && layer.usePathClip && path != null) {
                    val layoutNodeDrawScope = drawScope.drawContext()
                    val savedSize = layoutNodeDrawScope.currentSize()
                    layoutNodeDrawScope.canvas().save()
                    // The canvas is saved before clipping and restored in finally with the saved
                    // size, so a throw inside drawContent still leaves the canvas unclipped and
                    // sized as before.
                    try {
                        val delegate = (layoutNodeDrawScope.delegate as MultiTypeHolder).target as AppComponentHolder
                        delegate.canvas().clipPath(path)
                        layer.drawContent(drawScope)
                    } finally {
                        ComposeSkipper.restore(layoutNodeDrawScope, savedSize)
                    }
                } else {
                    layer.drawContent(drawScope)
                }
                return unit
            }
            2 -> {
                val file = p1 as FileInfo?
                val holder = subject as FileInfoHolder
                // The holder is updated before onChange runs, so the listener sees the updated
                // holder. A null file is passed through to both.
                holder.update(file)
                val function1 = holder.onChange
                if (function1 != null) {
                    function1.invoke(file)
                }
                return unit
            }
            3 -> {
                val event = p1 as MotionEvent?
                ((subject as ViewOwner).motionHandler() as MotionHandler).invoke(event)
                return unit
            }
            4 -> {
                val error = p1 as Throwable?
                val holder = subject as ContinuationHolder
                val cancellableContinuation = holder.continuation
                if (cancellableContinuation != null) {
                    // The pending continuation is cancelled with the given error, which may be
                    // null.
                    cancellableContinuation.cancel(error)
                }
                // Nulling the field means a second call finds no continuation and cancels nothing.
                holder.continuation = null
                return unit
            }
            5 -> {
                val scope = p1 as PositionedScope
                val holder = subject as PlacementHolder
                // Nothing is recorded for a scope that is not placed.
                if (scope.isPlaced()) {
                    // Dirty alignment lines are laid out again first, so the values copied below
                    // are current.
                    if (scope.alignmentLines().dirty) {
                        scope.layoutChildren()
                    }
                    // Copies each line of the child, tied to the child's inner coordinator.
                    for ((alignmentLine, value) in scope.alignmentLines().lineValues) {
                        PlacementHolder.addAlignmentLine(holder, alignmentLine as AlignmentMark, (value as Number).toInt(), scope.innerCoordinator())
                    }
                    var lookaheadDelegate = scope.innerCoordinator().wrappedBy!!
                    // Walk up the coordinator chain until the owner's inner coordinator is reached
                    while (lookaheadDelegate != (holder.owner as PositionedScope).innerCoordinator()) {
                        for (alignmentLine2 in holder.linesOf(lookaheadDelegate).keys as Set<AlignmentMark>) {
                            PlacementHolder.addAlignmentLine(holder, alignmentLine2, holder.positionOf(lookaheadDelegate, alignmentLine2), lookaheadDelegate)
                        }
                        lookaheadDelegate = lookaheadDelegate.wrappedBy!!
                    }
                }
                return unit
            }
            6 -> {
                val record = p1 as StateRecord?
                (subject as StateRegistry).add(record)
                return true
            }
            7 -> {
                val result = p1 as MeasureResult
                // Looks up the result's key in the captured Lookup and returns whatever it finds.
                return (subject as Lookup).find(result.key)
            }
            8 -> {
                return LayoutBoundsUtils.describe(p1 as MeasureResult?, subject as Resources?)
            }
            9 -> {
                val config = p1 as Configuration
                val configurationState = subject as ConfigurationState
                // Stores a copy, so later changes to the Configuration object passed in do not
                // change the stored state.
                val configurationCopy = Configuration(config)
                AndroidCompositionLocals_androidKt.a
                configurationState.setValue(configurationCopy)
                return unit
            }
            10 -> {
                p1 as EffectScope?
                val holder = subject as SubscriptionHolder
                // The EffectScope argument is only cast. The result depends only on the holder and
                // the number 6.
                return SubscriptionSender(holder, 6)
            }
            11 -> {
                // compareAndSet lets only the call that flips pending from false to true send.
                // While the flag stays true, further calls send nothing.
                if (ChannelFlag.pending.compareAndSet(false, true)) {
                    (subject as Channel<Unit>).trySend(unit)
                }
                return unit
            }
            12 -> {
                val drawScope = p1 as DrawScope
                val nodeHolder = subject as NodeHolder
                val canvas = drawScope.drawContext().canvas()
                val layoutNode = nodeHolder.drawBlock
                // Without a draw block nothing is drawn. Otherwise the block gets the canvas and
                // the current layer.
                if (layoutNode != null) {
                    layoutNode.invoke(canvas, drawScope.drawContext().layer as LayoutCoordinatesHolder)
                }
                return unit
            }
            13 -> {
                val lifecycle = p1 as InputSession
                val lifecycle2 = lifecycle.request
                // A pending request is released and cleared before the session is removed.
                if (lifecycle2 != null) {
                    lifecycle.release(lifecycle2)
                    lifecycle.request = null
                }
                val listHolder = subject as ListHolder
                val boxes = listHolder.sessions
                val array = boxes.content
                val size = boxes.size
                var i = 0
                // Index of the session in the list, or -1 when it is absent
                while (true) {
                    // A linear scan comparing with ==. Example: with sessions [a, b, c] and the
                    // argument b, i ends at 1 and b is removed. With an argument not in the list,
                    // i becomes -1 and nothing is removed.
                    if (i >= size) {
                        i = -1
                        break
                    }
                    val session: Any? = array[i] as ActiveSession?
                    if (session == lifecycle) {
                        break
                    }
                    i++
                }
                if (i >= 0) {
                    boxes.removeAt(i)
                }
                // onEmpty runs whenever the list ends up empty, even if this session was not found
                // in it.
                if (boxes.size == 0) {
                    listHolder.onEmpty.invoke()
                }
                return unit
            }
            14 -> {
                val error = p1 as Throwable?
                val lifecycle = subject as Lifecycle
                val connection = lifecycle.connection
                // A null error posts no Failure event.
                if (error != null) {
                    lifecycle.events.post(Failure(error))
                }
                // The connection value is read and closed only after isInitialized reports true.
                if (connection.isInitialized()) {
                    ((connection.value as StorageConnection) as FileConnection).close()
                }
                return unit
            }
            15 -> {
                val file2 = p1 as File
                // Builds a FileBatch from the scope's coroutine context and the given file.
                return FileBatch((subject as CoroutineScope).coroutineContext, file2)
            }
            16 -> {
                // Only a non-null throwable cancels the signal.
                if (p1 as Throwable? != null) {
                    (subject as CancellationSignal).cancel()
                }
                return unit
            }
            17 -> {
                val key = p1 as Key?
                PropertyWriter.write(key, (subject as PropertyHolder).value)
                return unit
            }
            18 -> {
                (p1 as MutableList<Float?>).add((subject as Getter).invoke() as Float?)
                return true
            }
            19 -> {
                val density = p1 as Density?
                (subject as LayoutHolder).setDensity(density)
                return unit
            }
            20 -> {
                val focusNode = p1 as TreeNode
                // A detached focus node tells the traversal to skip its whole subtree.
                if (!focusNode.modifierNode.isAttached) {
                    return TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
                }
                val child = focusNode.activeChild
                if (child != null) {
                    val target = subject as TargetWrapper

                    // A fresh visitor of the same kind handles the active child first. Only if
                    // that returns ContinueTraversal are the child's descendants walked with the
                    // same visitor.
                    val visitor = SwitchFunction1(target, 20)
                    if (visitor.invoke(child) == TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal) {
                        ViewHelper.traverseDescendants(child, visitor)
                    }
                }
                // Both links are cleared after the children are handled, and ContinueTraversal is
                // returned for every attached node.
                focusNode.activeChild = null
                focusNode.focusedChild = null
                return TraversableNode.Companion.TraverseDescendantsAction.ContinueTraversal
            }
            21 -> {
                val input = p1 as ColorInput
                // Each component is clamped before the color is built and then converted into the
                // captured color space. Example: lightness 1.2 becomes 1.0, chromaA -0.7 becomes
                // -0.5, and alpha -0.1 becomes 0.0.
                return Color(Color.convert(ColorDefaults.fromComponents(
                    input.lightness.coerceIn(0.0f, 1.0f),
                    input.chromaA.coerceIn(-0.5f, 0.5f),
                    input.chromaB.coerceIn(-0.5f, 0.5f),
                    input.alpha.coerceIn(0.0f, 1.0f),
                    ColorSpaces.componentSpace
                ), subject as ColorSpace))
            }
            22 -> {
                val compositionImpl = p1 as ChangeSet
                (subject as ChangeCallback).invoke(compositionImpl)
                compositionImpl.applyChanges()
                return unit
            }
            23 -> {
                val state = p1 as DrawState
                val element = subject as ShadowGraphicsLayerElement
                val elevation = element.e
                // element.e is multiplied by the draw state's density. Example: element.e of 4 at
                // density 2.5 gives a shadow elevation of 10.
                state.setShadowElevation(state.getDensity() * elevation)
                state.setShape(element.n)
                state.setClip(element.w)
                state.setAmbientShadowColor(element.x)
                state.setSpotShadowColor(element.y)
                return unit
            }
            else -> {
                val state = p1 as DrawState
                val config = subject as GraphicsConfig
                state.setScaleX(config.scaleX)
                state.setScaleY(config.scaleY)
                state.setAlpha(config.alpha)
                // Translation is always reset to zero and the render effect to null, whatever the
                // config holds.
                state.setTranslationX(0.0f)
                state.setTranslationY(0.0f)
                state.setShadowElevation(config.shadowElevation)
                val f = config.rotationX
                // Rotation, compositing mode and blend mode are written directly, not through
                // setters. Each ORs its own bit into dirtyFlags only when the value changes, for
                // example 1024 for rotationX. An unchanged value leaves the flags as they were.
                if (state.rotationX != f) {
                    state.dirtyFlags = state.dirtyFlags or 1024
                    state.rotationX = f
                }
                val f2 = config.rotationY
                if (state.rotationY != f2) {
                    state.dirtyFlags = state.dirtyFlags or 2048
                    state.rotationY = f2
                }
                state.setCameraDistance(config.cameraDistance)
                state.setShape(config.shape)
                state.setClip(config.clip)
                state.setRenderEffect(null)
                state.setAmbientShadowColor(config.ambientShadowColor)
                state.setSpotShadowColor(config.spotShadowColor)
                val f3 = config.compositingMode
                if (state.compositingMode != f3) {
                    state.dirtyFlags = state.dirtyFlags or 32768
                    state.compositingMode = f3
                }
                val f4 = config.blendMode
                if (state.blendMode != f4) {
                    state.dirtyFlags = state.dirtyFlags or 524288
                    state.blendMode = f4
                }
                return unit
            }
        }
    }
}
