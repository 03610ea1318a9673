/*
 * Reads and writes YourPriceConfig as a JSON object with productId, skuId, personalizedPriceText,
 * personalizedPriceSuffix and sections. productId and skuId are required and rejected when null.
 * The two price strings and the sections list are optional and recorded as bits 2, 3 and 4 of a
 * mask. sections is parsed through the adapter Moshi supplies for List<YourPriceSection>. With all
 * three optional keys seen the plain constructor runs; otherwise the Kotlin defaults constructor,
 * looked up reflectively once and cached, supplies the missing values.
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

/**
 * Generated JSON adapter for {@link YourPriceConfig}.
 */
public final class YourPriceConfigJsonAdapter extends JsonAdapter {

    private final JsonReader.Options options;

    /**
     * Used for productId and skuId, whose null results fromJson rejects itself.
     */
    private final JsonAdapter stringAdapter;

    /**
     * Same String type as stringAdapter. The difference is that fromJson does no null check on its
     * results, so the price fields may hold null.
     */
    private final JsonAdapter nullableStringAdapter;

    /**
     * Each element is converted by whatever adapter Moshi resolves for YourPriceSection.
     */
    private final JsonAdapter listAdapter;

    private volatile Constructor cachedConstructor;

    public YourPriceConfigJsonAdapter(Moshi moshi) {
        this.options = JsonReader.Options.of(
            "productId",
            "skuId",
            "personalizedPriceText",
            "personalizedPriceSuffix",
            "sections"
        );
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "productId");
        this.nullableStringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "personalizedPriceText");
        this.listAdapter = moshi.adapter(Types.newParameterizedType(List.class, YourPriceSection.class), SetsKt.emptySet(), "sections");
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            String _productId = null;
            String _skuId = null;
            String _personalizedPriceText = null;
            String _personalizedPriceSuffix = null;
            List _sections = null;
            // Bits 2, 3 and 4 (values 4, 8 and 16) track the three optional keys. The required
            // ones need no bit because they have no defaults.
            int _mask = -1;

            while (reader.hasNext()) {
                int i = reader.selectName(this.options);
                switch (i) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        continue;
                    case 0:
                        _productId = (String)this.stringAdapter.fromJson(reader);
                        if (_productId == null) {
                            // An explicit null fails at once, while a key that never appears is
                            // caught after the loop.
                            throw Util.unexpectedNull("productId", "productId", reader);
                        }
                        continue;
                    case 1:
                        _skuId = (String)this.stringAdapter.fromJson(reader);
                        if (_skuId == null) {
                            throw Util.unexpectedNull("skuId", "skuId", reader);
                        }
                        continue;
                    case 2:
                        _personalizedPriceText = (String)this.nullableStringAdapter.fromJson(reader);
                        // Clears bit 2: -1 & -5 = -5. JSON null counts as present and is kept as
                        // null.
                        _mask = _mask & -5;
                        continue;
                    case 3:
                        _personalizedPriceSuffix = (String)this.nullableStringAdapter.fromJson(reader);
                        _mask = _mask & -9;
                        continue;
                    case 4:
                        _sections = (List)this.listAdapter.fromJson(reader);
                        // Clears bit 4 (value 16) for sections.
                        _mask = _mask & -17;
                        continue;
                }
            }
            reader.endObject();
            // -29 is -1 with 4 + 8 + 16 = 28 cleared, which happens only when all three optional
            // keys were read.
            if (_mask == -29) {
                if (_productId == null) {
                    throw Util.missingProperty("productId", "productId", reader);
                }
                if (_skuId == null) {
                    throw Util.missingProperty("skuId", "skuId", reader);
                }
                return new YourPriceConfig(_productId, _skuId, _personalizedPriceText, _personalizedPriceSuffix, _sections);
            }
            // For example, the required keys plus sections give -1 & -17 = -17. Bits 2 and 3 stay
            // set, so both personalized price fields take YourPriceConfig's defaults.
            Constructor constructor = this.cachedConstructor;
            if (constructor == null) {
                constructor = YourPriceConfig.class.getDeclaredConstructor(
                /*productId*/String.class, 
                /*skuId*/String.class, 
                /*personalizedPriceText*/String.class, 
                /*personalizedPriceSuffix*/String.class, 
                /*sections*/List.class, 
                /*mask*/int.class, 
                /*constructorMarker*/Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.cachedConstructor = constructor;
            }
            // These checks run after the lookup, so a missing required key still leaves the
            // constructor cached.
            if (_productId == null) {
                throw Util.missingProperty("productId", "productId", reader);
            }
            if (_skuId == null) {
                throw Util.missingProperty("skuId", "skuId", reader);
            }
            return constructor.newInstance(
                _productId, 
                _skuId, 
                _personalizedPriceText, 
                _personalizedPriceSuffix, 
                _sections, 
                _mask, 
                null);
        } catch (Throwable thrown) {
            // Any failure from reflection or the nested adapters leaves fromJson unchanged and
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object object) throws IOException {
        YourPriceConfig value = (YourPriceConfig) object;
        // Callers needing null support must wrap the adapter with nullSafe.
        if (value == null) throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("productId");
        this.stringAdapter.toJson(writer, value.getProductId());
        writer.name("skuId");
        this.stringAdapter.toJson(writer, value.getSkuId());
        writer.name("personalizedPriceText");
        this.nullableStringAdapter.toJson(writer, value.getPersonalizedPriceText());
        writer.name("personalizedPriceSuffix");
        this.nullableStringAdapter.toJson(writer, value.getPersonalizedPriceSuffix());
        writer.name("sections");
        // Writes the list through the element adapter.
        this.listAdapter.toJson(writer, value.getSections());
        writer.endObject();
    }

    @Override
    public final String toString() {
        // 37 is the length of "GeneratedJsonAdapter(YourPriceConfig)": 21 + 15 + 1.
        StringBuilder builder = new StringBuilder(37);
        return builder.append("GeneratedJsonAdapter(").append("YourPriceConfig").append(')').toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the checked exception through without a throws clause on fromJson.
        throw (T) thrown;
    }
}
