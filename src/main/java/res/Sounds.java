/*
 * Holds a raw resource id to play, not the audio data itself.
 */
package res;

/**
 * The capture SDK's sounds, in the app's resources.
 */
public final class Sounds {
    /** A short plain tone. */
    public static final int BEEP = app.main.R.raw.beep;

    private Sounds() {
    }
}
