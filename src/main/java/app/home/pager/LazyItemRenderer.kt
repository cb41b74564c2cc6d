/*
 * Draws one row of a lazy list, with kind deciding how items, host and extra are cast and which
 * host method draws the row. Kind 0 draws file items, or a placeholder for null entries. Kind 1
 * draws cards with a label looked up by card id. Kind 2 draws feature rows sized by how many
 * features there are. Kind 3 draws only filter-type media, and every other kind draws media items
 * with a shared list of ints.
 */
package app.home.pager

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import app.cards.CardItem
import app.compose.lambdas.StateCallbacks
import app.conversion.DatabaseHolder
import app.home.measure.LayoutCallbacks
import app.localization4.ChatListHolder2
import app.media.MediaItem
import app.medialist.MediaListHolder
import app.mediatypes.MediaTypes
import app.overlay.ComponentHolder
import app.picker.MediaPickerContent
import app.util2.FileItem
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import kotlin.math.max

class LazyItemRenderer(
    val items: List<Any?>,
    val host: Any,
    val extra: Any,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Each branch casts host, extra and the item to the types it expects, so kind must match
        // the values the renderer was built with or the casts throw.
        when (kind) {
            0 -> {
                val holder = host as ChatListHolder2
                val itemData = items[index] as FileItem?
                if (itemData == null) holder.renderPlaceholder()
                else {
                    // remember keeps one callback instance across recompositions of this row, so
                    // the layout modifier gets the same callback each time.
                    val onFirstItemMeasured = remember { StateCallbacks(extra as MutableState<*>, 18) }
                    // Reports the item's layout through the remembered callback.
                    Box(androidx.compose.ui.layout.a_2.d(Modifier, LayoutCallbacks(0, onFirstItemMeasured))) {
                        holder.renderItem(itemData)
                    }
                }
            }
            1 -> {
                // The label comes from the map held in extra, keyed by card id; a card with no
                // entry passes null.
                val vo = items[index] as CardItem
                (host as ComponentHolder).drawItemCard(
                    vo,
                    (extra as State<Map<Any?, String>>).value[vo.id]
                )
            }

            2 -> {
                val f = items.get(index) as AdditionalFeature
                // For 2 features 0.96/2 = 0.48, and for 3 it is 0.32, raised to 0.48, so any count
                // above one yields 0.48.
                val featureList = extra as List<*>
                // A single feature fills the row; several share it, each at least 0.48 of it.
                (host as DatabaseHolder).renderDenoiseItem(
                    scope.a(if (featureList.size == 1) 1.0f else max(0.96f / featureList.size, 0.48f)),
                    f
                )
            }

            3 -> {
                val pickerContent = extra as MediaPickerContent
                val holder = host as DatabaseHolder
                val it = items[index] as MediaItem
                // Items whose type is null or lacks the filter type draw nothing, leaving the row
                // empty.
                if (it.type?.contains(MediaTypes.TYPE_FILTER) == true) {
                    // With keyedItems, key ties the row's remembered state to the item id rather
                    // than its position, so that state follows the item when the list reorders.
                    if (holder.keyedItems) {
                        key(it.id) {
                            holder.drawMediaItem(
                                index,
                                it, pickerContent.data
                            )
                        }
                    } else {
                        holder.drawMediaItem(
                            index,
                            it, pickerContent.data
                        )
                    }
                }
            }

            else -> {
                // Any kind other than 0 to 3 lands here and passes the position, the item and
                // extra as a snapshot list of ints.
                val elem = items[index] as MediaItem
                (host as MediaListHolder).renderItem(
                    index,
                    elem,
                    extra as SnapshotStateList<Int>
                )
            }
        }
    }
}
