/*
 * Links a Java result item to its native counterpart. The long constructor asks getCppProxy for a
 * proxy that holds the native reference, and getType calls native code through that proxy. The
 * no-argument constructor sets no proxy, so getType on such an item throws NullPointerException.
 */
package com.talreren.core.basic_structures;

import java.lang.reflect.Constructor;

/**
 * Base of every result item. An item wraps a native item handle through a CppProxy of its own
 * class, which each subclass gives from getCppProxy.
 */
public class CapturedResultItem {
    /**
     * transient keeps the native handle out of Java serialization.
     */
    protected transient CppProxy cppInstance;

    protected CapturedResultItem() {
    }

    protected CapturedResultItem(long nativeRef) {
        // The overridable getCppProxy runs inside the base constructor, before any subclass fields
        // are initialized, so an override must not read them.
        cppInstance = getCppProxy(nativeRef);
    }

    protected CppProxy getCppProxy(long nativeRef) {
        return CppProxy.getInstance(nativeRef, CppProxy.class);
    }

    /**
     * 1 original image, 2 barcode, 4 text line, 8 detected quad, 16 deskewed image, 32 parsed
     * result, 64 enhanced image.
     */
    public int getType() {
        return cppInstance.nativeGetType(cppInstance.mInstance);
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
                constructor.setAccessible(true);
                // setAccessible lets reflection call the protected constructor; the proxy class
                // must declare a constructor taking one long.
                return constructor.newInstance(nativeRef);
            } catch (ReflectiveOperationException e) {
                // Any reflective failure, such as a missing (long) constructor, becomes an
                // unchecked exception that wraps the cause.
                throw new IllegalStateException(e);
            }
        }

        private native int nativeGetType(long nativeRef);
    }
}
