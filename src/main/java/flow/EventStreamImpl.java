/*
 * Backs EventStream with a MutableSharedFlow that keeps no replay and drops old values on
 * overflow, so emitters never wait.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

final class EventStreamImpl implements EventStream {
   private final MutableSharedFlow flow;

   public EventStreamImpl() {
      // Replay 0, buffer 16, drop the oldest value when full
      this.flow = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);
   }

   @Override
   public Object emit(StreamIntent value, Continuation continuation) {
      Object result = this.getFlow().emit(value, continuation);
      // Passes the suspend marker through; any other result is reported as Unit, so callers see a
      // completed emit.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public boolean tryEmit(StreamIntent value) {
      // Under DROP_OLDEST this returns true; if there are no subscribers, the value is discarded.
      return this.getFlow().tryEmit(value);
   }

   @Override
   public MutableSharedFlow getFlow() {
      return this.flow;
   }
}
