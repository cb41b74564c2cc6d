/*
 * Builds a screen's top bar from composable methods, and also holds the list bookkeeping and
 * shape-outline buffers used by the other two constructors; every field is typed Any and its role
 * depends on which constructor built the object. In the top-bar role, topBar writes its arguments
 * into fields and snapshot states, then emits topBarLayout, which calls topBarRow (back button,
 * title or model dropdown, crown button) and then bottomDivider. In the list role, insertSources,
 * removeRange and releasePeriod keep an ordered holder list, an id map, a period map and
 * per-holder ready-check tasks in step, and buildTimeline recomputes each holder's first window
 * index. In the outline role, paymentPending turns a rectangle and per-corner data into a Path,
 * reusing scratch matrices, points and paths on each call.
 */
package app.ui.mediapicker

import analytics.ItemRenderer
import analytics.ViewTreeHolder
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import billing.PremiumStatus
import borders.BorderModifiers
import brushes.GradientBrushes
import buttons.IconButtons
import callbacks.ClickAction
import callbacks.RecomposeAction
import callbacks.TopBarRecomposeAction
import clipping.ClipModifiers
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.OutputAudioProcessingInfoModel
import components.BasicComponents
import composables.ComposableLambdas
import dimens.Spacing
import drawing.MediaProvider
import events.ListenerEntry
import graphics.ColorValue
import graphics.GraphicsDefaults
import handlers.ActionHandler
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.IdentityHashMap
import layout.Arrangements
import layout.row.BoxFactory
import layout.row.ColumnFactory
import layout.RowFactory
import material.Dividers
import material.Menus
import menus.MenuContent
import modifier.Alignments
import modifier.EmptyModifier
import modifier.ModifierMaterializer
import modifiers.SizeRecorder
import node.UiNodeSetters
import playback.CallbackWrapper
import playback.DispatcherHolder
import playback.ListSnapshot
import playback.ListenerImpl
import playback.ReadyCheckTask
import playback.ViewModelHolder
import premium.CrownClickAction
import runtime.ComposeUpdater
import runtime.Composer
import runtime.ComposerDefaults
import runtime.ComposerImpl
import runtime.MutableState
import runtime.SnapshotState
import selection.SelectionHandler
import shapes.RoundedShapes
import shared.AppPrefs
import shared.CornerTreatment
import source.HandlerListener
import source.MaskingPeriod
import source.Period
import source.PlayOrder
import support.KeyHashHelper
import support.ListRenderer
import theme.AppTheme
import timeline.ContainerProvider
import transfer.TransferListener
import typography.TextStyles
import visibility.VisibilityModifiers
import widgets.ArgRecomposeAction
import widgets.ClickWrapper
import widgets.ComponentHolder

/**
 * One instance serves one role: variant 1 is the top bar, any other variant is the outline
 * builder, and the four-argument constructor is the media source list; methods of one role cast
 * the fields to that role's types and throw ClassCastException if called on another.
 */
class ReleaseHolder {

    /**
     * Top bar: ComponentHolder with an ActionHandler delegate. Outline: four CornerRadius slots,
     * one per corner. List: the ItemRenderer handed to each source's prepare call.
     */
    val corners: Any
    /**
     * Top bar: IconButtons drawing the back and crown icons. Outline: four per-corner matrices
     * that translate to a rectangle corner and rotate. List: the ordered ArrayList of
     * ViewModelHolder whose order defines window numbering.
     */
    val matrices: Any
    /**
     * Top bar: BasicComponents used for all text. Outline: four edge matrices, each placed at the
     * end point of its corner. List: IdentityHashMap from Period to its owning holder, so keys
     * match by identity rather than equals.
     */
    val helperBoxes: Any
    /**
     * Top bar: BasicComponents drawing the dropdown arrow icon. Outline: scratch PointF for the
     * current rectangle corner. List: HashMap from holder id to holder.
     */
    val cornerPoint: Any
    /**
     * Top bar: the model list set by topBar; titleContent shows the dropdown when it is non-null.
     * Outline: Path collecting edges that overlap a corner. List: the DispatcherHolder passed in.
     */
    var outlinePath: Any? = null
    /**
     * Top bar: snapshot state with the selected OutputAudioProcessingInfoModel, null until set.
     * Outline: Path holding the bare rectangle, used as the difference operand. List: HashMap from
     * holder to the ReadyCheckTask made by prepareSource.
     */
    val clipPath: Any
    /**
     * Top bar: the file name shown by titleContent. Outline: a scratch CornerRadius reused for
     * every edge. List: the ListRenderer passed in.
     */
    var detailsText: Any? = null
    /**
     * Top bar: the SelectionHandler from topBar. Outline: two-float scratch point for mapPoints.
     * List: the PlayOrder, replaced by insertSources and read by buildTimeline.
     */
    var tempPoints: Any? = null
    /**
     * Top bar: Boolean state read as the dropdown's expanded flag, false at start. Outline: second
     * two-float scratch point. List: passed to prepare as TransferListener and left null by the
     * four-argument constructor.
     */
    var tempPoints2: Any? = null
    /**
     * Top bar: Boolean state gating the crown button, true at start. Outline: scratch Path for the
     * current edge. List: HashSet of holders that insertSources adds and
     * resetMarginRelatedPlaceholders prunes.
     */
    val itemSet: Any
    /**
     * Top bar: Boolean state gating the back button, true at start. Outline: scratch Path rebuilt
     * by checkForClip. List: the ViewTreeHolder passed in.
     */
    val clipPathWithOutlines: Any
    /**
     * Top bar: bottomDivider draws only while true. Outline: enables the corner-overlap check in
     * paymentPending. List: insertSources and removeRange prepare or release sources only while
     * true; the four-argument constructor leaves it false.
     */
    var canDraw: Boolean = false

