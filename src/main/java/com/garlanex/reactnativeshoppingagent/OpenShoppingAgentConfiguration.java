/*
 * Immutable value pairing a settings id with a flag for hiding the title bar, with value-based
 * equality, hashing and a readable toString.
 */
package com.garlanex.reactnativeshoppingagent;

import kotlin.jvm.internal.Intrinsics;

public final class OpenShoppingAgentConfiguration {
   private final String settingsId;
   private final boolean hideTitleBar;

   public OpenShoppingAgentConfiguration(String settingsId, boolean hideTitleBar) {
      this.settingsId = settingsId;
      this.hideTitleBar = hideTitleBar;
   }

   public final String getSettingsId() {
      return this.settingsId;
   }

   public final boolean getHideTitleBar() {
      return this.hideTitleBar;
   }

   @Override
   public String toString() {
      return "OpenShoppingAgentConfiguration(settingsId=" + this.settingsId + ", hideTitleBar=" + this.hideTitleBar + ")";
   }

   @Override
   public int hashCode() {
      // settingsId must be non-null here because its hashCode is called directly; e.g. settingsId
      // "a" (hash 97) with hideTitleBar true gives 97 * 31 + 1231 = 4238.
      int result = this.settingsId.hashCode();
      result = result * 31 + Boolean.hashCode(this.hideTitleBar);
      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof OpenShoppingAgentConfiguration)) {
         return false;
      } else {
         OpenShoppingAgentConfiguration otherConfig = (OpenShoppingAgentConfiguration)other;
         // areEqual compares by equals and tolerates nulls, so two instances match only when both
         // fields match.
         if (!Intrinsics.areEqual(this.settingsId, otherConfig.settingsId)) {
            return false;
         } else {
            return this.hideTitleBar == otherConfig.hideTitleBar;
         }
      }
   }
}
