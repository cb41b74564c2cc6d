package app.compose.lambdas

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.SnapshotStateKt
import badges.BadgeRestartLambda
import buttons.ButtonComponents
import colors.ColorsProvider
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize
import contracts.ComposableContent
import contracts.ContainerContent
import dialogs.DialogClickLambda
import dialogs.DialogRestartLambda
import dimens.Dimens
import enhancer.EnhancerViewModel
import formatting.StringJoin
import functions.Action
import gradients.Gradients
import app.matrix.Color
import graphics.ColorKt
import helpers.ComposeHelpers
import kotlinx.coroutines.flow.MutableStateFlow
import labels.LabelText
import layout.row.Arrangement
import layout.BoxKt
import layout.RowKt
import layout.RowScopeInstance
import listitems.ListItems
import modifiers.ModifierExtensions
import node.UiNodeSetters
import palette.Palette
import pickers.PickerClickLambda
import pickers.PickerRestartLambda
import platform.AppContext
import platform.ScreenScale
import reducer.ReducerViewModel
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.SnapshotMutableStateImpl
import runtime.Updater
import shapes.Shapes
import strings.StringsProvider
import textutil.StringConcat
import typography.TextSizes
import app.filter.Alignment
import ui.ComposedModifier
import app.filter.ModifierCompanion
import util.Lists
import widgets.Widgets

/**
 * Composable bodies shared by several screens; [kind] selects the variant and the
 * other fields hold the values captured for it.
 */
class ComposeContent : ComposableContent, ContainerContent {
    /**
     * In progressOverlay, 0 selects the ReducerViewModel body and any other value selects the
     * EnhancerViewModel body.
     */
    @JvmField
    var kind: Int = 0

    /**
     * This holds the view model or list item component cast by the active body. The cast fails if
     * the type does not match kind.
     */
    @JvmField
    var target: Any? = null

    @JvmField
    var primary: Any? = null

    @JvmField
    var extra: Any? = null

    @JvmField
    var buttons: Any? = null

    @JvmField
    var secondary: Any? = null

    fun progressOverlay(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val viewModel = target as ReducerViewModel
                val composerImpl = composer as ComposerImpl
                composerImpl.startRestartGroup(-1074360725)
                // Sets 4 when this instance differs from the last composition and 2 when it is the
                // same, merged with the caller's flags. The body is skipped only when the low two
                // bits are exactly 2 and bit 0 is clear.
                val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val status = SnapshotStateKt.collectAsState(viewModel.status as MutableStateFlow<*>, composerImpl).value as Status
                    // The overlay is only drawn while processing is idle or running
                    if (status != Status.IN_PROGRESS && status != Status.IDLE) {
                        // The early return skips the endRestartGroup further down, so the group is
                        // closed here. A restart block is still attached, because status was
                        // already read above and a later change of status has to re-run this body.
                        val scope = composerImpl.endRestartGroup()
                        if (scope != null) {
                            scope.block = OverlayRestartLambda(this, changed, 4)
                        }
                        return
                    }
                    val progressState = SnapshotStateKt.collectAsState(viewModel.progress as MutableStateFlow<*>, composerImpl)
                    val boxModifier = SizeKt.fillMaxSize(ModifierCompanion.INSTANCE, 1.0f)
                    val measurePolicy = BoxKt.boxMeasurePolicy(Alignment.Center, false)
                    // The key hash is captured before the node starts, so it identifies this
                    // position in the composition.
                    val compositeKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val materialized = ComposedModifier.materialize(composerImpl, boxModifier)
                    val constructor = UiNodeSetters.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, measurePolicy, UiNodeSetters.SetMeasurePolicy)
                    Updater.set(composerImpl, localMap, UiNodeSetters.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = UiNodeSetters.SetCompositeKeyHash
                    // The composite key hash is written only for a new node or when it differs
                    // from the remembered one.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set(composerImpl, materialized, UiNodeSetters.SetModifier)
                    // The indicator is emitted before the label inside the centered Box, so the
                    // label is drawn over it. Only bits 1 to 3 of dirty, which track this
                    // instance, are passed on.
                    progressIndicator(composerImpl, dirty and 0xe)
                    // primary must be a LabelText when progressOverlay runs.
                    val labelText = this.primary as LabelText
                    val progress = progressState.value as Double?
                    val percent: Float? = if (progress != null) {
                        progress.toFloat()
                    } else {
                        null
                    }
                    // Formats the value as "<whole>.<two fraction digits>"
                    val label: String
                    // A missing progress value shows as "0.0%", with one fraction digit instead of
                    // the two used otherwise.
                    if (percent == null) {
                        label = "0.0"
                    } else {
                        // Truncates rather than rounds. For 45.678, whole is 45 and
                        // (4567.8).toInt() % 100 is 67, giving "45.67". For 12.0, fraction is 0
                        // and is padded to "12.00".
                        val whole = percent.toInt()
                        val fraction = (percent * 100).toInt() % 100
                        // Fractions below 10 get a leading zero, so 3 becomes "03" and never "3".
                        label = whole.toString() + "." + (if (fraction < 10) StringConcat.concat("0", fraction) else fraction.toString())
                    }
                    // The value is shown as given, with "%" appended and no scaling.
                    labelText.label(0, 0L, composerImpl, StringJoin.join(label, "%"))
                    // Closes the Box node started by startReusableNode above. Every node start
                    // needs exactly one matching end.
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                // No scope comes back when nothing that can trigger recomposition was read, and
                // then no restart block is needed.
                val scope = composerImpl.endRestartGroup() ?: return
                scope.block = OverlayRestartLambda(this, changed, 5)
                return
            }

