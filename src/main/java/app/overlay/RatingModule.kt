/*
 * Draws the rating module's two Compose parts from one shared FeedbackViewState. The star row lets
 * the user pick a score, which is kept in the view state and sent to the RatingController at once.
 * The feedback dialog appears only while the visible flag is true. It collects chosen issues and a
 * comment and hands them, with the stored score, to the controller on Submit. Both parts take
 * colors from ThemeHolder and texts from LanguageManager.
 */
package app.overlay

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.feedback.text.LanguageManager
import app.feedbackui.FeedbackViewState
import app.ratingevents.RatingController
import app.ratingtheme.ThemeHolder
import com.draranor.compose_rating_module.common.core.values.icon.IconSize
import com.draranor.compose_rating_module.common.data.enums.StarTypes

/**
 * Kind 13 of the R8-merged ComponentHolder (ComponentHolder.kt, left out): the Compose rating
 * module that FeedbackSender wraps. Its star row reports the stars tapped to [listener]; its
 * feedback form (the preset issues, a comment, Submit) reports what was chosen.
 */
class ComponentHolder(options: ArrayList<String>, val listener: RatingController) {
    /**
     * Built once per instance, so the rating, comment, selections and visibility are shared by
     * both parts and kept across recompositions.
     */
    val viewState = FeedbackViewState(options)

    @Composable
    fun drawStarRow(size: IconSize) {
        // Maps each icon size to a fixed edge length. Any size not listed falls back to 48 dp.
        val dp = when (size) {
            IconSize.XS -> 16.dp
            IconSize.SM -> 20.dp
            IconSize.MD -> 24.dp
            IconSize.LG -> 32.dp
            IconSize.LG_PLUS -> 36.dp
            IconSize.XL -> 40.dp
            else -> 48.dp
        }
        val colors = ThemeHolder.colorsState.value
        // The theme wraps the row, so MaterialTheme.colorScheme in the title text resolves to
        // ThemeHolder's colors.
        MaterialTheme(colorScheme = colors) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(LanguageManager.getLocaleValue().howWasYourExperience, color = MaterialTheme.colorScheme.onBackground)
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // One star per StarTypes entry. A star is tinted when its value is at most the
                    // current rating: with a rating of 3, stars valued 1, 2 and 3 use tertiary and
                    // the rest use outline.
                    for (star in StarTypes.values()) {
                        Icon(
                            Icons.Filled.Star,
                            contentDescription = "${star.value} ★",
                            tint = if (star.value <= viewState.ratingState.value) colors.tertiary else colors.outline,
                            modifier = Modifier.size(dp).clickable {
                                // The view state is updated before the controller is told, so a
                                // later Submit sends this same score.
                                viewState.ratingState.value = star.value
                                listener.onAction(star.value)
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun drawBody() {
        // Nothing is composed while hidden; setting the visible flag to true elsewhere opens the
        // form.
        if (!viewState.visibleState.value) return
        val texts = LanguageManager.getLocaleValue()
        MaterialTheme(colorScheme = ThemeHolder.colorsState.value) {
            // the form is a sheet over the screen, closed by Cancel, Submit or back
            Dialog(onDismissRequest = { viewState.visibleState.value = false }) {
                Surface(shape = MaterialTheme.shapes.large) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(texts.whatProblemDidYouFace)
                        for (option in viewState.options) {
                            // Each chip toggles only its own option's selected flag, so several
                            // issues can be picked together.
                            FilterChip(
                                selected = option.selectedState.value,
                                onClick = { option.selectedState.value = !option.selectedState.value },
                                label = { Text(option.itemsName) }
                            )
                        }
                        OutlinedTextField(
                            viewState.commentState.value,
                            { viewState.commentState.value = it },
                            placeholder = { Text(texts.tellUsYourExperience) }
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Cancel only hides the form. The comment and selections remain for
                            // the next time it opens.
                            TextButton(onClick = { viewState.visibleState.value = false }) { Text(texts.cancel) }
                            // Closes the form first, then sends the current rating, the comment
                            // and the selected option names in list order. Nothing is reset
                            // afterwards.
                            Button(onClick = {
                                viewState.visibleState.value = false
                                val tags = ArrayList(viewState.options.filter { it.selectedState.value }.map { it.itemsName })
                                listener.onFeedbackSubmitted(viewState.ratingState.value, viewState.commentState.value, tags)
                            }) { Text(texts.submit) }
                        }
                    }
                }
            }
        }
    }
}
