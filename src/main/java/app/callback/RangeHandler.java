/*
 * Abstract action tied to a fixed start and end integer pair, run against a SupportSQLiteDatabase
 * through handle.
 */
package app.callback;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class RangeHandler {

    public RangeHandler(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int start;
    public final int end;

    public abstract void handle(SupportSQLiteDatabase database);
}
