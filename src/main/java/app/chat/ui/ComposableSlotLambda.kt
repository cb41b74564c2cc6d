/*
 * ComposableSlotLambda is one composable callback whose kind picks among four slots: a scrollable
 * title, the downloads screen, a text-field decoration and a dismissible shadow preview. Captured
 * values arrive as untyped first, second and third fields and are cast back per branch. The arg
 * parameter is used only by the decoration slot.
 */
package app.chat.ui

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.intro.BounceSpring
import app.intro.ShadowPreview
import app.theme.ThemeController

/**
 * Composable content shared by several call sites. [kind] selects the content;
 * [first], [second] and [third] hold the values it captured. [arg] is the
 * lambda's own argument (the AnimatedVisibility scope or, for kind 2, the
 * inner text field of a decoration box).
 */
class ComposableSlotLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) {
    /**
     * Swaps the arguments so that colors lands in first and the view model in second, which
     * matches the casts in kind 1.
     */
    constructor(viewModel: ChatViewModel, colors: ChatColors, onAction: () -> Unit) :
        this(colors, viewModel, onAction, 1)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(arg: Any?) {
        // A mismatch between kind and the captured values shows up as ClassCastException during
        // composition.
        when (kind) {
            // Title text, falling back to a string resource when blank.
            0 -> {
                val colors = first as ChatColors
                val scrollState = second as ScrollState
                val titleState = third as State<String>
                val value = titleState.value
                // An empty or whitespace title falls back to a string resource, and the same blank
                // test switches the color to the placeholder color.
                val title = if (value.isBlank()) stringResource(2131952117) else value
                // Height is capped at 72 dp, and taller titles scroll inside that box through the
                // shared scrollState.
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 72.dp)
                        .verticalScroll(scrollState, enabled = true)
                        .padding(horizontal = ChatDimens.horizontalPadding, vertical = ChatDimens.verticalPadding),
                    color = if (titleState.value.isBlank()) colors.placeholderText else colors.titleText,
                    style = TypographyStyles.title,
                )
            }
            // Downloads screen.
            1 -> {
                downloadsScreen(
                    second as ChatViewModel,
                    first as ChatColors,
                    third as () -> Unit,
                )
            }
            // Text field decoration: placeholder, inner field and an optional suffix.
            2 -> {
                val suffix = first as String
                val text = second as String
                val placeholder = third as String
                // The inner field sits in a weighted Box, so the optional suffix keeps its own
                // width at the row's end.
                val innerTextField = arg as @Composable () -> Unit
                Row(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The placeholder is drawn beneath the inner field in the same Box and
                        // shows only while text is empty.
                        if (text.isEmpty()) {
                            Text(
                                text = placeholder,
                                color = ThemeController.colorScheme.secondaryText,
                                fontSize = 15.sp,
                            )
                        }
                        innerTextField()
                    }
                    // The suffix needs both itself and text to be non-empty; for example, suffix
                    // "%" with empty text shows nothing.
                    if (suffix.isNotEmpty() && text.isNotEmpty()) {
                        Text(
                            text = suffix,
                            modifier = Modifier.padding(start = 3.dp),
                            color = ThemeController.colorScheme.secondaryText,
                            fontSize = 13.sp,
                        )
                    }
                }
            }
            else -> {
                val transitionState = first as MutableTransitionState<Boolean>
                val onDismiss = second as () -> Unit
                val visible = third as State<Boolean>
                // The second flag is true only once the transition has settled visible, with both
                // current and target state true.
                ShadowPreview(
                    visible.value,
                    transitionState.currentState && transitionState.targetState,
                    {
                        // Clearing the target first starts the exit transition, and the caller's
                        // dismiss callback runs after that.
                        transitionState.targetState = false
                        onDismiss()
                    },
                )
            }
        }
    }
}
