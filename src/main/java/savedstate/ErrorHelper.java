/*
 * Passes a message to SavedStateErrors.raise and returns its result.
 */
package savedstate;

public abstract class ErrorHelper {

  public static final Void fail(String message){
    return SavedStateErrors.raise(message);
  }

}
