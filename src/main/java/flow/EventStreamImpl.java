package flow;

import Ea.C_2;

import gb.A_2;
import gb.t_2;

final class EventStreamImpl implements EventStream {
   private final t_2 flow;

   public EventStreamImpl() {
      super();
      // Replay 0, buffer 16, drop the oldest value when full
      this.flow = A_2.b(0, 16, fb.a_2.DROP_OLDEST, 1, null);
   }

   @Override
   public Object emit(Intent2 value, Ia.e_2 continuation) {
      Object result = this.getFlow().emit(value, continuation);
      return result == Ja.b_2.e() ? result : C_2.a;
   }

   @Override
   public boolean tryEmit(Intent2 value) {
      return this.getFlow().f(value);
   }

   @Override
   public t_2 getFlow() {
      return this.flow;
   }
}
