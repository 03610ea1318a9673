/*
 * Defines eleven error kinds whose strings can be read directly or wrapped into a
 * PayPalErrorMessage. PayPalException carries one of these constants together with an underlying
 * cause.
 */
package paypal.errors;

/**
 * Each constant pairs a stable code with a readable message. The code is the value to compare on.
 */
public enum PayPalError {
   /**
    * Declaration order sets each constant's ordinal and compareTo result. Inserting or moving
    * constants changes those, while name() and the code strings stay the same.
    */
   MISSING_CLIENT_TOKEN("paypal_error_missing_client_token", "Client token is required"),
   OPTIONS_REQUIRED("paypal_error_options_required", "Options is required"),
   API_CLIENT_INIT_FAILED("paypal_error_client_init", "PayPalClient failed to instantiate"),
   OPTIONS_MISSING_CURRENCY_CODE("paypal_error_option_missing_curency_code", "Missing currency code from option request"),
   OPTIONS_UNSUPPORTED_LOCALE("paypal_error_option_unsupported_locale", "Unsupported locale from option request"),
   POPULATE_PAYPAL_CHECKOUT_REQUEST("paypal_error_populate_checkout_request", "Failed to populate checkout request"),
   USER_CANCELLED("paypal_error_user_cancelled", "User cancelled the operation"),
   TOKENIZED_ERROR("paypal_error_tokenized", "Tokenization error"),
   DEVICE_DATA_COLLECTION_FAILED("paypal_error_device_data_collection_failed", "Device data collection failed"),
   DEVICE_DATA_COLLECTION_EMPTY("paypal_error_device_data_collection_empty", "Device data collection returned empty data"),
   ANDROID_ACTIVITY_NULL("paypal_error_activity_null", "No current activity");

   private final String code;
   private final String message;

   PayPalError(final String code, final String message) {
      this.code = code;
      this.message = message;
   }

   /**
    * Builds a new PayPalErrorMessage on each call. Two calls on the same constant give distinct
    * objects that are equal under equals and share a hash code.
    */
   public final PayPalErrorMessage toErrorMessage() {
      return new PayPalErrorMessage(this.code, this.message);
   }

   public final String getErrorCode() {
      return this.code;
   }

   public final String getErrorMessage() {
      return this.message;
   }
}
