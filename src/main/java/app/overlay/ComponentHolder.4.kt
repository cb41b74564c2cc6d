package app.overlay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import app.button.AppButton
import app.colors.AppColors
import app.dialog.DialogVisibility
import app.dimens.SpacingTokens
import app.icons.IconColors
import app.localization3.Config
import app.media2.MediaUtils
import app.processing5.ProcessorTypeText
import app.results.ResultListState
import app.screen.ScreenState
import app.status.ProcessingStatusHolder
import app.text.TextComponents
import app.typography.AppTypography
import app.ui.buttons.ExtraBillingParams
import coil.compose.AsyncImage
import app.screens2.ImageRequest
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.Status
import com.draranor.noise_reducer_v3.newAppV1V3.data.service.ProcessingService
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.util.ArrayList

// Compose drawing routines for the media thumbnail, media list, status and progress
// text of the processing screens.
class ComponentHolder(
    variant: Int,
    component: Any,
    actionButton: Any,
    delegate: Any,
    viewState: Any?
) : kg.q_2, kg.o_2, kg.p_2, l3.k, t0.e_2, x.u0_2
{
    // Each show method casts one of these fields to the type it needs. A field holding another
    // type throws ClassCastException at composition.
    @JvmField var variant: Int = variant
    @JvmField var component: Any? = component
    @JvmField var actionButton: Any? = actionButton
    @JvmField var viewState: Any? = viewState
    @JvmField var delegate: Any? = delegate

    @Composable
    fun showMediaThumbnail(
        resultPath: String,
        type: MediaType,
        name: String
    ) {
        val ctx = LocalContext.current

        // Starts as null and reloads whenever resultPath or type changes. The placeholder icon
        // shows until a file arrives, and stays if the lookup returns null.
        val thumbnailFile by produceState<File?>(null, resultPath, type) {
            value = MediaUtils.getMediaData(ctx, resultPath, type)
        }

        if (thumbnailFile != null) {
            val imageContext = LocalContext.current
            // The cache keys are the absolute path, so recompositions and repeated screens for the
            // same file reuse the cached image.
            val request = remember(thumbnailFile) {
                thumbnailFile?.let { file ->
                    ImageRequest.Builder(imageContext)
                        .data("file://" + file.absolutePath)
                        .memoryCacheKey(file.absolutePath)
                        .diskCacheKey(file.absolutePath)
                        .build()
                }
            }
            AsyncImage(
                model = request,
                contentDescription = name,
                modifier = Modifier
                    .fillMaxSize(),
            )
        }
        else {
            var comp = this.component as ExtraBillingParams
            comp.kind(
                icon = MediaUtils.iconForMediaType(type),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(SpacingTokens.placeholderPadding),
                tint = if (type == MediaType.PHOTO) z0.p_2.g else IconColors.palette.tint
            )
        }
    }

    @Composable
    fun showMediaList(
        resultArray: ArrayList<*>
    ) {
        var comp = viewState as ResultListState

        // The list is only shown when enabled and there is more than one result.
        if (!comp.isEnabled.value || resultArray.size <= 1) {
            return
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            mediaListItems(this)
        }
    }


    @Composable
    fun showOkayButton() {
        var btn = actionButton as AppButton
        btn.render(
            text = Config.getLocalization().okay,
            size = Size.LG,
        ) {
            onOkayClick()
        }
    }

    @Composable
    fun showContent() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawElapsedTime()
            renderPlaybackControls()
            renderTimer()
        }
    }

    @Composable
    fun showLongStatusText() {
        val textDrawer = component as TextComponents
        val holder = delegate as ProcessingStatusHolder
        // Collecting as state recomposes the text whenever the processor type or status changes.
        val processorType by (holder.processorType as MutableStateFlow<ProcessorType>).collectAsState()
        val status by (holder.status as MutableStateFlow<Status>).collectAsState()
        val processType = (holder.service as ProcessingService?)?.task?.getProcessType()
        val text = Config.getLocalization()

        val statusText = when (status) {
            Status.CANCELED -> text.processCancelledLongDescription
            // A null error message falls through to the generic failure text. The messages are
            // matched case-insensitively as substrings. The missing-stream check runs first, so a
            // message containing both phrases shows the no-audio text.
            Status.FAILED -> {
                val errorMessage = (holder.service as ProcessingService?)?.task?.errorMessage as String?
                if (errorMessage != null && errorMessage.contains("does not contain any stream", ignoreCase = true))
                    text.noAudioStreamFoundDescription
                else if (errorMessage != null && errorMessage.contains("no space left on device", ignoreCase = true))
                    text.noStorageSpaceDescription
                else text.processFailedLongDescription
                }
            Status.NOT_PERMITTED -> text.demoLimitExceededMessage
            Status.FILE_SIZE_TOO_LARGE -> text.fileSizeIsTooLargeMessage
            else -> {
                // Audio filtering shows fixed text whatever the processor type. A missing service
                // or task leaves processType null, which falls to the processor-type description.
                if (processType == ProcessType.AUDIO_FILTER)
                    text.weAreProcessingYourAudioToMakeItShine
                else {
                    (holder.processorTypeText as ProcessorTypeText).getLongDescription(processorType)
                }
            }
        }

        textDrawer.drawHighlightText(
            text = statusText,
            style = AppTypography.descriptionStyle,
            color = AppColors.current().neutralSecondary,
            textAlign = TextAlign.Center,
            maxLines = 5,
            modifier = Modifier
                .fillMaxWidth(),
        )
    }

    @Composable
    fun showShortStatusText() {
        val textDrawer = component as TextComponents
        val holder = delegate as ProcessingStatusHolder
        val processorType by (holder.processorType as MutableStateFlow<ProcessorType>).collectAsState()
        val status by (holder.status as MutableStateFlow<Status>).collectAsState()
        val processType = (holder.service as ProcessingService?)?.task?.getProcessType()
        val text = Config.getLocalization()

        val statusText = when (status) {
            Status.CANCELED -> text.processCancelledShortDescription
            Status.FAILED -> text.processFailedShortDescription
            Status.NOT_PERMITTED -> text.demoLimitExceeded
            // The short text reuses the generic failure wording for oversized files, while the
            // long text has a dedicated message.
            Status.FILE_SIZE_TOO_LARGE -> text.processFailedShortDescription
            else -> {
                if (processType == ProcessType.AUDIO_FILTER)
                    text.audioInProgress
                else (holder.processorTypeText as ProcessorTypeText).getShortDescription(processorType)
            }
        }

        textDrawer.drawHighlightText(
            text = statusText,
            style = AppTypography.titleStyle,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier
                .fillMaxWidth(),
        )
    }

    @Composable
    fun showProgressPercent() {
        val holder = delegate as ProcessingStatusHolder
        val status = (holder.status as MutableStateFlow<Status>).collectAsState().value
        // The percentage is only shown while processing is idle or running.
        if (status != Status.IN_PROGRESS && status != Status.IDLE) {
            return
        }
        val progressValue by (holder.progress as MutableStateFlow<Double?>).collectAsState()
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            drawValueIndicator()
            val textDrawer = component as TextComponents
            val progress = progressValue?.toFloat()
            // A null progress before any value arrives shows "0.0%".
            val percent = if (progress == null) {
                "0.0"
            } else {
                val whole = progress.toInt()
                // Truncates rather than rounds, and the fraction is always two digits. For
                // example, 42.375 gives whole 42 and fraction 4237 % 100 = 37, so the label is
                // "42.37%". 3.05 would give fraction 5, padded to "05".
                val fraction = (progress * 100).toInt() % 100
                whole.toString() + "." + (if (fraction < 10) "0" + fraction else fraction.toString())
            }
            textDrawer.drawSliderLabel(
                text = percent + "%"
            )
        }
    }

    @Composable
    fun showSwitchedContent() {
        // Variants 2 and 13 show their dialog only while their visibility flow is true. Any other
        // variant always shows the default dialog. Only variant 2 passes a dismiss action. The
        // others pass an empty lambda.
        when (this.variant) {
        2 -> {
            val dialogVisibility = this.delegate as DialogVisibility
            if (!dialogVisibility.isVisible.collectAsState().value) {
                return
            }
            android.support.v4.media.session.a_2.a({ onDialogDismiss() }) {
                dialogContent()
            }
        }
        13 -> {
            val screenState = this.viewState as ScreenState
            if (!screenState.showDialog.collectAsState().value) {
                return
            }
            android.support.v4.media.session.a_2.a({}) {
                screenDialogContent()
            }
        }
        else -> {
            android.support.v4.media.session.a_2.a({}) {
                defaultDialogContent()
            }
        }
    }
    }

    // Longest duration among the per-component animations.
    override fun b(initialValue: x.o_2, targetValue: x.o_2, initialVelocity: x.o_2): Long {
        val size = initialValue.b()
        var maxDuration = 0L
        for (index in 0 until size) {
            maxDuration = Math.max(
                maxDuration,
                (delegate as x.p_2).get(index).d(initialValue.a(index), targetValue.a(index), initialVelocity.a(index))
            )
        }
        return maxDuration
    }
}
