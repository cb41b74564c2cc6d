/*
 * Renders a form dialog in Compose, drawing either the dimmed, clickable backdrop or the dialog
 * body depending on which constructor built the instance. The backdrop branch builds a second
 * instance through the other constructor and passes it as the surface content, so both share the
 * same state holders and callbacks. The body shows a title, a text field, an optional message, a
 * checkbox row and three buttons. The keyboard action and the confirm button submit through
 * objects built from the same inputs, while the backdrop and the cancel button both dismiss
 * through DismissAction with different last arguments.
 */
package app.compressor.settings

import F.T_2
import F.X_2
import O.Z_2
import O.m0_2
import Pb.b0_2
import Qb.R1
import R0.J0_2
import a1.N_2
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.tasks4.I1_2
import app.tasks4.K0_2
import app.tasks4.s1_2
import g0.Y_2

// Variant 0 draws the dialog body, variant 1 the dimmed backdrop that hosts it.
class FormContent : (g0.n_2, Int) -> Unit {

    /**
     * Fixed by the constructor that ran: 0 selects the body branch of invoke, and any other value
     * falls to the else branch, which draws the backdrop.
     */
    @JvmField val variant: Int
    @JvmField val textFieldState: J0_2
    @JvmField val onClick: () -> Unit
    @JvmField val focusRequester: x0.p_2
    @JvmField val textState: Y_2<String>
    @JvmField val title: String
    @JvmField val label: String
    @JvmField val enabled: Boolean
    @JvmField val onValueChange: (String) -> Unit
    @JvmField val supportingText: String
    @JvmField val onSubmit: (String, Boolean) -> Unit
    @JvmField val buttonText: String
    @JvmField val flagState: Y_2<Boolean>
    @JvmField val trailingTextState: Y_2<String>
    @JvmField val isFocused: Y_2<Boolean>
    @JvmField val onImeAction: (String, Boolean) -> Unit

    /**
     * Takes textFieldState and onClick first and sets variant to 1. The parameter order is the
     * only thing that tells the two constructors apart, so swapping arguments at a call site
     * silently switches which branch is drawn.
     */
    constructor(
        textFieldState: J0_2,
        onClick: () -> Unit,
        focusRequester: x0.p_2,
        textState: Y_2<String>,
        title: String,
        label: String,
        enabled: Boolean,
        onValueChange: (String) -> Unit,
        supportingText: String,
        onSubmit: (String, Boolean) -> Unit,
        buttonText: String,
        flagState: Y_2<Boolean>,
        trailingTextState: Y_2<String>,
        isFocused: Y_2<Boolean>,
        onImeAction: (String, Boolean) -> Unit,
    ) {
        variant = 1
        this.textFieldState = textFieldState
        this.onClick = onClick
        this.focusRequester = focusRequester
        this.textState = textState
        this.title = title
        this.label = label
        this.enabled = enabled
        this.onValueChange = onValueChange
        this.supportingText = supportingText
        this.onSubmit = onSubmit
        this.buttonText = buttonText
        this.flagState = flagState
        this.trailingTextState = trailingTextState
        this.isFocused = isFocused
        this.onImeAction = onImeAction
    }

