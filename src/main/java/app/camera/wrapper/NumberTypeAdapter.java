package app.camera.wrapper;

import com.google.gson.ToNumberPolicy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import java.io.IOException;

/**
 * Reads numbers (or null) with the configured strategy and writes any {@code Number} as is.
 */
public final class NumberTypeAdapter extends TypeAdapter<Number> {

    /**
     * Shared default adapter using the lazily parsed number strategy.
     */
    public static final ExactTypeAdapterFactory FACTORY =
            new ExactTypeAdapterFactory(Number.class, new NumberTypeAdapter(ToNumberPolicy.LAZILY_PARSED_NUMBER));

    public final ToNumberStrategy policy;

    public NumberTypeAdapter(final ToNumberStrategy adapter) {
        this.policy = adapter;
    }

    @Override public Number read(JsonReader in) throws IOException {
        final JsonToken number = in.peek();
        // The token's index is its place in JsonToken: 5 STRING, 6 NUMBER, 8 NULL.
        final int index = IndexUtil.toIndex(number);
        // Only indices 5 and 6 reach the strategy; any other token except null throws.
        if (index != 5 && index != 6) {
            if (index != 8) { // 8 is the index of the null token
                throw new ReaderException("Expecting number, got: " + number);
            }
            in.nextNull();
            return null;
        }
        return policy.readNumber(in);
    }

    @Override public void write(JsonWriter out, Number value) throws IOException {
        // Any Number is written unchanged, including a null value.
        out.value(value);
    }
}
