package app.camera.wrapper;

import com.orhanobut.logger.LogStrategy;

public final class LoggerSettings {
    public String tag;
    public int methodCount;
    public LogStrategy logStrategy;

    /**
     * Defaults: methodCount 2 and tag PRETTY_LOGGER; logStrategy stays null until set.
     */
    public LoggerSettings() {
        this.methodCount = 2;
        this.tag = "PRETTY_LOGGER";
    }
}
