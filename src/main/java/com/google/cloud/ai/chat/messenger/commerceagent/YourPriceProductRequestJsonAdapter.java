/*
 * Converts YourPriceProductRequest to and from a JSON object with productId, skuIds and
 * extensions. productId and the string list skuIds are required and may not be null. extensions, a
 * string-to-string map, is optional and tracked as bit 2 of the mask. If extensions was read the
 * plain constructor is called; otherwise a reflective call to the Kotlin defaults constructor,
 * cached after the first lookup, lets the class provide its own value.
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
import java.util.List;
import java.util.Map;

/**
 * Generated JSON adapter for {@link YourPriceProductRequest}.
 */
public final class YourPriceProductRequestJsonAdapter extends JsonAdapter {

    private final JsonReader.Options options;

    private final JsonAdapter stringAdapter;

    /**
     * Handles skuIds as List<String>, and only the list itself is checked for null.
     */
    private final JsonAdapter listAdapter;

    /**
     * Handles extensions as Map<String, String>, keyed and valued by strings only.
     */
    private final JsonAdapter mapAdapter;

    private volatile Constructor cachedConstructor;

    public YourPriceProductRequestJsonAdapter(Moshi moshi) {
        this.options = JsonReader.Options.of(
            "productId",
            "skuIds",
            "extensions"
        );
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "productId");
        this.listAdapter = moshi.adapter(Types.newParameterizedType(List.class, String.class), SetsKt.emptySet(), "skuIds");
        this.mapAdapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class), SetsKt.emptySet(), "extensions");
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            String _productId = null;
            List _skuIds = null;
            Map _extensions = null;
            // Only bit 2 (value 4) is used, for extensions, the sole parameter with a default.
            int _mask = -1;

            while (reader.hasNext()) {
                int i = reader.selectName(this.options);
                switch (i) {
                    case -1:
                        // Unknown keys are skipped with their values so extra request fields are
                        // tolerated.
                        reader.skipName();
                        reader.skipValue();
                        continue;
                    case 0:
                        _productId = (String)this.stringAdapter.fromJson(reader);
                        if (_productId == null) {
                            throw Util.unexpectedNull("productId", "productId", reader);
                        }
                        continue;
                    case 1:
                        _skuIds = (List)this.listAdapter.fromJson(reader);
                        // A JSON null list fails here, whereas an empty array is accepted.
                        if (_skuIds == null) {
                            throw Util.unexpectedNull("skuIds", "skuIds", reader);
                        }
                        continue;
                    case 2:
                        _extensions = (Map)this.mapAdapter.fromJson(reader);
                        // -1 & -5 = -5. An explicit null map counts as present and is passed as
                        // null.
                        _mask = _mask & -5;
                        continue;
                }
            }
            reader.endObject();
            // -5 means extensions was read, so no default is needed.
            if (_mask == -5) {
                if (_productId == null) {
                    throw Util.missingProperty("productId", "productId", reader);
                }
                if (_skuIds == null) {
                    throw Util.missingProperty("skuIds", "skuIds", reader);
                }
                return new YourPriceProductRequest(_productId, _skuIds, _extensions);
            }
            // For example, a request with only productId and skuIds keeps the mask at -1. The
            // defaults constructor then supplies extensions, and null fills its marker parameter.
            Constructor constructor = this.cachedConstructor;
            if (constructor == null) {
                constructor = YourPriceProductRequest.class.getDeclaredConstructor(
                /*productId*/String.class, 
                /*skuIds*/List.class, 
                /*extensions*/Map.class, 
                /*mask*/int.class, 
                /*constructorMarker*/Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.cachedConstructor = constructor;
            }
            // Done after the lookup, so a missing productId or skuIds still leaves the constructor
            // cached.
            if (_productId == null) {
                throw Util.missingProperty("productId", "productId", reader);
            }
            if (_skuIds == null) {
                throw Util.missingProperty("skuIds", "skuIds", reader);
            }
            return constructor.newInstance(
                _productId, 
                _skuIds, 
                _extensions, 
                _mask, 
                null);
        } catch (Throwable thrown) {
            // Exceptions from newInstance surface as InvocationTargetException rather than the
            // constructor's own exception.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object object) throws IOException {
        YourPriceProductRequest value = (YourPriceProductRequest) object;
        // Writing null needs the nullSafe wrapper around this adapter.
        if (value == null) throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("productId");
        this.stringAdapter.toJson(writer, value.getProductId());
        writer.name("skuIds");
        this.listAdapter.toJson(writer, value.getSkuIds());
        writer.name("extensions");
        // extensions is always named, even when it holds null.
        this.mapAdapter.toJson(writer, value.getExtensions());
        writer.endObject();
    }

    @Override
    public final String toString() {
        // 45 is the length of "GeneratedJsonAdapter(YourPriceProductRequest)": 21 + 23 + 1.
        StringBuilder builder = new StringBuilder(45);
        return builder.append("GeneratedJsonAdapter(").append("YourPriceProductRequest").append(')').toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the cast to T is erased, the caught throwable is rethrown as the same object.
        throw (T) thrown;
    }
}
