/*
 * Composable body for the chat error screen that wires a reload action and a close action into
 * ErrorScreen. Reload shows the loading state, reloads the WebView and starts a new timeout job
 * stored on the fragment. Close reports a commerce_agent_closed event when commerce settings
 * exist, then navigates back. Each action lambda is remembered and rebuilt only when the fragment
 * instance changes.
 */
package com.google.cloud.ai.chat.messenger.internal;

import android.webkit.WebView;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.cloud.ai.chat.messenger.commerceagent.CommerceAgentSettings;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ShowErrorContent implements Function2 {
   public final ChatFragment fragment;

   public final void Content(Composer composer, int changed) {
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1196783284, changed, -1, "com.google.cloud.ai.chat.messenger.fragments.ChatFragment.showError.<anonymous> (ChatFragment.kt:471)");
         }

         composer.startReplaceGroup(-1550010375);
         // The stored lambda is reused across recompositions unless the fragment changed or no
         // value is stored yet, so ErrorScreen gets the same callback object each time.
         boolean invalid = composer.changedInstance(this.fragment);
         ChatFragment fragmentToReload = this.fragment;
         Object cached = composer.rememberedValue();
         if (invalid || cached == Composer.Companion.getEmpty()) {
            cached = (Function0) () -> reloadChat(fragmentToReload);
            composer.updateRememberedValue(cached);
         }

         Function0 onReload = (Function0)cached;
         composer.endReplaceGroup();
         // A second replace group gives the close lambda its own remembered slot, separate from
         // the reload lambda.
         composer.startReplaceGroup(-1550006411);
         invalid = composer.changedInstance(this.fragment);
         ChatFragment fragmentToClose = this.fragment;
         cached = composer.rememberedValue();
         if (invalid || cached == Composer.Companion.getEmpty()) {
            cached = (Function0) () -> closeChat(fragmentToClose);
            composer.updateRememberedValue(cached);
         }

         Function0 onClose = (Function0)cached;
         composer.endReplaceGroup();
         ErrorScreenKt.ErrorScreen(onReload, onClose, composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

   }

   public static final Unit reloadChat(ChatFragment fragment) {
      fragment.showLoadingStatus();
      // Requires fragment.webView to be set by the time the user taps reload.
      WebView webView = fragment.webView;
      webView.reload();
      // loadJob is replaced by a coroutine in the fragment's lifecycle scope that waits for the
      // loading timeout. The lifecycle scope cancels the coroutine when the fragment is destroyed.
      fragment.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT, (scope, continuation) -> LoadingTimeoutKt.awaitLoadingTimeout(fragment, continuation));
      return Unit.INSTANCE;
   }

   public static final Unit closeChat(ChatFragment fragment) {
      CommerceAgentSettings settings = fragment.commerceSettings;
      // The close event is reported only when the fragment has commerce settings to find its flow,
      // but back navigation happens in every case.
      if (settings != null) {
         ChatMessengerEvent event = ChatEvents.parse("commerce_agent_closed", "");
         if (event != null) {
            CommerceAgentRegistry.getSettingsFlow(settings.getSettingsId()).tryEmit(event);
         }
      }

      fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
      return Unit.INSTANCE;
   }

   public ShowErrorContent(ChatFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      this.Content((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
