package app.compose.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.batch.BatchViewController
import app.collect.MapBuilder
import app.common.AppFonts
import app.navigation.ScreenDimens
import app.navigation.ScreenNavigator
import app.core.AppGlobals
import app.gradient.Gradients
import app.homescreen.HomeScreenViewModel
import app.media.picker.MediaPickerAdapter
import app.media.ui.MediaScreen
import app.metadata.NameResolver
import app.onboarding.AiOnboardingDialog
import app.playback.PeriodId
import app.profile.SettingsViewModel
import app.promo.PromoListLayout
import app.proto.StringUtils
import app.protobuf.ProtoMember
import app.reflect.AnnotationAndConstantLoader
import app.reflect.AnnotationLoader
import app.reflect.ClassProtoContainer
import app.reflect.ProtoContainer
import app.res.ResourceStrings
import app.signature.JvmDescriptors
import app.signature.MemberSignature
import app.state.TimerState
import app.theme.ThemeController
import app.theme4.SpacingTokens
import app.timeline.Timeline
import app.typography.TextStyles
import app.ui.compose2.ComposeRenderer
import java.util.Locale
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ComposeContent : AnnotationLoader, AnnotationAndConstantLoader {
  @JvmField var viewModel: Any? = null
  @JvmField var holder: Any? = null
  @JvmField var delegate: Any? = null
  @JvmField var snapshot: Any? = null
  @JvmField var tokens: Any? = null
  @JvmField var primary: Any? = null

  // Draws the text upper-cased, indented from the start by twice the screen scale.
  @Composable
  fun showLabel(
    text: String,
  ) {
    // The smaller of the two ratios is used. For example, a scale of 1.5 gives 3 dp of padding and
    // 1.8 sp of letter spacing.
    val scale = minOf(
      ScreenDimens.heightRatio,
      ScreenDimens.widthRatio,
    )
    Box(modifier = Modifier.padding(start = (scale.toFloat() * 2).dp)) {
      val renderer = delegate as ComposeRenderer
      // Locale.ROOT keeps upper-casing the same whatever the device locale is.
      val labelText = text.uppercase(Locale.ROOT)
      renderer.renderLabelText(
        labelText,
        TextStyles.of(11.0, AppFonts.label, FontWeight(700), Color.Unspecified)
          .copy(letterSpacing = (scale * 1.2).sp),
        ThemeController.colors().highlight,
      )
    }
  }

  // Adds the entry and, when a stored info id exists, continues loading in the background.
  fun collectNoiseReductionInfo(
    resId: Int,
    arg: String,
    results: ArrayList<String>,
  ) {
    results.add(arg)
    // Only a missing preferences object stops here, after the entry has already been added. An
    // unset key yields -1, and loading still starts with that id.
    val infoId = AppGlobals.preferences?.getInt("noiseReductionInfoId", -1) ?: return
    // Loading runs on the IO dispatcher and is not tied to any composition or lifecycle, so it can
    // outlive the caller.
    CoroutineScope(Dispatchers.IO).launch {
      loadNoiseReductionInfo(infoId, resId, results)
    }
  }

  @Composable
  fun showAppPromos(
    appPromoList: ArrayList<*>,
    selection: MutableState<*>,
    index: Int,
  ) {
    // This starts at 2 and is never changed here, so at most two promos are shown.
    val visibleCount = remember { mutableIntStateOf(2) }
    // This stays 0 until the viewport reports its height, so items first render with a height of
    // 0.
    val viewportHeight = remember { mutableIntStateOf(0) }
    val promos = remember { mutableStateOf<List<Any?>>(emptyList()) }
    // The list is recomputed whenever the source list, the visible count, the selection or the
    // index changes. It keeps at most the first visibleCount entries.
    LaunchedEffect(appPromoList, visibleCount.intValue, selection.value, index) {
      promos.value = appPromoList.take(visibleCount.intValue)
    }
    val layout = delegate as PromoListLayout
    layout.PromoViewport(
      onViewportReady = { height: Int ->
        viewportHeight.intValue = height
      },
    ) {
      LazyColumn {
        items(promos.value) { promo ->
          showPromoItem(promo, viewportHeight.intValue)
        }
      }
    }
  }

  @Composable
  fun showTopBar() {
    android.support.v4.media.session.a_2.a({ onTopBarClick() }) {
      showTopBarContent()
    }
  }

  // Builds the member signature from the name and the class descriptor and loads its annotations.
  override fun resolveMethodSignature(
    container: ProtoContainer,
    member: ProtoMember,
  ): List<*> {
    val name = container.nameResolver.getString(member.nameIndex)
    // The cast throws for any container that is not a ClassProtoContainer. The signature takes the
    // form "name#descriptor".
    val desc = JvmDescriptors.ofClass((container as ClassProtoContainer).classId.asName())
    return loadWithDefaults(
      this,
      container,
      MemberSignature(name + "#" + desc),
      null,
      false,
      60,
    )
  }

  // Shows the onboarding dialog while the view model says it is visible.
  @Composable
  fun showBannerIfVisible() {
    val vm = viewModel as HomeScreenViewModel
    if (vm.showAiOnboarding.collectAsState().value) {
      AiOnboardingDialog.show(
        { (viewModel as HomeScreenViewModel).onAiOnboardingAccepted() },
        { (viewModel as HomeScreenViewModel).onAiOnboardingLater() },
        { (viewModel as HomeScreenViewModel).onAiOnboardingDismissed() },
      )
    }
  }

  fun setVisible(value: Boolean) {
    // The cast checks only MutableState, not its type argument.
    @Suppress("UNCHECKED_CAST")
    val state = holder as MutableState<Boolean>
    state.value = value
  }

  @Composable
  fun placeholder() {
  }

  // Shows the counter view while it is visible and the count is positive.
  @Composable
  fun showCounter() {
    val vm = viewModel as HomeScreenViewModel
    // The counter stays hidden until the flow emits true, and it also stays hidden when the count
    // is zero or negative.
    val visible = vm.counterVisible.collectAsState(false)
    val count = vm.counter
    if (visible.value && count > 0) {
      val adapter = delegate as MediaPickerAdapter
      adapter.showCounter(
        count,
        { (viewModel as HomeScreenViewModel).onCounterConfirmed() },
        { (viewModel as HomeScreenViewModel).onCounterDismissed() },
      )
    }
  }

  // Collects an entry per known period into a new map; without a queue the primary,
  // delegate and token periods are used, each only once.
  fun collectTargets(timeline: Timeline) {
    val builder = MapBuilder(4)
    @Suppress("UNCHECKED_CAST")
    val queue = holder as com.google.common.collect.I_2<PeriodId?>
    if (queue.isEmpty()) {
      addEntry(builder, primary as PeriodId?, timeline)
      // Objects.equals treats two nulls as equal, so a null delegate is skipped when primary is
      // also null, and tokens is added only if it matches neither.
      if (!Objects.equals(delegate as PeriodId?, primary as PeriodId?)) {
        addEntry(builder, delegate as PeriodId?, timeline)
      }
      if (!Objects.equals(tokens as PeriodId?, primary as PeriodId?) &&
        !Objects.equals(tokens as PeriodId?, delegate as PeriodId?)
      ) {
        addEntry(builder, tokens as PeriodId?, timeline)
      }
    } else {
      // With a queue, every queued id is added in queue order, duplicates included, and tokens is
      // appended only when the queue does not already hold it.
      for (i in 0 until queue.size) {
        addEntry(builder, queue[i], timeline)
      }
      if (!queue.contains(tokens as PeriodId?)) {
        addEntry(builder, tokens as PeriodId?, timeline)
      }
    }
    // The snapshot is replaced on every call, even when no entry was added.
    snapshot = builder.build(true)
  }

  // Shows a countdown timer display as hours, minutes and seconds.
  @Composable
  fun showTimer() {
    val spacing = tokens as SpacingTokens
    val vm = viewModel as SettingsViewModel
    val uiState = vm.uiState.collectAsState()
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(spacing.cornerRadius))
        .background(
          Gradients.brush(
            AppGlobals.listOf(
              arrayOf(
                ThemeController.colors().gradientStart,
                ThemeController.colors().gradientMiddle,
                ThemeController.colors().gradientEnd,
              ),
            ),
          ),
        )
        .padding(spacing.contentPadding),
      verticalArrangement = Arrangement.spacedBy(spacing.sectionSpacing),
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        val renderer = delegate as ComposeRenderer
        val title = ResourceStrings.get(2131951757).uppercase(Locale.ROOT)
        val scale = minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio)
        renderer.renderLabelText(
          title,
          TextStyles.of(13.0, AppFonts.label, FontWeight(600), Color.Unspecified)
            .copy(letterSpacing = (scale * 1.2).sp),
          ThemeController.colors().onSurface,
        )
        if ((uiState.value as TimerState).indicatorVisible) {
          showIndicator()
        }
      }
      Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.itemSpacing),
        verticalAlignment = Alignment.Bottom,
      ) {
        val renderer = delegate as ComposeRenderer
        // A null duration counts as zero. For example, 3725 seconds gives 1 hour and a remainder
        // of 125, which splits into 2 minutes and 5 seconds. Hours are not wrapped at 24.
        val timeLeftSec = ((uiState.value as TimerState).durationSeconds ?: 0).toLong()
        val hours = StringUtils.padStart(2, (timeLeftSec / 3600).toString())
        val rest = timeLeftSec % 3600
        renderer.renderLabelText(
          hours + ":" + StringUtils.padStart(2, (rest / 60).toString()) + ":" +
            StringUtils.padStart(2, (rest % 60).toString()),
          TextStyles.of(34.0, AppFonts.display, FontWeight(700), Color.Unspecified),
          ThemeController.colors().onSurface,
        )
        // The caption's bottom padding scales at seven times the smaller screen ratio.
        val scale = minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio)
        (delegate as ComposeRenderer).renderLabelText(
          ResourceStrings.get(2131951672),
          TextStyles.of(13.0, AppFonts.body, FontWeight(500), Color.Unspecified),
          ThemeController.colors().onSurface.copy(alpha = 0.8f),
          modifier = Modifier.padding(bottom = (scale.toFloat() * 7).dp),
        )
      }
    }
  }

  @Composable
  fun showContent2() {
    showHeader()
    showFooter()
  }

  // Hosts the batch view for the current activity and ties it to the lifecycle owner.
  @Composable
  fun showBatchView() {
    val activity = ScreenNavigator.currentActivity()
    // Nothing is shown while there is no current activity.
    if (activity != null) {
      val batchProcessor = remember { MediaScreen.getInstance().getBatchProcessor() }
      // A new controller is built only when the activity changes, while the batch processor is
      // fetched once per composition.
      val controller = remember(activity) { BatchViewController(activity, batchProcessor) }
      val lifecycleOwner = LocalLifecycleOwner.current
      // The observer is re-registered when the owner or the controller changes, and it is removed
      // on dispose so the old lifecycle no longer holds it.
      DisposableEffect(lifecycleOwner, controller) {
        lifecycleOwner.lifecycle.addObserver(controller)
        onDispose {
          lifecycleOwner.lifecycle.removeObserver(controller)
        }
      }
      AndroidView(factory = { context -> controller.createView(context) })
    }
  }
}
