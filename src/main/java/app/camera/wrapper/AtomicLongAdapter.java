/*
 * Serializes an AtomicLong as a plain JSON number by handing the work to a wrapped Number adapter:
 * writing unwraps the long, and reading wraps the returned number in a new AtomicLong.
 */
package app.camera.wrapper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongAdapter extends TypeAdapter<AtomicLong> {
    public final TypeAdapter longAdapter;

    public AtomicLongAdapter(TypeAdapter<Number> longAdapter) {
        this.longAdapter = longAdapter;
    }

    @Override
    public AtomicLong read(JsonReader in) throws IOException {
        Number number = (Number) longAdapter.read(in);
        // The delegate may return any Number subtype, so longValue is what turns it into the long
        // stored in the result.
        long value = number.longValue();
        return new AtomicLong(value);
    }

    @Override public void write(JsonWriter out, AtomicLong value) throws IOException {
        // get reads the current value once, and the long is boxed to a Long before the untyped
        // delegate writes it.
        long property = value.get();
        longAdapter.write(out, property);
    }
}
