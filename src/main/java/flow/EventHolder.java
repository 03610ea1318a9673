package flow;

/**
 * Wraps an Event so it can travel through an EventStream as an StreamIntent. Null is accepted as is.
 */
public final class EventHolder implements flow.StreamIntent {
   private final flow.Event event;

   public EventHolder(flow.Event event) {
      this.event = event;
   }

   public final flow.Event getEvent() {
      return this.event;
   }
}
