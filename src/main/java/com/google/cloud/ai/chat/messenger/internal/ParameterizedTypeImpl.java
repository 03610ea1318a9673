/*
 * Value implementation of a generic type such as List<CartItem>. It stores an owner, a raw type
 * and type arguments, and counts as equal to any ParameterizedType that Moshi's Types.equals
 * accepts. toString prints the type in Java source form.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public final class ParameterizedTypeImpl implements ParameterizedType {
   public final Type ownerType;
   public final Type rawType;
   public final Type[] typeArguments;

   @Override
   public final Type[] getActualTypeArguments() {
      // Returns a copy, so callers cannot change the stored arguments.
      return this.typeArguments.clone();
   }

   @Override
   public final Type getRawType() {
      return this.rawType;
   }

   @Override
   public final Type getOwnerType() {
      return this.ownerType;
   }

   @Override
   public final boolean equals(Object obj) {
      return obj instanceof ParameterizedType && Types.equals(this, (ParameterizedType)obj);
   }

   @Override
   public final int hashCode() {
      // Combines the hashes of the arguments, the raw type and the owner by XOR, counting a null
      // owner as zero.
      int argumentsHash = Arrays.hashCode(this.getActualTypeArguments());
      int rawHash = this.getRawType().hashCode();
      Type owner = this.getOwnerType();
      int ownerHash = 0;
      if (owner != null) {
         ownerHash = owner.hashCode();
      }

      return argumentsHash ^ rawHash ^ ownerHash;
   }

   @Override
   public final String toString() {
      // Starts with room for about 30 characters per name, counting the raw type as one.
      StringBuilder builder = new StringBuilder((this.typeArguments.length + 1) * 30);
      builder.append(this.getRawType().getTypeName());
      String description;
      // With no arguments, only the raw name is printed, e.g. java.util.List. With two arguments
      // the result is java.util.Map<java.lang.String, java.lang.Integer>.
      if (this.typeArguments.length == 0) {
         description = builder.toString();
         return description;
      } else {
         builder.append("<");
         builder.append(this.typeArguments[0].getTypeName());
         int i = 1;

         for(int length = this.typeArguments.length; i < length; ++i) {
            builder.append(", ");
            builder.append(this.typeArguments[i].getTypeName());
         }

         description = builder.append(">").toString();
         return description;
      }
   }

   public ParameterizedTypeImpl(Type ownerType, Type rawType, Type[] typeArguments) {
      this.ownerType = ownerType;
      this.rawType = rawType;
      this.typeArguments = typeArguments;
   }
}
