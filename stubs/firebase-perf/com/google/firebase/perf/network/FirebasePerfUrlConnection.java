// Stand-in for Firebase Performance's URL connection wrapper (com.google.firebase:firebase-perf,
// which Maven Central does not serve): nothing is measured, the connection is returned as it is.
package com.google.firebase.perf.network;

import java.io.IOException;

public final class FirebasePerfUrlConnection {
  private FirebasePerfUrlConnection() {}

  /** Returns the connection that it is given. */
  public static Object instrument(Object connection) throws IOException {
    // Returned unwrapped, unlike Firebase Performance, which wraps an HTTP or HTTPS connection to
    // record its request metrics.
    return connection;
  }
}
