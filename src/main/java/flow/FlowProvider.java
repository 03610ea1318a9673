package flow;

/**
 * Exposes the underlying flow so that consumers can collect from it.
 */
public interface FlowProvider {
   gb.d_2 getFlow();
}
