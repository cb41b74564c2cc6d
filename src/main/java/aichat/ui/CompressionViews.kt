/*
 * Draws the contents of a modal compression sheet. CompressionOverlay dims the screen, places a
 * rounded Surface on top, and picks a body from the JobStatus it is given: RunningStatus shows the
 * progress body, CompletedStatus shows the result with a size comparison, EndedPhaseState shows a
 * status body keyed by its ExportService kind, and any other state shows a spinner. The bodies
 * share small helpers for the status circle, the Done button, the progress bar and the size card.
 * All actions go back to the caller as lambdas, and none of these composables keeps its own state
 * beyond two remembered interaction sources.
 */
package aichat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt
import utils.FormatUtils.formatFileSize

val DEFAULT_COUNT: Int = 0

/**
 * Green used for the finished symbol, the saved badge, the success tint of the size card and the
 * compressed size when space was saved.
 */
val SUCCESS_COLOR = Color(0xFF34C759)

/**
 * Red used for the failed symbol and as the fill of the Cancel button in the progress body.
 */
val FAILURE_COLOR = Color(0xFFFF3B30)

/**
 * Shows the end state of an export as a coloured circle with a glyph, a title, an optional Open
 * button and a Done button. onShare runs only from the Open button, and onDismiss runs from Done.
 */
