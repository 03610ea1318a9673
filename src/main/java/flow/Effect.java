package flow;

/**
 * A one-off effect, carried by EffectHolder or ActionHolder.
 */
public interface Effect {
}
