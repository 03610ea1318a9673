package app.paypal;

import functions.SubmitCallback;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;

import v3.A0_2;
import v3.TokenizeListener;
import v3.UserCancelledException;

import paypal.errors.PayPalError;
import paypal.errors.PayPalException;

/**
 * Routes tokenize results three ways: a nonce to onSuccess, user cancellation to onCancellation,
 * and every other error wrapped as TOKENIZED_ERROR.
 */
public final class TokenizeCallback implements TokenizeListener {

    TokenizeCallback(
        @NonNull Function1 onSuccess,
        @NonNull SubmitCallback onCancellation,
        @NonNull Function1 onError
    ) {
        this.onSuccess = onSuccess;
        this.onCancellation = onCancellation;
        this.onError = onError;
    }

    final Function1 onSuccess;
    final SubmitCallback onCancellation;
    final Function1 onError;

    @Override
    public void onSuccess(@NonNull A0_2 payPalAccountNonce) {
        onSuccess.invoke(payPalAccountNonce);
    }

    @Override
    public void onError(@NonNull Exception error) {
        // Cancellation is not treated as an error, so it never reaches onError.
        if (error instanceof UserCancelledException) {
            onCancellation.invoke();
        } else {
            onError.invoke(new PayPalException(PayPalError.TOKENIZED_ERROR, error));
        }
    }
}
