package com.google.cloud.ai.chat.messenger.internal;

/**
 * Accepts every event type and data pair and drops them.
 */
public final class NoOpEventListener implements BridgeEventListener {
   @Override
   public final void dispatch(String type, String data) {
      // Events are ignored.
   }
}
