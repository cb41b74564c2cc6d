/*
 * Builds the AI tools screen in Compose and sends the user's tool choice to a feature store. Each
 * instance creates its collaborators once, in field initializers, and passes them into a
 * ComposeContent helper that draws the shared pieces. renderContent sets the window background and
 * lays out a scrolling column: processing content, a timer, then a label and two tool cards. A
 * card click calls a private handler, which passes one FilePickOption to onFeatureSelected on the
 * same store the helper holds.
 */
package app.aitools.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import app.compose.lambdas.ComposeContent
import app.home.HomeFeatureViewModel
import app.profile.SettingsViewModel
import app.theme.ThemeController
import app.theme4.SpacingTokens
import app.ui.home.MediaScreenController
import app.ui.state.ProcessingLogger
import com.valronia.video_compressor.R
import com.valronia.video_compressor.noise_reducer_v3.data.enums.FilePickOption
import tracking.ActivityTracker

/**
 * One instance is meant to live for one screen entry; screenKey reaches only the settings view
 * model, which the controller and logger then share.
 */
class AiToolsContent(private val screenKey: String) {

    private val toolsStore = HomeFeatureViewModel()

    /**
     * Declared before screenController and logger because Kotlin runs property initializers top to
     * bottom, and both take this instance as an argument.
     */
    private val settingsViewModel =
        SettingsViewModel(screenKey)

    private val screenController =
        MediaScreenController(settingsViewModel)

    private val logger =
        ProcessingLogger(settingsViewModel)

    /**
     * Receives the same four objects the rest of this class holds, so store selections and the
     * processing state it shows come from the same instances.
     */
    private val dimens =
        ComposeContent(
            toolsStore,
            settingsViewModel,
            screenController,
            logger
        )

    /**
     * Supplies every spacing and padding value used in the layout below, so spacing changes belong
     * there rather than in this file.
     */
    private val toolCards = SpacingTokens()

    @Composable
    private fun renderCards() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            val textTool = stringResource(R.string.ai_tool)

            dimens.showLabel(
                text = textTool
            )

            // labelSpacing separates the label from the first card, while itemSpacing further down
            // separates the two cards.
            Spacer(Modifier.height(toolCards.labelSpacing))

            val textDenoiseSound = stringResource(R.string.title_denoise_sound)
            val textDenoiseSoundDescription = stringResource(R.string.des_denoise_sound)

            // remember with this as key hands showTitledItem the same bound function reference on
            // each recomposition while the key stays equal, so the click callback does not change
            // identity between frames.
            dimens.showTitledItem(
                title = textDenoiseSound,
                description = textDenoiseSoundDescription,
                imageName = "ic_denoise.xml",
                highlightColor = ThemeController.colorScheme.denoiseToolColor,
                onClick = remember(this) { ::onDenoiseSoundClick }
            )

            Spacer(Modifier.height(toolCards.itemSpacing))

            val textVocalMusicSeparation =
                stringResource(R.string.title_separate_vocal_and_music)

            val textVocalMusicSeparationDescription =
                stringResource(R.string.des_separate_vocal_and_music)

            dimens.showTitledItem(
                title = textVocalMusicSeparation,
                description = textVocalMusicSeparationDescription,
                imageName = "ic_separate_vocal_music.xml",
                highlightColor = ThemeController.colorScheme.vocalSeparationToolColor,
                onClick = remember(this) { ::onVocalMusicClick }
            )

        }
    }

    @Composable
    fun renderContent() {

        // Runs on every composition and uses the same color as the column background, so the area
        // behind and around the column matches it.
        ActivityTracker.applyBackgroundColor(
            ThemeController.colorScheme.screenBackground
        )

        // Only this outer column scrolls; the inner one applies the padding and the gaps between
        // sections.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    ThemeController.colorScheme.screenBackground,
                    shape = RectangleShape
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // spacedBy puts sectionSpacing between each of the three sections below but not before
            // the first or after the last.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        vertical = toolCards.verticalPadding,
                        horizontal = toolCards.horizontalPadding
                    ),
                verticalArrangement = Arrangement.spacedBy(toolCards.sectionSpacing),
                horizontalAlignment = Alignment.Start
            ) {

                // The call order sets the on-screen order from top to bottom: processing content,
                // timer, tool cards.
                dimens.showProcessingContent()
                dimens.showTimer()
                renderCards()
            }

        }
    }

    /**
     * Only hands the selected tool to the store, which opens the picker for it.
     */
    private fun onDenoiseSoundClick() {

        toolsStore.onFeatureSelected(
            FilePickOption.NOISE_REDUCER_V3
        )
    }

    /**
     * Same path as the denoise handler; only the option passed to the store differs.
     */
    private fun onVocalMusicClick() {

        toolsStore.onFeatureSelected(
            FilePickOption.MUSIC_SEPARATOR
        )
    }
}
