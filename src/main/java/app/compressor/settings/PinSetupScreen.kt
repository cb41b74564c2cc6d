/*
 * Draws a resize-dimension dialog as a callable composable, in one of two modes chosen by kind.
 * Kind 0 draws a dimmed full-screen backdrop that dismisses on tap, with a card whose content is a
 * second instance built with kind 1. Any other kind draws the card body: a title, a size summary,
 * width and height fields, an error line, and Cancel and OK buttons. The text, error flags and
 * message are MutableStates passed in by the caller and handed on to the input handlers and
 * confirm actions built here. As a result, edits and validation results land in the caller's state
 * rather than in local state. Focus starts on width, the width field's action moves focus to
 * height, and the height field's action and OK both go through ResizeConfirmAction.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.appColors

class PinSetupScreen(
    private val kind: Int,
    private val controller: SoftwareKeyboardController?,
    private val onDismiss: () -> Unit,
    private val title: String,
    private val sourceWidth: Int,
    private val sourceHeight: Int,
    private val scaledWidth: Int,
    private val scaledHeight: Int,
    private val widthText: MutableState<String>,
    private val resizeMode: String,
    private val aspectRatio: Float,
    private val heightText: MutableState<String>,
    private val widthFocus: FocusRequester,
    private val heightError: MutableState<Boolean>,
    private val widthError: MutableState<Boolean>,
    private val errorMessage: MutableState<String>,
    private val heightFocus: FocusRequester,
    private val sourceName: String,
    private val outputName: String,
    private val onConfirm: (Int, Int) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // kind 0 is the outer overlay, and any other value renders only the card body. The overlay
        // branch builds the body by constructing a new instance with kind 1, so the two modes
        // share every parameter.
        when (kind) {
            0 -> {
                // imePadding shrinks the backdrop above the soft keyboard so the centred card
                // stays visible while typing. A tap anywhere on the backdrop hides the keyboard
                // before calling onDismiss, and indication = null suppresses the ripple on the
                // large dimmed area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                controller?.hide()
                                onDismiss()
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The width is applied before the padding, so the card occupies 320 dp of
                    // layout while its shape, colour and click handling cover only the inner 320 -
                    // 2 * 20 = 280 dp. Taps in that 20 dp margin therefore still reach the
                    // backdrop and dismiss the dialog.
                    Surface(
                        // Swallows clicks so they do not reach the dismissing backdrop
                        modifier = Modifier
                            .width(320.dp)
                            .padding(20.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {}
                            ),
                        shape = RoundedCornerShape(16.dp),
                        color = appColors().surface,
                        shadowElevation = 6.dp,
                        content = PinSetupScreen(
                            1,
                            controller,
                            onDismiss,
                            title,
                            sourceWidth,
                            sourceHeight,
                            scaledWidth,
                            scaledHeight,
                            widthText,
                            resizeMode,
                            aspectRatio,
                            heightText,
                            widthFocus,
                            heightError,
                            widthError,
                            errorMessage,
                            heightFocus,
                            sourceName,
                            outputName,
                            onConfirm
                        )
                    )
                }
                // Keyed on Unit, this runs once when the overlay enters composition, not on every
                // recomposition. Effects run after the composition is applied, so the width
                // field's focus requester is already attached by then.
                LaunchedEffect(Unit) {
                    widthFocus.requestFocus()
                }
            }

            else -> Column(
                modifier = Modifier.padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = appColors().textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(6.dp))
                // The summary resource is formatted with four arguments in order: source width and
                // height, then scaled width and height.
                Text(
                    text = stringResource(2131952620, sourceWidth, sourceHeight, scaledWidth, scaledHeight),
                    color = appColors().textSecondary,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(14.dp))
                // Both field columns use weight 1f, so they split equally whatever width is left
                // after the "x" and the two 10 dp gaps.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Label, spacer and field are stacked, so the input sits 4 dp below a 12 sp
                    // label.
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = stringResource(2131952724),
                            color = appColors().textSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(Modifier.height(4.dp))
                        // Reading widthText.value here subscribes this scope to the state, so
                        // every change to the text recomposes the field with the new value.
                        val widthValue = widthText.value
                        // The same handler instance is reused across recompositions while these
                        // keys stay equal, so the field receives a stable callback. The final 0
                        // selects the width variant inside DimensionInputHandler, and scaledHeight
                        // and heightText are passed as the companion values.
                        val onWidthChange = remember(widthText, resizeMode, aspectRatio, scaledHeight, heightText) {
                            DimensionInputHandler(
                                resizeMode,
                                aspectRatio,
                                scaledHeight,
                                widthText,
                                heightError,
                                widthError,
                                errorMessage,
                                heightText,
                                0
                            )
                        }
                        // The arguments are the current text, the change handler, the label, the
                        // "px" unit, the current width error flag and the width focus requester.
                        // The last lambda moves focus to the height field.
                        DimensionField(
                            widthValue,
                            onWidthChange,
                            stringResource(2131952724),
                            "px",
                            widthError.value,
                            widthFocus,
                            { heightFocus.requestFocus() }
                        )
                    }
                    // The top padding shifts the separator down from the row's vertical centre
                    // toward the inputs, which sit below their labels.
                    Text(
                        text = "x",
                        modifier = Modifier.padding(top = 14.dp),
                        color = appColors().textSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = stringResource(2131952001),
                            color = appColors().textSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Spacer(Modifier.height(4.dp))
                        val heightValue = heightText.value
                        // This mirrors the width handler with the roles swapped. heightText is the
                        // state being edited, the two error flags are passed in the opposite
                        // order, widthText is the companion, and the flag is 1. Unlike the width
                        // handler, it receives sourceHeight rather than scaledHeight.
                        val onHeightChange = remember(heightText, resizeMode, aspectRatio, sourceHeight, widthText) {
                            DimensionInputHandler(
                                resizeMode,
                                aspectRatio,
                                sourceHeight,
                                heightText,
                                widthError,
                                heightError,
                                errorMessage,
                                widthText,
                                1
                            )
                        }
                        val label = stringResource(2131952001)
                        val isHeightError = heightError.value
                        // Built from the same arguments as the OK button's action except for the
                        // final flag (0 here, 1 there). Finishing input in the height field and
                        // pressing OK therefore both go through ResizeConfirmAction with the
                        // shared text, error and message states.
                        val onHeightDone = remember(
                            widthText, heightText, sourceWidth, sourceHeight, sourceName, scaledWidth,
                            scaledHeight, outputName, resizeMode, onConfirm, controller, onDismiss
                        ) {
                            ResizeConfirmAction(
                                onConfirm,
                                sourceWidth,
                                sourceHeight,
                                sourceName,
                                scaledWidth,
                                scaledHeight,
                                outputName,
                                resizeMode,
                                widthText,
                                heightText,
                                widthError,
                                heightError,
                                errorMessage,
                                controller,
                                onDismiss,
                                0
                            )
                        }
                        // The height field's last argument is the confirm action above, whereas
                        // the width field's is only a focus move. Only the height field can lead
                        // to onConfirm.
                        DimensionField(
                            heightValue,
                            onHeightChange,
                            label,
                            "px",
                            isHeightError,
                            heightFocus,
                            onHeightDone
                        )
                    }
                }
                // A single message line serves both fields. It appears when either error flag is
                // set and shows whatever errorMessage currently holds, so the text reflects the
                // most recent write to that shared state.
                if (widthError.value || heightError.value) {
                    Text(
                        text = errorMessage.value,
                        modifier = Modifier.padding(top = 8.dp),
                        color = appColors().error,
                        fontSize = 12.sp
                    )
                }
                Spacer(Modifier.height(16.dp))
                // The two buttons use equal weights and a fixed 40 dp height, so each takes half
                // the row minus the 10 dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Cancel behaves like a tap on the backdrop: it hides the keyboard first, then
                    // calls onDismiss.
                    TextButton(
                        onClick = {
                            controller?.hide()
                            onDismiss()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.textButtonColors(contentColor = appColors().textSecondary)
                    ) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                    // The remembered ResizeConfirmAction instance itself is the click handler. It
                    // is rebuilt only when one of the listed keys changes, so every OK press
                    // between those changes runs the same object against the current state values.
                    Button(
                        onClick = remember(
                            widthText, heightText, sourceWidth, sourceHeight, sourceName, scaledWidth,
                            scaledHeight, outputName, resizeMode, onConfirm, controller, onDismiss
                        ) {
                            ResizeConfirmAction(
                                onConfirm,
                                sourceWidth,
                                sourceHeight,
                                sourceName,
                                scaledWidth,
                                scaledHeight,
                                outputName,
                                resizeMode,
                                widthText,
                                heightText,
                                widthError,
                                heightError,
                                errorMessage,
                                controller,
                                onDismiss,
                                1
                            )
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = appColors().accent)
                    ) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
}
