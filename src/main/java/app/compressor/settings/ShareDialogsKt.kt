/*
 * Provides Compose settings dialogs that take typed input: a width and height pair, one bounded
 * integer, a file name and a size, along with shared preset card, text field and radio row
 * widgets. Each dialog returns early when not visible. It keeps typed text in rememberSaveable
 * state keyed on the incoming value, keeps error flags in plain remember state, and draws its
 * input through DialogTextField. Pressing OK calls a top-level validate function, which writes the
 * error message and flags into those MutableState holders and returns true only when the input
 * passes. Only then is the keyboard hidden and onConfirm given the parsed value, while Cancel and
 * outside taps hide the keyboard and call onDismiss.
 */
package app.compressor.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.SocialMediaMode
import kotlin.math.roundToInt
import app.theme.ThemeController

/**
 * Writes the value into the given state holder so any composable reading it recomposes;
 * FileNameDialog and validateSizeValue use it to set error and edit flags.
 */
fun setBooleanState(y: MutableState<Boolean>, value: Boolean) {
    y.value = value
}

// Target sizes per sharing platform
val platforms = listOf(
    SizePreset("WhatsApp", "16"),
    SizePreset("Facebook", "26"),
    SizePreset("Twitter", "15"),
    SizePreset("Gmail", "25"),
    SizePreset("Discord", "8"),
    SizePreset("Telegram", "100"),
    SizePreset("Outlook", "10"),
    SizePreset("GMX", "50")
)

/**
 * Each entry pairs a string resource with a numeric string; two of the three values, 25 and 16,
 * also appear among the platform entries above.
 */
val ageRanges = listOf(
    UsefulSize(R.string.upto_25, "25"),
    UsefulSize(R.string.upto_16, "16"),
    UsefulSize(R.string.ranged_10_plus, "10")
)

/**
 * Shows a dialog with width and height fields. Typing a width recomputes the height from
 * aspectRatio, but editing the height leaves the width alone, so the ratio holds only when the
 * width is typed last. OK runs validateResolution and, on success, passes both parsed ints to
 * onConfirm.
 */
