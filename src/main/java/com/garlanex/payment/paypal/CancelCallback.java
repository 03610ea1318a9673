package com.garlanex.payment.paypal;

import kotlin.Unit;

import functions.Function0;

import callables.MethodReference;

/**
 * Wraps handleCancellation as a no-argument function. The receiver must be a PayPalActivity for
 * the cast to succeed.
 */
final class CancelCallback extends MethodReference implements Function0 {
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
