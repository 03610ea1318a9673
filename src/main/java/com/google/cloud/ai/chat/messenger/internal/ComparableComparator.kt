/*
 * Orders any two values by their own natural ordering, using an unchecked cast.
 */
package com.google.cloud.ai.chat.messenger.internal

@Suppress("UNCHECKED_CAST")
internal object ComparableComparator {
    /**
     * Throws ClassCastException when the first value is not Comparable.
     */
    val NATURAL_ORDER: Comparator<Any> = Comparator { a, b ->
        (a as Comparable<Any>).compareTo(b)
    }
}
