/*
 * Builds a preset picker from HighQualitySettingsState: four PresetOption rows for the small,
 * medium, large and custom presets, drawn by the listener and separated by thin dividers. When
 * this content is selected and the state marks custom as expanded, an extra section shows a
 * bitrate row, a "second" row, their menus and the custom options. Each tap is passed back to the
 * listener, which is also the source of the row and menu composables; this content only reads
 * state and never changes it. The readOnly flag disables the small, large and custom rows, hides
 * the edit icons and places a tap-catching overlay over the expanded section.
 */
package app.functions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compressor.HighQualitySettingsState
import app.modifiers.clickModifier
import app.screens2.MediaScreenHandler
import app.theme.ThemeController
import app.ui.theme.Dimens
import app.navigation.ScreenDimens
import app.navigation.tapModifier
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset
import kotlin.math.min

/**
 * The selected flag is whether this whole picker is the active choice; each row's highlight and
 * the expanded section both depend on it.
 */
class PresetSettingsContent(
    private val listener: MediaScreenHandler,
    private val selected: Boolean,
    private val readOnly: Boolean,
    private val state: HighQualitySettingsState,
) {

    @Composable
    fun Content() {

        // Both values are read once at the start of composition; the expansion check further down
        // reads the state again rather than using this local.
        val selectedPreset = state.selectedPreset
        val isCustomExpanded = state.isCustomExpanded

        // Extra bottom padding is added only when the custom section is actually shown; this is
        // the same condition that gates the expanded block below.
        val spacerSize = if (isCustomExpanded && selected) Dimens.spacingXLarge
        else Dimens.spacingSmall

        // Screen-relative scale factor for sizes
        val sca: Float = min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat()

        // Passed as enabled to the small, large and custom rows and to CustomOptions.
        val editable = !readOnly

        Column(modifier = Modifier.padding(bottom = spacerSize)) {

            // A row is marked as selected only when the picker is selected and its preset matches,
            // so when selected is false no row appears chosen. A size text of "abc" becomes the
            // subtitle "(abc)".
            listener.PresetOption(
                title = stringResource(2131952643),
                subtitle = "(" + state.smallSizeText + ")",
                selected = selected && selectedPreset == HighQualityPreset.SMALL,
                enabled = editable,
                onClick = { listener.selectSmallPreset() },
                trailing = { listener.PresetSizeInfo(selected, state, HighQualityPreset.SMALL) }
            )

            // The divider thickness scales with the screen; for example, sca 2 gives 1dp, and sca
            // 0.8 gives 0.4dp.
            Divider(
                thickness = (sca * 0.5f).dp,
                color = ThemeController.colorScheme().surface
            )

            // The medium preset keeps the default enabled state
            listener.PresetOption(
                title = stringResource(2131952319),
                subtitle = "(" + state.mediumSizeText + ")",
                selected = selected && selectedPreset == HighQualityPreset.MEDIUM,
                onClick = { listener.selectMediumPreset() },
                trailing = { listener.PresetSizeInfo(selected, state, HighQualityPreset.MEDIUM) }
            )

            Divider(
                thickness = (sca * 0.5f).dp,
                color = ThemeController.colorScheme().surface
            )

            listener.PresetOption(
                title = stringResource(2131952186),
                subtitle = "(" + state.largeSizeText + ")",
                selected = selected && selectedPreset == HighQualityPreset.LARGE,
                enabled = editable,
                onClick = { listener.selectLargePreset() },
                trailing = { listener.PresetSizeInfo(selected, state, HighQualityPreset.LARGE) }
            )

            Divider(
                thickness = (sca * 0.5f).dp,
                color = ThemeController.colorScheme().surface
            )

            // The custom row has an empty subtitle, and its trailing info receives readOnly rather
            // than the selected flag.
            listener.PresetOption(
                title = stringResource(2131951812),
                subtitle = "",
                selected = selected && selectedPreset == HighQualityPreset.CUSTOM,
                enabled = editable,
                onClick = { listener.selectCustomPreset() },
                trailing = { listener.CustomPresetInfo(readOnly, state) }
            )

            // The expanded section appears only when both conditions hold, so an expanded custom
            // state has no visible effect while this picker is not selected.
            if (selected && state.isCustomExpanded) {
                // The outer Box lets the read-only overlay be stacked on top of the Column and
                // sized to it.
                Box {
                    Column(modifier = Modifier.padding(horizontal = Dimens.spacingXLarge)) {
                        Box {
                            // The whole row is clickable, whatever the value of readOnly, and
                            // sends taps to onBitrateClick. Its two halves are pushed to opposite
                            // edges by SpaceBetween.
                            Row(
                                modifier = clickModifier { listener.onBitrateClick() },
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {

                                    Text(
                                        text = stringResource(R.string.bitrate_desc),
                                        color = ThemeController.colorScheme().text,
                                        fontSize = 14.sp
                                    )

                                    // The accent edit icon and the gap before it appear only when
                                    // the content is editable; for example, sca 1 gives a 5dp gap
                                    // and a 14dp icon.
                                    if (!readOnly) {
                                        Spacer(Modifier.width((sca * 5).dp))
                                        Icon(
                                            painter = painterResource(2131231345),
                                            contentDescription = null,
                                            modifier = Modifier.size((sca * 14).dp),
                                            tint = ThemeController.colorScheme().accent
                                        )
                                    }
                                }
                                // The right side shows the current bitrate text followed by a
                                // secondary-tinted icon.
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = state.bitrateText,
                                        color = ThemeController.colorScheme().textSecondary,
                                        fontSize = 14.sp
                                    )
                                    Spacer(Modifier.width(Dimens.spacingMediumLarge))
                                    Icon(
                                        painter = painterResource(2131231135),
                                        contentDescription = null,
                                        modifier = Modifier.size((sca * 14).dp),
                                        tint = ThemeController.colorScheme().textSecondary
                                    )
                                }
                            }
                            // This theme override applies only to the menu inside it. It gives the
                            // menu a surface drawn with menuBackground and content drawn with the
                            // theme's text color, without changing the rest of the screen.
                            MaterialTheme(
                                colorScheme = MaterialTheme.colorScheme.copy(
                                    surface = ThemeController.colorScheme().menuBackground,
                                    onSurface = ThemeController.colorScheme().text
                                )
                            ) {
                                // The menu is a sibling of the row inside the same Box, so the
                                // menu and the row share that Box as their parent.
                                listener.BitrateMenu(state)
                            }
                        }

                        Spacer(Modifier.height(Dimens.spacingLarge))

                        Box {
                            // This row mirrors the bitrate row but sends taps to
                            // onCustomSecondClick and shows customSecondText on its right side.
                            Row(
                                modifier = clickModifier { listener.onCustomSecondClick() },
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = stringResource(2131951984),
                                        color = ThemeController.colorScheme().text,
                                        fontSize = 14.sp
                                    )
                                    // As with the bitrate row, the edit icon is shown only when
                                    // the content is not read-only.
                                    if (!readOnly) {
                                        Spacer(Modifier.width((sca * 5).dp))
                                        Icon(
                                            painter = painterResource(2131231345),
                                            contentDescription = null,
                                            modifier = Modifier.size((sca * 14).dp),
                                            tint = ThemeController.colorScheme().accent
                                        )
                                    }
                                }
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = state.customSecondText,
                                        color = ThemeController.colorScheme().textSecondary,
                                        fontSize = 14.sp
                                    )
                                    Spacer(Modifier.width(Dimens.spacingMediumLarge))
                                    Icon(
                                        painter = painterResource(2131231135),
                                        contentDescription = null,
                                        modifier = Modifier.size((sca * 14).dp),
                                        tint = ThemeController.colorScheme().textSecondary
                                    )
                                }
                            }
                            // This applies the same menu-only color override as the bitrate menu,
                            // here for CustomSecondMenu.
                            MaterialTheme(
                                colorScheme = MaterialTheme.colorScheme.copy(
                                    surface = ThemeController.colorScheme().menuBackground,
                                    onSurface = ThemeController.colorScheme().text
                                )
                            ) {
                                listener.CustomSecondMenu(state)
                            }
                        }

                        Spacer(Modifier.height(Dimens.spacingLarge))

                        // The editable flag is passed on so that the listener can draw the custom
                        // options as enabled or disabled, matching the preset rows.
                        listener.CustomOptions(state.customOptions, editable)
                    }

                    // Overlay over the whole custom section that catches clicks
                    if (readOnly) {
                        // The overlay covers the whole custom section through matchParentSize, so
                        // while it is present its taps go to onLockedOverlayClick and not to the
                        // bitrate or second rows. It is added only when the content is read-only,
                        // so editable content never gets it.
                        Box(Modifier.matchParentSize().tapModifier { listener.onLockedOverlayClick() })
                    }
                }

            }
        }

    }
}
