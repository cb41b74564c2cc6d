/*
 * Draws the card body from state owned by the caller. Every MutableState is read during
 * composition and written from click, edit or focus handlers, so any change recomposes the card.
 * Star taps set currentStep and then call onStepClick. The close button reports the toggle's
 * current value through onSelect.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content of the rating dialog card: stars, issue checkboxes, message field and "don't show again" toggle
class ChatDialogCardContent(
    private val colors: ChatColors,
    private val onSelect: (Boolean) -> Unit,
    private val selectedState: MutableState<Boolean>,
    private val onStepClick: () -> Unit,
    private val currentStep: MutableState<Int>,
    private val selectedIssues: MutableState<Set<String>>,
    private val isSendEnabled: MutableState<Boolean>,
    private val feedbackText: MutableState<String>
) {
    /**
     * Because this is an invoke operator, an instance can be called like a function inside a
     * column content block.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(2131952098),
                modifier = Modifier.align(Alignment.Center),
                color = colors.text,
                style = TypographyStyles.titleStyle.copy(fontSize = 19.sp)
            )
            // The close button is aligned to the end of the same Box as the centred title, so the
            // two overlap instead of sharing a row.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(colors.closeBackground)
                    .clickable { onSelect(selectedState.value) },
                contentAlignment = Alignment.Center
            ) {
                SymbolIcon("close", 17, colors.textSecondary, 2.3f)
            }
        }

        Spacer(modifier = Modifier.height(Dimensions.ContentSpacing))

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // This draws buttons for steps 1 to 5. Each one gets the current step, so it can show
            // itself as selected or not.
            repeat(5) { index ->
                val starNum = index + 1
                FeedbackStepButton(
                    starNum,
                    currentStep.value,
                    colors,
                    { step ->
                        currentStep.value = step
                        // The step is written before the callback runs, so onStepClick already
                        // sees the new value.
                        onStepClick()
                    }
                )
            }
        }

        Spacer(modifier = Modifier.height(Dimensions.TightSpacing))

        // Steps 1 and 2 share one caption. Any value outside 1 to 5, such as the starting value
        // before any tap, falls through to the else caption.
        val rateDesc = when (currentStep.value) {
            1, 2 -> stringResource(2131952133)
            3 -> stringResource(2131952134)
            4 -> stringResource(2131952131)
            5 -> stringResource(2131952132)
            else -> stringResource(2131952135)
        }

        Text(
            text = rateDesc,
            color = colors.textSecondary,
            style = TypographyStyles.captionStyle.copy(fontSize = 13.sp)
        )

        Spacer(modifier = Modifier.height(Dimensions.ContentSpacing))

        Text(
            text = stringResource(2131952050),
            modifier = Modifier.fillMaxWidth(),
            color = colors.textSecondary,
            style = TypographyStyles.captionStyle.copy(fontSize = 13.sp)
        )

        // Each reason toggles its own membership in the set. For example, tapping "a" turns
        // {"a","b"} into {"b"}, and tapping it again restores it. A set cannot hold the same
        // reason twice.
        FeedbackReasons.feedbackReasons.forEach { reason ->
            checkboxRow(
                label = localizeReason(reason),
                checked = reason in selectedIssues.value,
                colors = colors,
                onToggle = {
                    selectedIssues.value = if (reason in selectedIssues.value) {
                        // A new set is assigned instead of changing the old one in place, so the
                        // MutableState sees a new value and triggers recomposition.
                        selectedIssues.value - reason
                    } else {
                        selectedIssues.value + reason
                    }
                }
            )
        }

        Spacer(modifier = Modifier.height(Dimensions.SectionSpacing))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(96.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colors.surface)
                .border(
                    1.dp,
                    if (isSendEnabled.value) colors.accent else colors.border,
                    RoundedCornerShape(16.dp)
                )
                .padding(Dimensions.ContentSpacing)
        ) {
            val isMessageEmpty = feedbackText.value.isEmpty()
            // The Box stacks its children, so this placeholder sits under the text field and only
            // shows while the text is empty.
            if (isMessageEmpty) {
                Text(
                    text = stringResource(2131952148),
                    color = colors.textTertiary,
                    style = TypographyStyles.bodyStyle
                )
            }
            BasicTextField(
                value = feedbackText.value,
                onValueChange = { feedbackText.value = it },
                modifier = Modifier
                    .fillMaxSize()
                    .onFocusChanged { isSendEnabled.value = it.isFocused },
                textStyle = TypographyStyles.bodyStyle.copy(color = colors.text),
                cursorBrush = SolidColor(colors.accent)
            )
        }

        Spacer(modifier = Modifier.height(Dimensions.SectionSpacing))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .clickable { selectedState.value = !selectedState.value }
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(Dimensions.SectionSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When selected, the row shows a filled circle with a check mark. Otherwise it shows
            // an empty outlined circle of the same 22 dp size.
            if (selectedState.value) {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(colors.accent),
                    contentAlignment = Alignment.Center
                ) {
                    SymbolIcon("check", 14, colors.onAccent)
                }
            } else {
                Box(
                    modifier = Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(colors.surface)
                        .border(1.dp, colors.textTertiary, CircleShape)
                )
            }
            Text(
                text = stringResource(2131952095),
                modifier = Modifier.weight(1.0f),
                color = colors.textSecondary,
                style = TypographyStyles.bodyStyle.copy(fontSize = 14.sp)
            )
        }
    }
}
