package app.camera.wrapper;

import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;
import java.io.IOException;

/**
 * Strategy for how to deserialize a {@code Number} object field.
 */
public interface NumberReader extends ToNumberStrategy {
    /**
     * Deserializes json into a {@code Number}.
     *
     * @param in json reader.
     * @return number object value.
     */
    Number readNumber(JsonReader in) throws IOException;
}
