package app.conversion

import actions.ShareClickLambda
import actions.ShareRecomposeLambda
import app.filter.Alignment
import app.filter.ComposedModifiers
import app.filter.ModifierCompanion
import app.pipeline.SpacingTokens
import app.preview.mapping.DownloadViewModel
import app.text.TextStyleDefaults
import app.theme2.ThemeManager
import app.ui.callbacks2.SortModeCallback
import app.ui.home.ActionHost
import app.ui.home.MediaScreenController
import app.ui.panel.PanelRenderer
import app.ui.screen.ScreenRenderer
import buttons.FloatingButtons
import components.MenuComponents
import composition.CompositeKeys
import contents.ContentLambda
import density.CompletionHandler
import events.ClickLambda
import graphics.Shapes
import lambdas.ComposableLambdas
import layout.measure.ComposeNodeApplier
import layout.primitives.Arrangements
import layout.primitives.BoxPolicies
import layout.primitives.ColumnPolicies
import layout.primitives.ColumnWeights
import layout.primitives.RowPolicies
import layout.primitives.Spacers
import palette.AppColors
import prompts.PromptClickLambda
import prompts.PromptLambda
import restarts.ItemRecomposeLambda
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.MutableState
import runtime.Updater
import sizing.IconSizes
import sorting.SortRecomposeLambda
import updates.PanelRecomposeLambda
import wrappers.CallbackLambda

class ComposeIconHolder : ActionHost, PanelRenderer, ScreenRenderer {
    @JvmField
    val variant: Int

    @JvmField
    var state: Any? = null

    @JvmField
    var helper: Any? = null

    @JvmField
    var owner: Any? = null

    @JvmField
    var widgets: Any? = null

    fun renderShareButton(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(2143329924)
        val dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            val thisChanged = impl.changedInstance(this)
            var remembered = impl.rememberedValue()
            // The share lambda is recreated when this holder changes or on first composition, when
            // the slot holds the empty marker. Otherwise the same instance is reused so the button
            // does not see a new callback.
            if (thisChanged || remembered === ComposerCompanion.empty) {
                remembered = ShareClickLambda(this, 3)
                impl.updateRememberedValue(remembered)
            }
            renderIconButton(
                "Share", "ic_media_picker_share.png", remembered as () -> Unit, impl,
                dirty shl 9 and 0x1c00 or 0x30
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            // The restart block receives the original `changed`, not dirty, so that a
            // recomposition re-derives the change bits from scratch.
            scope.block = ShareRecomposeLambda(this, changed, 6)
        }
    }

    fun renderContent(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(1738751721)
        val dirty = (if (impl.changedInstance(this)) 4 else 2) or changed
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // When `state` holds false, the group is closed early with a restart block that
            // re-enters this method. This way the prompt reappears when the flag flips. Both
            // branches return, so nothing below runs for a hidden prompt.
            if (!((state as MutableState<*>).value as Boolean)) {
                val hiddenScope = impl.endRestartGroup()
                if (hiddenScope != null) {
                    hiddenScope.block = PromptLambda(this, changed, 0)
                    return
                }
                return
            }
            val thisChanged = impl.changedInstance(this)
            var remembered = impl.rememberedValue()
            if (thisChanged || remembered === ComposerCompanion.empty) {
                remembered = PromptClickLambda(this, 0)
                impl.updateRememberedValue(remembered)
            }
            android.support.v4.media.session.a_2.a(
                remembered as () -> Unit, null,
                ComposableLambdas.composable(-1593936910, PromptLambda(this), impl), impl,
                384, 2
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope == null) {
            return
        }
        scope.block = PromptLambda(this, changed, 2)
    }

    fun renderSortMode(callback: SortModeCallback, composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(-403682544)
        // The callback takes slot 1 (4/2) and this holder slot 2 (32/16). Mask 0x13 with value 18
        // means both are unchanged and bit 0 is clear, so the group may skip.
        val dirty = (if (impl.changed(callback)) 4 else 2) or changed or (if (impl.changedInstance(this)) 32 else 16)
        if (impl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            this.helper = callback
            // This follows the same early-exit rule as renderContent, but helper is assigned
            // first, so the callback is stored even while the button is hidden.
            if (!((state as MutableState<*>).value as Boolean)) {
                val hiddenScope = impl.endRestartGroup()
                if (hiddenScope != null) {
                    hiddenScope.block = SortRecomposeLambda(this, callback, changed, 0)
                    return
                }
                return
            }
            val thisChanged = impl.changedInstance(this)
            var remembered = impl.rememberedValue()
            if (thisChanged || remembered === ComposerCompanion.empty) {
                remembered = ClickLambda(this, 20)
                impl.updateRememberedValue(remembered)
            }
            FloatingButtons.floatingButton(
                remembered as () -> Unit, null, null, 0.0f, null, AppColors.colors.buttonColor, 0L, 0.0f, 0L,
                null, null, null,
                ComposableLambdas.composable(275477741, ContentLambda(this, 5), impl), impl, 0
            )
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope == null) {
            return
        }
        scope.block = SortRecomposeLambda(this, callback, changed, 1)
    }

