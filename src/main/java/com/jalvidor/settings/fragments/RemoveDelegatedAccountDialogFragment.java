package com.jalvidor.settings.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.common.fragment.LockSafeDialogFragment;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.ui.delegation.DelegatorAccountRemovalListener;
import com.jalvidor.ui.delegation.LogConfig;
import com.jalvidor.core.concurrent.BackgroundExecutor;
import com.jalvidor.service.delegation.calendar.MailboxDeleter;
import com.jalvidor.service.delegation.accounts.DelegatedAccounts;
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.PermissionLevel;

import i.a.b1.p_2;
import com.jalvidor.common.logging.LogUtils;

import java.util.HashMap;

/**
 * Dialog that is displayed after the user chooses to remove a delegated account or "Remove" option
 * is chosen for an email address on behalf of whom you have delegatee privileges.
 */
public final class RemoveDelegatedAccountDialogFragment extends LockSafeDialogFragment {

    public static final String TAG = "RemoveDelegatedAccountDialogFragment";

    /**
     * Argument keys for newInstance(). The BUNDLE_MAILBOXES key carries the PermissionLevel
     * ordinal.
     */
    public static final String BUNDLE_NAME_ID = "bundle-name-id";
    public static final String BUNDLE_EMAIL_ADDRESS = "bundle-email-address";
    public static final String BUNDLE_ACCOUNT_KEY = "bundle-account-key";
    public static final String BUNDLE_MAILBOXES = "bundle-mailboxes";

    private DeleteAccountProgressDialogFragment progressDialog;

    @VisibleForTesting
    private long delegateeAccountId = -1;

    @VisibleForTesting
    @Nullable
    private String delegatorEmail;

    @VisibleForTesting
    private int permissionLevel = PermissionLevel.NONE.ordinal();

    private DelegatorAccountRemovalListener callback;

    /** Cache of views looked up by id. */
    private HashMap viewCache;

    /**
     * Creates the dialog for removing delegated access to the given delegator's account.
     */
    @NonNull
    public static RemoveDelegatedAccountDialogFragment newInstance(
            @NonNull final String name,
            @NonNull final String delegatorEmail,
            final long accountKey,
            final int permissionLevel) {
        RemoveDelegatedAccountDialogFragment fragment = new RemoveDelegatedAccountDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_NAME_ID, name);
        bundle.putString(BUNDLE_EMAIL_ADDRESS, delegatorEmail);
        bundle.putLong(BUNDLE_ACCOUNT_KEY, accountKey);
        bundle.putInt(BUNDLE_MAILBOXES, permissionLevel);
        fragment.setArguments(bundle);

