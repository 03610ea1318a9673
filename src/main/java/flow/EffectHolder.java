package flow;

/**
 * Wraps an Effect so it can travel through an EventStream as an StreamIntent. Null is accepted as is.
 */
public final class EffectHolder implements flow.StreamIntent {
   private final flow.Effect effect;

   public EffectHolder(flow.Effect effect) {
      this.effect = effect;
   }

   public final flow.Effect getEffect() {
      return this.effect;
   }
}
