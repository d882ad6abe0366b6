package upgrade;

/**
 * Marks the screen that hosts the Exchange protocol upgrade dialog (ConversationListFragment).
 * Nothing in the tree calls a member through this type, so it declares none.
 */
public interface EasUpgradeDialogHost {
}
