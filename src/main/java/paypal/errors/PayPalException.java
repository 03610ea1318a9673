package paypal.errors;

// Exception that carries a PayPalError alongside its underlying cause
public final class PayPalException extends Exception {
   private final PayPalError reactError;

   public PayPalException(PayPalError reactError, Exception e) {
      super(e);
      this.reactError = reactError;
   }

   public final PayPalError getReactError() {
      return this.reactError;
   }
}
