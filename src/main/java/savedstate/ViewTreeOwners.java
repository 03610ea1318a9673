/*
 * Stores and looks up a SavedStateRegistryOwner in a View tag keyed by
 * ViewTagIds.SAVED_STATE_REGISTRY_KEY. setViewTreeOwner tags one view, and findViewTreeOwner
 * returns the owner of the nearest tagged view, starting with the given view itself.
 */
package savedstate;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewParent;

import androidx.savedstate.SavedStateRegistryOwner;

public abstract class ViewTreeOwners {

  // Walks up the view hierarchy until a view tagged with an owner is found.
  public static final SavedStateRegistryOwner findViewTreeOwner(View that) {
    Intrinsics.checkNotNullParameter(that, "<this>");

    View view = that;
    while (view != null) {
      Object tag = view.getTag(ViewTagIds.SAVED_STATE_REGISTRY_KEY);

      SavedStateRegistryOwner owner;
      // A tag of any other type is skipped as if it were absent.
      if (tag instanceof SavedStateRegistryOwner) {
        owner = (SavedStateRegistryOwner) tag;
      } else {
        owner = null;
      }

      if (owner != null) {
        return owner;
      }

      ViewParent parent = view.getParent();
      // The walk ends with null once the parent is null or is a ViewParent that is not a View.
      if (parent instanceof View) {
        view = (View) parent;
      } else {
        view = null;
      }
    }

    return null;
  }


   public static final void setViewTreeOwner(View obj, SavedStateRegistryOwner owner) {
    Intrinsics.checkNotNullParameter(obj, "<this>");

    obj.setTag(ViewTagIds.SAVED_STATE_REGISTRY_KEY, owner);

  }
}
