/*
 * Implements several two-argument lambdas in one class: the kind set by the constructor picks a
 * branch in invoke, objectValue carries that branch's captured object and flag its captured
 * boolean. Most branches read the first argument as the composer and the second as a changed-flags
 * mask, then either emit their content or skip to the group end. Kind 6 instead fills a circle in
 * a paint scope at a given offset. Kind 7 passes its arguments to CoroutineContextKt.c and returns
 * that result rather than Unit.
 */
package app.core2

import android.app.Activity
import androidx.compose.foundation.layout.c_2
import app.R
import app.bubble.BubbleAction
import app.bubble.BubbleComposables
import app.bubble.IntroPreview
import app.chat.ui.ChatColors
import app.chat.ui.GridDotsIndicator
import app.compressor.FormatChoice
import app.compressor.FormatOption
import app.compressor.Label
import app.navigation.ScreenDimens
import app.theme.ThemeController
import app.ui.theme.Dimens
import compat.ComposeCompat
import draw.PaintScope
import flex.Arrangements
import flex.RowPolicies
import flex.Spacers
import font.FontWeights
import geometry.PointerOffset
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.CoroutineContextKt
import lambdas.NoArgAction
import material.ButtonColorsFactory
import material.IconButtonCompat
import material.Resolver
import material.ShadowRadius
import app.tasks4.TextComponent
import modifier.Alignments
import modifier.BaseModifier
import modifier.ModifierElement
import modifier.ModifierFactory
import node.NodeSetters
import picker.Item
import res.StringLookup
import runtime.ComposerHelpers
import runtime.ComposerScope
import runtime.GroupComposer
import runtime.SlotDefaults

// One class for several composable lambdas; kind selects which one an instance is
class ComposeLambda : (Any?, Any?) -> Any? {
    /**
     * Branch selector for invoke: values 0 through 8 have their own branch, and every other value
     * falls into the Activity-based else branch.
     */
    val kind: Int
    /**
     * The captured object for the chosen branch. invoke casts it to a different type for each
     * kind, so a kind paired with the wrong object type fails with ClassCastException when called,
     * not when constructed.
     */
    val objectValue: Any?
    val flag: Boolean

    /**
     * Always builds kind 0, whatever id is passed.
     */
    constructor(objectValue: Item, flag: Boolean, id: Int) {
        this.kind = 0
        this.objectValue = objectValue
        this.flag = flag
    }

    /**
     * This constructor and the next one set the same three fields and differ only in parameter
     * order.
     */
    constructor(objectValue: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.objectValue = objectValue
        this.flag = flag
    }

    constructor(flag: Boolean, objectValue: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.objectValue = objectValue
    }

    /**
     * Only kind decides the branch here; id does not affect the instance.
     */
    constructor(flag: Boolean, objectValue: Any?, id: Int, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.objectValue = objectValue
    }

