/*
 * Stores ints in a growable array that is used in two ways. As a stack, size counts the slots in
 * use and the array doubles when full, and pushTriple and pushQuad append groups of three or four
 * values at once. As fixed-slot storage, setAt marks each written index as a bit in size.
 * sortTriples orders three-int records in place.
 */
package app.util.intstack

public class IntStack {
    public constructor(initialCapacity: Int) {
        data = IntArray(initialCapacity)
    }

    public constructor(factory: Int, primary: Boolean) {
        // Both branches give 10, so the capacity starts at 10 whatever the arguments are.
        data = IntArray(if (factory == 2) 10 else 10)
    }

    // Also used as a bit mask by setAt and isBitSet.
    public var size: Int = 0

    public var data: IntArray

    fun setAt(index: Int, value: Int) {
        // Indexes past the array are ignored. Only indexes below 32 get distinct bits, because Int
        // shifts use the low five bits of index.
        if (index >= data.size) return
        size = size or (1 shl index)
        data[index] = value
    }

    fun isBitSet(index: Int): Boolean = size and (1 shl index) != 0

    fun peek(default: Int): Int {
        val index = size - 1
        return if (index >= 0) data[index] else default
    }

    fun pop(): Int {
        size--
        return data[size]
    }

    fun push(value: Int) {
        if (size >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        data[size++] = value
    }

    fun pushTriple(a: Int, b: Int, offset: Int) {
        var requiredCapacity = size
        val currentData = data
        requiredCapacity += 3
        // With size 8 and capacity 10, 11 >= 10, so data grows to 20 before the three writes.
        if (requiredCapacity >= currentData.size) {
            data = currentData.copyOf(currentData.size * 2)
        }
        val localData = data
        var writePointer = size
        // offset is added to a and b and is also stored as the third value: pushTriple(2, 5, 100)
        // appends 102, 105 and 100.
        localData[writePointer] = a + offset
        localData[writePointer + 1] = b + offset
        localData[writePointer + 2] = offset
        size += 3
    }

    fun pushQuad(a: Int, b: Int, c: Int, d: Int) {
        var requiredCapacity = size
        val currentData = data
        requiredCapacity += 4
        if (requiredCapacity >= currentData.size) {
            data = currentData.copyOf(currentData.size * 2)
        }
        val localData = data
        var writePointer = size
        localData[writePointer] = a
        localData[writePointer + 1] = b
        localData[writePointer + 2] = c
        localData[writePointer + 3] = d
        size += 4
    }

    /**
     * Quicksorts the three-int records from start to end, where both are indexes of a record's
     * first slot and the record at end is the pivot. Records compare by first value, then by
     * second, and the third value moves with its record. writeIndex trails the last record not
     * greater than the pivot, so the pivot ends up just after it.
     */
    fun sortTriples(start: Int, end: Int) {
        if (start < end) {
            var writeIndex = start - 3
            var readIndex = start
            while (readIndex < end) {
                if (data[readIndex] < data[end] ||
                    (data[readIndex] == data[end] && data[readIndex + 1] <= data[end + 1])
                ) {
                    writeIndex += 3
                    swapTriples(writeIndex, readIndex)
                }
                readIndex += 3
            }
            writeIndex += 3
            swapTriples(writeIndex, end)
            sortTriples(start, writeIndex - 3)
            sortTriples(writeIndex + 3, end)
        }
    }

    fun swapTriples(base: Int, target: Int) {
        val tmp = data[base]
        data[base] = data[target]
        data[target] = tmp
        val tmp2 = data[base + 1]
        data[base + 1] = data[target + 1]
        data[target + 1] = tmp2
        val tmp3 = data[base + 2]
        data[base + 2] = data[target + 2]
        data[target + 2] = tmp3
    }
}
