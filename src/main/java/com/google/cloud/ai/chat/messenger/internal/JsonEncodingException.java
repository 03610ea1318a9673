/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.google.cloud.ai.chat.messenger.internal;

public final class JsonEncodingException extends RuntimeException {
   public JsonEncodingException(String message) {
      super(message);
   }
}
