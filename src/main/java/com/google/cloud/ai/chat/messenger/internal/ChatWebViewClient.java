/*
 * Watches the chat WebView. A failed load or an HTTP error on the main frame is logged and swaps
 * the page for the fragment's error screen. Every link navigation is reported as a
 * uri_clicked_event on the settings flow and kept from loading. Errors on subresources get only
 * the default WebViewClient handling.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings;

public final class ChatWebViewClient extends WebViewClient {
   public final ChatFragment fragment;
   public final CommerceAgentSettings settings;

   public ChatWebViewClient(ChatFragment fragment, CommerceAgentSettings settings) {
      this.fragment = fragment;
      this.settings = settings;
   }

   @Override
   public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // A null request is treated like a subresource error and does not change the screen.
      if (request != null && request.isForMainFrame()) {
         CharSequence description;
         // With no error object, the description is null and String.valueOf logs it as the text
         // null.
         if (error != null) {
            description = error.getDescription();
         } else {
            description = null;
         }

         Log.e("ChatFragment", "onReceivedError: " + String.valueOf(description));
         ChatFragment.showErrorScreen(this.fragment);
      }
   }

   @Override
   public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      if (request != null && request.isForMainFrame()) {
         Integer statusCode;
         // Without a response, statusCode stays null and is printed as null in the log line.
         if (errorResponse != null) {
            statusCode = Integer.valueOf(errorResponse.getStatusCode());
         } else {
            statusCode = null;
         }

         Uri url = request.getUrl();
         Log.e("ChatFragment", "onReceivedHttpError: " + statusCode + " for url: " + url);
         ChatFragment.showErrorScreen(this.fragment);
      }
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      if (request != null) {
         Uri url = request.getUrl();
         // With no request or URL, nothing is emitted, but the load is still blocked by the return
         // below.
         if (url != null) {
            // The check avoids building the message when debug logging is off.
            if (Log.isLoggable("ChatFragment", Log.DEBUG)) {
               Log.d("ChatFragment", "shouldOverrideUrlLoading: " + url + " received");
            }

            // The event data is the full URL text of the tapped link. A URL that does not parse
            // into an event is not emitted.
            ChatMessengerEvent chatEvent = ChatEvents.parse("uri_clicked_event", url.toString());
            if (chatEvent != null) {
               CommerceAgentRegistry.getSettingsFlow(settings.getSettingsId()).tryEmit(chatEvent);
            }
         }
      }

      // Clicked links are reported as events and never loaded in the WebView itself.
      return true;
   }
}
