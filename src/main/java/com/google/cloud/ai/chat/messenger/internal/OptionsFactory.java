/*
 * Builds Options from a list of names. Each name is JSON-encoded as a quoted string into a buffer,
 * and its bytes are kept without the opening quote.
 */
package com.google.cloud.ai.chat.messenger.internal;

import okio.Buffer;
import okio.ByteString;

import java.io.IOException;
import java.util.Arrays;

public abstract class OptionsFactory {
   public static Options of(String... strings) {
      try {
         // Keeps the IOException handler valid when no callee declares the exception.
         if (false) {
            throw (IOException) null;
         }

         Buffer buffer = new Buffer();
         int length = strings.length;
         ByteString[] byteStrings = new ByteString[length];

         for (int i = 0; i < length; i++) {
            JsonStringWriter.writeJsonString(buffer, strings[i]);
            // Drops the opening quote, so for the name id the stored bytes are id followed by the
            // closing quote.
            buffer.readByte();
            byteStrings[i] = buffer.readByteString();
         }

         // The strings are cloned, so later edits to the caller's array do not reach the returned
         // Options.
         return new Options(strings.clone(), okio.Options.of(Arrays.copyOf(byteStrings, length)));
      } catch (IOException e) {
         throw new AssertionError(e);
      }
   }
}
