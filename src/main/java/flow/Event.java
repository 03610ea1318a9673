package flow;

/**
 * An event, carried by EventHolder.
 */
public interface Event {
}
