/*
 * Draws the Compose pieces of a chat screen for jobs that turn a source file into a smaller
 * output: text bubbles with inline formatting and quick replies, live progress cards, batch file
 * groups, finished result cards, media lists and an upgrade banner. Callers pass a ChatColors
 * palette and callbacks, and every user tap leaves through those lambdas or FileActions; the only
 * remembered state is the menu flag in renderMediaCard. Larger cards are built from shared pieces:
 * renderProgressBar, renderMediaInfo with renderSizeColumn and renderReductionBadge,
 * renderActionButtons, renderDeleteButton and renderDeletedThumbnail. Job state picks the branch:
 * a null ProgressTerminal or a CompressingState2 shows a bar and stop button, a DoneState2 shows
 * size details and actions, and a deleted output is drawn as a dimmed placeholder.
 * parseFormattedText is the one non-composable function, turning star, underscore and backtick
 * markers into an AnnotatedString for the bubbles.
 */
package app.chat.ui

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import app.chat.ui.ChatMessageAction as QuickReply
import app.ui.components.AudioPlaceholderIcon
import app.ui.components.ChatIcon
import app.ui.components.MediaThumbnail
import app.ui.components.ProcessingThumbnail
import app.ui.components.formatNumber
import com.valronia.video_compressor.R
import com.valronia.video_compressor.iva.presentation.chat.ChatRole
import com.valronia.video_compressor.iva.presentation.chat.ProgressTerminal
import java.util.Locale

/**
 * Start and end stops of the linear gradient behind renderUpgradeBanner; secondaryTextColor below
 * colors the label on that banner's white call-to-action strip.
 */
val gradientStartColor = Color(0xFFFF5F59)
val gradientEndColor = Color(0xFFFF2C66)
val secondaryTextColor = Color(0xFFFF375F)

/**
 * Tried against each line in parseFormattedText; when it finds a match, the line loses as many
 * leading characters as the match is long before marker scanning starts.
 */
val markdownPrefixPattern = Regex("")

/**
 * Renders a quick reply chip under an assistant message.
 * The chip is only clickable while it is enabled and not yet used.
 */
@Composable
fun renderQuickReply(option: QuickReply, enabled: Boolean, colors: ChatColors, onClick: () -> Unit) {
    // One flag drives both the colors and the click handler, so a used option looks and acts inert
    // even while the caller passes enabled as true.
    val active = !option.used && enabled
    // The outer padding comes before clip and background, so the vertical gap sits outside the
    // rounded fill and separates the chip from the text segments around it.
    val background = Modifier.fillMaxWidth()
        .padding(top = 10.dp, bottom = 8.dp)
        .clip(RoundedCornerShape(10.dp))
        .background(if (active) colors.userBubble else colors.surface)
    // The click modifier is attached only for an active chip, so an inactive one has no ripple and
    // no click handling at all rather than a disabled clickable.
    var clickModifier: Modifier = Modifier
    if (active) {
        clickModifier = clickModifier.clickable { onClick() }
    }
    // The clickable is chained after the clip, keeping the ripple inside the rounded corners, and
    // the trailing padding lies inside the touch target around the label.
    Box(
        modifier = background.then(clickModifier).padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = option.label,
            color = if (active) colors.onUserBubble else colors.secondaryText,
            style = ChatTypography.title
        )
    }
}

/**
 * Renders a group of files as one card.
 * Shows a summary header when the group holds more than one file.
 */
@Composable
fun renderFileGroup(message: FileGroupMessage, colors: ChatColors, actions: FileActions) {
    // Files render in list order; an empty list still draws the bordered card with nothing inside
    // it.
    val files = message.files
    Row(verticalAlignment = Alignment.Bottom) {
        Column(modifier = Modifier.width(300.dp)) {
            val shape = RoundedCornerShape(16.dp)
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(colors.cardBackground, shape)
                    .border(1.dp, colors.border, shape)
                    .padding(14.dp)
            ) {
                // Requiring two or more files also keeps renderGroupHeader from dividing its
                // progress sum by zero, since it divides by the list size.
                if (files.size > 1) {
                    renderGroupHeader(files, colors)
                    Spacer(Modifier.size(10.dp))
                }

                // Individual file rows
                files.forEachIndexed { index, file ->
                    if (index > 0) {
                        // Divider
                        Spacer(Modifier.size(12.dp))
                        // A 1 dp rule in the border color; with the two 12 dp spacers every file
                        // after the first is pushed down by 25 dp.
                        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(colors.border))
                        Spacer(Modifier.size(12.dp))
                    }
                    // Each row gets the same FileActions; the row's own state decides which of
                    // those callbacks it can reach.
                    renderFileItem(file, colors, actions)
                }
            }
        }
    }
}

/**
 * Renders one file of a group with its status, progress or result details.
 */
