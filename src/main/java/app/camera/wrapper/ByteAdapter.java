package app.camera.wrapper;

/** Byte adapter. */
public final class ByteAdapter extends TypeAdapter<Byte> {

    @Override
    public Byte read(JsonReader in) {
        // JSON null reads as null; any other token must be an integer.
        if (in.peek() == 9) { // 9 is the null token
            in.nextNull();
            return null;
        }

        try {
            int intValue = in.nextInt();
            // The cast keeps only the low eight bits, so 200 reads as -56 and 300 as 44.
            return (byte) intValue;
        } catch (NumberFormatException e) {
            // Non-numeric text surfaces as a ReaderException.
            throw new ReaderException(e);
        }
    }

    @Override public void write(JsonWriter out, Byte value) {
        out.value(value);
    }
}
