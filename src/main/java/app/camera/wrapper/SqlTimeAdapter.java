/*
 * Maps java.sql.Time to and from a 12-hour string with an AM/PM marker, such as 02:30:15 PM, using
 * one SimpleDateFormat for both reads and writes. FACTORY registers the adapter for the exact Time
 * class only.
 */
package app.camera.wrapper;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// Converts java.sql.Time values to and from JSON strings in the "hh:mm:ss a" format.
public final class SqlTimeAdapter extends TypeAdapter<java.sql.Time> {

    public static final TypeAdapterFactory FACTORY = new ExactTypeAdapterFactory(Time.class, new SqlTimeAdapter());

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public Time read(JsonReader in) throws IOException {
        // This block and the synchronized write both lock this instance, so a read and a write
        // never use the shared format at the same time.
        synchronized (this) { // locking necessary because SimpleDateFormat is not thread-safe
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String s = in.nextString();
            try {
                Date date = timeFormat.parse(s);
                // The parsed Date carries only a time of day in the default time zone, and its
                // milliseconds become the Time; a ParseException is wrapped in a ReaderException.
                return new Time(date.getTime());
            } catch (ParseException e) {
                throw new ReaderException(e);
            }
        }
    }

    @Override public synchronized void write(JsonWriter out, Time value) throws IOException {
        String timeString = (value == null) ? null : timeFormat.format(value);
        out.value(timeString);
    }
}
