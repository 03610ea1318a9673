package app.camera.wrapper;

public final class EnumAdapterFactory implements TypeAdapterFactory {
    @Override
    public final TypeAdapter create(TypeToken typeToken, RawTypeHolder rawTypeHolder) {
        // Enum constants with bodies are anonymous subclasses whose isEnum() is false, so their
        // superclass, the declaring enum, is used.
        if (Enum.class.isAssignableFrom(rawTypeHolder.rawType) && rawTypeHolder.rawType != Enum.class) {
            return new EnumAdapter(!rawTypeHolder.rawType.isEnum() ? rawTypeHolder.rawType.getSuperclass() : rawTypeHolder.rawType);
        }
        return null;
    }
}
