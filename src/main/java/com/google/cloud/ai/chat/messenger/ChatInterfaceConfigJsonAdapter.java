/*
 * Converts ChatInterfaceConfig to and from a JSON object of eight string fields using Moshi, with
 * one shared String adapter for every field. Writing goes through toJson, which casts the value
 * and hands it to writeConfig. Reading collects the eight values and records in a bit mask which
 * of them appeared. If every field appeared, it calls the eight-argument constructor directly.
 * Otherwise it calls a reflective constructor that also takes the mask, so the class can supply
 * its own defaults for the fields that were absent; that constructor is looked up once and cached.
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
public final class ChatInterfaceConfigJsonAdapter extends JsonAdapter {
    /**
     * Writes the fields in a fixed order under the same names that options lists, so output
     * written here reads back through fromJson.
     */
    public final void writeConfig(JsonWriter writer, ChatInterfaceConfig value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null config throws instead of writing JSON null; only a nullSafe wrapper around this
        // adapter can write null.
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("chatTitle");
        this.stringAdapter.toJson(writer, value.getChatTitle());
        writer.name("chatSubtitle");
        this.stringAdapter.toJson(writer, value.getChatSubtitle());
        writer.name("chatTitleIcon");
        this.stringAdapter.toJson(writer, value.getChatTitleIcon());
        writer.name("botWritingText");
        this.stringAdapter.toJson(writer, value.getBotWritingText());
        writer.name("botWritingImage");
        this.stringAdapter.toJson(writer, value.getBotWritingImage());
        writer.name("placeholderText");
        this.stringAdapter.toJson(writer, value.getPlaceholderText());
        writer.name("botActorImage");
        this.stringAdapter.toJson(writer, value.getBotActorImage());
        writer.name("userActorImage");
        this.stringAdapter.toJson(writer, value.getUserActorImage());
        writer.endObject();
    }

    /**
     * The position of each name is the index that selectName returns, so indexes 0 to 7 match the
     * switch cases and the mask bits in fromJson.
     */
    private final JsonReader.Options options;
    private final JsonAdapter stringAdapter;
    /**
     * Volatile so a constructor cached by one thread is seen by the others; if two threads race,
     * both look up the same constructor.
     */
    private volatile Constructor<ChatInterfaceConfig> constructorRef;

    public ChatInterfaceConfigJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("chatTitle", "chatSubtitle", "chatTitleIcon", "botWritingText", "botWritingImage", "placeholderText", "botActorImage", "userActorImage");
        // Obtained with no qualifier annotations and reused for all eight fields.
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "chatTitle");
    }

    @Override
    public ChatInterfaceConfig fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String chatTitle = null;
            String chatSubtitle = null;
            String chatTitleIcon = null;
            String botWritingText = null;
            String botWritingImage = null;
            String placeholderText = null;
            String botActorImage = null;
            String userActorImage = null;
            // Starts with every bit set, and reading the field at option index i clears bit i, so
            // any low bit still set marks a field missing from the JSON.
            int mask0 = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Unknown keys are skipped along with their values, so extra JSON properties
                    // do not fail the read.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        chatTitle = (String) this.stringAdapter.fromJson(reader);
                        // -2 is ~1 and clears bit 0; the later cases clear bits 1 to 7 with ~2, ~4
                        // and so on up to ~128.
                        mask0 &= -2;
                        break;
                    case 1:
                        chatSubtitle = (String) this.stringAdapter.fromJson(reader);
                        mask0 &= -3;
                        break;
                    case 2:
                        chatTitleIcon = (String) this.stringAdapter.fromJson(reader);
                        mask0 &= -5;
                        break;
                    case 3:
                        botWritingText = (String) this.stringAdapter.fromJson(reader);
                        mask0 &= -9;
                        break;
                    case 4:
                        botWritingImage = (String) this.stringAdapter.fromJson(reader);
                        mask0 &= -17;
                        break;
                    case 5:
                        placeholderText = (String) this.stringAdapter.fromJson(reader);
                        mask0 &= -33;
                        break;
                    case 6:
                        botActorImage = (String) this.stringAdapter.fromJson(reader);
                        mask0 &= -65;
                        break;
                    case 7:
                        userActorImage = (String) this.stringAdapter.fromJson(reader);
                        mask0 &= -129;
                        break;
                }
            }
            reader.endObject();
            // -256 has only the low eight bits clear, meaning all eight fields were read. For
            // example, if only chatTitle and chatSubtitle were read, the mask is -1 & -2 & -3 =
            // -4, so this test fails and the reflective path runs.
            if (mask0 == -256) {
                return new ChatInterfaceConfig(chatTitle, chatSubtitle, chatTitleIcon, botWritingText, botWritingImage, placeholderText, botActorImage, userActorImage);
            }
            // Reached when at least one field was missing; the constructor takes the eight
            // strings, the int mask and a marker, and uses defaults for the parameters whose bit
            // is still set.
            Constructor<ChatInterfaceConfig> constructor = this.constructorRef;
            if (constructor == null) {
                Class[] clsArr = new Class[10];
                clsArr[0] = String.class;
                clsArr[1] = String.class;
                clsArr[2] = String.class;
                clsArr[3] = String.class;
                clsArr[4] = String.class;
                clsArr[5] = String.class;
                clsArr[6] = String.class;
                clsArr[7] = String.class;
                clsArr[8] = Integer.TYPE;
                clsArr[9] = Util.DEFAULT_CONSTRUCTOR_MARKER;
                Constructor<ChatInterfaceConfig> declaredConstructor = ChatInterfaceConfig.class.getDeclaredConstructor(clsArr);
                this.constructorRef = declaredConstructor;
                Intrinsics.checkNotNullExpressionValue(declaredConstructor, "also(...)");
                constructor = declaredConstructor;
            }
            Object[] objArr = new Object[10];
            objArr[0] = chatTitle;
            objArr[1] = chatSubtitle;
            objArr[2] = chatTitleIcon;
            objArr[3] = botWritingText;
            objArr[4] = botWritingImage;
            objArr[5] = placeholderText;
            objArr[6] = botActorImage;
            objArr[7] = userActorImage;
            // The mask fills the int parameter, and the marker-typed parameter in slot 9 receives
            // null.
            objArr[8] = Integer.valueOf(mask0);
            objArr[9] = null;
            ChatInterfaceConfig newInstance = constructor.newInstance(objArr);
            Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance(...)");
            return newInstance;
        } catch (Throwable thrown) {
            // Reflection errors and reader IOExceptions leave unwrapped, even though fromJson
            // declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object value) throws IOException {
        writeConfig(writer, (ChatInterfaceConfig) value);
    }

    public String toString() {
        return "GeneratedJsonAdapter(ChatInterfaceConfig)";
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
