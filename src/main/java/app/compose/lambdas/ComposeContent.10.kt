package app.compose.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import app.actions.ContentAction
import app.common.ConstantLoader
import app.common.DeclarationContainer
import app.common.IllustrationIcon
import app.common.LoaderCallback
import app.constants.ConstantGetters
import app.home.pager.NavigateToScreenAction
import app.home.tabs.TabBarStyle
import app.homescreen.PagerController
import app.localization.ItemNameProvider
import app.processing.ProcessingController
import app.proto.PropertyMessage
import app.navigation.ScreenNavigator
import app.service.ProcessingController as ServiceProcessingController
import app.theme4.SpacingTokens
import app.theme.ThemeController
import app.types.TypeModel
import app.typography.TextStyles
import app.ui.components.UiKit
import app.ui.progress.ProgressDimens
import app.ui.theme.Dimens
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize
import com.valronia.video_compressor.noise_reducer_v3.data.enums.HomeScreenPagerStage
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind

/**
 * Untyped holder whose fields are cast to a different type by each render method. A field left
 * unset, or set to another type, makes that method throw at the cast.
 */
class ComposeContent : ConstantLoader, LoaderCallback {

    /**
     * Selects the controller type in renderFileList: 0 means app.processing.ProcessingController,
     * and any other value means the service ProcessingController.
     */
    var kind: Int = 0
    var state: Any? = null
    var audioQueryFormat: Any? = null
    var adapter: Any? = null
    var theme: Any? = null
    var adapter2: Any? = null

    @Composable
    fun renderLoginPrompt() {
        val tokens = theme as SpacingTokens
        // Keyed on this instance, so the same action object is kept across recompositions until
        // the content object changes.
        val onClick = remember(this) { ContentAction(this, 6) }
        Row(
            modifier = tokens.cardModifier(onClick),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Round avatar with the default user image
            Box(
                modifier = Modifier
                    .size(SpacingTokens.avatarSize)
                    .clip(CircleShape)
                    .background(ThemeController.colorScheme.loginAvatarBackground),
                contentAlignment = Alignment.Center
            ) {
                (adapter2 as UiKit).assetImage(
                    "ic_user_default_login.png",
                    SpacingTokens.avatarIconSize,
                    ThemeController.colorScheme.loginAvatarTint
                )
            }
            val title = stringResource(2131952195)
            val subtitle = stringResource(2131951674)
            // Weight 1f gives the labels all the width left between the avatar and the trailing
            // arrow.
            showLabeledRow(
                title = title,
                subtitle = subtitle,
                modifier = Modifier.weight(1f)
            )
            showArrowIcon()
        }
    }

    override fun loadGetterConstant(
        container: DeclarationContainer?,
        proto: PropertyMessage,
        expectedType: TypeModel?
    ): Any? {
        // Delegates to loadConstant, fixing the callable kind to PROPERTY_GETTER and the fallback
        // to ConstantGetters.getterDefault.
        return loadConstant(
            container,
            proto,
            AnnotatedCallableKind.PROPERTY_GETTER,
            expectedType,
            ConstantGetters.getterDefault
        )
    }

    @Composable
    fun renderEmptyState(
        title: String,
        subtitle: String
    ) {
        val tokens = theme as SpacingTokens
        // This passes null where renderLoginPrompt passes its click action.
        Row(
            modifier = tokens.cardModifier(null),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            (audioQueryFormat as IllustrationIcon).render(IconSize.XXL)
            // Weighted so the text fills the space beside the XXL illustration.
            showLabeledRow(
                title = title,
                subtitle = subtitle,
                modifier = Modifier.weight(1f)
            )
        }
    }

