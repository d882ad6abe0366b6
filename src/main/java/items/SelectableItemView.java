package items;

/**
 * A row of the conversation list that can be selected: a tap on it while a selection is in progress
 * (and the account's tap action is not "open") toggles its selection instead of opening it
 * (ConversationListFragment.onListItemClick).
 */
public interface SelectableItemView {

    /** Adds the row's item to the list's selection, or takes it out. */
    void toggleSelectedState();
}
