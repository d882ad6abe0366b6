package app.listener;

/**
 * Where the passcode checks of the passcode activity (com.lanrilor.login.ui.activity.SDKPasscodeActivity)
 * tell the user what went wrong: a warning about the entered passcode, or an error, each shown on the
 * passcode screen in front.
 */
public interface AppRestrictions {

    void onWarning(String message);

    void showErrorMessage(String message);
}
