package app.lazy;

import org.jetbrains.annotations.NotNull;

import runtime.Lazy;
import runtime.LazyFactory;

public abstract class LazySetHolder {

    /**
     * Its supplier's invoke always returns null, never a set.
     */
    @NotNull
    private static final Lazy lazySet = LazyFactory.create(NullSetSupplier.INSTANCE);

    @NotNull
    public static final Lazy getLazySet() {
        return lazySet;
    }
}
