/*
 * Wraps one setAccessible(true) call on the given field as a PrivilegedAction; run returns null
 * because the Void result carries nothing.
 */
package app.camera.wrapper;

import java.lang.reflect.Field;
import java.security.PrivilegedAction;

/** Makes a field accessible, run as a privileged action by EnumAdapter. */
final class MakeAccessibleAction implements PrivilegedAction<Void> {
    private final Field field;

    MakeAccessibleAction(Field field) {
        this.field = field;
    }

    @Override public Void run() {
        field.setAccessible(true);
        return null;
    }
}
