/*
 * Keeps one shared table of scheduled futures keyed by integer layer id, reachable through the
 * static instance field.
 */
package app.camera.wrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

/**
 * The drawings scheduled for CameraView's layers, by layer id; a new result for a layer cancels
 * the one pending there.
 */
public final class ScheduledDrawingTasks {
    public static ScheduledDrawingTasks instance;

    /**
     * A ConcurrentHashMap, so several threads can put and replace tasks at once; it accepts no
     * null keys or values.
     */
    public final Map<Integer, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
}
