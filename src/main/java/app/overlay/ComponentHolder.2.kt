package app.overlay

import actions.PricingClickHandler
import actions.ScopeUpdateBlock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import buttons.ButtonRenderer
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import dimens.Dimens
import gradient.GradientBrushes
import icons.IconRenderer
import kg.o_2
import kg.p_2
import kg.q_2
import l3.k
import app.localization3.Config
import app.media.ui.MediaScreen
import playback.PlaybackClickHandler
import app.player.AudioPlayer
import app.autofill.e_2
import app.theme2.ThemeManager
import app.proto.ImageSlot
import app.proto.ViewModelHost
import x.u0_2

// This file holds part of the class ComponentHolder. It covers the composable sections that
// draw the not-permitted and failure actions, the playback controls, and the bottom bar,
// together with the fields those sections read.
class ComponentHolder : q_2, o_2, p_2, k, e_2, u0_2 {
    // Selects which bottom bar layout renderBottomBar draws
    @JvmField
    var variant: Int = 0

    /**
     * Typed Any? and cast at each use, so a wrong type or null only fails when the section that
     * casts it is drawn.
     */
    @JvmField
    var component: Any? = null

    /**
     * Must be a ButtonRenderer for the action sections, but an ImageSlot or ViewModelHost for the
     * bottom bar, so which sections can be drawn depends on what is stored here.
     */
    @JvmField
    var actionButton: Any? = null

    /**
     * Cast to MediaScreen by the action sections and to AudioPlayer by the playback controls.
     */
    @JvmField
    var delegate: Any? = null

    @JvmField
    var viewState: Any? = null