@Composable
fun renderFileItem(file: BatchFileRow, colors: ChatColors, actions: FileActions) {
    // Three independent flags drive this row: the job state, whether the output was deleted and
    // whether the source was deleted. A deleted output wins over every state in the thumbnail and
    // caption branches below.
    val status = file.state
    val originalDeleted = file.originalDeleted
    val thumbnail = file.thumbnail
    val deleted = file.deleted
    val isCompleted = status is DoneState2
    // FileActions callbacks take a ResultCardMessage, so one is rebuilt from a finished state's
    // result, with 0L as its first argument and null as its last; any other state leaves it null
    // and disables open, delete and the action buttons.
    val resultCard = (status as? DoneState2)?.result?.let { result ->
        ResultCardMessage(
            0L, result.outputFileName, result.outputPath, result.sourcePath, result.isVideo, result.originalBytes,
            result.outputBytes, result.durationMs, result.sourceWidth, result.sourceHeight,
            result.outputWidth, result.outputHeight, null
        )
    }
    // Opening needs both files still present and non-blank source and output paths; a finished
    // file whose original was deleted keeps its action buttons, but tapping the row itself does
    // nothing.
    val openable = !deleted && !originalDeleted && resultCard != null &&
        !resultCard.sourcePath.isNullOrBlank() && !resultCard.outputPath.isNullOrBlank()

    // The clickable wraps the whole row, progress block and buttons included; with enabled false
    // it ignores taps, while the inner buttons handle their own.
    Column(modifier = Modifier.clickable(enabled = openable) { resultCard?.let { actions.onOpen(it) } }) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Thumbnail priority: deleted output first, then a running job's processing thumbnail,
            // then the plain media thumbnail for every other state.
            if (deleted) {
                // The platform bitmap is converted with asImageBitmap; a missing thumbnail or
                // bitmap yields null, which renderDeletedThumbnail replaces with a tinted fill.
                renderDeletedThumbnail(thumbnail?.bitmap?.asImageBitmap(), 44.dp, colors)
            } else if (status is CompressingState2) {
                ProcessingThumbnail(thumbnail, 44.dp)
            } else {
                MediaThumbnail(thumbnail, 44.dp)
            }

            Column(modifier = Modifier.weight(1f)) {
                // A finished job shows the output file's name; every other state shows the name
                // the row was created with.
                Text(
                    text = (status as? DoneState2)?.result?.outputFileName ?: file.fileName,
                    color = colors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ChatTypography.subtitle
                )
                // At most one caption appears: the deleted notice, or a status line for states
                // that are neither running nor finished; running rows get the progress block and
                // finished rows the media panel instead.
                if (deleted) {
                    Spacer(Modifier.size(3.dp))
                    Text(
                        text = stringResource(2131952097),
                        color = colors.secondaryText,
                        maxLines = 1,
                        style = ChatTypography.caption
                    )
                } else if (status !is CompressingState2 && !isCompleted) {
                    Spacer(Modifier.size(2.dp))
                    renderFileStatus(file, colors)
                }
            }

            // The output's trash button appears only on finished rows that are not yet deleted;
            // resultCard is non-null whenever a finished state carries a result.
            if (isCompleted && !deleted) {
                if (resultCard != null) {
                    renderDeleteButton(colors) { actions.onDelete(resultCard) }
                }
            }
        }

        // This block matches the live section of renderProgressMessage, but the stop tap goes to
        // actions.onCancel, which takes no file argument.
        if (status is CompressingState2) {
            Spacer(Modifier.size(15.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing percent counts as 0 and out-of-range values are clamped, so 137 shows
                // as 100% and -5 as 0%, keeping renderProgressBar's fraction between 0 and 1.
                val progress = (status.percent ?: 0).coerceIn(0, 100)
                Column(modifier = Modifier.weight(1f)) {
                    renderProgressBar(progress, colors)
                    Spacer(Modifier.size(9.dp))
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "$progress%",
                            color = colors.secondaryText,
                            style = ChatTypography.caption.copy(fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        )
                        // The weighted spacer pushes the byte count to the right edge, opposite
                        // the percentage.
                        Spacer(Modifier.weight(1f))
                        val currentSize = status.runningBytes ?: 0L
                        // The label stays empty until some output bytes are reported; a null from
                        // formatSize also falls back to empty text, so the row keeps its height.
                        val sizeText = if (currentSize > 0L) MediaLabels.formatSize(currentSize) ?: "" else ""
                        Text(
                            text = sizeText,
                            color = colors.secondaryText,
                            style = ChatTypography.caption.copy(fontSize = 13.sp)
                        )
                    }
                }

                // Stop button
                Box(
                    modifier = Modifier.size(38.dp)
                        .shadow(
                            6.dp,
                            CircleShape,
                            ambientColor = Color.Transparent,
                            spotColor = colors.danger.copy(alpha = 0.32f)
                        )
                        .clip(CircleShape)
                        .background(colors.danger)
                        .clickable { actions.onCancel() },
                    contentAlignment = Alignment.Center
                ) {
                    // White stop glyph in a 38 dp danger-colored circle whose spot shadow uses the
                    // danger color at 32% alpha.
                    ChatIcon("stop", 29.dp, Color.White)
                }
            }
        } else if (status is DoneState2) {
            // A finished row whose output was deleted shows nothing below the title row except the
            // deleted caption.
            if (!deleted) {
                val result = status.result
                Spacer(Modifier.size(10.dp))
                // Sizes and resolutions are passed as nullable strings; renderMediaInfo decides
                // whether resolutions and the reduction badge appear.
                renderMediaInfo(
                    MediaLabels.formatSize(result.originalBytes),
                    MediaLabels.resolution(result.sourceWidth, result.sourceHeight),
                    MediaLabels.formatSize(result.outputBytes),
                    MediaLabels.resolution(result.outputWidth, result.outputHeight),
                    MediaLabels.reduction(result.originalBytes, result.outputBytes),
                    colors
                )
                if (resultCard != null) {
                    Spacer(Modifier.size(12.dp))
                    // Compare needs the original file to exist and a non-blank source path; the
                    // same flag also enables the delete-original button inside
                    // renderActionButtons.
                    val compareEnabled = !originalDeleted && !resultCard.sourcePath.isNullOrBlank()
                    renderActionButtons(
                        colors,
                        compareEnabled,
                        file.originalDeleted,
                        onPlay = { actions.onPlay(resultCard) },
                        onCompare = { actions.onCompare(resultCard) },
                        onShare = { actions.onShare(resultCard) },
                        onDeleteOriginal = { actions.onDeleteOriginal(resultCard) }
                    )
                }
            }
        }
    }
}

