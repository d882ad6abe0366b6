package com.jalvidor.email.activity.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.activity.SecureActivity;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Policy;
import com.jalvidor.policy.SecurityPolicy;

import dagger.android.AndroidInjection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * The screen an account on security hold goes through ({@link Account#FLAGS_SECURITY_HOLD}):
 * started from the "security needed" notification (with its explaining dialog first) and from
 * account setup (without it). When the account's policy needs the app's device admin (the camera
 * rule) and the admin is not active, the user is asked to activate it; then the policies are
 * enforced, the hold is lifted and the screen ends with {@link Activity#RESULT_OK}. The password
 * and screen lock rules are kept by the app's own passcode, so they ask nothing here. Declining
 * ends it with {@link Activity#RESULT_CANCELED} and the account stays on hold.
 */
public class AccountSecurity extends SecureActivity {

    private static final String EXTRA_ACCOUNT_ID = "com.jalvidor.email.activity.setup.ACCOUNT_ID";
    private static final String EXTRA_SHOW_DIALOG = "com.jalvidor.email.activity.setup.SHOW_DIALOG";
    private static final String SAVED_ADMIN_REQUESTED = "AccountSecurity.adminRequested";

    private static final int REQUEST_ENABLE_ADMIN = 1;

    /** Set by AccountSecurity_MembersInjector. */
    @Inject
    public SecurityPolicy securityPolicy;

    /** The same policy under the name AccountSecurityMembersInjector sets; it points at securityPolicy. */
    public SecurityPolicy mSecurityPolicy;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean adminRequested;

    /**
     * @param accountId the account on hold
     * @param showDialog whether to explain first what is asked (from the notification)
     */
    @NonNull
    public static Intent createIntent(@NonNull final Context context, final long accountId,
            final boolean showDialog) {
        final Intent intent = new Intent(context, AccountSecurity.class);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_SHOW_DIALOG, showDialog);
        return intent;
    }

    @Override
    public void onCreateSecure(@Nullable final Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        if (securityPolicy == null) {
            securityPolicy = mSecurityPolicy;
        }
        super.onCreateSecure(savedInstanceState);

        if (savedInstanceState != null) {
            // The admin request is on its way back through onActivityResult.
            adminRequested = savedInstanceState.getBoolean(SAVED_ADMIN_REQUESTED, false);
            if (adminRequested) {
                return;
            }
        }

        final long accountId = getIntent().getLongExtra(EXTRA_ACCOUNT_ID, -1);
        final boolean showDialog = getIntent().getBooleanExtra(EXTRA_SHOW_DIALOG, false);
        if (accountId < 0) {
            finishWith(RESULT_CANCELED);
            return;
        }

        final Context appContext = getApplicationContext();
        worker.execute(() -> {
            final Account account = Account.restoreAccountWithId(appContext, accountId);
            final Policy policy = account == null ? null
                    : Policy.restorePolicyWithId(appContext, account.policyKey);
            handler.post(() -> onAccountLoaded(account, policy, showDialog));
        });
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_ADMIN_REQUESTED, adminRequested);
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    private void onAccountLoaded(@Nullable final Account account, @Nullable final Policy policy,
            final boolean showDialog) {
        if (isFinishing()) {
            return;
        }
        if (account == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        if ((account.flags & Account.FLAGS_SECURITY_HOLD) == 0) {
            // Nothing is on hold (any more).
            finishWith(RESULT_OK);
            return;
        }
        if (showDialog) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.account_security_dialog_title)
                    .setMessage(getString(R.string.account_security_dialog_content_fmt,
                            account.getDisplayName()))
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> activatePolicy(account, policy))
                    .setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> finishWith(RESULT_CANCELED))
                    .setOnCancelListener(dialog -> finishWith(RESULT_CANCELED))
                    .show();
        } else {
            activatePolicy(account, policy);
        }
    }

    private void activatePolicy(@NonNull final Account account, @Nullable final Policy policy) {
        pendingAccount = account;
        if (policy != null && policy.dontAllowCamera && !securityPolicy.isAdminActive()) {
            // Only the device admin can keep the camera off.
            final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                    new ComponentName(this, SecurityPolicy.PolicyAdmin.class));
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getString(R.string.account_security_policy_explanation_fmt,
                            account.getDisplayName()));
            adminRequested = true;
            startActivityForResult(intent, REQUEST_ENABLE_ADMIN);
            return;
        }
        releaseHold(account);
    }

    /** The account being handled; it is loaded again if the admin request outlived this instance. */
    private Account pendingAccount;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ENABLE_ADMIN) {
            return;
        }
        adminRequested = false;
        if (!securityPolicy.isAdminActive()) {
            finishWith(RESULT_CANCELED);
            return;
        }
        if (pendingAccount != null) {
            releaseHold(pendingAccount);
            return;
        }
        final Context appContext = getApplicationContext();
        final long accountId = getIntent().getLongExtra(EXTRA_ACCOUNT_ID, -1);
        worker.execute(() -> {
            final Account account = Account.restoreAccountWithId(appContext, accountId);
            handler.post(() -> {
                if (account == null) {
                    finishWith(RESULT_CANCELED);
                } else {
                    releaseHold(account);
                }
            });
        });
    }

    /** Enforces the policies, lifts the account's hold and ends the screen. */
    private void releaseHold(@NonNull final Account account) {
        final Context appContext = getApplicationContext();
        final SecurityPolicy policy = securityPolicy;
        worker.execute(() -> {
            policy.enforceDevicePolicies();
            SecurityPolicy.setAccountHoldFlag(appContext, account, false);
            handler.post(() -> finishWith(RESULT_OK));
        });
    }

    private void finishWith(final int resultCode) {
        setResult(resultCode);
        finish();
    }
}
