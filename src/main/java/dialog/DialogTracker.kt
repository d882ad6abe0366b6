package dialog

/**
 * The compose screen's tracker of the dialogs it shows. The screen holds one (ComposeActivity
 * keeps it as a field) and reads nothing from it, so it carries no state.
 */
class DialogTracker
