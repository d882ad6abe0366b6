package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

/**
 * A delegate that never keeps its activity open: onCreate starts the locked passcode screen, the
 * migration screen or the SDK splash and then finishes, and every other lifecycle callback does
 * nothing.
 */
public class AppToSDKPasscodeMigrationDelegate implements ActivityDelegate {

    @NonNull
    private final ActivityDelegate.Callbacks callbacks;

    private final Activity activity;

    private final Intent activityAfterMigration;

    /**
     * Constructor to create AppToSDKPasscodeMigrationDelegate delegate with the given activity
     * and callbacks.
     *
     * @param activity  the activity to be secured; its intent is used as the intent after migration.
     * @param callbacks the callbacks associated to the delegate.
     */
    public AppToSDKPasscodeMigrationDelegate(@NonNull Activity activity, @NonNull Callbacks callbacks) {
        // The activity's own intent is the one resumed after the migration or splash.
        this(activity, activity.getIntent(), callbacks);
    }

    /**
     * Constructor to create AppToSDKPasscodeMigrationDelegate with activity, intent, and callbacks.
     *
     * @param activity               the activity to be secured.
     * @param activityAfterMigration the intent to continue with after the migration or splash screen
     * @param callbacks              callbacks associated to the delegate.
     */
    public AppToSDKPasscodeMigrationDelegate(@NonNull Activity activity,
                                             @NonNull Intent activityAfterMigration,
                                             @NonNull Callbacks callbacks) {
        this.activity = activity;
        this.activityAfterMigration = activityAfterMigration;
        this.callbacks = callbacks;
    }

    /**
     * Starts the locked passcode screen, the migration or the splash screen, then finishes the activity.
     */
    @Override
    public boolean onCreate(@Nullable Bundle bundle) {
        ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();
        LockedStateManager lockedStateManager = objectGraph.lockedStateManager();

        // While the app lock is on, only the passcode screen is started; neither migration nor
        // splash is started in this call.
        if (lockedStateManager.isLockEnabled()) {
            LockedPasscodeActivity.launch(activity);
        } else {
            startTargetActivity(objectGraph);
        }
        // Finishes on every path, so the return value is always true, the value the other
        // delegates return when their activity is ending.
        callbacks.finishActivity();
        return true;
    }

    private void startTargetActivity(@NonNull ApplicationInjectionGraph objectGraph) {
        // The migration screen runs when the default account is already migrated or an app
        // passcode exists; otherwise there is nothing to migrate from.
        if (isAccountMigrated() || objectGraph.passcodeManager().hasPasscode()) {
            activity.startActivity(AppToSDKPasscodeMigrationActivity.createIntent(activity,
                    activityAfterMigration));
        } else {
            // if we are here, the account is not migrated and there is no passcode set up either,
            // because of which just start the splash.
            activity.startActivity(BoxerSDKSplashActivity.createIntent(activity, activityAfterMigration));
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onUserInteraction() {
    }

    @Override
    public boolean shouldFinish() {
        // Finishing is handled in onCreate, so the owner is never asked to finish through this.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    private boolean isAccountMigrated() {
        Account account = MailAppProvider.getInstance().getDefaultAccount();
        // No default account counts as not migrated.
        return account != null && !account.needsMigration();
    }
}
