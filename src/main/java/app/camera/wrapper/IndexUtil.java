package app.camera.wrapper;

/**
 * Zero-based view of one-based token values; zero throws NullPointerException, since throwing null
 * raises one.
 */
public abstract class IndexUtil {

    // Converts a one-based token value to a zero-based index; zero is not a valid token.
    public static int toIndex(int jsonToken) {
        if (jsonToken == 0) {
            throw null;
        }
        return jsonToken - 1;
    }
}
