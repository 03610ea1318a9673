/*
 * Reads and writes UriClickedEvent as a JSON object with a single uri key, handing the string to
 * an adapter taken from the given Moshi instance. fromJson skips unknown keys, lets a repeated uri
 * key overwrite the earlier value, and fails on an explicit null or a missing uri. toJson refuses
 * a null event and writes exactly that one field.
 */
package com.google.cloud.ai.chat.messenger;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

public final class UriClickedEventJsonAdapter extends JsonAdapter<UriClickedEvent> {
    private final JsonReader.Options options;
    private final JsonAdapter uriAdapter;

    public UriClickedEventJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of(new String[]{"uri"});
        this.uriAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "uri");
    }

    @Override
    public UriClickedEvent fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String uri = null;
        while (reader.hasNext()) {
            int index = reader.selectName(this.options);
            if (index != -1) {
                // The assignment happens inside the condition, so uri holds the parsed value
                // whenever index is 0, and only a null result throws.
                if (index == 0 && (uri = (String) this.uriAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("uri", "uri", reader);
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Example: {} or {"other":1} ends with uri still null and reaches missingProperty below.
        if (uri != null) {
            return new UriClickedEvent(uri);
        }
        throw Util.missingProperty("uri", "uri", reader);
    }

    @Override
    public void toJson(JsonWriter writer, UriClickedEvent value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("uri");
        this.uriAdapter.toJson(writer, value.getUri());
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 37 is the exact length of the fixed text appended next.
        StringBuilder sb = new StringBuilder(37);
        sb.append("GeneratedJsonAdapter(UriClickedEvent)");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        return sb2;
    }
}