        return fragment;
    }

    public long getDelegateeAccountId() {
        return delegateeAccountId;
    }

    public void setDelegateeAccountId(final long delegateeAccountId) {
        this.delegateeAccountId = delegateeAccountId;
    }

    @Nullable
    public String getDelegatorAccountEmail() {
        return delegatorEmail;
    }

    public void setDelegatorAccountEmail(@Nullable final String delegatorAccountEmail) {
        this.delegatorEmail = delegatorAccountEmail;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(final int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clear interface caches.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void handleOnAttach(@Nullable final Context context) {
        super.handleOnAttach(context);
        // The callback is set only when the host implements the listener. Otherwise a successful
        // removal is not reported to anyone.
        if (context instanceof DelegatorAccountRemovalListener) {
            callback = (DelegatorAccountRemovalListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = this.getArguments();
        String name = null;

        if (args != null) {
            name = args.getString(BUNDLE_NAME_ID);
        }

        final Bundle arguments = getArguments();

        if (arguments != null) {
            delegatorEmail = arguments.getString(BUNDLE_EMAIL_ADDRESS);
            // Missing arguments fall back to an account id of -1 and PermissionLevel.NONE. These
            // fields must be set before providePermissionString() builds the message below.
            delegateeAccountId = arguments.getLong(BUNDLE_ACCOUNT_KEY, -1);
            permissionLevel = arguments.getInt(BUNDLE_MAILBOXES, PermissionLevel.NONE.ordinal());
        }

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.delegated_access_removal_dialog_message));

        String message = getString(R.string.delegated_access_remove_label, providePermissionString(), name);

        builder.setMessage(message);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.okay_action), (dialog, which) -> removeDelegator());
        builder.setNegativeButton(R.string.cancel_action, (dialog, which) -> dialog.dismiss());
        return builder.create();
    }

    /** Launches the operation that will delete the delegated account and associated mailboxes. */
    @VisibleForTesting
    public void removeDelegator() {
        // The progress dialog is shown before the background work starts. It is skipped when the
        // fragment has no activity.
        progressDialog = new DeleteAccountProgressDialogFragment();

        final FragmentActivity activity = getActivity();

        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null && progressDialog != null) {
                progressDialog.show(fragmentManager, "DeleteAccountProgressDialogFragment");
            }
        }

        // Delete the account asynchronously and handle the result of the operation.
        BackgroundExecutor.scheduleForeground(() -> {
                // Each step is skipped without any error when the context, the delegator email or
                // the delegatee account is missing. The account is removed before its calendar
                // mailboxes.
                final Context context = getContext();
                if (context != null) {
                    final String delegatorEmailAddress = delegatorEmail;
                    if (delegatorEmailAddress != null) {
                        final Account delegateeAccount = Account.restoreAccountWithId(context, delegateeAccountId);
                        if (delegateeAccount != null) {
                            deleteDelegatedAccountAndMailbox(context, delegatorEmailAddress);
                            deleteCalendarMailbox(context, delegateeAccount);
                        }
                    }
                }
        }).a(new p_2<Boolean>() {
            @Override
            public void onSuccess(@Nullable final Boolean result) {

                hideDeleteAccountDialog();
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The listener is called only for an explicit true result. Both outcomes close the
                // progress dialog and this dialog.
                if (result != null && result) {
                    if (callback != null) {
                        callback.onDelegatorAccountRemoved();
                    }
                }
            }

            @Override
            public void onFailure(@Nullable final Exception throwable) {
                // On failure the error is only logged; the listener is not called.
                LogUtils.w(LogConfig.getTag(), throwable, "Error occurred while removing delegated account.");
                hideDeleteAccountDialog();
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Removes the onscreen progress dialog.
     */
    @UiThread
    private void hideDeleteAccountDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a second call does nothing.
            progressDialog = null;
        }
    }

    /**
     * Remove delegated access to the calendar in the context of the {@link Account} for which
     * delegated calendar access was granted.
     *
     * If the {@param parentAccount} has a separate delegated calendar account, the mailboxes of that
     * account are deleted; otherwise the delegated calendar mailboxes of the delegatee account are
     * deleted. A single {@link MailboxDeleter} is used for all of the mailboxes returned by
     * {@link Mailbox#getDelegatedCalendarMailboxes(Context, long)}.
     *
     * @see MailboxDeleter
     *
     * @param context the {@link Context} to be accessed
     * @param parentAccount the {@link Account} for which delegated calendar access was granted
     */
    @WorkerThread
    public void deleteCalendarMailbox(@NonNull final Context context, @NonNull final Account parentAccount) {
        long parentAccountId = delegateeAccountId;
        MailboxDeleter deleter = new MailboxDeleter(context, parentAccount);
        final long calendarAccountId = parentAccount.delegatedCalendarAccountKey;
        // -1 means there is no separate delegated calendar account, so the calendar mailboxes are
        // looked up under the delegatee account id. If the linked calendar account cannot be
        // restored, nothing is deleted.
        if (calendarAccountId != -1L) {
            final Account calendarAccount = Account.restoreAccountWithId(context, calendarAccountId);
            if (calendarAccount == null) {
                return;
            }
            deleter = new MailboxDeleter(context, calendarAccount);
            parentAccountId = calendarAccountId;
        }
        final Iterable<Mailbox> mailboxes = Mailbox.getDelegatedCalendarMailboxes(context, parentAccountId);
        for (Mailbox mailbox : mailboxes) {
            deleter.delete(mailbox);
        }
    }

    /**
     * Deletes the delegated account and associated {@link Mailbox}'s for the email address for
     * which the User has delegatee access.
     *
     * @param context the {@link Context} to be accessed
     * @param delegatorEmailAddress the email address for which mailbox access (and possibly calendar
     *                              access) was granted
     */
    @WorkerThread
    public void deleteDelegatedAccountAndMailbox(@NonNull final Context context,
                                          @NonNull String delegatorEmailAddress) {
        DelegatedAccounts.Companion.removeDelegatedAccount(delegatorEmailAddress, context);
    }

    /**
     * This function provides a permission level string that displays to the end user for each
     * permission. If a new permission is added to {@link PermissionLevel}, this function
     * should be updated.
     *
     * @return A readable permission string that the end user identifies with.
     */
    @NonNull
    public String providePermissionString() {
        // The comparison is by ordinal, so reordering PermissionLevel changes how values already
        // stored in arguments are read. NONE and unknown values give an empty string.
        final String perms = permissionLevel == PermissionLevel.CALENDAR.ordinal()
                ? getString(R.string.delegated_permission_calendar_events)
                : permissionLevel == PermissionLevel.MAILBOX.ordinal()
                ? getString(R.string.delegated_permission_mailbox)
                : permissionLevel == PermissionLevel.MAILBOX_AND_CALENDAR.ordinal()
                ? getString(R.string.delegated_permission_mailbox_calendar_events)
                : "";
        return perms;
    }

    /**
     * Clears the cache of views looked up by id.
     */
    public void _$_clearFindViewByIdCache() {
        // Called from onDestroyView so that views from a destroyed hierarchy are not returned
        // later.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the view with the given id, looking it up in the fragment's view and caching it.
     */
    public View _$_findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(i);

        if (view == null) {
            View cachedView = getView();
            // Returns null without caching when the fragment has no view. A null lookup result is
            // stored but looked up again on the next call.
            if (cachedView == null) {
                return null;
            }

            view = cachedView.findViewById(i);
            viewCache.put(i, view);
        }

        return view;
    }
}
