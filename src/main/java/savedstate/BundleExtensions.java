/*
 * Static wrappers over Android Bundle that null-check keys and values with Kotlin intrinsics
 * before delegating. Only the key or the argument being added is checked, never the target bundle.
 */
package savedstate;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import java.util.Collection;
import java.util.List;

public abstract class BundleExtensions {

  public static Bundle requireBundle(Bundle source) {
    Intrinsics.checkNotNullParameter(source, "source");
    return source;
  }

   public static final void putAll(Bundle bundle, Bundle from) {
    Intrinsics.checkNotNullParameter(from, "from");
    bundle.putAll(from);
  }

   public static final void putBundle(Bundle bundle, String key, Bundle value) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(value, "value");
    bundle.putBundle(key, value);
  }

   public static final void putStringList(Bundle bundle, String key, List value) {
    Intrinsics.checkNotNullParameter(key, "key");
    Intrinsics.checkNotNullParameter(value, "value");
    // The list is copied into a new ArrayList, so later changes to value do not reach the bundle.
    bundle.putStringArrayList(key, CollectionExtensions.toArrayList((Collection) value));
  }

   public static final void removeKey(Bundle bundle, String key) {
    Intrinsics.checkNotNullParameter(key, "key");
    bundle.remove(key);
  }
}
