/*
 * Immutable value holding seven strings: a token endpoint URL, an authorization token, client and
 * store ids, visitor and session ids, and an API version. Equality and hashing compare all seven
 * fields by value, so two configurations built from the same inputs are interchangeable, for
 * example as map keys.
 */
package com.garlanex.reactnativeshoppingagent;

import kotlin.jvm.internal.Intrinsics;

public final class ShoppingAgentConfiguration {
   private final String tokenEndpointUrl;
   private final String authorizationToken;
   private final String clientId;
   /**
    * storeId, visitorId and sessionId may be null, and hashCode and equals handle that;
    * tokenEndpointUrl, authorizationToken, clientId and apiVersion must be non-null because
    * hashCode calls them directly.
    */
   private final String storeId;
   private final String visitorId;
   private final String sessionId;
   private final String apiVersion;

   public ShoppingAgentConfiguration(String tokenEndpointUrl, String authorizationToken, String clientId, String storeId, String visitorId, String sessionId, String apiVersion) {
      this.tokenEndpointUrl = tokenEndpointUrl;
      this.authorizationToken = authorizationToken;
      this.clientId = clientId;
      this.storeId = storeId;
      this.visitorId = visitorId;
      this.sessionId = sessionId;
      this.apiVersion = apiVersion;
   }

   public final String getTokenEndpointUrl() {
      return this.tokenEndpointUrl;
   }

   public final String getAuthorizationToken() {
      return this.authorizationToken;
   }

   public final String getClientId() {
      return this.clientId;
   }

   public final String getStoreId() {
      return this.storeId;
   }

   public final String getVisitorId() {
      return this.visitorId;
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   public final String getApiVersion() {
      return this.apiVersion;
   }

   @Override
   public String toString() {
      return "ShoppingAgentConfiguration(tokenEndpointUrl=" + this.tokenEndpointUrl + ", authorizationToken=" + this.authorizationToken + ", clientId=" + this.clientId + ", storeId=" + this.storeId + ", visitorId=" + this.visitorId + ", sessionId=" + this.sessionId + ", apiVersion=" + this.apiVersion + ")";
   }

   @Override
   public int hashCode() {
      // Fields are folded in declaration order with the 31 multiplier, and a null optional field
      // contributes 0; e.g. with each non-null field hashing to 1 and all three optional fields
      // null, the running value goes 1, 32, 993, 30783, 954273, 29582463, 917056354.
      int result = this.tokenEndpointUrl.hashCode();
      result = result * 31 + this.authorizationToken.hashCode();
      result = result * 31 + this.clientId.hashCode();
      result = result * 31 + (this.storeId == null ? 0 : this.storeId.hashCode());
      result = result * 31 + (this.visitorId == null ? 0 : this.visitorId.hashCode());
      result = result * 31 + (this.sessionId == null ? 0 : this.sessionId.hashCode());
      result = result * 31 + this.apiVersion.hashCode();
      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ShoppingAgentConfiguration)) {
         return false;
      } else {
         ShoppingAgentConfiguration otherConfig = (ShoppingAgentConfiguration)other;
         // Fields are checked in declaration order and the first mismatch returns false; areEqual
         // treats two nulls as equal, so two configurations that both omit storeId still match.
         if (!Intrinsics.areEqual(this.tokenEndpointUrl, otherConfig.tokenEndpointUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.authorizationToken, otherConfig.authorizationToken)) {
            return false;
         } else if (!Intrinsics.areEqual(this.clientId, otherConfig.clientId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.storeId, otherConfig.storeId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.visitorId, otherConfig.visitorId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.sessionId, otherConfig.sessionId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.apiVersion, otherConfig.apiVersion);
         }
      }
   }
}
