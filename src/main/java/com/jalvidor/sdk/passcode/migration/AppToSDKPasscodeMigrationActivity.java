package com.jalvidor.sdk.passcode.migration;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanrilor.pelmetra.ui.activities.BaseSplashActivity;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.passcode.UnlockedPasscodeActivity;
import com.jalvidor.email.R;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.PasscodePoliciesReader;
import com.jalvidor.sdk.PasscodeMigrationDialogFragment;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import passcode.BasePasscodeManager;

import annotation.StringRes;
import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import logging.LogUtils;
import app.extensions.BundleExtKt;

/**
 * Activity that migrates the user from the app passcode to the SDK passcode and then opens
 * the activity that was requested before the migration.
 */
public class AppToSDKPasscodeMigrationActivity extends BaseSplashActivity
        implements PasscodeMigrationDialogFragment.PasscodeMigrationListener {

    public static final String LOG_TAG = LogTags.prefixTag("AppToSDKPassMig");

    /**
     * Request code for the unlock screen; onActivityResult shows the dialog only for this code.
     */
    @Keep
    public static final int REQUEST_UNLOCK = 1;

    /**
     * Activity opened once the migration completes
     */
    public Intent activityAfterMigration;

    @Inject
    public PasscodePoliciesReader passcodePolicy;

    /** The app passcode manager (the graph's passcode.BasePasscodeManager). */
    @Inject
    public BasePasscodeManager appPasscodeManager;

    /**
     * Creates the intent to open this activity
     * @param activityAfterMigration Activity that the user wanted to open before the migration,
     *                               is what we will open when the migration is completed.
     */
    @NonNull
    public static Intent createIntent(@NonNull final Context context,
                                      @NonNull final Intent activityAfterMigration) {
        Intent intent = new Intent(context, AppToSDKPasscodeMigrationActivity.class);
        intent.putExtra(Intent.EXTRA_INTENT, activityAfterMigration);
        return intent;
    }

    @Nullable
    public final PasscodeMigrationDialogFragment getMigrationDialog() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "PasscodeMigrationDialogFragment");
        // This tag must match the one used in showMigrationDialog.
        return fragment != null ? (PasscodeMigrationDialogFragment) fragment : null;
    }

    /**
     * Generate the text to display in this activity for the migration
     * @param authenticationEnabled Indicates if the user already confirmed the authentication
     *                              to unlock the app (true) or not (false).
     * @return Human readable message for the admin-configured migration. Will be null if the
     *         admin hasn't enabled it.
     */
    @Keep
    @Nullable
    public String getMigrationMessage(boolean authenticationEnabled) {
        @StringRes final int resId = getMigrationMessageResId(authenticationEnabled);
        return resId != 0 ? getString(resId) : null;
    }

    /**
     * Indicates the string resource to display to the user based on the configuration done by
     * the admin and what type of authentication we are using.
     * @return
     *  0 -> Don't setup a passcode at this time
     *  != 0 -> Setup the passcode that resource indicates
     */
    @Keep
    @StringRes
    public int getMigrationMessageResId(boolean authenticationEnabled) {
        // When the policy has an authentication type, the SSO setting alone picks the message and
        // authenticationEnabled is ignored.
        if (passcodePolicy.hasAuthenticationType()) {

            if (passcodePolicy.isSingleSignOnEnabled()) {
                return R.string.sso_enabled_migration_message;
            }

            return R.string.sso_disabled_migration_message;
        }

        // With no authentication type, a message exists only after the user unlocked with the app
        // passcode; otherwise 0 means no dialog.
        if (authenticationEnabled) {
            return R.string.auth_disabled_migration_message;
        }

        return 0;
    }

    /**
     * Opens the splash screen with the activity after the migration and finishes this activity.
     */
    @Keep
    public void openSplash() {
        // The splash screen opens the requested activity next; finishing this one keeps Back from
        // returning here.
        final Intent intent = BoxerSDKSplashActivity.createIntentWithNext(this, activityAfterMigration);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the dialog that will confirm that the admin enforced the creation of a SDK lock passcode
     * @param authenticationEnabled Indicates if the user already confirmed the authentication
     *                              to unlock the app (true) or not (false).
     */
    @Keep
    public void showMigrationDialog(boolean authenticationEnabled) {
        final String message = getMigrationMessage(authenticationEnabled);

        if (message == null) {
            return;
        }

        PasscodeMigrationDialogFragment fragment =
                PasscodeMigrationDialogFragment.newInstance(message, this);
        fragment.show(getSupportFragmentManager(), "PasscodeMigrationDialogFragment");
    }

    @Override
    public int getSplashTheme() {
        return R.style.VisionTheme_Splash_Boxer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful unlock leads to the dialog; any other result shows nothing.
        if (requestCode == REQUEST_UNLOCK && resultCode == Activity.RESULT_OK) {
            LogUtils.i(LOG_TAG, "First time user authentication before migration to SDK passcode mode complete");
            showMigrationDialog(true);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling ends this activity without opening activityAfterMigration.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected fields are set before a restored
        // dialog fragment can call back.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // createIntent always sets this extra; without it there is nothing to open after the
        // migration.
        if (!getIntent().hasExtra(Intent.EXTRA_INTENT)) {
            throw new IllegalArgumentException("Activity that will be shown once the migration " +
                    "completes is missing");
        }

        activityAfterMigration = BundleExtKt.getParcelableCompat(getIntent().getExtras(),
                Intent.EXTRA_INTENT, Intent.class);

        // onDestroy detached the listener from the restored dialog, so reattach it and return
        // without restarting the unlock flow.
        if (savedInstanceState != null) {
            final PasscodeMigrationDialogFragment fragment = getMigrationDialog();
            if (fragment != null) {
                fragment.addListener(this);
                return;
            }
        }

        // A null intent, or no app passcode, skips the unlock step and shows the dialog with
        // authenticationEnabled false.
        final Intent intent = UnlockedPasscodeActivity.createIntentIfAllowed(this);
        if (intent != null && appPasscodeManager.isPasscodeSet()) {
            // Let the user unlock with the current app passcode before the migration.
            startActivityForResult(intent, REQUEST_UNLOCK);
        } else {
            showMigrationDialog(false);
        }
    }

    @Override
    public void onDestroy() {
        // Detach so the dialog does not keep calling into a destroyed activity.
        final PasscodeMigrationDialogFragment fragment = getMigrationDialog();
        if (fragment != null) {
            fragment.removeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void onPositiveClicked(@NonNull DialogInterface dialog) {
        openSplash();
    }
}
