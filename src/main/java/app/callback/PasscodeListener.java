package app.callback;

/**
 * What the activity hosting app.enrollment.PasscodeFragment (the passcode entry screen) does for
 * it: the fragment refuses to attach to an activity that does not implement it. The fragment
 * reads the limits of the field from it and hands it the entered passcode, already turned into
 * the unlock key, or the user's cancel.
 */
public interface PasscodeListener {

    /** The longest passcode the policy allows; the field takes one character more. */
    int getMaxPasscodeLength();

    /** The policy's passcode type, which sets the field's input type. */
    int getPasscodeType();

    /** The entered passcode as its unlock key. */
    void submitPasscode(char[] unlockKey);

    /** The user left the screen without entering a passcode. */
    void cancelPasscode();

    /** Shows the dialog of the biometric step with the given title and text. */
    void showBiometricDialog(String title, String message);
}