    // Variant 1 holds the top bar state; any other variant holds the buffers for building a shape outline
    constructor(variant: Int) {
        // Only the value 1 selects the top-bar layout; 0, 2 or any other number builds the outline
        // buffers.
        when (variant) {
            1 -> {
                val holder = ComponentHolder(23, false)
                holder.delegate = ActionHandler(0)
                this.corners = holder
                matrices = IconButtons(12)
                helperBoxes = BasicComponents(19)
                cornerPoint = BasicComponents(18)
                // Read back through a SnapshotState cast, so writes in topBar and
                // saveModelSelection reach composables that read it; it starts as null, so the
                // selector title starts as null.
                clipPath = androidx.compose.runtime.d_2.k(null)
                val visible = true
                itemSet = androidx.compose.runtime.d_2.k(visible)
                clipPathWithOutlines = androidx.compose.runtime.d_2.k(visible)
                canDraw = true
                // Read as the dropdown's expanded flag, so the menu starts closed.
                tempPoints2 = androidx.compose.runtime.d_2.k(false)
            }
            else -> {
                // Each array has exactly four slots, indexed 0 top-right, 1 bottom-right, 2
                // bottom-left, 3 top-left, as paymentPending assigns them.
                this.corners = arrayOfNulls<CornerRadius>(4)
                matrices = arrayOfNulls<Matrix>(4)
                helperBoxes = arrayOfNulls<Matrix>(4)
                cornerPoint = PointF()
                outlinePath = Path()
                clipPath = Path()
                detailsText = CornerRadius()
                tempPoints = FloatArray(2)
                tempPoints2 = FloatArray(2)
                itemSet = Path()
                clipPathWithOutlines = Path()
                canDraw = true
                // Fills every slot up front so paymentPending and checkForClip can cast to
                // non-null arrays and use each slot without checks.
                for (i_ in 0 until 4) {
                    (this.corners as Array<CornerRadius?>)[i_] = CornerRadius()
                    (matrices as Array<Matrix?>)[i_] = Matrix()
                    (helperBoxes as Array<Matrix?>)[i_] = Matrix()
                }
            }
        }
    }

    /**
     * Sets up the list role; canDraw, tempPoints2 and the outline-only fields keep their defaults,
     * and tempPoints starts as an empty PlayOrder so buildTimeline has one before any insert.
     */
    constructor(
        listViewModel: DispatcherHolder,
        viewTreeHolder: ViewTreeHolder,
        listRenderer: ListRenderer,
        itemRenderer: ItemRenderer
    ) {
        this.corners = itemRenderer
        outlinePath = listViewModel
        tempPoints = PlayOrder()
        // IdentityHashMap keys each Period by reference, so two periods that compare equal still
        // map to their own holders.
        helperBoxes = IdentityHashMap<Any?, Any?>()
        cornerPoint = HashMap<Any?, Any?>()
        matrices = ArrayList<Any?>()
        clipPathWithOutlines = viewTreeHolder
        detailsText = listRenderer
        // Filled by prepareSource, emptied per holder by resetAllPlaceholdersStyle.
        clipPath = HashMap<Any?, Any?>()
        itemSet = HashSet<Any?>()
    }

