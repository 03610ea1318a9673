/*
 * Builds a table, indexed by character code, of the JSON escapes for codes below 128.
 */
package com.google.cloud.ai.chat.messenger.internal;

/**
 * The escapes that a JSON string takes for the characters below U+0080 (null for a character
 * written as it is): the control characters, the quote and the backslash.
 */
public final class Utf8JsonWriter {
    public static final String[] REPLACEMENT_CHARS = new String[128];

    static {
        for (int i = 0; i <= 0x1f; i++) {
            REPLACEMENT_CHARS[i] = String.format("\\u%04x", i);
        }
        REPLACEMENT_CHARS['"'] = "\\\"";
        REPLACEMENT_CHARS['\\'] = "\\\\";
        REPLACEMENT_CHARS['\t'] = "\\t";
        REPLACEMENT_CHARS['\b'] = "\\b";
        REPLACEMENT_CHARS['\n'] = "\\n";
        REPLACEMENT_CHARS['\r'] = "\\r";
        REPLACEMENT_CHARS['\f'] = "\\f";
    }

    /**
     * Private constructor: the class serves only its static table.
     */
    private Utf8JsonWriter() {
    }
}
