/*
 * Wraps the Braintree client for collecting device data and tokenizing a PayPal account, reporting
 * results through Kotlin function callbacks. The constructor queues client creation on the
 * activity's UI thread, and each public method likewise runs its work there, so both clients stay
 * null until that queued initialization has run. Device data arrives through a DataCollector
 * callback, while tokenization results arrive later through a TokenizeCallback installed on the
 * shared PayPalClient. Failures are logged and passed to onError as PayPalException values tagged
 * with a PayPalError.
 */
package app.paypal;

import kotlin.jvm.functions.Function0;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;

import paymentintent.IntentOptionsParser;

import com.braintreepayments.api.BraintreeClient;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalClient;

import paypal.errors.PayPalError;
import paypal.errors.PayPalException;

public final class PayPalService {

  private final FragmentActivity activity;
  private final String clientToken;

  /**
   * Set only inside the UI-thread runnable from initialize, not in the constructor itself.
   */
  private BraintreeClient braintreeClient;
  private PayPalClient payPalClient;

  public PayPalService(@NonNull FragmentActivity activity, @NonNull String clientToken) {
    this.activity = activity;
    this.clientToken = clientToken;
    initialize();
  }

  // ---------------------------------------------------------------------------
  // Initialization
  // ---------------------------------------------------------------------------

  private void initialize() {
    activity.runOnUiThread(() -> {
      // the two-argument constructor takes the default values of the third and fourth arguments
      braintreeClient = new BraintreeClient(activity, clientToken);
      payPalClient = new PayPalClient(activity, braintreeClient);
    });
  }

  // ---------------------------------------------------------------------------
  // Device data
  // ---------------------------------------------------------------------------

  public void collectDeviceData(@NonNull Function1 onSuccess,
      @NonNull Function1 onError) {
    activity.runOnUiThread(() -> {
      try {
        new DataCollector(braintreeClient).collectDeviceData(activity, (deviceData, error) -> {
          try {
            if (error != null) {
              Log.e("PayPalService", "Error collecting device data: ", error);
              throw new PayPalException(PayPalError.DEVICE_DATA_COLLECTION_FAILED, error);
            }

            // A missing result with no error is still a failure, tagged as empty.
            if (deviceData == null) {
              throw new PayPalException(PayPalError.DEVICE_DATA_COLLECTION_EMPTY, null);
            }

            onSuccess.invoke(deviceData);

          } catch (Exception e) {
            Log.e("PayPalService", "Device data collection error: ", e);
            onError.invoke(new PayPalException(PayPalError.DEVICE_DATA_COLLECTION_FAILED, e));
          }
        });
      } catch (Exception e) {
        Log.e("PayPalService", "Error during device data collection: ", e);
        onError.invoke(new PayPalException(PayPalError.DEVICE_DATA_COLLECTION_FAILED, e));
      }
    });
  }

  // ---------------------------------------------------------------------------
  // Tokenize PayPal account
  // ---------------------------------------------------------------------------

  public void tokenizePayPalAccount(
      @NonNull String amount,
      @NonNull Intent optionIntent,
      @NonNull Function1 onSuccess,
      @NonNull Function1 onError,
      @NonNull Function0 onCancellation) {
    activity.runOnUiThread(() -> {
      try {
        PayPalCheckoutRequest paymentRequest = new PayPalCheckoutRequest(amount, false);

        // Apply options from intent into PaymentRequest.
        IntentOptionsParser.applyIntentOptions(paymentRequest, optionIntent);

        // Installs this call's callbacks on the shared client before starting; the outcome is
        // delivered later through TokenizeCallback, not by this method.
        payPalClient.setListener(new TokenizeCallback(onSuccess, onCancellation, onError));
        payPalClient.tokenizePayPalAccount(activity, paymentRequest);

      } catch (Exception e) {
        Log.e("PayPalService", "Error in tokenizePayPalAccount: " + e);
        onError.invoke(new PayPalException(PayPalError.TOKENIZED_ERROR, e));
      }
    });
  }
}
