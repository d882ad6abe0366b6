package app.listener;

import app.passcode.PasscodeCallback;

/**
 * The passcode activity (com.lanrilor.login.ui.activity.SDKPasscodeActivity) as its two screens see
 * it: app.enrollment.PasscodeFragment, the passcode entry, needs it as an app.callback.PasscodeListener,
 * and app.enrollment.SetPasscodeFragment, the new passcode, as an app.passcode.PasscodeListener. The
 * activity implements its own steps; the screens' names for them are defaults onto those steps.
 */
public interface PasscodeActionListener extends app.callback.PasscodeListener, app.passcode.PasscodeListener {

    /** The entered passcode, to be checked for sign-in. */
    void verifyPasscode(char[] passcode);

    void onPasscodeError(String message);

    void onHelpRequested();

    void showMessage(String message);

    /** The user leaves the passcode entry to sign in again with the user name and password. */
    void onForgotPasscode();

    int getMinLength();

    int getMaxLength();

    /** Sets the new passcode once it and its confirmation are entered. */
    void changePasscode(char[] newPasscode, char[] confirmPasscode, PasscodeCallback callback);

    void proceedToNext();

    void onResetFailed(String errorMessage);

    void showMessageDialog(String title, String message);

    @Override
    default int getMaxPasscodeLength() {
        return getMaxLength();
    }

    @Override
    default int getPasscodeMode() {
        return getPasscodeType();
    }

    @Override
    default void submitPasscode(char[] unlockKey) {
        verifyPasscode(unlockKey);
    }

    @Override
    default void setPasscode(char[] newPasscode, char[] confirmPasscode, PasscodeCallback callback) {
        changePasscode(newPasscode, confirmPasscode, callback);
    }

    /** The entry screen's second button: as the older entry screen's forgot-passcode link. */
    @Override
    default void cancelPasscode() {
        onForgotPasscode();
    }

    @Override
    default void showBiometricDialog(String title, String message) {
        showMessageDialog(title, message);
    }
}
