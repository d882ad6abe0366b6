package sdk.core.content.repository.auth;

/**
 * A failed repository sign-in as the sign-in screen shows it: the alert's title and message
 * (RepositoryAuthenticationFragment.onAuthenticationError).
 */
public class AuthenticationError {

    private final String title;
    private final String message;

    public AuthenticationError(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
