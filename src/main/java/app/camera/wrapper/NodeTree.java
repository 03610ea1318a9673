/*
 * Stores each key's TreeNode in a LinkedHashMap and keeps a separate size count, which find,
 * removeInternal, clear and EntryIterator.remove keep in step. Reads go straight to the map;
 * entrySet and keySet build new objects on this map each call.
 */
package app.camera.wrapper;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The part of Gson's LinkedTreeMap that EntrySet and KeySetView call (its find, removeInternal and
 * Node are not public): a map that keeps its nodes in insertion order.
 */
public final class NodeTree extends AbstractMap<Object, Object> {
    final LinkedHashMap<Object, TreeNode> nodes = new LinkedHashMap<>();
    public int size;

    // The node of the key; with create, a new node when there is none.
    public TreeNode find(Object key, boolean create) {
        TreeNode node = nodes.get(key);
        if (node == null && create) {
            node = new TreeNode(key);
            nodes.put(key, node);
            size++;
        }
        return node;
    }

    // The nodes are not linked to each other, so unlink changes nothing here.
    public void removeInternal(TreeNode node, boolean unlink) {
        if (nodes.remove(node.key) != null) {
            size--;
        }
    }

    @Override public Object get(Object key) {
        TreeNode node = nodes.get(key);
        // Null both for a missing key and for a key whose value is null; containsKey tells them
        // apart.
        return node == null ? null : node.value;
    }

    @Override public Object put(Object key, Object value) {
        // An existing key's node is updated in place, so the key keeps its first position in
        // iteration order.
        return find(key, true).setValue(value);
    }

    @Override public boolean containsKey(Object key) {
        return nodes.containsKey(key);
    }

    @Override public void clear() {
        nodes.clear();
        size = 0;
    }

    @Override public Set<Entry<Object, Object>> entrySet() {
        return new EntrySet(this);
    }

    @Override public Set<Object> keySet() {
        return new KeySetView(this);
    }
}
