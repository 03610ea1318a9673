/*
 * Bound one-argument function reference that forwards a PayPalAccountNonce to
 * PayPalActivity.handleSuccess on its receiver activity, which finishes that activity with the
 * nonce as its result.
 */
package com.garlanex.payment.paypal;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function1;

import com.braintreepayments.api.PayPalAccountNonce;

final class SuccessCallback extends FunctionReferenceImpl implements Function1 {
    SuccessCallback(Object receiver) {
        super(1, receiver, PayPalActivity.class, "handleSuccess", "handleSuccess(Lcom/braintreepayments/api/PayPalAccountNonce;)V", 0);
    }

    @Override
    public Object invoke(Object argument) {
        // The argument is cast without a check, so anything other than a PayPalAccountNonce throws
        // ClassCastException.
        this.forwardSuccess((PayPalAccountNonce) argument);
        return Unit.INSTANCE;
    }

    public final void forwardSuccess(PayPalAccountNonce nonce) {
        PayPalActivity.handleSuccess((PayPalActivity) this.receiver, nonce);
    }
}
