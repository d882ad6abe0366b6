package passcode;

import annotation2.NonNull2;

/**
 * Decides whether an entered passcode is accepted.
 */
public interface PasscodeVerifier {

    /**
     * Determines whether the passcode is accepted.
     *
     * @param passcode the entered passcode characters
     * @return {@code true} if the entered passcode is accepted, and {@code false} otherwise.
     */
    boolean verify(final @NonNull2 char[] passcode);
}
