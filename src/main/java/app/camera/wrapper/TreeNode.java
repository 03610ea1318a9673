/*
 * A map entry whose key is fixed when it is made and whose value starts null and can be replaced.
 * Equality and hash follow the Map.Entry contract, so it equals any other entry with the same key
 * and value.
 */
package app.camera.wrapper;

import java.util.Map;
import java.util.Objects;

/** A key and its value in a NodeTree: the entries that EntrySet gives. */
public final class TreeNode implements Map.Entry<Object, Object> {
    public final Object key;
    public Object value;

    /**
     * Package-private, so only this package creates nodes; the value stays null until setValue is
     * called.
     */
    TreeNode(Object key) {
        this.key = key;
    }

    @Override public Object getKey() {
        return key;
    }

    @Override public Object getValue() {
        return value;
    }

    @Override public Object setValue(Object value) {
        Object old = this.value;
        this.value = value;
        return old;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Map.Entry
                && Objects.equals(key, ((Map.Entry) o).getKey())
                && Objects.equals(value, ((Map.Entry) o).getValue());
    }

    @Override public int hashCode() {
        // XOR of the two hashes, as Map.Entry requires; an entry with a null key and a null value
        // hashes to 0.
        return Objects.hashCode(key) ^ Objects.hashCode(value);
    }

    @Override public String toString() {
        return key + "=" + value;
    }
}
