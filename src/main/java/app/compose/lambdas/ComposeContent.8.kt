package app.compose.lambdas

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import app.core2.DispatchAction2
import app.cursor.CursorReader
import app.dialogs.ShowNotificationPermissionDialogCallback
import app.effects.EffectAction
import app.homescreen.HomeScreenViewModel
import app.lifecycle.LifecycleEffect
import app.navigation.ScreenDimens
import app.palette.AppPalette
import app.permissions.PermissionResultCallback
import app.picker.model.AudioModel
import app.picker.model.VideoModel
import app.prefs.AppPrefs
import app.proto.ProtoMessage
import app.reflect.annotations.FragmentUtils
import app.reflect.binary.ClassContainerImpl
import app.reflect.binary.ConstantLoaders
import app.reflect.binary.PropertyElement
import app.reflect.classes.ClassIdResolver
import app.startup.SessionFlags
import app.support2.ClassUtils
import app.theme.ThemeController
import app.theme5.ThemeSurfacePlaceholder
import app.tools.ToolOption
import app.types.ValueType
import app.typography.TextStyles
import app.ui.components.ImageFrame
import app.ui.components.TextRenderer
import app.ui.compose2.ToolOptionsState
import app.ui.home.AnnotationLoader
import app.ui.home.AnnotationSource
import app.ui.home.ClassContainer
import app.ui.home.MemberContext
import app.ui.theme.Dimens
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PermissionTypes
import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize
import java.io.IOException
import java.util.concurrent.CountDownLatch
import jvm.model.AnnotationHolder
import jvm.model.ClassKey
import kotlin.math.min
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind
import okio.ByteString
import okio.buffer

class ComposeContent : AnnotationLoader, AnnotationSource {
    /**
     * The helper fields are untyped and cast where used. Each method needs its field to hold the
     * matching type, or the cast throws ClassCastException.
     */
    @JvmField
    var helperKind: Int = 0

    @JvmField
    var helperHost: Any? = null

    @JvmField
    var helperState: Any? = null

    @JvmField
    var helperAsset: Any? = null

    @JvmField
    var helperAsset2: Any? = null

    @JvmField
    var helperAsset3: Any? = null

    @JvmField
    var helperAsset4: Any? = null

