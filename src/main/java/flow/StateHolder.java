package flow;

/**
 * Wraps a State so it can travel through an EventStream as an StreamIntent. Null is accepted as is.
 */
public final class StateHolder implements flow.StreamIntent {
   private final flow.State state;

   public StateHolder(flow.State state) {
      this.state = state;
   }

   public final flow.State getState() {
      return this.state;
   }
}
