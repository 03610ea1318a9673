/*
 * Reads and writes CartItem objects as JSON objects with the keys productId, quantity and
 * metadata. fromJson walks the object once and matches each key against the options table. It
 * records in an int mask whether metadata was seen, and it requires productId and quantity to be
 * present and non-null. If metadata was read, it calls CartItem's plain constructor. Otherwise it
 * calls the Kotlin defaults constructor through reflection and caches that Constructor in a
 * volatile field, while toJson always writes all three keys in the same order.
 */
package com.google.cloud.ai.chat.messenger.commerceagent;

import kotlin.collections.SetsKt;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Generated JSON adapter for {@link CartItem}.
 */
public final class CartItemJsonAdapter extends JsonAdapter {

    /**
     * The order of names here fixes the index that selectName returns, so it must stay aligned
     * with the case numbers in fromJson.
     */
    private final JsonReader.Options options;

    private final JsonAdapter stringAdapter;

    private final JsonAdapter intAdapter;

    private final JsonAdapter mapAdapter;

    /**
     * Filled lazily by the first read that lacks metadata. Concurrent first reads may each look it
     * up, and whichever stores last leaves an equivalent Constructor.
     */
    private volatile Constructor cachedConstructor;

    public CartItemJsonAdapter(Moshi moshi) {
        this.options = JsonReader.Options.of(
            "productId",
            "quantity",
            "metadata"
        );
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "productId");
        // Integer.TYPE requests the primitive int adapter, and a JSON null that reaches fromJson
        // is rejected there with a JsonDataException.
        this.intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "quantity");
        this.mapAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, Object.class), SetsKt.emptySet(), "metadata");
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            String _productId = null;
            Integer _quantity = null;
            Map _metadata = null;
            // Starts with every bit set, and a cleared bit marks a defaultable property that was
            // read. Bit 2 (value 4) stands for metadata, the third constructor parameter.
            int _mask = -1;

            while (reader.hasNext()) {
                int i = reader.selectName(this.options);
                switch (i) {
                    // An unknown key is skipped together with its whole value, so extra fields in
                    // the input don't fail parsing.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        continue;
                    case 0:
                        _productId = (String)this.stringAdapter.fromJson(reader);
                        if (_productId == null) {
                            // An explicit JSON null fails here, while an absent key is reported
                            // after the loop as a missing property.
                            throw Util.unexpectedNull("productId", "productId", reader);
                        }
                        continue;
                    case 1:
                        _quantity = (Integer)this.intAdapter.fromJson(reader);
                        if (_quantity == null) {
                            throw Util.unexpectedNull("quantity", "quantity", reader);
                        }
                        continue;
                    case 2:
                        _metadata = (Map)this.mapAdapter.fromJson(reader);
                        // Clears bit 2, so -1 & -5 = -5. An explicit JSON null also clears it, so
                        // null is passed rather than CartItem's own default.
                        _mask = _mask & -5;
                        continue;
                }
            }
            reader.endObject();
            // A mask of -5 means metadata was read, so no default is needed and the plain
            // constructor can be called directly.
            if (_mask == -5) {
                if (_productId == null) {
                    throw Util.missingProperty("productId", "productId", reader);
                }
                if (_quantity == null) {
                    throw Util.missingProperty("quantity", "quantity", reader);
                }
                return new CartItem(_productId, _quantity, _metadata);
            }
            // Reached with the mask still -1. Its set bit 2 makes the defaults constructor supply
            // metadata, and the trailing null fills the marker parameter.
            Constructor constructor = this.cachedConstructor;
            if (constructor == null) {
                constructor = CartItem.class.getDeclaredConstructor(
                /*productId*/String.class, 
                /*quantity*/int.class, 
                /*metadata*/Map.class, 
                /*mask*/int.class, 
                /*constructorMarker*/Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.cachedConstructor = constructor;
            }
            if (_productId == null) {
                throw Util.missingProperty("productId", "productId", reader);
            }
            if (_quantity == null) {
                throw Util.missingProperty("quantity", "quantity", reader);
            }
            return constructor.newInstance(
                _productId, 
                _quantity, 
                _metadata, 
                _mask, 
                null);
        } catch (Throwable thrown) {
            // Also passes on an InvocationTargetException from newInstance as it is, without
            // unwrapping the exception thrown by the constructor.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object object) throws IOException {
        CartItem value = (CartItem) object;
        if (value == null) throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("productId");
        this.stringAdapter.toJson(writer, value.getProductId());
        writer.name("quantity");
        this.intAdapter.toJson(writer, value.getQuantity());
        writer.name("metadata");
        this.mapAdapter.toJson(writer, value.getMetadata());
        writer.endObject();
    }

    @Override
    public final String toString() {
        // 30 is exactly the length of "GeneratedJsonAdapter(CartItem)": 21 + 8 + 1.
        StringBuilder builder = new StringBuilder(30);
        return builder.append("GeneratedJsonAdapter(").append("CartItem").append(')').toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
