/*
 * Runs ContentResolver queries that can be cancelled, accepting either the androidx or the
 * platform CancellationSignal. query unwraps the androidx signal to its platform object and
 * delegates to queryWithSignal, which calls the resolver and turns a platform cancellation into
 * the androidx OperationCanceledException, so callers catch only one type.
 */
package app.compat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

import androidx.annotation.NonNull;

public abstract class ContentResolverCompat {

    public static Cursor query(ContentResolver cr, Uri uri, String[] projection,
                               String selection, String[] selectionArgs, String sortOrder,
                               androidx.core.os.CancellationSignal cancellationSignal) {
        // A null androidx signal becomes a null platform signal, so the query runs without
        // cancellation.
        return queryWithSignal(cr, uri, projection, selection, selectionArgs, sortOrder,
                (CancellationSignal) (cancellationSignal != null ? cancellationSignal.getCancellationSignalObject() : null));
    }

    public static Cursor queryWithSignal(@NonNull ContentResolver cr, Uri uri, String[] projection,
                                         String selection, String[] selectionArgs,
                                         String sortOrder, CancellationSignal signal) {
        try {
            return cr.query(uri, projection, selection, selectionArgs, sortOrder, signal);
        } catch (Exception ex) {
            // platform cancellation is rethrown as the compat cancellation exception
            if (ex instanceof OperationCanceledException) {
                throw new androidx.core.os.OperationCanceledException();
            }
            throw ex;
        }
    }
}
