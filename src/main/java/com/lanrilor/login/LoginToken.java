package com.lanrilor.login;

import android.app.Activity;

public interface LoginToken {
    /**
     * @return Returns true if the user is authenticated. False otherwise.
     */
    boolean isAuthenticated();

    /**
     * @return Returns the activity used for the login
     */
    Activity getContext();
}
