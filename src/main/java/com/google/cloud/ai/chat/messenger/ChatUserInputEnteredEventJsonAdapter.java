/*
 * Converts ChatUserInputEnteredEvent to and from a JSON object with two string fields, input and
 * fileName, using Moshi. Reading skips unknown keys and clears one mask bit for each field it
 * finds. When both fields were found, it calls the two-argument constructor. Otherwise it passes
 * the mask to a reflective constructor, looked up once and cached, so that the class fills in
 * defaults for the missing fields. Writing emits both fields through one shared String adapter.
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

public final class ChatUserInputEnteredEventJsonAdapter extends JsonAdapter {
    private final JsonReader.Options options;
    private final JsonAdapter stringAdapter;
    private volatile Constructor<ChatUserInputEnteredEvent> constructorRef;

    public ChatUserInputEnteredEventJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index 0 is input and index 1 is fileName; these indexes pick the switch case and the
        // mask bit.
        this.options = JsonReader.Options.of("input", "fileName");
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "input");
    }

    @Override
    public ChatUserInputEnteredEvent fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String input = null;
            String fileName = null;
            // Bit 0 stands for input and bit 1 for fileName, and each bit is cleared when its
            // field is read.
            int mask0 = -1;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                if (index != -1) {
                    switch (index) {
                        case 0:
                            input = (String) this.stringAdapter.fromJson(reader);
                            mask0 &= -2;
                            continue;
                        case 1:
                            fileName = (String) this.stringAdapter.fromJson(reader);
                            mask0 &= -3;
                            continue;
                    }
                } else {
                    // Unknown keys are skipped together with their values.
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // -4 is ~3, meaning both bits were cleared and both fields were present. If only input
            // was read, the mask is -2; bit 1 stays set and is passed on, so fileName gets its
            // default.
            if (mask0 == -4) {
                return new ChatUserInputEnteredEvent(input, fileName);
            }
            Constructor<ChatUserInputEnteredEvent> constructor = this.constructorRef;
            // The lookup happens only on the first read with a missing field, and the cached value
            // serves later reads.
            if (constructor == null) {
                Class[] clsArr = new Class[4];
                clsArr[0] = String.class;
                clsArr[1] = String.class;
                clsArr[2] = Integer.TYPE;
                clsArr[3] = Util.DEFAULT_CONSTRUCTOR_MARKER;
                Constructor<ChatUserInputEnteredEvent> declaredConstructor = ChatUserInputEnteredEvent.class.getDeclaredConstructor(clsArr);
                this.constructorRef = declaredConstructor;
                Intrinsics.checkNotNullExpressionValue(declaredConstructor, "also(...)");
                constructor = declaredConstructor;
            }
            // Arguments follow the cached parameter types: two strings, the mask and null for the
            // marker parameter.
            ChatUserInputEnteredEvent newInstance = constructor.newInstance(input, fileName, Integer.valueOf(mask0), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance(...)");
            return newInstance;
        } catch (Throwable thrown) {
            // Reflection and reader failures propagate unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        ChatUserInputEnteredEvent event = (ChatUserInputEnteredEvent) value;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null event throws instead of writing JSON null; a nullSafe wrapper is needed to write
        // null.
        if (event == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("input");
        this.stringAdapter.toJson(writer, event.getInput());
        writer.name("fileName");
        this.stringAdapter.toJson(writer, event.getFileName());
        writer.endObject();
    }

    public String toString() {
        return "GeneratedJsonAdapter(ChatUserInputEnteredEvent)";
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
