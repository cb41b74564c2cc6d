/*
 * Builds the pieces of a preset row as two-argument functions whose body depends on kind. Kinds 0,
 * 1 and 2 each show the view model's help button, passing state.isHdMode, only when highQuality is
 * true and the selected preset is SMALL, MEDIUM or LARGE respectively. Any other kind, including
 * the 3 set by the three-argument constructor, draws a clickable container of Dimens.buttonSize.
 * Its click runs a PermissionOrPresetAction built from state, viewModel and highQuality, which is
 * kept in the composer and rebuilt only when one of its inputs reports a change.
 */
package app.functions

import app.chat.ui.PermissionOrPresetAction
import app.compressor.HighQualitySettingsState
import app.lambdas.ClickLambda
import app.navigation.ScreenDimens
import app.screens2.MediaScreenHandler
import app.theme.ThemeController
import app.ui.theme.Dimens
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.HighQualityPreset
import app.tasks4.s1_2
import g0.Composer
import g0.ComposerImpl
import app.filter.Modifier

class PresetButtonContent : (Any?, Any?) -> Any?
{
    val kind: Int
    val viewModel: MediaScreenHandler
    val highQuality: Boolean
    val state: HighQualitySettingsState

    /**
     * Fixes kind at 3, which invoke handles in its else branch; the four-argument constructor
     * takes kind from the caller instead.
     */
    constructor(viewModel: MediaScreenHandler, highQuality: Boolean, state: HighQualitySettingsState) {
        kind = 3
        this.viewModel = viewModel
        this.highQuality = highQuality
        this.state = state
    }

    constructor(highQuality: Boolean, state: HighQualitySettingsState, viewModel: MediaScreenHandler, kind: Int) {
        this.kind = kind
        this.highQuality = highQuality
        this.state = state
        this.viewModel = viewModel
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                // Every branch uses the same flag test: changed = 2 makes the second argument
                // false, and any other value in the low two bits makes it true.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // For example, with highQuality true and selectedPreset MEDIUM, this branch
                    // takes the composer.X(-441412511) path and shows nothing, while kind 1 shows
                    // the button.
                    if (highQuality && state.selectedPreset == HighQualityPreset.SMALL) {
                        composer.X(-401646982)
                        viewModel.renderHelpButton(state.isHdMode, composer, 0)
                    } else {
                        composer.X(-441412511)
                    }
                    composer.q(false)
                } else {
                    composer.R()
                }
                Unit
            }

            1 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    if (highQuality && state.selectedPreset == HighQualityPreset.MEDIUM) {
                        composer.X(1298422531)
                        viewModel.renderHelpButton(state.isHdMode, composer, 0)
                    } else {
                        composer.X(1257880266)
                    }
                    composer.q(false)
                } else {
                    composer.R()
                }
                Unit
            }

            2 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    if (highQuality && state.selectedPreset == HighQualityPreset.LARGE) {
                        composer.X(266960322)
                        viewModel.renderHelpButton(state.isHdMode, composer, 0)
                    } else {
                        composer.X(225584777)
                    }
                    composer.q(false)
                } else {
                    composer.R()
                }
                Unit
            }

            else -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val shape = N.e_2.b(Dimens.cornerRadius)
                    val colorContainer = ThemeController.colorScheme.container
                    // or evaluates all three checks every time. If any returns true, or the held
                    // value is Composer.Empty, a new PermissionOrPresetAction replaces the held
                    // one; otherwise the earlier action is reused.
                    val onClick = composer.h(highQuality) or
                            composer.g(state) or
                            composer.g(viewModel)
                    var value: Any? = composer.L()
                    if (onClick || value == Composer.Empty) {
                        value = PermissionOrPresetAction(
                            1,
                            state,
                            viewModel,
                            highQuality
                        )
                        composer.i0(value)
                    }
                    // The action is wrapped in ClickLambda and attached through
                    // ScreenDimens.clickableModifier to a box sized by Dimens.buttonSize, with
                    // ComposableLambdas.buttonContent as its content.
                    s1_2.a(
                        ScreenDimens.clickableModifier(
                            androidx.compose.foundation.layout.c_2.l(
                                Modifier,
                                Dimens.buttonSize
                            ),
                            ClickLambda(23, value as () -> Unit)
                        ),
                        shape,
                        colorContainer,
                        0L,
                        0.0f,
                        0.0f,
                        null,
                        ComposableLambdas.buttonContent,
                        composer,
                        12582912,
                        120
                    )
                } else {
                    composer.R()
                }
                Unit
            }
        }
    }
}
