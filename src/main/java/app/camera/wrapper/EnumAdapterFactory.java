/*
 * Gives Gson an EnumAdapter for every enum type except Enum itself. A constant with its own body
 * is an anonymous subclass for which isEnum() is false, so its superclass, the declared enum, is
 * used. Null lets Gson try other factories.
 */
package app.camera.wrapper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class EnumAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        if (Enum.class.isAssignableFrom(typeToken.getRawType()) && typeToken.getRawType() != Enum.class) {
            return new EnumAdapter(!typeToken.getRawType().isEnum() ? typeToken.getRawType().getSuperclass() : typeToken.getRawType());
        }
        return null;
    }
}
