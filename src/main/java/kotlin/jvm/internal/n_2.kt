@file:JvmName("n_2")

package kotlin.jvm.internal

/**
 * Zero-length, so one shared instance can be returned for every empty copy.
 */
private val a = arrayOfNulls<Any?>(0)

/**
 * Copies the elements of [collection] into a new array, coping with a collection whose size
 * changes while it is iterated.
 */
fun a(collection: Collection<*>): Array<Any?> {
    // The size is only the starting capacity; the iterator decides how many elements are copied.
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var i = 0
            while (true) {
                val count = i + 1
                result[i] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) return result
                    // grow by about half, capped just below Int.MAX_VALUE
                    var newSize = (count * 3 + 1) ushr 1
                    // For count 10 the new size is 15. If count * 3 + 1 overflows, the result is
                    // not larger, so the cap is used; at the cap no growth is possible.
                    if (newSize <= count) {
                        newSize = 2147483645
                        if (count >= 2147483645) throw OutOfMemoryError()
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // The iterator gave fewer than size elements, so trim to the number copied.
                    return result.copyOf(count)
                }
                i = count
            }
        }
    }
    return a
}

/**
 * Copies the elements of [collection] into [array] when it is large enough, else into a new array
 * of the same component type. When [array] is used and has room left, the slot after the last
 * element is set to null.
 */
fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    // For an empty collection, a null in slot 0 marks the end when array is not empty.
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            var result: Array<Any?> = if (size <= array.size) array
            else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            var i = 0
            while (true) {
                val count = i + 1
                result[i] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) return result
                    // grow by about half, capped just below Int.MAX_VALUE
                    var newSize = (count * 3 + 1) ushr 1
                    if (newSize <= count) {
                        newSize = 2147483645
                        if (count >= 2147483645) throw OutOfMemoryError()
                    }
                    // After growing, result is no longer array, so the end returns a trimmed copy.
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    return if (result === array) {
                        array[count] = null
                        array
                    } else {
                        result.copyOf(count)
                    }
                }
                i = count
            }
        }
        // A nonzero size whose iterator yields nothing is treated like an empty collection.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
