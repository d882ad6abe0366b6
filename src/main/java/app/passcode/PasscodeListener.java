package app.passcode;

/**
 * What the activity hosting app.enrollment.SetPasscodeFragment (the screen that sets a new passcode) does
 * for it: the field limits and mode, and the check and setting of the entered passcode, which the
 * host does and answers through the callback. The screen refuses an activity that does not implement it.
 */
public interface PasscodeListener {

    int getMaxPasscodeLength();

    int getPasscodeMode();

    void validatePasscode(char[] passcode, PasscodeCallback callback);

    void setPasscode(char[] newPasscode, char[] confirmPasscode, PasscodeCallback callback);
}
