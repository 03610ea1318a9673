/*
 * Links a Java intermediate result unit to its native counterpart. The constructor gets a CppProxy
 * from getCppProxy, which a subclass overrides to name its own proxy class. getInstance builds
 * that proxy reflectively around the native reference.
 */
package com.talreren.core.intermediate_results;

import java.lang.reflect.Constructor;

/**
 * Base of every intermediate result unit. A unit wraps a native unit handle through a CppProxy of
 * its own class, which each subclass gives from getCppProxy.
 */
public class IntermediateResultUnit {
    protected transient CppProxy cppInstance;

    protected IntermediateResultUnit(long nativeRef) {
        // getCppProxy runs from the base constructor, before subclass fields are set, so an
        // override must not read them.
        cppInstance = getCppProxy(nativeRef);
    }

    protected CppProxy getCppProxy(long nativeRef) {
        return CppProxy.getInstance(nativeRef, CppProxy.class);
    }

    /** This class is a C/C++ Proxy of this class. */
    public static class CppProxy {
        public final long mInstance;

        protected CppProxy(long nativeRef) {
            mInstance = nativeRef;
        }

        /**
         * Builds a proxy of the given class through its protected (long) constructor.
         */
        protected static CppProxy getInstance(long nativeRef, Class<? extends CppProxy> proxyClass) {
            try {
                Constructor<? extends CppProxy> constructor = proxyClass.getDeclaredConstructor(long.class);
                // The proxy class must declare a (long) constructor; setAccessible allows calling
                // it while it is protected.
                constructor.setAccessible(true);
                return constructor.newInstance(nativeRef);
            } catch (ReflectiveOperationException e) {
                // A missing constructor or any other reflective failure becomes an unchecked
                // exception that wraps the cause.
                throw new IllegalStateException(e);
            }
        }
    }
}
