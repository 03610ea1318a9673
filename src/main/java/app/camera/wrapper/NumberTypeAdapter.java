package app.camera.wrapper;

/**
 * Reads numbers (or null) with the configured strategy and writes any {@code Number} as is.
 */
public final class NumberTypeAdapter extends TypeAdapter<Number> {

    /**
     * Shared default adapter using the lazily parsed number strategy.
     */
    public static final NumberAdapterFactory FACTORY =
            new NumberAdapterFactory(new NumberTypeAdapter(ToNumberStrategy.LAZILY_PARSED_NUMBER));

    public final ToNumberStrategy policy;

    public NumberTypeAdapter(final ToNumberStrategy adapter) {
        this.policy = adapter;
    }

    @Override public Number read(JsonReader in) {
        final int number = in.peek();
        // Token values are one-based, so the null token 9 becomes index 8.
        final int index = IndexUtil.toIndex(number);
        // Only indices 5 and 6 reach the strategy; any other token except null throws.
        if (index != 5 && index != 6) {
            if (index != 8) { // 8 is the index of the null token
                throw new ReaderException("Expecting number, got: " + TokenNames.tokenName(number));
            }
            in.nextNull();
            return null;
        }
        return policy.readNumber(in);
    }

    @Override public void write(JsonWriter out, Number value) {
        // Any Number is written unchanged, including a null value.
        out.value(value);
    }
}
