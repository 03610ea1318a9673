package savedstate;

public abstract class ViewTagIds {

  /**
   * Key for View.getTag and setTag that holds the tree's SavedStateRegistryOwner.
   */
  public static int SAVED_STATE_REGISTRY_KEY = androidx.savedstate.R.id.view_tree_saved_state_registry_owner;
}
