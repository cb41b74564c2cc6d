/*
 * Runs one picker action chosen by actionCode against the host's screen when invoked with no
 * arguments, and every branch ends with host.setVocalChecked(false). Codes 0, 1 and 2 switch the
 * layout mode, code 3 does only that final reset, and code 4 sets the toolbar state to true. Code
 * 5 merges items from the view model's media list into the footer's list and marks them, and any
 * other code resets the filter and clears the footer list. Each screen access goes through safe
 * calls, so with no helper or screen only the reset runs.
 */
package app.picker.action

import app.auth.ProgressAction
import app.conversion.ComposeIconHolder
import app.format.PercentFormatter
import app.functions.TaggedLambda
import app.media2.MediaUtils
import app.selection.ItemSelector
import com.draranor.mediaPicker.data.enums.FilePickStatus
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.PickMode

class ActionFunction(private val host: ComposeIconHolder, private val actionCode: Int) : () -> Unit {
    override fun invoke() {
        when (actionCode) {
            0 -> {
                host.helper?.screen?.uiState?.layoutMode?.value = LayoutMode.GRID4x4
                host.setVocalChecked(false)
            }

            1 -> {
                host.helper?.screen?.uiState?.layoutMode?.value = LayoutMode.GRID3x3
                host.setVocalChecked(false)
            }

            2 -> {
                host.helper?.screen?.uiState?.layoutMode?.value = LayoutMode.LIST
                host.setVocalChecked(false)
            }

            3 -> {
                host.setVocalChecked(false)
            }

            4 -> {
                host.helper?.screen?.toolbar?.state?.value = true
                host.setVocalChecked(false)
            }

            5 -> {
                host.helper?.screen?.let {
                    val existing = it.footer
                    val vm = it.viewModel
                    val mediaList = vm.mediaList
                    val mediaTypeFilter = vm.mediaTypeFilter.value
                    val uiState = it.uiState
                    val viewModelCtx = TaggedLambda(it, 21)
                    // updateSelected is the one channel through which code 5 reports its outcome
                    // as a FilePickStatus.
                    val updateSelected: ProgressAction = ProgressAction(viewModelCtx, existing, mediaList, 17)
                    val listState = existing.state
                    // Paths already in the footer list, used below so that an item is not added
                    // twice.
                    val existSelectedId = listState.items.map { it.path }.toHashSet()
                    // Filters mediaList in place with ItemSelector as the predicate, before the
                    // extension and media type filters run.
                    mediaList.retainAll(ItemSelector(15))
                    if (mediaList.size + listState.items.size <= Int.MAX_VALUE) {
                        val extensions = uiState.extensions
                        if (extensions.isNotEmpty()) {
                            // with any extension configured, only items whose extension is listed are kept
                            mediaList.retainAll { item ->
                                val ext = item.extension?.substringAfterLast('.', "")
                                extensions.any { it == ext }
                            }
                        }
                        val currentSize: Int = listState.items.size + mediaList.size
                        if (currentSize > Int.MAX_VALUE) {
                            updateSelected.invoke(FilePickStatus.MAX_LIMIT_REACHED)
                        } else {
                            // Keeps only items whose path is not yet in the footer list and whose
                            // media type matches the filter value read before any change was made.
                            val filteredList = mediaList.filter { filItem -> !existSelectedId.contains(filItem.path) && MediaUtils.matchesMediaType(mediaTypeFilter, filItem.mediaData.type) }
                            listState.items.addAll(filteredList)
                            existSelectedId.addAll(filteredList.map { it.path })
                            filteredList.map {
                                when (uiState.pickMode) {
                                    // In batch mode each added item is set to selected and its
                                    // count goes up by one. In every other mode its flag is
                                    // flipped, so an item that was already selected ends up
                                    // unselected.
                                    PickMode.BATCH_MULTIPLE -> {
                                        it.selected.value = true
                                        it.selectCount.value++
                                    }

                                    else -> {
                                        it.selected.value = !it.selected.value
                                    }
                                }
                            }
                            // Reported only after the new items are in the footer list and marked.
                            updateSelected.invoke(FilePickStatus.SUCCESS)
                        }
                    } else {
                        updateSelected.invoke(FilePickStatus.PREMIUM_FEATURE)
                    }
                }
                host.setVocalChecked(false)
            }

            else -> {
                host.helper?.screen?.let {
                    val state = it.viewModel
                    state.applyFilter(null, false)
                    val cache = it.footer
                    cache.clearMediaList()
                }
                host.setVocalChecked(false)
            }
        }
    }
}
