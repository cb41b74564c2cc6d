/*
 * Builds the profile settings screen for a video compressor in Jetpack Compose, driven by a single
 * ProfileScreenUiState collected from the view model. Screen is the entry point: it collects
 * state, registers a purchase event handler on EventBus, forwards lifecycle resumes and starts the
 * native ad load, then shows either the loading view or ProfileContent. ProfileContent lays out
 * the thumbnail strip, options panel and three profile sections through MediaScreenHandler, then
 * overlays SettingsContent. SettingsContent composes every settings dialog on each pass and lets
 * flags in the state decide which are shown. Every user action flows back into the view model,
 * which emits new state and triggers recomposition.
 */
package app.functions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valronia.video_compressor.R
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.ProfileCategory
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.views.BannerAdPosition
import app.compressor.ProfileScreenViewModel as CompressViewModel
import app.compressor.ProfileScreenUiState
import app.navigation.ScreenDimens
import org.greenrobot.eventbus.EventBus
import app.screens2.MediaScreenHandler
import settings.dialogs
import settings.showQueueDialog
import settings.showRangeDialog
import settings.showSocialMediaDialog
import settings.showTextInputDialog
import app.theme.ThemeController

/**
 * Owns the view model and one MediaScreenHandler built from it, so every composable here and the
 * handler act on the same view model instance.
 */
