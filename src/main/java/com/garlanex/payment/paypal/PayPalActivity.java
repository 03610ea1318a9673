/*
 * Runs a single PayPal tokenization for a caller that started it for a result. onCreate reads the
 * client token and amount from the launch intent, builds a PayPalService, and hands it success,
 * error and cancel callbacks. Each callback ends the activity with a result intent, carrying
 * either a nonce with RESULT_OK or an errorCode and errorMessage pair with RESULT_CANCELED.
 */
package com.garlanex.payment.paypal;

import kotlin.Unit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.PayPalAccountNonce;

import paypal.errors.PayPalError;
import paypal.errors.PayPalException;

import app.paypal.PayPalService;

public final class PayPalActivity extends FragmentActivity {
    private PayPalService payPalService;
    
    /**
     * Reports user cancellation with the same errorCode and errorMessage extras that
     * finishWithError uses, so the caller reads both paths alike.
     */
    private final void cancelPayment() {
        Intent intent = new Intent();
        PayPalError error = PayPalError.USER_CANCELLED;
        intent.putExtra("errorCode", error.getErrorCode());
        intent.putExtra("errorMessage", error.getErrorMessage());
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }
    
    private static final Unit handleTokenizationError(PayPalActivity activity, PayPalException exception) {
        PayPalError error = PayPalError.TOKENIZED_ERROR;
        activity.finishWithError(error.getErrorCode(), error.getErrorMessage());
        return Unit.INSTANCE;
    }
    
    public static final void handleCancellation(PayPalActivity activity) {
        activity.cancelPayment();
    }
    
    public static final void handleSuccess(PayPalActivity activity, PayPalAccountNonce nonce) {
        activity.finishWithNonce(nonce);
    }
    
    private final void finishWithError(String errorCode, String errorMessage) {
        Log.e("PayPalActivity", "An error occurred during the PayPal transaction");
        Intent intent = new Intent();
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorMessage", errorMessage);
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }
    
    /**
     * Only the nonce's string form is returned, under the nonce key.
     */
    private final void finishWithNonce(PayPalAccountNonce nonce) {
        Intent intent = new Intent();
        intent.putExtra("nonce", nonce.getString());
        this.setResult(RESULT_OK, intent);
        this.finish();
    }
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fully transparent status bar.
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        String token = this.getIntent().getStringExtra("token");
        // A null or empty token skips the service entirely and finishes with MISSING_CLIENT_TOKEN.
        if(token != null && token.length() != 0) {
            try {
                this.payPalService = new PayPalService(this, token);
            }
            catch(Exception exception) {
                Log.e("PayPalActivity", "Failed to initialize PayPalService: " + exception.getMessage());
                PayPalError error = PayPalError.API_CLIENT_INIT_FAILED;
                this.finishWithError(error.getErrorCode(), error.getErrorMessage());
                this.finish();
                return;
            }
            String amount = this.getIntent().getStringExtra("amount");
            // A missing amount is passed on as an empty string.
            if(amount == null) {
                amount = "";
            }
            // Success and cancel go through bound references to the static handlers. Errors are
            // cast to PayPalException, and every error finishes with TOKENIZED_ERROR whatever its
            // detail.
            this.payPalService.tokenizePayPalAccount(amount, this.getIntent(), new SuccessCallback(this), error -> PayPalActivity.handleTokenizationError(this, (PayPalException) error), new CancelCallback(this));
            return;
        }
        Log.e("PayPalActivity", "Token is null or empty. Finishing activity.");
        PayPalError error = PayPalError.MISSING_CLIENT_TOKEN;
        this.finishWithError(error.getErrorCode(), error.getErrorMessage());
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the newest launch data.
        this.setIntent(intent);
    }
}
