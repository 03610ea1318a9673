package messages;

/**
 * A chat message model. No file of the tree gives its fields: TypeMatchFactory only names its
 * class, to match the type that its adapter is for.
 */
public final class ChatMessage {
}
