/*
 * Builds a feedback dialog where the user ticks predefined reasons and types optional text, then
 * sends them and sees a thank-you message. feedbackDialog owns all of the state: the typed text,
 * the set of selected reasons and a completion flag. It passes values and callbacks down to
 * feedbackContent, which holds none of that state and draws the heading, one checkboxRow per
 * reason and a text field. Each reason string serves both as its selection key and, through
 * localizeReason, as the source of its shown label. Submitting calls onSend, sets the completion
 * flag, swaps the form for thankYouMessage, hides the buttons and then triggers onDismiss.
 */
package app.chat.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bridge.StringUtils
import app.input.ColumnFactory
import app.sync.ResultUtils
import kotlinx.coroutines.launch

/**
 * Stateless holder of the dialog's composables; nothing here keeps data between calls except the
 * remembered state inside each composable.
 */
object FeedbackDialogs {
    /**
     * In this file it fills the round badge behind the white check in thankYouMessage.
     */
    val accentColor = Color(0xFF34C759)

    /**
     * Matches the exact reason string, so editing a reason's text elsewhere without updating this
     * table makes it fall into the else branch. Any unmatched string shows the same resource as
     * "Bad experience".
     */
    @Composable
    fun String.localizeReason(): String = when (this) {
        "Quality issue" -> StringUtils.resource(2131952113)
        "Compression failed" -> StringUtils.resource(2131952110)
        "Poor response" -> StringUtils.resource(2131952112)
        "Confusing to use" -> StringUtils.resource(2131952111)
        "Bad experience" -> StringUtils.resource(2131952109)
        else -> StringUtils.resource(2131952109)
    }