            else -> {
                // Every kind other than 0 takes this branch and reads an EnhancerViewModel.
                val viewModel = target as EnhancerViewModel
                val composerImpl = composer as ComposerImpl
                composerImpl.startRestartGroup(-1920518633)
                val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
                if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                    val status = SnapshotStateKt.collectAsState(viewModel.status, composerImpl).value as Status
                    // The overlay is only drawn while processing is idle or running
                    if (status != Status.IN_PROGRESS && status != Status.IDLE) {
                        // Same rule as the branch above: the group is closed here because the
                        // early return bypasses the later endRestartGroup.
                        val scope = composerImpl.endRestartGroup()
                        if (scope != null) {
                            scope.block = DialogRestartLambda(this, changed, 9)
                        }
                        return
                    }
                    val progressState = SnapshotStateKt.collectAsState(viewModel.progress, composerImpl)
                    val boxModifier = SizeKt.fillMaxSize(ModifierCompanion.INSTANCE, 1.0f)
                    val measurePolicy = BoxKt.boxMeasurePolicy(Alignment.Center, false)
                    val compositeKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val materialized = ComposedModifier.materialize(composerImpl, boxModifier)
                    val constructor = UiNodeSetters.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(constructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set(composerImpl, measurePolicy, UiNodeSetters.SetMeasurePolicy)
                    Updater.set(composerImpl, localMap, UiNodeSetters.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = UiNodeSetters.SetCompositeKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set(composerImpl, materialized, UiNodeSetters.SetModifier)
                    progressIndicator(composerImpl, dirty and 0xe)
                    val labelText = this.primary as LabelText
                    val progress = progressState.value as Double?
                    val percent: Float? = if (progress != null) {
                        progress.toFloat()
                    } else {
                        null
                    }
                    // Formats the value as "<whole>.<two fraction digits>"
                    val label: String
                    if (percent == null) {
                        label = "0.0"
                    } else {
                        val whole = percent.toInt()
                        val fraction = (percent * 100).toInt() % 100
                        label = whole.toString() + "." + (if (fraction < 10) StringConcat.concat("0", fraction) else fraction.toString())
                    }
                    labelText.label(0, 0L, composerImpl, StringJoin.join(label, "%"))
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                val scope = composerImpl.endRestartGroup() ?: return
                scope.block = DialogRestartLambda(this, changed, 16)
                return
            }
        }
    }

