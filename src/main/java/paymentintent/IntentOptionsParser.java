/*
 * Copies checkout options from an Android Intent's extras onto a Braintree PayPalCheckoutRequest.
 * A non-empty currency is required and the locale must equal en_AU; otherwise a PayPalException is
 * thrown. The currency code is set before the locale check, so a call that throws on locale still
 * leaves it on the request.
 */
package paymentintent;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PostalAddress;

import paypal.errors.PayPalError;
import paypal.errors.PayPalException;

public abstract class IntentOptionsParser {

  public static final void applyIntentOptions(PayPalCheckoutRequest request, Intent optionIntent)
      throws PayPalException {
    Intrinsics.checkNotNullParameter(request, "request");
    Intrinsics.checkNotNullParameter(optionIntent, "optionIntent");
    String currency = optionIntent.getStringExtra("currency");
    String localeCode = optionIntent.getStringExtra("localeCode");
    boolean shippingAddressEditable = optionIntent.getBooleanExtra("shippingAddressEditable", false);
    String userAction = optionIntent.getStringExtra("userAction");
    String intentType = optionIntent.getStringExtra("intentType");
    if (currency != null && currency.length() != 0) {
      request.setCurrencyCode(currency);
      if (Intrinsics.areEqual(localeCode, "en_AU")) {
        request.setLocaleCode(localeCode);
        request.setShippingAddressEditable(shippingAddressEditable);
        // The required flag is set first and then read back through isShippingAddressRequired to
        // decide whether to build the override address.
        request.setShippingAddressRequired(optionIntent.getBooleanExtra("shippingAddressRequired", false));
        if (request.isShippingAddressRequired()) {
          PostalAddress address = new PostalAddress();
          address.setLocality(optionIntent.getStringExtra("city"));
          address.setCountryCodeAlpha2(optionIntent.getStringExtra("countryCode"));
          address.setStreetAddress(optionIntent.getStringExtra("line1"));
          String line2 = optionIntent.getStringExtra("line2");
          // An empty line2 leaves the extended address unset instead of setting an empty string.
          if (line2 != null && line2.length() != 0) {
            address.setExtendedAddress(line2);
          }

          address.setPostalCode(optionIntent.getStringExtra("postalCode"));
          address.setRegion(optionIntent.getStringExtra("state"));
          address.setRecipientName(optionIntent.getStringExtra("recipientName"));
          request.setShippingAddressOverride(address);
        }

        // A missing extra leaves the user action untouched; any value other than commit becomes an
        // empty action.
        if (userAction != null) {
          String action;
          if (Intrinsics.areEqual(userAction, "commit")) {
            action = "commit";
          } else {
            action = "";
          }

          request.setUserAction(action);
        }

        // A missing or unknown value falls back to authorize, so "capture" is sent as authorize.
        if (Intrinsics.areEqual(intentType, "sale")) {
          intentType = "sale";
        } else if (Intrinsics.areEqual(intentType, "order")) {
          intentType = "order";
        } else {
          intentType = "authorize";
        }

        request.setIntent(intentType);
      } else {
        throw new PayPalException(PayPalError.OPTIONS_UNSUPPORTED_LOCALE, null);
      }
    } else {
      throw new PayPalException(PayPalError.OPTIONS_MISSING_CURRENCY_CODE, null);
    }
  }
}
