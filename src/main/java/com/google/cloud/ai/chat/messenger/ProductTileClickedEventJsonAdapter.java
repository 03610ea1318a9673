/*
 * Converts ProductTileClickedEvent to and from a JSON object with the keys productId and skuId,
 * handing each string value to an adapter obtained from the given Moshi instance. While reading, a
 * bitmask records whether skuId appeared. When it did, the event is built with its public
 * constructor. When it did not, a constructor that takes that mask is looked up by reflection
 * once, cached, and lets the class supply skuId's default. productId is required on read, and
 * toJson writes both names for every non-null event.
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

public final class ProductTileClickedEventJsonAdapter extends JsonAdapter<ProductTileClickedEvent> {
    /**
     * Cached reflective constructor, filled on the first read that lacks skuId; volatile so other
     * threads see it once set, though two concurrent first reads may each perform the lookup.
     */
    private volatile Constructor constructorRef;
    private final JsonReader.Options options;
    private final JsonAdapter productIdAdapter;
    private final JsonAdapter skuIdAdapter;

    public ProductTileClickedEventJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Order matters: selectName returns 0 for productId and 1 for skuId, matching the branches
        // in fromJson.
        this.options = JsonReader.Options.of(new String[]{"productId", "skuId"});
        this.productIdAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "productId");
        this.skuIdAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "skuId");
    }

    @Override
    public ProductTileClickedEvent fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Bit 1 of this mask stays set while skuId is absent; reading skuId clears it, turning
            // -1 into -3.
            int mask0 = -1;
            String productId = null;
            String skuId = null;
            while (reader.hasNext()) {
                // A repeated key is read again, so its last value wins; names not in options give
                // -1 and are skipped together with their value.
                int index = reader.selectName(this.options);
                if (index != -1) {
                    if (index == 0) {
                        productId = (String) this.productIdAdapter.fromJson(reader);
                        if (productId == null) {
                            throw Util.unexpectedNull("productId", "productId", reader);
                        }
                    } else if (index == 1) {
                        // An explicit JSON null for skuId is accepted and still clears the bit, so
                        // null is passed instead of the default.
                        skuId = (String) this.skuIdAdapter.fromJson(reader);
                        mask0 = -3;
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // Example: {"productId":"p1","skuId":"s1"} leaves mask at -3 and takes this direct
            // path, while {"productId":"p1"} keeps -1 and falls through to the reflective
            // constructor.
            if (mask0 == -3) {
                if (productId != null) {
                    return new ProductTileClickedEvent(productId, skuId);
                }
                throw Util.missingProperty("productId", "productId", reader);
            }
            Constructor constructor = this.constructorRef;
            if (constructor == null) {
                constructor = ProductTileClickedEvent.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "also(...)");
            }
            if (productId != null) {
                // With mask -1, the constructor ignores skuId (still null) and applies skuId's
                // default.
                Object newInstance = constructor.newInstance(productId, skuId, Integer.valueOf(mask0), null);
                Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance(...)");
                return (ProductTileClickedEvent) newInstance;
            }
            throw Util.missingProperty("productId", "productId", reader);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, ProductTileClickedEvent value) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("productId");
        this.productIdAdapter.toJson(writer, value.getProductId());
        writer.name("skuId");
        this.skuIdAdapter.toJson(writer, value.getSkuId());
        writer.endObject();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(45);
        sb.append("GeneratedJsonAdapter(ProductTileClickedEvent)");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        return sb2;
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
