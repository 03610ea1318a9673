/*
 * Reuses EntryIterator's walk and removal, only turning each node into its key.
 */
package app.camera.wrapper;

/** Iterates a NodeTree's keys in insertion order. */
final class KeyIterator extends EntryIterator {
    KeyIterator(KeySetView keySet) {
        super(keySet.map);
    }

    @Override public Object next() {
        return ((TreeNode) super.next()).key;
    }
}
