package navigation;

/**
 * Marks the activity that moves between the settings screens. Nothing in the tree calls a member
 * through this type, so it declares none.
 */
public interface SettingsNavigator {
}
