/*
 * Checks that a RangeHandler subclass runs its own SQL step on the database it is given, and that
 * a ResultCallback with nothing overridden makes no call on it. The database is a dynamic proxy
 * over SupportSQLiteDatabase that records each method name with its arguments.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import androidx.sqlite.db.SupportSQLiteDatabase;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class RangeHandlerTest {
  @Test
  public void handlerRunsItsStepOnTheDatabaseAndTheCallbackLeavesItAlone() {
    List<String> sql = new ArrayList<>();
    SupportSQLiteDatabase db = (SupportSQLiteDatabase) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {SupportSQLiteDatabase.class},
        (proxy, method, args) -> {
          sql.add(method.getName() + " " + Arrays.toString(args));
          return null;
        });
    RangeHandler oneToTwo = new RangeHandler(1, 2) {
      @Override public void handle(SupportSQLiteDatabase database) {
        // end is 2 from the (1, 2) constructor, so the column is v2.
        database.execSQL("ALTER TABLE t ADD COLUMN v" + end + " TEXT");
      }
    };
    oneToTwo.handle(db);
    // onResult must add nothing to the log, so only the one execSQL remains.
    new ResultCallback() {}.onResult(db);
    assertEquals(Arrays.asList("execSQL [ALTER TABLE t ADD COLUMN v2 TEXT]"), sql);
  }
}
