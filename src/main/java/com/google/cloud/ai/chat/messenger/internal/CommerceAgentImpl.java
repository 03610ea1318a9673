/*
 * Handle for one commerce agent instance. App commands such as new session, cart update and
 * metadata are posted to the channel registered under the instance id. Chat events are read back
 * from the shared flow looked up by the settings id. The chat opens either as ChatActivity or as a
 * ChatFragment the caller embeds. Both routes carry the same chat type, settings and instance id,
 * so the chat side reaches the same channel and flow.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.cloud.ai.chat.messenger.activities.ChatActivity;
import com.google.cloud.ai.chat.messenger.commerceagent.CartItem;
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgent;
import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommerceAgentImpl implements CommerceAgent {
   public final Context context;
   public final CommerceAgentSettings settings;
   public final String instanceId;
   /**
    * Moshi adapter for List<CartItem>, built once in the constructor and reused on every cart
    * update.
    */
   public final JsonAdapter cartItemsAdapter;
   /**
    * Looked up with the same settings id that ChatEventListener and ChatWebViewClient emit to.
    */
   public final MutableSharedFlow eventsFlow;

   @Override
   public final void startNewSession() {
      // The tryEmit result is ignored, so the call returns whether or not the channel accepted the
      // event.
      ChannelRegistry.getChannel(this.instanceId).tryEmit(StartSessionEvent.INSTANCE);
   }

   @Override
   public final void cartUpdated(List cartItems) throws JSONException {
      // The cart is serialized by Moshi, then reparsed into a JSONArray. For example, an empty
      // list becomes [] and is sent as an empty JSONArray.
      JSONArray cartArray = new JSONArray(this.cartItemsAdapter.toJson(cartItems));
      ChannelRegistry.getChannel(this.instanceId).tryEmit(new CartUpdatedArgs(cartArray));
   }

   @Override
   public final void setMetaData(JSONObject data) {
      ChannelRegistry.getChannel(this.instanceId).tryEmit(new SetMetaDataEvent(data));
   }

   @Override
   public final void launchChatActivity() {
      // Launching requires a session data provider set up by CommerceAgent.init. Without it, this
      // throws IllegalStateException instead of opening the screen.
      if (CommerceAgentRegistry.sessionDataProvider == null) {
         throw new IllegalStateException("SessionDataProvider is not initialized. Please call CommerceAgent.init in Application.onCreate() method.");
      } else {
         Intent intent = new Intent(this.context, ChatActivity.class);
         // These extra keys match the fragment argument keys in createChatFragment, so both entry
         // points hand the chat the same values.
         intent.putExtra("chatType", "COMMERCE_AGENT");
         intent.putExtra("commerceAgentSettings", this.settings);
         intent.putExtra("instanceId", this.instanceId);
         this.context.startActivity(intent);
      }
   }

   @Override
   public final Fragment createChatFragment() {
      Bundle bundle = new Bundle();
      bundle.putString("chatType", "COMMERCE_AGENT");
      bundle.putParcelable("commerceAgentSettings", this.settings);
      bundle.putString("instanceId", this.instanceId);
      // The fragment is returned unattached, and the caller adds it to a container of its own.
      Fragment fragment = new ChatFragment();
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public final SharedFlow getEvents() {
      return this.eventsFlow;
   }

   public CommerceAgentImpl(Context context, CommerceAgentSettings settings, String instanceId) {
      this.context = context;
      this.settings = settings;
      this.instanceId = instanceId;
      Moshi moshi = new Moshi.Builder().build();
      // Builds List<CartItem> as a reflective type, because the raw List class would not tell
      // Moshi the element type.
      ParameterizedType listType = Types.newParameterizedType(List.class, new Type[]{CartItem.class});
      this.cartItemsAdapter = moshi.adapter(listType, Util.NO_ANNOTATIONS, null);
      this.eventsFlow = CommerceAgentRegistry.getSettingsFlow(settings.getSettingsId());
   }
}
