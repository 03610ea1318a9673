package com.google.cloud.ai.chat.messenger.internal;

public abstract class AdapterRegistry extends JsonAdapter {

    /**
     * Created once at class initialization and shared by every subclass.
     */
    public static final DefaultAdapters adapterFactory = new DefaultAdapters();
}
