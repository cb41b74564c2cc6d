package app.compose.lambdas

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.b_2
import app.localization.AppStrings
import app.metadata.AnnotationSource
import app.metadata.CallableAnnotationSource
import app.metadata.ProtoOwner
import app.metadata.proto.FunctionProto
import app.metadata.proto.PropertyProto
import app.navigation.CurrentLanguage
import app.navigation.ScreenDimens
import app.picker.defaults.SortDefaults
import app.picker.model.AudioModel
import app.picker.model.ImageModel
import app.picker.model.MediaFilter
import app.picker.model.VideoModel
import app.protobuf.ProtoMessage
import app.sdk.SdkVersion
import app.state2.ListState
import app.support.ServiceBundle
import app.theme.ThemeController
import app.typography.TextStyles
import app.ui.actions.ButtonAction
import app.ui.buttons.Buttons
import app.ui.components.MediaComponentFactory
import app.ui.dialog.DialogHost
import app.ui.dialog.actions.DialogAction
import app.ui.label.LabelAction
import app.ui.language.IndexedAction
import app.ui.runtime.ListContent
import app.ui.theme.Dimens
import com.brarazo.mediapicker.data.enums.ComparisonType
import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize
import com.valronia.video_compressor.noise_reducer_v3.core.values.size.Size
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Loads MediaStore audio, image and video rows into ListState results and draws the picker's
 * language, header, button and dialog pieces. Each member casts the untyped fields to the type it
 * needs, so a field holding another type throws ClassCastException there.
 */
class ComposeContent : CallableAnnotationSource, AnnotationSource {

    // The fields hold different kinds of objects depending on which members use them.
    @JvmField
    var context: Any? = null

    @JvmField
    var audioSelection: Any? = null

    @JvmField
    var languageStore: Any? = null

    @JvmField
    var imageSelection: Any? = null

    @JvmField
    var videoSelection: Any? = null

    @JvmField
    var components: Any? = null

