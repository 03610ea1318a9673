package com.google.cloud.ai.chat.messenger;

import collections.Sets;

import runtime.Intrinsics;

import com.google.cloud.ai.chat.messenger.internal.JsonAdapter;
import com.google.cloud.ai.chat.messenger.internal.JsonAdapterLookup;
import com.google.cloud.ai.chat.messenger.internal.JsonDataExceptions;
import com.google.cloud.ai.chat.messenger.internal.JsonStreamReader;
import com.google.cloud.ai.chat.messenger.internal.JsonWriter;
import com.google.cloud.ai.chat.messenger.internal.Options;
import com.google.cloud.ai.chat.messenger.internal.OptionsFactory;

/**
 * Adapter for UriClickedEvent. uri is required and non-null; unknown keys are skipped.
 */
public final class UriClickedEventJsonAdapter extends JsonAdapter<UriClickedEvent> {
    private final Options options;
    private final JsonAdapter uriAdapter;

    public UriClickedEventJsonAdapter(JsonAdapterLookup moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = OptionsFactory.of(new String[]{"uri"});
        this.uriAdapter = moshi.adapter(String.class, Sets.emptySet(), "uri");
    }

    @Override
    public UriClickedEvent fromJson(JsonStreamReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        while (reader.hasNext()) {
            // Returns 0 for "uri" and -1 for any other name.
            int selectName = reader.selectName(this.options);
            if (selectName != -1) {
                // Assigns and null-checks in one step. An explicit JSON null fails immediately. If
                // the key repeats, the last non-null value wins.
                if (selectName == 0 && (str = (String) this.uriAdapter.fromJson(reader)) == null) {
                    throw JsonDataExceptions.unexpectedNull("uri", "uri", reader);
                }
            } else {
                // The name and its value must both be skipped to keep the reader aligned on the
                // next key.
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // Reached only after the whole object is consumed, so endObject has already checked that
        // it is closed.
        if (str != null) {
            return new UriClickedEvent(str);
        }
        // Thrown when "uri" never appeared in the object.
        throw JsonDataExceptions.missingProperty("uri", "uri", reader);
    }

    @Override
    public void toJson(JsonWriter writer, UriClickedEvent value) {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // This adapter never writes JSON null itself; nullable values need the nullSafe() wrapper.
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
        // 37 is the exact length of the text below: 21 + 15 + 1 characters.
        StringBuilder sb = new StringBuilder(37);
        sb.append("GeneratedJsonAdapter(UriClickedEvent)");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        return sb2;
    }
}
