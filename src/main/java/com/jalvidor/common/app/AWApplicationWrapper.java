package com.jalvidor.common.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrilor.app.AWApplication;
import com.lanrilor.clipboard.CopyPasteManager;
import com.lanrilor.keymanagement.unifiedpin.UserPinNotificationHelper;
import app.task.CallbackFuture;

import component.AppSettings;

/**
 * Wraps an {@link AWApplication} and exposes the parts of the LanriLor SDK that the app uses.
 */
public class AWApplicationWrapper {

    /**
     * Every method forwards to this instance at call time. Nothing is cached here, so each result
     * reflects the SDK's state when the method is called.
     */
    private final AWApplication application;

    /**
     * Constructs a new instance of {@link AWApplicationWrapper}
     *
     * @param awApp non-null {@link AWApplication} instance
     */
    public AWApplicationWrapper(@NonNull AWApplication awApp) {
        // Stored without a check. @NonNull is not enforced at runtime, so a null only fails on the
        // first forwarded call.
        application = awApp;
    }

    /**
     * Check whether or not a passcode is already set (the SDK passcode: SDKContextManager then
     * initializes the SDK through it rather than with the default passcode).
     *
     * @return true if a passcode is already set.
     */
    public boolean usesSdkPasscode() {
        return application.getTokenFactory().isPasscodeSet();
    }

    /**
     * Whether the SDK already manages the app's passcode (PasscodeRotationHandler then has nothing to rotate).
     */
    public boolean isSdkManaged() {
        // The rotation moves the app passcode to the SDK's; once the SDK holds a passcode it is done.
        return usesSdkPasscode();
    }

    /**
     * Returns a future from the SDK token channel: SDKContextManager's asynchronous initialization.
     *
     * @return a {@link CallbackFuture} with the result of the token request
     */
    @NonNull
    public CallbackFuture<Boolean> startInitialization() {
        // Each call asks the SDK again, so two calls may return different futures.
        // The PBE init of the token channel, as app.notify.UnifiedPinHandler starts it.
        return application.getAppSettings().initWithDefaults();
    }

    /**
     * Return the key as an array of bytes.
     *
     * @return a byte array representing the key.
     */
    @NonNull
    public byte[] getDefaultPasscode() {
        return application.getPassword();
    }

    /**
     * Clears the passcode data held by the SDK.
     */
    public void clearSdkPasscode() {
        application.getTokenStore().clearToken();
    }

    /**
     * Resets the SDK token channel, after its initialization request ({@link #startInitialization()}) failed.
     */
    public void handleInitFailure() {
        // As app.notify.UnifiedPinHandler resets the channel on its static-passcode path.
        application.getAppSettings().clearToken();
    }

    /**
     * Returns the token channel from the SDK.
     *
     * @return the SDK token channel ({@link AppSettings})
     */
    @NonNull
    public AppSettings getTokenChannel() {
        return application.getAppSettings();
    }

    /**
     * The SDK's token channel as the application hands it out ({@link AWApplication#getAppSettings()}).
     */
    @NonNull
    public AppSettings getAppSettings() {
        return application.getAppSettings();
    }

    /**
     * Refreshes the passcode state held by the SDK.
     */
    public void refreshPasscodeState() {
        // Drops the cached token, so the passcode state is read again from the store.
        application.getTokenStore().clearCache();
    }

    /**
     * A convenience method to get a {@link CopyPasteManager} instance.
     *
     * @return the {@link CopyPasteManager} instance for use by your application.
     */
    @NonNull
    public CopyPasteManager getCopyPasteManager() {
        // The delegate's manager (app.clipboard's PolicyCopyPasteManager) is also this SDK type.
        return (CopyPasteManager) application.getCopyPasteManager();
    }

    /**
     * Forwards to the SDK user PIN notification helper.
     */
    public void showPinNotification(@NonNull Context context) {
        // Static helper. It ignores the wrapped application and uses only the given context.
        UserPinNotificationHelper.updateNotification(context);
    }
}
