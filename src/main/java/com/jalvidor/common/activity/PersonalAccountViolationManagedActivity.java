/*
 * Extends the violation screen for when a managed account exists: confirming keep-personal removes
 * managed accounts. On resolution, it flushes the policy and starts the setup service if personal
 * accounts were removed, and otherwise enables sync. It then initializes the policy and finishes.
 */
package com.jalvidor.common.activity;

import android.content.Intent;

import com.jalvidor.mellenex.LanriLorAccountSetupService;

import app.di4.AppComponent;

/**
 * Personal account violation screen used when a managed account exists.
 */
public class PersonalAccountViolationManagedActivity extends PersonalAccountViolationActivity {

    @Override
    public void onConfirmRemoval() {
        keepPersonalDeleteManaged();
    }

    @Override
    public void onViolationResolved() {
        if (isRemovingPersonal()) {
            policy.flush();
            AppComponent.get().getServiceLauncher()
                    .startService(this, new Intent(this, LanriLorAccountSetupService.class));
        } else {
            policy.setSyncEnabled(true);
        }
        policy.initialize(this);
        super.onViolationResolved();
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }
}
