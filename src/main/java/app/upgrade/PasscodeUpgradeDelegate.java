/*
 * Applies passcode upgrade steps chosen by the version code the app is upgrading from. Each gate
 * is checked on its own, so an upgrade from 440 runs all three steps in order. Each step fetches
 * its dependencies from AppComponent when it runs instead of keeping them in fields.
 */
package app.upgrade;

import app.di4.AppComponent;
import logging.Logger;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.sdk.PasscodePoliciesReader;
import environment.Environment;
import passcode.BasePasscodeManager;

public class PasscodeUpgradeDelegate implements UpgradeDelegate
{
    public static final String TAG = LogTags.prefixTag("PasscodeUpgrade");

    @Override
    public void upgrade(final int previousAppVersionCode)
    {
        if (previousAppVersionCode < 446)
        {
            disablePasscodeIfUnused();
        }
        if (previousAppVersionCode < 486)
        {
            forcePasscodeScreen(previousAppVersionCode);
        }
        if (previousAppVersionCode < 489)
        {
            logPasscodeHashMigration();
        }
    }

    public final void disablePasscodeIfUnused()
    {
        final SecurePrefs securePrefs = AppComponent.get().securePrefs();
        final BasePasscodeManager passcodeManager = AppComponent.get().passcodeManager();
        final PasscodePoliciesReader policies = AppComponent.get().passcodePoliciesReader();

        // Passcode mode 1 is reset to 0 only when no passcode is stored and the passcode policies
        // define no authentication type; if any condition fails, the mode is left unchanged.
        if (!passcodeManager.hasStoredPasscode() && securePrefs.getPasscodeMode() == 1
                && !policies.hasAuthenticationType())
        {
            securePrefs.setPasscodeMode(0);
        }
    }

    public final void forcePasscodeScreen(final int previousAppVersionCode)
    {
        final SecurePrefs securePrefs = AppComponent.get().securePrefs();
        final BasePasscodeManager passcodeManager = AppComponent.get().passcodeManager();

        // All three conditions must hold: the deprecation switch in Environment is on, the mode is
        // not 1, and a passcode is stored. Then the passcode screen is requested and the
        // deprecation preference is set.
        if (Environment.isPasscodeDeprecationEnabled() && securePrefs.getPasscodeMode() != 1 && passcodeManager
                .hasStoredPasscode())
        {
            AppComponent.get().passcodeComponent().passcodeLauncher().requestPasscodeScreen();

            securePrefs.setPasscodeDeprecation(true);

            Logger.verbose(TAG, "Upgrade from %s to 486, forcing passcode screen for passcode deprecation", previousAppVersionCode);
        }
    }

    public final void logPasscodeHashMigration()
    {
        final BasePasscodeManager passcodeManager = AppComponent.get().passcodeManager();

        // This step only logs; it changes no passcode data.
        if (passcodeManager.hasStoredPasscode())
        {
            Logger.info(TAG, "Passcode hash migration will occur on next successful login");
        }
    }
}
