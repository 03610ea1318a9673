package com.talreren.reactnativelib;

import kotlin.jvm.internal.Intrinsics;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public abstract class TalrerenBaseModule extends ReactContextBaseJavaModule {
    public TalrerenBaseModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
    }

    /**
     * Name is "Talreren" plus the runtime class's simple name, so a subclass FooModule registers
     * as "TalrerenFooModule".
     */
    @Override
    public String getName() {
        return "Talreren" + this.getClass().getSimpleName();
    }
}
