/*
 * Walks a LinkedTreeMap's nodes through their next links and returns each node as a map entry,
 * sharing its cursor with the base iterator and failing fast on a modCount mismatch.
 */
package com.google.cloud.ai.chat.messenger.internal

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal class LinkedTreeEntryIterator<K, V>(
    map: LinkedTreeMap<K, V>,
) : LinkedTreeIterator<K, V>(map) {

    override fun next(): MutableMap.MutableEntry<K, V> {
        val current = nextNode
        // Reaching the map's header node means the walk has passed the last entry.
        if (current === map.header) {
            throw NoSuchElementException()
        }
        if (map.modCount != expectedModCount) {
            throw ConcurrentModificationException()
        }
        // The cursor moves before returning, so the next call resumes at the following node.
        nextNode = current!!.next
        lastReturned = current
        return current as MutableMap.MutableEntry<K, V>
    }
}
