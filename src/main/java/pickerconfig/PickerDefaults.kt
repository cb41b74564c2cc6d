/*
 * Fixed starting values read through plain JVM fields: a grid layout sorted by modification date,
 * descending. Each default is one enum constant, so changing one is a one-line edit.
 */
package pickerconfig

import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

/** How the media picker lays out and sorts its lists until the user picks otherwise: newest first, in a grid. */
object PickerDefaults {
    @JvmField val layoutMode: LayoutMode = LayoutMode.GRID
    @JvmField val sortMode: SortMode = SortMode.BY_DATE_MODIFIED
    @JvmField val sortOrder: SortOrder = SortOrder.DESC
}
