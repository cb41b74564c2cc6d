/*
 * Composables that draw the chat bubble from plain circles and text. ChatIcon is the head itself,
 * and InAppBubble reuses it, placing it at the screen's lower right and making it clickable.
 * DismissButton switches its size and colour on ChatHeadManager.collapsedState, and BubbleTail is
 * a small disc in the head's colour.
 */
package app.bubble

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The bubble's drawings, as plain shapes: the chat head (a blue disc reading "IVA"), the dismiss
 * target (a dark disc with a cross, red while the head is over it) and the in-app bubble.
 */
internal object BubbleHeads {
    private val headColor = Color(0xFF1E6FE8)
    private val dismissColor = Color(4294281278L)

    @Composable
    fun ChatIcon() {
        Box(
            Modifier.size(HEAD_SIZE.dp).clip(CircleShape).background(headColor),
            contentAlignment = Alignment.Center,
        ) {
            Text("IVA", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }

    @Composable
    fun DismissIcon() {
        Text("\u2715", color = Color.White, fontSize = 22.sp)
    }

    @Composable
    fun DismissButton() {
        // Read during composition. When true the disc grows from 56 to 64 dp and takes
        // dismissColor; otherwise it is a translucent dark disc.
        val near = ChatHeadManager.collapsedState.value
        Box(
            Modifier.size(if (near) 64.dp else 56.dp).clip(CircleShape).background(if (near) dismissColor else Color(0xCC202124)),
            contentAlignment = Alignment.Center,
        ) { DismissIcon() }
    }

    @Composable
    fun BubbleTail() {
        Box(Modifier.size(10.dp).clip(CircleShape).background(headColor))
    }

    /** The in-app bubble at the lower right of the screen; a tap opens the chat overlay. */
    @Composable
    fun InAppBubble(showIntroPreview: Boolean, activity: Activity) {
        // Read here because the semantics block below is not composable. The string becomes the
        // head's accessibility label.
        val label = stringResource(2131952059)
        // padding(16.dp, 96.dp) is horizontal then vertical, so with BottomEnd alignment the head
        // sits 16 dp from the right edge and 96 dp above the bottom.
        Box(Modifier.fillMaxSize().padding(16.dp, 96.dp), contentAlignment = Alignment.BottomEnd) {
            Box(Modifier.semantics { contentDescription = label }.clickable(onClick = BubbleAction(activity, 1))) { ChatIcon() }
        }
    }

    /**
     * The head's diameter in dp, the same as DismissButton's size when it is not highlighted.
     */
    private const val HEAD_SIZE = 56
}