    fun permissionActions(composer: Composer, changed: Int) {
        val viewModel = target as EnhancerViewModel
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1032156848)
        val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val status = SnapshotStateKt.collectAsState(viewModel.status, composerImpl).value as Status
            // The action row is composed only while status is NOT_PERMITTED. The scope stays
            // subscribed to status, so it reappears when status changes back.
            if (status != Status.NOT_PERMITTED) {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.block = DialogRestartLambda(this, changed, 2)
                    return
                }
                return
            }
            // This runs on every composition that reaches the action row, not once.
            EnhancerViewModel.setPermissionDialogVisible(false)
            val rowModifier = ModifierExtensions.actionRowModifier()
            // The two buttons sit side by side, separated by Dimens.buttonSpacing.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy(Dimens.buttonSpacing), Alignment.Top, composerImpl, 6)
            val rowKeyHash = composerImpl.compoundKeyHash.hashCode()
            val rowLocalMap = composerImpl.currentCompositionLocalMap()
            val rowMaterialized = ComposedModifier.materialize(composerImpl, rowModifier)
            val constructor = UiNodeSetters.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = UiNodeSetters.SetMeasurePolicy
            Updater.set(composerImpl, rowPolicy, setMeasurePolicy)
            val setLocals = UiNodeSetters.SetResolvedCompositionLocals
            Updater.set(composerImpl, rowLocalMap, setLocals)
            val setCompositeKeyHash = UiNodeSetters.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
            }
            val setModifier = UiNodeSetters.SetModifier
            Updater.set(composerImpl, rowMaterialized, setModifier)
            val modifier = ModifierCompanion.INSTANCE
            // Both button boxes get weight 1.0, so they split the row width equally.
            val dismissModifier = RowScopeInstance.weight(modifier, 1.0f)
            val topStart = Alignment.TopStart
            val dismissPolicy = BoxKt.boxMeasurePolicy(topStart, false)
            val dismissKeyHash = composerImpl.compoundKeyHash.hashCode()
            val dismissLocalMap = composerImpl.currentCompositionLocalMap()
            val dismissMaterialized = ComposedModifier.materialize(composerImpl, dismissModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set(composerImpl, dismissPolicy, setMeasurePolicy)
            Updater.set(composerImpl, dismissLocalMap, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != dismissKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(dismissKeyHash, composerImpl, dismissKeyHash, setCompositeKeyHash)
            }
            Updater.set(composerImpl, dismissMaterialized, setModifier)
            // buttons must be a ButtonComponents when permissionActions runs.
            val dismissButtons = this.buttons as ButtonComponents
            val dismiss = StringsProvider.get().dismiss
            val size = Size.LG
            // The click action is remembered and recreated only when this instance changed or
            // nothing has been remembered yet. Otherwise the button would get a new Action on
            // every recomposition.
            val dismissChanged = composerImpl.changed(this)
            var onDismiss = composerImpl.rememberedValue()
            val empty = ComposerCompanion.Empty
            if (dismissChanged || onDismiss === empty) {
                onDismiss = DialogClickLambda(this, 0)
                composerImpl.updateRememberedValue(onDismiss)
            }
            dismissButtons.plainButton(dismiss, size, null, 0L, 0.0f, 0L, 0L, null, false, 0, onDismiss as Action, composerImpl, 48, 2044)
            composerImpl.end(true)
            val pricingModifier = RowScopeInstance.weight(modifier, 1.0f)
            val pricingPolicy = BoxKt.boxMeasurePolicy(topStart, false)
            val pricingKeyHash = composerImpl.compoundKeyHash.hashCode()
            val pricingLocalMap = composerImpl.currentCompositionLocalMap()
            val pricingMaterialized = ComposedModifier.materialize(composerImpl, pricingModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set(composerImpl, pricingPolicy, setMeasurePolicy)
            Updater.set(composerImpl, pricingLocalMap, setLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != pricingKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(pricingKeyHash, composerImpl, pricingKeyHash, setCompositeKeyHash)
            }
            Updater.set(composerImpl, pricingMaterialized, setModifier)
            val pricingButtons = this.buttons as ButtonComponents
            val checkPricing = StringsProvider.get().checkPricing
            val gradientColors = arrayOfNulls<Color>(2)
            val proGradientTop_0d7_KjU = ColorsProvider.get().proGradientTop_0d7_KjU
            gradientColors[0] = Color(proGradientTop_0d7_KjU)
            val proGradientBottom_0d7_KjU = ColorsProvider.get().proGradientBottom_0d7_KjU
            gradientColors[1] = Color(proGradientBottom_0d7_KjU)
            // A vertical gradient runs from proGradientTop at the top to proGradientBottom at the
            // bottom.
            val brush = Gradients.verticalGradient(Lists.listOf(gradientColors))
            val staticWhitePrimary_0d7_KjU = ColorsProvider.get().staticWhitePrimary_0d7_KjU
            val pricingChanged = composerImpl.changed(this)
            var onCheckPricing = composerImpl.rememberedValue()
            if (pricingChanged || onCheckPricing === empty) {
                onCheckPricing = DialogClickLambda(this, 1)
                composerImpl.updateRememberedValue(onCheckPricing)
            }
            pricingButtons.gradientButton(checkPricing, size, null, 0L, brush, 0.0f, 0L, staticWhitePrimary_0d7_KjU, null, false, 0, onCheckPricing as Action,
                    composerImpl, 48, 0, 3804)
            // This closes the pricing Box.
            composerImpl.end(true)
            // This closes the row. The order of these two ends has to mirror the order in which
            // the nodes were started.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = DialogRestartLambda(this, changed, 3)
        }
    }

    fun aiMagicBadge(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1059872975)
        val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val widthScale = ScreenScale.widthScale
            val heightScale = ScreenScale.heightScale
            // The smaller of the two screen scales is used for every dimension, so the badge keeps
            // its 45:24 proportions. With widthScale 1.2 and heightScale 0.9 it is 40.5 by 21.6,
            // with a corner radius of 46.8.
            val badgeWidth = Math.min(widthScale, heightScale).toFloat() * 45
            val sizeModifier = SizeKt.height(SizeKt.width(ModifierCompanion.INSTANCE, badgeWidth),
                    Math.min(widthScale, heightScale).toFloat() * 24)
            val white = ColorKt.color(4294967295L)
            val scale = Math.min(widthScale, heightScale).toFloat()
            // The unscaled radius of 52 is more than half the badge height of 24.
            val cornerRadius = 52f
            val filledModifier = BackgroundKt.background(sizeModifier, white, Shapes.roundedCorner(scale * cornerRadius))
            val gradientColors = arrayOfNulls<Color>(2)
            val startColor = ColorKt.color(4279540476L)
            gradientColors[0] = Color(startColor)
            val endColor = ColorKt.color(4294580060L)
            gradientColors[1] = Color(endColor)
            // The gradient is layered over the solid fill using the same corner radius, so their
            // edges line up.
            val gradientModifier = BackgroundKt.background(filledModifier, Gradients.linearGradient(Lists.listOf(gradientColors)),
                    Shapes.roundedCorner(Math.min(widthScale, heightScale).toFloat() * cornerRadius), 4)
            // Icon and text are vertically centered with a scaled gap of 3 between them.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedByValue(Math.min(widthScale, heightScale).toFloat() * 3), Alignment.CenterVertically, composerImpl, 48)
            val compositeKeyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ComposedModifier.materialize(composerImpl, gradientModifier)
            val constructor = UiNodeSetters.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set(composerImpl, rowPolicy, UiNodeSetters.SetMeasurePolicy)
            Updater.set(composerImpl, localMap, UiNodeSetters.SetResolvedCompositionLocals)
            val setCompositeKeyHash = UiNodeSetters.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            Updater.set(composerImpl, materialized, UiNodeSetters.SetModifier)
            (primary as Widgets).icon("ic_ai_magic.xml", IconSize.XS, 0L, 0L, 0.0f, 0.0f, composerImpl, 54, 60)
            val widgets = this.secondary as Widgets
            val context = AppContext.get()
            // If no context is available, the text receives null.
            widgets.text(context?.getString(2131951671), TextSizes.badgeText, Palette.get().badgeTextColor, 0, 0, null, 0L, null,
                    composerImpl, 48, 248)
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = BadgeRestartLambda(this, changed, 3)
        }
    }

    fun counterItem(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1197154128)
        val dirty = (if (composerImpl.changed(this)) 4 else 2) or changed
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val items = target as ListItems
            // The title may be null and is passed on unchanged.
            val title = extra as String?
            val count = ((secondary as SnapshotMutableStateImpl).value as Number).toInt().toString()
            val changedThis = composerImpl.changed(this)
            var onClick = composerImpl.rememberedValue()
            // The click action is remembered in the same way as the dialog buttons and rebuilt
            // only when this instance changes.
            if (changedThis || onClick === ComposerCompanion.Empty) {
                onClick = PickerClickLambda(this, 0)
                composerImpl.updateRememberedValue(onClick)
            }
            items.valueItem(title, count, onClick as Action, composerImpl, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = PickerRestartLambda(this, changed, 2)
        }
    }
}
