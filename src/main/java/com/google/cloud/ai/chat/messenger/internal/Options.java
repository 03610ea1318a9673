package com.google.cloud.ai.chat.messenger.internal;

import Mb.B_2;

/**
 * Holds the strings passed to OptionsFactory.of together with their encoded bytes.
 */
public final class Options {
   public final String[] strings;
   public final B_2 byteStrings;

   public Options(String[] strings, B_2 byteStrings) {
      this.strings = strings;
      this.byteStrings = byteStrings;
   }
}
