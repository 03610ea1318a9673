/*
 * Builds collection adapters for unannotated List, Collection and Set types by resolving the
 * element type and fetching its adapter through the given lookup. List and Collection get an
 * ArrayList-backed adapter and Set a LinkedHashSet-backed one, both wrapped with nullSafe. Any
 * other type, or any request with annotations, returns null so the lookup can try other factories.
 */
package com.google.cloud.ai.chat.messenger.internal;

import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionAdapterFactory implements JsonAdapterFactory {
  @Override
  public final JsonAdapter create(Type type, Set set, JsonAdapterLookup jsonAdapterLookup) {
    Intrinsics.checkNotNullParameter(type, "type");
    Intrinsics.checkNotNullParameter(set, "annotations");
    Intrinsics.checkNotNullParameter(jsonAdapterLookup, "moshi");
    // Any annotation on the request makes this factory decline it.
    if (!set.isEmpty()) return null;

    Class<?> rawType = Types.getRawType(type);
    if (Intrinsics.areEqual(rawType, List.class) || Intrinsics.areEqual(rawType, Collection.class)) {
      if (!Collection.class.isAssignableFrom(Collection.class)) {
        throw new IllegalArgumentException();
      }
      // For List<String>, the generic Collection supertype resolves to Collection<String>, which
      // gives String as the element type.
      Type supertype = Util.getGenericSupertype(type, Collection.class, Collection.class);
      Type collectionType = Util.resolve(type, Collection.class, supertype);
      if (collectionType instanceof WildcardType) {
        // A wildcard such as ? extends Collection<Short> is reduced to its first upper bound
        // before its type argument is read.
        collectionType = ((WildcardType) collectionType).getUpperBounds()[0];
      }
      // A raw List carries no type argument, so its elements fall back to Object.
      Type elementType = Object.class;
      if (collectionType instanceof ParameterizedType) {
        elementType = ((ParameterizedType) collectionType).getActualTypeArguments()[0];
      }
      JsonAdapter adapter = jsonAdapterLookup.adapter(elementType, Util.NO_ANNOTATIONS);
      // The result is wrapped by nullSafe().
      return new ArrayListAdapter(adapter).nullSafe();
    }
    if (Intrinsics.areEqual(rawType, Set.class)) {
      if (!Collection.class.isAssignableFrom(Collection.class)) {
        throw new IllegalArgumentException();
      }
      Type supertype = Util.getGenericSupertype(type, Collection.class, Collection.class);
      Type collectionType = Util.resolve(type, Collection.class, supertype);
      if (collectionType instanceof WildcardType) {
        collectionType = ((WildcardType) collectionType).getUpperBounds()[0];
      }
      Type elementType = Object.class;
      if (collectionType instanceof ParameterizedType) {
        elementType = ((ParameterizedType) collectionType).getActualTypeArguments()[0];
      }
      JsonAdapter adapter = jsonAdapterLookup.adapter(elementType, Util.NO_ANNOTATIONS);
      return new LinkedHashSetAdapter(adapter).nullSafe();
    }
    return null;
  }
}
