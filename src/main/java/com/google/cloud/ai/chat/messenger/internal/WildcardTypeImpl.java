/*
 * Value implementation of a wildcard type such as ? extends Number or ? super Integer. It holds
 * one upper bound and an optional lower bound. Equality is delegated to Moshi's Types.equals, and
 * toString gives the source form.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType {
   public final Type upperBound;
   public final Type lowerBound;

   @Override
   public final Type[] getLowerBounds() {
      Type lowerBound = this.lowerBound;
      Type[] bounds;
      if (lowerBound != null) {
         bounds = new Type[]{lowerBound};
      } else {
         // With no lower bound, the shared empty type array is returned rather than a new one.
         bounds = Util.EMPTY_TYPE_ARRAY;
      }

      return bounds;
   }

   @Override
   public final Type[] getUpperBounds() {
      return new Type[]{this.upperBound};
   }

   @Override
   public final boolean equals(Object obj) {
      return obj instanceof WildcardType && Types.equals(this, (WildcardType)obj);
   }

   @Override
   public final int hashCode() {
      Type lowerBound = this.lowerBound;
      // A missing lower bound contributes 1. Each bound that is present adds 31 to its own hash
      // before the two values are XORed.
      int lowerHash = 1;
      if (lowerBound != null) {
         lowerHash = lowerBound.hashCode() + 31;
      }

      int upperHash = this.upperBound.hashCode() + 31;
      return lowerHash ^ upperHash;
   }

   @Override
   public final String toString() {
      String description;
      if (this.lowerBound != null) {
         description = "? super " + this.lowerBound.getTypeName();
         return description;
      } else {
         // An upper bound of Object means no upper limit: with no lower bound it prints as ?,
         // while an upper bound of Number prints as ? extends java.lang.Number.
         if (this.upperBound != Object.class) {
            description = "? extends " + this.upperBound.getTypeName();
         } else {
            description = "?";
         }

         return description;
      }
   }

   public WildcardTypeImpl(Type upperBound, Type lowerBound) {
      this.upperBound = upperBound;
      this.lowerBound = lowerBound;
   }
}
