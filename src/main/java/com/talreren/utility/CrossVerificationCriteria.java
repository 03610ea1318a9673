package com.talreren.utility;

/**
 * CrossVerificationCriteria
 */
public class CrossVerificationCriteria {
    /**
     * Defaults used by the no-argument constructor: a window of 5 frames, of which at least 2 must
     * agree.
     */
    private int frameWindow = 5;
    private int minConsistentFrames = 2;

    public CrossVerificationCriteria() {
    }

    /**
     * Constructs a CrossVerificationCriteria object with specified criteria.
     *
     * @param frameWindow           The number of frames to evaluate for cross verification.
     * @param minConsistentFrames   The minimum number of consistent frames required.
     */
    public CrossVerificationCriteria(int frameWindow, int minConsistentFrames) {
        // Values are stored as given with no range check, so zero, negative values or a minimum
        // larger than the window pass through unchanged.
        this.frameWindow = frameWindow;
        this.minConsistentFrames = minConsistentFrames;
    }

    /**
     * Gets the frame window used for cross verification.
     *
     * @return The frame window used for cross verification.
     */
    public int getFrameWindow() {
        return frameWindow;
    }

    /**
     * Gets the minimum required consistent frames for verification.
     *
     * @return The minimum required consistent frames.
     */
    public int getMinConsistentFrames() {
        return minConsistentFrames;
    }

    /**
     * Sets the frame window for cross verification.
     *
     * @param frameWindow The frame window to set.
     */
    public void setFrameWindow(int frameWindow) {
        this.frameWindow = frameWindow;
    }

    /**
     * Sets the minimum consistent frames required for verification.
     *
     * @param minConsistentFrames The minimum consistent frames to set.
     */
    public void setMinConsistentFrames(int minConsistentFrames) {
        this.minConsistentFrames = minConsistentFrames;
    }

    /**
     * Returns a string representation of the CrossVerificationCriteria object.
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        // With the defaults this gives "CrossVerificationCriteria{frameWindow=5,
        // minConsistentFrames=2}".
        return "CrossVerificationCriteria{" +
                "frameWindow=" + frameWindow +
                ", minConsistentFrames=" + minConsistentFrames +
                '}';
    }
}
