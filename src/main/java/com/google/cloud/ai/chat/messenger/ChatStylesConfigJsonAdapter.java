/*
 * Converts ChatStylesConfig to and from a JSON object that holds a single string, fontFamily,
 * using Moshi. Reading skips unknown keys and records whether fontFamily appeared. If it did, the
 * one-argument constructor is called. If it did not, a cached reflective constructor that takes a
 * mask is used, so the class applies its own default. Writing always emits fontFamily through the
 * same String adapter.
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
import java.lang.reflect.Constructor;

/** @noinspection ALL */

public final class ChatStylesConfigJsonAdapter extends JsonAdapter {
    private final JsonReader.Options options;
    private final JsonAdapter stringAdapter;
    /**
     * Looked up the first time fontFamily is missing and reused after that; volatile makes the
     * cached value visible across threads.
     */
    private volatile Constructor<ChatStylesConfig> constructorRef;

    public ChatStylesConfigJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("fontFamily");
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "fontFamily");
    }

    @Override
    public ChatStylesConfig fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String fontFamily = null;
            // Stays -1 while fontFamily is absent; reading it sets the mask to -2 (bit 0 cleared),
            // which is the value tested after the loop.
            int mask0 = -1;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                if (index != -1) {
                    if (index == 0) {
                        fontFamily = (String) this.stringAdapter.fromJson(reader);
                        mask0 = -2;
                    }
                } else {
                    // Unknown keys are skipped with their values rather than failing the read.
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            if (mask0 == -2) {
                return new ChatStylesConfig(fontFamily);
            }
            // Only reached with the mask still at -1, so bit 0 is set and the constructor falls
            // back to its default for fontFamily.
            Constructor<ChatStylesConfig> constructor = this.constructorRef;
            if (constructor == null) {
                Class[] clsArr = new Class[3];
                clsArr[0] = String.class;
                clsArr[1] = Integer.TYPE;
                clsArr[2] = Util.DEFAULT_CONSTRUCTOR_MARKER;
                Constructor<ChatStylesConfig> declaredConstructor = ChatStylesConfig.class.getDeclaredConstructor(clsArr);
                this.constructorRef = declaredConstructor;
                Intrinsics.checkNotNullExpressionValue(declaredConstructor, "also(...)");
                constructor = declaredConstructor;
            }
            // Arguments follow the cached parameter types: the string, the mask and null for the
            // marker parameter.
            ChatStylesConfig newInstance = constructor.newInstance(fontFamily, Integer.valueOf(mask0), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance(...)");
            return newInstance;
        } catch (Throwable thrown) {
            // Any failure, checked or not, passes through unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        ChatStylesConfig config = (ChatStylesConfig) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value throws instead of writing JSON null; a nullSafe wrapper is needed to write
        // null.
        if (config == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("fontFamily");
        this.stringAdapter.toJson(writer, config.getFontFamily());
        writer.endObject();
    }

    public String toString() {
        return "GeneratedJsonAdapter(ChatStylesConfig)";
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
