/*
 * Emits one settings entry into a composition: an outer node holding an inner node with a title
 * and a detail text, then an icon after them, all styled from the current theme. The outer node
 * gets the spaced/centered measure policy and a modifier built from the row padding, while the
 * inner one gets the start/leading policy and the bare companion modifier. Each node is opened
 * with startReusableNode, filled in a fixed order (measure policy, composition locals, key hash,
 * modifier) and closed by a matching endNode, so the icon lands in the outer node only after the
 * inner one is closed. The tag chooses which title resource and which payload field feed the two
 * texts; the host constructor argument is not stored.
 */
package app.functions

import app.theme.ThemeController
import app.compressor.StandardSettingsState
import app.navigation.ScreenDimens
import fonts.EmptyFontWeight
import layout.Arrangements
import layout.ColumnFactory
import layout.SpacerLayout
import app.tasks4.ImageComposable
import app.tasks4.TextComponent
import layout.measure.ComposeNodeFactory
import app.sync.ComposeSkipper
import pages.SettingsPage
import painting.Painters
import layout.measure.ViewHelper
import runtime.ComposeContext
import runtime.ComposeUpdater
import runtime.ComposerState
import text.TextAppearance
import app.ui.theme.Dimens
import ui.Alignments
import app.filter.ModifierCompanion
import ui.ModifierMaterializer

/**
 * Settings row content: a title with a detail line underneath and a check icon.
 */
