/*
 * Holds one shared Kotlin Lazy whose value, computed on first access by NullSetSupplier, is null.
 */
package app.lazy;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazySetHolder {

    @NotNull
    private static final Lazy lazySet = LazyKt.lazy(NullSetSupplier.INSTANCE);

    @NotNull
    public static final Lazy getLazySet() {
        return lazySet;
    }
}
