/*
 * Combines several roles in one class: a video media query for the picker, an always-enabled
 * feature toggle, an error consumer, a builder that turns two items into an installation id
 * result, and Compose helpers for icons and text. The query methods work as a unit. getContentUri,
 * getProjection, getSelection and getSelectionArgs together describe a MediaStore query for videos
 * whose display name ends in a supported extension, with placeholders and arguments built from one
 * extension list in the same order. The companion maps app media types to processors. kind changes
 * only accept and toString; every other method behaves the same for every kind.
 */
package app.processing4

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.google.firebase.inappmessaging.internal.InstallationIdResult
import com.google.firebase.installations.InstallationTokenResult
import com.draranor.mediaPicker.data.enums.ComparisonType
import com.draranor.mediaPicker.data.enums.MediaType as PickerMediaType
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioCodecMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.AudioFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.MediaType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessorType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.SeparationType
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.VideoFormatMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.Process
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessInfo
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import com.draranor.noise_reducer_v3.newAppV1V3.domain.bridger.JniWrapper
import io.reactivex.exceptions.OnErrorNotImplementedException
import app.audio.processing.OutputPaths
import app.audio.processing.ProcessFactory as AudioProcessFactory
import app.builder.AudioDenoiseProcessBuilder
import app.builder.VideoDenoiseProcessBuilder
import app.colors.AppColors
import app.dimens.Dimens
import app.engine.AudioProcessor
import app.engine.VideoProcessor
import app.extensions.VideoExtensions
import app.feature.FeatureToggle
import app.format.getAndroidM4VVideoFormatMode
import app.format.getExtension
import app.format.removeExtension
import app.format.toAudioFormatMode
import app.processor.MediaProcessor
import app.query.QueryDefaults
import app.typography.TextStyles

/**
 * A single class answers several roles: a video media query, a feature toggle, consumers and
 * functions for other interfaces, and shared process-building helpers in the companion. The kind
 * field picks the behaviour only in accept and toString.
 */
