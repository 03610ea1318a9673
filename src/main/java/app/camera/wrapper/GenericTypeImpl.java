package app.camera.wrapper;

import com.google.gson.internal.$Gson$Types;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

// Serializable ParameterizedType whose owner, raw type and type arguments are canonicalized
public final class GenericTypeImpl implements ParameterizedType, Serializable {
    public final Type ownerType; // enclosing type, or null
    public final Type rawType; // not null
    public final Type[] typeArguments; // not null and not primitive

    /**
     * Creates a new instance with the given type arguments.
     *
     * @param ownerType     type of owner, may be null only for a static or top-level raw type
     * @param rawType       not null raw type
     * @param typeArguments not null, non-primitive type arguments
     */
    public GenericTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        boolean isValid = true;

        /**
         * NOTE: generic, Type vs. Class
         * Type is a completely abstract "domain object" - it abstracts over the very notion of what a type is.
         * WHEREAS Class is a much more concrete object that represents the underlying JVM class that will be used to represent
         * some type. It implements Type because, in the abstract, a class is a type - every class (and so Class) is a
         * "domain object" that implements Type; however, not every Type will be a class.
         */
        if (rawType instanceof Class) {
            // The owner check applies only when the raw type is a Class; other Type kinds pass
            // unchecked.
            Class<?> clazz = (Class) rawType;

            // checks if this object represents a static nested class OR a top-level class
            boolean isStaticOrTopLevelClass
                    = Modifier.isStatic(clazz.getModifiers())
                    || clazz.getEnclosingClass() == null;

            // A non-static nested class needs its enclosing instance type, so it cannot have a
            // null owner.
            if (ownerType == null && !isStaticOrTopLevelClass) {
                isValid = false;
            }
        }

        if (!isValid) {
            throw new IllegalArgumentException();
        }

        // Canonicalizing each part lets equal types built from different Type implementations
        // compare equal.
        this.ownerType = ownerType == null ? null : $Gson$Types.canonicalize(ownerType);
        this.rawType = $Gson$Types.canonicalize(rawType);
        // Copied so later changes to the caller's array do not alter this type.
        this.typeArguments = typeArguments.clone();

        for (int t = 0, length = this.typeArguments.length; t < length; t++) {
            // A null argument fails with NullPointerException before any further check.
            Objects.requireNonNull(this.typeArguments[t]);

            Type typeArgument = this.typeArguments[t];
            if (typeArgument instanceof Class) {
                Class<?> c = (Class<?>) typeArgument;
                // Primitives cannot be type arguments; for example, int must be given as Integer.
                if (c.isPrimitive()) {
                    throw new IllegalArgumentException();
                }
            }

            this.typeArguments[t] = $Gson$Types.canonicalize(this.typeArguments[t]);
        }
    }

    public Type[] getActualTypeArguments() {
        // A copy is returned so callers cannot change the stored arguments.
        return typeArguments.clone();
    }

    public Type getRawType() {
        return rawType;
    }

    public Type getOwnerType() {
        return ownerType;
    }

    @Override public boolean equals(Object other) {
        // Equal to any ParameterizedType describing the same type, not only instances of this
        // class.
        return other instanceof ParameterizedType && $Gson$Types.equals(this, (ParameterizedType) other);
    }

    @Override public int hashCode() {
        // Combines arguments, raw type and owner, with a null owner contributing zero.
        return Arrays.hashCode(typeArguments)
                ^ rawType.hashCode()
                ^ (ownerType != null ? ownerType.hashCode() : 0);
    }

    @Override public String toString() {
        int length = typeArguments.length;
        if (length == 0) {
            // A type without arguments prints as its raw name alone.
            return $Gson$Types.typeToString(rawType);
        }

        // reserves about 30 characters per type name
        StringBuilder stringBuilder = new StringBuilder((1 + length) * 30);
        // Arguments follow the raw name in angle brackets, separated by ", "; two arguments start
        // with (1 + 2) * 30 = 90 characters of capacity.
        stringBuilder.append($Gson$Types.typeToString(rawType)).append("<").append($Gson$Types.typeToString(typeArguments[0]));
        for (int i = 1; i < length; i++) {
            stringBuilder.append(", ").append($Gson$Types.typeToString(typeArguments[i]));
        }

        return stringBuilder.append(">").toString();
    }
}
