// Stand-in for React Native (react-android is not served here): only the members that the app calls.
package com.facebook.systrace;

import android.os.Trace;

/** Trace sections, handed to the platform's trace; the tag is not used by it. */
public final class Systrace {
  private Systrace() {}

  public static void beginSection(long tag, String sectionName) {
    Trace.beginSection(sectionName);
  }

  public static void endSection(long tag) {
    Trace.endSection();
  }
}
