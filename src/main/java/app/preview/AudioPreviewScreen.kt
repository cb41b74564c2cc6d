/*
 * Drives a Compose splash screen and an audio preview screen, and separately picks one entry from
 * a list using exclusions and a weighted random draw. The constructor used fixes kind and what the
 * four Any fields hold, and every other member casts those fields to the types that role stored.
 * The splash and preview constructors log a screen-open event to Firebase Analytics and a
 * Crashlytics breadcrumb. The preview constructor also builds and wires a PreviewViewModel, copies
 * the current output's audio path and volume into the model, and registers the player. Content()
 * is the composable entry point, while withoutExclusions filters the list and selectWeighted draws
 * from the leading group of entries with equal c values, caching each draw per group.
 */
package app.preview

import activitytracker.ActivityTracker
import adunits.AdUnitIds
import android.os.Bundle
import android.os.SystemClock
import android.util.Pair
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import audiofiles.AudioFileHelper
import audioplayer.AudioPlayer
import bannerads.BannerAds
import colors.AppColors
import com.google.common.collect.Iterables
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import datasource.SharedPreferencesDataSource
import app.ui.theme.Dimens
import exitdialog.ExitDialogHost
import java.util.Collections
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import notification.CustomNotificationUtils
import playbacktimer.PlaybackTimer
import playerstate.PlayerState
import previewstyle.PreviewStyle
import previewui.PreviewComponents
import previewviewmodel.MixingPlayer
import previewviewmodel.PreviewViewModel
import progressdialog.ProgressDialogHost
import splashcolors.SplashColors
import splashdimens.SplashDimens
import splashmodel.SplashViewModel
import splashstyle.SplashStyle
import strings.AppStrings
import subscription.SubscriptionManager
import typography.AppTypography
import uikit.AssetImageLoader
import uikit.TextComponents
import wavdecoder.WavDecoder

/**
 * Holds one of three roles, chosen by [kind]:
 * 0 = splash screen, 1 = weighted base url selection with exclusions, 2 = audio preview screen.
 * The meaning of [model], [state], [style] and [content] depends on the role.
 */
@Suppress("UNCHECKED_CAST")
class AudioPreviewScreen {
    /**
     * Set once by each constructor; Content() shows the splash layout only for 0 and treats every
     * other value as the preview layout.
     */
    val kind: Int
    /**
     * Holds a SplashViewModel for the splash, the ProcessingModel for the preview, or, for
     * selection, a map from b values to the elapsedRealtime millisecond at which that exclusion
     * expires.
     */
    val model: Any
    /**
     * Holds the TextComponents used by Footer, the PreviewViewModel, or the second expiry map,
     * keyed by c values, for selection.
     */
    val state: Any
    /**
     * Holds the AssetImageLoader used by CompanyBranding and AppIcon, the PreviewStyle, or the
     * per-group cache that selectWeighted reads and fills.
     */
    val style: Any
    /**
     * Holds SplashStyle, the PreviewComponents that draw most preview widgets, or the Random that
     * selectWeighted draws from.
     */
    val content: Any

    constructor() {
        // Both exclusion maps start empty, so every entry is available until a key with a future
        // expiry is put into model or state.
        kind = 1
        val random = Random()
        style = HashMap<List<Pair<Any?, Int>>, A2.b_2>()
        content = random
        model = HashMap<Any?, Long>()
        state = HashMap<Any?, Long>()
    }

    constructor(screenKey: String) {
        kind = 0
        val splashViewModel = SplashViewModel()
        val activity = ActivityTracker.currentActivity()
        // Without a current activity, the Analytics event is skipped and only the Crashlytics line
        // below is logged.
        if (activity != null) {
            val bundle = Bundle().apply { putString("open", screenKey) }
            // Both logging calls run on their own threads, and any exception is swallowed, so
            // logging cannot abort or delay construction.
            Thread {
                try {
                    FirebaseAnalytics.getInstance(activity).logEvent("screen_open_event", bundle)
                } catch (e: Exception) {
                }
            }.start()
        }
        val message = "open : $screenKey"
        Thread {
            try {
                FirebaseCrashlytics.getInstance().log(message)
            } catch (e: Exception) {
            }
        }.start()
        model = splashViewModel
        state = TextComponents()
        style = AssetImageLoader(12)
        content = SplashStyle(29)
    }

