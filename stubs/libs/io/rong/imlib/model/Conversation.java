/* Stand-in for Rong IM's Conversation model: only the conversation type the app passes. */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE }
}
