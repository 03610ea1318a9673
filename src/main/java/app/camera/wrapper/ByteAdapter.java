/*
 * Reads and writes a Byte as a JSON number, maps JSON null to null, and turns an unparsable number
 * into a ReaderException.
 */
package app.camera.wrapper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import java.io.IOException;

/** Byte adapter. */
public final class ByteAdapter extends TypeAdapter<Byte> {

    @Override
    public Byte read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        try {
            int intValue = in.nextInt();
            // The int is narrowed to a byte, so values outside -128 to 127 wrap around: 300
            // becomes 44.
            return (byte) intValue;
        } catch (NumberFormatException e) {
            throw new ReaderException(e);
        }
    }

    @Override public void write(JsonWriter out, Byte value) throws IOException {
        out.value(value);
    }
}
