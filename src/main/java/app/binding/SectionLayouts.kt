/*
 * Draws a Compose section: a rounded, shadowed, vertically scrolling column whose background comes
 * from a ThumbnailAdapter, plus clickable single-line label rows. SectionWithContent wraps Section
 * and passes its SectionScope builder and the same style to SectionItems, so the surface and its
 * rows share one set of colors. Every dimension, font setting and alignment comes from
 * SectionTokens.
 */
package app.binding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

object SectionLayouts {

    /**
     * The colors are passed to ThumbnailAdapter by position: white, two opaque blacks, then two
     * blacks at 38% alpha.
     */
    val defaultStyle: ThumbnailAdapter = ThumbnailAdapter(
        Color.White,
        Color.Black,
        Color.Black,
        Color.Black.copy(alpha = 0.38f),
        Color.Black.copy(alpha = 0.38f),
    )

    @Composable
    fun Section(
        style: ThumbnailAdapter,
        modifier: Modifier,
        content: @Composable ColumnScope.() -> Unit,
    ) {
        // shadow clips to the rounded shape, so the background is painted inside the corners. The
        // vertical padding sits outside verticalScroll, so it stays fixed while the content
        // scrolls, and IntrinsicSize.Max sizes the column to its widest child.
        Column(
            modifier = modifier
                .shadow(SectionTokens.shadowElevation, RoundedCornerShape(SectionTokens.cornerRadius))
                .background(style.backgroundColor)
                .width(IntrinsicSize.Max)
                .padding(vertical = SectionTokens.verticalPadding)
                .verticalScroll(rememberScrollState())
        ) {
            content()
        }
    }

    /**
     * content is a plain builder lambda on SectionScope rather than a composable, and it is passed
     * on to SectionItems without being run here.
     */
    @Composable
    fun SectionWithContent(
        modifier: Modifier = Modifier,
        style: ThumbnailAdapter = defaultStyle,
        content: SectionScope.() -> Unit,
    ) {
        Section(
            style = style,
            modifier = modifier,
        ) {
            // The builder collects the rows, which are then drawn with the section's style.
            SectionItems(items = content, style = style)
        }
    }

    @Composable
    fun LabeledItem(
        text: String,
        style: ThumbnailAdapter,
        modifier: Modifier,
        trailing: (@Composable (Color) -> Unit)?,
        onClick: () -> Unit,
    ) {
        // Keying remember on onClick keeps the same wrapper while the caller passes the same
        // lambda, so clickable is not handed a new handler on every recomposition.
        val clickHandler = remember(onClick) { { onClick() } }
        // clickable comes before both paddings, so the touch area covers the padded space. The
        // second padding adds itemSpacing on each side, e.g. the start inset is itemStartPadding
        // plus itemSpacing.
        Row(
            modifier = modifier
                .clickable(enabled = true, onClickLabel = text, onClick = clickHandler)
                .fillMaxWidth()
                .padding(
                    start = SectionTokens.itemStartPadding,
                    top = SectionTokens.itemVerticalPadding,
                    end = SectionTokens.itemEndPadding,
                    bottom = SectionTokens.itemVerticalPadding,
                )
                .padding(horizontal = SectionTokens.itemSpacing),
            horizontalArrangement = Arrangement.spacedBy(SectionTokens.itemSpacing),
            verticalAlignment = SectionTokens.itemVerticalAlignment,
        ) {
            // With no slot only the text is laid out; with one, the slot comes before the text,
            // itemSpacing apart.
            if (trailing != null) {
                Box(
                    modifier = Modifier.padding(
                        start = SectionTokens.iconPadding,
                        end = SectionTokens.iconPadding,
                        bottom = SectionTokens.iconPadding,
                    )
                ) {
                    trailing(style.iconColor)
                }
            }
            // weight(1f) gives the text the width the slot and spacing leave, and maxLines = 1
            // keeps each row to one line.
            BasicText(
                text = text,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = style.textColor,
                    fontSize = SectionTokens.fontSize,
                    fontWeight = SectionTokens.fontWeight,
                    letterSpacing = SectionTokens.letterSpacing,
                    textAlign = SectionTokens.textAlign,
                    lineHeight = SectionTokens.lineHeight,
                ),
                maxLines = 1,
            )
        }
    }
}
