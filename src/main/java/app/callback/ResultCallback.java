/*
 * Database callback whose default onResult does nothing, so implementers may skip overriding it.
 */
package app.callback;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface ResultCallback {
    default void onResult(SupportSQLiteDatabase database) {
    }
}
