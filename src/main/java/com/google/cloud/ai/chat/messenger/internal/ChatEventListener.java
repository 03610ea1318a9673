/*
 * Relays events from the chat page to the host. Each event is parsed and emitted on the flow
 * looked up by the settings id. Three event types also act on the fragment: login timeout ends the
 * activity, agent loaded notifies the fragment, and closed navigates back. Events that arrive
 * while the fragment is not added are dropped without parsing.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.util.Log;
import android.widget.Toast;

import com.google.cloud.ai.chat.messenger.AppResources;
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings;

public final class ChatEventListener implements BridgeEventListener {
   public final ChatFragment fragment;
   public final CommerceAgentSettings settings;

   @Override
   public final void dispatch(String type, String data) {
      // requireActivity and requireContext, used below, throw when the fragment is not attached.
      if (this.fragment.isAdded()) {
         ChatMessengerEvent event = ChatEvents.parse(type, data);
         // An event that fails to parse is neither emitted nor acted on, even if its type is one
         // of the cases below.
         if (event != null) {
            // tryEmit never suspends, and its result is ignored, so an event the flow cannot take
            // is simply lost.
            CommerceAgentRegistry.getSettingsFlow(settings.getSettingsId()).tryEmit(event);
            if (Log.isLoggable("ChatFragment", Log.DEBUG)) {
               Log.d("ChatFragment", "Sent event: " + type + ", data: " + data);
            }

            // Timeout and close handling is posted with runOnUiThread, while onAgentLoaded runs on
            // whatever thread called dispatch. Other event types only go to the flow.
            switch (type) {
               case "session_login_timeout":
                  fragment.requireActivity().runOnUiThread(() -> handleLoginTimeout(fragment));
                  return;
               case "commerce_agent_loaded":
                  fragment.onAgentLoaded();
                  return;
               case "commerce_agent_closed":
                  fragment.requireActivity().runOnUiThread(() -> closeChat(fragment));
                  return;
            }
         }
      }
   }

   /**
    * Goes through the back-press dispatcher, so any registered back callbacks run before default
    * back handling.
    */
   public static final void closeChat(ChatFragment fragment) {
      fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
   }

   public ChatEventListener(ChatFragment fragment, CommerceAgentSettings settings) {
      this.fragment = fragment;
      this.settings = settings;
   }

   /**
    * Shows a short toast; the host activity is finished right after.
    */
   public static final void handleLoginTimeout(ChatFragment fragment) {
      Toast.makeText(fragment.requireContext(), AppResources.string.session_login_timeout, Toast.LENGTH_SHORT).show();
      fragment.requireActivity().finish();
   }
}