@Composable
fun ResolutionInputDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    title: String,
    width: String?,
    height: String?,
    minWidth: Int,
    maxWidth: Int,
    minHeight: Int,
    maxHeight: Int,
    aspectRatio: Float,
    onConfirm: (Int, Int) -> Unit
) {
    // Returning before any remember call drops all dialog state while the dialog is hidden, so
    // reopening fills both fields again from width and height.
    if (!isVisible) return

    // Keyed on width: if the caller passes a different width while the dialog is open, the saved
    // text is replaced by the new value. A null argument gives an empty field.
    val widthText = rememberSaveable(width) { mutableStateOf(width ?: "") }
    val heightText = rememberSaveable(height) { mutableStateOf(height ?: "") }
    // Error flags and the message use plain remember, so unlike the typed text they reset to
    // defaults after a configuration change.
    val isWidthError = remember { mutableStateOf(false) }
    val isHeightError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val widthFocus = remember { FocusRequester() }
    val heightFocus = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // Formatted during composition with the current bounds and passed to validateResolution as
    // plain strings, because that function is not composable and cannot read resources itself.
    val widthRangeError = stringResource(2131952725, minWidth, maxWidth)
    val heightRangeError = stringResource(2131952002, minHeight, maxHeight)
    val evenError = stringResource(2131952572)

    Dialog(
        onDismissRequest = { dismissResolutionDialog(keyboard, onDismiss) },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        // The horizontal padding before clip and background acts as an outer margin around the
        // card, and the 16 dp padding after background insets the content inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(ThemeController.colors().cardBackground)
                .padding(16.dp)
        ) {
            Text(text = title, color = ThemeController.colors().textPrimary, fontSize = 16.sp)

            Spacer(modifier = Modifier.height(12.dp))

            // The width field's Done action moves focus to the height field through heightFocus,
            // which works because that requester is attached to the second DialogTextField below.
            DialogTextField(
                value = widthText.value,
                onValueChange = { text ->
                    widthText.value = text
                    // Keep the height in line with the source aspect ratio
                    val newWidth = text.toIntOrNull()
                    if (newWidth != null && aspectRatio > 0f) {
                        // Example: width "1920" with aspectRatio 1.5 gives 1280. Width "1000" with
                        // aspectRatio 1.6 gives 625, which is odd, so OK fails the even check
                        // until the height is edited. Non-numeric width text, or an aspectRatio of
                        // 0 or less, leaves the height unchanged.
                        heightText.value = (newWidth / aspectRatio).roundToInt().toString()
                    }
                },
                placeholder = "$minWidth - $maxWidth",
                unit = "",
                isError = isWidthError.value,
                focusRequester = widthFocus,
                onDone = { heightFocus.requestFocus() }
            )

            Spacer(modifier = Modifier.height(8.dp))

            DialogTextField(
                value = heightText.value,
                onValueChange = { heightText.value = it },
                placeholder = "$minHeight - $maxHeight",
                unit = "",
                isError = isHeightError.value,
                focusRequester = heightFocus,
                onDone = { keyboard?.hide() }
            )

            // Both fields share one errorMessage, which holds the text of whichever check failed
            // on the last OK press.
            if (isWidthError.value || isHeightError.value) {
                Text(text = errorMessage.value, color = ThemeController.colors().error, fontSize = 12.sp)
            }

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { dismissResolutionDialog(keyboard, onDismiss) }) {
                    Text(stringResource(android.R.string.cancel))
                }
                TextButton(onClick = {
                    if (validateResolution(
                            minWidth, maxWidth, widthRangeError, minHeight, maxHeight, heightRangeError,
                            evenError, widthText, heightText, isWidthError, isHeightError, errorMessage
                        )
                    ) {
                        keyboard?.hide()
                        // toInt cannot throw here, because validateResolution returns true only
                        // after toIntOrNull has parsed both values.
                        onConfirm(widthText.value.toInt(), heightText.value.toInt())
                    }
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }
}

/**
 * Hides the keyboard before handing control back so it does not stay open over the screen
 * underneath. Outside taps and the Cancel button both use it.
 */
fun dismissResolutionDialog(keyboard: SoftwareKeyboardController?, onDismiss: () -> Unit) {
    keyboard?.hide()
    onDismiss()
}

// Both values must be in range and even
fun validateResolution(
    minWidth: Int,
    maxWidth: Int,
    widthRangeError: String,
    minHeight: Int,
    maxHeight: Int,
    heightRangeError: String,
    evenError: String,
    widthText: MutableState<String>,
    heightText: MutableState<String>,
    isWidthError: MutableState<Boolean>,
    isHeightError: MutableState<Boolean>,
    errorMessage: MutableState<String>
): Boolean {
    val width = widthText.value.toIntOrNull()
    val height = heightText.value.toIntOrNull()
    // Both flags are cleared first so an earlier failure stops being highlighted once it is fixed.
    isWidthError.value = false
    isHeightError.value = false
    // Empty or non-numeric text parses to null and is reported with the range message. Checks stop
    // at the first failure, so a bad height is not flagged until the width is valid.
    if (width == null || width < minWidth || width > maxWidth) {
        errorMessage.value = widthRangeError
        isWidthError.value = true
        return false
    }
    if (height == null || height < minHeight || height > maxHeight) {
        errorMessage.value = heightRangeError
        isHeightError.value = true
        return false
    }
    // Example: 1280x720 passes when both values fall within range. 1281x720 passes both range
    // checks and falls through below with only the width flagged.
    if (width % 2 == 0 && height % 2 == 0) {
        return true
    }
    errorMessage.value = evenError
    // Each field is flagged only if its own value is odd, so both are flagged when both are odd.
    isWidthError.value = width % 2 != 0
    isHeightError.value = height % 2 != 0
    return false
}

/**
 * Shows a dialog for one integer that must lie between min and max inclusive. The description line
 * appears only when it is non-null, and the unit is drawn at the right edge of the field.
 */
@Composable
fun ValueInputDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    title: String,
    description: String? = null,
    currentValue: String,
    min: Int,
    max: Int,
    placeholder: String?,
    unit: String?,
    onConfirm: (Int) -> Unit
) {
    if (!isVisible) return

    // Keyed on currentValue, so a new value from the caller replaces any text typed so far.
    val valueText = rememberSaveable(currentValue) { mutableStateOf(currentValue) }
    val isError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // The min and max messages are formatted with their bounds here, because validateMinMax only
    // receives finished strings.
    val emptyError = stringResource(2131952493)
    val minError = stringResource(2131952324, min)
    val maxError = stringResource(2131952313, max)

    Dialog(
        onDismissRequest = { dismissValueDialog(keyboard, onDismiss) },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(ThemeController.colors().cardBackground)
                .padding(16.dp)
        ) {
            Text(text = title, color = ThemeController.colors().textPrimary, fontSize = 16.sp)

            if (description != null) {
                Text(text = description, color = ThemeController.colors().textSecondary, fontSize = 14.sp)
            }

            Spacer(modifier = Modifier.height(12.dp))

            DialogTextField(
                value = valueText.value,
                onValueChange = { valueText.value = it },
                placeholder = placeholder ?: "",
                unit = unit ?: "",
                isError = isError.value,
                focusRequester = focusRequester,
                onDone = { keyboard?.hide() }
            )

            if (isError.value) {
                Text(text = errorMessage.value, color = ThemeController.colors().error, fontSize = 12.sp)
            }

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { dismissValueDialog(keyboard, onDismiss) }) {
                    Text(stringResource(android.R.string.cancel))
                }
                TextButton(onClick = {
                    if (validateMinMax(emptyError, min, minError, max, maxError, valueText, errorMessage, isError)) {
                        keyboard?.hide()
                        // toInt is safe because validateMinMax returned true only after parsing
                        // the text.
                        onConfirm(valueText.value.toInt())
                    }
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }
}

fun dismissValueDialog(keyboard: SoftwareKeyboardController?, onDismiss: () -> Unit) {
    keyboard?.hide()
    onDismiss()
}

/**
 * Checks the text as null, then below min, then above max, and writes the matching message.
 * Example with min 1 and max 100: "" or "abc" gives emptyError, "0" gives minError, "101" gives
 * maxError, and "100" passes. The flag is cleared only on success, and the old message text stays
 * stored but hidden.
 */
fun validateMinMax(
    emptyError: String,
    min: Int,
    minError: String,
    max: Int,
    maxError: String,
    input: MutableState<String>,
    errorMessage: MutableState<String>,
    isDialogError: MutableState<Boolean>
): Boolean {
    val num = input.value.toIntOrNull()
    if (num == null) {
        errorMessage.value = emptyError
        isDialogError.value = true
        return false
    }
    if (num < min) {
        errorMessage.value = minError
        isDialogError.value = true
        return false
    }
    if (num > max) {
        errorMessage.value = maxError
        isDialogError.value = true
        return false
    }
    isDialogError.value = false
    return true
}

/**
 * Asks for a file name. Blank and over-length names are caught on every keystroke, but the exists
 * check runs only when a button is pressed. The add button and OK run the same validation and
 * differ only in which callback gets the trimmed name and the edited flag.
 */
@Composable
fun FileNameDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    fileName: String?,
    extension: String?,
    allowExisting: Boolean,
    fileExists: ((String) -> Boolean)?,
    onConfirm: (String, Boolean) -> Unit,
    onAddToQueue: (String, Boolean) -> Unit
) {
    if (!isVisible) return

    // Set to true on the first keystroke and never reset, even if the original name is typed back.
    // As plain remember state it returns to false after a configuration change, while the saveable
    // name text survives.
    val isNameEdited = remember { mutableStateOf(false) }
    val nameText = rememberSaveable(fileName) { mutableStateOf(fileName ?: "") }
    val isError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    val emptyError = stringResource(2131951968)
    val tooLongError = stringResource(2131951970)
    val existsError = stringResource(2131951967)

    Dialog(
        onDismissRequest = { dismissFileNameDialog(keyboard, onDismiss) },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(ThemeController.colors().cardBackground)
                .padding(16.dp)
        ) {
            // Each keystroke stores the text, marks the name as edited and re-runs the blank and
            // length checks, so the error line appears while typing.
            DialogTextField(
                value = nameText.value,
                onValueChange = {
                    nameText.value = it
                    setBooleanState(isNameEdited, true)
                    validateNameText(emptyError, tooLongError, nameText, errorMessage, isError)
                },
                placeholder = fileName ?: "",
                unit = "",
                isError = isError.value,
                focusRequester = focusRequester,
                onDone = { keyboard?.hide() }
            )

            if (isError.value) {
                Text(text = errorMessage.value, color = ThemeController.colors().error, fontSize = 12.sp)
            }

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { dismissFileNameDialog(keyboard, onDismiss) }) {
                    Text(stringResource(android.R.string.cancel))
                }
                // A null fileExists is replaced by a lambda that returns false, so without a
                // checker the exists check never fails.
                TextButton(onClick = {
                    if (validateFileName(
                            allowExisting, fileExists ?: { false }, existsError, emptyError, tooLongError,
                            nameText, errorMessage, isError
                        )
                    ) {
                        keyboard?.hide()
                        // The trimmed name is passed, matching what validation checked, so leading
                        // and trailing spaces never reach the callback.
                        onAddToQueue(nameText.value.trim(), getBooleanValue(isNameEdited))
                    }
                }) {
                    Icon(imageVector = Icons.Default.Add, contentDescription = null)
                }
                TextButton(onClick = {
                    if (validateFileName(
                            allowExisting, fileExists ?: { false }, existsError, emptyError, tooLongError,
                            nameText, errorMessage, isError
                        )
                    ) {
                        keyboard?.hide()
                        onConfirm(nameText.value.trim(), getBooleanValue(isNameEdited))
                    }
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }
}

fun dismissFileNameDialog(keyboard: SoftwareKeyboardController?, onDismiss: () -> Unit) {
    keyboard?.hide()
    onDismiss()
}

/**
 * Reads the current value of a state holder; it is the counterpart of setBooleanState.
 */
fun getBooleanValue(y: MutableState<Boolean>): Boolean = y.value

/**
 * Runs the blank and length checks first, so fileExists only ever sees a valid trimmed name. With
 * allowExisting true the lookup is skipped entirely.
 */
fun validateFileName(
    allowExisting: Boolean,
    fileExists: (String) -> Boolean,
    existsError: String,
    emptyError: String,
    tooLongError: String,
    nameText: MutableState<String>,
    errorMessage: MutableState<String>,
    isError: MutableState<Boolean>
): Boolean {
    if (!validateNameText(emptyError, tooLongError, nameText, errorMessage, isError)) {
        return false
    }
    if (!allowExisting && fileExists(nameText.value.trim())) {
        errorMessage.value = existsError
        isError.value = true
        return false
    }
    return true
}

// A name must not be blank and must be at most 200 characters long
fun validateNameText(
    emptyError: String,
    tooLongError: String,
    nameText: MutableState<String>,
    errorMessage: MutableState<String>,
    isError: MutableState<Boolean>
): Boolean {
    // Trimming first makes "   " count as empty and measures "  a  " as 1 character. Length counts
    // UTF-16 units, so characters outside the basic plane count 2 each toward the limit.
    val name = nameText.value.trim()
    if (name.length == 0) {
        errorMessage.value = emptyError
        isError.value = true
        return false
    }
    if (name.length > 200) {
        errorMessage.value = tooLongError
        isError.value = true
        return false
    }
    isError.value = false
    return true
}

/**
 * Asks for a size value. Each keystroke is passed raw to the optional onValueChange before any
 * validation, so the caller sees unchecked text. OK runs validateSizeValue and passes the parsed
 * int to onConfirm.
 */
@Composable
fun SocialMediaSizeDialog(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    title: String,
    currentSize: String?,
    mode: SocialMediaMode?,
    onValueChange: ((String) -> Unit)?,
    onConfirm: (Int) -> Unit
) {
    if (!isVisible) return

    val sizeText = rememberSaveable(currentSize) { mutableStateOf(currentSize ?: "") }
    val isError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // Unlike ValueInputDialog, the min and max messages here take no format arguments, which
    // matches the fixed bounds in validateSizeValue.
    val emptyError = stringResource(2131952493)
    val minError = stringResource(2131952323)
    val maxError = stringResource(2131952312)

    // Dismissal is written inline rather than through a helper, but it does the same thing: hide
    // the keyboard, then call onDismiss.
    Dialog(
        onDismissRequest = {
            keyboard?.hide()
            onDismiss()
        },
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(ThemeController.colors().cardBackground)
                .padding(16.dp)
        ) {
            DialogTextField(
                value = sizeText.value,
                onValueChange = {
                    sizeText.value = it
                    onValueChange?.invoke(it)
                },
                placeholder = "",
                unit = "",
                isError = isError.value,
                focusRequester = focusRequester,
                onDone = { keyboard?.hide() }
            )

            if (isError.value) {
                Text(text = errorMessage.value, color = ThemeController.colors().error, fontSize = 12.sp)
            }

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = {
                    keyboard?.hide()
                    onDismiss()
                }) {
                    Text(stringResource(android.R.string.cancel))
                }
                TextButton(onClick = {
                    if (validateSizeValue(emptyError, minError, maxError, sizeText, errorMessage, isError)) {
                        keyboard?.hide()
                        onConfirm(sizeText.value.toInt())
                    }
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        }
    }
}

// Accepts whole values from 1 to 4096
fun validateSizeValue(
    emptyError: String,
    minError: String,
    maxError: String,
    input: MutableState<String>,
    errorMessage: MutableState<String>,
    isError: MutableState<Boolean>
): Boolean {
    // Example: "12.5" and "" both parse to null and give emptyError, "0" gives minError, "5000"
    // gives maxError, and "4096" passes.
    val num = input.value.toIntOrNull()
    if (num == null) {
        errorMessage.value = emptyError
        setBooleanState(isError, true)
        return false
    }
    if (num < 1) {
        errorMessage.value = minError
        setBooleanState(isError, true)
        return false
    }
    if (num > 4096) {
        errorMessage.value = maxError
        setBooleanState(isError, true)
        return false
    }
    setBooleanState(isError, false)
    return true
}

/**
 * Draws a tile 56 dp tall with a bold title over a smaller subtitle. The caller's modifier comes
 * first, so its size or weight settings combine with the fixed height, and the accent outline
 * appears only while selected.
 */
@Composable
fun PresetCard(
    title: String,
    subtitle: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val shape = RoundedCornerShape(8.dp)
    // Unselected cards get the bare Modifier, so then adds nothing and no outline is drawn.
    val borderModifier = if (isSelected) {
        Modifier.border(1.5.dp, ThemeController.colors().accent, shape)
    } else {
        Modifier
    }
    // clickable follows clip so the ripple stays inside the rounded shape, and padding follows
    // clickable so taps on the padding still count.
    Column(
        modifier = modifier
            .height(56.dp)
            .then(borderModifier)
            .clip(shape)
            .background(ThemeController.colors().cardBackground)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = title,
            color = ThemeController.colors().textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = subtitle,
            color = ThemeController.colors().textSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Draws a single-line text field with centered text. Its focus state is tracked locally through
 * onFocusChanged and sets the border width, border color and background. The IME Done key calls
 * onDone.
 */
@Composable
fun DialogTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    unit: String,
    isError: Boolean,
    focusRequester: FocusRequester,
    onDone: () -> Unit
) {
    // Plain remember state that starts false; the first focus event from onFocusChanged updates
    // it.
    val isFocused = remember { mutableStateOf(false) }
    // The error color takes priority over focus, so an invalid field keeps its error border while
    // it is being edited.
    val borderColor = if (isError) {
        ThemeController.colors().error
    } else if (isFocused.value) {
        ThemeController.colors().accent
    } else {
        ThemeController.colors().outline
    }
    val borderWidth = if (isFocused.value) 1.5.dp else 1.dp
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(borderWidth, borderColor, RoundedCornerShape(10.dp))
            .background(
                if (isFocused.value) ThemeController.colors().highlight.copy(alpha = 0.3f)
                else ThemeController.colors().surface
            )
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused.value = it.isFocused },
        textStyle = TextStyle(
            color = ThemeController.colors().textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        singleLine = true,
        cursorBrush = SolidColor(ThemeController.colors().accent),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The placeholder and the inner text field are stacked in the same Box. The
                // placeholder is drawn only while the value is empty, so it disappears with the
                // first character.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    if (value.isEmpty()) {
                        Text(text = placeholder, color = ThemeController.colors().textSecondary, fontSize = 15.sp)
                    }
                    innerTextField()
                }
                // Callers pass an empty unit to hide this label; here only ValueInputDialog can
                // supply a non-empty one.
                if (unit.isNotEmpty()) {
                    Text(text = unit, color = ThemeController.colors().textSecondary, fontSize = 15.sp)
                }
            }
        }
    )
}

/**
 * Shows a selectable row with a radio button, a label and a value. The whole row and the radio
 * button both call onClick, so a tap anywhere selects it. A selected row gets the surface
 * background and accent-colored value text.
 */
@Composable
fun RadioOptionRow(label: String, value: String, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (isSelected) ThemeController.colors().surface else Color.Transparent)
            .clickable { onClick() }
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(
            selected = isSelected,
            onClick = onClick,
            modifier = Modifier.size(20.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = ThemeController.colors().accent,
                unselectedColor = ThemeController.colors().textSecondary
            )
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = ThemeController.colors().textPrimary,
            fontSize = 15.sp
        )
        val colors = ThemeController.colors()
        // The value is followed by a space and a resource string; for example, "16" shows as "16 "
        // followed by that string.
        Text(
            text = value + " " + stringResource(2131952315),
            color = if (isSelected) colors.accent else colors.textPrimary,
            fontSize = 15.sp
        )
    }
}
