/*
 * Bound function reference that, when invoked with no arguments, calls
 * PayPalActivity.handleCancellation on the activity it was built with and returns Unit, letting
 * the activity pass its cancel path as a callback.
 */
package com.garlanex.payment.paypal;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class CancelCallback extends FunctionReferenceImpl implements Function0 {
    CancelCallback(Object receiver) {
        super(0, receiver, PayPalActivity.class, "handleCancellation", "handleCancellation()V", 0);
    }

    @Override
    public Object invoke() {
        this.forwardCancellation();
        return Unit.INSTANCE;
    }

    public final void forwardCancellation() {
        PayPalActivity.handleCancellation((PayPalActivity) this.receiver);
    }
}
