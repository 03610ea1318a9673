package app.camera.wrapper;

import java.lang.reflect.Field;
import java.security.PrivilegedAction;

/** Makes a field accessible, run as a privileged action by EnumAdapter. */
final class TorchGestureListener implements PrivilegedAction<Void> {
    private final Field field;

    TorchGestureListener(Field field) {
        this.field = field;
    }

    @Override public Void run() {
        field.setAccessible(true);
        return null;
    }
}