@Composable
fun CompressionStatus(
    status: ExportService,
    onShare: () -> Unit,
    onDismiss: () -> Unit,
) {
    // This when is used as an expression and has no else branch, so every value of ExportService
    // needs a case here or the code will not compile. The cancelled tone comes from the theme, so
    // it follows light and dark mode, unlike the two fixed colours.
    val (color, symbol, message) = when (status) {
        ExportService.FINISHED  -> Triple(SUCCESS_COLOR, "✓", "Compression finished")
        ExportService.FAILED    -> Triple(FAILURE_COLOR, "!", "Compression failed")
        ExportService.CANCELLED -> Triple(MaterialTheme.colorScheme.onSurfaceVariant, "■", "Compression cancelled")
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StatusSymbol(symbolTone = color, symbol = symbol)
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = message,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.height(18.dp))
        // Only a finished export has something to open. For failed or cancelled states, Done is
        // the only button.
        if (status == ExportService.FINISHED) {
            Button(
                onClick = onShare,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                shape = RoundedCornerShape(13.dp),
            ) {
                Text(
                    text = "Open",
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
        DoneButton(onClick = onDismiss)
    }
}

/**
 * Emits a Row, spacers, a bar and a button with no wrapping layout of its own. They stack only
 * because the caller places this inside a Column, as CompressionOverlay does.
 */
@Composable
fun CompressionProgress(
    progress: RunningStatus,
    onCancel: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = "Compressing",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(modifier = Modifier.height(2.dp))
            val name = progress.fileName
            val percent = progress.percent
            val total = progress.batchTotal
            // A blank name, including one made only of spaces, falls back to a generic label so
            // the line is never empty.
            val displayName = if (name.isBlank()) "Your video" else name
            Text(
                text = displayName,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
            // The item counter appears only for batches of two or more. A single file shows just
            // its name.
            if (total > 1) {
                Spacer(modifier = Modifier.height(3.dp))
                // Clamps the index so a zero or negative value still reads as a real position:
                // batchIndex 0 with batchTotal 3 shows "Item 1 of 3".
                val index = progress.batchIndex.coerceAtLeast(1)
                Text(
                    text = "Item $index of $total",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "${progress.percent}%",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.ExtraBold,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
    Spacer(modifier = Modifier.height(16.dp))
    // The bar gets the raw percent and clamps it itself, so values outside 0..100 only change the
    // bar. The big label above still prints them unclamped.
    ProgressBar(progress = progress.percent)
    Spacer(modifier = Modifier.height(20.dp))
    Button(
        onClick = onCancel,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = FAILURE_COLOR, contentColor = Color.White),
    ) {
        Text(
            text = "Cancel",
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Summarises a finished compression with the file name, a size card and three buttons. Each action
 * lambda receives the same result object, except onDone, which takes no argument.
 */
@Composable
fun CompressionResult(
    result: CompletedStatus,
    onCancel: (CompletedStatus) -> Unit,
    onDoneAction: (CompletedStatus) -> Unit,
    onDone: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = "Compression complete",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.height(3.dp))
        val name = result.fileName
        val compressedBytes = result.compressedBytes
        val originalBytes = result.originalBytes
        val displayName = if (name.isBlank()) "Your video" else name
        Text(
            text = displayName,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(14.dp))
        val originalText = formatFileSize(originalBytes)
        // A size of zero or less counts as unknown and becomes null, so the size card shows a dash
        // instead of "0 B".
        val originalSize = if (originalBytes <= 0L) null else originalText
        val compressedText = formatFileSize(compressedBytes)
        val compressedSize = if (compressedBytes <= 0L) null else compressedText
        // The saving is computed only when both sizes are known and the output is smaller. For
        // example, 10,000,000 bytes down to 4,000,000 gives 6,000,000 / 10,000,000 × 100 = 60.
        // 10,000,000 down to 9,996,000 rounds to 0, and SizeComparison then shows no badge. A
        // larger output gives null rather than a negative number.
        val saving = if (originalBytes > 0L && compressedBytes > 0L && compressedBytes < originalBytes) {
            ((originalBytes - compressedBytes).toDouble() / originalBytes * 100.0).roundToInt().coerceIn(0, 100)
        } else null
        SizeComparison(
            original = originalSize,
            compressed = compressedSize,
            savedPercent = saving,
        )
        Spacer(modifier = Modifier.height(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The button labelled Open calls onCancel with the result. CompressionOverlay fills
            // that parameter with its onOpen lambda.
            Button(
                onClick = { onCancel(result) },
                modifier = Modifier
                    .weight(1f)
                    .height(46.dp),
                shape = RoundedCornerShape(13.dp),
            ) {
                Text(
                    text = "Open",
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The Share button calls onDoneAction, which CompressionOverlay fills with onShare.
            FilledTonalButton(
                onClick = { onDoneAction(result) },
                modifier = Modifier
                    .weight(1f)
                    .height(46.dp),
                shape = RoundedCornerShape(13.dp),
            ) {
                Text("Share")
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        DoneButton(onClick = onDone)
    }
}

/**
 * Placeholder body shown while the job state is none of the three recognised kinds.
 */
@Composable
fun LoadingProgress() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(22.dp),
            strokeWidth = 2.dp,
        )
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            text = "Loading compression…",
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * A 48dp filled circle with a white glyph centred inside. The glyph has no contrast check, so
 * symbolTone must be dark enough to read against white.
 */
@Composable
fun StatusSymbol(symbolTone: Color, symbol: String) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(symbolTone),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = symbol,
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}

@Composable
fun DoneButton(onClick: () -> Unit) {
    // In dark mode the button uses the theme's surfaceVariant. In light mode it uses an 8% tint of
    // onSurface, which keeps it a light grey on any light surface.
    val containerColor = if (isSystemInDarkTheme()) {
        MaterialTheme.colorScheme.surfaceVariant
    } else {
        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)
    }
    FilledTonalButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp),
        shape = RoundedCornerShape(13.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = containerColor,
            contentColor = MaterialTheme.colorScheme.onSurface,
        ),
    ) {
        Text(
            text = "Done",
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * A track and fill drawn as two nested boxes, with the fill width set as a fraction of the track.
 */
@Composable
fun ProgressBar(progress: Int) {
    // Clamps first and then scales to a fraction: 42 gives 0.42, 150 gives 1.0, and −5 gives 0.0,
    // which draws no visible fill.
    val normalized = (progress.coerceIn(0, 100)) / 100f
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.15f)),
    ) {
        // The fill is clipped with the same 4dp corners as the track, so a partial fill keeps
        // rounded ends.
        Box(
            modifier = Modifier
                .fillMaxWidth(normalized)
                .fillMaxHeight()
                .clip(RoundedCornerShape(4.dp))
                .background(MaterialTheme.colorScheme.primary),
        )
    }
}

/**
 * Card showing original and compressed sizes side by side. It is tinted green, with a badge, only
 * when at least 1% was saved, and is neutral otherwise.
 */
@Composable
fun SizeComparison(original: String?, compressed: String?, savedPercent: Int?) {
    // A saving of 0 counts as no saving. The whole card then uses the neutral tone and weaker
    // alpha values, both for the fill and for the border.
    val hasSaving = savedPercent != null && savedPercent >= 1
    val savedColor = if (hasSaving) SUCCESS_COLOR else MaterialTheme.colorScheme.onSurfaceVariant
    val shape = RoundedCornerShape(14.dp)
    val container = Modifier
        .fillMaxWidth()
        .clip(shape)
        .background(savedColor.copy(alpha = if (hasSaving) 0.12f else 0.08f))
        .border(1.dp, savedColor.copy(alpha = if (hasSaving) 0.3f else 0.18f), shape)
        .padding(horizontal = 16.dp, vertical = 16.dp)
    Column(
        modifier = container,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Repeats the null check instead of using hasSaving, because only a direct check
        // smart-casts savedPercent to Int for SavedBadge.
        if (savedPercent != null && savedPercent >= 1) {
            SavedBadge(percent = savedPercent)
            Spacer(modifier = Modifier.height(14.dp))
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            InfoRow(title = "ORIGINAL", value = original, color = MaterialTheme.colorScheme.onSurface)
            Text(
                text = "→",
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
                fontSize = 18.sp,
            )
            InfoRow(
                title = "COMPRESSED",
                value = compressed,
                color = if (hasSaving) SUCCESS_COLOR else MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

/**
 * Green pill with the saving as a whole percent. It is only reached when the percent is at least
 * 1.
 */
@Composable
fun SavedBadge(percent: Int) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(SUCCESS_COLOR)
            .padding(horizontal = 11.dp, vertical = 5.dp),
    ) {
        Text(
            text = "Saved $percent%",
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1,
        )
    }
}

/**
 * One labelled value in the size card: a small caption above a large single-line value.
 */
@Composable
fun InfoRow(
    title: String,
    value: String?,
    color: androidx.compose.ui.graphics.Color,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.sp,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(3.dp))
        // A null value shows an em dash, which is how unknown sizes from CompressionResult appear.
        Text(
            text = value ?: "—",
            color = color,
            fontSize = 17.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1,
        )
    }
}

/**
 * Full-screen scrim with a centred sheet. isBusy decides whether tapping the dimmed area may close
 * it. The other lambdas are routed to the body that matches the current state.
 */
@Composable
fun CompressionOverlay(
    state: JobStatus,
    isBusy: Boolean,
    onCancel: () -> Unit,
    onOpen: (CompletedStatus) -> Unit,
    onShare: (CompletedStatus) -> Unit,
    onShareResult: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered so the same interaction sources survive recomposition. Passing them with a null
    // indication makes both clickables show no ripple.
    val scrimInteraction = remember { MutableInteractionSource() }
    val sheetInteraction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(
                interactionSource = scrimInteraction,
                indication = null,
            ) {
                // While busy, taps on the scrim are consumed and do nothing, so the sheet can only
                // be closed through its own buttons.
                if (!isBusy) onDismiss()
            },
        contentAlignment = Alignment.Center,
    ) {
        Surface(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                // Swallows taps on the sheet so they don't reach the scrim.
                .clickable(
                    interactionSource = sheetInteraction,
                    indication = null,
                ) {},
            shape = RoundedCornerShape(26.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 8.dp,
            shadowElevation = 8.dp,
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                // Dispatch goes by runtime type. An EndedPhaseState passes only its kind, so the
                // status body never sees the rest of that state.
                when (state) {
                    is RunningStatus -> CompressionProgress(state, onCancel)
                    is CompletedStatus -> CompressionResult(state, onOpen, onShare, onDismiss)
                    is EndedPhaseState -> CompressionStatus(state.kind, onShareResult, onDismiss)
                    else -> LoadingProgress()
                }
            }
        }
    }
}
