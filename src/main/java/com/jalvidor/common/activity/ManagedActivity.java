/*
 * Decides on each resume whether this screen must hand off to another flow, based on the account
 * settings and on the flags column of the stored accounts. When the settings are managed and
 * forbid personal accounts, a background count of managed accounts opens the matching
 * personal-account violation screen. When the settings are not managed and Environment2 is
 * enabled, a background scan of the account flags opens AwaitingAutoConfig and finishes this
 * activity. Both queries go through the app task executor, and a failed query is only logged.
 */
package com.jalvidor.common.activity;

import android.content.Intent;
import android.database.Cursor;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.activity.setup.AwaitingAutoConfig;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;

import app.di4.AppComponent;

import annotation2.CallSuper;
import annotation2.NonNull;

import account.policy.AccountManager2;

import app.logging11.Logger2;

import app.task.FullCallback;

import environment.Environment2;

/**
 * Base class for managed activities. On resume, this class checks the state of managed and
 * incomplete accounts and delegates handling accordingly.
 */
public abstract class ManagedActivity extends NavigationBaseActivity {

    public static final String LOG_TAG = LogTags.prefixTag("ManagedAct");

    @Override
    @CallSuper
    public void onResumeSecure() {
        super.onResumeSecure();

        // Managed settings that allow personal accounts skip both checks; the incomplete-account
        // check runs only for unmanaged settings.
        if (getAccountSettings().isManaged()) {
            if (!getAccountSettings().isPersonalAccountAllowed()) {
                checkManagedAccount();
            }
        } else if (Environment2.isEnabled()) {
            checkIncompleteAccounts();
        }
    }

    public AccountManager2 getAccountSettings() {
        return AppComponent.get().getAccountManager();
    }

    /**
     * The query runs on the task executor and the callback acts only on a true result, which
     * queryIncompleteAccounts computes.
     */
    public final void checkIncompleteAccounts() {
        AppComponent.get().getTaskExecutor()
                .submitCallable(0, this::queryIncompleteAccounts)
                .addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean shouldShowAccountSetupScreen) {
                        if(shouldShowAccountSetupScreen) {
                            openAwaitingAutoConfig(ManagedActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger2.errorWithThrowable(getLogTag(), e,
                                "Failed to check for incomplete accounts");
                    }
                });
    }

    /**
     * Any successful query starts the violation screen; the result only picks the managed or
     * unmanaged variant in PersonalAccountViolationActivity.createIntent.
     */
    public final void checkManagedAccount() {
        AppComponent.get().getTaskExecutor()
                .submitCallable(0, this::queryManagedAccount)
                .addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasManagedAccount) {
                        PersonalAccountViolationActivity
                                .start(ManagedActivity.this, hasManagedAccount);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger2.errorWithThrowable(getLogTag(), e,
                                "Failed to fetch managed account");
                    }
                });
    }

    /**
     * Reads column 0 as the flags int and returns at the first row that passes the test. For
     * example, 0x200010 is managed but incomplete and is skipped, while 0x200000 returns true. An
     * empty cursor logs and returns false.
     */
    public final boolean hasCompleteManagedAccount(@NonNull final Cursor cursor) {
        // moveToFirst rewinds the cursor, which matters because queryIncompleteAccounts passes the
        // same cursor here after hasManagedFlag has moved it.
        if (cursor.moveToFirst()) {
            int flag;
            do {
                flag = cursor.getInt(0);
                // managed (0x200000) and not incomplete (0x10)
                if ((flag & 0x200000) != 0 &&
                        (flag & 0x10) == 0) {
                    return true;
                }
            } while (cursor.moveToNext());
        }

        Logger2.info(LOG_TAG, "No completely configured managed account found");
        return false;
    }

    /**
     * Same scan as hasCompleteManagedAccount without the incomplete test; an empty cursor gives
     * false.
     */
    public final boolean hasManagedFlag(@NonNull final Cursor cursor) {
        if (cursor.moveToFirst()) {
            do {
                if ((cursor.getInt(0) & 0x200000) != 0) {
                    return true;
                }
            } while (cursor.moveToNext());
        }
        return false;
    }

    /**
     * The projection holds only flags, so column 0 in the helpers is that column;
     * try-with-resources closes the cursor. The result is true only when some account is managed,
     * no managed account is complete, and the MelleNex task is not in progress. A null cursor
     * gives false.
     */
    public final Boolean queryIncompleteAccounts() throws Exception {
        try (Cursor cursor = getContentResolver().query(
                Account.CONTENT_URI,
                new String[]{"flags"},
                null,
                null,
                null)
        ) {
            if (cursor != null && hasManagedFlag(cursor)) {
                return !hasCompleteManagedAccount(cursor) && !AppComponent.get().getMelleNex().isInProgress();
            } else {
                return false;
            }
        }
    }

    /**
     * 2097152 is 0x200000, the managed bit the cursor helpers test; the result is true when at
     * least one account has it.
     */
    public final Boolean queryManagedAccount() throws Exception {
        return EmailContent.count(
                this,
                Account.CONTENT_URI,
                "(flags & 2097152) != 0",
                null) > 0;
    }

    public static void openAwaitingAutoConfig(ManagedActivity managedActivity) {
        managedActivity.openAccountSetup();
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the setup screen off the back stack, and finish removes this
     * activity as well.
     */
    public final void openAccountSetup() {
        final Intent intent = new Intent(this, AwaitingAutoConfig.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    /**
     * @return The tag to associate with log messages
     */
    public static String getLogTag() {
        return LOG_TAG;
    }
}
