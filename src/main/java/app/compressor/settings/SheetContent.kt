/*
 * Builds the body of a profile settings sheet by driving the composer directly: a root column
 * holds a weighted content column, and a confirm button sits after it. The content reads one
 * ProfileDialogState and shows a custom-mode switch, an optional primary list selector, a loading
 * switch, a slider section, and optional secondary and tertiary selectors. Constructor callbacks
 * are only forwarded into SettingsComponents widgets, some wrapped in cached action objects keyed
 * on the flags that gate them. Every node opened with b0 is closed by a matching q(true) in
 * reverse order, and every X group is closed by q(false).
 */
package app.compressor.settings

import F.j0_2
import androidx.compose.foundation.layout.LayoutWeightElement
import app.actions.ConditionalSelect
import app.compressor.AudioSubtitleOption
import app.compressor.ProfileDialogState
import app.handlers.ConditionalValueChange
import app.theme.ThemeController
import app.tasks4.I1_2
import app.tasks4.K0_2
import z.q0_2

/**
 * Holds eleven callbacks plus the ProfileDialogState in selectedAudioIndex. Going by where invoke
 * passes them: hintPlaceholder is the button action, profileName toggles custom mode, and
 * onAudioChange toggles the loading switch. onSubtitleDelete and resolutionOptions serve the
 * primary selector, qualityOptions and targetQuality the secondary, and onQualityChange and
 * onSubtitleChange the tertiary. newName and onRequest serve the slider.
 */
