package com.google.cloud.ai.chat.messenger.internal;

import Ea.C_2;

import com.google.cloud.ai.chat.messenger.R;

public final class ErrorScreenLambda implements Ra.o_2 {
    public static final ErrorScreenLambda INSTANCE = new ErrorScreenLambda();

    @java.lang.Override()
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        m0.m_2 composer = (m0.m_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when changed masked with 0x11 equals 16 and composer.p()
        // returns true.
        if ((changed & 0x11) == 16 && composer.p()) {
            composer.v();
        } else {
            // The O and N calls run only when m0.p_2.G() returns true and must stay paired around
            // the content.
            if (m0.p_2.G()) {
                m0.p_2.O(-784458142, changed, -1,
                        "com.google.cloud.ai.chat.messenger.ui.components.ComposableSingletons$ErrorScreenKt.lambda-1.<anonymous> (ErrorScreen.kt:52)");
            }
            // The many null and zero arguments and the trailing 131070 must stay aligned with the
            // callee's parameter list, position by position.
            androidx.compose.material3.w_2.a(Y0.d_2.a(R.string.try_again, composer, 0), null, 0L, 0L, null, null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (m0.p_2.G()) {
                m0.p_2.N();
            }
        }
        return C_2.a;
    }
}
