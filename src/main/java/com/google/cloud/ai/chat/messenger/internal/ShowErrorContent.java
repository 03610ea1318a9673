package com.google.cloud.ai.chat.messenger.internal;

import Ea.C_2;

import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings;

import kotlin.jvm.functions.Function2;

/**
 * Error screen content for fragment, offering a reload action and a close action.
 */
public final class ShowErrorContent implements Function2 {
   public final ChatFragment fragment;

   public final void Content(m0.m_2 composer, int changed) {
      if ((changed & 3) != 2 || !composer.p()) {
         if (m0.p_2.G()) {
            m0.p_2.O(-1196783284, changed, -1, "com.google.cloud.ai.chat.messenger.fragments.ChatFragment.showError.<anonymous> (ChatFragment.kt:471)");
         }

         composer.O(-1550010375);
         boolean invalid = composer.j(this.fragment);
         ChatFragment fragmentToReload = this.fragment;
         Object cached = composer.e();
         if (invalid || cached == m0.m_2.a.a()) {
            cached = (Ra.a_2) () -> reloadChat(fragmentToReload);
            composer.F(cached);
         }

         Ra.a_2 onReload = (Ra.a_2)cached;
         composer.E();
         composer.O(-1550006411);
         invalid = composer.j(this.fragment);
         ChatFragment fragmentToClose = this.fragment;
         cached = composer.e();
         if (invalid || cached == m0.m_2.a.a()) {
            cached = (Ra.a_2) () -> closeChat(fragmentToClose);
            composer.F(cached);
         }

         Ra.a_2 onClose = (Ra.a_2)cached;
         composer.E();
         ErrorScreenKt.ErrorScreen(onReload, onClose, composer, 0);
         if (m0.p_2.G()) {
            m0.p_2.N();
         }
      } else {
         composer.v();
      }

   }

   /**
    * Shows the loading status, reloads the page and starts a new loading-timeout job, which is
    * stored in loadJob.
    */
   public static final C_2 reloadChat(ChatFragment fragment) {
      fragment.showLoadingStatus();
      WebView webView = fragment.webView;
      webView.reload();
      fragment.loadJob = db.g_2.d(LifecycleOwnerKt.getLifecycleScope(fragment), null, null, new LoadingTimeoutContinuation(fragment, null), 3, null);
      return C_2.a;
   }

   public static final C_2 closeChat(ChatFragment fragment) {
      // Without commerce settings, the chat closes without emitting commerce_agent_closed.
      CommerceAgentSettings settings = fragment.commerceSettings;
      if (settings != null) {
         ChatEvent event = ChatEvents.parse("commerce_agent_closed", "");
         if (event != null) {
            CommerceAgentRegistry.getSettingsFlow(settings.getSettingsId()).f(event);
         }
      }

      fragment.requireActivity().getOnBackPressedDispatcher().l();
      return C_2.a;
   }

   public ShowErrorContent(ChatFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      this.Content((m0.m_2)composer, ((Number)changed).intValue());
      return C_2.a;
   }
}
