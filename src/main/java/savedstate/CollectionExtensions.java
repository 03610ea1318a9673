package savedstate;

import java.util.ArrayList;
import java.util.Collection;

public abstract class CollectionExtensions {

  /**
   * Always a new list; a null collection fails.
   */
  public static final ArrayList toArrayList(final Collection collection){
    return new ArrayList(collection);
  }
}
