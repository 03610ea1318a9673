/*
 * Checks ContentResolverCompat and PermissionChecker against Robolectric's platform. A registered
 * ItemsProvider answers one row until the androidx cancellation signal fires, and the compat query
 * must then throw the androidx OperationCanceledException. The permission test steps from denied
 * to granted and then to denied by the camera app op, checking each result code.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Process;
import androidx.core.os.OperationCanceledException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {

  /** Checks the signal before it answers, as a database query does. */
  public static class ItemsProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder, CancellationSignal signal) {
      // throwIfCanceled throws the platform OperationCanceledException once the signal is
      // cancelled.
      if (signal != null) signal.throwIfCanceled();
      MatrixCursor cursor = new MatrixCursor(new String[] {"name"});
      cursor.addRow(new Object[] {"one"});
      return cursor;
    }
    /**
     * The five-argument form delegates with no signal, so it never throws for cancellation.
     */
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
      return query(uri, p, s, a, o, null);
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void queryAnswersUntilCancelledThenThrowsTheCompatException() {
    // Registers the provider under the authority used in the URI below.
    Robolectric.setupContentProvider(ItemsProvider.class, "app.compat.items");
    Uri uri = Uri.parse("content://app.compat.items/all");
    androidx.core.os.CancellationSignal signal = new androidx.core.os.CancellationSignal();
    Cursor cursor = ContentResolverCompat.query(RuntimeEnvironment.getApplication()
        .getContentResolver(), uri, null, null, null, null, signal);
    // Before cancel the provider answers its single row.
    assertEquals(1, cursor.getCount());
    signal.cancel();
    // The androidx exception is expected, so the compat query must translate the platform
    // exception it receives.
    assertThrows(OperationCanceledException.class, () -> ContentResolverCompat.query(
        RuntimeEnvironment.getApplication().getContentResolver(), uri, null, null, null, null,
        signal));
  }

  @Test
  public void permissionIsDeniedThenGrantedThenDeniedByItsAppOp() {
    Application app = RuntimeEnvironment.getApplication();
    String camera = Manifest.permission.CAMERA;
    // -1 while the permission is not granted.
    assertEquals(-1, PermissionChecker.checkSelfPermission(app, camera));
    shadowOf(app).grantPermissions(camera);
    // 0 once Robolectric grants the permission.
    assertEquals(0, PermissionChecker.checkSelfPermission(app, camera));
    // Sets the camera app op to ignored for this uid and package, while the permission itself
    // stays granted.
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_CAMERA,
        Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
    // no package given: the uid's first package is used
    assertEquals(-2, PermissionChecker.checkPermissionForPackage(app, camera, Process.myPid(),
        Process.myUid(), null));
  }
}
