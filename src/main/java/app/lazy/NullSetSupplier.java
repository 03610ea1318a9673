/*
 * Kotlin zero-argument function object used as the Lazy initializer; invoke always returns null
 * rather than a Set.
 */
package app.lazy;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class NullSetSupplier extends Lambda implements Function0 {

    @NotNull
    public static final NullSetSupplier INSTANCE = new NullSetSupplier();

    NullSetSupplier() {
        // Passes arity 0 to Lambda.
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    @Nullable
    public final Set invoke() {
        return null;
    }
}
