package mailcore;

/**
 * The event bus event (sticky) that tells the conversation list a search has started, so that it
 * begins its search view (ConversationListFragment removes it once handled). It carries nothing.
 */
public final class SearchStartedEvent {
}
