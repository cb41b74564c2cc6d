/*
 * Holds the arguments for one of several chat card layouts in six untyped slots plus a kind tag,
 * and draws the matching layout when invoked as a composable. Each constructor sets the kind and
 * fills the slots in its own order. invoke() then casts each slot back to the type that its branch
 * expects. Slot meaning therefore depends on the kind, so a slot must hold the type its branch
 * reads, or the cast fails with a ClassCastException during composition.
 */
package app.chat.ui

import aichat.ui.ErrorContent
import aichat.ui.ErrorStatus
import aichat.ui.JobStatus
import aichat.ui.LoadingContent
import aichat.ui.LoadingStatus
import aichat.ui.OptionsContent
import aichat.ui.OptionsStatus
import aichat.ui.ReadyContent
import aichat.ui.ReadyStatus
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bridge.ActionHandler
import app.dimens.Dimens
import app.screen.ScreenScale
import app.theme2.ThemeManager
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.size.Size

class ContentLambda3 {
    /**
     * Picks the branch in invoke(). The third and fourth constructors set 3 and 4, the first sets
     * 2, and the second passes its kindValue through. Any value without its own branch falls to
     * the else branch.
     */
    private var kind: Int = 0
    /**
     * Slot contents vary by kind. For example, first holds the colors for kinds 0 to 2, the title
     * for kind 3 and the onSelect callback for kind 4.
     */
    private var first: Any? = null
    private var second: Any? = null
    private var third: Any? = null
    private var fourth: Any? = null
    private var fifth: Any? = null
    private var sixth: Any? = null

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            // The second constructor with kindValue 0 stores state, colors and the play, compare,
            // share and trash callbacks in second, first and third through sixth.
            0 -> ProcessingCard(second as ProcessingState, first as ChatColors, third as () -> Unit, fourth as () -> Unit, fifth as () -> Unit, sixth as () -> Unit)
            // Same slot layout as kind 0, but second must hold a JobEntry instead of a
            // ProcessingState.
            1 -> JobEntryCard(second as JobEntry, first as ChatColors, third as () -> Unit, fourth as () -> Unit, fifth as () -> Unit, sixth as () -> Unit)
            2 -> FeedbackForm(first as ChatColors, second as String, third as (String) -> Unit, fourth as x0.p_2, fifth as Set<String>, sixth as (String) -> Unit)
            3 -> {
                val handler = second as ActionHandler
                val onConfirm = third as () -> Unit
                // Base width of 280 scaled by the smaller screen factor, so the dialog fits the
                // tighter axis. For example, factors 1.2 and 0.9 give 252, which is then used as a
                // dp width.
                val mdPx = 280 * minOf(ScreenScale.widthFactor, ScreenScale.heightFactor).toFloat()
                Column(
                    modifier = Modifier
                        .width(mdPx.dp)
                        .wrapContentHeight()
                        .background(ThemeManager.colors().bgElevationPrimary, RoundedCornerShape(Dimens.dialogCornerRadius))
                        .padding(Dimens.contentPadding)
                ) {
                    // The title takes the first and fourth slots, which the dialog constructor
                    // fills with title and subtitle.
                    handler.Title(first as String, fourth as String)
                    Spacer(Modifier.height(Dimens.smallSpacing))
                    handler.Message(fifth as String)
                    Spacer(Modifier.height(Dimens.contentPadding))
                    // The click runs the onConfirm callback that the dialog constructor stored in
                    // third.
                    handler.buttons.Button(
                        text = sixth as String,
                        size = Size.MD,
                        textColor = ThemeManager.colors().staticWhitePrimary,
                        onClick = { onConfirm() }
                    )
                }
            }
            else -> {
                // Reached for kind 4 and for any other kind value, so second must hold a JobStatus
                // here.
                val status = second as JobStatus
                Column(modifier = Modifier.padding(horizontal = 24.dp, vertical = 22.dp)) {
                    // The fourth slot (onDismiss) is shared by the options and error content. The
                    // fifth slot (onRetry) goes only to the error content.
                    when (status) {
                        is LoadingStatus -> LoadingContent()
                        is ReadyStatus -> ReadyContent(status, third as () -> Unit)
                        is OptionsStatus -> OptionsContent(status, first as (String) -> Unit, sixth as (String) -> Unit, fourth as () -> Unit)
                        is ErrorStatus -> ErrorContent(status.message, fifth as () -> Unit, fourth as () -> Unit)
                    }
                }
            }
        }
    }

    /**
     * Always builds kind 2. The trailing Int is never read.
     */
    constructor(style: ChatColors, text: String, onTextChange: Any?, focus: Any?, selected: Any?, onToggle: Any?, unused: Int) {
        this.kind = 2
        this.second = text
        this.first = style
        this.third = onTextChange
        this.fourth = focus
        this.fifth = selected
        this.sixth = onToggle
    }

    /**
     * kindValue becomes the kind directly, so 0 and 1 pick the processing and job-entry cards. The
     * trailing unused Int is ignored.
     */
    constructor(state: Any?, colors: ChatColors, onPlay: Any?, onCompare: Any?, onShare: Any?, onTrash: Any?, unused: Int, kindValue: Int) {
        this.kind = kindValue
        this.second = state
        this.first = colors
        this.third = onPlay
        this.fourth = onCompare
        this.fifth = onShare
        this.sixth = onTrash
    }

    /**
     * onConfirm goes into third because the kind 3 branch reads its click handler from there.
     */
    constructor(handler: ActionHandler, title: String, subtitle: String, message: String, buttonLabel: String, onConfirm: Any?) {
        this.kind = 3
        this.second = handler
        this.first = title
        this.fourth = subtitle
        this.fifth = message
        this.sixth = buttonLabel
        this.third = onConfirm
    }

    /**
     * onSelect is stored in first and onToggle in sixth, matching the positions OptionsContent
     * reads in the else branch.
     */
    constructor(status: JobStatus, onContinue: Any?, onSelect: Any?, onToggle: Any?, onDismiss: Any?, onRetry: Any?) {
        this.kind = 4
        this.second = status
        this.third = onContinue
        this.first = onSelect
        this.sixth = onToggle
        this.fourth = onDismiss
        this.fifth = onRetry
    }
}
