/*
 * Holds the same list of names twice: as Java strings and as an okio Options of their encoded
 * bytes, in matching order.
 */
package com.google.cloud.ai.chat.messenger.internal;

public final class Options {
   public final String[] strings;
   public final okio.Options byteStrings;

   public Options(String[] strings, okio.Options byteStrings) {
      this.strings = strings;
      this.byteStrings = byteStrings;
   }
}
