/*
 * Describes the authentication state that AuthenticationP2PChannel sends to peer apps and takes
 * from them: the authentication flag and time, offline login attempts, and the passcode value with
 * its current and history details, plus read-only checks for single sign-on and authentication
 * type.
 */
package com.lanrilor.sdk.p2p;

public abstract interface AuthenticationP2PChannel$SDKAuthenticationDataModel
{
    /**
     * The channel adopts peer state only when the peer's time is later than this value.
     */
    public abstract long getLastAuthenticationTime();

    public abstract int getOfflineLoginAttempts();

    public abstract boolean isSingleSignOnEnabled();

    public abstract int getAuthenticationType();

    public abstract String getPasscodeValue();

    public abstract String getCurrentPasscodeDetails();

    public abstract String getPasscodeHistoryDetails();

    public abstract boolean isUserAuthenticated();

    public abstract void setLastAuthenticationTime(long time);

    public abstract void setOfflineLoginAttempts(int attempts);

    public abstract void setUserAuthenticated(boolean authenticated);

    public abstract void setCurrentPasscodeDetails(String details);

    public abstract void setPasscodeHistory(String history);

    public abstract void setPasscodeValue(String value);
}