/**
 * Renders the summary line of a file group with the overall progress.
 */
@Composable
fun renderGroupHeader(files: List<BatchFileRow>, colors: ChatColors) {
    val total = files.size
    val completedCount = files.count { it.state is DoneState2 }
    // FileKindVideo is treated here and in renderFileStatus as the waiting state; any waiting or
    // running file makes the header count as in progress.
    val inProgress = files.any { it.state is FileKindVideo || it.state is CompressingState2 }
    // Three titles: a plural form while work remains, another plural once every file is finished,
    // and a done-of-total string otherwise, which covers groups whose remaining files failed or
    // ended in another state.
    val title = if (inProgress) {
        pluralStringResource(2131820547, total, total)
    } else if (files.all { it.state is DoneState2 }) {
        pluralStringResource(2131820546, total, total)
    } else {
        stringResource(2131952055, completedCount, total)
    }

    // Queued files count as 0, finished ones as 1
    val overall = files.sumOf { file ->
        val status = file.state
        // Every state other than waiting and running, failures included, adds a full 1.0. Example
        // with three files at done, 50% and waiting: (1.0 + 0.5 + 0.0) / 3 = 0.5, shown as 50%.
        if (status is CompressingState2) {
            (status.percent ?: 0).coerceIn(0, 100) / 100.0
        } else if (status is FileKindVideo) {
            0.0
        } else {
            1.0
        }
    } / total

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colors.primaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ChatTypography.title.copy(fontSize = 15.sp, fontWeight = FontWeight.Bold)
        )
        // The percentage shows only while work remains; toInt truncates, so an overall of 0.666
        // displays as 66%.
        if (inProgress) {
            Spacer(Modifier.size(8.dp))
            Text(
                text = "${(100 * overall).toInt()}%",
                color = colors.secondaryText,
                style = ChatTypography.caption
            )
        }
    }
}

/**
 * Renders the status line of a file that is neither processing nor completed.
 */
@Composable
fun renderFileStatus(file: BatchFileRow, colors: ChatColors) {
    // Running and finished states fall through to the empty else branch and draw nothing.
    when (file.state) {
        is FileKindVideo -> {
            val size = MediaLabels.formatSize(file.originalBytes)
            // A waiting file shows its original size when formatSize can produce one, otherwise a
            // resource string that takes no size argument.
            val text = if (size != null) {
                stringResource(2131952130, size)
            } else {
                stringResource(2131952129)
            }
            Text(text = text, color = colors.secondaryText, maxLines = 1, style = ChatTypography.caption)
        }
        is FailedState -> {
            // Failures use the danger color; the text is the same resource renderWarningState
            // shows as its detail line.
            Text(
                text = stringResource(2131952075),
                color = colors.danger,
                maxLines = 1,
                style = ChatTypography.caption
            )
        }
        is ItemKindDone -> {
            // ItemKindDone shares its text resource with the title of renderCompletedState.
            Text(text = stringResource(2131952063), color = colors.secondaryText, style = ChatTypography.caption)
        }
        else -> {}
    }
}

/**
 * Renders a thin progress bar for a percentage between 0 and 100.
 */
@Composable
fun renderProgressBar(progress: Int, colors: ChatColors) {
    // Expects 0 to 100; the track is the border color at half alpha, and the fill is drawn over it
    // from the start edge.
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(6.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(colors.border.copy(alpha = 0.5f))
    ) {
        // The fill width is the percent as a fraction of the track, so 40 fills 0.4 of the width
        // and 0 leaves only the track visible.
        Box(
            modifier = Modifier.fillMaxWidth(progress / 100f)
                .height(6.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(colors.progressFill)
        )
    }
}

/**
 * Renders the terminal state box with a square stop mark.
 */
@Composable
fun renderCompletedState(colors: ChatColors) {
    // renderProgressMessage shows this for a cancelled job: a neutral card with a grey circle
    // holding a small rounded square.
    val shape = RoundedCornerShape(13.dp)
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(colors.surface, shape)
            .border(1.dp, colors.border, shape)
            .padding(horizontal = 13.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(34.dp).clip(CircleShape).background(colors.secondaryText.copy(alpha = 0.18f)),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.size(13.dp).clip(RoundedCornerShape(3.dp)).background(colors.secondaryText)
            )
        }
        Text(
            text = stringResource(2131952063),
            color = colors.primaryText,
            maxLines = 1,
            style = ChatTypography.subtitle.copy(fontSize = 14.sp)
        )
    }
}

/**
 * Renders an uppercase section label.
 */
@Composable
fun renderSectionLabel(label: String, colors: ChatColors) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        // Uppercasing with Locale.US keeps the result independent of the device language; for
        // example a lowercase i always becomes a plain I, not the dotted capital used in Turkish.
        Text(
            text = label.uppercase(Locale.US),
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            color = colors.secondaryText,
            style = ChatTypography.overline.copy(fontSize = 11.sp, letterSpacing = 0.4.sp)
        )
    }
}

/**
 * Renders a dimmed thumbnail with a trash mark for a deleted file.
 */
@Composable
fun renderDeletedThumbnail(thumbnail: ImageBitmap?, size: Dp, colors: ChatColors) {
    // Corner radius and icon scale with the size: at 44 dp the corners are 9.68 dp and the trash
    // icon 17.6 dp.
    Box(
        modifier = Modifier.size(size).clip(RoundedCornerShape(size * 0.22f)),
        contentAlignment = Alignment.Center
    ) {
        // A known image is drawn at 35% opacity; without one a lightly tinted fill keeps the box
        // from looking empty.
        if (thumbnail != null) {
            Image(
                bitmap = thumbnail,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().alpha(0.35f),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(modifier = Modifier.fillMaxSize().background(colors.secondaryText.copy(alpha = 0.15f)))
        }
        // The black scrim is drawn over either background so the white trash icon stays readable
        // on light images.
        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.25f)))
        ChatIcon("trash", size * 0.4f, Color.White.copy(alpha = 0.9f))
    }
}

