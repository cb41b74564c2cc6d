/*
 * Holds one Comparator whose mode picks one of seven orderings, with source holding what that mode
 * needs: a fragment, a key selector, a Ranker, a wrapped comparator or a key list. The
 * single-argument constructor uses mode 3, which wraps a comparator and breaks its ties by layout.
 * Modes 3, 4 and 5 chain two steps, so the second key is read only when the first comparison
 * returns 0. Any mode outside 0 to 5 orders VideoItems by where their key sits in a list.
 */
package app.util2

import app.assistant.config.ScreenConfigHelpers
import com.valronia.video_compressor.model.VideoItem
import elements.Element
import entries.NamedEntry
import layout.LayoutElement
import ranking.Ranker
import sorting.PrimaryComparator
import tree.TreeNode

import android.content.Context

import java.util.Comparator
import java.util.Locale

class SorterComparator(val source: Any?, val mode: Int) : Comparator<Any?> {

    constructor(comparator: Comparator<*>?) : this(comparator, 3)

    override fun compare(first: Any?, second: Any?): Int {
        return when (mode) {
            0 -> {
                val firstApp = first as AppEntry
                val secondApp = second as AppEntry
                val fragment = source as AppsFragment
                // If neither app is installed, order alone decides; for example, orders 5 and 2
                // give 3, so the second app sorts first.
                if (!isInstalled(fragment.activity, firstApp.packageName) &&
                    !isInstalled(fragment.activity, secondApp.packageName)
                ) {
                    return firstApp.order - secondApp.order
                }
                // Apps that are not installed come first.
                if (!isInstalled(fragment.activity, firstApp.packageName)) {
                    return -1
                }
                if (!isInstalled(fragment.activity, secondApp.packageName)) {
                    return 1
                }
                // Reached only when both apps are installed, so order decides again.
                firstApp.order - secondApp.order
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val selector = source as (Element) -> Any
                // Both selector results are turned into strings before compareValues, so the keys
                // are never compared by their own type.
                val firstKey = selector(first as Element).toString()
                ScreenConfigHelpers.compareValues(firstKey, selector(second as Element).toString())
            }
            2 -> {
                val ranker = source as Ranker
                val difference = ranker.rankOf(first) - ranker.rankOf(second)
                // On equal ranks the class names decide; for example, a String and an Integer with
                // rank 4 compare as "java.lang.String" against "java.lang.Integer", which is
                // positive.
                if (difference == 0) first!!.javaClass.name.compareTo(second!!.javaClass.name) else difference
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                var result = (source as Comparator<Any?>).compare(first, second)
                if (result == 0) {
                    val firstLayout = (first as TreeNode).layout
                    val secondLayout = (second as TreeNode).layout
                    result = LayoutElement.COMPARATOR.compare(firstLayout, secondLayout)
                }
                result
            }
            4 -> {
                // source is another SorterComparator, so modes can nest, and a tie there is broken
                // by TreeNode id.
                val result = (source as SorterComparator).compare(first, second)
                if (result == 0) ScreenConfigHelpers.compareValues((first as TreeNode).id, (second as TreeNode).id) else result
            }
            5 -> {
                var result = (source as PrimaryComparator).compare(first, second)
                if (result == 0) {
                    // Names are lowercased with Locale.ROOT, so the tie-break ignores case and
                    // does not change with the device locale.
                    val firstName = (first as NamedEntry).name.lowercase(Locale.ROOT)
                    val secondName = (second as NamedEntry).name.lowercase(Locale.ROOT)
                    result = ScreenConfigHelpers.compareValues(firstName, secondName)
                }
                result
            }
            else -> {
                val firstKey = (first as VideoItem).details.key
                val secondKey = (second as VideoItem).details.key
                @Suppress("UNCHECKED_CAST")
                val order = source as List<Any?>
                // indexOf uses equals and returns the first match; for example, with order [a, b],
                // key b maps to 1 and an absent key z maps to 2, so z sorts after b.
                val firstIndex = order.indexOf(firstKey)
                val secondIndex = order.indexOf(secondKey)
                // Keys missing from the list sort after all listed ones.
                Integer.compare(
                    if (firstIndex == -1) order.size else firstIndex,
                    if (secondIndex == -1) order.size else secondIndex
                )
            }
        }
    }

    /**
     * Returns false for a null context or when getPackageInfo throws, such as
     * NameNotFoundException for a missing package; flag 1 is PackageManager.GET_ACTIVITIES.
     */
    private fun isInstalled(context: Context?, packageName: String): Boolean {
        if (context == null) {
            return false
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 1)
            true
        } catch (e: Exception) {
            false
        }
    }
}
