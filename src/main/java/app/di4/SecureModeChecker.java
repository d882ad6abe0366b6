package app.di4;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import security.AppSecured;

/**
 * Whether the app runs in secure mode, for a screen that asks: the answer of the application
 * (AppSecured.isSecure, SecureApplication.checkSecureMode). An application that is no AppSecured
 * has no secure mode.
 */
public final class SecureModeChecker {

    public boolean isActive(@NonNull Activity activity) {
        final Application application = activity.getApplication();
        return application instanceof AppSecured && ((AppSecured) application).isSecure();
    }
}
