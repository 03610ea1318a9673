package savedstate;

public abstract class ViewTagIds {

  /**
   * Key for View.getTag and setTag that holds the tree's SavedStateOwner.
   */
  public static int SAVED_STATE_REGISTRY_KEY = R.id.saved_state_registry_key;
}