    /**
     * Draws the back arrow inside a box that is shown only while the clipPathWithOutlines state is
     * true; the click action is remembered and rebuilt only when this instance changes.
     */
    fun backButton(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(405697755)
        val dirty: Int
        // Bits 1-2 of changed are zero when the caller gives no answer about this receiver, so it
        // is compared here: 4 means changed, 2 means the same; otherwise the caller's bits are
        // used as given.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // The body runs unless bits 0-1 of dirty are exactly 2, the case where the receiver is
        // reported unchanged and bit 0 is clear; skipping jumps to the end of the group.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val visibility = VisibilityModifiers.visibleIf((clipPathWithOutlines as SnapshotState).value as Boolean)
            val boxPolicy = BoxFactory.boxMeasurePolicy(Alignments.topStart, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composerImpl, visibility)
            val factory = UiNodeSetters.nodeFactory
            // Each emitted layout node follows the same order: start a reusable node, create it on
            // first insertion or reuse the existing one, then set measure policy, composition
            // locals, key hash and modifier before the children.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, boxPolicy, UiNodeSetters.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, UiNodeSetters.setCompositionLocals)
            val keyHashSetter = UiNodeSetters.setCompositeKeyHash
            // The key hash is written on insertion, or when the value in the next remembered slot
            // differs from the current compound key hash.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                KeyHashHelper.applyKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
            }
            ComposeUpdater.set(composerImpl, materialized, UiNodeSetters.setModifier)
            val iconButtons = matrices as IconButtons
            val size = Size.LG
            val iconColor = AppTheme.colors().getNeutralPrimary_0d7_KjU()
            val changedSelf = composerImpl.changedInstance(this)
            // rememberedValue reads slots by position, so the order of remember calls here must
            // match on every composition; ComposerDefaults.empty marks a slot that was never
            // filled.
            var onBack = composerImpl.rememberedValue()
            if (changedSelf || onBack === ComposerDefaults.empty) {
                onBack = ClickAction(this, 2)
                composerImpl.updateRememberedValue(onBack)
            }
            iconButtons.iconButton(
                "ic_back_arrow.png", size, 0L, 0.0f, 0L, 0.0f, 0.0f, iconColor, null,
                onBack as Function0<Unit>, composerImpl, 54, 380
            )
            // Closes the node opened by startReusableNode; a missing end would leave the
            // composer's groups unbalanced.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // The scope stores a RecomposeAction with this receiver, the original changed value
            // and this method's number, 7; each method here uses its own number.
            scope.updateBlock = RecomposeAction(this, changed, 7)
        }
    }

    /**
     * Draws a full-width horizontal divider whose background is the theme's septenary neutral
     * color and whose height comes from Spacing.strokeWidth.
     */
    fun bottomDivider(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-980652449)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // When canDraw is false the restart group is still ended and its update block set,
            // using number 4 instead of 5, before returning without drawing.
            if (!canDraw) {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = RecomposeAction(this, changed, 4)
                    return
                }
                return
            }
            Dividers.horizontalDivider(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.f(
                        androidx.compose.foundation.layout.c_2.e(EmptyModifier.instance, 1.0f),
                        Spacing.strokeWidth
                    ),
                    AppTheme.colors().getNeutralSeptenary_0d7_KjU(),
                    GraphicsDefaults.rectangle
                ),
                0.0f, 0L, composerImpl, 0, 6
            )
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope == null) {
            return
        }
        scope.updateBlock = RecomposeAction(this, changed, 5)
    }

    /**
     * Draws the model selector chip: a row with the selected model's title and a dropdown icon,
     * clipped to rounded corners, filled with the tertiary background and outlined by a two-color
     * gradient border.
     */
    fun modelSelectorButton(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1926082989)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // The click action is rebuilt only when this instance changes or the slot is empty;
            // ClickAction gets number 1, backButton uses 2 and the dropdown's dismiss uses 0.
            val changedSelf = composerImpl.changedInstance(this)
            var onClick = composerImpl.rememberedValue()
            if (changedSelf || onClick === ComposerDefaults.empty) {
                onClick = ClickAction(this, 1)
                composerImpl.updateRememberedValue(onClick)
            }
            val onClickButton = onClick as Function0<Unit>
            val cornerRadius = Spacing.buttonCornerRadius
            val clipShape = RoundedShapes.rounded(cornerRadius)
            val background = androidx.compose.foundation.a_2.b(
                ClipModifiers.clip(EmptyModifier.instance, clipShape),
                AppTheme.colors().getBgElevationTertiary_0d7_KjU(), GraphicsDefaults.rectangle
            )
            // The gradient has exactly two stops, first to second, and the same rounded shape is
            // used for the clip and the border so their outlines match.
            val gradientColors = arrayOfNulls<ColorValue>(2)
            val startColor = GraphicsDefaults.color(4292241151L)
            gradientColors[0] = ColorValue(startColor)
            val endColor = GraphicsDefaults.color(4284906239L)
            gradientColors[1] = ColorValue(endColor)
            val brush = GradientBrushes.fromColors(AppPrefs.asList(gradientColors))
            val bordered = BorderModifiers.border(background, Spacing.strokeWidth, brush, RoundedShapes.rounded(cornerRadius))
            val clickHandler = ClickWrapper(13, onClickButton)
            var title: String? = null
            val padded = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.f(bordered, false, null, clickHandler, 15),
                Spacing.buttonHorizontalPadding, Spacing.buttonVerticalPadding
            )
            // Children are spaced 8 apart and top-aligned.
            val rowPolicy = RowFactory.rowMeasurePolicy(Arrangements.spacedBy(8), Alignments.top, composerImpl, 6)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composerImpl, padded)
            val factory = UiNodeSetters.nodeFactory
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, rowPolicy, UiNodeSetters.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, UiNodeSetters.setCompositionLocals)
            val keyHashSetter = UiNodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                KeyHashHelper.applyKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
            }
            ComposeUpdater.set(composerImpl, materialized, UiNodeSetters.setModifier)
            val textRenderer = helperBoxes as BasicComponents
            // The title stays null when no model is selected or the model has no mlInfoModel, and
            // the text component receives that null.
            val value = (clipPath as SnapshotState).value as OutputAudioProcessingInfoModel?
            if (value != null) {
                val mlInfoModel = value.mlInfoModel
                if (mlInfoModel != null) {
                    title = mlInfoModel.title
                }
            }
            // The title uses the primary neutral color with the text component's other defaults;
            // the arrow uses IconSize.SM with the same color.
            textRenderer.text(title, null, AppTheme.colors().getNeutralPrimary_0d7_KjU(), 0, 0, null, 0L, composerImpl, 0, 122)
            (cornerPoint as BasicComponents).icon(
                "ic_dropdown.png", IconSize.SM, AppTheme.colors().getNeutralPrimary_0d7_KjU(), 0L, 0.0f, 0.0f,
                composerImpl, 54, 56
            )
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = RecomposeAction(this, changed, 1)
        }
    }

    /**
     * Shows a model's title in heading style above its short description in caption style, in a
     * column; a missing info model or field shows an empty string.
     */
    fun modelInfo(model: OutputAudioProcessingInfoModel, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1157855316)
        // Here changed is ORed in as given: model's slot is bits 1-2 (4 changed, 2 same) and the
        // receiver's slot is bits 4-5 (32 changed, 16 same).
        val dirty = (if (composerImpl.changedInstance(model)) 4 else 2) or changed or
            (if (composerImpl.changedInstance(this)) 32 else 16)
        // Mask 0x13 keeps bits 0, 1 and 4; the body is skipped only when that equals 18, both
        // parameters reported the same and bit 0 clear.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            val columnPolicy = ColumnFactory.columnMeasurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composerImpl, EmptyModifier.instance)
            val factory = UiNodeSetters.nodeFactory
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, columnPolicy, UiNodeSetters.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, UiNodeSetters.setCompositionLocals)
            val keyHashSetter = UiNodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                KeyHashHelper.applyKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
            }
            ComposeUpdater.set(composerImpl, materialized, UiNodeSetters.setModifier)
            val titleRenderer = helperBoxes as BasicComponents
            // The property is read here as MLInfoModel, while modelSelectorButton reads
            // mlInfoModel; both fall back to "" when absent.
            val title = model.MLInfoModel?.title ?: ""
            titleRenderer.text(title, TextStyles.headingStyle, AppTheme.colors().getNeutralPrimary_0d7_KjU(), 0, 0, null, 0L, composerImpl, 48, 120)
            val descriptionRenderer = helperBoxes as BasicComponents
            val shortDescription = model.MLInfoModel?.shortDescription ?: ""
            descriptionRenderer.text(shortDescription, TextStyles.captionStyle, 0L, 0, 0, null, 0L, composerImpl, 48, 124)
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // Unlike the other methods, the update block also carries model so a rerun gets the
            // same argument.
            scope.updateBlock = ArgRecomposeAction(this, changed, 8, model)
        }
    }

    /**
     * Places the selector chip and a dropdown menu in a box; the menu opens from the tempPoints2
     * state, its size is recorded into a remembered state, and its content comes from MenuContent.
     */
    fun modelDropdown(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1185886289)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // This slot has no key, so the state created here (initial value 0) is kept for as
            // long as this call site stays in the composition.
            var stored = composerImpl.rememberedValue()
            val empty = ComposerDefaults.empty
            if (stored === empty) {
                stored = androidx.compose.runtime.d_2.k(0)
                composerImpl.updateRememberedValue(stored)
            }
            val menuSize = stored as MutableState
            val center = Alignments.center
            val root = EmptyModifier.instance
            val wrapped = androidx.compose.foundation.layout.c_2.r(root, center, 2)
            val boxPolicy = BoxFactory.boxMeasurePolicy(Alignments.topStart, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composerImpl, wrapped)
            val factory = UiNodeSetters.nodeFactory
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, boxPolicy, UiNodeSetters.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, UiNodeSetters.setCompositionLocals)
            val keyHashSetter = UiNodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                KeyHashHelper.applyKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
            }
            ComposeUpdater.set(composerImpl, materialized, UiNodeSetters.setModifier)
            // dirty and 0xe passes the receiver's slot bits 1-3 to the child unchanged, so a
            // known-unchanged receiver lets the child skip as well.
            modelSelectorButton(composerImpl, dirty and 0xe)
            val menuBackground = androidx.compose.foundation.a_2.b(root, AppTheme.colors().getBgElevationTertiary_0d7_KjU(), GraphicsDefaults.rectangle)
            var sizeCallback = composerImpl.rememberedValue()
            if (sizeCallback === empty) {
                // SizeRecorder holds the remembered state and is given to the menu's modifier as a
                // one-argument callback; it is created once per call site, not per composition.
                sizeCallback = SizeRecorder(menuSize, 1)
                composerImpl.updateRememberedValue(sizeCallback)
            }
            val menuModifier = androidx.compose.ui.layout.a_2.d(menuBackground, sizeCallback as Function1<Any?, Unit>)
            val offsetX = Spacing.dropdownOffsetX
            val offsetY = Spacing.buttonVerticalPadding
            // Packed offset: x in the high 32 bits, y in the low 32 bits
            val packedX = offsetX.toRawBits().toLong()
            // Masking y's bits to 32 stops a negative y's sign extension from overwriting x.
            // Example: x = 1.0f (raw 0x3F800000) and y = 0.0f pack to 0x3F80000000000000.
            val offset = (offsetY.toRawBits().toLong() and 0xffffffffL) or (packedX shl 32)
            // The menu is open only while this Boolean state is true.
            val expanded = (tempPoints2 as SnapshotState).value as Boolean
            val changedSelf = composerImpl.changedInstance(this)
            var onDismiss = composerImpl.rememberedValue()
            if (changedSelf || onDismiss === empty) {
                onDismiss = ClickAction(this, 0)
                composerImpl.updateRememberedValue(onDismiss)
            }
            // The menu content lambda is remembered under a fixed key with MenuContent(this, 1);
            // 3072 and 2032 are changed and default flags for dropdownMenu's parameters.
            Menus.dropdownMenu(
                expanded, onDismiss as Function0<Unit>, menuModifier, offset, null, null, null, 0L, 0.0f, 0.0f, null,
                ComposableLambdas.remember(-1684469700, MenuContent(this, 1), composerImpl), composerImpl, 3072, 2032
            )
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = RecomposeAction(this, changed, 0)
        }
    }

    /**
     * Draws the crown icon button inside a box that is visible only when the itemSet state is true
     * and showCrown holds.
     */
    fun premiumButton(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1601117046)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val showCrown: Boolean
            // With no CornerTreatment.sharedInstance the crown is always offered; otherwise it is
            // offered only when PremiumStatus reports the user is not premium.
            if (CornerTreatment.sharedInstance != null) {
                showCrown = !PremiumStatus.isPremium()
            } else {
                showCrown = true
            }
            val visibility = VisibilityModifiers.visibleIf(((itemSet as SnapshotState).value as Boolean) && showCrown)
            val boxPolicy = BoxFactory.boxMeasurePolicy(Alignments.topStart, false)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composerImpl, visibility)
            val factory = UiNodeSetters.nodeFactory
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, boxPolicy, UiNodeSetters.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, UiNodeSetters.setCompositionLocals)
            val keyHashSetter = UiNodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                KeyHashHelper.applyKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
            }
            ComposeUpdater.set(composerImpl, materialized, UiNodeSetters.setModifier)
            val iconButtons = matrices as IconButtons
            val size = Size.LG
            // The click action captures showCrown, so it is rebuilt when showCrown or this
            // instance changes, otherwise it would keep a stale value.
            val changedInputs = composerImpl.changed(showCrown) or composerImpl.changedInstance(this)
            var onClick = composerImpl.rememberedValue()
            if (changedInputs || onClick === ComposerDefaults.empty) {
                onClick = CrownClickAction(showCrown, this, 1)
                composerImpl.updateRememberedValue(onClick)
            }
            iconButtons.iconButton(
                "ic_crown.png", size, 0L, 0.0f, 0L, 0.0f, 0.0f, 0L, null,
                onClick as Function0<Unit>, composerImpl, 54, 508
            )
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = RecomposeAction(this, changed, 8)
        }
    }

    /**
     * Lays out the whole bar as a column on the primary elevation background with horizontal
     * screen padding, holding the row of controls and then the divider.
     */
    fun topBarLayout(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1689951332)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val backgroundColor = AppTheme.colors().getBgElevationPrimary_0d7_KjU()
            val rectangle = GraphicsDefaults.rectangle
            // Padding is horizontal only; the 0.0f vertical value and the trailing 2 are passed as
            // is.
            val padded = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.a_2.b(EmptyModifier.instance, backgroundColor, rectangle),
                Spacing.screenHorizontalPadding, 0.0f, 2
            )
            val columnPolicy = ColumnFactory.columnMeasurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composerImpl, padded)
            val factory = UiNodeSetters.nodeFactory
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, columnPolicy, UiNodeSetters.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, UiNodeSetters.setCompositionLocals)
            val keyHashSetter = UiNodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                KeyHashHelper.applyKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
            }
            ComposeUpdater.set(composerImpl, materialized, UiNodeSetters.setModifier)
            val childChanged = dirty and 0xe
            // The row is emitted before the divider, so the divider sits below it; both get the
            // receiver's slot bits.
            topBarRow(composerImpl, childChanged)
            bottomDivider(composerImpl, childChanged)
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = RecomposeAction(this, changed, 2)
        }
    }

    /**
     * Entry point: resolves defaults, copies every argument into the fields and states the other
     * methods read, saves the selected model, then emits topBarLayout. Only fileName, showBack,
     * model and models have default bits, 0x1, 0x4, 0x10 and 0x20; showPremium and showDivider are
     * always taken as passed.
     */
    fun topBar(
        fileName: String?, showPremium: Boolean, showBack: Boolean, showDivider: Boolean,
        model: OutputAudioProcessingInfoModel?, models: ArrayList<*>?,
        selectionHandler: SelectionHandler?, composer: Composer, changed: Int, defaults: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1602753575)
        // A set default bit marks the parameter as static in dirty without comparing, and the real
        // default is applied only inside the execute branch. Example: defaults = 0x35 gives
        // fileName null, showBack true, model null and models null.
        val fileNameDefault = defaults and 1
        var dirty: Int
        var currentFileName: String?
        if (fileNameDefault != 0) {
            dirty = changed or 6
            currentFileName = fileName
        } else {
            currentFileName = fileName
            dirty = (if (composerImpl.changed(fileName)) 4 else 2) or changed
        }
        // Each parameter has a three-bit slot: showPremium uses 32 for changed and 16 for same,
        // showBack 256/128, model 16384/8192, models 131072/65536, selectionHandler 1048576/524288
        // and the receiver 8388608/4194304.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.changed(showPremium)) 32 else 16)
        }
        val showBackDefault = defaults and 4
        if (showBackDefault != 0) {
            dirty = dirty or 0x180
        } else if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.changed(showBack)) 256 else 128)
        }
        // The showDivider slot is forced to 0xc00, both flag bits, without comparing the argument.
        val dirtyWithDivider = dirty or 0xc00
        val modelDefault = defaults and 0x10
        val modelDirty: Int
        var currentModel: OutputAudioProcessingInfoModel?
        if (modelDefault != 0) {
            // 0x6c00 covers both the forced showDivider bits and both of model's bits.
            modelDirty = dirty or 0x6c00
            currentModel = model
        } else {
            currentModel = model
            modelDirty = dirtyWithDivider or (if (composerImpl.changedInstance(model)) 16384 else 8192)
        }
        val modelsDefault = defaults and 0x20
        val modelsDirty: Int
        var currentModels: ArrayList<*>?
        if (modelsDefault != 0) {
            modelsDirty = modelDirty or 0x30000
            currentModels = models
        } else {
            currentModels = models
            modelsDirty = modelDirty or (if (composerImpl.changedInstance(models)) 131072 else 65536)
        }
        // selectionHandler is compared with changed and the receiver with changedInstance.
        val allDirty = modelsDirty or (if (composerImpl.changed(selectionHandler)) 1048576 else 524288) or
            (if (composerImpl.changedInstance(this)) 8388608 else 4194304)
        var showBackValue = showBack
        var showDividerValue = showDivider
        // Mask 0x492493 keeps bit 0 and the lower flag bit of each of the eight slots; the body is
        // skipped only when the result is 0x492492, that is bit 0 clear and every slot reporting
        // the same.
        if (composerImpl.shouldExecute(allDirty and 1, (0x492493 and allDirty) != 4793490)) {
            if (fileNameDefault != 0) {
                currentFileName = null
            }
            if (showBackDefault != 0) {
                showBackValue = true
            }
            if (modelDefault != 0) {
                currentModel = null
            }
            if (modelsDefault != 0) {
                currentModels = null
            }
            // These writes happen during composition, before the children run, so topBarLayout and
            // the methods below read the new file name, model, visibility flags, model list and
            // handler.
            detailsText = currentFileName
            (clipPath as SnapshotState).value = currentModel
            (itemSet as SnapshotState).value = showPremium
            (clipPathWithOutlines as SnapshotState).value = showBackValue
            canDraw = true
            outlinePath = currentModels
            this.tempPoints = selectionHandler
            // Runs after the state write above; with a null model it leaves the null state and the
            // stored preferences as they are.
            saveModelSelection(currentModel)
            // Shifting right by 21 moves the receiver's slot (bits 22-23) into bits 1-2: 8388608
            // becomes 4 (changed) and 4194304 becomes 2 (same).
            topBarLayout(composerImpl, allDirty shr 21 and 0xe)
            showDividerValue = true
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // The update block gets the resolved values, showBack true when defaulted and a null
            // file name or model, along with the original changed and defaults.
            scope.updateBlock = TopBarRecomposeAction(
                this, currentFileName, showPremium, showBackValue, showDividerValue,
                currentModel, currentModels, selectionHandler, changed, defaults
            )
        }
    }

    /**
     * Spreads the back button, the title area and the crown button across the full width with
     * space between them, vertically centered.
     */
    fun topBarRow(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(1734880595)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val fullWidth = androidx.compose.foundation.layout.c_2.e(EmptyModifier.instance, 1.0f)
            val rowPolicy = RowFactory.rowMeasurePolicy(Arrangements.spaceBetween, Alignments.centerVertically, composerImpl, 54)
            val keyHash = composerImpl.compoundKeyHash.hashCode()
            val localMap = composerImpl.currentCompositionLocalMap()
            val materialized = ModifierMaterializer.materialize(composerImpl, fullWidth)
            val factory = UiNodeSetters.nodeFactory
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposeUpdater.set(composerImpl, rowPolicy, UiNodeSetters.setMeasurePolicy)
            ComposeUpdater.set(composerImpl, localMap, UiNodeSetters.setCompositionLocals)
            val keyHashSetter = UiNodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                KeyHashHelper.applyKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
            }
            ComposeUpdater.set(composerImpl, materialized, UiNodeSetters.setModifier)
            // Children are emitted left to right in this order, and each gets the receiver's slot
            // bits.
            val childChanged = dirty and 0xe
            backButton(composerImpl, childChanged)
            titleContent(composerImpl, childChanged)
            premiumButton(composerImpl, childChanged)
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = RecomposeAction(this, changed, 3)
        }
    }

    /**
     * Shows the model dropdown when a model list is set, otherwise the file name as a title; the
     * two branches use different replace-group keys so switching between them replaces the content
     * instead of reusing it.
     */
    fun titleContent(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-827133474)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // Any non-null list, even an empty one, selects the dropdown.
            if ((outlinePath as ArrayList<*>?) != null) {
                composerImpl.startReplaceGroup(-905856136)
                modelDropdown(composerImpl, dirty and 0xe)
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-905804428)
                val textRenderer = helperBoxes as BasicComponents
                var name = detailsText as String?
                // Long names are cut to 25 characters plus "...", keeping the extension where it fits
                if (name != null && name.length != 0 && name.length > 28) {
                    // Names of 28 characters or fewer are shown whole; every shortened result is
                    // 28 characters long, except when the extension alone is 25 characters or
                    // more.
                    val dotIndex = name.lastIndexOf('.')
                    if (dotIndex == -1) {
                        val head = name.substring(0, 25)
                        name = head + "..."
                    } else {
                        val baseName = name.substring(0, dotIndex)
                        val extension = name.substring(dotIndex)
                        // Example: "a_very_long_recording_name_here.mp3" (35 characters) has
                        // extension ".mp3", keep = 21, and becomes "a_very_long_recording....mp3".
                        // Since the name exceeds 28, the base name is always longer than keep, so
                        // substring stays in range.
                        val keep = 25 - extension.length
                        // A dot at index 0 makes the whole name the extension, which is longer
                        // than 25, so the result is "..." followed by the full name.
                        if (keep <= 0) {
                            name = "..." + extension
                        } else {
                            val head = baseName.substring(0, keep)
                            name = head + "..." + extension
                        }
                    }
                }
                // A null name is passed through to the text component as null.
                textRenderer.text(name, TextStyles.titleStyle, 0L, 0, 0, null, 0L, composerImpl, 48, 124)
                composerImpl.end(false)
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = RecomposeAction(this, changed, 6)
        }
    }

    /**
     * Inserts holders at index and shifts window numbering, registers each by id, and when canDraw
     * is set prepares its source; it returns the rebuilt timeline. index must be between 0 and the
     * list size, or add throws.
     */
    fun insertSources(index: Int, holders: ArrayList<*>, shuffleOrder: PlayOrder): ContainerProvider {
        val holderList = matrices as ArrayList<ViewModelHolder>
        // An empty holders list keeps the current PlayOrder and only rebuilds the timeline.
        if (!holders.isEmpty()) {
            this.tempPoints = shuffleOrder
            // position runs from index to index + holders.size - 1, taking holders[position -
            // index] each time, so insertion order matches the input order.
            for (position in index until holders.size + index) {
                val holder = holders[position - index] as ViewModelHolder
                if (position > 0) {
                    val previous = holderList[position - 1]
                    val maskedTimeline = previous.mediaSource.maskedTimeline
                    val previousFirst = previous.firstWindowIndex
                    // A new holder starts where the previous holder's windows end. Example: A at 0
                    // with 3 windows, inserting C at 1 gives C.firstWindowIndex 3.
                    holder.firstWindowIndex = maskedTimeline.timeline.windowCount() + previousFirst
                    holder.isRemoved = false
                    holder.imageView.clear()
                } else {
                    holder.firstWindowIndex = 0
                    holder.isRemoved = false
                    holder.imageView.clear()
                }
                val windowCount = holder.mediaSource.maskedTimeline.timeline.windowCount()
                // Each holder already at or after position moves up by the new holder's window
                // count; continuing the example, B at 3 becomes 7 when C has 4 windows.
                for (later in position until holderList.size) {
                    holderList[later].firstWindowIndex += windowCount
                }
                // Added only after the shift loop, so the new holder itself is not shifted.
                holderList.add(position, holder)
                (cornerPoint as HashMap<Any?, Any?>).put(holder.id, holder)
                // With canDraw false the holder is listed and registered but its source is not
                // prepared and no task is created.
                if (canDraw) {
                    prepareSource(holder)
                    // When the period map is empty the holder joins itemSet; otherwise the
                    // observer of the task prepareSource just stored for it is removed.
                    if ((helperBoxes as IdentityHashMap<*, *>).isEmpty()) {
                        (itemSet as HashSet<Any?>).add(holder)
                    } else {
                        val pendingResult = (clipPath as HashMap<*, *>)[holder] as ReadyCheckTask?
                        if (pendingResult != null) {
                            pendingResult.viewModelScope.removeObserver(pendingResult.observerListener)
                        }
                    }
                }
            }
        }
        // buildTimeline renumbers every holder from 0 anyway, so the shifted indices above are
        // overwritten there.
        return buildTimeline()
    }

    /**
     * Builds the outline of rect with treated corners into path, one corner and one edge per side,
     * clockwise from top-right; each corner's size is fs[i] when fs is non-null, otherwise the
     * matching size member of m, and f2 is passed to each corner's applyCorner. When
     * adapterCreator is non-null, its target's shadow flags are cleared and copies of each
     * corner's and edge's shadow operations are stored.
     */
    fun paymentPending(
        m: MeasurePolicy, fs: FloatArray?, f2: Float,
        rect: RectF, adapterCreator: MediaProvider?, path: Path
    ) {
        val h2Matrices = helperBoxes as Array<Matrix>
        val randomOffset = tempPoints as FloatArray
        val doDownload = corners as Array<CornerRadius>
        val matrices = this.matrices as Array<Matrix>

        var radius: CornerSize
        var i1: Int
        var i2: Int

        // All outputs and shared buffers are rewound first, since the same Path objects are reused
        // on every call.
        path.rewind()
        val outline = outlinePath as Path
        outline.rewind()
        val clip = clipPath as Path
        clip.rewind()
        // The clip path is the plain rectangle, used below as the difference operand.
        clip.addRect(rect, Path.Direction.CW)
        i2 = 0
        while (i2 < 4) {
            val point = cornerPoint as PointF
            // Index order is 0 top-right, 1 bottom-right, 2 bottom-left, 3 top-left, matching the
            // corner points set below.
            radius = if (fs == null) {
                if (i2 == 1) m.bottomRightSize else if (i2 == 2) m.bottomLeftSize else if (i2 == 3) m.topLeftSize else m.topRightSize
            } else {
                FixedCornerSize(fs[i2])
            }
            val direction = if (i2 == 1) m.bottomRightCorner else if (i2 == 2) m.bottomLeftCorner else if (i2 == 3) m.topLeftCorner else m.topRightCorner
            direction.applyCorner(doDownload[i2], f2, radius.resolve(rect))
            i1 = i2 + 1
            // Rotation is (i+1) mod 4 times 90: 90 for top-right, 180 for bottom-right, 270 for
            // bottom-left and 0 for top-left, so one corner shape in local coordinates fits all
            // four corners.
            val rotation = (i1 % 4 * 90).toFloat()
            matrices[i2].reset()
            if (i2 == 1) {
                point.set(rect.right, rect.bottom)
            } else if (i2 == 2) {
                point.set(rect.left, rect.bottom)
            } else if (i2 == 3) {
                point.set(rect.left, rect.top)
            } else {
                point.set(rect.right, rect.top)
            }
            // Translate then preRotate: points are rotated in corner-local space first, then moved
            // to the rectangle corner.
            matrices[i2].setTranslate(point.x, point.y)
            matrices[i2].preRotate(rotation)
            val cornerEnd = doDownload[i2]
            randomOffset[0] = cornerEnd.endX
            randomOffset[1] = cornerEnd.endY
            // Maps the corner's local end point into rectangle coordinates, overwriting the
            // scratch array.
            matrices[i2].mapPoints(randomOffset)
            h2Matrices[i2].reset()
            // The edge matrix starts where this corner ends and shares its rotation, so each edge
            // is drawn in the same local frame as its corner.
            h2Matrices[i2].setTranslate(randomOffset[0], randomOffset[1])
            h2Matrices[i2].preRotate(rotation)
            i2 = i1
        }
        i1 = 0
        while (i1 < 4) {
            // Second pass, after all corner matrices exist, because each edge needs the next
            // corner's start point as well as its own corner.
            val cornerStart = doDownload[i1]
            randomOffset[0] = 0.0f
            randomOffset[1] = cornerStart.startY
            matrices[i1].mapPoints(randomOffset)
            // Corner 0 starts a new contour with moveTo; later corners join with lineTo so the
            // path stays one contour.
            if (i1 == 0) {
                path.moveTo(randomOffset[0], randomOffset[1])
            } else {
                path.lineTo(randomOffset[0], randomOffset[1])
            }
            // Appends the corner's geometry in rectangle coordinates after the move or line to its
            // start.
            doDownload[i1].applyToPath(matrices[i1], path)
            if (adapterCreator != null) {
                val matrices1 = doDownload[i1]
                val matrices2 = matrices[i1]
                val containerView = adapterCreator.target as ViewTreeNode
                val shadowFlags = containerView.shadowFlags
                shadowFlags.set(i1, false)
                val cornerOperations = containerView.cornerShadowOperations
                matrices1.addShadowIfNeeded(matrices1.endShadowAngle)
                // The matrix and the shadow operations are copied because this object's matrices
                // and corner data are rewritten on the next call.
                val matrixCopy = Matrix(matrices2)
                val operations = ArrayList(matrices1.shadowOperations)
                cornerOperations[i1] = GuideItem(operations, matrixCopy)
            }
            val guideProgress = itemSet as Path
            val listItem = detailsText as CornerRadius
            val drawStartTray = i1 + 1
            val pairTransition = drawStartTray % 4
            val currentCorner = doDownload[i1]
            randomOffset[0] = currentCorner.endX
            randomOffset[1] = currentCorner.endY
            matrices[i1].mapPoints(randomOffset)
            val drawListener = tempPoints2 as FloatArray
            val nextCorner = doDownload[pairTransition]
            drawListener[0] = 0.0f
            drawListener[1] = nextCorner.startY
            matrices[pairTransition].mapPoints(drawListener)
            // Edge length is the distance from this corner's end to the next corner's start, minus
            // 0.001 and never below 0. Example: ends 100 apart give 99.999; points 0.0005 apart
            // give 0.
            val f3 = Math.max(
                Math.hypot(
                    (randomOffset[0] - drawListener[0]).toDouble(),
                    (randomOffset[1] - drawListener[1]).toDouble()
                ).toFloat() - 0.001f,
                0.0f
            )
            val testMatrices = doDownload[i1]
            randomOffset[0] = testMatrices.endX
            randomOffset[1] = testMatrices.endY
            matrices[i1].mapPoints(randomOffset)
            if (i1 != 1 && i1 != 3) {
                Math.abs(rect.centerY() - randomOffset[1])
            } else {
                Math.abs(rect.centerX() - randomOffset[0])
            }
            // The shared edge buffer is reset and given one straight line of length f3 along its
            // local x axis.
            listItem.reset(0.0f, 270.0f, 0.0f)
            // The edge treatment for this side must be set
            val edgeTreatment = if (i1 == 1) m.bottomEdge else if (i1 == 2) m.leftEdge else if (i1 == 3) m.topEdge else m.rightEdge
            edgeTreatment!!
            listItem.lineTo(f3, 0.0f)
            guideProgress.reset()
            listItem.applyToPath(h2Matrices[i1], guideProgress)
            // With canDraw set, an edge that overlaps this corner or the next one goes into the
            // outline path as its own contour; otherwise it extends the main path.
            if (canDraw && (checkForClip(guideProgress, i1) || checkForClip(guideProgress, pairTransition))) {
                guideProgress.op(guideProgress, clip, Path.Op.DIFFERENCE)
                randomOffset[0] = 0.0f
                randomOffset[1] = listItem.startY
                h2Matrices[i1].mapPoints(randomOffset)
                // Starts a separate contour at the edge's mapped start so these edges stay apart
                // from the main contour.
                outline.moveTo(randomOffset[0], randomOffset[1])
                listItem.applyToPath(h2Matrices[i1], outline)
            } else {
                listItem.applyToPath(h2Matrices[i1], path)
            }
            if (adapterCreator != null) {
                val matrices3 = h2Matrices[i1]
                val containerView2 = adapterCreator.target as ViewTreeNode
                // Edge shadow flags use indices 4 to 7, after the corners' 0 to 3.
                containerView2.shadowFlags.set(i1 + 4, false)
                val edgeOperations = containerView2.edgeShadowOperations
                listItem.addShadowIfNeeded(listItem.endShadowAngle)
                val matrixCopy = Matrix(matrices3)
                val operations = ArrayList(listItem.shadowOperations)
                edgeOperations[i1] = GuideItem(operations, matrixCopy)
            }
            i1 = drawStartTray
        }
        // Both contours are closed, and the outline edges are merged into path only when there are
        // any.
        path.close()
        outline.close()
        if (!outline.isEmpty) {
            path.op(outline, Path.Op.UNION)
        }
    }

    /**
     * Recomputes every holder's first window index as the running total of the window counts
     * before it and returns a snapshot of the list with the current PlayOrder.
     */
    fun buildTimeline(): ContainerProvider {
        val itemContainer = matrices as ArrayList<ViewModelHolder>
        // An empty list returns the shared EMPTY provider and does not touch tempPoints.
        if (itemContainer.isEmpty()) {
            return ContainerProvider.EMPTY
        }
        var i1 = 0
        // Example: window counts 3, 2 and 4 give first indices 0, 3 and 5.
        for (i in 0 until itemContainer.size) {
            val payloadAdapter = itemContainer[i]
            payloadAdapter.firstWindowIndex = i1
            i1 += payloadAdapter.mediaSource.maskedTimeline.timeline.windowCount()
        }
        return ListSnapshot(itemContainer, tempPoints as PlayOrder)
    }

    /**
     * Drops from itemSet every holder whose imageView is empty, removing its task's observer first
     * when a task exists.
     */
    fun resetMarginRelatedPlaceholders() {
        val iterator = (itemSet as HashSet<*>).iterator()

        while (iterator.hasNext()) {
            val viewModelHolder = iterator.next() as ViewModelHolder
            if (viewModelHolder.imageView.isEmpty()) {
                val pendingResult = (clipPath as HashMap<*, *>)[viewModelHolder] as ReadyCheckTask?
                if (pendingResult != null) {
                    pendingResult.viewModelScope.removeObserver(pendingResult.observerListener)
                }
                // Removing through the iterator avoids ConcurrentModificationException during the
                // loop.
                iterator.remove()
            }
        }
    }

    /**
     * Fully releases a holder once it is marked removed and its imageView is empty: removes its
     * task, releases and unregisters the observers prepareSource attached, and drops it from
     * itemSet. It relies on prepareSource having stored a task for this holder, because the
     * removed value is cast to non-null.
     */
    fun resetAllPlaceholdersStyle(viewModelHolder: ViewModelHolder) {
        if (viewModelHolder.isRemoved && viewModelHolder.imageView.isEmpty()) {
            val task = (clipPath as HashMap<Any?, Any?>).remove(viewModelHolder) as ReadyCheckTask
            val callbackWrapper = task.callbackWrapper
            val viewModelScope = task.viewModelScope
            // Releases the ready-check listener before unregistering the event and DRM observers,
            // the reverse of prepareSource's registration.
            viewModelScope.release(task.observerListener)
            viewModelScope.unregisterObserver(callbackWrapper)
            viewModelScope.unregisterDrmObserver(callbackWrapper)
            (itemSet as HashSet<Any?>).remove(viewModelHolder)
        }
    }

    // True when the path still overlaps the corner at index i after intersecting with it
    fun checkForClip(path: Path, i: Int): Boolean {
        // The caller's path is overwritten by the intersection below, and clipPathWithOutlines is
        // rebuilt each call to hold corner i in rectangle coordinates.
        val path1 = clipPathWithOutlines as Path
        path1.reset()
        (corners as Array<CornerRadius>)[i].applyToPath((matrices as Array<Matrix>)[i], path1)
        val rect = RectF()
        path.computeBounds(rect, true)
        path1.computeBounds(rect, true)
        path.op(path1, Path.Op.INTERSECT)
        path.computeBounds(rect, true)
        return !rect.isEmpty || rect.width() > 1.0f && rect.height() > 1.0f
    }

    /**
     * Creates and stores a ReadyCheckTask for the holder, attaches the callback to the source's
     * event and DRM listener lists, then prepares the source with tempPoints2 and the
     * ItemRenderer.
     */
    fun prepareSource(itemModel: ViewModelHolder) {
        val modelAdapter = itemModel.mediaSource
        val readyCheckListener = ListenerImpl(this)
        val callbackWrapper = CallbackWrapper(this, itemModel)
        (clipPath as HashMap<Any?, Any?>).put(itemModel, ReadyCheckTask(modelAdapter, readyCheckListener, callbackWrapper))
        // A thread without a Looper makes myLooper return null, so events then go to the main
        // looper.
        val looper = Looper.myLooper()
        val eventLooper = looper ?: Looper.getMainLooper()
        val handler = Handler(eventLooper, null)
        val eventDispatcher = modelAdapter.eventDispatcher
        val eventListeners = eventDispatcher.listeners
        // Event listeners get a handler; the DRM entry below is added with only the callback set.
        val eventEntry = HandlerListener()
        eventEntry.handler = handler
        eventEntry.listener = callbackWrapper
        eventListeners.add(eventEntry)
        val drmLooper = Looper.myLooper()
        val drmHandlerLooper = drmLooper ?: Looper.getMainLooper()
        Handler(drmHandlerLooper, null)
        val drmDispatcher = modelAdapter.drmDispatcher
        val drmListeners = drmDispatcher.listeners
        val drmEntry = ListenerEntry()
        drmEntry.listener = callbackWrapper
        drmListeners.add(drmEntry)
        // The task is stored and listeners added before prepare, so callbacks raised during
        // prepare find them in place.
        modelAdapter.prepare(readyCheckListener, tempPoints2 as TransferListener?, corners as ItemRenderer)
    }

    /**
     * Releases one period: removes it from the period map, lets its source release it, removes its
     * id from the holder's imageView, and frees the holder if that was its last period and it was
     * removed.
     */
    fun releasePeriod(period: Period) {
        val periods = helperBoxes as IdentityHashMap<Any?, Any?>
        // The cast requires the period to be in the map; an unknown period throws.
        val viewModelHolder = periods.remove(period) as ViewModelHolder
        viewModelHolder.mediaSource.releasePeriod(period)
        viewModelHolder.imageView.remove((period as MaskingPeriod).periodId)
        // Pruning runs only while other periods remain; resetAllPlaceholdersStyle runs in both
        // cases.
        if (!periods.isEmpty()) {
            resetMarginRelatedPlaceholders()
        }
        resetAllPlaceholdersStyle(viewModelHolder)
    }

    /**
     * Removes holders from i1 up to but not including i2; i2 <= i1 removes nothing.
     */
    fun removeRange(i1: Int, i2: Int) {
        val itemContainer = matrices as ArrayList<ViewModelHolder>
        // Walking downward keeps the indices of holders still to be removed unchanged.
        for (i_ in i2 - 1 downTo i1) {
            val viewModelHolder = itemContainer.removeAt(i_)
            (cornerPoint as HashMap<Any?, Any?>).remove(viewModelHolder.id)
            // Every holder after the removed one moves down by its window count. Example: A 3 at
            // 0, B 2 at 3, C 4 at 5; removeRange(1, 2) drops B and C becomes 3.
            val i5 = -viewModelHolder.mediaSource.maskedTimeline.timeline.windowCount()
            for (i6 in i_ until itemContainer.size) {
                itemContainer[i6].firstWindowIndex += i5
            }
            // Marked removed before the release check, which requires this flag together with an
            // empty imageView.
            viewModelHolder.isRemoved = true
            // With canDraw false the holder stays marked removed but its task and observers are
            // not released here.
            if (canDraw) {
                resetAllPlaceholdersStyle(viewModelHolder)
            }
        }
    }

    /**
     * Makes the given model the selection and stores its two ids in preferences; a null model
     * changes nothing.
     */
    fun saveModelSelection(outputAudioProcessingInfoModel: OutputAudioProcessingInfoModel?) {
        outputAudioProcessingInfoModel?.let { item ->
            (clipPath as SnapshotState).value = item

            // Each id is written only when non-null, and nothing is written when AppPrefs.editor
            // is null.
            item.noiseReductionInfoId?.toInt()?.let { it ->
                AppPrefs.editor?.putInt("noiseReductionInfoId", it)?.apply()
            }
            item.mlInfoModel?.id?.toInt()?.let {
                AppPrefs.editor?.putInt("noiseReductionMLId", it)?.apply()
            }
        }
    }

}
