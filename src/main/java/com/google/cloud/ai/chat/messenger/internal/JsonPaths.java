/*
 * Turns a reader's scope stack into a JSONPath string that starts at $.
 */
package com.google.cloud.ai.chat.messenger.internal;

public abstract class JsonPaths {
    /**
     * For example, depth 2 with stack {3, 1}, pathNames {"items", ...} and pathIndices {..., 2}
     * gives $.items[2]. A null name adds only a dot, and scope values outside 1 to 5 add nothing.
     */
    public static final String buildPath(int depth, int[] stack, String[] pathNames, int[] pathIndices) {
        StringBuilder builder = new StringBuilder("$");
        for (int index = 0; index < depth; index++) {
            int scope = stack[index];
            // Array scopes append an index, object scopes a property name.
            if (scope != 1 && scope != 2) {
                if (scope == 3 || scope == 4 || scope == 5) {
                    builder.append('.');
                    String name = pathNames[index];
                    if (name != null) {
                        builder.append(name);
                    }
                }
            } else {
                builder.append('[');
                builder.append(pathIndices[index]);
                builder.append(']');
            }
        }
        return builder.toString();
    }
}
