/*
 * Runs the screen that forces a choice between keeping managed or personal accounts. Each button
 * opens a confirmation dialog: keeping managed removes personal accounts through
 * RemoveAccountsService, and keeping personal calls the subclass hook onConfirmRemoval.
 * pendingAction records which kind of account is being removed. On every resume and every
 * accounts-changed broadcast, AccountCheckTask counts the remaining accounts of that kind. When
 * none remain, it calls onViolationResolved, which subclasses extend before this class finishes.
 */
package com.jalvidor.common.activity;

import app.sync.MailAppProviderExtKt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.service.RemoveAccountsService;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import app.ui.binding.PersonalAccountViolationBinding;

import app.archive.TaskRunner;

import java.lang.ref.WeakReference;

import androidx.activity.OnBackPressedCallback;

import app.extensions.EdgeToEdgeExtKt;

import app.di4.AppComponent;

import annotation2.CallSuper;
import annotation2.NonNull;
import annotation2.VisibleForTesting;

import account.policy.AccountManager2;

import broadcast.LocalBroadcaster;

import app.logging11.Logger2;

/**
 * Base class for activities showing personal account violation UI, which requires clearing
 * either the managed or the personal accounts.
 */
public abstract class PersonalAccountViolationActivity extends SecureActivity {

    /**
     * Stored by keepManagedDeletePersonal; makes checkAccounts count unmanaged accounts and makes
     * isRemovingPersonal true.
     */
    public static final int ACTION_KEEP_PERSONAL = 1;

    /**
     * Stored by keepPersonalDeleteManaged; makes checkAccounts count managed accounts.
     */
    public static final int ACTION_KEEP_MANAGED = 2;

    public static final String LOG_TAG = LogTags.prefixTag("AccountViolation");

    /**
     * Written only while the progress dialog exists, and read back in onCreateSecure to show it
     * again.
     */
    public static final String IN_PROGRESS_KEY = "inProgress";

    @VisibleForTesting
    public PersonalAccountViolationBinding binding;

    /**
     * Starts as ACTION_KEEP_PERSONAL, so the first check counts unmanaged accounts; if there are
     * none, the screen resolves before the user chooses anything.
     */
    public int pendingAction = ACTION_KEEP_PERSONAL;

    public AccountManager2 policy;

    @VisibleForTesting
    public ProgressDialog progressDialog;

    @VisibleForTesting
    public BroadcastReceiver accountChangeReceiver;

    @VisibleForTesting
    public IntentFilter accountChangeFilter;

    @NonNull
    public static Intent createIntent(@NonNull final Activity parent,
                                      final boolean hasManagedAccount) {
        // A true hasManagedAccount selects the managed variant, otherwise the unmanaged one.
        return new Intent(parent,
                hasManagedAccount ?
                        PersonalAccountViolationManagedActivity.class
                        : PersonalAccountViolationUnmanagedActivity.class);
    }

    public static void start(
            @NonNull final Activity parent,
            final boolean hasManagedAccount) {
        parent.startActivity(createIntent(parent, hasManagedAccount));
    }

