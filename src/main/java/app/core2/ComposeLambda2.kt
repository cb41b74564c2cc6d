/*
 * Runs one of eight composable bodies chosen by [kind]. Each body takes a value or receiver in p1,
 * the Composer in p2 and an Int of flags in p3. Kinds 0, 4, 6 and the default branch each build a
 * Modifier inside a replace group that they open and close themselves, then return it. Kinds 1, 2,
 * 3 and 5 emit content and return Unit, or call skipToGroupEnd when shouldExecute declines.
 * Remembered values are read positionally with rememberedValue and compared to the empty sentinel,
 * so within each branch the sequence of composer calls has to stay the same from one pass to the
 * next.
 */
package app.core2

import android.app.RemoteAction
import android.graphics.drawable.Drawable
import androidx.compose.material3.tokens.MotionSchemeKeyTokens
import androidx.compose.ui.unit.LayoutDirection
import animation.AnimationFactory
import animation.AnimationState
import animation.TransitionAnimations
import font.FontResolverImpl
import font.FontWeight
import font.TextWeight
import graphics.PagerDragState
import icons.IconPainters
import icons.InputChipDefaults
import icons.SelectionLambda
import icons.TextLambda
import indication.IndicationNode
import interaction.DefaultIndication
import lambdas.ComposableLambdas
import material.MotionSchemes
import material.TooltipScope
import material.Tooltips
import app.noise.listener.DispatchingLambda
import nodes.MagnifierElement
import platform.CompositionLocals
import runtime.BooleanState
import runtime.Composer
import runtime.ComposerDefaults
import runtime.ComposerImpl
import runtime.MutableState
import runtime.ValueState
import selection.AnimationSpec
import selection.SelectionDefaults
import selection.SizeCallback
import app.sync.ComposeSkipper
import text.TextStyle
import text.TextStyles
import app.filter.Modifier
import app.filter.ModifierCompanion
import ui.ModifierHelpers
import density.Density
import unit.DpOffset
import widgets.ChipItem

