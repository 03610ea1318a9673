/*
 * Walks the LinkedHashMap behind a NodeTree directly, so the order is insertion order and the
 * iterator sees the live map.
 */
package app.camera.wrapper;

import java.util.Iterator;

/** Iterates a NodeTree's nodes in insertion order; remove() takes the last one out of the tree. */
class EntryIterator implements Iterator<Object> {
    final NodeTree map;
    final Iterator<TreeNode> nodes;

    EntryIterator(EntrySet entrySet) {
        this(entrySet.map);
    }

    EntryIterator(NodeTree map) {
        this.map = map;
        this.nodes = map.nodes.values().iterator();
    }

    @Override public boolean hasNext() {
        return nodes.hasNext();
    }

    @Override public Object next() {
        return nodes.next();
    }

    @Override public void remove() {
        nodes.remove();
        // NodeTree counts its own size, so each removal through the iterator must lower it too.
        map.size--;
    }
}
