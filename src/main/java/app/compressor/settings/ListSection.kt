/*
 * Renders one settings entry for picking from a list of options, in one of two layouts chosen by
 * which secondary constructor builds it. The constructor ending in a changed argument sets mode 1,
 * which hands every field unchanged to ListSelector; the one taking onDismiss second sets mode 0,
 * which draws its own row. The changed argument is not stored anywhere. The class keeps no state
 * of its own, so whether the menu is open (showSheet) and the value shown (subtitle) must be held
 * by the caller and passed back in on each composition.
 */
package app.compressor.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeController
import dropdowns.OptionsMenuContent
import modifiers.onClickAction
import widgets.SelectedOptionContent

/**
 * A labelled row with a selector and its option menu (mode 0);
 * mode 1 renders ListSelector with the same arguments.
 */
class ListSection private constructor(
    private val mode: Int,
    private val title: String,
    private val subtitle: String?,
    private val showSheet: Boolean,
    private val onDismiss: () -> Unit,
    private val options: List<Any>,
    private val onOptionSelected: (Any) -> Unit
) {

    // Constructor for mode 1 (renders ListSelector)
    constructor(
        title: String,
        subtitle: String?,
        showSheet: Boolean,
        onDismiss: () -> Unit,
        options: List<Any>,
        onOptionSelected: (Any) -> Unit,
        changed: Int
    ) : this(
        mode = 1,
        title = title,
        subtitle = subtitle,
        showSheet = showSheet,
        onDismiss = onDismiss,
        options = options,
        onOptionSelected = onOptionSelected
    )

    // Constructor for mode 0 (labelled row)
    constructor(
        title: String,
        onDismiss: () -> Unit,
        subtitle: String?,
        showSheet: Boolean,
        options: List<Any>,
        onOptionSelected: (Any) -> Unit
    ) : this(
        mode = 0,
        title = title,
        subtitle = subtitle,
        showSheet = showSheet,
        onDismiss = onDismiss,
        options = options,
        onOptionSelected = onOptionSelected
    )

    /**
     * Mode is a constructor value that never changes, so a given instance always takes the same
     * branch; to switch layouts the caller must build it through the other constructor.
     */
    @Composable
    fun Content() {

        if (mode == 0) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title sits on the left; SpaceBetween pushes the selector Box to the right
                // edge of the padded row.
                Text(
                    text = title,
                    color = ThemeController.getColorScheme().textPrimary,
                    fontSize = 14.sp
                )
                Box {
                    // Clicking the surface runs onDismiss, the same callback that is also handed
                    // to the option menu below.
                    Surface(
                        modifier = Modifier.onClickAction(onDismiss),
                        shape = RoundedCornerShape(8.dp),
                        color = z0.p_2.g
                    ) {
                        // The nullable subtitle is passed to SelectedOptionContent together with
                        // 6; any null handling happens there.
                        SelectedOptionContent(subtitle, 6).Content()
                    }
                    // Wrapping only the menu in a MaterialTheme with a colour scheme built from
                    // the current one plus the theme's popupBackground and textPrimary limits
                    // those colours to the menu, while the title and surface keep the outer theme.
                    MaterialTheme(
                        colorScheme = d0.v_2.a(
                            MaterialTheme.colorScheme,
                            ThemeController.getColorScheme().popupBackground,
                            ThemeController.getColorScheme().textPrimary
                        )
                    ) {
                        // The menu is placed in the same Box as the surface, so both are laid out
                        // together at the right end of the row.
                        OptionsMenuContent(showSheet, onDismiss, options, onOptionSelected).Content()
                    }
                }
            }

        } else {
            // Mode 1 delegates entirely, passing the same six fields; no row, padding or colour
            // override is added here.
            ListSelector(
                title = title,
                subtitle = subtitle,
                showSheet = showSheet,
                onDismiss = onDismiss,
                options = options,
                onOptionSelected = onOptionSelected
            )
        }

    }
}