    /**
     * Draws Close and Check Pricing side by side, only while the status is NOT_PERMITTED; any
     * other status draws nothing.
     */
    @Composable
    fun renderNotPermittedActions(onProcessFinished: (String, String) -> Unit) {
        // Throws if delegate is null or not a MediaScreen.
        val mediaScreen = delegate as MediaScreen

        // State to track processing status
        val processingStatus by mediaScreen.statusFlow.collectAsState()

        // Only shown while processing is not permitted
        if (processingStatus == Status.NOT_PERMITTED) {
            // Both children use weight(1f), so each button gets half of the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Dimens.sectionSpacing),
                horizontalArrangement = Arrangement.spacedBy(
                    Dimens.sectionSpacing
                )
            ) {
                // Close button
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    (actionButton as ButtonRenderer).drawOutlinedButton(
                        text = Config.getLocalization().close,
                        size = Size.LG,
                        onClick = remember(this@ComponentHolder, onProcessFinished) {
                            // Tag 3 marks Close in this section; the failure section's Close uses
                            // tag 1.
                            ScopeUpdateBlock(this@ComponentHolder, onProcessFinished, 3)
                        }
                    )
                }
                // Check Pricing button
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    (actionButton as ButtonRenderer).drawGradientButton(
                        text = Config.getLocalization().checkPricing,
                        size = Size.LG,
                        gradient = GradientBrushes.fromColors(
                            listOf(
                                ThemeManager.getColorTokens().proGradientTop,
                                ThemeManager.getColorTokens().proGradientBottom
                            )
                        ),
                        textColor = ThemeManager.getColorTokens().staticWhitePrimary,
                        onClick = remember(this@ComponentHolder, onProcessFinished) {
                            // remember keeps the same handler across recompositions until the
                            // holder or the callback changes.
                            PricingClickHandler(this@ComponentHolder, onProcessFinished, 1)
                        }
                    )
                }

            }
        }
    }

    /**
     * Three buttons in a fixed order: backward, play/pause, forward.
     */
    @Composable
    fun renderPlaybackControls() {
        // Throws if component is not an IconRenderer.
        val iconRenderer = component as IconRenderer

        // Here delegate must be an AudioPlayer, unlike the action sections, which need a
        // MediaScreen.
        val mediaPlayer = (delegate as AudioPlayer).playingStateView.collectAsState()

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = ViewModelHost.clickModifier(
                    remember(this@ComponentHolder) {
                        // Tags 0, 1 and 2 follow the button order: backward, play/pause, forward.
                        PlaybackClickHandler(this@ComponentHolder, 0)
                    }
                )
            ) {
                iconRenderer.drawIconImage(
                    fileName = "ic_backward.png",
                    iconSize = IconSize.XL,
                    color = ThemeManager.getColorTokens().neutralPrimary
                )
            }

            Spacer(modifier = Modifier.width(Dimens.controlSpacing))

            Box(
                modifier = ViewModelHost.clickModifier(
                    remember(this@ComponentHolder) {
                        PlaybackClickHandler(this@ComponentHolder, 1)
                    }
                )
            ) {
                // A true state shows the pause icon, a false state the play icon, and the icon is
                // redrawn whenever the flow emits.
                iconRenderer.drawIconImage(
                    fileName = if (mediaPlayer.value) "ic_pause.png" else "ic_play.png",
                    iconSize = IconSize.XXL,
                    color = ThemeManager.getColorTokens().neutralPrimary
                )
            }

            Spacer(modifier = Modifier.width(Dimens.controlSpacing))
            Box(
                modifier = ViewModelHost.clickModifier(
                    remember(this@ComponentHolder) {
                        PlaybackClickHandler(this@ComponentHolder, 2)
                    }
                )
            ) {
                iconRenderer.drawIconImage(
                    fileName = "ic_forward.png",
                    iconSize = IconSize.XL,
                    color = ThemeManager.getColorTokens().neutralPrimary
                )
            }
        }
    }

    /**
     * Shown for FAILED and FILE_SIZE_TOO_LARGE alike, with smaller MD buttons than the
     * not-permitted section.
     */
    @Composable
    fun renderFailureActions(onProcessFinished: (String, String) -> Unit) {
        val mediaScreen = delegate as MediaScreen

        // State to track processing status
        val processingStatus by mediaScreen.statusFlow.collectAsState()

        // Only shown when processing failed or the file is too large
        if (processingStatus == Status.FAILED || processingStatus == Status.FILE_SIZE_TOO_LARGE) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Dimens.sectionSpacing),
                horizontalArrangement = Arrangement.spacedBy(
                    Dimens.sectionSpacing
                )
            ) {
                // Close button
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    (actionButton as ButtonRenderer).drawOutlinedButton(
                        text = Config.getLocalization().close,
                        size = Size.MD,
                        onClick = remember(this@ComponentHolder, onProcessFinished) {
                            // Tag 1 marks Close in this section.
                            ScopeUpdateBlock(this@ComponentHolder, onProcessFinished, 1)
                        }
                    )
                }
                // Report issue button
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    (actionButton as ButtonRenderer).drawGradientButton(
                        text = Config.getLocalization().reportIssue,
                        size = Size.MD,
                        backgroundColor = ThemeManager.getColorTokens().accentRedTertiary,
                        textColor = ThemeManager.getColorTokens().staticWhitePrimary,
                        onClick = remember(this@ComponentHolder, onProcessFinished) {
                            // Tag 2 marks Report issue and goes through the same handler type as
                            // Close.
                            ScopeUpdateBlock(this@ComponentHolder, onProcessFinished, 2)
                        }
                    )
                }

            }
        }
    }

    /**
     * Both branches draw the same row; they differ only in the type actionButton must have.
     */
    @Composable
    fun renderBottomBar() {
        when(variant) {
            // Variant 23 requires actionButton to be an ImageSlot; any other value requires a
            // ViewModelHost.
            23 -> {
                val model = viewState as MediaScreen
                // Throws if actionButton is not an ImageSlot, even though the row below never
                // reads it.
                val data = actionButton as ImageSlot
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeManager.getColorTokens().neutralSenary)
                        .padding(horizontal = Dimens.barHorizontalPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With SpaceBetween, the start section sits at the left edge and the end
                    // section at the right edge.
                    model.renderStartSection()
                    model.renderEndSection()
                }
            }
            else -> {
                val model = viewState as MediaScreen
                // Throws unless actionButton is a ViewModelHost.
                val data = actionButton as ViewModelHost
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ThemeManager.getColorTokens().neutralSenary)
                        .padding(horizontal = Dimens.barHorizontalPadding),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    model.renderStartSection()
                    model.renderEndSection()
                }
            }
        }
    }
}