    /**
     * Takes focusRequester first and sets variant to 0. The backdrop branch of invoke calls this
     * constructor to build the dialog body it hosts.
     */
    constructor(
        focusRequester: x0.p_2,
        textState: Y_2<String>,
        title: String,
        label: String,
        enabled: Boolean,
        onValueChange: (String) -> Unit,
        supportingText: String,
        onSubmit: (String, Boolean) -> Unit,
        textFieldState: J0_2,
        onClick: () -> Unit,
        buttonText: String,
        flagState: Y_2<Boolean>,
        trailingTextState: Y_2<String>,
        isFocused: Y_2<Boolean>,
        onImeAction: (String, Boolean) -> Unit,
    ) {
        variant = 0
        this.focusRequester = focusRequester
        this.textState = textState
        this.title = title
        this.label = label
        this.enabled = enabled
        this.onValueChange = onValueChange
        this.supportingText = supportingText
        this.onSubmit = onSubmit
        this.textFieldState = textFieldState
        this.onClick = onClick
        this.buttonText = buttonText
        this.flagState = flagState
        this.trailingTextState = trailingTextState
        this.isFocused = isFocused
        this.onImeAction = onImeAction
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: g0.n_2, changed: Int) {
        when (variant) {
            0 -> {
                val composerImpl = composer as g0.r
                // The check uses the low two bits of changed. When it fails, the else branch at
                // the end of each variant calls R, and none of the layout below is emitted.
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    val verticalArrangement = F.k.c
                    val centerHorizontally = s0.c_2.n
                    // Outer column with centered children; the same node sequence (create or reuse
                    // the node, then set measure policy, locals, hash and modifier) repeats for
                    // every nested layout below.
                    val columnPolicy = F.w_2.a(verticalArrangement, centerHorizontally, composerImpl, 48)
                    val columnHash = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.m()
                    val modifierCompanion = s0.o_2.e
                    val columnModifier = s0.a_2.c(composerImpl, modifierCompanion)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    val setMeasurePolicy = Q0.i_2.e
                    g0.b_2.h(composerImpl, columnPolicy, setMeasurePolicy)
                    val setLocals = Q0.i_2.d
                    g0.b_2.h(composerImpl, columnLocals, setLocals)
                    val setHash = Q0.i_2.f
                    // The hash setter runs when S is set or when the value read back differs from
                    // columnHash, so it is not reapplied on every pass.
                    if (composerImpl.S || composerImpl.L() != columnHash) {
                        s2.c_2.t(columnHash, composerImpl, columnHash, setHash)
                    }
                    val setModifier = Q0.i_2.c
                    g0.b_2.h(composerImpl, columnModifier, setModifier)
                    val largePadding = 20f
                    val mediumPadding = 16f
                    // Inner column padding gets 20 for the first three values and 16 for the last,
                    // so one side is tighter than the other three.
                    val innerModifier = androidx.compose.foundation.layout.a_2.n(
                        modifierCompanion, largePadding, largePadding, largePadding, mediumPadding
                    )
                    val innerPolicy = F.w_2.a(verticalArrangement, centerHorizontally, composerImpl, 48)
                    val innerHash = composerImpl.T.hashCode()
                    val innerLocals = composerImpl.m()
                    val innerMaterialized = s0.a_2.c(composerImpl, innerModifier)
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, innerPolicy, setMeasurePolicy)
                    g0.b_2.h(composerImpl, innerLocals, setLocals)
                    if (composerImpl.S || composerImpl.L() != innerHash) {
                        s2.c_2.t(innerHash, composerImpl, innerHash, setHash)
                    }
                    g0.b_2.h(composerImpl, innerMaterialized, setModifier)
                    val titleText = V4.a_2.Q(composerImpl, 2131952559)
                    val titleSize = com.bumptech.glide.e_2.y(18)
                    val titleWeight = e1.s_2.B
                    I1_2.c(
                        titleText, null, bc.c_2.a().a, titleSize, null, titleWeight, null, 0L, null, 0L, 0, false,
                        0, 0, null, null, composerImpl, 1597440, 0, 262058
                    )
                    // Spacer of 16 between the title and the field.
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.f(modifierCompanion, mediumPadding))
                    // The field look follows flagState: while it is true the background is color n
                    // passed through z0.p_2.b with 0.5f, the text uses color T instead of a, and
                    // the field is disabled.
                    val fieldBackground =
                        if (getBooleanValue(flagState)) z0.p_2.b(bc.c_2.a().n, 0.5f) else bc.c_2.a().n
                    val fieldTextColor = if (flagState.value) bc.c_2.a().T else bc.c_2.a().a
                    val text = textState.value
                    val fieldEnabled = !flagState.value
                    // Full width and 40 tall, with corners of radius 8 and the focusRequester
                    // attached, so the backdrop's effect can move focus here.
                    val fieldSizeModifier = androidx.compose.foundation.layout.c_2.f(
                        androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), 40f
                    )
                    val cornerRadius = 8f
                    val fieldModifier = androidx.compose.ui.focus.a_2.a(
                        androidx.compose.foundation.a_2.b(
                            ye.b_2.a(fieldSizeModifier, N.e_2.b(cornerRadius)), fieldBackground, z0.D_2.a
                        ),
                        focusRequester
                    )
                    // The focus-change callback has no inputs to check, so it is built once when
                    // the read value is the empty marker and then reused on every pass.
                    var focusChanged = composerImpl.L()
                    val empty = g0.m_2.a
                    if (focusChanged === empty) {
                        focusChanged = m0_2(26)
                        composerImpl.i0(focusChanged)
                    }
                    val focusedModifier = androidx.compose.ui.focus.a_2.b(fieldModifier, focusChanged as (Any?) -> Unit)
                    val fieldFontSize = com.bumptech.glide.e_2.y(16)
                    val fieldWeight = e1.s_2.z
                    val textStyle = N_2(fieldTextColor, fieldFontSize, fieldWeight, null, null, 0L, null, 0, 0L, 16777208)
                    val keyboardOptions = Z_2(7, 119)
                    // Nine inputs decide whether the keyboard action is rebuilt.
                    // trailingTextState, isFocused and flagState are not among them, but they are
                    // state holders, and their values are read only when the action runs.
                    val keyboardInvalid = composerImpl.g(textState) or composerImpl.g(title) or
                        composerImpl.g(label) or composerImpl.h(enabled) or composerImpl.g(onValueChange) or
                        composerImpl.g(supportingText) or composerImpl.g(onSubmit) or
                        composerImpl.g(textFieldState) or composerImpl.g(onClick)
                    var keyboardAction = composerImpl.L()
                    if (keyboardInvalid || keyboardAction === empty) {
                        // Maps this form's fields onto KeyboardSubmitAction in order:
                        // supportingText becomes its value, title becomes its tag,
                        // trailingTextState and isFocused fill its focus and password slots, and
                        // flagState becomes its toggle.
                        keyboardAction = KeyboardSubmitAction(
                            onSubmit, enabled, onValueChange, supportingText, title, label, textState,
                            trailingTextState, isFocused, flagState, textFieldState, onClick
                        )
                        composerImpl.i0(keyboardAction)
                    }
                    val keyboardActions = O.Y_2(keyboardAction as (O.X_2) -> Unit, null, 62)
                    val cursorBrush = z0.J_2(bc.c_2.a().W)
                    // The value-change handler depends only on the textState holder, so it is
                    // rebuilt only when that holder changes identity.
                    val textStateChanged = composerImpl.g(textState)
                    var valueChange = composerImpl.L()
                    if (textStateChanged || valueChange === empty) {
                        valueChange = B.j_2(textState, isFocused, flagState, 15)
                        composerImpl.i0(valueChange)
                    }
                    // Enabled is the negation of flagState. The placeholder lambda receives
                    // textState, so it can react to the current text.
                    O.l.b(
                        text, valueChange as (String) -> Unit, focusedModifier, fieldEnabled, textStyle,
                        keyboardOptions, keyboardActions, true, 0, 0, null, null, null, cursorBrush,
                        o0.c_2.e(1770862625, TextFieldPlaceholder(textState, 0), composerImpl),
                        composerImpl, 102236160, 196608, 15888
                    )
                    // isFocused controls whether trailingTextState's text is shown below the
                    // field, in color y at size 12, with a top padding of 4 and aligned to the
                    // start.
                    val showError = isFocused.value
                    val startAlignment = s0.c_2.m
                    if (showError) {
                        // The two branches pass different keys to X, and the single q(false) after
                        // the if pairs with whichever one ran. That keeps the shown and hidden
                        // message apart between passes.
                        composerImpl.X(-969651986)
                        val errorText = trailingTextState.value
                        val errorSize = com.bumptech.glide.e_2.y(12)
                        val errorColor = bc.c_2.a().y
                        I1_2.c(
                            errorText,
                            androidx.compose.foundation.layout.a_2.o(modifierCompanion, 0.0f, 4f, 0.0f, 0.0f, 13)
                                .e(HorizontalAlignElement(startAlignment)),
                            errorColor, errorSize, null, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, composerImpl, 24576, 0, 262120
                        )
                    } else {
                        composerImpl.X(-995603388)
                    }
                    composerImpl.q(false)
                    val checkboxRowBase = A1.c_2.t(modifierCompanion, 12f, composerImpl, modifierCompanion, 1.0f)
                    // The row click action is rebuilt only when textState or buttonText changes.
                    // It receives buttonText, flagState, textState and isFocused, so clicking
                    // anywhere on the row, not just the box, triggers it.
                    val checkboxInvalid = composerImpl.g(textState) or composerImpl.g(buttonText)
                    var toggleAction = composerImpl.L()
                    if (checkboxInvalid || toggleAction === empty) {
                        val action = R1(buttonText, flagState, textState, isFocused, 1)
                        composerImpl.i0(action)
                        toggleAction = action
                    }
                    val checkboxRowModifier = Wb.i_2.a(checkboxRowBase, toggleAction as () -> Unit)
                    val rowArrangement = F.k.a
                    val centerVertically = s0.c_2.k
                    val checkboxRowPolicy = X_2.a(rowArrangement, centerVertically, composerImpl, 54)
                    val checkboxRowHash = composerImpl.T.hashCode()
                    val checkboxRowLocals = composerImpl.m()
                    val checkboxRowMaterialized = s0.a_2.c(composerImpl, checkboxRowModifier)
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, checkboxRowPolicy, setMeasurePolicy)
                    g0.b_2.h(composerImpl, checkboxRowLocals, setLocals)
                    if (composerImpl.S || composerImpl.L() != checkboxRowHash) {
                        s2.c_2.t(checkboxRowHash, composerImpl, checkboxRowHash, setHash)
                    }
                    g0.b_2.h(composerImpl, checkboxRowMaterialized, setModifier)
                    // Checkbox frame is 20 square with a 1.5 border in color W. The 10-square fill
                    // inside is emitted only while flagState is true.
                    val checkboxModifier = z.p_2.a(
                        androidx.compose.foundation.layout.c_2.l(modifierCompanion, largePadding), 1.5f,
                        bc.c_2.a().W, N.e_2.a()
                    )
                    val checkboxPolicy = F.q_2.d(s0.c_2.e, false)
                    val checkboxHash = composerImpl.T.hashCode()
                    val checkboxLocals = composerImpl.m()
                    val checkboxMaterialized = s0.a_2.c(composerImpl, checkboxModifier)
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, checkboxPolicy, setMeasurePolicy)
                    g0.b_2.h(composerImpl, checkboxLocals, setLocals)
                    if (composerImpl.S || composerImpl.L() != checkboxHash) {
                        s2.c_2.t(checkboxHash, composerImpl, checkboxHash, setHash)
                    }
                    g0.b_2.h(composerImpl, checkboxMaterialized, setModifier)
                    if (flagState.value) {
                        composerImpl.X(-897922361)
                        F.q_2.a(
                            androidx.compose.foundation.a_2.b(
                                androidx.compose.foundation.layout.c_2.l(modifierCompanion, 10f),
                                bc.c_2.a().W, N.e_2.a()
                            ),
                            composerImpl, 0
                        )
                    } else {
                        composerImpl.X(-925660882)
                    }
                    composerImpl.q(false)
                    // Closes the checkbox box; the two q(true) calls after the label then close
                    // the checkbox row and the inner padded column, in that order.
                    composerImpl.q(true)
                    // Spacing of 8 between the box and its label, reusing the corner-radius value.
                    F.e_2.b(composerImpl, androidx.compose.foundation.layout.c_2.o(modifierCompanion, cornerRadius))
                    val checkboxLabel = V4.a_2.Q(composerImpl, 2131952181)
                    val checkboxLabelSize = com.bumptech.glide.e_2.y(15)
                    I1_2.c(
                        checkboxLabel, null, bc.c_2.a().a, checkboxLabelSize, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, composerImpl, 24576, 0, 262122
                    )
                    composerImpl.q(true)
                    composerImpl.q(true)
                    val dividerColor = bc.c_2.a().S
                    val dividerThickness = 0.5f
                    // Full-width divider of thickness 0.5 in color S separates the form content
                    // from the buttons; the same thickness and color are reused for the later
                    // dividers.
                    K0_2.c(null, dividerThickness, dividerColor, composerImpl, 48)
                    val buttonsModifier = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f)
                    val buttonsPolicy = F.w_2.a(verticalArrangement, startAlignment, composerImpl, 0)
                    val buttonsHash = composerImpl.T.hashCode()
                    val buttonsLocals = composerImpl.m()
                    val buttonsMaterialized = s0.a_2.c(composerImpl, buttonsModifier)
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, buttonsPolicy, setMeasurePolicy)
                    g0.b_2.h(composerImpl, buttonsLocals, setLocals)
                    if (composerImpl.S || composerImpl.L() != buttonsHash) {
                        s2.c_2.t(buttonsHash, composerImpl, buttonsHash, setHash)
                    }
                    g0.b_2.h(composerImpl, buttonsMaterialized, setModifier)
                    val noPadding = 0f
                    // The alternate button gets padding of 24 and 20 on two sides and 0 on the
                    // other two, a full width, and a height of 44.
                    val alternatePadding = T_2(24f, noPadding, largePadding, noPadding)
                    val fullWidth = androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f)
                    val buttonHeight = 44f
                    val alternateModifier = androidx.compose.foundation.layout.c_2.f(fullWidth, buttonHeight)
                    // Six inputs rebuild this action. Unlike the confirm path, it passes
                    // onImeAction and leaves out enabled, onValueChange, supportingText and
                    // onSubmit.
                    val alternateInvalid = composerImpl.g(textState) or composerImpl.g(title) or
                        composerImpl.g(label) or composerImpl.g(onImeAction) or
                        composerImpl.g(textFieldState) or composerImpl.g(onClick)
                    var alternateAction = composerImpl.L()
                    if (alternateInvalid || alternateAction === empty) {
                        alternateAction = AlternateSubmitAction(
                            onImeAction, title, label, textState, trailingTextState, isFocused, flagState,
                            textFieldState, onClick
                        )
                        composerImpl.i0(alternateAction)
                    }
                    K0_2.f(
                        alternateAction as () -> Unit, alternateModifier, false, null, null, alternatePadding,
                        FormComposables.alternateButtonContent, composerImpl, 817889328, 380
                    )
                    K0_2.c(null, dividerThickness, bc.c_2.a().S, composerImpl, 48)
                    // The actions row is full width and 44 tall, matching the alternate button's
                    // height.
                    val actionsRowModifier = androidx.compose.foundation.layout.c_2.f(
                        androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1.0f), buttonHeight
                    )
                    val actionsRowPolicy = X_2.a(rowArrangement, centerVertically, composerImpl, 48)
                    val actionsRowHash = composerImpl.T.hashCode()
                    val actionsRowLocals = composerImpl.m()
                    val actionsRowMaterialized = s0.a_2.c(composerImpl, actionsRowModifier)
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, actionsRowPolicy, setMeasurePolicy)
                    g0.b_2.h(composerImpl, actionsRowLocals, setLocals)
                    if (composerImpl.S || composerImpl.L() != actionsRowHash) {
                        s2.c_2.t(actionsRowHash, composerImpl, actionsRowHash, setHash)
                    }
                    g0.b_2.h(composerImpl, actionsRowMaterialized, setModifier)
                    // Cancel rebuilds only on textFieldState or onClick. It passes 7 to
                    // DismissAction, where the backdrop passes 5.
                    val cancelInvalid = composerImpl.g(textFieldState) or composerImpl.g(onClick)
                    var cancelAction = composerImpl.L()
                    if (cancelInvalid || cancelAction === empty) {
                        cancelAction = DismissAction(textFieldState, onClick, 7)
                        composerImpl.i0(cancelAction)
                    }
                    // Cancel and confirm each get weight 1, so they split the row evenly around
                    // the vertical divider.
                    K0_2.f(
                        cancelAction as () -> Unit,
                        androidx.compose.foundation.layout.c_2.c(F.a0_2.a(modifierCompanion, 1.0f), 1.0f), false,
                        null, null, null, FormComposables.cancelButtonContent, composerImpl, 805306368, 508
                    )
                    K0_2.g(
                        androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f), dividerThickness,
                        bc.c_2.a().S, composerImpl, 54
                    )
                    // Uses the same nine inputs and the same argument order as the keyboard
                    // action, so the confirm button and the keyboard submit act on identical data.
                    val confirmInvalid = composerImpl.g(textState) or composerImpl.g(title) or
                        composerImpl.g(label) or composerImpl.h(enabled) or composerImpl.g(onValueChange) or
                        composerImpl.g(supportingText) or composerImpl.g(onSubmit) or
                        composerImpl.g(textFieldState) or composerImpl.g(onClick)
                    var confirmAction = composerImpl.L()
                    if (confirmInvalid || confirmAction === empty) {
                        val action = ConfirmSubmitAction(
                            onSubmit, enabled, onValueChange, supportingText, title, label, textState,
                            trailingTextState, isFocused, flagState, textFieldState, onClick
                        )
                        composerImpl.i0(action)
                        confirmAction = action
                    }
                    K0_2.f(
                        confirmAction as () -> Unit,
                        androidx.compose.foundation.layout.c_2.c(F.a0_2.a(modifierCompanion, 1.0f), 1.0f), false,
                        null, null, null, FormComposables.confirmButtonContent, composerImpl, 805306368, 508
                    )
                    // Three layouts are still open here (the outer column, the buttons column and
                    // the actions row), and the three true flags line up with them.
                    A1.c_2.v(composerImpl, true, true, true)
                } else {
                    composerImpl.R()
                }
            }
            else -> {
                val composerImpl = composer as g0.r
                if (composerImpl.O(changed and 1, (changed and 3) != 2)) {
                    val modifierCompanion = s0.o_2.e
                    // The backdrop fills the whole size with a background built from z0.p_2.b and
                    // 0.5f.
                    val scrimModifier = androidx.compose.foundation.a_2.b(
                        F.e_2.e(androidx.compose.foundation.layout.c_2.d(modifierCompanion, 1.0f)),
                        z0.p_2.b(z0.p_2.b, 0.5f), z0.D_2.a
                    )
                    val scrimCached = composerImpl.L()
                    val empty = g0.m_2.a
                    val scrimInteraction = (if (scrimCached === empty) s2.c_2.g(composerImpl) else scrimCached) as D.j_2
                    // Tapping the backdrop dismisses through DismissAction with 5; it is rebuilt
                    // only when textFieldState or onClick changes.
                    val dismissInvalid = composerImpl.g(textFieldState) or composerImpl.g(onClick)
                    var dismissAction = composerImpl.L()
                    if (dismissInvalid || dismissAction === empty) {
                        dismissAction = DismissAction(textFieldState, onClick, 5)
                        composerImpl.i0(dismissAction)
                    }
                    val scrimClickable = androidx.compose.foundation.a_2.e(
                        scrimModifier, scrimInteraction, null, false, null, dismissAction as () -> Unit, 28
                    )
                    val boxPolicy = F.q_2.d(s0.c_2.e, false)
                    val boxHash = composerImpl.T.hashCode()
                    val boxLocals = composerImpl.m()
                    val boxMaterialized = s0.a_2.c(composerImpl, scrimClickable)
                    val nodeFactory = Q0.i_2.b
                    composerImpl.b0()
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.l0()
                    }
                    g0.b_2.h(composerImpl, boxPolicy, Q0.i_2.e)
                    g0.b_2.h(composerImpl, boxLocals, Q0.i_2.d)
                    val setHash = Q0.i_2.f
                    if (composerImpl.S || composerImpl.L() != boxHash) {
                        s2.c_2.t(boxHash, composerImpl, boxHash, setHash)
                    }
                    g0.b_2.h(composerImpl, boxMaterialized, Q0.i_2.c)
                    // The dialog is 340 wide with 28 of padding on one axis and 0 on the other.
                    val dialogModifier = androidx.compose.foundation.layout.a_2.m(
                        androidx.compose.foundation.layout.c_2.p(modifierCompanion, 340f), 28f, 0.0f, 2
                    )
                    val dialogCached = composerImpl.L()
                    val dialogInteraction = (if (dialogCached === empty) s2.c_2.g(composerImpl) else dialogCached) as D.j_2
                    // Swallows clicks on the dialog so they do not reach the backdrop.
                    var consumeClick = composerImpl.L()
                    if (consumeClick === empty) {
                        consumeClick = b0_2(19)
                        composerImpl.i0(consumeClick)
                    }
                    // A surface with corner radius 14 in color R hosts the body: a variant-0
                    // FormContent built from this instance's own fields, so both views share the
                    // same state holders.
                    s1_2.a(
                        androidx.compose.foundation.a_2.e(
                            dialogModifier, dialogInteraction, null, false, null, consumeClick as () -> Unit, 28
                        ),
                        N.e_2.b(14f), bc.c_2.a().R, 0L, 0.0f, 0.0f, null,
                        o0.c_2.e(
                            -1652820118,
                            FormContent(
                                focusRequester, textState, title, label, enabled, onValueChange, supportingText,
                                onSubmit, textFieldState, onClick, buttonText, flagState, trailingTextState,
                                isFocused, onImeAction
                            ),
                            composerImpl
                        ),
                        composerImpl, 12582912, 120
                    )
                    // Closes the backdrop box.
                    composerImpl.q(true)
                    // The effect is built once from focusRequester and flagState, while the
                    // current flag value is passed along with it, so a flip of flagState changes
                    // the key the effect receives.
                    val flag = getBooleanValue(flagState)
                    var focusEffect = composerImpl.L()
                    if (focusEffect === empty) {
                        focusEffect = O.M_2(focusRequester, flagState, null, 10)
                        composerImpl.i0(focusEffect)
                    }
                    g0.I_2.d(composerImpl, flag, focusEffect as (Any?, Any?) -> Any?)
                } else {
                    composerImpl.R()
                }
            }
        }
    }
}