/** Composable lambdas selected by [kind]; [captured] is the value each one closes over. */
class ComposeLambda2(val captured: Any?, val kind: Int) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // This sentinel is what rememberedValue returns for a slot that has never been written.
        // Each branch compares against it by identity to decide whether to compute and store a
        // value.
        val empty = ComposerDefaults.empty
        when (kind) {
            0 -> {
                @Suppress("UNUSED_VARIABLE") val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val c = composer as ComposerImpl
                // This group is closed by the endGroup just before the return. The slots read
                // below are positional inside it, so adding, removing or reordering a
                // rememberedValue call shifts every slot after it.
                c.startReplaceGroup(1582736677)
                val density = c.consume(CompositionLocals.localDensity) as Density
                val fontWeight = c.consume(CompositionLocals.localFontWeight) as FontWeight
                val layoutDirection = c.consume(CompositionLocals.localLayoutDirection) as LayoutDirection
                val textStyle = captured as TextStyle
                // The non-short-circuiting or makes both changed calls run on every pass. With ||,
                // a true first result would skip the second call and change the sequence of
                // composer calls.
                val styleChanged = c.changed(textStyle) or c.changedInt(layoutDirection.ordinal)
                var resolvedStyle = c.rememberedValue()
                // The resolved style is recomputed only on the first pass, or when the captured
                // style or the layout direction has changed. Otherwise the cached object is
                // reused.
                if (styleChanged || resolvedStyle === empty) {
                    resolvedStyle = TextStyles.resolveDefaults(textStyle, layoutDirection)
                    c.updateRememberedValue(resolvedStyle)
                }
                val effectiveStyle = resolvedStyle as TextStyle
                // The typeface is keyed on the resolved style rather than the captured one, so a
                // change in either the captured style or the layout direction reaches the resolver
                // through the style comparison.
                val fontChanged = c.changed(fontWeight) or c.changed(effectiveStyle)
                var typefaceState = c.rememberedValue()
                if (fontChanged || typefaceState === empty) {
                    val spanStyle = effectiveStyle.spanStyle
                    val fontFamily = spanStyle.fontFamily
                    // Before the resolver is called, a missing weight becomes TextWeight.normal, a
                    // missing font style becomes 0 and a missing synthesis becomes 65535.
                    val weight = spanStyle.weight ?: TextWeight.normal
                    val fontStyle = spanStyle.fontStyle
                    val styleValue = if (fontStyle != null) fontStyle.value else 0
                    val synthesis = spanStyle.fontSynthesis
                    val synthesisValue = if (synthesis != null) synthesis.value else 65535
                    // The consumed font local is cast to FontResolverImpl. Any other
                    // implementation provided through that local throws ClassCastException here.
                    typefaceState = (fontWeight as FontResolverImpl).resolve(fontFamily, weight, styleValue, synthesisValue)
                    c.updateRememberedValue(typefaceState)
                }
                val typeface = typefaceState as ValueState
                var mutableState = c.rememberedValue()
                // The layout state is not keyed on any input and is created only when its slot is
                // empty. Later changes are written into the same object by the comparison below
                // instead of replacing it.
                if (mutableState === empty) {
                    val text = typeface.value
                    val s = TextLayoutState()
                    mutableState = s
                    s.layoutDirection = layoutDirection
                    s.density = density
                    s.fontWeight = fontWeight
                    s.style = textStyle
                    s.typeface = text
                    s.minSize = TextLayoutCache.computeMinSize(textStyle, density, fontWeight)
                    c.updateRememberedValue(mutableState)
                }
                val state = mutableState as TextLayoutState
                val currentTypeface = typeface.value
                // If any of the five inputs differs from what the state last stored, all five are
                // overwritten and minSize is recomputed from the new style, density and font
                // resolver. This keeps minSize in step with the stored inputs.
                if (layoutDirection != state.layoutDirection || density != state.density || fontWeight != state.fontWeight
                    || effectiveStyle != state.style || currentTypeface != state.typeface
                ) {
                    state.layoutDirection = layoutDirection
                    state.density = density
                    state.fontWeight = fontWeight
                    state.style = effectiveStyle
                    state.typeface = currentTypeface
                    state.minSize = TextLayoutCache.computeMinSize(effectiveStyle, density, fontWeight)
                }
                // The state object is reused across passes, so changedInstance is false once the
                // slot holds it. The DispatchingLambda wrapping it is then taken from the slot
                // instead of being rebuilt.
                val controller = c.changedInstance(state)
                var resultLambda = c.rememberedValue()
                if (controller || resultLambda === empty) {
                    resultLambda = DispatchingLambda(state, 2)
                    c.updateRememberedValue(resultLambda)
                }
                // The remembered lambda, built with kind 2 around the layout state, is passed
                // along with ModifierCompanion to produce the modifier this branch returns.
                @Suppress("UNCHECKED_CAST")
                val measureBlock = resultLambda as (Any?, Any?, Any?) -> Any?
                val nodeModifier = androidx.compose.ui.layout.a_2.b(ModifierCompanion, measureBlock)
                c.endGroup(false)
                return nodeModifier
            }
            1 -> {
                val color = (p1 as PagerDragState).value
                val composer = p2 as Composer
                var flags = (p3 as Number).toInt()
                // Both bits under mask 6 are clear here, so the composer is asked whether the
                // color changed. The answer sets 4 for changed or 2 for unchanged; for example,
                // flags 0 with an unchanged color becomes 2.
                if ((flags and 6) == 0) {
                    flags = flags or if ((composer as ComposerImpl).changedLong(color)) 4 else 2
                }
                // shouldRun is false only when the bits under 0x13 equal exactly 0x12. Flags 2
                // from the example give 2, so shouldRun is true. Flags 0x12 give false and leave
                // shouldExecute free to skip.
                val shouldRun = (flags and 0x13) != 0x12
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags and 1, shouldRun)) {
                    // The flags are shifted three places up and masked to 0x70 before being passed
                    // on. For example, flags 4 become 0x20.
                    InputChipDefaults.trailingIcon((captured as ChipItem).icon, (flags shl 3) and 0x70, color, impl)
                } else impl.skipToGroupEnd()
                return Unit
            }
            2 -> {
                @Suppress("UNUSED_VARIABLE") val color = (p1 as PagerDragState).value
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                // Only the bits under 0x11 decide here, so p1 plays no part in skipping. Flags
                // 0x10 give shouldRun false, while flags 0x11 give true.
                val shouldRun = (flags and 0x11) != 0x10
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags and 1, shouldRun)) {
                    IconPainters.drawableIcon(captured as Drawable, impl, 48)
                } else impl.skipToGroupEnd()
                return Unit
            }
            3 -> {
                @Suppress("UNUSED_VARIABLE") val color = (p1 as PagerDragState).value
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                val shouldRun = (flags and 0x11) != 0x10
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags and 1, shouldRun)) {
                    // The captured value must be a RemoteAction, and only its icon is drawn.
                    val action = captured as RemoteAction
                    IconPainters.actionIcon(action.icon, impl, 48)
                } else impl.skipToGroupEnd()
                return Unit
            }
            4 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val manager = captured as AnimationSpec
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(1980580247)
                val density = impl.consume(CompositionLocals.localDensity) as Density
                // The DpOffset(0L) holder is created once for this group. The same remembered
                // holder is handed to both the center lambda and the size callback below.
                var sizeState = impl.rememberedValue()
                if (sizeState === empty) {
                    sizeState = androidx.compose.runtime.d_2.k(DpOffset(0L))
                    impl.updateRememberedValue(sizeState)
                }
                val size = sizeState as BooleanState
                val managerChanged = impl.changedInstance(manager)
                var centerLambda = impl.rememberedValue()
                // The center lambda is rebuilt only when the captured manager instance changes.
                // The size callback below is rebuilt only when density changes.
                if (managerChanged || centerLambda === empty) {
                    centerLambda = SelectionLambda(7, manager, size)
                    impl.updateRememberedValue(centerLambda)
                }
                @Suppress("UNCHECKED_CAST")
                val center = centerLambda as () -> Any?
                val densityChanged = impl.changed(density)
                var sizeLambda = impl.rememberedValue()
                if (densityChanged || sizeLambda === empty) {
                    sizeLambda = SizeCallback(density, size, 0)
                    impl.updateRememberedValue(sizeLambda)
                }
                @Suppress("UNCHECKED_CAST")
                val onSize = sizeLambda as (Any?) -> Any?
                @Suppress("UNUSED_VARIABLE") val anchor = SelectionDefaults.anchor
                // A MagnifierElement built from the two remembered lambdas is appended to the
                // incoming modifier, which makes this the one modifier branch that keeps p1.
                val result = ModifierHelpers.withElement(modifier, MagnifierElement(center, onSize))
                impl.endGroup(false)
                return result
            }
            5 -> {
                val scope = p1 as TooltipScope
                val composer = p2 as Composer
                var flags = (p3 as Number).toInt()
                if ((flags and 6) == 0) {
                    // Bit 8 selects how the scope is compared: when it is clear, changed is used;
                    // when it is set, changedInstance is used. The result then sets 4 or 2, as in
                    // kind 1.
                    val changed = if ((flags and 8) == 0) {
                        (composer as ComposerImpl).changed(scope)
                    } else {
                        (composer as ComposerImpl).changedInstance(scope)
                    }
                    flags = flags or if (changed) 4 else 2
                }
                val shouldRun = (flags and 0x13) != 0x12
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags and 1, shouldRun)) {
                    val text = captured as String
                    // Only the scope bits under mask 0xe are forwarded, ORed with 0x30000000. The
                    // tooltip content is a remembered lambda that renders the captured text.
                    Tooltips.plainTooltip(scope, null, 0f, null, 0L, 0L, 0f, 0f,
                        ComposableLambdas.remember(-999924215, TextLambda(text, 4), impl),
                        impl, (flags and 0xe) or 0x30000000)
                } else impl.skipToGroupEnd()
                return Unit
            }
            6 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-1498516085)
                // Scale animates with the FastSpatial spec and alpha with the FastEffects spec.
                // Both animations follow the same captured transition.
                val spec = MotionSchemes.animationSpec(MotionSchemeKeyTokens.FastSpatial, impl)
                val spec2 = MotionSchemes.animationSpec(MotionSchemeKeyTokens.FastEffects, impl)
                val transition = captured as AnimationState
                val converter = AnimationFactory.floatConverter
                val current = transition.currentState()
                val target = transition.targetState
                // Scale is 0.8 when hidden and 1.0 when shown. Going from hidden to shown
                // therefore animates scale from 0.8 to 1.0 and alpha from 0.0 to 1.0.
                val currentVisible = current as Boolean
                // Each value pick sits in its own replace group. The current and target picks use
                // the same key, one key for scale and another for alpha.
                impl.startReplaceGroup(-1553362193)
                val full = 1.0f
                val initialScale = if (currentVisible) 1.0f else 0.8f
                impl.endGroup(false)
                val targetState = target as MutableState
                val targetVisible = targetState.value as Boolean
                impl.startReplaceGroup(-1553362193)
                val targetScale = if (targetVisible) 1.0f else 0.8f
                impl.endGroup(false)
                transition.segment()
                impl.startReplaceGroup(386845748)
                impl.endGroup(false)
                val scale = TransitionAnimations.create(transition, initialScale, targetScale, spec, converter, impl, 196608)
                val currentShown = transition.currentState() as Boolean
                impl.startReplaceGroup(2073045083)
                val initialAlpha = if (currentShown) 1.0f else 0.0f
                impl.endGroup(false)
                val targetShown = targetState.value as Boolean
                impl.startReplaceGroup(2073045083)
                val targetAlpha = if (!targetShown) 0.0f else full
                impl.endGroup(false)
                transition.segment()
                impl.startReplaceGroup(-281714272)
                impl.endGroup(false)
                val alpha = TransitionAnimations.create(transition, initialAlpha, targetAlpha, spec2, converter, impl, 196608)
                // The animated values are read on every pass, and scale is passed twice ahead of
                // alpha when building the result from the incoming modifier.
                val result = androidx.compose.ui.graphics.a_2.b(modifier, (scale.value as Number).toFloat(),
                    (scale.value as Number).toFloat(), (alpha.value as Number).toFloat(), 0.0f, null, 131064)
                impl.endGroup(false)
                return result
            }
            else -> {
                @Suppress("UNUSED_VARIABLE") val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-756081143)
                // When an indication is provided through the composition local, no interaction
                // source is used and null is passed. Otherwise a DefaultIndication comes from the
                // slot or, on the first pass, from ComposeSkipper.rememberSource.
                val indication = impl.consume(androidx.compose.foundation.c_2.a) as IndicationNode?
                val interactionSource = if (indication != null) {
                    // The two paths open replace groups with different keys, so switching between
                    // having an indication and not having one changes the group layout.
                    impl.startReplaceGroup(-1604682242)
                    impl.endGroup(false)
                    null
                } else {
                    impl.startReplaceGroup(-1604549624)
                    val remembered = impl.rememberedValue()
                    val source = (if (remembered === empty) ComposeSkipper.rememberSource(impl) else remembered) as DefaultIndication
                    impl.endGroup(false)
                    source
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = captured as () -> Any?
                val result = androidx.compose.foundation.a_2.d(ModifierCompanion, interactionSource, indication, true, null, onClick)
                impl.endGroup(false)
                return result
            }
        }
    }
}
