package navigation;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

/**
 * The sign-in activity that hosts the web sign-in screen (SDKAuthenticationActivity), as the web
 * sign-in fragment (app.webauth.WebAuthFragment) asks it for the end of the sign-in.
 */
public interface ActivityNavigator {

    /** The web sign-in succeeded. */
    void onLoginSuccess();

    /** The session is to be cleared for the given reason (the SDK could not start). */
    void clearSession(ClearReasonCode reason);

    /** Shows the user a message of the sign-in. */
    void showMessage(String message);
}
