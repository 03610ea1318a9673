package app.camera.wrapper;

import java.util.concurrent.ConcurrentSkipListMap;

public final class SkipListMapFactory implements MapFactory {
    @Override
    public final Object create() {
        // Each call returns a new empty map sorted by natural key order; null keys are rejected.
        return new ConcurrentSkipListMap<>();
    }
}
