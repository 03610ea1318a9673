package app.lazy;

import functions.SubmitCallback;
import internal.CameraStateObserver;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared singleton supplier whose invoke always returns null rather than an empty set.
 */
final class NullSetSupplier extends CameraStateObserver implements SubmitCallback {

    @NotNull
    public static final NullSetSupplier INSTANCE = new NullSetSupplier();

    NullSetSupplier() {
        super(0);
    }

    @Override // functions.SubmitCallback
    @Nullable
    public final Set invoke() {
        return null;
    }
}
