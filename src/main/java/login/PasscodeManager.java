package login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvidor.sdk.SDKContextManager;
import com.lanrilor.login.PasscodeSettings;
import com.lanrilor.login.ui.activity.SDKPasscodeActivity;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModelStateAccess;

import app.di4.AppComponent;
import app.passcode.PasscodeCallback;
import app.util2.Logger2;
import presenters.SDKAuthBasePresenter;
import sec.ServiceLocator;

/**
 * The presenter of the SDK passcode screen (SDKPasscodeActivity). The entered passcode is checked by
 * the SDK's unlock check (SDKContextManager.unlockWithPasscode: false on a wrong passcode, nothing
 * stored); a new passcode by the SDK passcode policy (awsdkcontext.PasscodeManager.validatePasscode)
 * over the SDK data model. Several getters are named after other values than the ones the screen
 * takes from them; each says which value the screen uses it as.
 */
public class PasscodeManager extends SDKAuthBasePresenter {

    public static final String TAG = "PasscodeManager";

    /** The policy's answers (awsdkcontext.PasscodeManager): 0 empty, 5 locked out, 10 valid, 101 change started. */
    public static final int RESULT_EMPTY = 0;
    public static final int RESULT_LOCKED = 5;
    public static final int RESULT_VALID = 10;
    public static final int RESULT_CHANGE_STARTED = 101;

    public final SDKPasscodeActivity activity;
    public final SDKDataModel sdkDataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);
    public final com.lanrilor.sdk.context.awsdkcontext.PasscodeManager passcodePolicy =
            new com.lanrilor.sdk.context.awsdkcontext.PasscodeManager(new SDKDataModelStateAccess(sdkDataModel));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PasscodeManager(SDKPasscodeActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public final PasscodeSettings getPasscodeSettings() {
        return sdkDataModel.getLoginSession().getPasscodeSettings();
    }

    /**
     * Checks the entered passcode with the SDK's unlock check, off the main thread. A right passcode
     * resets the failed attempts (PasscodeManager.resetAttempts) and answers callback.onSuccess(requestCode);
     * a wrong one is a failed attempt: it is counted and the screen shows the policy's message (the
     * attempts left), and on the lock out the countdown as well. The SDK's lock out wipes nothing
     * (the countdown only closes), so nothing is wiped here; a wrong passcode never reaches
     * callback.onFailed, whose screen removes the passcode.
     * fromOtherApp: the SDK unlock check has no step that depends on it.
     */
    public void validatePasscodeAsync(final char[] passcode, final SDKPasscodeActivity screen, final int requestCode,
                                      final Context context, final boolean fromOtherApp,
                                      final AwSdkContextManager.SdkCallback callback) {
        if (passcode == null || passcode.length == 0) {
            screen.onWarning(getMessage(RESULT_EMPTY, context));
            return;
        }
        final String entered = new String(passcode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SDKContextManager sdkContextManager = AppComponent.getInstance().getSdkContextManager();
                final boolean unlocked = sdkContextManager.unlockWithPasscode(entered);
                if (unlocked) {
                    passcodePolicy.resetAttempts();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(requestCode, null);
                        }
                    });
                    return;
                }
                final int status = passcodePolicy.getLockoutStatus();
                final String message = getMessage(status, context);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == RESULT_LOCKED) {
                            screen.onResetFailed(message);
                        } else {
                            screen.onWarning(message);
                        }
                    }
                });
            }
        }).start();
    }

    /** Checks a new passcode against the SDK passcode policy: onSuccess when it is valid, else the policy's message. */
    public void validatePasscode(char[] passcode, Context context, PasscodeCallback callback) {
        int status;
        try {
            status = passcodePolicy.validatePasscode(passcode, context);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
        if (status == RESULT_VALID) {
            callback.onSuccess();
        } else {
            callback.onFailure(getMessage(status, context));
        }
    }

    /**
     * Sets the new passcode once it and its confirmation match and pass the policy
     * (PasscodeManager.verifyAndSetPasscode); the change itself answers through sdkCallback.
     */
    public void changePasscode(char[] newPasscode, char[] confirmPasscode, SDKPasscodeActivity screen, int requestCode,
                               Context context, AwSdkContextManager.SdkCallback sdkCallback, PasscodeCallback callback) {
        int status;
        try {
            status = passcodePolicy.verifyAndSetPasscode(newPasscode, confirmPasscode, sdkCallback, requestCode, context);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
        if (status == RESULT_CHANGE_STARTED) {
            callback.onSuccess();
        } else {
            callback.onFailure(getMessage(status, context));
        }
    }

    public void setAuthenticated(boolean authenticated) {
        passcodePolicy.setAuthenticated(authenticated);
    }

    /**
     * A passcode change went through (the screen's onSuccess for REQUEST_CODE_PASSCODE_CHANGE): the
     * failed attempts counted before it are dropped (PasscodeManager.resetAttempts). The presenter
     * keeps no entered passcode, so nothing else is held to clear.
     */
    public void clear() {
        passcodePolicy.resetAttempts();
    }

    /**
     * A passcode was entered right or set up (the screen's onSuccess for the other requests): as the
     * older presenter's handleLockout (SDKPasscodeHelper.resetAttempts), the failed attempts are reset
     * and the login session counts the passcode as set.
     */
    public void lockPasscode() {
        passcodePolicy.resetAttempts();
        sdkDataModel.getLoginSession().setPasscodeSet(true);
    }

    /**
     * The SDK could not set the new passcode up (the screen's onFailed outside a passcode change; a
     * wrong passcode never comes here, validatePasscodeAsync answers it): the new passcode does not
     * count as set, so the screen asks for one again. Nothing stored is wiped.
     */
    public void removePasscode(SDKPasscodeActivity screen, Context context) {
        sdkDataModel.getLoginSession().setPasscodeSet(false);
    }

    public boolean isPasscodeRequired() {
        return sdkDataModel.isPasscodeRequired();
    }

    /** Whether a passcode is set: the login session's passcode-set state (the screen asks for a new one when not). */
    public boolean isPasscodeSet() {
        return sdkDataModel.getLoginSession().isPasscodeSetState();
    }

    /** The screen uses it as the passcode type (the field's input type): the policy's passcode mode. */
    public int getPasscodeAge() {
        return getPasscodeSettings().getPasscodeMode();
    }

    /** The screen uses it as the minimum passcode length. */
    public int getMaxAttempts() {
        return getPasscodeSettings().getMinPasscodeLength();
    }

    /** The screen uses it as the longest passcode the field takes: the policy's maximum length. */
    public int getFailedAttempts() {
        return passcodePolicy.getMaxPasscodeLength();
    }

    /** The screen hands it to the entry screen as its biometric mode (2 = biometrics enforced). */
    public int getPasscodeMinLength() {
        return sdkDataModel.getLoginSession().getBiometricMode();
    }

    /** The policy's message for a status; null when it has none or cannot build it. */
    public final String getMessage(int status, Context context) {
        try {
            return passcodePolicy.getErrorMessage(status, context);
        } catch (Throwable thrown) {
            Logger2.error(TAG, "No message for passcode status " + status, thrown);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
