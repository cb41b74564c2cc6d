/*
 * Walks a trie of 32-way nodes in both directions. path keeps one node per level, seeded with the
 * tail at level 0 and ending in the leaf that holds index. next and previous step index by one,
 * then rebuild only the lower path levels whose index segment wrapped. When index reaches size,
 * the path stays on the last element, so previous can return it without descending again.
 */
package app.immutablelist

import app.collections.indexSegment
import app.persistent.PersistentIteratorBase
import java.util.NoSuchElementException

@Suppress("UNCHECKED_CAST")
class TrieIterator(index: Int, size: Int,
                   var height: Int, tail: Array<Any?>) : PersistentIteratorBase(index, size, 1) {

    /**
     * path[height - 1] is always the leaf holding the current element.
     */
    lateinit var path: Array<Any?>
    var reachedEnd = false

    init {
        path = arrayOfNulls(height)
        reachedEnd = index == size

        path[0] = tail
        // At the end, the path is filled for index - 1, the last element, because index itself has
        // no node.
        fillPath(index - (if (reachedEnd) 1 else 0), 1)
    }

    fun currentElement(): Any? {
        // Only the low 5 bits pick the slot within a 32-entry leaf.
        return (path[height - 1] as Array<Any?>)[index and 0x1f]
    }

    fun fillPath(index: Int, minHeightBound: Int) {
        // The starting shift covers the levels being filled, and it drops by 5 per level as the
        // walk descends.
        var shift = (height - minHeightBound) * 5
        for (level in minHeightBound until height) {
            path[level] = (path[level - 1] as Array<Any?>)[indexSegment(index, shift)]
            shift -= 5
        }
    }

    override fun next(): Any? {
        if (!hasNext())
            throw NoSuchElementException()

        val result = currentElement()
        if (++index == size) {
            reachedEnd = true
            return result
        }

        moveToLeaf(0)
        return result
    }

    override fun previous(): Any? {
        if (!hasPrevious())
            throw NoSuchElementException()

        index--
        if (reachedEnd) {
            reachedEnd = false
            return currentElement()
        }

        moveToLeaf(0x1f)
        return currentElement()
    }

    // Refills the path below the lowest level whose segment differs from relativeIndex.
    fun moveToLeaf(relativeIndex: Int) {
        var shift = 0
        // Counts the low segments equal to relativeIndex, which are the levels that wrapped. If
        // only the shift-0 segment matches, shift ends at 5 and only level height-1 is refilled.
        while (indexSegment(index, shift) == relativeIndex) {
            shift += 5
        }

        if (shift > 0) {
            val minBound = height - 1 - shift / 5
            fillPath(index, minBound + 1)
        }
    }
}
