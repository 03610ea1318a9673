/*
 * Receives one event from the bridge as a type string and a data string.
 */
package com.google.cloud.ai.chat.messenger.internal;

/**
 * Single-method interface, so callers can supply it as a lambda.
 */
public interface BridgeEventListener {
  void dispatch(String type, String data);
}
