/*
 * Presents the entries of a NodeTree as a Set that reads from the tree directly. Size and clear go
 * straight to the tree. An entry is contained or removable only when its key is found and the
 * stored value equals the entry's value. Iteration is delegated to EntryIterator.
 */
package app.camera.wrapper;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class EntrySet extends AbstractSet {
    public final NodeTree map;

    public EntrySet(NodeTree nodeTree) {
        this.map = nodeTree;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this);
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        TreeNode node = null;
        // A null key is never looked up, so an entry with a null key is never contained.
        if (key != null) {
            try {
                node = this.map.find(key, false);
            } catch (ClassCastException e) {
                // A key of an incomparable type counts as absent instead of throwing.
                node = null;
            }
        }
        if (node == null) {
            return false;
        }
        Object obj2 = node.value;
        Object value = entry.getValue();
        // Null values match only null.
        return obj2 == value || (obj2 != null && obj2.equals(value));
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof Map.Entry) {
            NodeTree nodeTree = this.map;
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            TreeNode node = null;
            if (key != null) {
                try {
                    node = nodeTree.find(key, false);
                } catch (ClassCastException e) {
                    node = null;
                }
            }
            if (node == null) {
                return false;
            }
            Object nodeValue = node.value;
            Object value = entry.getValue();
            // With a differing value, the mapping is left in place and false is returned.
            if (nodeValue != value && (nodeValue == null || !nodeValue.equals(value))) {
                return false;
            }
            nodeTree.removeInternal(node, true);
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }
}
