package savedstate;

import java.util.ArrayList;
import java.util.Collection;

public abstract class CollectionExtensions {

  /**
   * How null and copying are handled is decided by ArrayListCopier.copyOf.
   */
  public static final ArrayList toArrayList(final Collection collection){
    return ArrayListCopier.copyOf(collection);
  }
}