    // Lays out an icon and a label in a clickable row.
    fun renderIconButton(label: String, iconName: String, onClick: () -> Unit, composer: Composer, changed: Int) {
        // Variants 15 and the others differ only in group key, callback tag and recompose tag, so
        // they are kept separate in the slot table and on restart. Keep the two bodies in step
        // when editing layout.
        when (this.variant) {
            15 -> {
                val components = this.state as MenuComponents?
                val impl = composer as ComposerImpl
                impl.startRestartGroup(-767774339)
                // Each argument adds two bits to the change mask.
                var dirty: Int
                // Low two bits set in `changed` mean the caller already knows whether label
                // changed, so the composer is asked only when they are zero. The result is 4 for
                // changed and 2 for same.
                if ((changed and 6) == 0) {
                    dirty = (if (impl.changed(label)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (impl.changed(iconName)) 32 else 16)
                }
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (impl.changedInstance(onClick)) 256 else 128)
                }
                // The fourth slot (bits 10..11) tracks this holder itself, because the row reads
                // `state` and `widgets` from it. A new holder instance must therefore defeat
                // skipping.
                val allDirty = if ((changed and 0xc00) == 0) dirty or (if (impl.changedInstance(this)) 2048 else 1024) else dirty
                val unchanged = 0
                // The mask 0x493 takes the low "same" bit of each of the four arguments plus bit
                // 0. The group is skipped only when it equals 1170 (0x492), meaning every argument
                // was reported as unchanged (binary 10) and bit 0 is clear.
                if (impl.shouldExecute(allDirty and 1, (allDirty and 0x493) != 1170)) {
                    // The click wrapper is rebuilt only when the onClick bits read 256 (binary 10
                    // at bits 7..8, changed). A caller-certified value at 0x180 leaves 128 or 0
                    // and keeps the remembered wrapper.
                    val clickChanged = if ((allDirty and 0x380) == 256) 1 else unchanged
                    var remembered = impl.rememberedValue()
                    if (clickChanged != 0 || remembered === ComposerCompanion.empty) {
                        remembered = CallbackLambda(24, onClick)
                        impl.updateRememberedValue(remembered)
                    }
                    val rowClick = remembered as () -> Unit
                    checkNotNull(components)
                    val rowModifier = MenuComponents.clickableRow(rowClick)
                    val verticalAlignment = Alignment.centerVertically
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, verticalAlignment, impl, 48)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(impl, rowModifier)
                    val factory = ComposeNodeApplier.nodeFactory
                    // The node steps must run in a fixed order: start node, create it when
                    // inserting or reuse it, set measure policy, set locals, set key hash, then
                    // set the modifier. Each later setter writes to the node current at that
                    // moment.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(impl, rowPolicy, ComposeNodeApplier.setMeasurePolicy)
                    Updater.set(impl, localMap, ComposeNodeApplier.setLocalMap)
                    val setKeyHash = ComposeNodeApplier.setKeyHash
                    // The key hash is rewritten only on insertion or when it differs from the
                    // stored one. This keeps the node's saved-state key aligned with its position
                    // in composition.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        CompositeKeys.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    Updater.set(impl, materialized, ComposeNodeApplier.setModifier)
                    val iconHost = widgets as MenuComponents
                    val itemStart = SpacingTokens.itemStart
                    val itemVertical = SpacingTokens.itemVertical
                    val baseModifier = ModifierCompanion.instance
                    iconHost.icon(
                        iconName, androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.layout.a_2.o(baseModifier,
                            itemStart, itemVertical, 0.0f, itemVertical, 4), IconSizes.menuIcon), AppColors.colors.iconColor, impl,
                        allDirty shr 3 and 0xe, 0
                    )
                    val itemGap = SpacingTokens.itemGap
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.o(baseModifier, itemGap))
                    (widgets as MenuComponents)
                        .label(
                            label, TextStyleDefaults.label, 0L, 0, 0,
                            androidx.compose.foundation.layout.c_2.s(androidx.compose.foundation.layout.a_2.n(baseModifier, itemGap,
                                itemVertical, itemStart, itemVertical)), 0L, impl, allDirty and 0xe or 0x30, 92
                        )
                    // This closes the row node opened by startReusableNode. Every node started
                    // must be ended exactly once before the restart group ends.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                val scope = impl.endRestartGroup()
                if (scope != null) {
                    scope.block = ItemRecomposeLambda(this, label, iconName, onClick, changed, 4)
                }
                return
            }
            else -> {
                val components = this.state as MenuComponents?
                val impl = composer as ComposerImpl
                impl.startRestartGroup(275610397)
                var dirty: Int
                if ((changed and 6) == 0) {
                    dirty = (if (impl.changed(label)) 4 else 2) or changed
                } else {
                    dirty = changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (impl.changed(iconName)) 32 else 16)
                }
                if ((changed and 0x180) == 0) {
                    dirty = dirty or (if (impl.changedInstance(onClick)) 256 else 128)
                }
                val allDirty = if ((changed and 0xc00) == 0) dirty or (if (impl.changedInstance(this)) 2048 else 1024) else dirty
                val unchanged = 0
                if (impl.shouldExecute(allDirty and 1, (allDirty and 0x493) != 1170)) {
                    val clickChanged = if ((allDirty and 0x380) == 256) 1 else unchanged
                    var remembered = impl.rememberedValue()
                    if (clickChanged != 0 || remembered === ComposerCompanion.empty) {
                        remembered = CallbackLambda(27, onClick)
                        impl.updateRememberedValue(remembered)
                    }
                    val rowClick = remembered as () -> Unit
                    checkNotNull(components)
                    val rowModifier = MenuComponents.clickableRow(rowClick)
                    val verticalAlignment = Alignment.centerVertically
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, verticalAlignment, impl, 48)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(impl, rowModifier)
                    val factory = ComposeNodeApplier.nodeFactory
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set(impl, rowPolicy, ComposeNodeApplier.setMeasurePolicy)
                    Updater.set(impl, localMap, ComposeNodeApplier.setLocalMap)
                    val setKeyHash = ComposeNodeApplier.setKeyHash
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        CompositeKeys.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    Updater.set(impl, materialized, ComposeNodeApplier.setModifier)
                    val iconHost = widgets as MenuComponents
                    val itemStart = SpacingTokens.itemStart
                    val itemVertical = SpacingTokens.itemVertical
                    val baseModifier = ModifierCompanion.instance
                    iconHost.icon(
                        iconName, androidx.compose.foundation.layout.c_2.l(androidx.compose.foundation.layout.a_2.o(baseModifier,
                            itemStart, itemVertical, 0.0f, itemVertical, 4), IconSizes.menuIcon), AppColors.colors.iconColor, impl,
                        allDirty shr 3 and 0xe, 0
                    )
                    val itemGap = SpacingTokens.itemGap
                    Spacers.spacer(impl, androidx.compose.foundation.layout.c_2.o(baseModifier, itemGap))
                    (widgets as MenuComponents)
                        .label(
                            label, TextStyleDefaults.label, 0L, 0, 0,
                            androidx.compose.foundation.layout.c_2.s(androidx.compose.foundation.layout.a_2.n(baseModifier, itemGap,
                                itemVertical, itemStart, itemVertical)), 0L, impl, allDirty and 0xe or 0x30, 92
                        )
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                val scope = impl.endRestartGroup()
                if (scope != null) {
                    scope.block = ItemRecomposeLambda(this, label, iconName, onClick, changed, 5)
                }
                return
            }
        }
    }

    fun renderPanel(composer: Composer, changed: Int) {
        val screenOwner = owner as MediaScreenController
        val viewModel = state as DownloadViewModel
        val completionHandler = helper as CompletionHandler?
        val impl = composer as ComposerImpl
        impl.startRestartGroup(611393861)
        val dirty = changed or (if (impl.changedInstance(this)) 4 else 2)
        if (impl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
            // The completion handler must be set on `helper` before the panel draws. The check
            // fails here rather than deeper inside child content.
            checkNotNull(completionHandler)
            val baseModifier = ModifierCompanion.instance
            val boxModifier = androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0f)
            val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignment.topStart, false)
            val keyHash = impl.compoundKeyHash.hashCode()
            val localMap = impl.currentCompositionLocalMap()
            val boxMaterialized = ComposedModifiers.materialize(impl, boxModifier)
            val factory = ComposeNodeApplier.nodeFactory
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            val setMeasurePolicy = ComposeNodeApplier.setMeasurePolicy
            Updater.set(impl, boxPolicy, setMeasurePolicy)
            val setLocalMap = ComposeNodeApplier.setLocalMap
            Updater.set(impl, localMap, setLocalMap)
            val setKeyHash = ComposeNodeApplier.setKeyHash
            if (impl.inserting || impl.rememberedValue() != keyHash) {
                CompositeKeys.updateKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            val setModifier = ComposeNodeApplier.setModifier
            Updater.set(impl, boxMaterialized, setModifier)
            val backgroundModifier = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0f),
                ThemeManager.colors().bgAppPrimary, Shapes.rectangle)
            val topArrangement = Arrangements.top
            val startAlignment = Alignment.start
            val outerColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, impl, 0)
            val outerKeyHash = impl.compoundKeyHash.hashCode()
            val outerLocalMap = impl.currentCompositionLocalMap()
            val outerMaterialized = ComposedModifiers.materialize(impl, backgroundModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            Updater.set(impl, outerColumnPolicy, setMeasurePolicy)
            Updater.set(impl, outerLocalMap, setLocalMap)
            if (impl.inserting || impl.rememberedValue() != outerKeyHash) {
                CompositeKeys.updateKeyHash(outerKeyHash, impl, outerKeyHash, setKeyHash)
            }
            Updater.set(impl, outerMaterialized, setModifier)
            val weightedModifier = ColumnWeights.weight(baseModifier, 1.0f)
            val weightedColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, impl, 0)
            val weightedKeyHash = impl.compoundKeyHash.hashCode()
            val weightedLocalMap = impl.currentCompositionLocalMap()
            val weightedMaterialized = ComposedModifiers.materialize(impl, weightedModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            Updater.set(impl, weightedColumnPolicy, setMeasurePolicy)
            Updater.set(impl, weightedLocalMap, setLocalMap)
            if (impl.inserting || impl.rememberedValue() != weightedKeyHash) {
                CompositeKeys.updateKeyHash(weightedKeyHash, impl, weightedKeyHash, setKeyHash)
            }
            Updater.set(impl, weightedMaterialized, setModifier)
            // Only the bits for this holder (bits 1..3) are forwarded, since every child method
            // takes just the holder as input.
            val childChanged = dirty and 0xe
            drawPreview(impl, childChanged)
            // The weights split the leftover height of the inner column. The spacers get 0.2 and
            // 3.0, so the lower gap is 15 times the upper, for example 3 px against 45 px when 48
            // px are free.
            Spacers.spacer(impl, ColumnWeights.weight(baseModifier, 0.2f))
            renderPreviewModes(impl, childChanged)
            showFooter(impl, childChanged)
            Spacers.spacer(impl, ColumnWeights.weight(baseModifier, 3.0f))
            renderControls(impl, childChanged)
            // This closes the weighted column. The next column is a sibling inside the outer
            // column, which keeps the preview beneath the weighted area.
            impl.end(true)
            val bottomColumnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, impl, 0)
            val bottomKeyHash = impl.compoundKeyHash.hashCode()
            val bottomLocalMap = impl.currentCompositionLocalMap()
            val bottomMaterialized = ComposedModifiers.materialize(impl, baseModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(factory)
            } else {
                impl.useNode()
            }
            Updater.set(impl, bottomColumnPolicy, setMeasurePolicy)
            Updater.set(impl, bottomLocalMap, setLocalMap)
            if (impl.inserting || impl.rememberedValue() != bottomKeyHash) {
                CompositeKeys.updateKeyHash(bottomKeyHash, impl, bottomKeyHash, setKeyHash)
            }
            Updater.set(impl, bottomMaterialized, setModifier)
            renderPreview(impl, childChanged)
            // These two ends close the bottom column and then the outer column, in that order. The
            // box stays open so the panels below are drawn over it.
            impl.end(true)
            impl.end(true)
            // The top panel, screen, bottom panel and overlay are children of the full-size box.
            // Later calls are placed above earlier ones, so the overlay is always topmost.
            viewModel.topPanel.renderTop(impl, 0)
            screenOwner.renderScreen(impl, 0)
            viewModel.bottomPanel.renderBottom(impl, 0)
            screenOwner.renderOverlay(impl, 0)
            // This closes the box node opened first. The count of end(true) calls must match the
            // four startReusableNode calls.
            impl.end(true)
        } else {
            impl.skipToGroupEnd()
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            scope.block = PanelRecomposeLambda(this, changed, 6)
        }
    }
}
