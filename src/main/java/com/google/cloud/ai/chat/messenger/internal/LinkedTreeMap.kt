/*
 * Gives the header, nodes and change count that an entry iterator needs. Nodes form a ring through
 * next and prev, and the header is the ring's start and end.
 */
package com.google.cloud.ai.chat.messenger.internal

/**
 * The part of Moshi's LinkedHashTreeMap that its entry iterator reads: the header node that
 * starts and ends the ring of nodes in insertion order, and the count of changes.
 */
internal open class LinkedTreeMap<K, V> {
    val header = Node<K, V>(null, null)
    var modCount = 0

    class Node<K, V>(override val key: K?, override var value: V?) : MutableMap.MutableEntry<K?, V?> {
        /**
         * A new node links to itself, so the empty map's header is a ring of one and hasNext is
         * false at once.
         */
        var next: Node<K, V> = this
        var prev: Node<K, V> = this

        /**
         * also returns the old value after the new one is stored.
         */
        override fun setValue(newValue: V?): V? = value.also { value = newValue }
    }
}

/** Walks a LinkedTreeMap's ring from the header; each subclass returns what a node gives. */
internal abstract class LinkedTreeIterator<K, V>(val map: LinkedTreeMap<K, V>) :
    Iterator<MutableMap.MutableEntry<K, V>> {
    var nextNode: LinkedTreeMap.Node<K, V>? = map.header.next
    var lastReturned: LinkedTreeMap.Node<K, V>? = null
    var expectedModCount = map.modCount

    override fun hasNext() = nextNode !== map.header
}
