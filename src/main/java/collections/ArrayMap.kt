/*
 * Maps keys to values with two parallel arrays: hashes holds key hash codes in ascending order,
 * and array stores each entry's key and value in adjacent slots 2i and 2i+1. Lookups binary-search
 * the hash, then scan neighbouring slots with the same hash to resolve collisions, and null keys
 * are filed under hash 0. equals, hashCode and toString walk entries by index through keyAt and
 * valueAt, and equals also accepts any Kotlin Map with the same contents.
 */
package collections

/**
 * Map backed by a sorted array of key hashes and an interleaved key/value array.
 */
class ArrayMap(capacity: Int = 0) {

    /**
     * Kept sorted over the first size slots, because the binary searches in indexOf and
     * indexOfNull rely on it.
     */
    private var hashes: IntArray
    private var array: Array<Any?>
    /**
     * Number of live entries; every lookup and walk stops before this index.
     */
    private var size: Int

    init {
        when (capacity) {
            0 -> {
                hashes = IntArray(0)
                array = arrayOfNulls(0)
            }
            else -> {
                hashes = IntArray(capacity)
                // Two slots per entry, so a capacity of 4 gives 8 slots.
                array = arrayOfNulls(capacity shl 1)
            }
        }
        size = 0
    }

    fun containsKey(key: Any?): Boolean = indexOfKey(key) >= 0
    /**
     * A null result is ambiguous: the key may be missing or mapped to null.
     */
    fun get(key: Any?): Any? = indexOfKey(key).let { if (it >= 0) array[(it shl 1) + 1] else null }

    /**
     * Returns the index of [key] with the given [hash], or a negative value if it is not present.
     */
    protected fun indexOf(key: Any?, hash: Int): Int {
        val N = size
        if (N == 0) return -1
        // The search may hit any slot in a run of equal hashes, so both scans below are needed to
        // cover the whole run.
        var index = java.util.Arrays.binarySearch(hashes, 0, N, hash)
        // A negative binarySearch result already encodes the insertion point as its complement,
        // the same encoding end.inv() uses below.
        if (index < 0) return index
        if (key == array[index shl 1]) return index

        var end = index + 1
        while (end < N && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }
        index--
        while (index >= 0 && hashes[index] == hash) {
            if (key == array[index shl 1]) return index
            index--
        }
        // Not found: returns the complement of the slot after the run. For example, with hashes
        // [3,5,5,9] and an absent key of hash 5, end reaches 3 and the result is -4.
        return end.inv()
    }

    fun indexOfKey(key: Any?): Int = if (key == null) indexOfNull() else indexOf(key, key.hashCode())

    /**
     * Same search as indexOf, but it matches the null key stored under hash 0.
     */
    protected fun indexOfNull(): Int {
        val N = size
        if (N == 0) return -1
        var index = java.util.Arrays.binarySearch(hashes, 0, N, 0)
        if (index < 0) return index
        if (array[index shl 1] == null) return index
        var end = index + 1
        while (end < N && hashes[end] == 0) {
            if (array[end shl 1] == null) return end
            end++
        }
        index--
        while (index >= 0 && hashes[index] == 0) {
            if (array[index shl 1] == null) return index
            index--
        }
        return end.inv()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A foreign map whose get or containsKey throws NullPointerException or ClassCastException
        // for these keys counts as unequal.
        return try {
            when (other) {
                is ArrayMap -> {
                    if (size != other.size) return false
                    for (i in 0 until size) {
                        val key = keyAt(i)
                        val value = valueAt(i)
                        val otherValue = other.get(key)
                        // get returns null both for a missing key and for a null value, so a null
                        // value matches only if the other map holds the key.
                        if (value == null) {
                            if (otherValue != null || !other.containsKey(key)) return false
                        } else {
                            if (value != otherValue) return false
                        }
                    }
                    true
                }
                is Map<*, *> -> {
                    if (size != other.size) return false
                    @Suppress("UNCHECKED_CAST")
                    val m = other as Map<Any?, Any?>
                    for (i in 0 until size) {
                        val key = keyAt(i)
                        val value = valueAt(i)
                        val otherValue = m[key]
                        if (value == null) {
                            if (otherValue != null || !m.containsKey(key)) return false
                        } else {
                            if (value != otherValue) return false
                        }
                    }
                    true
                }
                else -> false
            }
        } catch (e: NullPointerException) {
            false
        } catch (e: ClassCastException) {
            false
        }
    }

    fun isEmpty(): Boolean = size <= 0

    fun keyAt(index: Int): Any? = array[index shl 1]
    fun valueAt(index: Int): Any? = array[(index shl 1) + 1]

    override fun hashCode(): Int {
        val hashes = hashes
        val array = array
        var result = 0
        var i = 0
        var v = 1
        val s = size
        while (i < s) {
            val value = array[v]
            // Each entry adds its key hash xor its value hash, and summing makes the result
            // independent of entry order.
            result += (value?.hashCode() ?: 0) xor hashes[i]
            i++
            v += 2
        }
        return result
    }

    override fun toString(): String {
        if (isEmpty()) return "{}"
        // Pre-sizes for about 28 characters per entry.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) buffer.append(", ")
            val key = keyAt(i)
            // A map stored inside itself prints as (this Map) instead of recursing forever.
            if (key !== this) buffer.append(key) else buffer.append("(this Map)")
            buffer.append('=')
            val value = valueAt(i)
            if (value !== this) buffer.append(value) else buffer.append("(this Map)")
        }
        buffer.append('}')
        return buffer.toString()
    }
}