    constructor(screenKey: String, processingModel: ProcessingModel) {
        kind = 2
        model = processingModel
        // Every StateFlow is paired with its read-only alias, so later reads of previewMode,
        // isItStopped and the others see the same flow that the private field updates.
        val viewModel = PreviewViewModel().apply {
            progressedModel = processingModel
            _previewMode = MutableStateFlow(PreviewMode.NOISE_LESS)
            previewMode = _previewMode
            _isItStopped = MutableStateFlow(false)
            isItStopped = _isItStopped
            // The player state is given a callback that calls registerPlayer again on this same
            // view model.
            _playerStateFlow = MutableStateFlow(PlayerState { registerPlayer() })
            playerStateFlow = _playerStateFlow
            audioPlayer = AudioPlayer()
            audioFileHelper = AudioFileHelper(17)
            progressDialog = ProgressDialogHost(2)
            exitDialog = ExitDialogHost(9)
            playbackTimer = PlaybackTimer(0)
            ioScope = CoroutineScope(Dispatchers.IO)
            scope = CoroutineScope(Dispatchers.Main)
            WavDecoder(11)
            _isVolumeUpdateRunning = MutableStateFlow(false)
            isVolumeUpdateRunning = _isVolumeUpdateRunning
            _reducedVolume = mutableDoubleStateOf(0.0)
            reducedVolume = _reducedVolume
            _isOfflineStateFlow = MutableStateFlow(false)
            isOfflineStateFlow = _isOfflineStateFlow
            isFirstTimeLoad = mutableStateOf(true)
            bannerAds = BannerAds(1)
            playerAudioFilePath = ""
            _isMusicPlaying = MutableStateFlow(false)
            isMusicPlaying = _isMusicPlaying
        }

        val bundle = Bundle().apply { putString("open", screenKey) }
        // Unlike the splash constructor, this logs synchronously on the calling thread; failures
        // are still swallowed.
        try {
            val activity = CustomNotificationUtils.currentActivity()
            if (activity != null) {
                FirebaseAnalytics.getInstance(activity).logEvent("screen_open_event", bundle)
            }
        } catch (e: Exception) {
        }
        val message = "open : $screenKey"
        try {
            FirebaseCrashlytics.getInstance().log(message)
        } catch (e: Exception) {
        }

        // finalAudioPath takes precedence, and outputPath is used only when it is null; if both
        // are null or there is no current output, the model's existing path is kept.
        val outputInfo = viewModel.currentOutputInfo()
        if (outputInfo?.finalAudioPath != null) {
            processingModel.finalAudioPath = outputInfo.finalAudioPath
        } else if (outputInfo?.outputPath != null) {
            processingModel.finalAudioPath = outputInfo.outputPath
        }

        // Start the reduced volume from the volume of the currently selected output
        val selectedInfo = viewModel.currentOutputInfo()
        // Finds the output whose noiseReductionInfoId matches the selected one; the first match
        // wins if several share an id.
        val matchingInfo = processingModel.outputAudioProcessingInfoModels?.firstOrNull {
            it.noiseReductionInfoId == selectedInfo?.noiseReductionInfoId
        }
        // For example, a matching volume of 0.6 sets the reduced volume and lastUsedVolume to 0.6;
        // with no match the reduced volume starts at 0.0 and no lastUsedVolume is touched.
        viewModel._reducedVolume.doubleValue = matchingInfo?.volume ?: 0.0
        if (matchingInfo != null) {
            // A match whose volume is null records 1.0 as its last used volume.
            matchingInfo.lastUsedVolume = matchingInfo.volume ?: 1.0
        }

        // Re-applies the mode already held in the flow, which is NOISE_LESS at this point, so
        // setPreviewMode's side effects run once at startup.
        viewModel.setPreviewMode(viewModel.previewMode.value)
        // Cancelling the processing notification is launched on the Main scope rather than done
        // inline.
        viewModel.scope.launch {
            CustomNotificationUtils.cancelProcessingNotification()
        }
        CustomNotificationUtils.isAudioPreviewOpened = true
        viewModel.registerPlayer()
        // The preference survives restarts, so a volume update still marked running resumes its
        // progress service; a missing preferences object counts as not running.
        if (SharedPreferencesDataSource.preferences?.getBoolean("volume_update_process_is_running", false) == true) {
            viewModel.startVolumeProgressService()
        }
        // MixingPlayer is built last, after the view model's fields and player registration are in
        // place.
        viewModel.mixingPlayer = MixingPlayer(viewModel)

        state = viewModel
        style = PreviewStyle()
        content = PreviewComponents(processingModel, viewModel)
    }

