/*
 * Maps SectionConfig to and from a JSON object of eight optional string style keys: margin,
 * padding, fontSize, fontWeight, color, fontFamily, lineHeight and textDecoration. Each key owns
 * one mask bit, from bit 0 for margin to bit 7 for textDecoration, and that bit is cleared when
 * the key is read. No key is required and JSON null is accepted for every one. Only when all eight
 * were read does fromJson call the plain constructor. Any absent key sends it through the cached
 * reflective defaults constructor, so SectionConfig's own defaults fill the gaps.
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
 * Generated JSON adapter for {@link SectionConfig}.
 */
public final class SectionConfigJsonAdapter extends JsonAdapter {

    private final JsonReader.Options options;

    /**
     * One String adapter serves all eight properties, and no result it returns is checked for
     * null.
     */
    private final JsonAdapter stringAdapter;

    private volatile Constructor cachedConstructor;

    public SectionConfigJsonAdapter(Moshi moshi) {
        this.options = JsonReader.Options.of(
            "margin",
            "padding",
            "fontSize",
            "fontWeight",
            "color",
            "fontFamily",
            "lineHeight",
            "textDecoration"
        );
        this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "margin");
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        try {
            reader.beginObject();
            String _margin = null;
            String _padding = null;
            String _fontSize = null;
            String _fontWeight = null;
            String _color = null;
            String _fontFamily = null;
            String _lineHeight = null;
            String _textDecoration = null;
            // Bit n corresponds to options index n and to constructor parameter n, so adding a key
            // means extending all three in step.
            int _mask = -1;

            while (reader.hasNext()) {
                int i = reader.selectName(this.options);
                switch (i) {
                    case -1:
                        // Unrecognised keys and their values are skipped rather than rejected.
                        reader.skipName();
                        reader.skipValue();
                        continue;
                    case 0:
                        _margin = (String)this.stringAdapter.fromJson(reader);
                        // Clears bit 0 for margin: -1 & -2 = -2. A repeated key just overwrites
                        // the earlier value and clears the same bit again.
                        _mask = _mask & -2;
                        continue;
                    case 1:
                        _padding = (String)this.stringAdapter.fromJson(reader);
                        _mask = _mask & -3;
                        continue;
                    case 2:
                        _fontSize = (String)this.stringAdapter.fromJson(reader);
                        _mask = _mask & -5;
                        continue;
                    case 3:
                        _fontWeight = (String)this.stringAdapter.fromJson(reader);
                        _mask = _mask & -9;
                        continue;
                    case 4:
                        _color = (String)this.stringAdapter.fromJson(reader);
                        _mask = _mask & -17;
                        continue;
                    case 5:
                        _fontFamily = (String)this.stringAdapter.fromJson(reader);
                        _mask = _mask & -33;
                        continue;
                    case 6:
                        _lineHeight = (String)this.stringAdapter.fromJson(reader);
                        _mask = _mask & -65;
                        continue;
                    case 7:
                        _textDecoration = (String)this.stringAdapter.fromJson(reader);
                        // -129 clears bit 7 (value 128), the highest of the eight.
                        _mask = _mask & -129;
                        continue;
                }
            }
            reader.endObject();
            // -256 is -1 with its low eight bits cleared (-1 & ~255), which happens only when
            // every key appeared.
            if (_mask == -256) {
                return new SectionConfig(_margin, _padding, _fontSize, _fontWeight, _color, _fontFamily, _lineHeight, _textDecoration);
            }
            // For example, JSON with only color gives -1 & -17 = -17. Bits 0–3 and 5–7 remain set,
            // so seven properties take SectionConfig's defaults and color keeps the value read.
            Constructor constructor = this.cachedConstructor;
            if (constructor == null) {
                constructor = SectionConfig.class.getDeclaredConstructor(
                /*margin*/String.class, 
                /*padding*/String.class, 
                /*fontSize*/String.class, 
                /*fontWeight*/String.class, 
                /*color*/String.class, 
                /*fontFamily*/String.class, 
                /*lineHeight*/String.class, 
                /*textDecoration*/String.class, 
                /*mask*/int.class, 
                /*constructorMarker*/Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.cachedConstructor = constructor;
            }
            // No property is required, so unlike the sibling adapters nothing is checked before
            // the instance is built.
            return constructor.newInstance(
                _margin, 
                _padding, 
                _fontSize, 
                _fontWeight, 
                _color, 
                _fontFamily, 
                _lineHeight, 
                _textDecoration, 
                _mask, 
                null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object object) throws IOException {
        SectionConfig value = (SectionConfig) object;
        // A null value must be handled by the caller or by wrapping this adapter with nullSafe.
        if (value == null) throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Every key is written, including those holding null, in the same order as the options
        // table.
        writer.name("margin");
        this.stringAdapter.toJson(writer, value.getMargin());
        writer.name("padding");
        this.stringAdapter.toJson(writer, value.getPadding());
        writer.name("fontSize");
        this.stringAdapter.toJson(writer, value.getFontSize());
        writer.name("fontWeight");
        this.stringAdapter.toJson(writer, value.getFontWeight());
        writer.name("color");
        this.stringAdapter.toJson(writer, value.getColor());
        writer.name("fontFamily");
        this.stringAdapter.toJson(writer, value.getFontFamily());
        writer.name("lineHeight");
        this.stringAdapter.toJson(writer, value.getLineHeight());
        writer.name("textDecoration");
        this.stringAdapter.toJson(writer, value.getTextDecoration());
        writer.endObject();
    }

    @Override
    public final String toString() {
        // 35 is the length of "GeneratedJsonAdapter(SectionConfig)": 21 + 13 + 1.
        StringBuilder builder = new StringBuilder(35);
        return builder.append("GeneratedJsonAdapter(").append("SectionConfig").append(')').toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable is thrown as it is.
        throw (T) thrown;
    }
}
