/*
 * Implements an immutable list on one flat array, and every changing call returns a new list
 * without touching the receiver's array. Growth past 32 elements through add or append hands the
 * data to PersistentVector: the full array becomes its root and a fresh 32-slot array becomes its
 * tail. Bulk additions that would pass 32 go through PersistentVectorBuilder instead. Removals
 * that leave nothing return the shared EMPTY instance.
 */
package app.immutablelist

import app.collections.checkElementIndex
import app.collections.checkPositionIndex

class ArrayImmutableList(val elements: Array<Any?>) : ImmutableListBase() {

    override val size: Int get() = elements.size

    /**
     * Appending at the end reuses append. Otherwise, below 32 elements it copies the head, shifts
     * the rest right by one and places the element in the gap.
     */
    override fun add(index: Int, element: Any?): ImmutableListBase {
        checkPositionIndex(index, elements.size)
        if (index == elements.size) return append(element)
        return if (elements.size < 32) {
            val newElements = arrayOfNulls<Any?>(elements.size + 1)
            elements.copyInto(newElements, endIndex = index)
            elements.copyInto(newElements, destinationOffset = index + 1, startIndex = index, endIndex = elements.size)
            newElements[index] = element
            ArrayImmutableList(newElements)
        }
        else {
            // The array is full: the shifted-out last element starts the tail of a trie-backed vector.
            val newRoot = elements.copyOf()
            // endIndex stops one short, so the old last element falls off the root. For example,
            // inserting at 0 into 32 elements moves elements[0..30] to slots 1..31.
            elements.copyInto(newRoot, destinationOffset = index + 1, startIndex = index, endIndex = elements.size - 1)
            newRoot[index] = element
            val newTail = arrayOfNulls<Any?>(32)
            newTail[0] = elements[31]
            // The root holds the first 32 elements and the tail holds the 33rd, so the size is 33
            // and the shift is 0.
            PersistentVector(newRoot, newTail, elements.size + 1, 0)
        }
    }

    override fun addAll(collection: Collection<Any?>): ImmutableListBase {
        // Stays flat only when the combined size fits in 32. For example, 30 + 2 copies into 32
        // slots, while 30 + 3 goes through the builder.
        return if (elements.size + collection.size <= 32) {
            val newElements = elements.copyOf(newSize = elements.size + collection.size)
            var i = elements.size
            for (e in collection) {
                newElements[i] = e
                i++
            }
            ArrayImmutableList(newElements)
        }
        else builder().also { it.addAll(collection) }.build()
    }

    override fun append(element: Any?): ImmutableListBase {
        return if (elements.size < 32) {
            val newElements = elements.copyOf(newSize = elements.size + 1)
            newElements[elements.size] = element
            ArrayImmutableList(newElements)
        }
        else {
            val newTail = arrayOfNulls<Any?>(32).also { it[0] = element }
            val newSize = elements.size + 1
            // The full 32-element array is reused unchanged as the root, which is sound because
            // this list never mutates it.
            PersistentVector(elements, newTail, newSize, 0)
        }
    }

    override fun builder(): PersistentVectorBuilder {
        // Seeds the builder with this list and its array as the tail.
        return PersistentVectorBuilder(this, null, elements, 0)
    }

    override fun get(index: Int): Any? {
        checkElementIndex(index, size)
        return elements[index]
    }

    override fun indexOf(element: Any?): Int {
        return elements.indexOf(element)
    }

    override fun lastIndexOf(element: Any?): Int {
        return elements.lastIndexOf(element)
    }

    override fun listIterator(index: Int): ListIterator<Any?> {
        checkPositionIndex(index, elements.size)
        return ArrayListIterator(array = elements, index = index, end = elements.size)
    }

    // Returns a list without the elements the predicate accepts.
    override fun filter(predicate: ElementPredicate): ImmutableListBase {
        // Copying waits until the first accepted element. end is then the write position, and
        // surviving elements slide down onto it.
        var end = elements.size
        var newElements = elements
        var filtered = false

        for (i in elements.indices) {
            val element = elements[i]
            if (predicate.invoke(element) as Boolean) {
                if (!filtered) {
                    newElements = elements.copyOf()
                    filtered = true
                    end = i
                }
            }
            else if (filtered) {
                newElements[end] = element
                end++
            }
        }

        // Example: [a, b, c] with b accepted copies at i = 1 and sets end to 1. Then c is written
        // to slot 1, end becomes 2, and the result is [a, c]. If nothing was accepted, end equals
        // the size and the same instance is returned.
        return when (end) {
            elements.size -> this
            0   -> EMPTY
            else -> ArrayImmutableList(elements = newElements.copyOfRange(0, end))
        }
    }

    override fun removeAt(index: Int): ImmutableListBase {
        checkElementIndex(index, elements.size)
        // A one-element list always becomes the shared EMPTY, never a new empty array.
        return if (elements.size == 1) EMPTY
               else{
                   val len = elements.size - 1
                   val newElements = elements.copyOf(newSize = len)
                   // Elements after index shift left by one over the truncated copy.
                   elements.copyInto(newElements, destinationOffset = index,
                                     startIndex = index + 1, endIndex = elements.size)
                   ArrayImmutableList(newElements)
               }
    }

    override fun set(index: Int, element: Any?): ImmutableListBase {
        checkElementIndex(index, elements.size)
        val newElements = elements.copyOf()
        newElements[index] = element
        return ArrayImmutableList(newElements)
    }

    companion object {
        /**
         * Shared empty instance that filter and removeAt return when nothing is left.
         */
        val EMPTY = ArrayImmutableList(emptyArray<Any?>())
    }
}
