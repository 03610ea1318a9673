package flow;

/**
 * A stream that accepts Intent2 values through tryEmit or through the suspending emit.
 */
public interface EventStream extends FlowProvider {
    boolean tryEmit(Intent2 intent);

    Object emit(Intent2 intent, kotlin.coroutines.Continuation continuation);
}
