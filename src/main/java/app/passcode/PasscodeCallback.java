package app.passcode;

/**
 * The answer of the passcode-setting screen's host (app.enrollment.SetPasscodeFragment) to a passcode it
 * was handed: the passcode passed the host's check, or failed with the message the screen shows.
 */
public interface PasscodeCallback {

    void onSuccess();

    void onFailure(String errorMessage);
}
