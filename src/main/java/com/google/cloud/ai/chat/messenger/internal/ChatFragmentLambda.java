package com.google.cloud.ai.chat.messenger.internal;

import Ea.C_2;

import kotlin.jvm.functions.Function2;

public final class ChatFragmentLambda implements Function2 {
    public static final ChatFragmentLambda INSTANCE = new ChatFragmentLambda();

    public ChatFragmentLambda() {
        super();
    }

    @java.lang.Override()
    public final Object invoke(Object composerArg, Object changedArg) {
        m0.m_2 composer = (m0.m_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and composer.p()
        // returns true.
        if ((changed & 3) == 2 && composer.p()) {
            composer.v();
        } else {
            // The O and N calls run only when m0.p_2.G() returns true and must stay paired around
            // the content.
            if (m0.p_2.G()) {
                m0.p_2.O(1143991768, changed, -1,
                        "com.google.cloud.ai.chat.messenger.fragments.ComposableSingletons$ChatFragmentKt.lambda-1.<anonymous> (ChatFragment.kt:461)");
            }
            // The content is called with changed set to 0.
            ChatFragmentContent.Content(composer, 0);
            if (m0.p_2.G()) {
                m0.p_2.N();
            }
        }
        return C_2.a;
    }
}
