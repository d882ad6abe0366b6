package com.jalvidor.common.upgrade;

import passcode.BasePasscodeManager;
import com.jalvidor.email.prefs.InsecurePreferences;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.sdk.SDKPasscodePolicy;

/**
 * This {@link UpgradeDelegate} is responsible for any upgrade processing related to App Passcode
 */
public class AppPasscodeUpgradeDelegate implements UpgradeDelegate {


  /**
   * Upgrades app passcode as necessary.
   * @param oldVersionCode the version code that is being upgraded from
   */
  @Override
  public void upgrade(final int oldVersionCode) {

    // Older versions may have left the app passcode mode on without a passcode being set
    if (oldVersionCode < 446) {
      // Versions 446 and later skip this check entirely.
      resetPasscodeFlag();
    }
  }

  /**
   * Turn off the app passcode mode when no passcode is set and the passcode policy does not
   * require authentication.
   */
  private void resetPasscodeFlag() {
    InsecurePreferences insecurePrefs = ObjectGraphController.getObjectGraph().insecurePreferences();
    BasePasscodeManager passcodeManager = ObjectGraphController.getObjectGraph().passcodeManager();
    SDKPasscodePolicy passcodePolicy = ObjectGraphController.getObjectGraph().passcodePolicy();
    boolean userPasscodeSet = passcodeManager.hasStoredPasscode();

    // Mode 1 is the app passcode, mode 0 disables it
    if (!userPasscodeSet && insecurePrefs.getPasscodeMode() == 1
            && !passcodePolicy.isAuthenticationEnabled()) {
      // Only cleared when all three hold: no stored passcode, mode still 1, and a policy that does
      // not demand authentication. A policy-required mode stays on even without a passcode.
      insecurePrefs.setPasscodeMode(0);
    }
  }
}