class ContentLambda(
    host: SettingsPage,
    @JvmField val payload: StandardSettingsState,
    @JvmField val tag: Int
) : (Any?, Any?) -> Any? {

    /**
     * Called by the composer with the composer as arg and the changed bit mask as changed, and
     * returns Unit in every branch. When shouldExecute reports that nothing needs to run, no nodes
     * are emitted and the group is skipped instead.
     */
    override fun invoke(arg: Any?, changed: Any?): Any? {
        when (tag) {
            0 -> {
                val composer = arg as ComposeContext
                val intValue = changed as Int
                // changedFlag is false only when the low two bits equal 2, and forceFlag is bit 0.
                // For example, changed = 2 gives (false, 0), changed = 3 gives (true, 1) and
                // changed = 0 gives (true, 0). shouldExecute decides from this pair whether the
                // body runs.
                val changedFlag = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val composerImpl = composer as ComposerState
                if (composerImpl.shouldExecute(forceFlag, changedFlag)) {
                    val rowPadding = Dimens.rowPadding
                    val modifier2 = ModifierCompanion.INSTANCE
                    // modifier is derived from the bare companion and Dimens.rowPadding and is
                    // used only by the outer node. modifier2 stays the bare companion and is the
                    // base for every child modifier below.
                    val modifier = androidx.compose.foundation.layout.a_2.k(modifier2, rowPadding)
                    val columnMeasurePolicy = ColumnFactory.measurePolicy(Arrangements.spaced, Alignments.centered, composerImpl, 54)
                    val hash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
                    val scopeLocals = composerImpl.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composerImpl, modifier)
                    val companion = ComposeNodeFactory.nodeConstructor
                    // A new node is created only while inserting; on later passes useNode takes
                    // the node already in place.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(companion)
                    } else {
                        composerImpl.useNode()
                    }
                    val setPolicy = ComposeNodeFactory.setMeasurePolicy
                    ComposeUpdater.set(composerImpl, columnMeasurePolicy, setPolicy)
                    val setLocals = ComposeNodeFactory.setLocals
                    ComposeUpdater.set(composerImpl, scopeLocals, setLocals)
                    val setKeyHash = ComposeNodeFactory.setKeyHash
                    // The key hash is pushed only on first insertion or when the remembered value
                    // differs from the current hash, so an unchanged hash triggers no update.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != hash) {
                        ComposeSkipper.updateKeyHash(hash, composerImpl, hash, setKeyHash)
                    }
                    val setModifier = ComposeNodeFactory.setModifier
                    ComposeUpdater.set(composerImpl, materialized, setModifier)
                    // The inner node gets the start/leading policy and the unmodified companion,
                    // so all row padding comes from the outer node.
                    val columnMeasurePolicy2 = ColumnFactory.measurePolicy(Arrangements.start, Alignments.leading, composerImpl, 0)
                    val hash2 = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
                    val scopeLocals2 = composerImpl.currentLocals()
                    val materialized2 = ModifierMaterializer.materialize(composerImpl, modifier2)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(companion)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeUpdater.set(composerImpl, columnMeasurePolicy2, setPolicy)
                    ComposeUpdater.set(composerImpl, scopeLocals2, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != hash2) {
                        ComposeSkipper.updateKeyHash(hash2, composerImpl, hash2, setKeyHash)
                    }
                    ComposeUpdater.set(composerImpl, materialized2, setModifier)
                    // The title is a string resource resolved through the composer. Its color is
                    // read from ThemeController at each pass, so a theme change shows up on the
                    // next composition.
                    val string = ViewHelper.stringOf(composerImpl, 2131952570)
                    val fontSize = com.bumptech.glide.e_2.y(13)
                    TextComponent.text(string, null, ThemeController.current().textColor, fontSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerImpl, 24576, 0, 262122)
                    // The gap between title and detail is sized as the smaller of the two screen
                    // units times 3. For example, widthUnit 4 and heightUnit 6 give 12.
                    SpacerLayout.spacer(
                        composerImpl,
                        androidx.compose.foundation.layout.c_2.o(modifier2, Math.min(ScreenDimens.widthUnit, ScreenDimens.heightUnit).toFloat() * 3)
                    )
                    val summary = payload.summary
                    // A null summary becomes an empty string, so the detail text is still emitted,
                    // just empty.
                    val str = summary ?: ""
                    val fontSize2 = com.bumptech.glide.e_2.y(13)
                    val textColor = ThemeController.current().textColor
                    // The detail text is indented by Dimens.detailStartPadding and carries a
                    // TextAppearance built with EmptyFontWeight(1).
                    TextComponent.text(
                        str,
                        androidx.compose.foundation.layout.a_2.o(modifier2, Dimens.detailStartPadding, 0.0f, 0.0f, 0.0f, 14),
                        textColor,
                        fontSize2,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        TextAppearance(0L, 0L, null, EmptyFontWeight(1), null, 0L, null, 0, 0L, 16777207),
                        composerImpl,
                        24624,
                        0,
                        131048
                    )
                    // Closes the inner node. The icon below therefore becomes its sibling inside
                    // the outer node, and the last endNode closes the outer node. Moving or
                    // dropping either endNode would unbalance the node tree.
                    composerImpl.endNode(true)
                    // The icon is painted from a drawable resource with no content description,
                    // sized by Dimens.iconSize and tinted with the theme icon tint.
                    ImageComposable.icon(
                        Painters.painterOf(2131231135, composerImpl, 6),
                        null,
                        androidx.compose.foundation.layout.c_2.l(modifier2, Dimens.iconSize),
                        ThemeController.current().iconTint,
                        composerImpl,
                        432,
                        0
                    )
                    composerImpl.endNode(true)
                } else {
                    // Nothing needs to run, so the composer skips to the end of this group and the
                    // nodes from the last pass stay as they are.
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Any tag other than 0 lands here. This branch mirrors tag 0 step for step, except
                // that it uses a different title resource and reads the detail from
                // payload.secondarySummary.
                val composer = arg as ComposeContext
                val intValue = changed as Int
                val changedFlag = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val composerImpl = composer as ComposerState
                if (composerImpl.shouldExecute(forceFlag, changedFlag)) {
                    val rowPadding = Dimens.rowPadding
                    val modifier2 = ModifierCompanion.INSTANCE
                    val modifier = androidx.compose.foundation.layout.a_2.k(modifier2, rowPadding)
                    val measureDefault = ColumnFactory.measurePolicy(Arrangements.spaced, Alignments.centered, composerImpl, 54)
                    val rowHashOuter = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
                    val outerLocals = composerImpl.currentLocals()
                    val outerModifiers = ModifierMaterializer.materialize(composerImpl, modifier)
                    val ctor = ComposeNodeFactory.nodeConstructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(ctor)
                    } else {
                        composerImpl.useNode()
                    }
                    val setPolicy = ComposeNodeFactory.setMeasurePolicy
                    ComposeUpdater.set(composerImpl, measureDefault, setPolicy)
                    val setLocals = ComposeNodeFactory.setLocals
                    ComposeUpdater.set(composerImpl, outerLocals, setLocals)
                    val setKeyHash = ComposeNodeFactory.setKeyHash
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowHashOuter) {
                        ComposeSkipper.updateKeyHash(rowHashOuter, composerImpl, rowHashOuter, setKeyHash)
                    }
                    val setModifier = ComposeNodeFactory.setModifier
                    ComposeUpdater.set(composerImpl, outerModifiers, setModifier)
                    val rowMeasure = ColumnFactory.measurePolicy(Arrangements.start, Alignments.leading, composerImpl, 0)
                    val rowHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
                    val rowMods = composerImpl.currentLocals()
                    val rowModifiers = ModifierMaterializer.materialize(composerImpl, modifier2)
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(ctor)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeUpdater.set(composerImpl, rowMeasure, setPolicy)
                    ComposeUpdater.set(composerImpl, rowMods, setLocals)
                    if (composerImpl.inserting || composerImpl.rememberedValue() != rowHash) {
                        ComposeSkipper.updateKeyHash(rowHash, composerImpl, rowHash, setKeyHash)
                    }
                    ComposeUpdater.set(composerImpl, rowModifiers, setModifier)
                    // The title resource differs from the one in tag 0; the font size, color and
                    // flags match.
                    val title = ViewHelper.stringOf(composerImpl, 2131951712)
                    val fontSize = com.bumptech.glide.e_2.y(13)
                    TextComponent.text(
                        title, null, ThemeController.current().textColor, fontSize, null, null, null,
                        0L, null, 0L, 0, false, 0, 0,
                        null, null, composerImpl, 24576, 0, 262122
                    )
                    SpacerLayout.spacer(
                        composerImpl,
                        androidx.compose.foundation.layout.c_2.o(
                            modifier2, Math.min(
                                ScreenDimens.widthUnit, ScreenDimens.heightUnit
                            ).toFloat() * 3
                        )
                    )
                    val secondarySummary = payload.secondarySummary
                    // A null secondarySummary also falls back to an empty string.
                    val subtitle = secondarySummary ?: ""
                    val subFontSize = com.bumptech.glide.e_2.y(13)
                    val subColor = ThemeController.current().textColor
                    TextComponent.text(
                        subtitle,
                        androidx.compose.foundation.layout.a_2.o(modifier2, Dimens.detailStartPadding, 0.0f, 0.0f, 0.0f, 14),
                        subColor, subFontSize, null, null, null,
                        0L, null, 0L, 0, false, 0, 0,
                        null, TextAppearance(0L, 0L, null, EmptyFontWeight(1), null, 0L, null, 0, 0L, 16777207),
                        composerImpl, 24624, 0, 131048
                    )
                    // Closes the inner node before the icon is added, just as in tag 0.
                    composerImpl.endNode(true)
                    val checkIcon = Painters.painterOf(2131231135, composerImpl, 6)
                    val iconMod = androidx.compose.foundation.layout.c_2.l(modifier2, Dimens.iconSize)
                    val iconTint = ThemeController.current().iconTint
                    ImageComposable.icon(checkIcon, null, iconMod, iconTint, composerImpl, 432, 0)
                    // Closes the outer node opened at the start of this branch.
                    composerImpl.endNode(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
