package flow;

/**
 * A stream that accepts StreamIntent values through tryEmit or through the suspending emit.
 */
public interface EventStream extends FlowProvider {
    boolean tryEmit(StreamIntent intent);

    Object emit(StreamIntent intent, kotlin.coroutines.Continuation continuation);
}
