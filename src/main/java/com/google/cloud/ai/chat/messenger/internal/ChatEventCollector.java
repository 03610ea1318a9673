/*
 * Turns each ChatEvent taken from a flow into a named function call on the chat fragment's web
 * view, tagged with the configured instance id. The host fragment and config are fixed at
 * construction and read on every emit, so one collector always addresses the same web view and
 * instance.
 */
package com.google.cloud.ai.chat.messenger.internal;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChatEventCollector implements FlowCollector {
  public final ChatFragment host;
  public final ChatConfig config;

  public ChatEventCollector(ChatFragment chatFragment, ChatConfig chatConfig) {
    this.host = chatFragment;
    this.config = chatConfig;
  }

  @Override
  public final Object emit(Object value, Continuation continuation) {
    // The cast assumes the flow carries only ChatEvent values; the branch taken names the function
    // sent, so a SetMetaDataEvent, for example, becomes a setMetaData call with its data as
    // arguments.
    ChatEvent chatEvent = (ChatEvent) value;
    if (chatEvent instanceof StartSessionEvent) {
      ChatFragment.sendFunctionCall(host, host.webView, config.instanceId, "startNewSession", new JSONObject());
    } else if (chatEvent instanceof SendLoadedLogEvent) {
      SendLoadedLogEvent loadedLog = (SendLoadedLogEvent) chatEvent;
      JSONObject arguments;
      try {
        // A JSONException from building the arguments is rethrown unchecked, because emit declares
        // no checked exceptions.
        arguments = new JSONObject().put("loadingTime", loadedLog.loadingTime);
      } catch (JSONException e) {
        throw rethrow(e);
      }
      ChatFragment.sendFunctionCall(host, host.webView, config.instanceId, "sendAgentLoadedLog", arguments);
    } else if (chatEvent instanceof SetMetaDataEvent) {
      SetMetaDataEvent metaData = (SetMetaDataEvent) chatEvent;
      ChatFragment.sendFunctionCall(host, host.webView, config.instanceId, "setMetaData", metaData.data);
    } else if (chatEvent instanceof CartUpdatedArgs) {
      CartUpdatedArgs cartUpdated = (CartUpdatedArgs) chatEvent;
      ChatFragment.sendFunctionCall(host, host.webView, config.instanceId, "cartUpdated", cartUpdated.data);
    } else if (chatEvent instanceof ResolvePromiseEvent) {
      ResolvePromiseEvent resolvePromise = (ResolvePromiseEvent) chatEvent;
      ChatFragment.sendFunctionCall(host, host.webView, config.instanceId, "resolvePromise", resolvePromise.data);
    } else {
      // A ChatEvent type with no branch here fails instead of being silently dropped.
      throw new NoWhenBranchMatchedException();
    }
    // Returning Unit finishes emit without suspending, so the continuation is never used.
    return Unit.INSTANCE;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