    @Composable
    fun LoadingSpinner() {
        val config = helperAsset as ToolOptionsState
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = (min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 60).dp)
        ) {
            ThemeSurfacePlaceholder.render()
        }
    }

    @Composable
    fun ObserveLifecycle() {
        val owner = LocalLifecycleOwner.current
        // The remembered effect is keyed on the owner, so a new lifecycle owner disposes the old
        // observer and registers a fresh one.
        DisposableEffect(owner, remember(this, owner) { LifecycleEffect(19, owner, this) })
    }

    fun readAudioItem(cur: Cursor): AudioModel {
        val albumId: Int? = CursorReader.readId(cur)
        val title: String = CursorReader.readString(cur, "_display_name") ?: "undefined.undefined"
        val size: Long = CursorReader.readLong(cur, "_size") ?: 0L

        val duration: Long = CursorReader.readLong(cur, "duration") ?: 0L

        // The relative_path column does not exist on every platform level, so any read failure is
        // treated as no path.
        val albumPath: String? = try{
            CursorReader.readString(cur, "relative_path")
        }
        catch(e: Exception){
            null
        }

        // If the name has no dot, lastIndexOf gives -1 and the whole name is taken as the
        // extension. The fallback "undefined.undefined" gives "undefined"; "song.mp3" gives "mp3".
        val ext: String = title.substring(title.lastIndexOf(".") + 1)

        // Listed extensions resolve through the audio collection and all others through the
        // generic Files collection. The row id is appended to whichever base is chosen.
        val uri: Uri = if (ext in helperAsset as Array<String>) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else MediaStore.Files.getContentUri("external")

        val contentUri: Uri = ContentUris.withAppendedId(
            uri,
            albumId?.toLong() ?: 0L
        )

        return AudioModel(size, title, contentUri.toString(), duration, albumPath)
    }

    override fun loadPropertyConstant(container: MemberContext, proto: ProtoMessage, expectedType: ValueType): Any? =
        loadConstantValue(container, proto, AnnotatedCallableKind.PROPERTY, expectedType, ConstantLoaders.propertyTransform)

    @Composable
    fun AudioPickerScreen() {
        val viewModel = helperHost as HomeScreenViewModel
        val pref = AppPrefs.preferences
        // The flag check is inverted with != true, so a missing preferences object counts the same
        // as false.
        if (pref?.getBoolean("canShowNotificationPermissionDialog", false) != true) {
            if (AppPrefs.preferences?.getBoolean("open_for_new_session", false) == true) {
                // With permission already granted, effect 21 runs and no request is made.
                if (viewModel.hasNotificationPermission()) {
                    SideEffect(remember { EffectAction(21) })
                    return
                }
                // Runs once per composition entry
                remember {
                    if (SessionFlags.pending) {
                        // The flag is cleared before start(), so a later composition entry does
                        // not start the session again.
                        SessionFlags.pending = false
                        SessionFlags.start()
                    }
                }
                viewModel.permissionHandler.Request(
                    AppPrefs.toList(arrayOf(PermissionTypes.NOTIFICATION_PERMISSION)),
                    PermissionResultCallback(viewModel, 7)
                )
                return
            }
        }
        // Reached whenever the dialog flag is set or this is not a new session.
        SideEffect(remember { EffectAction(20) })
    }

    @Composable
    fun VideoItemCard(item: ToolOption) {
        val textRenderer = helperAsset3 as TextRenderer
        val config = helperAsset as ToolOptionsState
        // Keyed on item, so a recycled card never dispatches the previous item's action.
        val onItemClick = remember(this, item) { DispatchAction2(this, item) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((min(ScreenDimens.heightRatio, ScreenDimens.widthRatio).toFloat() * 60).dp)
                .padding(horizontal = Dimens.itemPadding)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onItemClick() }
                ),
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            (helperAsset2 as ImageFrame).Icon(item.iconUrl, IconSize.XXL, 0L, 0f, Dimens.itemIconSize)
            Column(
                verticalArrangement = Arrangement.spacedBy(Dimens.itemTextSpacing, Alignment.Top)
            ) {
                textRenderer.Label(
                    item.title,
                    TextStyles.titleStyle,
                    ThemeController.colors().textPrimary
                )
                textRenderer.Label(
                    item.description,
                    TextStyles.bodyStyle,
                    ThemeController.colors().textSecondary
                )
            }
        }
    }

    @Composable
    fun MediaList(list: SnapshotStateList<*>, useImmediateLoadingList: Boolean){
        val isPopulated = (helperState as MutableState<Boolean>).value
        // Nothing is laid out until the state flips to true.
        if(!isPopulated){
            return
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppPalette.colors.surface, RectangleShape)
        ) {
            showOptionalSection(useImmediateLoadingList)
            showMessageList(list)
        }
    }

    @Throws(IOException::class)
    fun loadMetadata() {
        try {
            val m1reader: ByteString?
            val m2reader: ByteString?
            openAssetSource().buffer().use { inputStream ->
                m1reader = inputStream.readByteString(inputStream.readInt().toLong())
                m2reader = inputStream.readByteString(inputStream.readInt().toLong())
            }

            // Both fields are published under the instance lock, so a reader holding the same lock
            // sees either both new values or neither.
            synchronized(this) {
                helperAsset2 = m1reader!!
                helperAsset3 = m2reader!!
            }
        } finally {
            (helperState as CountDownLatch).countDown()
        }
    }

    override fun loadBackingFieldAnnotations(container: MemberContext, proto: ProtoMessage): List<*> =
        loadMemberAnnotations(container, proto, PropertyElement.BACKING_FIELD)

    @Composable
    fun VideoPickerScreen() {
        val screenState = HomeScreenViewModel.screenState.collectAsState()
        helperAsset4 as ShowNotificationPermissionDialogCallback
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeController.colors().background, RectangleShape)
        ) {
            ScreenContent(screenState.value)
            PrimaryOverlay()
            SecondaryOverlay()
        }
    }

    fun readVideoItem(cur: Cursor): VideoModel {
        val id: Int? = CursorReader.readId(cur)
        val title: String = CursorReader.readString(cur, "_display_name") ?: "undefined.undefined"
        // Width and height stay strings, with "-1" when the column is null or absent.
        val width: String = CursorReader.readString(cur, "width") ?: "-1"
        val height: String = CursorReader.readString(cur, "height") ?: "-1"
        val size: Long = CursorReader.readLong(cur, "_size") ?: 0L
        val duration: Long = CursorReader.readLong(cur, "duration") ?: 0L

        // Same extension rule as readAudioItem: with no dot the whole title is used.
        val fileType: String = title.substring(title.lastIndexOf(".") + 1)

        val albumPath: String? = try{
            CursorReader.readString(cur, "relative_path")
        }
        catch(e: Exception){
            null
        }

        val uri: Uri = if (fileType in helperAsset4 as Array<String>)
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else
            MediaStore.Files.getContentUri("external")

        val iconUri: String = ContentUris.withAppendedId(
            uri,
            id?.toLong() ?: 0L
        ).toString()

        return VideoModel(title, iconUri, size, albumPath, width, height, duration)

    }

    override fun loadAnnotationsForEnclosingClass(
        container: ClassContainer
    ): ArrayList<Any?> {
        val classId: ClassKey =
            (container.source as? ClassContainerImpl)?.binaryClass
                ?: error("Class for loading annotations is not found: ${container.classId.asString()}")
        val result = ArrayList<Any?>(1)
        for (annotation in classId.klass.declaredAnnotations) {
            val resolvedClass = ClassUtils.toJavaClass(ClassUtils.annotationType(annotation))
            loadAnnotations(
                ClassIdResolver.classIdOf(resolvedClass),
                AnnotationHolder(annotation),
                result
            )?.let {
                // Only annotations that loadAnnotations maps to a non-null result are recorded.
                FragmentUtils.recordAnnotation(it, annotation, resolvedClass)
            }
        }
        return result
    }
}
