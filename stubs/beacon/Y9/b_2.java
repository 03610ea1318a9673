// Stand-in for the fraud-detection beacon SDK's entry point (no registry serves that SDK here).
package Y9;

import android.content.Context;

/** a: update the session token; b: start the beacon; c: log a request; d: the beacon's cookie. */
public interface b_2 {
  void a(String sessionToken);

  void b(String shopName, String sessionToken, Boolean debugInfo, Context context);

  void c(String url);

  String d();
}
