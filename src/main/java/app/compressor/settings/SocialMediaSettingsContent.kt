/*
 * Draws a modal dialog in which the user picks one of two SocialMediaMode options and a
 * whole-number value, either from a preset list or by typing it, and reports the choice through
 * callbacks. The caller creates an instance with the first secondary constructor and invokes it.
 * That kind-0 pass draws the dimmed backdrop and the card, then builds a kind-1 instance from the
 * same arguments and invokes it to draw the card's body. The three MutableState arguments are
 * owned by the caller and shared by both passes: the body writes the entered value, the error flag
 * and the error text into them, and recomposition shows the change. Picking a mode calls
 * onModeSelected at once, while a value is committed only when it parses as an Int, which hides
 * the keyboard, calls onModeChanged and then onBack.
 */
package app.compressor.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compressor.theme.appColors
import app.compressor.util.gradientBrush
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode

/**
 * Content of the social media settings dialog: kind 0 draws the dimmed frame with its card,
 * kind 1 draws the card's body.
 */
class SocialMediaSettingsContent private constructor(
    private val contentKind: Int,
    private val keyboardController: SoftwareKeyboardController?,
    private val onBack: () -> Unit,
    private val selectedValue: MutableState<String>,
    private val primaryText: String,
    private val secondaryText: String,
    private val messageText: String,
    private val onModeChanged: (String) -> Unit,
    private val selectedMode: SocialMediaMode,
    private val onModeSelected: (SocialMediaMode) -> Unit,
    private val isExpanded: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val helperText: MutableState<String>,
) {
    /**
     * Builds the frame variant with contentKind 0. The two secondary constructors take the same
     * types and differ only in parameter order: keyboardController comes first here, and
     * selectedValue comes first in the other. So the order in which a caller passes its arguments
     * is what selects the variant. Calls must stay positional, because with named arguments both
     * signatures match and the call is ambiguous.
     */
    constructor(
        keyboardController: SoftwareKeyboardController?,
        onBack: () -> Unit,
        selectedValue: MutableState<String>,
        primaryText: String,
        secondaryText: String,
        messageText: String,
        onModeChanged: (String) -> Unit,
        selectedMode: SocialMediaMode,
        onModeSelected: (SocialMediaMode) -> Unit,
        isExpanded: MutableState<Boolean>,
        focusRequester: FocusRequester,
        helperText: MutableState<String>,
    ) : this(
        0,
        keyboardController,
        onBack,
        selectedValue,
        primaryText,
        secondaryText,
        messageText,
        onModeChanged,
        selectedMode,
        onModeSelected,
        isExpanded,
        focusRequester,
        helperText,
    )

    /**
     * Builds the body variant with contentKind 1, selected by starting the argument list with
     * selectedValue. The kind-0 branch of invoke uses it and passes its own fields through
     * unchanged.
     */
    constructor(
        selectedValue: MutableState<String>,
        primaryText: String,
        secondaryText: String,
        messageText: String,
        onModeChanged: (String) -> Unit,
        keyboardController: SoftwareKeyboardController?,
        onBack: () -> Unit,
        selectedMode: SocialMediaMode,
        onModeSelected: (SocialMediaMode) -> Unit,
        isExpanded: MutableState<Boolean>,
        focusRequester: FocusRequester,
        helperText: MutableState<String>,
    ) : this(
        1,
        keyboardController,
        onBack,
        selectedValue,
        primaryText,
        secondaryText,
        messageText,
        onModeChanged,
        selectedMode,
        onModeSelected,
        isExpanded,
        focusRequester,
        helperText,
    )

    /**
     * Draws the variant chosen at construction. It reads the shared MutableState values, so any
     * write to them from the callbacks below recomposes this content.
     */
    @Composable
    operator fun invoke() {
        // Every kind other than 0 falls to the body branch.
        when (contentKind) {
            // The frame fills the window, and imePadding lifts the centered card above the soft
            // keyboard when it opens.
            0 -> {
                // Remembered so the backdrop keeps one interaction source across recompositions,
                // and with indication null a tap shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                // Dimmed backdrop; tapping outside the card dismisses the dialog.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .imePadding()
                            .background(Color.Black.copy(alpha = 0.5f))
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // The keyboard is hidden before onBack so it doesn't stay up after
                                // the dialog is dismissed. When keyboardController is null, only
                                // onBack runs.
                                keyboardController?.hide()
                                onBack()
                            },
                    contentAlignment = Alignment.Center,
                ) {
                    val cardInteractionSource = remember { MutableInteractionSource() }
                    Surface(
                        // Swallows clicks on the card so they don't reach the backdrop.
                        modifier =
                            Modifier
                                .fillMaxWidth(0.82f)
                                .clickable(interactionSource = cardInteractionSource, indication = null) {},
                        shape = RoundedCornerShape(20),
                        color = appColors().dialogBackground,
                    ) {
                        // The fields are passed in the body constructor's order, with
                        // selectedValue first and keyboardController sixth. That order makes this
                        // a kind-1 instance rather than another frame, so the content doesn't nest
                        // itself again.
                        SocialMediaSettingsContent(
                            selectedValue,
                            primaryText,
                            secondaryText,
                            messageText,
                            onModeChanged,
                            keyboardController,
                            onBack,
                            selectedMode,
                            onModeSelected,
                            isExpanded,
                            focusRequester,
                            helperText,
                        ).invoke()
                    }
                }
            }

            else -> {
                // From top to bottom the body holds the title lines, the two mode cards, the
                // preset list, the numeric input row, an optional error line and the save button.
                Column(
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 18.dp),
                ) {
                    Text(
                        text = stringResource(2131951839),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = appColors().textPrimary,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = stringResource(2131951974),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = appColors().textSecondary,
                        fontSize = 14.sp,
                    )
                    Spacer(Modifier.height(18.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // The two cards act as a single choice. Each is marked selected by
                        // comparing the plain selectedMode value with its own constant, and a tap
                        // only reports the new mode through onModeSelected. The highlight moves
                        // once the caller recomposes this content with a new selectedMode, and the
                        // dialog stays open.
                        showLabeledItem(
                            primaryText = stringResource(2131952640),
                            secondaryText = stringResource(2131952030),
                            selected = selectedMode == SocialMediaMode.SLOWER,
                            onClick = { onModeSelected(SocialMediaMode.SLOWER) },
                            modifier = Modifier.weight(1f),
                        )
                        showLabeledItem(
                            primaryText = stringResource(2131951954),
                            secondaryText = stringResource(2131952655),
                            selected = selectedMode == SocialMediaMode.FASTER,
                            onClick = { onModeSelected(SocialMediaMode.FASTER) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    Spacer(Modifier.height(20.dp))
                    Text(
                        text = stringResource(2131952706),
                        modifier = Modifier.padding(start = 4.dp, bottom = 4.dp),
                        color = appColors().textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // A preset row is checked when its value equals the current text exactly, so
                    // typing the same digits in the field checks that row too. Text that differs
                    // by a leading zero or a space checks no row. Choosing a row overwrites the
                    // text and hides the error line, but doesn't commit or close the dialog.
                    ageRanges.forEach { range ->
                        showSwitchRow(
                            title = stringResource(range.labelRes),
                            subtitle = range.value,
                            checked = selectedValue.value == range.value,
                            onCheckedChange = {
                                selectedValue.value = range.value
                                isExpanded.value = false
                            },
                        )
                    }
                    Spacer(Modifier.height(18.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(2131951818),
                            modifier = Modifier.padding(start = 4.dp, end = 12.dp),
                            color = appColors().textPrimary,
                            fontSize = 13.sp,
                        )
                        // The input box takes whatever width the leading label leaves, through
                        // weight(1f). The clip comes before the background so the fill follows the
                        // rounded corners. The padding after the background insets the content
                        // without shrinking the fill.
                        Row(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .height(40.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(appColors().inputBackground)
                                    .padding(horizontal = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The field edits the same selectedValue as the preset rows, so the
                            // two stay in step. Every keystroke hides the error line, which onDone
                            // may show again. KeyboardType.Number only requests a numeric
                            // keyboard, so the text can still hold anything, and both commit paths
                            // parse it before use.
                            BasicTextField(
                                value = selectedValue.value,
                                onValueChange = {
                                    selectedValue.value = it
                                    isExpanded.value = false
                                },
                                modifier =
                                    Modifier
                                        .weight(1f)
                                        .focusRequester(focusRequester),
                                textStyle =
                                    TextStyle(
                                        color = appColors().textPrimary,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Medium,
                                        textAlign = TextAlign.Center,
                                    ),
                                keyboardOptions =
                                    KeyboardOptions(
                                        keyboardType = KeyboardType.Number,
                                        imeAction = ImeAction.Done,
                                    ),
                                keyboardActions =
                                    KeyboardActions(
                                        onDone = {
                                            val enteredValue = selectedValue.value
                                            if (enteredValue.toIntOrNull() == null) {
                                                // This branch runs when toIntOrNull gives null. That
                                                // happens for empty text, letters, a decimal such as
                                                // 1.5, or a number beyond Int range such as
                                                // 3000000000. The caller's messageText is copied
                                                // into helperText and shown under the field, and the
                                                // dialog stays open.
                                                helperText.value = messageText
                                                isExpanded.value = true
                                            } else {
                                                // The commit steps run in this order: clear the
                                                // error, hide the keyboard, report the text, then
                                                // close. The raw string is passed on rather than the
                                                // parsed Int, so signed input such as "+5" or "-3",
                                                // which toIntOrNull accepts, reaches onModeChanged
                                                // unchanged.
                                                isExpanded.value = false
                                                keyboardController?.hide()
                                                onModeChanged(enteredValue)
                                                onBack()
                                            }
                                        },
                                    ),
                                singleLine = true,
                                cursorBrush = SolidColor(appColors().accent),
                                decorationBox = { innerTextField ->
                                    Box(contentAlignment = Alignment.Center) {
                                        // innerTextField must be called exactly once inside
                                        // decorationBox, or the text isn't drawn. The centered Box
                                        // keeps it in the middle of the field's space.
                                        innerTextField()
                                    }
                                },
                            )
                            // This label is drawn after the field inside the same rounded
                            // background. Because the field has weight(1f), it gets all the room
                            // the label doesn't take.
                            Text(
                                text = stringResource(2131952315),
                                color = appColors().textSecondary,
                                fontSize = 13.sp,
                            )
                        }
                    }
                    // The error line is shown only while isExpanded is true. Editing the text or
                    // choosing a preset clears it, and only a failed parse sets it.
                    if (isExpanded.value) {
                        Text(
                            text = helperText.value,
                            modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                            color = appColors().error,
                            fontSize = 12.sp,
                        )
                    }
                    Spacer(Modifier.height(20.dp))
                    // The save button is only active while the entered value is a whole number.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(0.55f)
                                .align(Alignment.CenterHorizontally)
                                .height(42.dp)
                                .clip(RoundedCornerShape(21))
                                .background(
                                    brush =
                                        gradientBrush(
                                            listOf(
                                                appColors().accent,
                                                appColors().accent.copy(alpha = 0.85f),
                                            ),
                                        ),
                                )
                                .clickable(enabled = selectedValue.value.toIntOrNull() != null) {
                                    // The same check and commit steps run as in onDone, so
                                    // pressing Done on the keyboard and tapping this button end
                                    // the same way: the text is reported through onModeChanged and
                                    // the dialog closes through onBack.
                                    val enteredValue = selectedValue.value
                                    if (enteredValue.toIntOrNull() == null) {
                                        helperText.value = messageText
                                        isExpanded.value = true
                                    } else {
                                        isExpanded.value = false
                                        keyboardController?.hide()
                                        onModeChanged(enteredValue)
                                        onBack()
                                    }
                                },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The label uses onAccent because it sits on the accent gradient drawn by
                        // the Box behind it.
                        Text(
                            text = stringResource(2131952453),
                            color = appColors().onAccent,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}
