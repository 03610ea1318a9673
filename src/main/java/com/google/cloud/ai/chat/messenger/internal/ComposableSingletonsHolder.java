/*
 * Holds one composable lambda that wraps ChatFragmentLambda, keyed with the same number that
 * lambda uses in its trace events.
 */
package com.google.cloud.ai.chat.messenger.internal;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsHolder {
    public static final ComposableLambda chatFragmentLambda = ComposableLambdaKt.composableLambdaInstance(1143991768, false, ChatFragmentLambda.INSTANCE);
}
