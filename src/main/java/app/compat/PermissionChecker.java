/*
 * Decides a permission in two steps: first the runtime permission check for the pid and uid, then
 * the permission's app op, noted against a package. checkSelfPermission passes the caller's own
 * pid, uid and package into checkPermissionForPackage. The result is one of three ints, so a
 * caller must tell the app-op denial (-2) apart from PERMISSION_DENIED.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.util.ObjectsCompat;

public abstract class PermissionChecker {

    /**
     * Returns PERMISSION_GRANTED, PERMISSION_DENIED, or -2 when the runtime permission is held but
     * its app op is not allowed.
     */
    public static int checkPermissionForPackage(@NonNull Context context,
                                                @NonNull String permission,
                                                int pid,
                                                int uid, String packageName) {
        // A denied runtime permission ends the check before any app op is looked at, so no op is
        // noted for it.
        if (context.checkPermission(permission, pid, uid) ==
                PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no app op is decided by the runtime check alone.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        if (packageName == null) {
            // Without a package name, the first package sharing the uid is used; a uid with no
            // packages is denied.
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            // Example: for a uid shared by two packages, the package that getPackagesForUid lists
            // first is the one checked.
            packageName = packageNames[0];
        }
        int mode;
        // Only the calling app checking its own package takes the proxy-op path; any other uid or
        // package takes the other call.
        if (Process.myUid() == uid && ObjectsCompat.
                equals(context.getPackageName(), packageName)) {
            // This branch covers an app checking its own package; the other branch notes the op
            // for the named package and reports a failure as a mode instead of throwing.
            mode = AppOpsManagerCompat.checkOrNoteProxyOp(context, uid, op, packageName);
        } else {
            mode = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
        }
        // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_ERRORED, gives -2 even
        // though the runtime permission is held.
        if (mode != AppOpsManager.MODE_ALLOWED) {
            // the app op is not allowed: hard denial
            return -2;
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks the caller's own pid, uid and package.
     */
    public static int checkSelfPermission(@NonNull Context context,
                                          @NonNull String permission) {
        return checkPermissionForPackage(context, permission, Process.myPid(),
                Process.myUid(), context.getPackageName());
    }
}
