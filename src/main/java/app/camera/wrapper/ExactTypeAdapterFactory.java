/*
 * Gson factory that returns one fixed adapter only when the requested raw type is the very same
 * class. Subclasses do not match, so a Number factory returns null for Integer and Gson goes on to
 * other factories.
 */
package app.camera.wrapper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class ExactTypeAdapterFactory implements TypeAdapterFactory {

    public final TypeAdapter adapter;
    public final Class exactType;

    public ExactTypeAdapterFactory(Class exactType, TypeAdapter adapter) {
        this.exactType = exactType;
        this.adapter = adapter;
    }

    @Override public TypeAdapter create(Gson gson, TypeToken requiredType) {
        return (requiredType.getRawType()==exactType) ? adapter : null;
    }

    @Override public String toString() {
        return "Factory[type=" + exactType.getName() + ",adapter=" + adapter + "]";
    }
}
