/*
 * Copies a collection into an array the way toArray does, treating size only as a hint: both
 * overloads walk the iterator, grow the array when more elements turn up, and trim or
 * null-terminate it when fewer do.
 */
@file:JvmName("d")

package kotlin.a.b

// Shared result for empty collections
private val EMPTY: Array<Any?> = arrayOfNulls(0)

@PublishedApi
internal fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY
    var result = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow by half, capped just below Int.MAX_VALUE
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            // Fewer elements than size reported, so only the first index slots are kept.
            if (!iterator.hasNext()) return result.copyOf(index)
        }
    }
}

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun a(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // For an empty collection, a supplied array gets null at slot 0 to mark where contents
        // end.
        if (array.size > 0) array[0] = null
        return array
    } else {
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.size > 0) array[0] = null
            return array
        }
        var result2 = if (size <= array.size) array
        else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        var index = 0
        while (true) {
            result2[index++] = iterator.next()
            if (index >= result2.size) {
                if (!iterator.hasNext()) return result2
                // Grow by half, capped just below Int.MAX_VALUE
                var newSize = (index * 3 + 1) ushr 1
                if (newSize <= index) {
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result2 = result2.copyOf(newSize)
            } else {
                if (!iterator.hasNext()) {
                    // The caller's own array is returned with null after the last element instead
                    // of a trimmed copy.
                    if (result2 === array) {
                        array[index] = null
                        return array
                    }
                    return result2.copyOf(index)
                }
            }
        }
    }
}
