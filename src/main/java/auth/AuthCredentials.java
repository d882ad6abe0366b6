package auth;

/**
 * The user name and password that a content repository is signed in with (the sync code sends
 * them with each folder request; the repository authenticator signs in with them).
 */
public interface AuthCredentials {

    String getUsername();

    String getPassword();
}
