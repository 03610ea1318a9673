package com.google.cloud.ai.chat.messenger.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.google.cloud.ai.chat.messenger.AppResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ErrorScreenLambda implements Function3 {
    public static final ErrorScreenLambda INSTANCE = new ErrorScreenLambda();

    @java.lang.Override()
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when changed masked with 0x11 equals 16 and
        // composer.getSkipping() returns true.
        if ((changed & 0x11) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The trace start and end calls run only while a trace is in progress and must
            // stay paired around the content.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-784458142, changed, -1,
                        "com.google.cloud.ai.chat.messenger.ui.components.ComposableSingletons$ErrorScreenKt.lambda-1.<anonymous> (ErrorScreen.kt:52)");
            }
            // The many null and zero arguments and the trailing 131070 must stay aligned with the
            // callee's parameter list, position by position.
            Material3Calls.Text(StringResources_androidKt.stringResource(AppResources.string.try_again, composer, 0), null, 0L, 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
