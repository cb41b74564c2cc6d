/*
 * Provides one Comparator whose ordering is chosen by kind, and any kind outside 0 to 21 gets the
 * view elevation ordering. Each kind casts both arguments to one type and compares a single key
 * from it. Kinds that pass o2 before o1 to the comparison sort in descending order, and the rest
 * sort ascending.
 */
package app.compose

import com.valronia.video_compressor.iva.domain.chat.model.CompressionTargetProfile
import java.util.Comparator

class MultiKeyComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        when (kind) {
            0 -> return compareValues((o1 as mf.j_2<*, *>).e as Float, (o2 as mf.j_2<*, *>).e as Float)
            1 -> return (o1 as android.view.View).top - (o2 as android.view.View).top
            2 -> return compareValues((o1 as app.scoring.ScoredItem).score, (o2 as app.scoring.ScoredItem).score)
            // The arguments are swapped, so longer names come first. With lengths 8 and 3,
            // compareValues(3, 8) is negative, which places the 8-letter profile earlier.
            3 -> return compareValues((o2 as CompressionTargetProfile).name.length, (o1 as CompressionTargetProfile).name.length)
            // The same swap applies to map entries, so the longest String key comes first.
            4 -> return compareValues(((o2 as kotlin.collections.Map.Entry<*, *>).key as String).length, ((o1 as kotlin.collections.Map.Entry<*, *>).key as String).length)
            5 -> return compareValues((o1 as kotlin.collections.Map.Entry<*, *>).key as Int, (o2 as kotlin.collections.Map.Entry<*, *>).key as Int)
            6 -> return compareValues((o1 as kotlin.collections.Map.Entry<*, *>).key as Int, (o2 as kotlin.collections.Map.Entry<*, *>).key as Int)
            7 -> return compareValues((o1 as app.items.ItemModel).sortKey, (o2 as app.items.ItemModel).sortKey)
            8 -> return compareValues((o1 as app.items.ItemWrapper).value, (o2 as app.items.ItemWrapper).value)
            // Largest size first, and kind 11 repeats this ordering exactly.
            9 -> return compareValues((o2 as app.files.FileItem).size, (o1 as app.files.FileItem).size)
            10 -> return compareValues((o2 as app.media.MediaItem).duration, (o1 as app.media.MediaItem).duration)
            11 -> return compareValues((o2 as app.files.FileItem).size, (o1 as app.files.FileItem).size)
            // The most recently modified file comes first.
            12 -> return compareValues((o2 as java.io.File).lastModified(), (o1 as java.io.File).lastModified())
            // Only element 0 of each array is compared, by subtraction.
            13 -> return (o1 as IntArray)[0] - (o2 as IntArray)[0]
            // Titles are lowercased before comparing, so case does not affect order. Kind 16
            // reverses this ordering, and kind 17 reverses kind 15.
            14 -> return (o1 as app.picker.model.FolderModel).title.lowercase().compareTo((o2 as app.picker.model.FolderModel).title.lowercase())
            15 -> return (o1 as app.picker.model.FolderModel).size.compareTo((o2 as app.picker.model.FolderModel).size)
            16 -> return (o2 as app.picker.model.FolderModel).title.lowercase().compareTo((o1 as app.picker.model.FolderModel).title.lowercase())
            17 -> return (o2 as app.picker.model.FolderModel).size.compareTo((o1 as app.picker.model.FolderModel).size)
            18 -> return (o1 as app.list.ListItem).index - (o2 as app.list.ListItem).index
            // A null duration counts as 0L, so it ties with zero-length items.
            19 -> return compareValues((o1 as app.media.MediaItem).duration ?: 0L, (o2 as app.media.MediaItem).duration ?: 0L)
            20 -> return compareValues((o1 as app.media.MediaItem).position ?: 0L, (o2 as app.media.MediaItem).position ?: 0L)
            // A null label becomes the empty string, so it sorts before any non-empty label.
            21 -> return compareValues((o1 as app.media.MediaItem).label.orEmpty(), (o2 as app.media.MediaItem).label.orEmpty())
            else -> {
                // Higher elevation first
                val z1 = L1.P_2.g(o1 as android.view.View)
                val z2 = L1.P_2.g(o2 as android.view.View)
                return if (z1 > z2) -1 else if (z1 < z2) 1 else 0
            }
        }
    }
}
