/*
 * Extends the violation screen for when no managed account exists. Confirming keep-personal
 * removes nothing: it enables sync, initializes the policy, starts the setup service and finishes,
 * with no account check. When personal accounts were removed, resolution refreshes the
 * enterprise-content preferences if that capability is on, then opens AwaitingAutoConfig before
 * finishing.
 */
package com.jalvidor.common.activity;

import android.content.Intent;

import com.jalvidor.email.activity.setup.AwaitingAutoConfig;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.mellenex.LanriLorAccountSetupService;

import app.di4.AppComponent;

/**
* Personal account violation screen used when no managed account exists.
*/
public class PersonalAccountViolationUnmanagedActivity extends PersonalAccountViolationActivity {

  @Override
  public void onConfirmRemoval() {
    policy.setSyncEnabled(true);
    policy.initialize(this);
    AppComponent.get().getServiceLauncher()
        .startService(this, new Intent(this, LanriLorAccountSetupService.class));
    finish();
  }

  @Override
  public void onViolationResolved() {
    if (isRemovingPersonal()) {
      if (policy.getCapabilities().isEnterpriseContentEnabled()) {
        final EmailPreferences emailPrefs = AppComponent.get().getEmailPreferences();
        // The same flag value goes to both preference calls, so they stay consistent.
        final boolean newAttachmentUiEnabled = AppComponent.get().getFeatureFlags().isNewAttachmentUiEnabled(this);
        emailPrefs.updateEnterpriseContent(newAttachmentUiEnabled);
        emailPrefs.setNewAttachmentUiEnabled(newAttachmentUiEnabled);
      }
      final Intent intent = new Intent(this, AwaitingAutoConfig.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      startActivity(intent);
    }

    super.onViolationResolved();
  }

  @Override
  public boolean requiresWatermark() {
    return true;
  }
}
