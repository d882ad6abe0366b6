package component;

/**
 * Signs the user in without the console, against the stored credentials (ValidateCredentialsTask's
 * offline path).
 */
public interface OfflineAuthenticator {

    /** Whether offline sign-in may be tried at all. */
    boolean isEnabled();

    /** The result of a sign-in with the given password hash, or null when it fails. */
    Object authenticate(byte[] passwordHash);
}
