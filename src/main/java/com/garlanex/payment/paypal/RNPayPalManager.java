/*
 * Exposes PayPal to React Native as module RNPayPal with two promise-based methods.
 * requestDeviceData asks a PayPalService for device data and settles the promise from its
 * callbacks. requestOneTimePayment checks its inputs, stores the promise, and starts
 * PayPalActivity for a result. The module registers itself as an activity event listener, so
 * onActivityResult later settles that stored promise from the returned intent and then clears it.
 * Only one payment promise is held at a time.
 */
package com.garlanex.payment.paypal;

import kotlin.Unit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import app.paypal.PayPalService;

import paymentintent.PaymentIntentHelper;

import paypal.errors.PayPalError;
import paypal.errors.PayPalException;

public final class RNPayPalManager extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Set to 1001 in the constructor. onActivityResult ignores results carrying any other request
     * code, so both sides must use this field.
     */
    private final int PAYPAL_REQUEST_CODE;
    /**
     * Pending promise of the last requestOneTimePayment. A new request overwrites it, and it is
     * null once a result for PAYPAL_REQUEST_CODE arrives.
     */
    private Promise paymentPromise;

    public RNPayPalManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.PAYPAL_REQUEST_CODE = 1001;
        // Without this registration onActivityResult is never called and the payment promise stays
        // unsettled.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "RNPayPal";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if(requestCode == this.PAYPAL_REQUEST_CODE) {
            if(resultCode != Activity.RESULT_OK) {
                // Any result code other than OK or CANCELED is rejected with a fixed generic
                // message.
                if(resultCode != Activity.RESULT_CANCELED) {
                    Promise promise = this.paymentPromise;
                    if(promise != null) {
                        promise.reject(PayPalError.POPULATE_PAYPAL_CHECKOUT_REQUEST.getErrorCode(), "An unknown error occurred during the payment");
                    }
                }
                else {
                    // The extras are optional. A cancel with no intent or no extras, such as when
                    // the activity finishes without setting a result, falls back to
                    // USER_CANCELLED.
                    String errorCode = intent == null ? null : intent.getStringExtra("errorCode");
                    if(errorCode == null) {
                        errorCode = PayPalError.USER_CANCELLED.getErrorCode();
                    }
                    String errorMessage = intent == null ? null : intent.getStringExtra("errorMessage");
                    if(errorMessage == null) {
                        errorMessage = PayPalError.USER_CANCELLED.getErrorMessage();
                    }
                    Promise promise = this.paymentPromise;
                    if(promise != null) {
                        promise.reject(errorCode, errorMessage);
                    }
                }
            }
            else {
                String nonce = null;
                if(intent != null) {
                    nonce = intent.getStringExtra("nonce");
                }
                // RESULT_OK without a nonce extra is treated as a failure rather than resolving
                // with an empty value.
                if(nonce != null) {
                    WritableMap map = Arguments.createMap();
                    map.putString("nonce", nonce);
                    Promise promise = this.paymentPromise;
                    if(promise != null) {
                        promise.resolve(map);
                    }
                }
                else {
                    Promise promise = this.paymentPromise;
                    if(promise != null) {
                        promise.reject(PayPalError.TOKENIZED_ERROR.getErrorCode(), "Payment succeeded, but no nonce was returned");
                    }
                }
            }
            // Cleared after every matched result, so a late or repeated result cannot settle the
            // same promise twice.
            this.paymentPromise = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    private static final Unit resolveDeviceData(Promise promise, String deviceData) {
        WritableMap map = Arguments.createMap();
        map.putString("deviceData", deviceData);
        promise.resolve(map);
        return Unit.INSTANCE;
    }

    private static final Unit rejectDeviceData(Promise promise, PayPalException error) {
        Log.e("RNPayPalManager", "Error during device data collection: " + error.getMessage() + " - " + error.getReactError().getErrorCode());
        PaymentIntentHelper.rejectWithError(promise, error.getReactError(), error.getMessage());
        return Unit.INSTANCE;
    }

    @ReactMethod
    public final void requestDeviceData(String token, Promise promise) {
        Activity currentActivity = this.getReactApplicationContext().getCurrentActivity();
        // Only a FragmentActivity is accepted. Any other current activity, or none, rejects with
        // ANDROID_ACTIVITY_NULL.
        FragmentActivity activity = currentActivity instanceof FragmentActivity ? ((FragmentActivity) currentActivity) : null;
        if(activity == null) {
            PaymentIntentHelper.rejectWithError(promise, PayPalError.ANDROID_ACTIVITY_NULL, null);
            return;
        }
        // A new service is built for each call. The promise resolves with a map holding deviceData
        // or rejects through rejectDeviceData.
        PayPalService payPalService = new PayPalService(activity, token);
        payPalService.collectDeviceData(deviceData -> RNPayPalManager.resolveDeviceData(promise, (String) deviceData), error -> RNPayPalManager.rejectDeviceData(promise, (PayPalException) error));
    }

    @ReactMethod
    public final void requestOneTimePayment(String token, ReadableMap options, ReadableMap shippingAddress, Promise promise) {
        Activity currentActivity = this.getReactApplicationContext().getCurrentActivity();
        // This is the same FragmentActivity check as in requestDeviceData. The value is held as
        // ComponentActivity only to start the activity for a result.
        ComponentActivity activity = currentActivity instanceof FragmentActivity ? ((FragmentActivity) currentActivity) : null;
        if(activity == null) {
            PaymentIntentHelper.rejectWithError(promise, PayPalError.ANDROID_ACTIVITY_NULL, null);
            return;
        }
        if(token.length() == 0) {
            PaymentIntentHelper.rejectWithError(promise, PayPalError.MISSING_CLIENT_TOKEN, null);
            return;
        }
        // Currency is the only option checked up front. The remaining keys are read without a
        // check, except shippingAddressEditable, which is false when absent.
        if(!options.hasKey("currency")) {
            PaymentIntentHelper.rejectWithError(promise, PayPalError.OPTIONS_MISSING_CURRENCY_CODE, null);
            return;
        }
        // The promise is stored before the launch because only onActivityResult settles it. The
        // early rejections above never touch the stored promise.
        this.paymentPromise = promise;
        Intent intent = new Intent(activity, PayPalActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("amount", options.getString("amount"));
        intent.putExtra("currency", options.getString("currency"));
        intent.putExtra("localeCode", options.getString("localeCode"));
        // Among these extras PayPalActivity reads only token and amount itself. The rest travel
        // along in the intent it passes to tokenizePayPalAccount.
        intent.putExtra("shippingAddressEditable", options.hasKey("shippingAddressEditable") && options.getBoolean("shippingAddressEditable"));
        intent.putExtra("userAction", options.getString("userAction"));
        intent.putExtra("intentType", options.getString("intent"));
        PaymentIntentHelper.putShippingAddress(intent, shippingAddress);
        activity.startActivityForResult(intent, this.PAYPAL_REQUEST_CODE);
    }
}