class ProcessFactory(@JvmField val kind: Int) : MediaQuery, FeatureToggle, Qe.d_2<Any?>,
    Qe.c_2<Array<Any>, InstallationIdResult>, S3.c_2, Wh.a_2 {

    /**
     * The first argument is discarded; only kind is kept.
     */
    constructor(unused: Any?, kind: Int) : this(kind)

    private fun ignore(value: Any?) {}

    override fun a(name: String): Wh.b_2 {
        return Yh.b_2.e
    }

    override fun accept(o: Any?) {
        // A kind of 7 makes this consumer ignore what it receives; toString also reports that kind
        // as "EmptyConsumer".
        when (kind) {
            7 -> {}
            else -> {
                // For every other kind the argument is cast to Throwable. A non-Throwable value
                // fails here with ClassCastException before the wrapped error is passed on.
                val throwable = o as Throwable
                o7.q_2.g0(OnErrorNotImplementedException(throwable))
            }
        }
    }

    override fun apply(os: Array<Any>): InstallationIdResult {
        // The array must hold exactly two items: the installation id string first, then the token
        // result. Any other length is rejected before either cast is attempted.
        if (os.size != 2) {
            // A three-item array, for example, fails with "Array of size 2 expected but got 3".
            throw IllegalArgumentException("Array of size 2 expected but got " + os.size)
        }
        // Both elements are cast unchecked, so wrong element types surface as ClassCastException.
        return InstallationIdResult.create(os[0] as String, os[1] as InstallationTokenResult)
    }

    /**
     * Always VIDEO whatever the kind, so this query only lists videos.
     */
    override fun getMediaType(): PickerMediaType {
        return PickerMediaType.VIDEO
    }

    /**
     * The first three configuration fields are cast to Context, String and S3.b_2, so a field of
     * the wrong type throws ClassCastException.
     */
    override fun c(configuration: Gd.a_2): S3.d_2 {
        return T3.g_2(
            configuration.w as Context,
            configuration.x as String,
            configuration.y as S3.b_2,
            configuration.n
        )
    }

    override fun getProjection(): Array<String> {
        return QueryDefaults.PROJECTION
    }

    @Composable
    fun FillHeightImage(
        res: String,
        size: IconSize,
        tint: Color = Color.Unspecified,
        backgroundColor: Color = Color.Transparent,
        cornerRadius: Dp = Dimens.iconCornerRadius,
        padding: Dp = cornerRadius
    ) {
        val context = LocalContext.current
        // The same string is passed as both arguments, and the result is looked up as a drawable
        // resource name in this package.
        val resourceName = Vg.m_2.a2(res, res)
        // getIdentifier resolves the name at run time, so a drawable that is missing or renamed is
        // caught only here, not when the app is built.
        val identifier = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        // getIdentifier returns 0 when no drawable has that name. The miss is only logged, and
        // nothing is drawn.
        if (identifier == 0) {
            Log.w("FillHeightImage", "Drawable not found for: " + res)
        }
        if (identifier != 0) {
            // The height comes from size, and padding defaults to the corner radius, so a larger
            // radius also insets the image further.
            Icon(
                painter = painterResource(identifier),
                contentDescription = null,
                modifier = Modifier
                    .height(size.value)
                    .background(backgroundColor, RoundedCornerShape(cornerRadius))
                    .padding(padding),
                tint = tint
            )
        }
    }

    /**
     * Reports enabled for every instance, whatever its kind.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    @Composable
    fun BodyText(
        text: String?,
        style: TextStyle = TextStyles.body,
        color: Color = AppColors.colors().neutralPrimary,
        textAlign: TextAlign = TextAlign.Start,
        maxLines: Int = 1,
        modifier: Modifier = Modifier,
        lineHeight: TextUnit = TextUnit.Unspecified
    ) {
        // A null text renders nothing at all, not even an empty Text that would take up layout
        // space.
        if (text == null) {
            return
        }
        // With softWrap off, lines break only at explicit newlines, so with the default maxLines
        // of 1 a long string shows as one line ending in an ellipsis.
        Text(
            text = text,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = maxLines,
            style = style
        )
    }

    override fun getSelectionArgs(): Array<String> {
        // Each supported extension becomes a LIKE pattern such as "%.mp4", meaning any display
        // name ending in that extension. The array order must match the placeholders built by
        // getSelection.
        return VideoExtensions.SUPPORTED_EXTENSIONS.map { "%." + it }.toTypedArray()
    }

    @Composable
    fun HeadingText(text: String?, color: Color = AppColors.colors().neutralPrimary) {
        // A null heading draws nothing.
        if (text == null) {
            return
        }
        Text(text = text, color = color, style = TextStyles.heading)
    }

    override fun getSelection(): String {
        // One "DISPLAY_NAME LIKE ?" clause is produced per extension and joined with OR. With
        // three extensions this gives three placeholders, which is exactly how many arguments
        // getSelectionArgs supplies.
        return VideoExtensions.SUPPORTED_EXTENSIONS.joinToString(" OR ") {
            // The lambda ignores the extension itself: each item adds one identical clause, and
            // the value for each placeholder comes from getSelectionArgs at the same position.
            MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?"
        }
    }

    @Composable
    fun CaptionText(text: String?, color: Color = AppColors.colors().neutralPrimary) {
        // A null caption draws nothing.
        if (text == null) {
            return
        }
        Text(text = text, color = color, style = TextStyles.caption)
    }

    override fun getContentUri(): Uri {
        val comparison = ComparisonType.GREATER_OR_EQUAL
        val sdkInt = Build.VERSION.SDK_INT
        // The comparison is fixed to GREATER_OR_EQUAL, and that branch returns true without
        // looking at sdkInt. So the "external" volume URI is always returned, and the other
        // branches only matter if the constant changes.
        val matches = when (comparison) {
            ComparisonType.LESS -> false
            ComparisonType.LESS_OR_EQUAL -> sdkInt <= 29
            ComparisonType.EQUAL -> sdkInt == 29
            ComparisonType.GREATER -> sdkInt > 29
            ComparisonType.GREATER_OR_EQUAL -> true
        }
        if (matches) {
            return MediaStore.Video.Media.getContentUri("external")
        }
        // This return is reached only when matches is false, which cannot happen while the
        // comparison stays GREATER_OR_EQUAL.
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    override fun shutdown() {}

    override fun toString(): String {
        return when (kind) {
            7 -> "EmptyConsumer"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * This mutable static is not set anywhere in this class. Its value depends entirely on
         * outside callers.
         */
        @JvmField
        var instance: ProcessFactory? = null

        /**
         * The when is exhaustive over MediaType plus null, so adding an enum value stops this from
         * compiling until the new value is handled.
         */
        @JvmStatic
        fun getProcessor(mediaType: MediaType?): MediaProcessor {
            return when (mediaType) {
                MediaType.VIDEO -> VideoProcessor
                // AUDIO and null both map to AudioProcessor, so an unknown media type is processed
                // as audio.
                MediaType.AUDIO -> AudioProcessor
                // A null media type falls back to the audio processor.
                null -> AudioProcessor
            }
        }

    }
}
