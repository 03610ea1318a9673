/*
 * Checks that the ICustomTabsService Proxy sends each call under the expected transaction code and
 * argument layout. It does this by giving the Proxy a hand-written Binder that reads the parcels
 * as a browser would and records each call. On newSession that Binder also calls back into the
 * session's ICustomTabsCallback Stub, so the test covers both directions.
 */
package customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service Proxy talks to a browser over a Binder, and the browser calls back the callback Stub. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabsAidlTest {
  private static final String SERVICE = "android.support.customtabs.ICustomTabsService";
  private static final String CALLBACK = "android.support.customtabs.ICustomTabsCallback";

  /** Reads each call as a browser's service does (by transaction code) and notes what came in. */
  private static final class Browser extends Binder {
    final List<String> calls = new ArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // enforceInterface throws unless the parcel opens with the service's interface token, which
      // the Proxy writes first.
      data.enforceInterface(SERVICE);
      if (code == 2) {
        calls.add("warmup " + data.readLong());
      } else {
        // Every call other than warmup sends the session's callback binder first.
        IBinder callback = data.readStrongBinder();
        if (code == 3) {
          calls.add("newSession");
          Parcel event = Parcel.obtain();
          event.writeInterfaceToken(CALLBACK);
          // Lays out onNavigationEvent for the callback Stub: the event, 5, then 1 to mark the
          // Bundle as present, then the Bundle itself.
          event.writeInt(5);
          event.writeInt(1);
          Bundle extras = new Bundle();
          extras.putString("page", "loaded");
          extras.writeToParcel(event, 0);
          // Both binders live in this process, so transact runs the Stub's onTransact before it
          // returns, and the event is recorded before the assertions run.
          callback.transact(2, event, null, 0);
          event.recycle();
        } else if (code == 4) {
          // A nullable parcelable arrives as an int flag, non-zero when present, followed by the
          // object.
          Uri url = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
          Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
          List<Bundle> others = data.createTypedArrayList(Bundle.CREATOR);
          calls.add("mayLaunchUrl " + url + " " + extras.getString("k") + " " + others.size());
        } else if (code == 10) {
          Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
          calls.add("newSessionWithExtras " + extras.getString("k"));
        } else {
          // Returning false reports the code as unhandled.
          return false;
        }
      }
      // The reply is an empty exception header followed by 1, which the Proxy reads as a true
      // result.
      reply.writeNoException();
      reply.writeInt(1);
      return true;
    }
  }

  /** Notes the navigation events that the browser sends back. */
  private static final class Callback extends ICustomTabsCallback.Stub {
    final List<String> events = new ArrayList<>();

    @Override public Bundle extraCallbackWithResult(String name, Bundle args) { return null; }
    @Override public void onActivityResized(int height, int width, Bundle extras) {}
    @Override public void onExtraCallback(String name, Bundle args) {}
    @Override public void onMessageChannelReady(Bundle extras) {}
    @Override public void onNavigationEvent(int event, Bundle extras) {
      events.add(event + " " + extras.getString("page"));
    }
    @Override public void onPostMessage(String message, Bundle extras) {}
    @Override public void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) {}
  }

  @Test
  public void eachProxyCallReachesTheBrowserUnderItsOwnCode() throws Exception {
    Browser browser = new Browser();
    Callback callback = new Callback();
    // Browser attaches no local interface, so asInterface wraps it in a Proxy and every call goes
    // through a parcel.
    ICustomTabsService service = ICustomTabsService.Stub.asInterface(browser);
    Bundle extras = new Bundle();
    extras.putString("k", "v");

    assertTrue(service.warmup(0L));
    assertTrue(service.newSession(callback));
    assertTrue(service.mayLaunchUrl(callback, Uri.parse("https://example.test/a"), extras,
        Collections.singletonList(new Bundle())));
    assertTrue(service.newSessionWithExtras(callback, extras));

    assertEquals(List.of("warmup 0", "newSession", "mayLaunchUrl https://example.test/a v 1",
        "newSessionWithExtras v"), browser.calls);
    assertEquals(List.of("5 loaded"), callback.events);
  }
}
