/*
 * Compares a CharSequence with a String character by character. Same reference, including both
 * null, is equal. charSequence must be non-null whenever str is non-null.
 */
package app.camera.wrapper;

public abstract class CharSequenceUtil {
    public static boolean equalsCharSequence(CharSequence charSequence, String str) {
        if (charSequence == str) {
            return true;
        }
        if (str == null || (charSequence.length() != str.length())) {
            return false;
        }
        // A String argument uses String.equals instead of the loop.
        if (charSequence instanceof String) {
            return charSequence.equals(str);
        }
        for (int i = 0; i < charSequence.length(); i++) {
            if (charSequence.charAt(i) != str.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
