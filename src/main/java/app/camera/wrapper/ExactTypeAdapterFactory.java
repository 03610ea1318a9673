package app.camera.wrapper;

public final class ExactTypeAdapterFactory implements TypeAdapterFactory {

    public final TypeAdapter adapter;
    public final Class exactType;

    public ExactTypeAdapterFactory(Class exactType, TypeAdapter adapter) {
        this.exactType = exactType;
        this.adapter = adapter;
    }

    @Override public TypeAdapter create(TypeToken type, RawTypeHolder requiredType) {
        // Only the exact raw type matches; subclasses and all other types get null.
        return (requiredType.rawType==exactType) ? adapter : null;
    }

    @Override public String toString() {
        return "Factory[type=" + exactType.getName() + ",adapter=" + adapter + "]";
    }
}
