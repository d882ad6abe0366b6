package com.lanrilor.login;

public interface LoginView extends LoginToken, ProxyStatusListener {

    /**
     * Show the passcode landing screen.
     */
    void showPasscodeLanding();

    /**
     * Show a login error to the user.
     *
     * @param loginErrorType To decide which error screen to show.
     * @param loginErrorMsg  Login error message.
     * @param loginErrorCode Login error code.
     */
    void showLoginError(String loginErrorType, String loginErrorMsg, int loginErrorCode);

    /**
     * Handles end user login failures
     *
     * @param failureType Type of failure.
     */
    void onLoginFailure(int failureType);
}
