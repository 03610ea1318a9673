/*
 * Every call ends in an IllegalArgumentException that carries the message unchanged.
 */
package savedstate;

/**
 * Raises the saved-state errors; it never returns, the Void type only lets a caller return it.
 */
abstract class SavedStateErrors {

  static Void raise(String message) {
    throw new IllegalArgumentException(message);
  }
}
