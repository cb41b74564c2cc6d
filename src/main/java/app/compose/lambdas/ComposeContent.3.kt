package app.compose.lambdas

import O0.j_2
import actions.EntryClickAction
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import appcolors.AppColors
import apptext.AppText
import appui.AppFonts
import appui.ScreenScale
import badge.BadgeStyle
import cards.EntryCard
import com.bumptech.glide.d_2
import com.valronia.video_compressor.constants.AdConstants
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import contracts.ScreenCallbacks
import contracts.ScreenContract
import app.ui.theme.Dimens
import effects.EffectAction
import ffprobe.FfprobeHelper
import footersection.FooterSection
import headersection.HeaderSection
import home.HomeSpacing
import homescreen.HomeState
import app.homescreen.PagerController
import imaging.ImageRequestTransform
import items.ListEntry
import lists.ListContent
import midsection.MidSection
import o.H0_2
import review.HostReviewData
import systembars.SystemBars
import app.typography.TextStyles
import toolbar.ToolbarClick
import videometa.BatchVideoMetaProcessor
import videometa.VideoMetaProcessor
import videometa.VideoMetaRepository
import app.matrix.p_2
import java.io.IOException
import java.util.Locale

class ComposeContent : ScreenContract, ScreenCallbacks {
    @JvmField
    var hostApplication: Any? = null

    @JvmField
    var ffprobeHelper: Any? = null

    @JvmField
    var batchVideoMetaProcessor: Any? = null

    @JvmField
    var videoMetaProcessor: Any? = null

    @JvmField
    var videoMetaRepository: Any? = null

    @JvmField
    var layoutSpacing: Any? = null

    @Composable
    fun showOptionalSection(visible: Boolean) {
        // When not visible, no button is composed.
        if (!visible) return
        drawActionButton()
    }

    // Created on first use and kept in its field afterwards.
    fun getBatchProcessor(): BatchVideoMetaProcessor {
        if (batchVideoMetaProcessor == null) {
            // Only consulted on the first call. Later calls return the stored instance without
            // calling getCache or getHelper again.
            val cpuCores = getCache()
            val helper = getHelper()
            batchVideoMetaProcessor = BatchVideoMetaProcessor(
                cpuCores,
                helper,
                "${AdConstants.ffmpegWorkDir}/iva_batch_processor.json",
                true
            )
        }
        return batchVideoMetaProcessor as BatchVideoMetaProcessor
    }

    @Composable
    fun showListEntry(entry: ListEntry) {
        val entryCard = hostApplication as EntryCard
        // Remembered per entry so the click action stays the same object across recompositions.
        val onClick = remember(this, entry) { EntryClickAction(13, this, entry) }
        entryCard.Show(entry, onClick)
    }

    fun getHelper(): FfprobeHelper {
        if (ffprobeHelper == null) {
            ffprobeHelper = FfprobeHelper(11, 0.toByte())
        }
        return ffprobeHelper as FfprobeHelper
    }

