/*
 * Writes a string as a quoted JSON string into an okio Buffer, copying runs of unchanged
 * characters in bulk.
 */
package com.google.cloud.ai.chat.messenger.internal;

import java.io.IOException;

import okio.Buffer;

public abstract class JsonStringWriter {
    /** Writes {@code value} as a quoted JSON string, escaping characters that need it. */
    public static void writeJsonString(Buffer sink, String value) throws IOException {
        String[] replacements = Utf8JsonWriter.REPLACEMENT_CHARS;
        sink.writeByte(34);
        int length = value.length();
        int last = 0;
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            String replacement;
            // Characters below 0x80 are escaped only when the shared table has an entry for them.
            // U+2028 and U+2029 are always escaped, and every other character is copied as it is.
            if (c < '\u0080') {
                replacement = replacements[c];
                if (replacement == null) {
                    continue;
                }
            } else if (c == '\u2028') {
                replacement = "\\u2028";
            } else {
                if (c != '\u2029') {
                    continue;
                }
                replacement = "\\u2029";
            }
            if (last < i) {
                sink.writeUtf8(value, last, i);
            }
            sink.writeUtf8(replacement);
            last = i + 1;
        }
        if (last < length) {
            sink.writeUtf8(value, last, length);
        }
        sink.writeByte(34);
    }
}
