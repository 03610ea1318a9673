package app.camera.wrapper;

// Converts StringBuilder values to and from JSON strings; JSON null maps to null.
public final class StringBuilderAdapter extends TypeAdapter<StringBuilder> {

    @Override
    public StringBuilder read(JsonReader in) {
        if (in.peek() == 9) { // 9 is the null token
            in.nextNull();
            return null;
        }

        // The string's content is copied into a new builder.
        String s = in.nextString();
        return new StringBuilder(s);
    }

    @Override public void write(JsonWriter out, StringBuilder value) {
        // A null builder is written as a null value.
        String text = (value == null) ? null : value.toString();
        out.value(text);
    }
}
