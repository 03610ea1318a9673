/*
 * Gives access to the Flow that the collectors of an EventStream read from.
 */
package flow;

public interface FlowProvider {
   kotlinx.coroutines.flow.Flow getFlow();
}
