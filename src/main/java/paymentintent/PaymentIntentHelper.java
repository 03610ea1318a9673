/*
 * Helpers for a React Native PayPal bridge. putShippingAddress writes an address map into Intent
 * extras under the same keys IntentOptionsParser reads; rejectWithError rejects a JS Promise with
 * a PayPalError's code.
 */
package paymentintent;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import paypal.errors.PayPalError;
import paypal.errors.PayPalErrorMessage;

public abstract class PaymentIntentHelper {

  public static final void putShippingAddress(Intent intent, ReadableMap shippingAddress) {
    Intrinsics.checkNotNullParameter(intent, "intent");
    // A null map only sets shippingAddressRequired to false, so the parser later skips building an
    // address.
    if (shippingAddress == null) {
      intent.putExtra("shippingAddressRequired", false);
    } else {
      intent.putExtra("city", shippingAddress.getString("city"));
      intent.putExtra("countryCode", shippingAddress.getString("countryCode"));
      intent.putExtra("line1", shippingAddress.getString("line1"));
      intent.putExtra("line2", shippingAddress.getString("line2"));
      intent.putExtra("postalCode", shippingAddress.getString("postalCode"));
      intent.putExtra("recipientName", shippingAddress.getString("recipientName"));
      intent.putExtra("state", shippingAddress.getString("state"));
      intent.putExtra("shippingAddressRequired", true);
    }

  }

  public static final void rejectWithError(Promise promise, PayPalError error, String errorDetails) {
    Intrinsics.checkNotNullParameter(promise, "promise");
    Intrinsics.checkNotNullParameter(error, "error");
    PayPalErrorMessage errorMessageForJS = error.toErrorMessage();
    String rejectDetails;
    // Caller-supplied details replace the error's own message; the code always comes from the
    // error, and no Throwable is attached.
    if (errorDetails == null) {
      rejectDetails = errorMessageForJS.getErrorMessage();
    } else {
      rejectDetails = errorDetails;
    }

    promise.reject(errorMessageForJS.getErrorCode(), rejectDetails, (Throwable) null);
  }
}
