package com.google.cloud.ai.chat.messenger.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatFragmentLambda implements Function2 {
    public static final ChatFragmentLambda INSTANCE = new ChatFragmentLambda();

    public ChatFragmentLambda() {
        super();
    }

    @java.lang.Override()
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and
        // composer.getSkipping() returns true.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The trace start and end calls run only while a trace is in progress and must
            // stay paired around the content.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1143991768, changed, -1,
                        "com.google.cloud.ai.chat.messenger.fragments.ComposableSingletons$ChatFragmentKt.lambda-1.<anonymous> (ChatFragment.kt:461)");
            }
            // The content is called with changed set to 0.
            ChatFragmentContent.Content(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
