package flow;

/**
 * A state, carried by StateHolder.
 */
public interface State {
}
