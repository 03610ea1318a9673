package com.google.cloud.ai.chat.messenger.internal;

public abstract class ComposableSingletonsHolder {
    /**
     * Created once at class initialization. The key matches the one ChatFragmentLambda passes to
     * its trace call.
     */
    public static final u0.a_2 chatFragmentLambda = u0.c_2.c(1143991768, false, ChatFragmentLambda.INSTANCE);
}
