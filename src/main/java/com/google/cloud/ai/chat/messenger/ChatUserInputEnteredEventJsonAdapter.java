package com.google.cloud.ai.chat.messenger;

import collections.Annotations;

import Sa.n_2;

import com.google.cloud.ai.chat.messenger.internal.JsonAdapterLookup;
import com.google.cloud.ai.chat.messenger.internal.JsonDataExceptions;
import com.google.cloud.ai.chat.messenger.internal.JsonOptions;
import com.google.cloud.ai.chat.messenger.internal.JsonStreamReader;
import com.google.cloud.ai.chat.messenger.internal.OptionsFactory;
import com.google.cloud.ai.chat.messenger.internal.h1_2;
import com.google.cloud.ai.chat.messenger.internal.u1_2;

import java.lang.reflect.Constructor;

/** @noinspection ALL */

public final class ChatUserInputEnteredEventJsonAdapter extends h1_2 {
    private final JsonOptions options;
    private final h1_2 stringAdapter;
    private volatile Constructor<ChatUserInputEnteredEvent> constructorRef;

    public ChatUserInputEnteredEventJsonAdapter(JsonAdapterLookup moshi) {
        n_2.checkNotNullParameter(moshi, "moshi");
        // input is index 0 and fileName is index 1; one string adapter reads both.
        this.options = OptionsFactory.of("input", "fileName");
        this.stringAdapter = moshi.adapter(String.class, Annotations.none(), "input");
    }

    @Override
    public ChatUserInputEnteredEvent fromJson(JsonStreamReader reader) {
        try {
            n_2.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String input = null;
            String fileName = null;
            // Bit 0 tracks input and bit 1 tracks fileName; a set bit means that key was absent.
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
                    reader.nextNull();
                    reader.skipName();
                }
            }
            reader.endObject();
            // -4 clears both low bits, so both keys were present. Example: with only input present
            // the mask stays -2, and the mask constructor defaults fileName.
            if (mask0 == -4) {
                return new ChatUserInputEnteredEvent(input, fileName);
            }
            // The mask-taking constructor is looked up reflectively the first time it is needed,
            // then cached.
            Constructor<ChatUserInputEnteredEvent> constructor = this.constructorRef;
            if (constructor == null) {
                Class[] clsArr = new Class[4];
                clsArr[0] = String.class;
                clsArr[1] = String.class;
                clsArr[2] = Integer.TYPE;
                clsArr[3] = JsonDataExceptions.MARKER;
                Constructor<ChatUserInputEnteredEvent> declaredConstructor = ChatUserInputEnteredEvent.class.getDeclaredConstructor(clsArr);
                this.constructorRef = declaredConstructor;
                n_2.checkNotNullExpressionValue(declaredConstructor, "also(...)");
                constructor = declaredConstructor;
            }
            // The trailing null fills the marker parameter, which only picks this constructor.
            ChatUserInputEnteredEvent newInstance = constructor.newInstance(input, fileName, Integer.valueOf(mask0), null);
            n_2.checkNotNullExpressionValue(newInstance, "newInstance(...)");
            return newInstance;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(u1_2 writer, Object value) {
        ChatUserInputEnteredEvent event = (ChatUserInputEnteredEvent) value;
        n_2.checkNotNullParameter(writer, "writer");
        if (event == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Both keys are always written, even when a field is null.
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