    /**
     * Draws one reason as a tappable row: a filled circle with a check mark when checked, an
     * outlined circle otherwise. It does not change checked itself; the caller must flip its own
     * state in onToggle.
     */
    @Composable
    fun checkboxRow(label: String, checked: Boolean, colors: ChatColors, onToggle: () -> Unit) {
        // clip comes before clickable so the ripple follows the rounded corners. Padding comes
        // after it, so the vertical padding is part of the tap area.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable { onToggle() }.padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (checked) {
                Box(modifier = Modifier.size(21.dp).clip(CircleShape).background(colors.highlight), contentAlignment = Alignment.Center) {
                    ResultUtils.check("check", 13, colors.accent)
                }
            } else {
                Box(modifier = Modifier.size(21.dp).clip(CircleShape).border(1.dp, colors.hint, CircleShape))
            }
            // The weight lets the label take all width left after the 21dp circle and 9dp gap, so
            // long labels wrap instead of pushing the circle.
            Text(text = label, modifier = Modifier.weight(1f), color = colors.text, style = TypographyStyles.body.copy(fontSize = 14.sp))
        }
    }

    /**
     * Renders the form from the values it is given. label is the current text, onToggle receives
     * each edit and onAction is the focus requester that the caller uses to focus the field.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun feedbackContent(
        colors: ChatColors,
        label: String,
        onToggle: (String) -> Unit,
        onAction: FocusRequester,
        selectedIds: Set<String>,
        onReasonToggle: (String) -> Unit
    ) {
        // Remembered so the same requester stays attached to the text field across recompositions.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // bringIntoView is a suspend call, so it needs a scope tied to this composition; work
        // launched here is cancelled when the form leaves the screen.
        val scope = rememberCoroutineScope()
        var isFocused by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 19.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = StringUtils.resource(2131952137),
                color = colors.text,
                style = TypographyStyles.body.copy(fontSize = 17.sp, fontWeight = FontWeight.Bold)
            )
            Text(
                text = StringUtils.resource(2131952142),
                color = colors.text,
                textAlign = TextAlign.Center,
                style = TypographyStyles.body.copy(fontSize = 13.sp)
            )
        }
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp)) {
            // One row per entry, in list order; checked is recomputed from selectedIds on every
            // recomposition, so the caller's set is the single source of truth.
            FeedbackReasons.feedbackReasons.forEach { reason ->
                checkboxRow(
                    label = reason.localizeReason(),
                    checked = selectedIds.contains(reason),
                    colors = colors,
                    onToggle = { onReasonToggle(reason) }
                )
            }
        }
        Box(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
            Box(
                modifier = Modifier.fillMaxWidth().height(88.dp).clip(RoundedCornerShape(12.dp))
                    .background(colors.inputBackground).padding(8.dp)
            ) {
                // The placeholder shows only for an empty string; a single typed space hides it
                // even though canSend still treats that text as blank.
                if (label.isEmpty()) {
                    Text(
                        text = StringUtils.resource(2131952138),
                        color = colors.hint,
                        style = TypographyStyles.body.copy(fontSize = 15.sp)
                    )
                }
                // The placeholder and field share the same Box, so the field is drawn over the
                // placeholder text rather than beside it.
                BasicTextField(
                    value = label,
                    onValueChange = onToggle,
                    modifier = Modifier.fillMaxSize()
                        .focusRequester(onAction)
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                            // Keep the text field visible above the keyboard while editing
                            if (focusState.isFocused) {
                                scope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                    textStyle = TypographyStyles.body.copy(color = colors.text, fontSize = 15.sp),
                    cursorBrush = SolidColor(colors.highlight)
                )
            }
        }
    }

    @Composable
    fun feedbackDialog(
        onDismiss: () -> Unit,
        onSend: (String, Set<String>) -> Unit
    ) {
        // Read once per composition, so the form and the thank-you view use the same palette.
        val colors = currentChatColors()
        var text by remember { mutableStateOf("") }
        var selected by remember { mutableStateOf(setOf<String>()) }
        var complete by remember { mutableStateOf(false) }
        // True when the text has a non-whitespace character or at least one reason is ticked. For
        // example, text "  " with nothing ticked gives false, and "  " with one reason ticked
        // gives true.
        val canSend = !text.isBlank() || selected.isNotEmpty()
        val focusRequester = remember { FocusRequester() }
        // Keyed on Unit, so focus is requested once when the dialog first appears, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
        // Restarts whenever complete changes. It calls onDismiss only after complete becomes true,
        // which happens after the thank-you content has been swapped in.
        LaunchedEffect(complete) {
            if (complete) {
                onDismiss()
            }
        }
        ColumnFactory.show(
            onDismissRequest = {
                if (!complete) {
                    onDismiss()
                }
            },
            contentPadding = PaddingValues(horizontal = 22.dp),
            actions = {
                if (!complete) {
                    // Buttons vanish after submission. onSend gets the text and set before
                    // complete flips, so both still hold what the user entered.
                    feedbackButtons(
                        enabled = canSend,
                        onCancel = onDismiss,
                        onSubmit = {
                            onSend(text, selected)
                            complete = true
                        }
                    )
                }
            },
            content = {
                if (complete) {
                    thankYouMessage(colors)
                } else {
                    feedbackContent(
                        colors = colors,
                        label = text,
                        onToggle = { text = it },
                        onAction = focusRequester,
                        selectedIds = selected,
                        onReasonToggle = { reason ->
                            selected = if (selected.contains(reason)) selected - reason else selected + reason
                        }
                    )
                }
            }
        )
    }

    /**
     * Shown in place of the form once the feedback has been sent. It takes only colors and has no
     * callbacks.
     */
    @Composable
    fun thankYouMessage(colors: ChatColors) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 40dp round badge in accentColor with a 22dp white check, larger than the 13dp
            // check used in checkboxRow.
            Box(modifier = Modifier.size(40.dp).clip(CircleShape).background(accentColor), contentAlignment = Alignment.Center) {
                ResultUtils.check("check", 22, Color.White)
            }
            Text(
                text = StringUtils.resource(2131952139),
                color = colors.text,
                style = TypographyStyles.body.copy(fontSize = 15.sp, fontWeight = FontWeight.Bold)
            )
            // Uses the secondary text color so this line reads as a subtitle under the bold
            // heading.
            Text(
                text = StringUtils.resource(2131952140),
                color = colors.textSecondary,
                style = TypographyStyles.body.copy(fontSize = 13.sp)
            )
        }
    }
}