    @Composable
    fun Footer() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = SplashDimens.footerBottomPadding),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Draws the "powered by" label above the branding row, pinned to the bottom centre
            // with the footer padding.
            Column(
                verticalArrangement = Arrangement.spacedBy(SplashDimens.footerSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                (state as TextComponents).Label(
                    AppStrings.current().poweredBy,
                    AppTypography.caption,
                    SplashColors.current().footerText,
                    modifier = Modifier
                )
                CompanyBranding()
            }
        }
    }

    @Composable
    fun CompanyBranding() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(SplashDimens.brandingSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val imageLoader = style as AssetImageLoader
            // The logo is fixed only in height, while the name image gets both width and height
            // and is tinted with the splash brand colour.
            imageLoader.AssetImage("company_logo.png", Modifier.height(SplashDimens.logoHeight))
            imageLoader.AssetImage(
                "company_name.png",
                Modifier.size(SplashDimens.nameWidth, SplashDimens.nameHeight),
                ColorFilter.tint(SplashColors.current().brandTint)
            )
        }
    }

    @Composable
    fun PlayerSection() {
        val components = content as PreviewComponents
        val processingModel = model as ProcessingModel
        // Collecting the mode as state makes this section recompose whenever the view model
        // changes the preview mode.
        val previewMode by (state as PreviewViewModel).previewMode.collectAsState()
        // Nothing to play yet for the noise-less preview
        if (processingModel.finalAudioPath == null && previewMode == PreviewMode.NOISE_LESS) {
            return
        }
        when (previewMode) {
            PreviewMode.NOISE_LESS -> {
                // The let repeats the null check because finalAudioPath is a mutable property of
                // the model and cannot be smart-cast.
                processingModel.finalAudioPath?.let { components.NoiseLessPlayer(it) }
            }

            else -> components.OriginalPlayer()
        }
    }

    @Composable
    fun BottomBar() {
        val components = content as PreviewComponents
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.current().neutralSenary)
                .padding(horizontal = Dimens.bottomBarPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            components.PreviewDetailButton()
            components.CompareButton()
        }
    }

    @Composable
    fun PreviewModeSelector() {
        val previewMode by (state as PreviewViewModel).previewMode.collectAsState()
        // The outer padding spaces the rounded selector from the screen edge, and the second
        // background and padding draw the pill behind the two buttons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.current().bgAppPrimary)
                .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.cardPadding)
                .background(AppColors.current().neutralSeptenary, RoundedCornerShape(Dimens.cornerRadius))
                .padding(Dimens.selectorInnerPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            (content as PreviewComponents).PreviewModeButton(Modifier.weight(1f), PreviewMode.ORIGINAL, previewMode)
            (content as PreviewComponents).ModeDivider()
            (content as PreviewComponents).PreviewModeButton(Modifier.weight(1f), PreviewMode.NOISE_LESS, previewMode)
        }
    }

    @Composable
    fun VolumeCard() {
        val components = content as PreviewComponents
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.horizontalPadding)
                .background(AppColors.current().bgAppPrimary)
                .border(Dimens.borderWidth, AppColors.current().neutralQuinary, RoundedCornerShape(Dimens.cardPadding))
                .padding(Dimens.cardPadding)
        ) {
            components.VolumeHeader()
            // The corner-radius dimension is reused here as the vertical gap between header and
            // slider.
            Spacer(Modifier.height(Dimens.cornerRadius))
            components.VolumeSlider()
        }
    }

    @Composable
    fun AppIcon() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            (style as AssetImageLoader).AssetImage("ic_compressor_png.webp", Modifier.size(SplashDimens.appIconSize))
        }
    }

    @Composable
    fun ActionButtons() {
        val components = content as PreviewComponents
        Spacer(Modifier.height(Dimens.actionsSpacing))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Dimens.horizontalPadding,
                    top = Dimens.actionsTopPadding,
                    end = Dimens.horizontalPadding,
                    bottom = Dimens.horizontalPadding
                )
        ) {
            // Both buttons sit in the same Box without alignment, so their placement inside it is
            // left to each component.
            components.SaveButton()
            components.ShareButton()
        }
    }

    @Composable
    fun Content() {
        // Every kind other than 0 casts state and content to the preview types.
        when (kind) {
            0 -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SplashColors.current().background)
                ) {
                    AppIcon()
                    Footer()
                }
                // Keyed on Unit, so start() runs once when the splash enters composition, not on
                // every recomposition.
                LaunchedEffect(Unit) {
                    (model as SplashViewModel).start()
                }
            }

            else -> {
                val viewModel = state as PreviewViewModel
                val components = content as PreviewComponents
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColors.current().bgAppPrimary)
                    ) {
                        // The weighted column takes the height left over by the action buttons,
                        // and its two weighted spacers split the free space evenly around the
                        // volume card.
                        Column(modifier = Modifier.weight(1f)) {
                            PreviewBanner()
                            PreviewModeSelector()
                            PlayerSection()
                            Spacer(Modifier.weight(1f))
                            VolumeCard()
                            Spacer(Modifier.weight(1f))
                            BottomBar()
                        }
                        Column {
                            ActionButtons()
                        }
                    }
                    // Dialogs and the bottom sheet are drawn after the column in the same Box, so
                    // they are stacked above the screen content.
                    viewModel.progressDialog.Content()
                    components.PreviewDetailBottomSheet()
                    viewModel.exitDialog.Content()
                    components.RenameDialog()
                    components.SaveDialog()
                    components.VolumeUpdateDialog()
                }
            }
        }
    }

    @Composable
    fun PreviewBanner() {
        val viewModel = state as PreviewViewModel
        // The banner is requested only for non-premium users, and a load failure is reported back
        // through onBannerAdFailed.
        viewModel.bannerAds.BannerAd(AdUnitIds.current().preview, !SubscriptionManager.isPremiumUser()) {
            viewModel.onBannerAdFailed()
        }
    }

    /**
     * Returns a new list in the input's order holding each entry whose b value is not in the model
     * map and whose c value is not in the state map; the input list is not changed.
     */
    fun withoutExclusions(list: List<*>): ArrayList<A2.b_2> {
        // Uses elapsedRealtime, so expiry values must be on that same clock, and expired keys are
        // purged before filtering so they no longer exclude anything.
        val nowMs = SystemClock.elapsedRealtime()
        val excludedLocations = model as HashMap<Any?, Long>
        removeExpired(nowMs, excludedLocations)
        val excludedPriorities = state as HashMap<Any?, Long>
        removeExpired(nowMs, excludedPriorities)
        val available = ArrayList<A2.b_2>()
        for (i in list.indices) {
            val url = list[i] as A2.b_2
            if (!excludedLocations.containsKey(url.b) && !excludedPriorities.containsKey(url.c)) {
                available.add(url)
            }
        }
        return available
    }

    /**
     * Picks one entry of the best priority group, weighted by its weight.
     * The pick is cached per group so the same group always yields the same entry.
     */
    fun selectWeighted(list: List<*>): A2.b_2? {
        val selections = style as HashMap<List<Pair<Any?, Int>>, A2.b_2>
        val available = withoutExclusions(list)
        // With zero or one available entry, no draw or cache is used: the result is that entry or
        // null.
        if (available.size < 2) {
            return Iterables.getFirst(available, null)
        }
        // The grouping below takes entries from the front of the sorted list, so it relies on this
        // comparator placing entries with equal c values next to each other.
        Collections.sort(available, I1.b_2(24))
        val group = ArrayList<Pair<Any?, Int>>()
        var index = 0
        val priority = available[0].c
        var i = 0
        // Collects the leading run of entries that share the first entry's c value; for c values
        // 1, 1, 2 the group holds the first two and the loop stops at the third.
        while (i < available.size) {
            val url = available[i]
            if (priority == url.c) {
                group.add(Pair(url.b, url.d))
                i++
                continue
            }
            // A leading group of one entry is returned directly and never cached.
            if (group.size == 1) {
                return available[0]
            }
            break
        }
        // The key is the list of (b, d) pairs, so a cached pick is reused only when the same
        // entries with the same d values lead in the same order.
        val cached = selections[group]
        if (cached == null) {
            val candidates = available.subList(0, group.size)
            // The d values must sum to a positive total, because Random.nextInt throws for a bound
            // of zero or less.
            var totalWeight = 0
            for (j in candidates.indices) {
                totalWeight += candidates[j].d
            }
            // For example, with d values 3 and 1, the total is 4; a target of 0, 1 or 2 falls
            // under the cumulative 3 and picks the first, and a target of 3 picks the second.
            val target = (content as Random).nextInt(totalWeight)
            var cumulativeWeight = 0
            var chosen: A2.b_2
            while (true) {
                // A guard for running past the candidates; since target is below the total, the
                // loop normally stops earlier.
                if (index >= candidates.size) {
                    chosen = Iterables.getLast(candidates)
                    break
                }
                chosen = candidates[index]
                cumulativeWeight += chosen.d
                if (target < cumulativeWeight) {
                    break
                }
                index++
            }
            // Storing the pick means later calls with the same leading group return it without
            // drawing again.
            selections[group] = chosen
            return chosen
        }
        return cached
    }

    companion object {
        /** Removes every entry whose expiry time is not after [nowMs]. */
        @JvmStatic
        fun removeExpired(nowMs: Long, map: HashMap<Any?, Long>) {
            // Keys are gathered first and removed afterwards because removing from a HashMap while
            // iterating its entries throws ConcurrentModificationException.
            val expired = ArrayList<Any?>()
            for (entry in map.entries) {
                // At nowMs 1000, an entry expiring at 1000 is removed and one expiring at 1001 is
                // kept.
                if (entry.value <= nowMs) {
                    expired.add(entry.key)
                }
            }
            for (i in expired.indices) {
                map.remove(expired[i])
            }
        }
    }
}
