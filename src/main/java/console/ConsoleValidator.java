package console;

import android.content.Context;

/**
 * Called by BoxerApplication.initSecureComponents when the app runs under the management console
 * (environment.Environment2.isEnabled).
 */
public final class ConsoleValidator {

    private ConsoleValidator() {
    }

    /**
     * Nothing in this build says what is validated here beyond the call's name (the console's
     * credential checks, console.validation.CredentialsValidator, need the user's input), so it
     * does nothing.
     */
    public static void validate(Context context) {
    }
}
