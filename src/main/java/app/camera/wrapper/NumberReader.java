package app.camera.wrapper;

/**
 * Strategy for how to deserialize a {@code Number} object field.
 */
public interface NumberReader {
    /**
     * Deserializes json into a {@code Number}.
     *
     * @param in json reader.
     * @return number object value.
     */
    Number readNumber(JsonReader in);
}
