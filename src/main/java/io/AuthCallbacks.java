package io;

import com.lanrilor.sdk.LanriLorSDKException;

/**
 * The steps of the SDK's authentication screen that its login flow drives: finish with an error,
 * alerts and toasts, the loading state, which authentication fragment is shown, and the start or
 * reset of the flow.
 */
public interface AuthCallbacks {

    /** Ends the authentication with the given error. */
    void finishWithError(LanriLorSDKException exception);

    /** Shows an alert with the given message. */
    void showAlert(String message);

    /** True while the screen runs a login (not another authentication mode). */
    boolean isLoginMode();

    /** Starts the authentication flow again from its first step. */
    void resetAuthFlow();

    /** Shows the fragment of the given authentication type. */
    void showAuthFragment(int authType);

    /** Shows a toast with the given message. */
    void showToast(String message) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    /** Shows or hides the loading indicator. */
    void setLoadingVisible(boolean visible);

    /** Starts the login. */
    void startLogin();
}