    /**
     * Renders an individual pager header tab.
     *
     * Displays a tab icon and label representing a particular stage
     * of the HomeScreen pager. The selected stage is highlighted using the
     * primary theme color, while un-selected stages use the secondary color.
     */
    @Composable
    fun renderPagerTab(
        stage: HomeScreenPagerStage,
        title: String,
        pagerState: PagerController
    ) {
        // Column renders icon above text
        Column(
            verticalArrangement = Arrangement.spacedBy(Dimens.tabIconSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Determine whether this tab is currently selected
            val isSelected = pagerState.current() == stage.value

            // Select tint color depending on selection state
            val color =
                if (isSelected)  ThemeController.colorScheme.primary
                else  ThemeController.colorScheme.secondary


            // Choose the correct icon resource
            val icon = if (isSelected) stage.selectedIcon else stage.unSelectedIcon

            // Tab icon
            (audioQueryFormat as UiKit).icon(icon, IconSize.LG, color)

            // Tab label
            (theme as UiKit).text(title, TextStyles.tabLabel, color)
        }
    }

    @Composable
    fun renderFileList() {
        // The state holder type depends on which screen this content belongs to
        when (kind) {
            0 -> {
                val controller = state as ProcessingController
                // Collected state, so a status change recomposes this branch and can hide or
                // reveal the bars.
                val status = controller.status.collectAsState().value
                // Nothing is shown for finished-with-error or cancelled work
                if (status == Status.CANCELED || status == Status.FAILED) {
                    // This returns before the Row, so the whole segment row is absent rather than
                    // drawn empty.
                    return
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = ProgressDimens.verticalPadding),
                    horizontalArrangement = Arrangement.spacedBy(ProgressDimens.segmentGap)
                ) {
                    val total = controller.count
                    // An empty range when count is 0, so the Row is laid out with no bars. Each
                    // bar gets weight 1f, so they share the width equally.
                    for (i in 0..total - 1) {
                        // The flag is true for bars at or past the progress index. With count 4
                        // and progress 2, bars 0 and 1 get false and bars 2 and 3 get true.
                        showWeightedBar(
                            modifier = Modifier.weight(1f),
                            onClick = i >= controller.progress.collectAsState().value
                        )
                    }
                }
            }
            else -> {
                // This branch hides more statuses than kind 0 does, including the in-progress
                // CANCELLING state.
                val controller = state as ServiceProcessingController
                val status = controller.status.collectAsState().value
                // Nothing is shown for stopped, rejected or failed work
                if (status == Status.CANCELED || status == Status.FAILED || status == Status.NOT_PERMITTED
                    || status == Status.FILE_SIZE_TOO_LARGE || status == Status.CANCELLING
                ) {
                    return
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = ProgressDimens.verticalPadding),
                    horizontalArrangement = Arrangement.spacedBy(ProgressDimens.segmentGap)
                ) {
                    val total = controller.count
                    for (i in 0..total - 1) {
                        showWeightedBar(
                            modifier = Modifier.weight(1f),
                            onClick = i >= controller.progress.collectAsState().value
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun renderHomePager(pagerState: PagerController) {
        // Cast once and reused for both tab click modifiers.
        val tabBar = adapter as TabBarStyle
        // Horizontal row container for pager tabs
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ThemeController.colorScheme.tabBarBackground),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tab for HOME stage
            val onHomeClick = remember(this@ComposeContent, pagerState) {
                // Index 0 is passed for the first tab and 1 for the second, matching the order the
                // tabs are laid out.
                NavigateToScreenAction(this@ComposeContent, pagerState, 0)
            }
            Box(
                modifier = Modifier.weight(1f).then(tabBar.clickableTab(onHomeClick)),
                contentAlignment = Alignment.Center
            ) {
                // When no navigator context is available, the label falls back to the
                // ItemNameProvider text instead of the string resource.
                val context = ScreenNavigator.current()
                renderPagerTab(
                    stage = HomeScreenPagerStage.HOME_SCREEN,
                    title = context?.getString(2131952015) ?: ItemNameProvider.current().homeLabel,
                    pagerState = pagerState
                )
            }

            // Tab for OUTPUT stage
            val onOutputClick = remember(this@ComposeContent, pagerState) {
                NavigateToScreenAction(this@ComposeContent, pagerState, 1)
            }
            Box(
                modifier = Modifier.weight(1f).then(tabBar.clickableTab(onOutputClick)),
                contentAlignment = Alignment.Center
            ) {
                val context = ScreenNavigator.current()
                renderPagerTab(
                    stage = HomeScreenPagerStage.OUTPUT_SCREEN,
                    title = context?.getString(2131952469) ?: ItemNameProvider.current().outputLabel,
                    pagerState = pagerState
                )
            }
            // This is added after the two weighted tab boxes without a weight of its own. It takes
            // only its own width, and the tabs share the rest.
            renderPagerEndContent()
        }
    }
}
