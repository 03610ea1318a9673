package app.camera.wrapper;

import com.google.gson.JsonParseException;
import java.text.ParseException;

/**
 * Indicates a problem with reading a JSON stream.
 */
public final class ReaderException extends JsonParseException {

    /**
     * Creates a new JSON exception with the given message.
     */
    public ReaderException(String message) {
        super(message);
    }

    /**
     * Creates a new JSON exception with the specified detail message
     * and cause.
     *
     * @param message the detail message
     * @param cause   the cause
     */
    public ReaderException(String message, ParseException cause) {
        super(message, cause);
    }

    /**
     * Creates a new JSON exception with the specified cause.
     *
     * @param cause specified cause
     */
    public ReaderException(Exception cause) {
        // Wraps any cause, such as a ParseException from time parsing or a NumberFormatException
        // from byte reading.
        super(cause);
    }
}
