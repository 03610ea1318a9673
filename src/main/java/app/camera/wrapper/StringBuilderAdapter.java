/*
 * Each read returns a new StringBuilder holding the token's text, and each write emits the
 * builder's contents as they are at that moment.
 */
package app.camera.wrapper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import java.io.IOException;

// Converts StringBuilder values to and from JSON strings; JSON null maps to null.
public final class StringBuilderAdapter extends TypeAdapter<StringBuilder> {

    @Override
    public StringBuilder read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // nextString also accepts a number token and returns its text, so 42 reads as a builder
        // holding 42; other tokens throw.
        String s = in.nextString();
        return new StringBuilder(s);
    }

    @Override public void write(JsonWriter out, StringBuilder value) throws IOException {
        String text = (value == null) ? null : value.toString();
        out.value(text);
    }
}
