/*
 * A factory that returns a new, separate EventStreamImpl on each call of create.
 */
package flow;

public abstract class Flows {
   public static final flow.EventStream create() {
      return new EventStreamImpl();
   }
}
