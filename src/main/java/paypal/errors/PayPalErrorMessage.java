/*
 * Immutable pair of an error code and a message, with value-based equality, hashing and text form.
 */
package paypal.errors;

import java.util.Objects;

// data class for error messages
public final class PayPalErrorMessage {
   private final String errorCode;
   private final String errorMessage;

   /**
    * Creates a new PayPalErrorMessage.
    */
   public PayPalErrorMessage(String errorCode, String errorMessage) {
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
   }

   public final String getErrorCode() {
      return this.errorCode;
   }

   public final String getErrorMessage() {
      return this.errorMessage;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PayPalErrorMessage)) {
         return false;
      } else {
         PayPalErrorMessage otherMessage = (PayPalErrorMessage) other;
         // Two messages are equal only when both code and message match. Objects.equals accepts a
         // field that is null on both sides.
         if (!Objects.equals(this.errorCode, otherMessage.errorCode)) {
            return false;
         } else {
            return Objects.equals(this.errorMessage, otherMessage.errorMessage);
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines the two string hashes as code times 31 plus message. For example, code "a" (97)
      // and message "b" (98) give 97*31+98 = 3105.
      return this.errorCode.hashCode() * 31 + this.errorMessage.hashCode();
   }

   @Override
   public String toString() {
      // For code x and message y this produces RNPayPalErrorMessage(errorCode=x, errorMessage=y).
      return "RNPayPalErrorMessage(errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ')';
   }
}
