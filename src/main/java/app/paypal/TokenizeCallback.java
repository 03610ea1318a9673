/*
 * Adapts the PayPalListener interface to three Kotlin function callbacks: success passes the
 * account nonce through unchanged, a user cancellation calls onCancellation with no argument, and
 * any other failure is wrapped as a TOKENIZED_ERROR PayPalException for onError.
 */
package app.paypal;

import kotlin.jvm.functions.Function0;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalListener;
import com.braintreepayments.api.UserCanceledException;

import paypal.errors.PayPalError;
import paypal.errors.PayPalException;

public final class TokenizeCallback implements PayPalListener {

    TokenizeCallback(
        @NonNull Function1 onSuccess,
        @NonNull Function0 onCancellation,
        @NonNull Function1 onError
    ) {
        this.onSuccess = onSuccess;
        this.onCancellation = onCancellation;
        this.onError = onError;
    }

    final Function1 onSuccess;
    final Function0 onCancellation;
    final Function1 onError;

    @Override
    public void onPayPalSuccess(@NonNull PayPalAccountNonce payPalAccountNonce) {
        onSuccess.invoke(payPalAccountNonce);
    }

    @Override
    public void onPayPalFailure(@NonNull Exception error) {
        // Cancellation is told apart by exception type so it is not reported as an error.
        if (error instanceof UserCanceledException) {
            onCancellation.invoke();
        } else {
            onError.invoke(new PayPalException(PayPalError.TOKENIZED_ERROR, error));
        }
    }
}
