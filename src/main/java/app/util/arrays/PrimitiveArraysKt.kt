package app.util.arrays

import java.util.NoSuchElementException

val EMPTY_INTS = IntArray(0)

val EMPTY_LONGS = LongArray(0)

val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

// Returns the index of target, or the inverted insertion point when it is absent.
fun binarySearchInts(array: IntArray, size: Int, target: Int): Int {
    var low = 0
    // Only the first size elements are searched, and they must be sorted ascending. With size 0
    // the loop is skipped and -1 comes back.
    var high = size - 1
    while (low <= high) {
        // Unsigned shift keeps the midpoint right even if low + high overflows Int: two values of
        // Int.MAX_VALUE - 1 sum to -4, and -4 ushr 1 gives Int.MAX_VALUE - 1 again.
        val idx = (low + high) ushr 1
        val v = array[idx]
        when {
            v < target -> low = idx + 1
            v > target -> high = idx - 1
            else -> return idx
        }
    }
    // inv() gives -(low + 1), so a missing value is always negative, even at insertion point 0.
    return low.inv()
}

// Returns the index of target, or the inverted insertion point when it is absent.
fun binarySearchLongs(array: LongArray, size: Int, target: Long): Int {
    var low = 0
    var high = size - 1
    while (low <= high) {
        val idx = (low + high) ushr 1
        val v = array[idx]
        when {
            v < target -> low = idx + 1
            v > target -> high = idx - 1
            else -> return idx
        }
    }
    return low.inv()
}

fun throwIllegalArgument(message: String): Nothing =
    throw IllegalArgumentException(message)

fun throwIndexOutOfBounds(message: String): Nothing =
    throw IndexOutOfBoundsException(message)

fun throwNoSuchElement(message: String): Nothing =
    throw NoSuchElementException(message)
