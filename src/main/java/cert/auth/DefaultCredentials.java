package cert.auth;

import app.preferences.secure.SDKContextHolder;

import auth.AuthCredentials;

/**
 * The credentials a repository signs in with when the user gives none
 * (RepositoryAuthenticatorImpl.loginWithDefaultCredentials): the enrolled user's name, as the SDK
 * context's preferences keep it under "username" (the name ValidateCredentialsTask checks offline
 * sign-ins against), and an empty password, since the tree keeps no password of that user at hand;
 * login refuses an empty one with IllegalConfigException.
 */
public class DefaultCredentials implements AuthCredentials {

    @Override
    public String getUsername() {
        return SDKContextHolder.getSDKContext().getPreferences().getString("username", "");
    }

    @Override
    public String getPassword() {
        return "";
    }
}
