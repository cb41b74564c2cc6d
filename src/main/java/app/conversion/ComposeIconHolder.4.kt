package app.conversion

import android.app.Activity
import android.os.Environment
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import app.compressor.StandardSettingsState
import app.home.pager.PickOptionInvoker
import app.lambda2.PendingJobEvent
import app.media.probe.MediaStreamInfo
import app.navigation.ScreenDimens
import app.navigation.ScreenNavigator
import app.processing.IconTile
import app.tasks.dispatch.BitrateEstimator
import app.theme.ThemeController
import app.typography.TextStyles
import app.ui.home.ActionHost
import app.ui.lambdas.DispatchLambda
import app.ui.theme.Dimens
import com.draranor.noise_reducer_v3.R
import com.draranor.noise_reducer_v3.newAppV1V3.network.domain.api.RetrieveApi
import datastore.StateStore
import datastore.StateUpdateLambda
import descriptors.ClassLookup
import descriptors.ResolvedClass
import host.ContentHost
import names.ClassId
import pointer.DispatchState
import pointer.PointerDispatcher
import pointer.PointerEventList
import pointer.ViewOwner
import render.Renderable
import storage.ClassResolver
import tools.ToolOptionsState
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each member reads the untyped fields as a different type, so a holder is only valid for the
 * members matching what was stored; a mismatch throws ClassCastException.
 */
class ComposeIconHolder : ActionHost, ContentHost, Renderable {
    @JvmField
    val kind: Int

    @JvmField
    var state: Any? = null

    @JvmField
    var data: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var source: Any? = null

    @Composable
    fun drawCompressorIcon() {
        val compressorIcon = state as IconTile
        // With no current activity the label text is null.
        val context = ScreenNavigator.getCurrentActivity()
        compressorIcon.drawIcon(
            text = context?.getString(R.string.video_compressor),
            textStyle = TextStyles.iconLabel,
            textColor = ThemeController.getColorScheme().primary,
            maxLines = 3,
            screenHeightWidth = minOf(
                ScreenDimens.heightRatio,
                ScreenDimens.widthRatio
            ).toFloat() * 35,
            tintColor = ThemeController.getColorScheme().primary,
            modifier = Modifier
                .width((data as ToolOptionsState).width)
                .height((minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 90).dp)
                .background(Color.Transparent, RoundedCornerShape(Dimens.borderWidth))
                .background(
                    ThemeController.getColorScheme().surface,
                    RoundedCornerShape(Dimens.borderWidth)
                )
                .padding(Dimens.outerPadding),
            showText = false,
            iconSpacing = Dimens.iconSpacing,
            onClick = remember(this) { PickOptionInvoker(this, 4) },
            iconResSvg = "compressor_icon.xml"
        )
    }

    @Composable
    fun drawVideoEditorIcon() {
        val featureComponent = state as IconTile

        featureComponent.drawIcon(
            text = ScreenNavigator.getCurrentActivity()?.getString(R.string.video_editor),
            textStyle = TextStyles.iconLabel,
            textColor = ThemeController.getColorScheme().primary,
            maxLines = 3,
            screenHeightWidth = minOf(
                ScreenDimens.heightRatio,
                ScreenDimens.widthRatio
            ).toFloat() * 35,
            tintColor = ThemeController.getColorScheme().primary,
            modifier = Modifier
                .width((data as ToolOptionsState).width)
                .height((minOf(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 75).dp)
                .background(Color.Transparent, RoundedCornerShape(Dimens.borderWidth))
                .background(
                    ThemeController.getColorScheme().surface.copy(alpha = 0.65f),
                    RoundedCornerShape(Dimens.borderWidth)
                )
                .padding(Dimens.outerPadding),
            showText = false,
            iconSpacing = Dimens.iconSpacing,
            onClick = remember(this) {
                PendingJobEvent(
                    this,
                    2
                )
            },
            iconResSvg = "video_editor_icon.png"
        )
    }

    val estimatedFileSizeMb: Double?
        get() {
            // With no track in state there is nothing to estimate, so the result is null rather
            // than zero.
            val track = state as MediaStreamInfo? ?: return null
            val bitrateEstimator = source as BitrateEstimator?
            return if (bitrateEstimator != null) {
                bitrateEstimator.estimatedMb
            } else {
                val settingsState = target as StandardSettingsState
                val bitrateFraction = settingsState.bitrateProgress / 100.0f
                val scaleFraction = settingsState.resolutionProgress / 100.0f
                (track.size * bitrateFraction * scaleFraction).toLong() / 1048576.0
            }
        }

    fun handlePointerEvent(event: PointerEventList, pass: Boolean) {
        val dragController = target as ViewOwner
        // If another handler already consumed any change, the event goes to onPointerDispatch and
        // this holder neither dispatches nor consumes.
        val change = event.changes.any { it.isConsumed }
        if (change) {
            onPointerDispatch(event)
            return
        }
        val layoutCoordinateProvider =
            source as LayoutCoordinates? ?: error("layoutCoordinates not set")
        PointerDispatcher.dispatch(
            event = event,
            offset = layoutCoordinateProvider.localToRoot(Offset.Zero),
            onPointerMoved = DispatchLambda(2, this, dragController),
            isCancelling = false
        )
        if (state == DispatchState.Dispatching) {
            // Changes are consumed only while dispatching and only when pass is true, so other
            // handlers still see them otherwise.
            if (pass) {
                event.changes.forEachIndexed { index, change ->
                    change.consume()
                }
            }
            // The flag is the inverse of the drag controller's active state.
            event.componentHolder?.flag = !dragController.active
        }
    }

    suspend fun awaitStateUpdate() {
        val store = target as StateStore
        val pending = data as List<*>?
        val snapshot = if (!pending.isNullOrEmpty()) {
            store.coordinator.runLocked(StateUpdateLambda(store, this, null))
        } else {
            store.loadState(isSelfUpdate = false)
        }
        (target as StateStore).stateHolder.update(snapshot)
    }

    override val items: ArrayList<*>
        get() = state as ArrayList<*>

    override val otherItems: ArrayList<*>
        get() = data as ArrayList<*>

    fun resolveClass(
        classId: ClassId,
        origin: List<*>
    ): ResolvedClass = (target as ClassResolver)(ClassLookup(classId, origin)) as ResolvedClass

    override val extraItems: ArrayList<*>
        get() = source as ArrayList<*>
}
