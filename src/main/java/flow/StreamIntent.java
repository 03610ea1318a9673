package flow;

/**
 * A value that an EventStream carries.
 */
public interface StreamIntent {
}
