package app.camera.wrapper;

public final class LoggerSettings {
    public String tag;
    public int methodCount;
    public FocusController printer;

    /**
     * Defaults: methodCount 2 and tag PRETTY_LOGGER; printer stays null until set.
     */
    public LoggerSettings() {
        this.methodCount = 2;
        this.tag = "PRETTY_LOGGER";
    }
}
