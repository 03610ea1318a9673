package app.camera.wrapper;

import com.google.gson.stream.JsonToken;

/**
 * A token's zero-based index in JsonToken; a null token throws NullPointerException, since
 * throwing null raises one.
 */
public abstract class IndexUtil {

    // Converts a token to its zero-based index; null is not a valid token.
    public static int toIndex(JsonToken jsonToken) {
        if (jsonToken == null) {
            throw null;
        }
        return jsonToken.ordinal();
    }
}