    @Composable
    fun drawLanguageItem(
        languageName: LanguagesName,
        currentLanguage: Int
    ) {
        // Collecting the flow as state recomposes this item whenever the selected language index
        // changes.
        @Suppress("UNCHECKED_CAST")
        val selectedLanguage =
            ((languageStore as b_2).z as MutableStateFlow<Int>).collectAsState()
        // The key includes currentLanguage, so the action is rebuilt when the item is reused for
        // another index.
        val onSelect = remember(this, currentLanguage) { IndexedAction(this, currentLanguage, 1) }
        // With indication set to null, a click runs the action without a ripple.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.itemPadding)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onSelect() }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            drawIcon(iconName = if (selectedLanguage.value == currentLanguage) "ic_selected_icon.png" else "ic_not_selected_icon.png")
            Spacer(modifier = Modifier.width(Dimens.iconSpacing))
            drawLanguageName(
                languageName,
                if (selectedLanguage.value == currentLanguage) TextStyles.selectedLanguage else TextStyles.unselectedLanguage
            )
        }
    }

    @Composable
    fun drawLanguageName(languageName: LanguagesName, textStyle: TextStyle) {
        (audioSelection as MediaComponentFactory).Label(languageName.itemName, textStyle)
    }

    @Composable
    fun drawHeaderTitle() {
        (audioSelection as MediaComponentFactory).Label(AppStrings.current().headerTitle, TextStyles.header)
    }

    fun queryAudio(mediaFilter: MediaFilter, model: String): ListState<AudioModel> {
        return try {
            // When SdkVersion matches, the volume-specific URI is used; otherwise the older
            // constant is used.
            val queryUri = if (SdkVersion.matches(ComparisonType.GREATER_OR_EQUAL)) {
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)!!
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI!!
            }
            // Single quotes are doubled for the SQL string literal, then Pattern.quote escapes
            // regex characters. For example, Bob's becomes \QBob''s\E. A null folder gives ".*",
            // which matches every folder.
            val folder = mediaFilter.folderName?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            // audioSelection must be a format string with one %s slot. Locale.US keeps the
            // formatting independent of the device locale.
            val selection = String.format(Locale.US, audioSelection as String, folder)
            // A null sort mode or order falls back to SortDefaults.
            val mode = mediaFilter.sortMode ?: SortDefaults.mode
            val order = mediaFilter.sortOrder ?: SortDefaults.order
            val sortClause = buildSortClause(mode, order)
            // A null cursor returns error code 4 from inside the try, so it never reaches the
            // generic handler.
            val cursor =
                (context as Context).contentResolver.query(queryUri, null, selection, null, sortClause)
                    ?: return ListState.Error(4, IllegalStateException(), "Cursor is null")

            // use closes the cursor even if reading a row throws.
            cursor.use {
                val items: MutableList<AudioModel> = ArrayList()
                while (cursor.moveToNext()) {
                    items.add(readAudioItem(cursor))
                }
                // An empty cursor still gives Success with an empty list. The model string is
                // passed through unchanged.
                ListState.Success(items, model)
            }
        } catch (exception: Exception) {
            // Any other failure, including a bad cast of context or audioSelection, becomes error
            // code 6 with no message.
            ListState.Error(6, exception, null)
        }
    }

    override fun loadCallableAnnotations(
        container: ProtoOwner?,
        proto: ProtoMessage,
        kind: AnnotatedCallableKind
    ): List<*> {
        // The annotation count is the parameter count for function and property protos, and 0 for
        // any other proto.
        return loadIndexedCallableAnnotations(
            container,
            proto,
            kind,
            if (proto is FunctionProto) proto.parameters.size else if (proto is PropertyProto) proto.parameters.size else 0
        )
    }

    fun queryImages(mediaFilter: MediaFilter, model2: String): ListState<ImageModel> {
        return try {
            // Images use EXTERNAL_CONTENT_URI for every SdkVersion result. The other steps match
            // queryAudio.
            val queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val folder =
                mediaFilter.folderName?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            val selection = String.format(Locale.US, imageSelection as String, folder)
            val mode = mediaFilter.sortMode ?: SortDefaults.mode
            val order = mediaFilter.sortOrder ?: SortDefaults.order
            val sortClause = buildSortClause(mode, order)
            val cursor =
                (context as Context).contentResolver.query(queryUri, null, selection, null, sortClause)
                    ?: return ListState.Error(4, IllegalStateException(), "Cursor is null")

            cursor.use {
                val items: MutableList<ImageModel> = ArrayList()
                while (cursor.moveToNext()) {
                    items.add(cursorToMediaItem(cursor))
                }
                ListState.Success(items, model2)
            }
        } catch (exception: Exception) {
            ListState.Error(6, exception, null)
        }
    }

    @Composable
    fun drawLoadingIndicator() {
        // The list height is capped at 400 times the smaller screen dimension, in dp. A smaller
        // dimension of 2 gives 800 dp.
        val maxHeight = min(ScreenDimens.screenWidth, ScreenDimens.screenHeight).toFloat() * 400
        val content = remember(this) { ListContent(this, 3) }
        LazyColumn(modifier = Modifier.heightIn(max = maxHeight.dp), content = content)
    }

    fun queryVideos(mediaFilter: MediaFilter, model: String): ListState<VideoModel> {
        return try {
            val queryUri = if (SdkVersion.matches(ComparisonType.GREATER_OR_EQUAL))
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)!!
            else
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI!!
            val folder =
                mediaFilter.folderName?.let { Pattern.quote(it.replace("'", "''")) } ?: ".*"
            val selection = String.format(Locale.US, videoSelection as String, folder)

            val mode = mediaFilter.sortMode ?: SortDefaults.mode
            val order = mediaFilter.sortOrder ?: SortDefaults.order
            val sortClause = buildSortClause(mode, order)

            val cursor = (context as Context).contentResolver.query(
                queryUri,
                null,
                selection,
                null,
                sortClause
            )
                ?: return ListState.Error(4, IllegalStateException(), "Cursor is null")

            cursor.use {
                val items = mutableListOf<VideoModel>()
                while (cursor.moveToNext()) {
                    items.add(readVideoItem(cursor))
                }
                ListState.Success(items, model)
            }

        } catch (exception: Exception) {
            ListState.Error(6, exception, null)
        }
    }

    @Composable
    fun drawSizedSection(weightModifier: Modifier) {
        Box(modifier = weightModifier) {
            // Here videoSelection must hold a Buttons instance.
            val buttons = videoSelection as Buttons
            val text = AppStrings.current().actionLabel
            val itemHeight = Size.MD
            val contentColor = ThemeController.colors().buttonContent
            // The action is keyed on this instance, so it is built once per ComposeContent.
            val onClick = remember(this@ComposeContent) { ButtonAction(this@ComposeContent, 1) }
            buttons.PrimaryButton(
                text = text,
                size = itemHeight,
                contentColor = contentColor,
                onClick = onClick
            )
        }
    }

    @Throws(IOException::class)
    fun getAudioFromUri(uri: Uri): AudioModel {
        val cursor = (context as Context).contentResolver.query(uri, null, null, null, null)
        // The cursor is moved to its first row before the null check. A null cursor throws
        // IllegalArgumentException rather than IOException.
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        // Only the current row is read, and the cursor is closed afterwards.
        return cursor.use { readAudioItem(it) }
    }

    @Composable
    fun drawIcon(iconName: String) {
        (imageSelection as MediaComponentFactory).AssetIcon(
            iconName,
            IconSize.MD,
            ThemeController.colors().accent
        )
    }

    @Composable
    fun drawLanguageLabel() {
        val str = CurrentLanguage.displayName()
        Box(modifier = Modifier.wrapContentSize()) {
            // An empty or "Unknown" language name shows an icon-only button instead of the name.
            if (str.isEmpty() || str == "Unknown") {
                val buttons = components as Buttons
                val accent = ThemeController.colors().accent
                // Action id 1 handles the icon-only case, and id 2 handles the named-label case.
                val onClick = remember(this@ComposeContent) { LabelAction(this@ComposeContent, 1) }
                buttons.IconOnlyButton(
                    Size.LG,
                    Color.Transparent,
                    0.dp,
                    Color.Transparent,
                    0.dp,
                    0.dp,
                    accent,
                    null,
                    onClick
                )
            } else {
                val buttons = components as Buttons
                val padding = Dimens.labelButtonPadding
                val onClick = remember(this@ComposeContent) { LabelAction(this@ComposeContent, 2) }
                buttons.LabelButton(
                    str,
                    Size.LG,
                    Color.Transparent,
                    0.dp,
                    Color.Transparent,
                    padding,
                    0.dp,
                    null,
                    onClick
                )
            }
        }
    }

    fun serviceBundle(): ServiceBundle {
        // The ServiceBundle is created on the first call while context is null. A non-null context
        // of another type throws ClassCastException here.
        if (context as ServiceBundle? == null) {
            context = ServiceBundle(1)
        }
        return context as ServiceBundle
    }

    @Composable
    fun drawDialogHost() {
        val host = context as DialogHost
        val onClick = remember(this) { DialogAction(this, 1) }
        host.Show(onClick)
    }

    @Throws(IOException::class)
    fun getImageFromUri(uri: Uri): ImageModel {
        val cursor = (context as Context).contentResolver.query(uri, null, null, null, null)
        cursor?.moveToNext()
        if (cursor == null) {
            throw IllegalArgumentException("This uri data is not available at mediaStore")
        }
        return cursor.use { cursorToMediaItem(it) }
    }
}