/**
 * Renders the terminal state box with a warning mark.
 */
@Composable
fun renderWarningState(colors: ChatColors) {
    // renderProgressMessage shows this for a failed job; the danger color tints the fill at 10%,
    // the border at 24% and the icon circle at 16%.
    val shape = RoundedCornerShape(13.dp)
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(colors.danger.copy(alpha = 0.1f), shape)
            .border(1.dp, colors.danger.copy(alpha = 0.24f), shape)
            .padding(horizontal = 13.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(34.dp).clip(CircleShape).background(colors.danger.copy(alpha = 0.16f)),
            contentAlignment = Alignment.Center
        ) {
            ChatIcon("warning", 18.dp, colors.danger)
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(2131952096),
                color = colors.danger,
                maxLines = 1,
                style = ChatTypography.subtitle.copy(fontSize = 14.sp)
            )
            Spacer(Modifier.size(3.dp))
            // The detail may wrap to two lines before ellipsizing, unlike the single-line title
            // above it.
            Text(
                text = stringResource(2131952075),
                color = colors.secondaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = ChatTypography.caption
            )
        }
    }
}

/**
 * Renders a media card with details and a long-press menu.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderMediaCard(item: MediaItem, colors: ChatColors, onPlay: () -> Unit, onShare: () -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    // The menu flag survives recomposition while this card stays in composition and resets to
    // closed when the card leaves it.
    var menuExpanded by remember { mutableStateOf(false) }
    // An item with neither a path nor a uri disables both tap and long press, so its play and
    // share menu can never open.
    val playable = !item.path.isNullOrBlank() || !item.uri.isNullOrBlank()

    // Order matters: shadow before clip so the shadow is not cut off, clip before background and
    // click so fill and ripple follow the rounded shape, padding last so the whole card is the
    // touch target.
    Row(
        modifier = Modifier.widthIn(max = 300.dp)
            .shadow(1.dp, shape)
            .clip(shape)
            .background(colors.cardBackground)
            .border(0.5.dp, colors.border, shape)
            .combinedClickable(enabled = playable, onLongClick = { menuExpanded = true }, onClick = onPlay)
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        renderMediaThumbnail(item, colors)

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.title,
                color = colors.primaryText,
                overflow = TextOverflow.MiddleEllipsis,
                maxLines = 1,
                style = ChatTypography.title.copy(fontSize = 15.sp)
            )

            // Details collect up to three parts in fixed order, bitrate, resolution and frame
            // rate, and the MIME type is only a fallback.
            val details = buildList {
                item.bitrate?.let { bitrate ->
                    val formatted = if (bitrate <= 0L) {
                        null
                    } else {
                        val mbps = bitrate / 1E06
                        if (mbps >= 100.0) {
                            String.format(Locale.US, "", mbps)
                        } else {
                            String.format(Locale.US, "", mbps)
                        }
                    }
                    if (formatted != null) {
                        add(formatted)
                    }
                }
                // Blank resolution strings are skipped rather than added as empty parts.
                item.resolution?.takeIf { !it.isBlank() }?.let { add(it) }
                // A frame rate must be positive; formatNumber renders the number and " fps" is
                // appended to it.
                item.frameRate?.takeIf { it > 0.0 }?.let { add(formatNumber(it) + " fps") }
                // Fall back to the raw type when no detail is known
                if (isEmpty()) {
                    // Runs only when bitrate, resolution and frame rate all added nothing; a blank
                    // MIME type leaves the list empty, which hides the detail line below.
                    item.mimeType.takeIf { !it.isBlank() }?.let { add(it) }
                }
            }.joinToString("")

            if (details.isNotEmpty()) {
                Spacer(Modifier.size(2.dp))
                Text(
                    text = details,
                    color = colors.secondaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ChatTypography.caption.copy(fontSize = 13.sp)
                )
            }
        }

        // focusable false keeps the popup from taking focus; a tap outside closes it through
        // onDismissRequest.
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
            properties = PopupProperties(focusable = false),
            containerColor = colors.menuBackground,
            shadowElevation = 8.dp,
            border = BorderStroke(0.5.dp, colors.menuBorder)
        ) {
            // Each entry closes the menu before calling out, so the menu is already collapsed when
            // the callback runs.
            renderMenuItem("play", stringResource(R.string.play), colors.primaryText, colors) {
                menuExpanded = false
                onPlay()
            }
            renderMenuItem("share", stringResource(R.string.share), colors.primaryText, colors) {
                menuExpanded = false
                onShare()
            }
        }
    }
}

/**
 * Renders a list of media cards aligned to the end.
 */
@Composable
fun renderMediaList(
    message: MediaListMessage,
    colors: ChatColors,
    onPlay: (MediaItem) -> Unit,
    onShare: (MediaItem) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.End
    ) {
        // Cards render in list order, and each lambda captures its own item so the callbacks
        // receive the matching MediaItem.
        for (item in message.items) {
            renderMediaCard(item, colors, onPlay = { onPlay(item) }, onShare = { onShare(item) })
        }
    }
}

/**
 * Renders the thumbnail of a media item with a play mark and duration for videos.
 */
