/*
 * Draws a half-width linear progress bar in two fixed colors as a restartable composable. When its
 * scope is invalidated, Compose reruns it through restartAgenticLoadingBar with the original
 * change flags.
 */
package com.google.cloud.ai.chat.messenger.internal;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.Unit;

public abstract class AgenticLoadingBarKt {
   public static final Unit restartAgenticLoadingBar(int changed, Composer composer, int force) {
      // The low bit is set on the flags passed back in, so the check below always composes on a
      // rerun and never skips it.
      AgenticLoadingBar(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
      return Unit.INSTANCE;
   }

   public static final void AgenticLoadingBar(Composer composer, int changed) {
      Composer restartComposer = composer.startRestartGroup(-412169126);
      // Composes when any change flag is set or the composer cannot skip. Otherwise skipToGroupEnd
      // keeps the output from the previous composition.
      if (changed != 0 || !restartComposer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-412169126, changed, -1, "com.google.cloud.ai.chat.messenger.ui.components.AgenticLoadingBar (ProgressBar.kt:9)");
         }

         Material3Calls.LinearProgressIndicator(SizeKt.fillMaxWidth(Modifier.Companion, 0.5F),
                 ColorKt.Color(4285887861L), ColorKt.Color(4293125091L), 0, restartComposer, 438, 8);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         restartComposer.skipToGroupEnd();
      }

      // endRestartGroup returns null when nothing read in the group can invalidate it, and then no
      // restart lambda is registered.
      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         scope.updateScope((scopeComposer, force) -> restartAgenticLoadingBar(changed, scopeComposer, force.intValue()));
      }

   }
}
