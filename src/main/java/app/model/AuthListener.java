package app.model;

import v.n0_2;

/**
 * This is the interface for receiving the authentication events.
 */
public interface AuthListener {

    /**
     * Notify login completion state.
     * @param loginResult - status of login attempt
     */
    void onLoginCompleted(LoginResult loginResult);

    /**
     * Notify logout completion state.
     * @param logoutResult - status of logout attempt
     */
    void onLogoutResult(@n0_2 LogoutResult logoutResult);

    /**
     * Notify that the session was reset.
     */
    void onSessionReset();

}
