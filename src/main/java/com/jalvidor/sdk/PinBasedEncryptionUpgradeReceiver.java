package com.jalvidor.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.app.locked.LockSafeBroadcastReceiver;
import passcode.BasePasscodeManager;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;

/**
 * Handle migration from PIN based encryption to the new passcode models.
 */
public class PinBasedEncryptionUpgradeReceiver extends LockSafeBroadcastReceiver {

    @Override
    public void handleReceive(@NonNull final Context context, @NonNull final Intent intent) {
        // Acts only after the app package is replaced. Other actions are ignored.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            final ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();
            final SDKContextManager sdkContextManager = objectGraph.sdkContextManager();
            final BasePasscodeManager passcodeManager = objectGraph.passcodeManager();
            // isDefaultInit throws if the SDK is not initialized. The default key together with a
            // set passcode is the state this receiver logs out.
            if (sdkContextManager.isDefaultPasscodeMode() && passcodeManager.hasStoredPasscode()) {
                // Still using PIN based encryption: log out existing users (clears the secured session).
                SecureApplication.instance.wipeSession();
            }
        }
    }
}
