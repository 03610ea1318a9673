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

public final class ChatStylesConfigJsonAdapter extends h1_2 {
    private final JsonOptions options;
    private final h1_2 stringAdapter;
    private volatile Constructor<ChatStylesConfig> constructorRef;

    public ChatStylesConfigJsonAdapter(JsonAdapterLookup moshi) {
        n_2.checkNotNullParameter(moshi, "moshi");
        // There is a single key: fontFamily, at index 0.
        this.options = OptionsFactory.of("fontFamily");
        this.stringAdapter = moshi.adapter(String.class, Annotations.none(), "fontFamily");
    }

    @Override
    public ChatStylesConfig fromJson(JsonStreamReader reader) {
        try {
            n_2.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String fontFamily = null;
            // -1 means fontFamily was absent; reading it sets -2, which clears bit 0.
            int mask0 = -1;
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                if (index != -1) {
                    if (index == 0) {
                        fontFamily = (String) this.stringAdapter.fromJson(reader);
                        mask0 = -2;
                    }
                } else {
                    reader.nextNull();
                    reader.skipName();
                }
            }
            reader.endObject();
            // Only -2 means the field was present, so the plain constructor is used. Otherwise the
            // mask constructor supplies the default.
            if (mask0 == -2) {
                return new ChatStylesConfig(fontFamily);
            }
            // The mask-taking constructor is looked up reflectively the first time it is needed,
            // then cached.
            Constructor<ChatStylesConfig> constructor = this.constructorRef;
            if (constructor == null) {
                Class[] clsArr = new Class[3];
                clsArr[0] = String.class;
                clsArr[1] = Integer.TYPE;
                clsArr[2] = JsonDataExceptions.MARKER;
                Constructor<ChatStylesConfig> declaredConstructor = ChatStylesConfig.class.getDeclaredConstructor(clsArr);
                this.constructorRef = declaredConstructor;
                n_2.checkNotNullExpressionValue(declaredConstructor, "also(...)");
                constructor = declaredConstructor;
            }
            // The trailing null fills the marker parameter, which only picks this constructor.
            ChatStylesConfig newInstance = constructor.newInstance(fontFamily, Integer.valueOf(mask0), null);
            n_2.checkNotNullExpressionValue(newInstance, "newInstance(...)");
            return newInstance;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(u1_2 writer, Object value) {
        ChatStylesConfig config = (ChatStylesConfig) value;
        n_2.checkNotNullParameter(writer, "writer");
        // A null config throws rather than writing a JSON null.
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