    /**
     * p0 and p1 mean different things for each kind: composer and changed mask for the UI
     * branches, paint scope and offset for kind 6, context and element for kind 7.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val centerVertically = Alignments.centerVertically
        val root = BaseModifier.Root
        when (kind) {
            0 -> {
                val item = this.objectValue as Item
                // Kinds 0, 1 and 8 ignore p1 and pass the delegate a mask from
                // ComposerHelpers.updateChangedFlags(1).
                ItemGroup.render(item, this.flag, p0 as ComposerScope, ComposerHelpers.updateChangedFlags(1))
                return Unit
            }
            1 -> {
                val colors = this.objectValue as ChatColors
                GridDotsIndicator(this.flag, colors, p0 as ComposerScope, ComposerHelpers.updateChangedFlags(1))
                return Unit
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val onClick = this.objectValue as () -> Unit
                val changed = p1 as Int
                val composer = p0 as GroupComposer
                // The low two bits of changed feed shouldExecute: bit 0 is the first argument, and
                // the second is false only when those bits are exactly 2. For example, changed = 6
                // gives (0, false) and changed = 3 gives (1, true). When shouldExecute returns
                // false, the whole group is skipped.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = c_2.l(root, Dimens.iconButtonSize)
                    // Colors are read from the current theme each time this runs, with icon tint
                    // first and secondary text color second.
                    val colors = ButtonColorsFactory.colors(
                        ThemeController.current().iconTint,
                        ThemeController.current().textSecondary,
                        composer
                    )
                    IconButtonCompat.render(this.flag, onClick, modifier, false, colors, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val option = this.objectValue as FormatOption
                val changed = p1 as Int
                val composer = p0 as GroupComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Kinds 3 and 4 build a row layout node by hand. Between startNode and the
                    // closing endGroup(true), they set the measure policy, composition locals,
                    // compound-key hash and materialized modifier, in that order.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.Default, centerVertically, composer, 48)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val modifier = ModifierFactory.materialize(composer, root)
                    val factory = NodeSetters.Constructor
                    composer.startNode()
                    // A new node is created only while inserting; on recomposition the existing
                    // node is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerHelpers.updateNode(composer, rowPolicy, NodeSetters.SetMeasurePolicy)
                    ComposerHelpers.updateNode(composer, locals, NodeSetters.SetLocals)
                    val setHash = NodeSetters.SetHash
                    // The hash is applied only on insert or when the remembered value differs from
                    // it.
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        ComposeCompat.applyHash(hash, composer, hash, setHash)
                    }
                    ComposerHelpers.updateNode(composer, modifier, NodeSetters.SetModifier)
                    val title = option.title
                    val textSize = com.bumptech.glide.e_2.y(14)
                    // flag chooses the title weight: Strong when true, Regular otherwise.
                    TextComponent.Text(title, null, ThemeController.current().textPrimary, textSize, null, if (this.flag) FontWeights.Strong else FontWeights.Regular, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262058)
                    // The two branches open groups with different keys, so the with-note and
                    // without-note shapes stay distinct across recompositions. The endGroup(false)
                    // below closes whichever branch was taken.
                    if (option.hasNote) {
                        composer.startGroup(-1795018406)
                        // The gap is three times the smaller of the screen's width and height
                        // units; for example, units 4 and 5 give 12.
                        Spacers.Spacer(composer, c_2.o(root, min(ScreenDimens.widthUnit, ScreenDimens.heightUnit).toFloat() * 3))
                        // The note is a string resource wrapped in parentheses, drawn at size 12
                        // in the secondary text color.
                        val note = "(" + StringLookup.load(composer, R.string.is_only_free_member) + ")"
                        val noteSize = com.bumptech.glide.e_2.y(12)
                        TextComponent.Text(note, null, ThemeController.current().textSecondary, noteSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122)
                    } else {
                        composer.startGroup(-1813256512)
                    }
                    composer.endGroup(false)
                    // endGroup(true) pairs with the startNode above, so it has to come after all
                    // of the row's children.
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val choice = this.objectValue as FormatChoice
                val changed = p1 as Int
                val composer = p0 as GroupComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.Default, centerVertically, composer, 48)
                    val hash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val modifier = ModifierFactory.materialize(composer, root)
                    val factory = NodeSetters.Constructor
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerHelpers.updateNode(composer, rowPolicy, NodeSetters.SetMeasurePolicy)
                    ComposerHelpers.updateNode(composer, locals, NodeSetters.SetLocals)
                    val setHash = NodeSetters.SetHash
                    if (composer.inserting || composer.rememberedValue() != hash) {
                        ComposeCompat.applyHash(hash, composer, hash, setHash)
                    }
                    ComposerHelpers.updateNode(composer, modifier, NodeSetters.SetModifier)
                    val title = choice.title
                    val detail = choice.detail
                    val textSize = com.bumptech.glide.e_2.y(14)
                    TextComponent.Text(title, null, ThemeController.current().textPrimary, textSize, null, if (this.flag) FontWeights.Strong else FontWeights.Regular, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262058)
                    // Unlike kind 3, the note text comes from choice.detail and is shown only when
                    // that string is non-empty; an empty detail leaves the title alone in the row.
                    if (detail.length > 0) {
                        composer.startGroup(1976992677)
                        Spacers.Spacer(composer, c_2.o(root, min(ScreenDimens.widthUnit, ScreenDimens.heightUnit).toFloat() * 3))
                        val note = "(" + detail + ")"
                        val noteSize = com.bumptech.glide.e_2.y(12)
                        TextComponent.Text(note, null, ThemeController.current().textSecondary, noteSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122)
                    } else {
                        composer.startGroup(1953584856)
                    }
                    composer.endGroup(false)
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                // Kind 5 draws just the title, with the same flag-driven weight and no row node
                // around it.
                val label = this.objectValue as Label
                val changed = p1 as Int
                val composer = p0 as GroupComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = label.title
                    val textSize = com.bumptech.glide.e_2.y(14)
                    TextComponent.Text(title, null, ThemeController.current().textPrimary, textSize, null, if (this.flag) FontWeights.Strong else FontWeights.Regular, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262058)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val resolver = this.objectValue as Resolver
                val scope = p0 as PaintScope
                val center = p1 as PointerOffset
                // The color is resolved from flag and a fixed true. The circle's radius is half of
                // ShadowRadius.width in pixels, so a width of 8 px gives radius 4, and it is
                // centered on the offset passed as p1.
                val color = resolver.resolveColor(this.flag, true)
                val strokeWidth = ShadowRadius.width
                PaintScope.fillCircle(scope, color, scope.toPixels(strokeWidth) / 2f, center.packedValue, null, 120)
                return Unit
            }
            7 -> {
                // Kind 7 is the only branch that returns a value other than Unit.
                return CoroutineContextKt.c(
                    this.objectValue as kotlin.jvm.internal.B_2,
                    this.flag,
                    p0 as CoroutineContext,
                    p1 as CoroutineContext.Element
                )
            }
            8 -> {
                val modifier = this.objectValue as ModifierElement
                // objectValue is passed through as the bubble's modifier, and flag as its first
                // argument.
                BubbleComposables.Bubble(this.flag, modifier, p0 as ComposerScope, ComposerHelpers.updateChangedFlags(1))
                return Unit
            }
            else -> {
                // Any kind not listed above lands here and expects an Activity as objectValue.
                val activity = this.objectValue as Activity
                val changed = p1 as Int
                val composer = p0 as GroupComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Four callbacks are remembered one after another, each in its own slot, so
                    // the order of the rememberedValue calls must stay fixed. The three
                    // BubbleAction callbacks (variants 0, 1 and 2) are rebuilt whenever the
                    // activity instance changes.
                    val empty = SlotDefaults.Empty
                    val primaryChanged = composer.changedInstance(activity)
                    var primary = composer.rememberedValue()
                    if (primaryChanged || primary === empty) {
                        primary = BubbleAction(activity, 0)
                        composer.updateRememberedValue(primary)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val primaryAction = primary as () -> Unit
                    var fixed = composer.rememberedValue()
                    // The NoArgAction slot has no change check, so it is created once and then
                    // kept.
                    if (fixed === empty) {
                        fixed = NoArgAction(2)
                        composer.updateRememberedValue(fixed)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val fixedAction = fixed as () -> Unit
                    val secondaryChanged = composer.changedInstance(activity)
                    var secondary = composer.rememberedValue()
                    if (secondaryChanged || secondary === empty) {
                        secondary = BubbleAction(activity, 1)
                        composer.updateRememberedValue(secondary)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val secondaryAction = secondary as () -> Unit
                    val tertiaryChanged = composer.changedInstance(activity)
                    var tertiary = composer.rememberedValue()
                    if (tertiaryChanged || tertiary === empty) {
                        tertiary = BubbleAction(activity, 2)
                        composer.updateRememberedValue(tertiary)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val tertiaryAction = tertiary as () -> Unit
                    // The four callbacks go to the preview in the order primary, fixed, secondary,
                    // tertiary, with flag as the first argument.
                    IntroPreview.Preview(this.flag, primaryAction, fixedAction, secondaryAction, tertiaryAction, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
