package app.camera.wrapper;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// Converts java.sql.Time values to and from JSON strings in the "hh:mm:ss a" format.
public final class SqlTimeAdapter extends TypeAdapter<java.sql.Time> {

    /**
     * Shared factory instance exposed alongside the adapter.
     */
    public static final LayerCanvasHandler FACTORY = new LayerCanvasHandler();

    /**
     * Twelve-hour clock with an AM/PM marker; parsing and formatting both use this one instance.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Time read(JsonReader in) {
        synchronized (this) { // locking necessary because SimpleDateFormat is not thread-safe
            if (in.peek() == 9) { // 9 is the null token
                in.nextNull();
                return null;
            }
            String s = in.nextString();
            try {
                Date date = timeFormat.parse(s);
                // The parsed Date carries only time fields, so the Time holds those as epoch
                // milliseconds.
                return new Time(date.getTime());
            } catch (ParseException e) {
                // Unparseable text surfaces as a ReaderException wrapping the ParseException.
                throw new ReaderException(e);
            }
        }
    }

    /**
     * Synchronized on the same instance as read, so formatting never overlaps a parse.
     */
    @Override public synchronized void write(JsonWriter out, Time value) {
        String timeString = (value == null) ? null : timeFormat.format(value);
        out.value(timeString);
    }
}
