/*
 * Draws small placeholder visuals for chat and file lists. ChatIcon draws every named icon as the
 * same circle and tells icons apart only by colour. MediaThumbnail crops a thumbnail bitmap into a
 * rounded square, or draws a grey tile when there is none, and ProcessingThumbnail stacks a
 * translucent black layer over that same thumbnail.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import app.thumbnail.Thumbnail
import java.util.Locale

/** The chat's icon [name] (stop, trash, play, share, compare, check, warning, arrowRight): a placeholder dot in [color]. */
@Composable
fun ChatIcon(name: String, size: Dp, color: Color) {
    // The dot is 60% of the requested size, so at 40.dp it is 24.dp wide. The name is used only as
    // the accessibility description and never picks an image.
    Box(Modifier.size(size * 0.6f).clip(CircleShape).background(color).semantics { contentDescription = name })
}

/** A file's thumbnail, or a grey tile while there is none. */
@Composable
fun MediaThumbnail(thumbnail: Thumbnail?, size: Dp) {
    // The corner radius is 22% of the side: a 40.dp thumbnail gets 8.8.dp corners, and the grey
    // tile uses the same shape.
    val shape = RoundedCornerShape(size * 0.22f)
    if (thumbnail != null) {
        Image(thumbnail.bitmap.asImageBitmap(), null, Modifier.size(size).clip(shape), contentScale = ContentScale.Crop)
    } else {
        Box(Modifier.size(size).clip(shape).background(Color(0xFFD1D1D6)))
    }
}

/** The thumbnail of a file being compressed: dimmed under a busy dot. */
@Composable
fun ProcessingThumbnail(thumbnail: Thumbnail?, size: Dp) {
    Box(Modifier.size(size)) {
        MediaThumbnail(thumbnail, size)
        // A Box draws its children in order, so this full-size layer lands on top of the thumbnail
        // and darkens it with black at 30% alpha.
        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)))
    }
}

/** The mark of an audio file. */
@Composable
fun AudioPlaceholderIcon(size: Dp, color: Color) = ChatIcon("audio", size, color)

/** 29.97 reads "29.97", 30.0 reads "30". */
fun formatNumber(value: Double): String =
    if (value == Math.floor(value)) value.toLong().toString() else String.format(Locale.US, "%.2f", value).trimEnd('0')
