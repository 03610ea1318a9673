/*
 * A Gson object constructor that returns a new, empty ConcurrentSkipListMap each time, so maps
 * built through it keep their keys sorted.
 */
package app.camera.wrapper;

import com.google.gson.internal.ObjectConstructor;
import java.util.concurrent.ConcurrentSkipListMap;

public final class SkipListMapFactory implements ObjectConstructor {
    @Override
    public final Object construct() {
        return new ConcurrentSkipListMap<>();
    }
}
