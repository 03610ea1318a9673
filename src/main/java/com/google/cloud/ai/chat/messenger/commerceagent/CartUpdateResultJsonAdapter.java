/*
 * Converts CartUpdateResult objects to and from JSON objects with the keys success, error and
 * data. success must be present and non-null. error and data are optional and are tracked as bits
 * 1 and 2 of a mask while reading. The plain constructor runs only when both optional keys were
 * seen; otherwise the Kotlin defaults constructor is found by reflection once and reused.
 */
package com.google.cloud.ai.chat.messenger.commerceagent;

import kotlin.collections.SetsKt;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Generated JSON adapter for {@link CartUpdateResult}.
 */
public final class CartUpdateResultJsonAdapter extends JsonAdapter {

    private final JsonReader.Options options;

    private final JsonAdapter booleanAdapter;

    /**
     * Serves both error and data, and neither result is checked for null.
     */
    private final JsonAdapter stringAdapter;

    private volatile Constructor cachedConstructor;

    public CartUpdateResultJsonAdapter(Moshi moshi) {
        this.options = JsonReader.Options.of(
            "success",
            "error",
            "data"
        );
        // Boolean.TYPE gives the primitive boolean adapter, and a JSON null for success is
        // rejected in fromJson.
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "success");
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "error");
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            Boolean _success = null;
            String _error = null;
            String _data = null;
            // Bit 1 (value 2) stands for error and bit 2 (value 4) for data.
            int _mask = -1;

            while (reader.hasNext()) {
                int i = reader.selectName(this.options);
                switch (i) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        continue;
                    case 0:
                        _success = (Boolean)this.booleanAdapter.fromJson(reader);
                        if (_success == null) {
                            throw Util.unexpectedNull("success", "success", reader);
                        }
                        continue;
                    case 1:
                        _error = (String)this.stringAdapter.fromJson(reader);
                        // Clears bit 1. Reading a JSON null still counts as present, so null
                        // replaces the class default.
                        _mask = _mask & -3;
                        continue;
                    case 2:
                        _data = (String)this.stringAdapter.fromJson(reader);
                        _mask = _mask & -5;
                        continue;
                }
            }
            reader.endObject();
            // -7 is -1 & -3 & -5, with bits 1 and 2 cleared, which means both error and data
            // appeared.
            if (_mask == -7) {
                if (_success == null) {
                    throw Util.missingProperty("success", "success", reader);
                }
                return new CartUpdateResult(_success, _error, _data);
            }
            // For example, input with only success and error leaves the mask at -3, and its
            // still-set bit 2 makes the defaults constructor use CartUpdateResult's default for
            // data.
            Constructor constructor = this.cachedConstructor;
            if (constructor == null) {
                constructor = CartUpdateResult.class.getDeclaredConstructor(
                /*success*/Boolean.TYPE, 
                /*error*/String.class, 
                /*data*/String.class, 
                /*mask*/int.class, 
                /*constructorMarker*/Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.cachedConstructor = constructor;
            }
            // This check comes after the constructor lookup, so even a failing read leaves the
            // constructor cached for later calls.
            if (_success == null) {
                throw Util.missingProperty("success", "success", reader);
            }
            return constructor.newInstance(
                _success, 
                _error, 
                _data, 
                _mask, 
                null);
        } catch (Throwable thrown) {
            // Rethrows reflection and parsing failures unchanged; an InvocationTargetException is
            // not unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object object) throws IOException {
        CartUpdateResult value = (CartUpdateResult) object;
        if (value == null) throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("success");
        this.booleanAdapter.toJson(writer, value.getSuccess());
        writer.name("error");
        this.stringAdapter.toJson(writer, value.getError());
        writer.name("data");
        this.stringAdapter.toJson(writer, value.getData());
        writer.endObject();
    }

    @Override
    public final String toString() {
        // 38 is the length of "GeneratedJsonAdapter(CartUpdateResult)": 21 + 16 + 1.
        StringBuilder builder = new StringBuilder(38);
        return builder.append("GeneratedJsonAdapter(").append("CartUpdateResult").append(')').toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape fromJson, which declares none.
        throw (T) thrown;
    }
}
