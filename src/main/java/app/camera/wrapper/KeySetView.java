/*
 * Set of keys backed by a NodeTree: size, clear, contains and removal act directly on the tree,
 * and iteration goes through KeyIterator.
 */
package app.camera.wrapper;

import java.util.AbstractSet;
import java.util.Iterator;

public final class KeySetView extends AbstractSet {

    public final NodeTree map;

    public KeySetView(NodeTree map) {
        this.map = map;
    }

    @Override public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override public boolean remove(Object key) {
        TreeNode reference;
        // A null key, or one that the tree's find rejects with ClassCastException, counts as
        // absent, so remove returns false and leaves the tree unchanged.
        if (key != null) {
            try {
                reference = map.find(key, false);
            } catch (ClassCastException e) {
                reference = null;
            }
        } else {
            reference = null;
        }
        if (reference != null) {
            map.removeInternal(reference, true);
        }
        return reference != null;
    }

    @Override public Iterator iterator() {
        return new KeyIterator(this);
    }

    @Override public int size() {
        return map.size;
    }

    @Override public void clear() {
        map.clear();
    }
}
