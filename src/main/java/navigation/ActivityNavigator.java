package navigation;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

/**
 * The sign-in activity (SDKAuthenticationActivity) as its sign-in fragments see it: the web
 * sign-in (WebAuthFragment), the token entry (TokenEntryFragment) and the user name and password
 * form (UserPassFragment) report their results and messages to it. Where the fragments name one
 * step twice, the second name is a default that runs the first.
 */
public interface ActivityNavigator {

    /** The sign-in succeeded: the host finishes with the success result. */
    void onLoginSuccess();

    /** A message (an error or a status) for the user. */
    void showMessage(String message);

    /** A titled message for the user. */
    void showDialog(String title, String message);

    /** The SDK could not be set up: the host tells the user that the app is cleared, with the reason. */
    void clearSession(ClearReasonCode reasonCode);

    /** The token entry's message about a token typed as a passcode. */
    void deliverToken(String message);

    /** A sign-in attempt failed (before its error is shown). */
    void onAuthenticationFailed();

    /** The last allowed attempt is left. */
    void onLastAttemptRemaining();

    /** Every allowed attempt is spent. */
    void onAttemptsExhausted();

    /** Whether the host was opened to switch to the user name and password sign-in. */
    boolean isUserPassSwitchEnabled();

    /** The token entry's name for {@link #onLoginSuccess()}. */
    default void onAuthSuccess() {
        onLoginSuccess();
    }

    /** The user name and password form's name for {@link #onLoginSuccess()}. */
    default void onLoginSucceeded() {
        onLoginSuccess();
    }

    /** The token entry's name for {@link #onLastAttemptRemaining()}. */
    default void onOneAttemptLeft() {
        onLastAttemptRemaining();
    }

    /** The user name and password form's name for {@link #showMessage(String)}. */
    default void showError(String message) {
        showMessage(message);
    }
}
