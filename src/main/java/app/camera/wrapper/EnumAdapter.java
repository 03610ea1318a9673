/*
 * Builds two lookup maps once from an enum class by reflection, then reads a JSON string to its
 * constant and writes a constant as its mapped name. A constant's name is its own name, or the
 * SerializedName value when the field is annotated, and alternate names are added for reading
 * only.
 */
package app.camera.wrapper;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonToken;
import java.io.IOException;
import java.util.HashMap;

/**
 * Adapts an enum by its name, or by the name and alternates given in its {@link SerializedName} annotation.
 */
public final class EnumAdapter<T extends Enum<T>> extends TypeAdapter<T> {

    public final HashMap<String,T> nameToConstant = new HashMap<String, T>();
    public final HashMap<T,String> constantToName = new HashMap<T, String>();

    public EnumAdapter(Class<T> classOfT) {
        try {
            for (final java.lang.reflect.Field field : classOfT.getDeclaredFields()) {
                if (!field.isEnumConstant()) {
                    continue; // skip non-enum fields
                }
                // Runs before field.get so the declared field can be read; an
                // IllegalAccessException from that read is rethrown as an AssertionError.
                java.security.AccessController.doPrivileged(new MakeAccessibleAction(field));
                T constant = (T) field.get(null);
                String name = constant.name();
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    name = annotation.value();
                    for (String alternate : annotation.alternate()) {
                        nameToConstant.put(alternate, constant);
                    }
                }
                // Put after the alternates, so the primary name wins over a matching alternate. A
                // name shared by two constants maps to whichever constant is processed last.
                // Example: RED annotated with value red and alternate r reads from red or r and
                // writes red.
                nameToConstant.put(name, constant);
                constantToName.put(constant, name);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String value = in.nextString();
        // An unknown string gives null rather than an error.
        return nameToConstant.get(value);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        out.value(value == null ? null : constantToName.get(value));
    }
}