internal class SheetContent(
    @JvmField val hintPlaceholder: () -> Unit,
    @JvmField val selectedAudioIndex: ProfileDialogState,
    @JvmField val profileName: (Boolean) -> Unit,
    @JvmField val onAudioChange: (Boolean) -> Unit,
    @JvmField val qualityOptions: () -> Unit,
    @JvmField val targetQuality: (AudioSubtitleOption) -> Unit,
    @JvmField val onQualityChange: () -> Unit,
    @JvmField val onSubtitleChange: (AudioSubtitleOption) -> Unit,
    @JvmField val onSubtitleDelete: () -> Unit,
    @JvmField val resolutionOptions: (AudioSubtitleOption) -> Unit,
    @JvmField val newName: (Float) -> Unit,
    @JvmField val onRequest: () -> Unit
) : (F.z_2, g0.n_2, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(sheetScope: F.z_2, composer: g0.n_2, changed: Int) {
        val composerImpl = composer as g0.r
        // O receives bit 0 of changed, plus whether bits 0x11 differ from 16. For example, changed
        // = 16 gives (0, false) and changed = 17 gives (1, true). When O returns false, the whole
        // body is skipped and R() runs instead.
        if (composerImpl.O(changed and 1, (changed and 0x11) != 16)) {
            val baseModifier = s0.o_2.e
            val rootModifier = androidx.compose.foundation.layout.c_2.d(baseModifier, 1.0f)
            val verticalArrangement = F.k.c
            val horizontalAlignment = s0.c_2.m

            // Outer column node
            val rootPolicy = F.w_2.a(verticalArrangement, horizontalAlignment, composerImpl, 0)
            // This hash is compared with the slot read by L() further down. s2.c_2.t runs only on
            // insertion or when the stored value differs.
            val rootKeyHash = composerImpl.T.hashCode()
            val rootLocals = composerImpl.m()
            val rootMaterialized = s0.a_2.c(composerImpl, rootModifier)
            val nodeConstructor = Q0.i_2.b
            composerImpl.b0()
            // S marks an insertion pass, where a new node is built from nodeConstructor. Otherwise
            // l0 moves onto the existing node, so the g0.b_2.h setters below update it in place.
            if (composerImpl.S) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.l0()
            }
            val setMeasurePolicy = Q0.i_2.e
            g0.b_2.h(composerImpl, rootPolicy, setMeasurePolicy)
            val setLocals = Q0.i_2.d
            g0.b_2.h(composerImpl, rootLocals, setLocals)
            val setKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != rootKeyHash) {
                s2.c_2.t(rootKeyHash, composerImpl, rootKeyHash, setKeyHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composerImpl, rootMaterialized, setModifier)

            // Scrollable weighted content column
            val widthModifier = androidx.compose.foundation.layout.c_2.e(baseModifier, 1.0f)
            if (!(1.0f > 0.0)) {
                G.a_2.a("invalid weight; must be greater than zero")
            }
            // The content column gets weight 1.0f with fill set to true, so it takes the height
            // the root column leaves over. The button emitted later stays outside this column.
            val scrollModifier = q0_2.A(widthModifier.e(LayoutWeightElement(1.0f, true)), q0_2.z(composerImpl), true)
            val spacing = 16f
            // The 16 passed here is also reused as the spacer height and the button padding
            // further down.
            val contentModifier = androidx.compose.foundation.layout.a_2.m(scrollModifier, spacing, 0.0f, 2)
            val contentPolicy = F.w_2.a(verticalArrangement, horizontalAlignment, composerImpl, 0)
            val contentKeyHash = composerImpl.T.hashCode()
            val contentLocals = composerImpl.m()
            val contentMaterialized = s0.a_2.c(composerImpl, contentModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(nodeConstructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, contentPolicy, setMeasurePolicy)
            g0.b_2.h(composerImpl, contentLocals, setLocals)
            if (composerImpl.S || composerImpl.L() != contentKeyHash) {
                s2.c_2.t(contentKeyHash, composerImpl, contentKeyHash, setKeyHash)
            }
            g0.b_2.h(composerImpl, contentMaterialized, setModifier)

            // The resource ids are only resolved through V4.a_2.Q. The title is drawn at size 18
            // in primaryText colour across the full width.
            val titleText = V4.a_2.Q(composerImpl, 2131951656)
            val titleSize = com.bumptech.glide.e_2.y(18)
            val titleWeight = e1.s_2.C
            val titleColor = ThemeController.colors().primaryText
            I1_2.c(
                titleText, androidx.compose.foundation.layout.c_2.e(baseModifier, 1.0f), titleColor, titleSize, null,
                titleWeight, null, 0L, l1.j_2(3), 0L, 0, false, 0, 0, null, null, composerImpl, 1597488, 0, 261032
            )
            F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(baseModifier, spacing))
            SettingsComponents.SectionTitle(V4.a_2.Q(composerImpl, 2131951693), composerImpl, 0)
            val smallSpacing = 8f
            F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(baseModifier, smallSpacing))

            // The mode flag, the loading flag and the three option lists are read here. Which
            // optional blocks appear in this pass depends on them.
            val state = this.selectedAudioIndex
            val customMode = state.isCustomMode
            val tertiaryOptions = state.tertiaryOptions
            val secondaryOptions = state.secondaryOptions
            val loading = state.isLoading
            val primaryOptions = state.primaryOptions
            val selectedPrimary = primaryOptions.firstOrNull { it.isSelected }
            // The slider is disabled while loading or when the selected primary option has the key
            // "_none". For example, with loading false and "_none" selected, sliderDisabled is
            // true and the slider box alpha drops to 0.4. If nothing is selected, selectedPrimary
            // is null and isNone is false.
            val isNone = selectedPrimary?.key == "_none"
            val sliderDisabled = loading || isNone

            val switchTitle = V4.a_2.Q(composerImpl, 2131951829)
            val switchChecked = state.isCustomMode
            val switchTextColor = ThemeController.colors().secondaryText
            // The switch is checked from isCustomMode and reports toggles through profileName. The
            // same flag greys out and disables the primary selector below.
            SettingsComponents.SwitchRow(switchTitle, switchChecked, profileName, z0.p_2(switchTextColor), composerImpl, 0, 0)
            val mediumSpacing = 10f
            F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(baseModifier, mediumSpacing))

            val empty = primaryOptions.isEmpty()
            val topStart = s0.c_2.a
            val emptyMarker = g0.m_2.a
            // The primary block is emitted only when primaryOptions has entries. Each branch opens
            // its own X group, and both are closed by q(false) after the if, so the group nesting
            // stays balanced either way.
            if (!empty) {
                composerImpl.X(-37822295)
                // Box that fades the primary selector while custom mode is on
                val primaryBoxModifier = ye.a_2.a(baseModifier, if (customMode) 0.4f else 1.0f)
                val primaryBoxPolicy = F.q_2.d(topStart, false)
                val primaryBoxKeyHash = composerImpl.T.hashCode()
                val primaryBoxLocals = composerImpl.m()
                val primaryBoxMaterialized = s0.a_2.c(composerImpl, primaryBoxModifier)
                val primaryBoxConstructor = Q0.i_2.b
                composerImpl.b0()
                if (composerImpl.S) {
                    composerImpl.l(primaryBoxConstructor)
                } else {
                    composerImpl.l0()
                }
                g0.b_2.h(composerImpl, primaryBoxPolicy, Q0.i_2.e)
                g0.b_2.h(composerImpl, primaryBoxLocals, Q0.i_2.d)
                val primaryBoxSetKeyHash = Q0.i_2.f
                if (composerImpl.S || composerImpl.L() != primaryBoxKeyHash) {
                    s2.c_2.t(primaryBoxKeyHash, composerImpl, primaryBoxKeyHash, primaryBoxSetKeyHash)
                }
                g0.b_2.h(composerImpl, primaryBoxMaterialized, Q0.i_2.c)

                val selected = primaryOptions.firstOrNull { it.isSelected }
                val primaryTitle = V4.a_2.Q(composerImpl, 2131951688)
                // When no option is selected, the label falls back to a string resource. The X
                // keys differ per branch, so the composer can tell the two shapes apart.
                var primaryLabel: String? = selected?.name
                if (primaryLabel == null) {
                    composerImpl.X(-1450939273)
                    primaryLabel = V4.a_2.Q(composerImpl, 2131952428)
                } else {
                    composerImpl.X(-1450940017)
                }
                composerImpl.q(false)
                // Custom mode always disables the selector. Otherwise isShouldEnable decides.
                val primaryEnabled = if (customMode) false else state.isShouldEnable
                val onExpand = onSubtitleDelete
                // The cached-action pattern works like this: h and g report whether customMode or
                // the callback changed since the last pass. L() reads the stored slot. A new
                // EnabledAction is built and stored with i0 only on a change or when the slot
                // still holds the empty marker. Otherwise the previous object is reused, so
                // ListSelector gets the same lambda instance.
                val expandInvalid = composerImpl.h(customMode) or composerImpl.g(onExpand)
                var expandAction = composerImpl.L()
                if (expandInvalid || expandAction == emptyMarker) {
                    expandAction = EnabledAction(customMode, onExpand, 0)
                    composerImpl.i0(expandAction)
                }
                val options = state.primaryOptions
                val onSelect = resolutionOptions
                // The select action depends on both callbacks and customMode. A change to any of
                // the three rebuilds the ConditionalSelect.
                val selectInvalid = composerImpl.h(customMode) or composerImpl.g(onSelect) or composerImpl.g(onExpand)
                var selectAction = composerImpl.L()
                if (selectInvalid || selectAction == emptyMarker) {
                    selectAction = ConditionalSelect(2, onSelect, onExpand, customMode)
                    composerImpl.i0(selectAction)
                }
                SettingsComponents.ListSelector(
                    primaryTitle, primaryLabel, primaryEnabled, expandAction as () -> Unit, options,
                    selectAction as (AudioSubtitleOption) -> Unit, composerImpl, 0
                )
                composerImpl.q(true)
                F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(baseModifier, mediumSpacing))
            } else {
                composerImpl.X(-43060055)
            }
            composerImpl.q(false)

            // This switch shows state.isLoading as checked and reports toggles through
            // onAudioChange. Its value also feeds sliderDisabled.
            SettingsComponents.SwitchRow(V4.a_2.Q(composerImpl, 2131952010), state.isLoading, onAudioChange, null, composerImpl, 0, 8)
            F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(baseModifier, mediumSpacing))

            // Box that fades the slider section while it is disabled
            val sliderBoxModifier = ye.a_2.a(baseModifier, if (sliderDisabled) 0.4f else 1.0f)
            val sliderBoxPolicy = F.q_2.d(topStart, false)
            val sliderBoxKeyHash = composerImpl.T.hashCode()
            val sliderBoxLocals = composerImpl.m()
            val sliderBoxMaterialized = s0.a_2.c(composerImpl, sliderBoxModifier)
            val sliderConstructor = Q0.i_2.b
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(sliderConstructor)
            } else {
                composerImpl.l0()
            }
            val sliderSetPolicy = Q0.i_2.e
            g0.b_2.h(composerImpl, sliderBoxPolicy, sliderSetPolicy)
            val sliderSetLocals = Q0.i_2.d
            g0.b_2.h(composerImpl, sliderBoxLocals, sliderSetLocals)
            val sliderSetKeyHash = Q0.i_2.f
            if (composerImpl.S || composerImpl.L() != sliderBoxKeyHash) {
                s2.c_2.t(sliderBoxKeyHash, composerImpl, sliderBoxKeyHash, sliderSetKeyHash)
            }
            val sliderSetModifier = Q0.i_2.c
            g0.b_2.h(composerImpl, sliderBoxMaterialized, sliderSetModifier)

            // The slider column sits inside the fading box, so the alpha applies to both the
            // slider and the loading note.
            val sliderColumnPolicy = F.w_2.a(F.k.c, horizontalAlignment, composerImpl, 0)
            val sliderColumnKeyHash = composerImpl.T.hashCode()
            val sliderColumnLocals = composerImpl.m()
            val sliderColumnMaterialized = s0.a_2.c(composerImpl, baseModifier)
            composerImpl.b0()
            if (composerImpl.S) {
                composerImpl.l(sliderConstructor)
            } else {
                composerImpl.l0()
            }
            g0.b_2.h(composerImpl, sliderColumnPolicy, sliderSetPolicy)
            g0.b_2.h(composerImpl, sliderColumnLocals, sliderSetLocals)
            if (composerImpl.S || composerImpl.L() != sliderColumnKeyHash) {
                s2.c_2.t(sliderColumnKeyHash, composerImpl, sliderColumnKeyHash, sliderSetKeyHash)
            }
            g0.b_2.h(composerImpl, sliderColumnMaterialized, sliderSetModifier)

            val sliderLabel = state.label
            val sliderValue = state.sliderValue
            val onValueChange = newName
            // Both slider actions capture sliderDisabled. When loading starts or "_none" is
            // picked, the value and finish actions are rebuilt with the new flag.
            val valueInvalid = composerImpl.h(sliderDisabled) or composerImpl.g(onValueChange)
            var valueAction = composerImpl.L()
            if (valueInvalid || valueAction == emptyMarker) {
                valueAction = ConditionalValueChange(sliderDisabled, onValueChange, 1)
                composerImpl.i0(valueAction)
            }
            val onFinished = onRequest
            val finishedInvalid = composerImpl.h(sliderDisabled) or composerImpl.g(onFinished)
            var finishedAction = composerImpl.L()
            if (finishedInvalid || finishedAction == emptyMarker) {
                finishedAction = EnabledAction(sliderDisabled, onFinished, 1)
                composerImpl.i0(finishedAction)
            }
            SettingsComponents.SliderRow(
                sliderLabel, sliderValue, valueAction as (Float) -> Unit, finishedAction as () -> Unit, composerImpl, 0
            )
            // The note below the slider appears only while loading, set with a 4 offset through
            // a_2.o and a size of 12.
            if (loading) {
                composerImpl.X(547342013)
                val noteText = V4.a_2.Q(composerImpl, 2131951840)
                val noteSize = com.bumptech.glide.e_2.y(12)
                val noteColor = ThemeController.colors().secondaryText
                I1_2.c(
                    noteText,
                    androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.c_2.e(baseModifier, 1.0f), 0.0f, 4f, 0.0f, 0.0f, 13
                    ),
                    noteColor, noteSize, null, null, null, 0L, l1.j_2(3), 0L, 0, false, 0, 0, null, null,
                    composerImpl, 24624, 0, 261096
                )
            } else {
                composerImpl.X(540156461)
            }
            // q(false) ends the loading-note group. The two q(true) calls then close the slider
            // column and the slider box, innermost first.
            composerImpl.q(false)
            composerImpl.q(true)
            composerImpl.q(true)

            // The secondary selector, with its leading spacer, is emitted only for a non-empty
            // list. Its enabled state comes from isSecondaryEnabled rather than from custom mode.
            if (!secondaryOptions.isEmpty()) {
                composerImpl.X(-35254162)
                F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(baseModifier, mediumSpacing))
                val selected = secondaryOptions.firstOrNull { it.isSelected }
                val secondaryTitle = V4.a_2.Q(composerImpl, 2131951691)
                var secondaryLabel: String? = selected?.name
                if (secondaryLabel == null) {
                    composerImpl.X(-970959622)
                    secondaryLabel = V4.a_2.Q(composerImpl, 2131952462)
                } else {
                    composerImpl.X(-970960428)
                }
                composerImpl.q(false)
                val secondaryEnabled = state.isSecondaryEnabled
                val options = state.secondaryOptions
                val onSelect = this.targetQuality
                // Unlike the primary selector, qualityOptions is passed to ListSelector unwrapped.
                // Only the select handler is cached, and it depends on both callbacks.
                val onExpand = this.qualityOptions
                val selectInvalid = composerImpl.g(onSelect) or composerImpl.g(onExpand)
                var selectAction = composerImpl.L()
                if (selectInvalid || selectAction == emptyMarker) {
                    selectAction = OptionSelectHandler(onSelect, onExpand, 0)
                    composerImpl.i0(selectAction)
                }
                SettingsComponents.ListSelector(
                    secondaryTitle, secondaryLabel, secondaryEnabled, onExpand, options,
                    selectAction as (AudioSubtitleOption) -> Unit, composerImpl, 0
                )
            } else {
                composerImpl.X(-43060055)
            }
            composerImpl.q(false)

            F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(baseModifier, 18f))
            SettingsComponents.SectionTitle(V4.a_2.Q(composerImpl, 2131952668), composerImpl, 0)
            F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(baseModifier, smallSpacing))

            // The tertiary selector follows the section title directly, without its own spacer.
            // Like the others, it uses a fallback label when nothing is selected.
            if (!tertiaryOptions.isEmpty()) {
                composerImpl.X(-34274934)
                val selected = tertiaryOptions.firstOrNull { it.isSelected }
                val tertiaryTitle = V4.a_2.Q(composerImpl, 2131952667)
                var tertiaryLabel: String? = null
                if (selected != null) {
                    tertiaryLabel = selected.name
                }
                if (tertiaryLabel == null) {
                    composerImpl.X(-970929514)
                    tertiaryLabel = V4.a_2.Q(composerImpl, 2131952428)
                } else {
                    composerImpl.X(-970930351)
                }
                composerImpl.q(false)
                val tertiaryEnabled = state.isTertiaryEnabled
                val options = state.tertiaryOptions
                val onSelect = onSubtitleChange
                val onExpand = onQualityChange
                val selectInvalid = composerImpl.g(onSelect) or composerImpl.g(onExpand)
                var selectAction = composerImpl.L()
                if (selectInvalid || selectAction == emptyMarker) {
                    selectAction = OptionSelectHandler(onSelect, onExpand, 1)
                    composerImpl.i0(selectAction)
                }
                SettingsComponents.ListSelector(
                    tertiaryTitle, tertiaryLabel, tertiaryEnabled, onExpand, options,
                    selectAction as (AudioSubtitleOption) -> Unit, composerImpl, 0
                )
            } else {
                composerImpl.X(-43060055)
            }
            composerImpl.q(false)
            // Closes the content column. The button that follows is a child of the root column.
            composerImpl.q(true)

            // The button spans the full width with 16 horizontal padding, then goes through
            // s0.a_2.a with j0_2(1). A padding call whose fourth value is 16 comes next, and
            // finally c_2.f at 44.
            val buttonModifier = androidx.compose.foundation.layout.c_2.f(
                androidx.compose.foundation.layout.a_2.o(
                    s0.a_2.a(
                        androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.layout.c_2.e(baseModifier, 1.0f), spacing, 0.0f, 2
                        ),
                        j0_2(1)
                    ),
                    0.0f, 0.0f, 0.0f, spacing, 7
                ),
                44f
            )
            val buttonColors = d0.j_2.a(ThemeController.colors().surface, 0L, composerImpl, 14)
            val buttonShape = N.e_2.b(mediumSpacing)
            val buttonContent = SettingsComponents.confirmButtonContent
            // hintPlaceholder is the first argument, with surface-coloured colours, a shape radius
            // of 10 and confirmButtonContent as the body.
            K0_2.a(
                this.hintPlaceholder, buttonModifier, false, buttonShape, buttonColors, null, null, null,
                buttonContent, composerImpl, 805306368, 484
            )
            composerImpl.q(true)
        } else {
            // When O declines the body, R() is called and nothing in this sheet is emitted.
            composerImpl.R()
        }
    }
}