@Composable
fun renderMediaThumbnail(item: MediaItem, colors: ChatColors) {
    Box(
        modifier = Modifier.size(56.dp).clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        val thumbnail = item.thumbnail
        val isVideo = item.isVideo
        // An image is drawn only for a video that has a thumbnail; audio items and videos without
        // one get the placeholder fill.
        if (isVideo && thumbnail != null) {
            Image(
                bitmap = thumbnail,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(modifier = Modifier.fillMaxSize().background(colors.thumbnailPlaceholder))
        }

        // Videos get a centered play mark and, when known, a duration badge; every other item gets
        // the audio placeholder icon.
        if (isVideo) {
            Box(
                modifier = Modifier.size(26.dp).background(Color.Black.copy(alpha = 0.4f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                ChatIcon("play", 14.dp, Color.White)
            }

            // Milliseconds become whole seconds, then minutes and remaining seconds: 125_000 ms
            // gives 125 s, split into 2 and 5. A null or non-positive duration hides the badge,
            // and minutes are never rolled into hours.
            val duration = item.durationMs?.takeIf { it > 0L }?.let { durationMs ->
                val seconds = durationMs / 1000
                String.format(Locale.US, "", seconds / 60, seconds % 60)
            }
            if (duration != null) {
                Text(
                    text = duration,
                    modifier = Modifier.align(Alignment.BottomEnd)
                        .padding(4.dp)
                        .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 5.dp, vertical = 1.dp),
                    color = Color.White,
                    maxLines = 1,
                    style = ChatTypography.overline.copy(fontSize = 9.sp)
                )
            }
        } else {
            AudioPlaceholderIcon(20.dp, colors.thumbnailIcon)
        }
    }
}

/**
 * Renders a live progress message.
 * Shows progress bar, percentage and a stop button, or the terminal state.
 */
@Composable
fun renderProgressMessage(
    message: ActiveJobUi,
    terminal: ProgressTerminal?,
    colors: ChatColors,
    onCancel: () -> Unit
) {
    // A null terminal means the job is still running; CANCELLED and FAILED replace the progress
    // block with a state box but keep the thumbnail and name row.
    val thumbnail = message.thumbnail
    // Clamped as in renderFileItem so renderProgressBar never gets a value outside 0 to 100; a
    // null progress shows 0%.
    val progress = (message.progress ?: 0).coerceIn(0, 100)
    val shape = RoundedCornerShape(16.dp)
    // Replaces an empty file name; a blank but non-empty name is shown as is.
    val fallbackName = stringResource(2131952070)

    Row(verticalAlignment = Alignment.Bottom) {
        Column(
            modifier = Modifier.width(300.dp)
                .background(colors.cardBackground, shape)
                .border(1.dp, colors.border, shape)
                .padding(14.dp)
        ) {
            // File info with thumbnail
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Once the job has ended either way, the processing thumbnail gives way to the
                // plain one.
                if (terminal == null) {
                    ProcessingThumbnail(thumbnail, 44.dp)
                } else {
                    MediaThumbnail(thumbnail, 44.dp)
                }
                Text(
                    text = if (message.fileName.isNotEmpty()) message.fileName else fallbackName,
                    modifier = Modifier.weight(1f),
                    color = colors.primaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = ChatTypography.subtitle
                )
            }

            // Used as a statement, with one branch for running and one for each of the two
            // terminal values.
            when (terminal) {
                null -> {
                    Spacer(Modifier.size(15.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            renderProgressBar(progress, colors)
                            Spacer(Modifier.size(9.dp))
                            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = "$progress%",
                                    color = colors.secondaryText,
                                    style = ChatTypography.caption.copy(
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                                Spacer(Modifier.weight(1f))
                                val currentSize = message.runningBytes ?: 0L
                                val sizeText =
                                    if (currentSize > 0L) MediaLabels.formatSize(currentSize) ?: "" else ""
                                Text(
                                    text = sizeText,
                                    color = colors.secondaryText,
                                    style = ChatTypography.caption.copy(fontSize = 13.sp)
                                )
                            }
                        }

                        // Stop button
                        Box(
                            modifier = Modifier.size(38.dp)
                                .shadow(
                                    6.dp,
                                    CircleShape,
                                    ambientColor = Color.Transparent,
                                    spotColor = colors.danger.copy(alpha = 0.32f)
                                )
                                .clip(CircleShape)
                                .background(colors.danger)
                                .clickable { onCancel() },
                            contentAlignment = Alignment.Center
                        ) {
                            ChatIcon("stop", 29.dp, Color.White)
                        }
                    }
                }
                ProgressTerminal.CANCELLED -> {
                    Spacer(Modifier.size(14.dp))
                    // Cancelled jobs get the neutral box; failed ones get the danger-tinted
                    // warning box below.
                    renderCompletedState(colors)
                }
                ProgressTerminal.FAILED -> {
                    Spacer(Modifier.size(14.dp))
                    renderWarningState(colors)
                }
            }
        }
    }
}

/**
 * Renders the play, compare, share and delete-original buttons of a result.
 */
@Composable
fun renderActionButtons(
    colors: ChatColors,
    compareEnabled: Boolean,
    originalDeleted: Boolean,
    onPlay: () -> Unit,
    onCompare: () -> Unit,
    onShare: () -> Unit,
    onDeleteOriginal: () -> Unit
) {
    // Two rows: play and compare, then share and the delete-original control; play and share are
    // always clickable.
    val shape = RoundedCornerShape(11.dp)
    val labelStyle = ChatTypography.title.copy(fontSize = 15.sp)

    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(9.dp)) {
        Box(
            modifier = Modifier.size(42.dp).clip(shape).background(colors.accent).clickable { onPlay() },
            contentAlignment = Alignment.Center
        ) {
            ChatIcon("play", 21.dp, Color.White)
        }

        // A disabled compare button keeps its outline, but its icon and label turn grey and it
        // ignores taps.
        val compareColor = if (compareEnabled) colors.primaryText else colors.secondaryText
        Box(
            modifier = Modifier.weight(1f)
                .height(42.dp)
                .clip(shape)
                .border(1.5.dp, colors.border, shape)
                .clickable(enabled = compareEnabled) { onCompare() },
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ChatIcon("compare", 19.dp, compareColor)
                Text(text = stringResource(2131952068), color = compareColor, style = labelStyle)
            }
        }
    }

    Spacer(Modifier.size(9.dp))

    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(9.dp)) {
        Box(
            modifier = Modifier.size(42.dp)
                .clip(shape)
                .border(1.5.dp, colors.border, shape)
                .clickable { onShare() },
            contentAlignment = Alignment.Center
        ) {
            ChatIcon("share", 21.dp, colors.primaryText)
        }

        // Once the original is gone, the control becomes a grey pill with a check mark and no
        // click handler.
        if (originalDeleted) {
            Box(
                modifier = Modifier.weight(1f).height(42.dp).clip(shape).background(colors.surface),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ChatIcon("check", 18.dp, colors.secondaryText)
                    Text(text = stringResource(2131952122), color = colors.secondaryText, style = labelStyle)
                }
            }
        } else {
            // Otherwise the red delete button is live only under the same condition as compare;
            // when that is false, for example with a blank source path, it turns grey and ignores
            // taps.
            val background = if (compareEnabled) colors.danger else colors.surface
            val contentColor = if (compareEnabled) Color.White else colors.secondaryText
            Box(
                modifier = Modifier.weight(1f)
                    .height(42.dp)
                    .clip(shape)
                    .background(background)
                    .clickable(enabled = compareEnabled) { onDeleteOriginal() },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ChatIcon("trash", 19.dp, contentColor)
                    Text(text = stringResource(2131952082), color = contentColor, style = labelStyle)
                }
            }
        }
    }
}

