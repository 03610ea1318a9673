/*
 * Creates an empty EnumSet for a type such as EnumSet<Color>, taking the element class from the
 * first type argument. A raw EnumSet, or a first argument that is not a Class (for example a type
 * variable), throws JsonIOException that names the type.
 */
package app.camera.wrapper;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public final class EnumSetConstructor implements ObjectConstructor {
    public final Type type;

    public EnumSetConstructor(Type elementType) {
        type = elementType;
    }

    @Override
    public Object construct() {
        if (type instanceof ParameterizedType) {
            final Type actualType = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (actualType instanceof Class) {
                return EnumSet.noneOf((Class)actualType);
            }
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        } else {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
    }
}