    @Override
    @CallSuper
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);

        policy = AppComponent.get().getAccountManager();

        binding = PersonalAccountViolationBinding.inflateView(getLayoutInflater());
        setContentView(binding.getRoot());

        bindClickListeners(binding);

        // Back presses are ignored on this screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            // The empty body consumes the press, so the screen closes only through
            // onViolationResolved or a subclass onConfirmRemoval.
            @Override
            public void handleOnBackPressed() {

            }
        });

        accountChangeFilter = new IntentFilter(Account.ACCOUNTS_CHANGED_ACTION);
        // Re-running checkAccounts on each accounts-changed broadcast is how the end of a removal
        // is detected.
        accountChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (Account.ACCOUNTS_CHANGED_ACTION.equals(intent.getAction())) {
                    checkAccounts();
                }
            }
        };

        // A true flag shows the progress dialog again after recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(IN_PROGRESS_KEY, false)) {
                showProgress();
            }
        }

        binding.titleText.setHyphenationFrequency(1);

        EdgeToEdgeExtKt.applyVerticalPadding(binding.getRoot(), true, true, false);
        EdgeToEdgeExtKt.applyMarginsForEdgeToEdge(binding.keepPersonalButton, false, false, false);
    }

    @Override
    @CallSuper
    public void onResumeSecure() {
        super.onResumeSecure();
        // Registered before the first check, so a broadcast arriving while that check runs starts
        // another one.
        LocalBroadcaster.getInstance(this).registerReceiver(accountChangeReceiver, accountChangeFilter);
        checkAccounts();
    }

    @VisibleForTesting
    public void checkAccounts() {
        // ACTION_KEEP_MANAGED makes the task count managed accounts; any other value makes it
        // count unmanaged ones.
        final boolean managed = pendingAction == ACTION_KEEP_MANAGED;
        // Each call creates a new task, so resumes and broadcasts can run several checks; the task
        // checks isFinishing before acting, so one that finishes after finish has run does
        // nothing.
        new AccountCheckTask(this, managed).executeOnExecutor(TaskRunner.BACKGROUND_EXECUTOR);
    }

    public boolean isRemovingPersonal() {
        return pendingAction == ACTION_KEEP_PERSONAL;
    }

    public abstract void onConfirmRemoval();

    /**
     * Positive action of the dialog from showManagedDialog: removes personal accounts.
     */
    public final void onPersonalDialogContinue(final DialogInterface dialog, final int which) {
        keepManagedDeletePersonal();
    }

    /**
     * Positive action of the dialog from showPersonalDialog: defers to the subclass.
     */
    public final void onManagedDialogContinue(final DialogInterface dialog, final int which) {
        onConfirmRemoval();
    }

    public final void onKeepManagedClicked(final View view) {
        showManagedDialog();
    }

    public final void onKeepPersonalClicked(final View view) {
        showPersonalDialog();
    }

    @Override
    @CallSuper
    public void onPause() {
        // Pairs with the registration in onResumeSecure, so broadcasts are handled only while the
        // screen is in the foreground.
        LocalBroadcaster.getInstance(this).unregisterReceiver(accountChangeReceiver);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPause();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (progressDialog != null) {
            outState.putBoolean(IN_PROGRESS_KEY, true);
        }
    }

    /**
     * Subclasses do their own work first, then call this to finish.
     */
    public void onViolationResolved() {
        finish();
    }

    public void showManagedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final MailAppProvider provider = MailAppProvider.getInstance();
        if (provider == null) {
            Logger2.logWtf(LOG_TAG, "Mail app provider cannot be null");
            return;
        }
        final String message = getString(R.string.keep_managed_dialog_message,
                TextUtils.join(", ",
                        MailAppProviderExtKt.getUnmanagedAccountEmails(provider)));

        builder.setTitle(R.string.keep_managed_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.cm_continuelabel,
                        (dialog, which) -> onPersonalDialogContinue(dialog, which))
                .setNegativeButton(R.string.cancel_button, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The message joins the keys of the policy's raw properties with ", ".
     */
    public void showPersonalDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final String message = getString(
                R.string.keep_personal_dialog_message,
                TextUtils.join(", ", policy.getRawProperties().keySet()));

        builder.setTitle(R.string.keep_personal_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.cm_continuelabel,
                        (dialog, which) -> onManagedDialogContinue(dialog, which))
                .setNegativeButton(R.string.cancel_button, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The removal's end is detected only by the broadcast and recheck path; the progress dialog
     * stays up until then.
     */
    public final void removeAccounts(final String intentAction) {
        final Intent intent = new Intent(this, RemoveAccountsService.class);
        intent.setAction(intentAction);
        AppComponent.get().getServiceLauncher().startService(this, intent);
        showProgress();
    }

    public void keepPersonalDeleteManaged() {
        Logger2.info(LOG_TAG, "User has decided to keep personal account and delete managed");
        removeAccounts("remove_managed_accounts");
        // Set after the service starts; the next checkAccounts reads it to count managed accounts.
        pendingAction = ACTION_KEEP_MANAGED;
    }

    @VisibleForTesting
    public void keepManagedDeletePersonal() {
        removeAccounts("remove_personal_accounts");
        pendingAction = ACTION_KEEP_PERSONAL;
    }

    public final void bindClickListeners(final PersonalAccountViolationBinding binding) {
        binding.keepManagedButton.setOnClickListener(view -> onKeepManagedClicked(view));
        binding.keepPersonalButton.setOnClickListener(view -> onKeepPersonalClicked(view));
    }

    @VisibleForTesting
    public void showProgress() {
        // The null check keeps to one dialog. It is indeterminate and not cancelable, so the user
        // cannot dismiss it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null,
                    getString(R.string.personal_account_violation_progress),
                    true, false);
        }
    }

    /**
     * The weak reference keeps the background task from holding the activity.
     */
    public static final class AccountCheckTask extends AsyncTask<Void,Void,Boolean> {

        public final WeakReference<PersonalAccountViolationActivity> activityRef;

        public final boolean managed;

        public AccountCheckTask(
                @NonNull final PersonalAccountViolationActivity activity,
                final boolean managed) {
            activityRef = new WeakReference<>(activity);
            this.managed = managed;
        }

        @Override
        public Boolean doInBackground(final Void... params) {
            final Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // The selection becomes "(flags & 2097152) != 0" for managed and "(flags &
                // 2097152) = 0" otherwise, counted against the email provider's Account table.
                return EmailContent.count(
                        activity,
                        com.jalvidor.emailcommon.provider.Account.CONTENT_URI,
                        "(flags & 2097152" + (managed ? ") != 0" : ") = 0"),
                        null) > 0;
            }
            // A gone or finishing activity yields false, and onPostExecute then skips resolution
            // through the same checks.
            return false;
        }

        @Override
        public void onPostExecute(final Boolean result) {
            // Anything but TRUE, whether false or null, means no accounts of the counted kind
            // remain.
            if (!Boolean.TRUE.equals(result)) {
                final PersonalAccountViolationActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.onViolationResolved();
                }
            }
        }
    }
}
