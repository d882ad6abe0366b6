package auth;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import annotations.NonNull2;

/**
 * What the SDK's authentication screen does for its presenter: the device's data was cleared,
 * the authentication succeeded, or a message is to be shown.
 */
public interface AuthListener {

    /** The device's app data was cleared for the given reason. */
    void onDeviceCleared(@NonNull2 ClearReasonCode clearReasonCode);

    /** The authentication succeeded: the screen hands its result back. */
    void finishWithAuthSuccess();

    /** Shows a dialog with the given title and message. */
    void showMessageDialog(String title, String message);
}