/**
 * Renders a completed result card.
 * Shows file info, thumbnail, size comparison and action buttons.
 */
@Composable
fun renderFileMessage(
    message: ResultCardMessage,
    colors: ChatColors,
    onPlay: () -> Unit,
    onCompare: () -> Unit,
    onShare: () -> Unit,
    onDelete: () -> Unit,
    onDeleteOriginal: () -> Unit
) {
    val shape = RoundedCornerShape(16.dp)

    // A deleted result collapses to a compact grey card with no callbacks at all, and the function
    // returns before any sizes are computed.
    if (message.isDeleted) {
        Row(verticalAlignment = Alignment.Bottom) {
            Column(modifier = Modifier.width(300.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(shape)
                        .background(colors.cardBackground, shape)
                        .border(1.dp, colors.border, shape)
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    renderDeletedThumbnail(message.thumbnail?.bitmap?.asImageBitmap(), 44.dp, colors)
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = message.fileName,
                            color = colors.secondaryText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = ChatTypography.subtitle
                        )
                        Spacer(Modifier.size(2.dp))
                        Text(
                            text = stringResource(2131952097),
                            color = colors.secondaryText,
                            style = ChatTypography.caption
                        )
                    }
                }
            }
        }
        return
    }

    // Reduction, sizes and resolutions may each be null when data is missing; renderMediaInfo
    // handles each case on its own.
    val reduction = MediaLabels.reduction(message.originalBytes, message.outputBytes)
    val originalSize = MediaLabels.formatSize(message.originalBytes)
    val resultSize = MediaLabels.formatSize(message.outputBytes)
    val originalResolution = MediaLabels.resolution(message.sourceWidth, message.sourceHeight)
    val resultResolution = MediaLabels.resolution(message.outputWidth, message.outputHeight)
    // The size panel is skipped only when both sizes are unknown; with one side known it still
    // shows, and the other side is empty text.
    val hasSizes = originalSize != null || resultSize != null

    Row(verticalAlignment = Alignment.Bottom) {
        Column(modifier = Modifier.width(300.dp)) {
            // Tapping anywhere on the card plays the result; clickable comes after clip so the
            // ripple follows the rounded corners, and the inner buttons take their own taps.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .clip(shape)
                    .clickable { onPlay() }
                    .background(colors.cardBackground, shape)
                    .border(1.dp, colors.border, shape)
                    .padding(14.dp)
            ) {
                // Thumbnail and title row
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    MediaThumbnail(message.thumbnail, 44.dp)
                    Text(
                        text = message.fileName,
                        modifier = Modifier.weight(1f),
                        color = colors.primaryText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = ChatTypography.subtitle
                    )
                    renderDeleteButton(colors, onDelete)
                }

                if (hasSizes) {
                    Spacer(Modifier.size(14.dp))
                    renderMediaInfo(originalSize, originalResolution, resultSize, resultResolution, reduction, colors)
                }

                Spacer(Modifier.size(12.dp))
                // Same rule as in renderFileItem: compare and delete-original need the original
                // file and a non-blank source path.
                val compareEnabled = !message.originalDeleted && !message.sourcePath.isNullOrBlank()
                renderActionButtons(
                    colors,
                    compareEnabled,
                    message.originalDeleted,
                    onPlay,
                    onCompare,
                    onShare,
                    onDeleteOriginal
                )
            }
        }
    }
}

/**
 * Renders the round trash button of a result.
 */
