package com.google.cloud.ai.chat.messenger.internal;

public final class SingletonHolder {

    /**
     * Created eagerly at class initialization; every caller shares this instance.
     */
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