    @Composable
    fun showToolbarActions() {
        val iconVisible = (hostApplication as HomeState).iconVisible.collectAsState()
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)) {
            if (iconVisible.value) {
                // With indication set to null the icon shows no press ripple.
                val interactionSource = remember { MutableInteractionSource() }
                val onIconClick = remember(this@ComposeContent) { ToolbarClick(this@ComposeContent, 0) }
                val iconModifier = Modifier
                    .size(Dimens.iconSize)
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onIconClick)
                val transform = remember { ImageRequestTransform(20) }
                d_2.a(2131231120, iconModifier, j_2.b, transform)
            }
            // The language label is shown whether or not the icon is visible.
            drawLanguageLabel()
        }
    }

    fun getProcessor(): VideoMetaProcessor {
        // Built on first call and stored. It shares the helper returned by getHelper with the
        // batch processor and the repository.
        if (videoMetaProcessor == null) {
            val cpuCores = getCache()
            val ffprobeHelper = getHelper()
            val processor = VideoMetaProcessor()
            processor.cache = cpuCores
            processor.helper = ffprobeHelper
            videoMetaProcessor = processor
        }
        return videoMetaProcessor as VideoMetaProcessor
    }

    @Composable
    fun showTopBar() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.toolbarHeight)
                .padding(start = Dimens.startPadding, end = Dimens.endPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title takes whatever width the actions leave, and the marquee scrolls it when it
            // does not fit.
            Box(Modifier.weight(1f).basicMarquee()) {
                (videoMetaRepository as AppText).Show("Video Compressor", TextStyles.title)
            }
            Box(Modifier.wrapContentSize()) {
                showToolbarActions()
            }
        }
    }

    @Composable
    fun showPagerStage(pagerState: PagerController) {
        val pagerStage = pagerState.currentPage()
        // Any page other than these two renders nothing.
        when (pagerStage) {
            HomeScreenPagerStage.HOME_SCREEN.value -> {
                showHomeScreen()
            }

            HomeScreenPagerStage.OUTPUT_SCREEN.value -> {
                showMediaPicker()
            }
        }
    }

    fun getMetaRepository(): VideoMetaRepository {
        if (videoMetaRepository == null) {
            videoMetaRepository = VideoMetaRepository(getCache(), getHelper())
        }
        return videoMetaRepository as VideoMetaRepository
    }

    @Composable
    fun showHomeScreen() {
        val footerSection = videoMetaRepository as FooterSection
        val headerSection = ffprobeHelper as HeaderSection
        // SideEffect runs after every successful composition of this screen.
        SideEffect(remember { EffectAction(22) })
        SystemBars.StatusBarColor(AppColors.current().statusBar)
        ObserveLifecycle()
        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = HomeSpacing.horizontalPadding)
        ) {
            headerSection.Title()
            Spacer(Modifier.height(HomeSpacing.sectionGap))
            showSpacedContent()
            headerSection.Actions()
            Spacer(Modifier.height(HomeSpacing.sectionGap))
            (videoMetaProcessor as MidSection).Content()
            Spacer(Modifier.height(HomeSpacing.sectionGap))
            footerSection.Header()
            Spacer(Modifier.height(HomeSpacing.sectionGap))
            // The footer content fills the height left after the sections above.
            Box(Modifier.weight(1f)) {
                footerSection.Content()
            }
        }
    }

    @Composable
    fun showMessageList(messageItems: SnapshotStateList<*>) {
        // An empty list emits no LazyColumn at all.
        if (messageItems.isEmpty()) return
        // Keyed on the list instance, so passing a different list rebuilds the content, while
        // changes inside the same list do not.
        val content = remember(this, messageItems) { ListContent(18, messageItems, this) }
        LazyColumn(content = content)
    }

    // Tint list for a drawable resource id, or null when the drawable is not tinted.
    fun resolveIconTint(context: Context, iconResId: Int): ColorStateList? {
        return when {
            iconResId == 2131230842 -> {
                ContextCompat.getColorStateList(context, 2131099669)
            }

            iconResId == 2131230888 -> {
                ContextCompat.getColorStateList(context, 2131099672)
            }

            // ColorStateList returns the colour of the first state set that matches, so the order
            // of the three entries decides which colour shows.
            iconResId == 2131230887 -> {
                val states = arrayOfNulls<IntArray>(3)
                val colors = IntArray(3)
                val list = H0_2.d(context, 2130968899)
                // A stateful list gives its own colour for the first state and its default colour
                // as the fallback; otherwise all three colours are read separately through H0_2.
                if (list != null && list.isStateful) {
                    states[0] = H0_2.b
                    colors[0] = list.getColorForState(states[0], 0)
                    states[1] = H0_2.e
                    colors[1] = H0_2.c(context, 2130968846)
                    states[2] = H0_2.f
                    colors[2] = list.defaultColor
                } else {
                    states[0] = H0_2.b
                    colors[0] = H0_2.b(context, 2130968899)
                    states[1] = H0_2.e
                    colors[1] = H0_2.c(context, 2130968846)
                    states[2] = H0_2.f
                    colors[2] = H0_2.c(context, 2130968899)
                }
                ColorStateList(states, colors)
            }

            iconResId == 2131230830 -> {
                createColorStateList(context, H0_2.c(context, 2130968842))
            }

            iconResId == 2131230824 -> {
                createColorStateList(context, 0)
            }

            iconResId == 2131230829 -> {
                createColorStateList(context, H0_2.c(context, 2130968840))
            }

            iconResId == 2131230883 || iconResId == 2131230884 -> {
                ContextCompat.getColorStateList(context, 2131099671)
            }

            containsInt(iconResId, ffprobeHelper as IntArray?) -> {
                H0_2.d(context, 2130968848)
            }

            containsInt(iconResId, layoutSpacing as IntArray?) -> {
                ContextCompat.getColorStateList(context, 2131099668)
            }

            // Branches are tried top to bottom and the first match wins, so an id listed
            // explicitly above takes its colour even if it also appears in one of these arrays.
            containsInt(iconResId, batchVideoMetaProcessor as IntArray?) -> {
                ContextCompat.getColorStateList(context, 2131099667)
            }

            iconResId == 2131230880 -> {
                ContextCompat.getColorStateList(context, 2131099670)
            }

            else -> {
                null
            }
        }
    }

    @Composable
    fun showLabelBadge() {
        val shape = RoundedCornerShape(BadgeStyle.cornerRadius)
        val widthFactor = ScreenScale.widthFactor
        val heightFactor = ScreenScale.heightFactor
        Box(
            Modifier
                .clip(shape)
                .background(AppColors.current().accent.copy(alpha = 0.22f), RectangleShape)
                .padding(
                    horizontal = (Math.min(widthFactor, heightFactor).toFloat() * 10).dp,
                    vertical = (Math.min(widthFactor, heightFactor).toFloat() * 4).dp
                )
        ) {
            val textRenderer = batchVideoMetaProcessor as AppText
            // Locale.ROOT keeps the uppercasing independent of the device language, for example
            // the Turkish dotted i.
            val label = stringResource(2131952188).uppercase(Locale.ROOT)
            textRenderer.Show(
                label,
                TextStyles.create(10.5, AppFonts.primary, FontWeight(600), p_2.h)
                    .copy(letterSpacing = (Math.min(widthFactor, heightFactor) * 0.8).sp),
                AppColors.current().accent,
            )
        }
    }

    @Throws(IOException::class)
    fun queryMediaInfo(uri: Uri): HostReviewData {
        val cursor = (hostApplication as Context).contentResolver.query(uri, null, null, null, null)
        // Moves onto the first row before reading. The safe call skips this when the query
        // returned null, and the null check below then throws.
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        // use closes the cursor whether readVideoItem returns or throws.
        return cursor.use { readVideoItem(it) }
    }
}
