package navigation;

/**
 * Marks the sign-in activity that hosts the web sign-in screen (SDKAuthenticationActivity). The
 * activity implements none of the members the web sign-in fragment asks its host for, so this
 * type declares none.
 */
public interface ActivityNavigator {
}