@Composable
fun renderDeleteButton(colors: ChatColors, onClick: () -> Unit) {
    // A fixed 36 dp circle; both callers put it at the end of a row beside a weighted name, so the
    // name shrinks instead of the button.
    Box(
        modifier = Modifier.size(36.dp)
            .clip(CircleShape)
            .background(colors.surface)
            .border(1.dp, colors.border, CircleShape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        ChatIcon("trash", 18.dp, colors.danger)
    }
}

/**
 * Renders one entry of the media card menu.
 */
@Composable
fun renderMenuItem(icon: String, label: String, color: Color, colors: ChatColors, onClick: () -> Unit) {
    // One color tints both the label and the leading icon, and the icon name goes straight to
    // ChatIcon.
    DropdownMenuItem(
        text = { Text(text = label, color = color) },
        onClick = onClick,
        leadingIcon = { ChatIcon(icon, 18.dp, color) }
    )
}

/**
 * Renders the round badge with the size reduction in percent.
 */
@Composable
fun renderReductionBadge(percent: Int, colors: ChatColors) {
    // renderMediaInfo passes only values of at least 1; the percentage sits above a short caption,
    // both white on the accent circle.
    Box(
        modifier = Modifier.size(52.dp).background(colors.accent, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "$percent%",
                color = Color.White,
                maxLines = 1,
                style = ChatTypography.subtitle.copy(fontSize = 15.sp)
            )
            Spacer(Modifier.size(2.dp))
            Text(
                text = stringResource(2131952144),
                color = Color.White,
                maxLines = 1,
                style = ChatTypography.overline.copy(fontSize = 9.sp)
            )
        }
    }
}

/**
 * Renders a labelled size value with an optional resolution below it.
 */
@Composable
fun renderSizeColumn(label: String, value: String?, detail: String?, valueColor: Color, colors: ChatColors) {
    Column {
        Text(
            text = label,
            color = colors.secondaryText,
            style = ChatTypography.overline.copy(
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.sp
            )
        )
        Spacer(Modifier.size(6.dp))
        // A null value still draws an empty line, so both columns keep the same spacing between
        // label and value.
        Text(
            text = value ?: "",
            color = valueColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ChatTypography.subtitle.copy(fontSize = 17.sp)
        )
        // With a null detail the resolution line and its spacer are left out entirely.
        if (detail != null) {
            Spacer(Modifier.size(4.dp))
            Text(
                text = detail,
                color = colors.secondaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ChatTypography.caption.copy(fontSize = 11.sp)
            )
        }
    }
}

/**
 * Renders the original and result sizes side by side.
 * Resolutions are shown only when both are known; the badge only for a reduction of at least 1%.
 */
@Composable
fun renderMediaInfo(
    originalSize: String?,
    originalResolution: String?,
    resultSize: String?,
    resultResolution: String?,
    reduction: Int?,
    colors: ChatColors
) {
    // For example a reduction of 37 shows a 37% badge and colors the result size with the success
    // color, while 0 or a negative value shows no badge and keeps the primary color.
    val shownReduction = if (reduction == null || reduction < 1) null else reduction
    val showResolutions = originalResolution != null && resultResolution != null
    val shape = RoundedCornerShape(13.dp)

    Row(
        modifier = Modifier.fillMaxWidth()
            .background(colors.surface, shape)
            .border(1.dp, colors.border, shape)
            .padding(horizontal = 12.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Column labels are uppercased with the default locale, unlike renderSectionLabel,
            // which fixes Locale.US.
            renderSizeColumn(
                stringResource(2131952121).uppercase(Locale.getDefault()),
                originalSize,
                if (showResolutions) originalResolution else null,
                colors.primaryText,
                colors
            )
            ChatIcon("arrowRight", 16.dp, colors.secondaryText)
            renderSizeColumn(
                stringResource(2131952069).uppercase(Locale.getDefault()),
                resultSize,
                if (showResolutions) resultResolution else null,
                if (shownReduction != null) colors.success else colors.primaryText,
                colors
            )
        }
        // The badge sits after the weighted row, so the size columns shrink to leave it room.
        if (shownReduction != null) {
            renderReductionBadge(shownReduction, colors)
        }
    }
}

/**
 * Renders a centered system message.
 */
@Composable
fun renderSystemMessage(text: String, colors: ChatColors) {
    // The 32 dp side padding keeps centered system text narrower than the bubbles.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 4.dp),
            color = colors.secondaryText,
            textAlign = TextAlign.Center,
            style = ChatTypography.caption
        )
    }
}

/**
 * Renders a text chat message.
 * Supports markdown formatting and quick replies below assistant lines.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderChatMessage(
    message: TextMessage,
    colors: ChatColors,
    enabled: Boolean = true,
    onOptionClick: (TextMessage, Int) -> Unit = { _, _ -> }
) {
    val options = message.actions
    val text = message.text
    val role = message.role

    // System messages skip the bubble, clipboard handling and quick replies.
    if (role == ChatRole.SYSTEM) {
        renderSystemMessage(text, colors)
        return
    }

    val isUser = role == ChatRole.USER
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // ChatBubbleShape receives the side flag; the uneven start and end padding below is what keeps
    // text clear of the tail.
    val shape = ChatBubbleShape(isUser)

    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Long press copies message.text as stored, markers included, then shows a short toast
            // with the platform's copy label; onClick is an empty lambda because combinedClickable
            // requires one.
            Column(
                modifier = Modifier.widthIn(max = 300.dp)
                    .clip(shape)
                    .background(if (isUser) colors.userBubble else colors.assistantBubble)
                    .combinedClickable(
                        onLongClick = {
                            clipboardManager.setText(AnnotatedString(message.text))
                            Toast.makeText(context, android.R.string.copy, Toast.LENGTH_SHORT).show()
                        },
                        onClick = {}
                    )
                    // Extra padding on the side of the bubble tail
                    .padding(
                        start = if (isUser) 14.dp else 14.dp + 8.dp,
                        top = 8.dp,
                        end = if (isUser) 14.dp + 8.dp else 14.dp,
                        bottom = 8.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Quick replies appear only in assistant bubbles; a user message with options
                // takes the else branch and shows its text alone.
                if (!isUser && options.isNotEmpty()) {
                    // Each line may be followed by the quick reply with the same index
                    text.split(*charArrayOf()).forEachIndexed { index, line ->
                        if (!line.isBlank()) {
                            // Blank segments draw no text but still use up an index, so each
                            // option stays tied to its segment's position; newlines around a
                            // segment are trimmed before parsing.
                            Text(
                                text = parseFormattedText(line.trim('\n')),
                                color = colors.primaryText,
                                style = ChatTypography.body.copy(lineHeight = 22.sp)
                            )
                        }
                        // getOrNull lets segments outnumber options; options whose index is past
                        // the last segment are never drawn.
                        val option = options.getOrNull(index)
                        if (option != null) {
                            // The callback gets the message and the option index, not the option
                            // itself, so handlers look it up again in message.actions.
                            renderQuickReply(option, enabled, colors) { onOptionClick(message, index) }
                        }
                    }
                } else {
                    Text(
                        text = parseFormattedText(text),
                        color = if (isUser) colors.onUserBubble else colors.primaryText,
                        style = ChatTypography.body.copy(lineHeight = 22.sp)
                    )
                }
            }
        }
    }
}

/**
 * Renders the upgrade banner with its benefits and call to action.
 */
