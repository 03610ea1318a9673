/*
 * IOException that carries only a message string, with no cause.
 */
package com.google.cloud.ai.chat.messenger.internal;

import java.io.IOException;

public final class ChatIOException extends IOException {
   public ChatIOException(String message) {
      super(message);
   }
}
