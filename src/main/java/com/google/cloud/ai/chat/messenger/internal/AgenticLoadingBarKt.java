package com.google.cloud.ai.chat.messenger.internal;

import Ea.C_2;

import F0.F_2;

import m0.D0_2;
import m0.N0_2;

public abstract class AgenticLoadingBarKt {
   /**
    * Restart entry point that calls AgenticLoadingBar again with changed | 1.
    */
   public static final C_2 restartAgenticLoadingBar(int changed, m0.m_2 composer, int force) {
      AgenticLoadingBar(composer, D0_2.a(changed | 1));
      return C_2.a;
   }

   public static final void AgenticLoadingBar(m0.m_2 composer, int changed) {
      m0.m_2 restartComposer = composer.m(-412169126);
      if (changed != 0 || !restartComposer.p()) {
         if (m0.p_2.G()) {
            m0.p_2.O(-412169126, changed, -1, "com.google.cloud.ai.chat.messenger.ui.components.AgenticLoadingBar (ProgressBar.kt:9)");
         }

         androidx.compose.material3.q_2.a(androidx.compose.foundation.layout.e_2.d(y0.g_2.a_5, 0.5F),
                 F_2.d(4285887861L), F_2.d(4293125091L), 0, restartComposer, 438, 8);
         if (m0.p_2.G()) {
            m0.p_2.N();
         }
      } else {
         restartComposer.v();
      }

      // The restart lambda captures the original changed value.
      N0_2 scope = restartComposer.t();
      if (scope != null) {
         scope.a((scopeComposer, force) -> restartAgenticLoadingBar(changed, (m0.m_2) scopeComposer, ((Integer) force).intValue()));
      }

   }
}
