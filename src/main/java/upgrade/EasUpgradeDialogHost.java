package upgrade;

/**
 * Marks the screen that hosts the Exchange protocol upgrade dialog (ConversationListFragment).
 * Its one member is the one ConversationListFragment overrides (it posts the dialog while added).
 */
public interface EasUpgradeDialogHost {

    /** Shows the Exchange protocol upgrade dialog. */
    void showEasUpgradeDialog();
}
