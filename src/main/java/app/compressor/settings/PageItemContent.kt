/*
 * Shows a modal text-input dialog built in two layers by one class: the mode 0 instance draws a
 * half-transparent full-screen backdrop and a card, then builds a mode 1 instance from the same
 * fields to fill that card. Mode 1 lays out a title, a description, SettingsTextField, an error
 * line and two buttons. The input text, the error flag status and the message in isClickable are
 * MutableState objects owned by the caller and shared with the handlers, so one write to them
 * updates both the field and the error line. Dismissal from the backdrop and from the outlined
 * button both goes through DismissAction with viewModel and onClick.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeController

/**
 * Input dialog. Mode 0 draws the dimmed full-screen backdrop with the card,
 * mode 1 draws the card's content: title, description, input field,
 * error line and the two buttons.
 */
class PageItemContent private constructor(
    private val mode: Int,
    private val viewModel: R0.J0_2,
    private val onClick: () -> Unit,
    private val title: String,
    private val subtitle: String?,
    private val imageResource: Int,
    private val padding: Int,
    private val alignment: String,
    private val text: MutableState<String>,
    private val controller: String,
    private val validator: x0.p_2,
    private val action1: String?,
    private val action2: String?,
    private val url: String?,
    private val listener: (Int) -> Unit,
    private val status: MutableState<Boolean>,
    private val isClickable: MutableState<String>
) {

    // Constructor for mode 0 (backdrop with card)
    constructor(
        viewModel: R0.J0_2,
        onClick: () -> Unit,
        title: String,
        subtitle: String?,
        imageResource: Int,
        padding: Int,
        alignment: String,
        text: MutableState<String>,
        controller: String,
        validator: x0.p_2,
        action1: String?,
        action2: String?,
        url: String?,
        listener: (Int) -> Unit,
        status: MutableState<Boolean>,
        isClickable: MutableState<String>
    ) : this(
        mode = 0,
        viewModel = viewModel,
        onClick = onClick,
        title = title,
        subtitle = subtitle,
        imageResource = imageResource,
        padding = padding,
        alignment = alignment,
        text = text,
        controller = controller,
        validator = validator,
        action1 = action1,
        action2 = action2,
        url = url,
        listener = listener,
        status = status,
        isClickable = isClickable
    )

    // Constructor for mode 1 (card content)
    constructor(
        title: String,
        subtitle: String?,
        imageResource: Int,
        padding: Int,
        alignment: String,
        text: MutableState<String>,
        controller: String,
        validator: x0.p_2,
        action1: String?,
        action2: String?,
        url: String?,
        listener: (Int) -> Unit,
        viewModel: R0.J0_2,
        onClick: () -> Unit,
        status: MutableState<Boolean>,
        isClickable: MutableState<String>
    ) : this(
        mode = 1,
        viewModel = viewModel,
        onClick = onClick,
        title = title,
        subtitle = subtitle,
        imageResource = imageResource,
        padding = padding,
        alignment = alignment,
        text = text,
        controller = controller,
        validator = validator,
        action1 = action1,
        action2 = action2,
        url = url,
        listener = listener,
        status = status,
        isClickable = isClickable
    )

    /**
     * The two secondary constructors take the same sixteen values in different orders, and the
     * type at the first position (R0.J0_2 or String) decides which one applies, so moving
     * viewModel and onClick within a call changes the mode.
     */
    @Composable
    fun Content() {
        // The backdrop's click handler is remembered and rebuilt only when viewModel or onClick
        // changes; indication = null suppresses any ripple over the whole screen.
        if (mode == 0) {
            // Dimmed backdrop; tapping it runs the dismiss action
            Box(
                modifier = F.e_2.e(Modifier.fillMaxSize())
                    .background(z0.p_2.b(z0.p_2.b, 0.5f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(viewModel, onClick) { DismissAction(viewModel, onClick, 9) }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Surface(
                    modifier = androidx.compose.foundation.layout.c_2.p(Modifier, 300f)
                        .padding(20.dp)
                        // Swallows taps so they don't reach the backdrop
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {}
                        ),
                    shape = RoundedCornerShape(16.dp),
                    color = ThemeController.getColorScheme().surface,
                    shadowElevation = 6.dp
                ) {
                    // The argument order here matches the mode 1 constructor, with viewModel and
                    // onClick after listener; that ordering is what makes the card draw its
                    // content instead of another backdrop and card.
                    PageItemContent(
                        title,
                        subtitle,
                        imageResource,
                        padding,
                        alignment,
                        text,
                        controller,
                        validator,
                        action1,
                        action2,
                        url,
                        listener,
                        viewModel,
                        onClick,
                        status,
                        isClickable
                    ).Content()
                }
            }
            // Keyed on Unit, the effect starts once when the dialog enters composition and is not
            // restarted on recomposition; if the dialog leaves composition before the wait ends,
            // the coroutine is cancelled.
            LaunchedEffect(Unit) {
                // DelayedControllerReset waits 100ms, then calls requestFocus on the object it
                // holds (here validator) and discards any exception; the 1 it receives is not
                // stored.
                DelayedControllerReset(1, validator).run()
            }
        } else {
            Column(
                modifier = Modifier.padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    color = ThemeController.getColorScheme().textPrimary,
                    fontSize = 18.sp,
                    fontWeight = e1.s_2.B
                )
                Spacer(modifier = Modifier.height(6.dp))
                // With no subtitle, the description comes from a string resource formatted with
                // imageResource, padding and alignment as its three arguments, in that order.
                Text(
                    text = subtitle ?: stringResource(2131952621, imageResource, padding, alignment),
                    color = ThemeController.getColorScheme().textSecondary,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(14.dp))

                // Reading text through a delegate subscribes this composition to it, so each
                // change to the state recomposes the field with the new value.
                val value by text
                // InputChangeHandler is remembered per text state, so the same callback instance
                // survives recomposition; status.value is read here as well, so a change of the
                // error flag also recomposes the field.
                SettingsTextField(
                    value,
                    remember(text) { InputChangeHandler(text, status, 0) },
                    controller,
                    alignment,
                    status.value,
                    validator,
                    remember(text, action1, imageResource, action2, padding, url, listener, viewModel, onClick) {
                        // The field gets its own ConfirmInputHandler ending in 0, while the filled
                        // button builds one ending in 1; both hold the same state objects and are
                        // rebuilt only when one of the nine remember keys changes, and status and
                        // isClickable are not among those keys.
                        ConfirmInputHandler(
                            listener, action1, imageResource, action2, padding, url,
                            text, isClickable, status, viewModel, onClick, 0
                        )
                    }
                )

                // Error message, shown while the input is invalid
                if (status.value) {
                    // The message is whatever string isClickable holds when status turns true, so
                    // status must be set together with an up-to-date isClickable or an earlier
                    // message is shown.
                    Text(
                        text = isClickable.value,
                        modifier = Modifier.padding(top = 6.dp),
                        color = ThemeController.getColorScheme().error,
                        fontSize = 12.sp
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
                // Each button has weight 1f, so the two split the row width equally after the 10dp
                // gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The outlined button dismisses through DismissAction like the backdrop does,
                    // but passes 2 instead of 9 as its last argument.
                    OutlinedButton(
                        onClick = remember(viewModel, onClick) { DismissAction(viewModel, onClick, 2) },
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = ThemeController.getColorScheme().textSecondary
                        ),
                        content = secondaryButtonContent
                    )
                    Button(
                        onClick = remember(text, action1, imageResource, action2, padding, url, listener, viewModel, onClick) {
                            // Same handler type, arguments and keys as the field's handler,
                            // differing only in the final 1.
                            ConfirmInputHandler(
                                listener, action1, imageResource, action2, padding, url,
                                text, isClickable, status, viewModel, onClick, 1
                            )
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = ThemeController.getColorScheme().accent
                        ),
                        content = primaryButtonContent
                    )
                }
            }
        }
    }
}
