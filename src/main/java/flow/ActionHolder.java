/*
 * Wraps an Effect as a StreamIntent for an EventStream; a null Effect is stored as it is.
 */
package flow;

public final class ActionHolder implements flow.StreamIntent {
   private final flow.Effect action;

   public ActionHolder(flow.Effect action) {
      this.action = action;
   }

   public final flow.Effect getAction() {
      return this.action;
   }
}