@Composable
fun renderUpgradeBanner(onUpgrade: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Capped at 300 dp like the chat bubbles and painted with the two-stop gradient from the
        // top-level colors.
        Column(
            modifier = Modifier.widthIn(max = 300.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Brush.linearGradient(listOf(gradientStartColor, gradientEndColor)))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = stringResource(2131952166),
                color = Color.White,
                style = ChatTypography.title.copy(fontSize = 15.sp, fontWeight = FontWeight.Bold)
            )

            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // The three benefit lines are fixed resources, each drawn by renderBenefitRow with
                // a white check mark.
                renderBenefitRow(stringResource(2131952058))
                renderBenefitRow(stringResource(2131952056))
                renderBenefitRow(stringResource(2131952057))
            }

            // padding comes after clickable, so the whole white strip, not just its label, is the
            // tap target.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.White)
                    .clickable { onUpgrade() }
                    .padding(vertical = 11.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(2131952078),
                    color = secondaryTextColor,
                    style = ChatTypography.title.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

/**
 * Renders one benefit line of the upgrade banner.
 */
@Composable
fun renderBenefitRow(text: String) {
    // The 12 dp check and the 11 sp text are sized together so each benefit stays on one compact
    // line.
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        ChatIcon("check", 12.dp, Color.White)
        Text(text = text, color = Color.White, style = ChatTypography.caption.copy(fontSize = 11.sp))
    }
}

/**
 * Parses markdown-formatted text into an AnnotatedString.
 * Supports bold (** or __), italic (* or _), inline code (`) and a line prefix pattern.
 */
fun parseFormattedText(input: String): AnnotatedString {
    return buildAnnotatedString {
        // Input is trimmed once as a whole, then split into segments that are parsed
        // independently, so a marker never spans two segments.
        input.trim().split(*charArrayOf()).forEachIndexed { lineIndex, rawLine ->
            var line = rawLine
            // Segments after the first are joined back with a newline, so line breaks in the
            // result match segment boundaries.
            if (lineIndex > 0) {
                append('\n')
            }
            val prefix = markdownPrefixPattern.find(line, 0)
            // On a match, the first prefix.value.length characters of the line are dropped before
            // markers are scanned.
            if (prefix != null) {
                append("")
                line = line.substring(prefix.value.length)
            }

            var index = 0
            while (index < line.length) {
                val char = line[index]
                if (char == '*' || char == '_') {
                    val next = index + 1
                    // A doubled star or underscore opens bold, and the closer must be the same
                    // pair, so a run opened by two stars is not closed by two underscores.
                    if (next < line.length && line[next] == char) {
                        val marker = "" + char + char
                        index += 2
                        val closeIndex = line.indexOf(marker, index)
                        if (closeIndex != -1) {
                            // Bold content is appended raw, so nested markers stay literal: for
                            // **a *b* c** the closer is found at index 9 and the bold text is a
                            // *b* c with its single stars kept.
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(line.substring(index, closeIndex))
                            }
                            index = closeIndex + 2
                            continue
                        }
                        // With no closing pair only the first marker is emitted and scanning
                        // resumes at the second, which can then open italic; for **x the second
                        // star finds no closer either, so the text stays **x.
                        append(char)
                        index = next
                        continue
                    }
                }

                val closeIndex: Int
                if (char != '*' && char != '_') {
                    // Ordinary characters are copied one at a time; only a backtick opens a code
                    // span.
                    if (char != '`') {
                        append(char)
                        index++
                        continue
                    }
                    index++
                    closeIndex = line.indexOf('`', index)
                    // An unmatched backtick is kept as text; index has already moved past it, so
                    // scanning continues with the next character.
                    if (closeIndex == -1) {
                        append(char)
                        continue
                    }
                    // Code spans are monospace and their contents are copied untouched, so stars
                    // inside backticks are not styled.
                    withStyle(SpanStyle(fontFamily = FontFamily.Monospace)) {
                        append(line.substring(index, closeIndex))
                    }
                } else {
                    index++
                    closeIndex = line.indexOf(char, index)
                    // With no closer the single marker stays literal, so snake_case with one
                    // underscore prints unchanged, while a_b_c italicizes the b.
                    if (closeIndex <= index) {
                        append(char)
                        continue
                    }
                    // Italic runs to the next identical marker, so *one* gives an italic one, and
                    // the step below skips the closing star.
                    withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                        append(line.substring(index, closeIndex))
                    }
                }
                // Moves past the single closing character; the code and italic branches share this
                // step, while bold advances by two on its own.
                index = closeIndex + 1
            }
        }
    }
}
