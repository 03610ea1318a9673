// Stand-in for the fraud-detection beacon SDK (no registry serves it here). It sends nothing: it
// keeps the session and the requests it is given, and its cookie is made from that state.
package Y9;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class a_2 implements b_2 {
  private String shopName;
  private String sessionToken;
  private final List<String> requests = new ArrayList<>();

  @Override
  public void b(String shopName, String sessionToken, Boolean debugInfo, Context context) {
    this.shopName = shopName;
    this.sessionToken = sessionToken;
    requests.clear();
  }

  @Override
  public void a(String sessionToken) {
    this.sessionToken = sessionToken;
  }

  /** Requests logged before the beacon starts are dropped. */
  @Override
  public void c(String url) {
    if (shopName != null) {
      requests.add(url);
    }
  }

  /** No cookie before the beacon starts; after, one for the shop and session, and the count of
   * requests logged in it. */
  @Override
  public String d() {
    if (shopName == null) {
      return null;
    }
    String session = shopName + ":" + sessionToken;
    return UUID.nameUUIDFromBytes(session.getBytes(StandardCharsets.UTF_8)) + ";requests="
        + requests.size();
  }
}