class ProfileSettingsScreen(
    val viewModel: CompressViewModel,
) {

    /**
     * Created once per screen object, not per composition, so the handler keeps any state it holds
     * across recompositions.
     */
    val screenHandler = MediaScreenHandler(viewModel)


    /**
     * All dialogs are called on every recomposition and receive their visibility as a parameter,
     * so opening or closing one is just a state change in the view model; most are shown only when
     * their flag is set and their params are non-null, and their dismiss actions route to
     * closeDialog.
     */
    @Composable
    fun SettingsContent(
        state: ProfileScreenUiState
    ) {
        val dialogState = state.dialogState
        // The fixed size dialog keeps only the digits of the target size, so a targetSize of "25
        // MB" starts the field at "25", and a value with no digits falls back to "15".
        val socialState = state.socialMediaState

        // Resolution Dialog
        val resolutionParams = dialogState.resolutionDialogParams
        // Without params the range dialog falls back to 0 to 8000; the aspect ratio is maxW
        // divided by maxH, so 1920 by 1080 gives about 1.78, and a maxH of 0 or missing params
        // gives 1.0 to avoid dividing by zero.
        showRangeDialog(
            isVisible = dialogState.showResolutionDialog && resolutionParams != null,
            onDismiss = { viewModel.closeDialog() },
            title = stringResource(R.string.label_resolution_width),
            description = resolutionParams?.description ?: "",
            suffix = resolutionParams?.suffix ?: "",
            min = resolutionParams?.minW ?: 0,
            max = resolutionParams?.maxW ?: 8000,
            value = resolutionParams?.currentW ?: 0,
            wValue = resolutionParams?.maxH ?: 8000,
            videoAspectRatio = if (resolutionParams != null && resolutionParams.maxH > 0)
                resolutionParams.maxW.toFloat() / resolutionParams.maxH else 1.0f,
            onConfirm = { width, height -> viewModel.updateResolution(width, height) })

        //    Bitrate Custom Dialog
        showTextInputDialog(
            isVisible = dialogState.showBitrateDialog && dialogState.bitrateDialogParams != null,
            onDismiss = { viewModel.closeDialog() },
            title = stringResource(R.string.label_bitrate),
            description = stringResource(R.string.label_bps, dialogState.bitrateDialogParams?.min ?: 0, dialogState.bitrateDialogParams?.max ?: 50000),
            initialValue = dialogState.bitrateDialogParams?.current ?: "",
            minVal = dialogState.bitrateDialogParams?.min ?: 0,
            maxVal = dialogState.bitrateDialogParams?.max ?: 50000,
            suffix = "Kbps",
            confirmLabel = stringResource(R.string.apply),
            onConfirm = { newVal -> viewModel.updateBitRate(newVal) })

        // Fixed Size Dialog
        showSocialMediaDialog(
            isVisible = dialogState.showFixedSizeDialog,
            onDismiss = { viewModel.closeDialog() },
            title = stringResource(R.string.label_social_custom),
            initialValue = socialState.targetSize.filter { it.isDigit() }.ifEmpty { "15" },
            selectedMode = socialState.selectedMode,
            onModeSelected = { mode -> viewModel.onSocialMediaModeSelected(mode) },
            onConfirm = { targetMb -> viewModel.onSocialTargetSizeChanged(targetMb) })

        // HQ Resolution Custom Dialog
        showTextInputDialog(
            isVisible = dialogState.showHqResolutionDialog && dialogState.hqResolutionDialogParams != null,
            onDismiss = { viewModel.closeDialog() },
            title = stringResource(R.string.label_resolution_width),
            description = stringResource(R.string.label_bitrate_minmax, 144, 8000),
            initialValue = "",
            minVal = 144,
            maxVal = 8000,
            suffix = "P",
            confirmLabel = stringResource(2131951870),
            onConfirm = { newVal ->
                viewModel.updateHighQualityResolution(newVal.toInt())
            }
        )

        // FPS Dialog
        showTextInputDialog(
            isVisible = false,
            onDismiss = { viewModel.closeDialog() },
            title = stringResource(R.string.label_fps),
            description = stringResource(R.string.label_fps_min_range_max),
            initialValue = "",
            minVal = 12,
            maxVal = 60,
            suffix = stringResource(R.string.label_fps_hz),
            confirmLabel = stringResource(2131951867),
            onConfirm = { newVal -> viewModel.updateFrameRate(newVal.toInt()) }
        )

        // The percent dialog accepts 5 to 100 and starts at 100 when no current value exists; the
        // confirmed text is turned into an Int with toInt before it reaches applyPercentSettings.
        showTextInputDialog(
            isVisible = dialogState.showPercentDialog && dialogState.percentDialogParams != null,
            onDismiss = { viewModel.closeDialog() },
            title = dialogState.percentDialogParams?.title ?: "",
            initialValue = dialogState.percentDialogParams?.current?.toString() ?: "100",
            minVal = 5,
            maxVal = 100,
            suffix = stringResource(R.string.unit_percent),
            confirmLabel = stringResource(2131951869),
            onConfirm = {
                viewModel.applyPercentSettings(it.toInt())

            }
        )

        // Custom File Name Dialog
        showQueueDialog(
            isVisible = dialogState.showFileNameDialog && dialogState.fileNameDialogParams != null,
            onDismiss = {
                viewModel.closeDialog()
            },
            initialBaseName = dialogState.fileNameDialogParams?.baseName ?: "",
            extension = dialogState.fileNameDialogParams?.extension ?: "mp4",
            isLoading = dialogState.fileNameDialogParams?.isLoading ?: false,
            onBaseNameChange = {
                viewModel.updateFileNameState(it)
            },
            onTagClick = { tag, cursor ->
                viewModel.addTagToFileName(tag, cursor)
            },
            onConfirm = { base, ext -> viewModel.applyCustomFileName(base, ext) }
        )
    }


// ─── Full-screen loading state ──────────────────────────────────────────────
@Composable
fun CompressionRow(
    text: String
) {

    // Fills the whole screen with the theme background and centers a spinner above the message;
    // colors are read from ThemeController on each composition, so a theme switch shows on the
    // next recomposition.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeController.getColorScheme().background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = ThemeController.getColorScheme().primary)
            Spacer(Modifier.height(16.dp))
            Text(
                text = text,
                color = ThemeController.getColorScheme().onSurface,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * The layout is a vertical column of three bands: an optional top banner, a weighted scrollable
 * middle that takes all spare height, and a bottom band for status and the action button, with
 * dialogs layered on top.
 */
@Composable
fun ProfileContent(
    state: ProfileScreenUiState
) {
    // The banner position is chosen once and kept across recreation
    val position = rememberSaveable { BannerAdPosition.TOP }
    val profileDialogState = state.profileDialogState
    val selectedProfileCategory = state.selectedProfileCategory

    // The outer Box exists so SettingsContent, composed after the column, draws over it instead of
    // being stacked below it.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeController.getColorScheme().background)
        ) {
            if (position == BannerAdPosition.TOP) {
                BannerAdHost.showBannerAd(BannerAdPosition.TOP, Modifier)
            }
            // Called during composition, so the handler is told the loading flag again on every
            // recomposition of this content.
            screenHandler.onDialogShown(state.isLoading)

            // weight(1f) gives this box whatever height the banner and bottom band leave, which
            // keeps the bottom band pinned while only the middle scrolls.
            Box(
                modifier = Modifier.weight(1f)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 16.dp)
                ) {

                    if (state.videoThumbnails.isNotEmpty()) {
                        // The gap scales with the smaller screen ratio times 10, so a ratio of 0.8
                        // gives 8.dp and 1.2 gives 12.dp; the same spacing goes above and below
                        // the strip.
                        val spacing = (minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 10).dp
                        // ── Thumbnail Strip ────────────────────────────────────────
                        Spacer(Modifier.height(spacing))
                        screenHandler.renderThumbnailStrip(videoThumbnails = state.videoThumbnails, isBatchMode = state.isBatchMode, isLoading = state.isLoading)
                        Spacer(Modifier.height(spacing))
                    }

                    // Most inputs come from the state, but formatNames is read straight from the
                    // view model, so changes to it show only when something else triggers a
                    // recomposition.
                    screenHandler.renderOptionsPanel(
                        selectedVideoName = state.sourceTitle,
                        isCompressing = state.isCompressing,
                        isLoading = state.isVideoLoading,
                        formatNames = viewModel.formatNames,
                        codecNames = state.codecName,
                        isPremiumFormat = state.isFormatUnlocked,
                        isPremiumCodec = state.isCodecUnlocked,
                        formatOptions = state.formatOptions,
                        selectedFormat = state.selectedFormat,
                        isPremiumSpeed = state.isSpeedUnlocked,
                        isSpeedDropdownExpanded = state.isSpeedDropdownExpanded,
                        codecOptions = state.codecOptions
                    )

                    Spacer(Modifier.height(4.dp))

                    Column(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Each section is expanded only when its category equals the selected one,
                        // and since the three categories differ, at most one of the three sections
                        // is expanded at a time.
                        screenHandler.renderStandard(
                            expanded = selectedProfileCategory == ProfileCategory.STANDARD,
                            isUnlocked = state.isProfileUnlocked,
                            settings = state.standardState,
                        )

                        Spacer(Modifier.height(12.dp))

                        screenHandler.renderAdvancedSection(
                            settings = state.highQualityState,
                            expanded = selectedProfileCategory == ProfileCategory.HIGH_QUALITY,
                            isUnlocked = state.isProfileUnlocked
                        )

                        Spacer(Modifier.height(12.dp))

                        screenHandler.renderDetailsCard(
                            expanded = selectedProfileCategory == ProfileCategory.SOCIAL_MEDIA,
                            isUnlocked = state.isProfileUnlocked,
                            settings = state.socialMediaState,
                        )
                    }

                    Spacer(Modifier.height(16.dp))
                }
            }

            // The minimum height keeps the bottom band at least 50.dp tall even when no status
            // message is shown.
            Column(
                modifier = Modifier.defaultMinSize(minHeight = 50.dp)
            ) {
                // The status message is rendered only while the flag is set, so its text can stay
                // in the state without being visible.
                if (state.showStatusMessage) {
                    screenHandler.renderStatusMessage(state.statusMessage)
                }
                screenHandler.renderActionButton()
                if (position == BannerAdPosition.BOTTOM) {
                    BannerAdHost.showBannerAd(BannerAdPosition.BOTTOM, Modifier)
                }
            }
        }

        // Composed last inside the Box so every settings dialog sits above the main column.
        SettingsContent(state)
    }

    if (profileDialogState.isProfileDialogVisible) {
        // The callbacks are passed by position, so their order must match the parameter order of
        // dialogs exactly or actions will reach the wrong view model method.
        dialogs(
            state.profileDialogState,
            { viewModel.dismissProfileDialog() },
            { viewModel.confirmProfileDialog() },
            { viewModel.onProfileNameChanged(it) },
            { viewModel.onProfileResolutionChanged(it) },
            { viewModel.onProfileBitrateChanged(it) },
            { viewModel.onProfileFrameRateChanged(it) },
            { viewModel.onProfileFormatChanged(it) },
            { viewModel.onProfileCodecChanged(it) },
            { viewModel.showProfileResolutionDialog() },
            { viewModel.showProfileBitrateDialog() },
            { viewModel.showProfileFrameRateDialog() },
            { viewModel.deleteProfile() }
        )
    }

    val customValueParams = profileDialogState.customValueDialogParams
    if (profileDialogState.showCustomValueDialog && customValueParams != null) {
        // Visibility is fixed to true because the surrounding if already requires the flag and
        // non-null params, which also lets the params be used without null checks.
        showTextInputDialog(
            isVisible = true,
            onDismiss = { viewModel.closeCustomValueDialog() },
            title = stringResource(2131951813),
            description = stringResource(2131952618),
            initialValue = customValueParams.current,
            minVal = customValueParams.min,
            maxVal = customValueParams.max,
            suffix = stringResource(2131952690),
            confirmLabel = stringResource(R.string.apply),
            onConfirm = { newVal -> viewModel.applyCustomValue(newVal) }
        )
    }
}


    /**
     * Entry point for the screen: it chooses between the loading view and the main content from a
     * single collected state.
     */
    @Composable
    fun Screen() {
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
        // state updates are not applied to a hidden screen.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val context = LocalContext.current

        // remember keeps one handler for as long as this composition lives; the isRegistered check
        // matters because EventBus throws if the same subscriber is registered twice.
        val purchaseHandler = remember {
            PurchaseDialogHandler(this@ProfileSettingsScreen).also {
                if (!EventBus.getDefault().isRegistered(it)) {
                    EventBus.getDefault().register(it)
                }
            }
        }

        // Keyed on Unit, so the handler is unregistered only when Screen leaves composition,
        // matching the single registration above.
        DisposableEffect(Unit) {
            onDispose {
                EventBus.getDefault().unregister(purchaseHandler)
            }
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle owner, so if the owner changes the old observer is removed before
        // a new one is added, preventing duplicate resume calls.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Runs on every resume, including when the user returns from another app or
                    // screen, so the view model can refresh its state.
                    viewModel.onResume()
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // The ad key is read here because stringResource only works in composition;
        // LaunchedEffect(Unit) then requests the ad once each time Screen enters composition.
        val adKey = stringResource(R.string.batch_page_native)
        LaunchedEffect(Unit) {
            viewModel.loadNativeAd(context, adKey)
        }

        // While the loading flag is set, none of the settings content or its dialogs are composed,
        // only the loading message.
        if (uiState.showLoadingScreen) {
            CompressionRow(uiState.loadingMessage)
        } else {
            ProfileContent(uiState)
        }
    }
}
