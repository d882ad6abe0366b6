/*
 * Builds the modal error dialog shown when an account settings check fails, and routes the user's
 * choice back to the fragment that ran the check. newInstance packs the message, exception type,
 * managed flag and email address into the arguments and sets the target fragment. onCreateDialog
 * reads those arguments back, so setArguments must happen before the dialog is created. It picks
 * the title, message wording and buttons from the exception type, flag bit 1 and the managed
 * account's type, and applies setupAuthFailDialog last so its texts and buttons replace the
 * earlier ones. Each button handler dismisses first and then calls the target only while it is
 * still added.
 */
package accountsetup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import account.policy.AccountManager2;
import account.policy.ServerConfig;
import analytics.fragment.GatedFragment;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;
import app.di4.AppComponent;
import app.logging11.Logger2;
import app.logging11.Redactor;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.accountCheck.AccountCheckSettingsFragment;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.sdk.PurebredHelper;

/**
 * Error dialog shown when an account settings check fails.
 *
 * Its texts and buttons depend on the exception ID and on whether the account is managed.
 */
public class AccountErrorDialogFragment extends GatedFragment {

    /** Key name for error message from the exception that the fragment should show to the user.  */
    public static final String KEY_MESSAGE = ErrorDialogConstants.errorMessageKey;

    /** Key name for MessagingException exception ID that threw the error. */
    public static final String KEY_EXCEPTION_ID = "ErrorDialog.ExceptionId";

    /** Key name for boolean to know whether we want a managed error dialog. */
    public static final String KEY_IS_MANAGED_ACCOUNT = "ErrorDialog.IsManagedAccount";

    /** Key name for the entered email address. */
    public static final String KEY_EMAIL_ADDRESS = "ErrorDialog.EmailAddress";

    /**
     * Creates the dialog with its arguments. The text is resolved here from the exception, so only
     * a string, not the exception, is stored in the arguments.
     */
    @NonNull2
    public static AccountErrorDialogFragment newInstance(@NonNull2 Context context, @NonNull2 AccountCheckSettingsFragment target,
                                                                 @NonNull2 MessagingException exception, boolean isManagedAccount, @NonNull2 String emailAddress) {
        final AccountErrorDialogFragment dialogFragment = new AccountErrorDialogFragment();

        // Capacity 5 covers every key written below: message, optional FLAGS, exception ID,
        // managed flag and email address.
        final Bundle args = new Bundle(5);
        args.putString(KEY_MESSAGE, AccountSetupErrors.getErrorMessage(context, exception));
        // Type 21 sets flag bit 1. In onCreateDialog that keeps the message unwrapped by the
        // format string and omits the manual setup button.
        if (exception.getExceptionType() == 21) {
            args.putInt("FLAGS", 1);
        }
        args.putInt(KEY_EXCEPTION_ID, exception.getExceptionType());
        args.putBoolean(KEY_IS_MANAGED_ACCOUNT, isManagedAccount);
        args.putString(KEY_EMAIL_ADDRESS, emailAddress);
        dialogFragment.setArguments(args);

        // Request code 0 is unused here. The target is read back with getTargetFragment in
        // onCreateDialog and onCancel, so it must outlive this dialog for the buttons to reach it.
        dialogFragment.setTargetFragment(target, 0);
        return dialogFragment;
    }

    @Keep2
    public static final String TAG = LogTags.prefixTag("SingleAccErrorDlg");

    /**
     * Returns the sync window of the address's server config, which onCreateDialog treats as the
     * account type. When no config exists, it logs the redacted address and returns 0, which falls
     * into the edit-details label.
     */
    @Keep2
    public int getAccountType(@NonNull2 AccountManager2 accountManager, @NonNull2 String emailAddress){
        final ServerConfig accountSettings = accountManager.getServerConfig(emailAddress);
        if (accountSettings == null) {
            Logger2.wtf(AccountCheckSettingsFragment.TAG, "Account settings not found for email address %s",
                    Redactor.redactString(emailAddress));
            return 0;
        }
        return accountSettings.getSyncWindow();
    }

    /**
     * True only when PurebredHelper accepts the address and the exception ID is 5, 16 or 17. For
     * 16 this overrides the OK/Cancel buttons set earlier in onCreateDialog.
     */
    @Keep2
    public boolean isManagedAccountError(int exceptionId, String emailAddress) {
        return PurebredHelper.Companion.isPurebredAccount(emailAddress) && (
                (exceptionId == 5) ||
                        (exceptionId == 16) ||
                        (exceptionId == 17));
    }

    /**
     * Like every handler below, it dismisses before calling the target and skips a null or
     * detached target, so a late click after the target is removed does nothing more.
     */
    public final void onCheckAgainClicked(AccountCheckSettingsFragment target, DialogInterface dialog, int whichButton){
        dismiss();
        if (target != null && target.isAdded()) {
            target.onCheckAgain();
        }
    }

    public final void onEditDetailsClicked(AccountCheckSettingsFragment target, DialogInterface dialog, int whichButton){
        dismiss();
        if (target != null && target.isAdded()) {
            target.onEditDetails();
        }
    }

    /**
     * Negative button of the general case; its label may read dismiss or edit details, but either
     * way it calls onEditDetails.
     */
    public final void onNegativeClicked(AccountCheckSettingsFragment target, DialogInterface dialog, int whichButton){
        dismiss();
        if (target != null && target.isAdded()) {
            target.onEditDetails();
        }
    }

    public final void onManualSetupClicked(AccountCheckSettingsFragment target, DialogInterface dialog, int whichButton){
        dismiss();
        if (target != null && target.isAdded()) {
            target.onManualSetup();
        }
    }

    public final void onAuthFailOkClicked(AccountCheckSettingsFragment target, DialogInterface dialog, int whichButton){
        dismiss();
        if (target != null && target.isAdded()) {
            target.onAuthFailOk();
        }
    }

    /**
     * Same target call as onNegativeClicked; used by the auth-fail layout's negative button.
     */
    public final void onDismissClicked(AccountCheckSettingsFragment target, DialogInterface dialog, int whichButton){
        dismiss();
        if (target != null && target.isAdded()) {
            target.onEditDetails();
        }
    }

    /**
     * Replaces the title, message and both buttons on the given builder. It must run after the
     * other builder calls so these values win.
     */
    @Keep2
    public void setupAuthFailDialog(final Context context, final AccountCheckSettingsFragment target, AlertDialog.Builder builder) {
        builder.setTitle(R.string.account_setup_check_settings_dialog_title_purebred_auth_fail);
        builder.setMessage(R.string.account_setup_check_settings_dialog_message_purebred_auth_fail);

        builder.setPositiveButton(context.getString(R.string.account_setup_check_settings_dialog_ok_button),
                (dialog, which) -> this.onAuthFailOkClicked(target, dialog, which));

        builder.setNegativeButton(context.getString(R.string.widget_dismiss_message),
                (dialog, which) -> this.onDismissClicked(target, dialog, which));
    }

    /**
     * Handles a cancel the same way as the edit-details button, after the base class has done its
     * own cancel handling.
     */
    @Override
    public void onCancel(@NonNull2 DialogInterface dialog) {
        super.onCancel(dialog);
        AccountCheckSettingsFragment target = (AccountCheckSettingsFragment) getTargetFragment();
        if (target != null && target.isAdded()) {
            target.onEditDetails();
        }
    }

    @Override
    @NonNull2
    public Dialog onCreateDialog(@Nullable2 Bundle savedInstanceState) {
        final Context context = getActivity();
        final BaseBundle args = getArguments();
        // Missing keys fall back to an empty string and, for the int and boolean reads, to 0 and
        // false.
        String message = args.getString(KEY_MESSAGE, "");
        int flags = args.getInt("FLAGS");
        boolean isManagedAccount = args.getBoolean(KEY_IS_MANAGED_ACCOUNT);
        String emailAddress = args.getString(KEY_EMAIL_ADDRESS, "");

        // With the feature on, an empty address means the managed lookup cannot run. The base
        // dialog is returned instead, without any of the content below.
        if (AppComponent.get().getFeatureFlags().isEnabled("multiple_managed_account_support")
                && TextUtils.isEmpty(emailAddress)) {
            Logger2.wtf(AccountCheckSettingsFragment.TAG, "Email address cannot be null or empty");
            return super.onCreateDialog(savedInstanceState);
        }

        final AccountCheckSettingsFragment target = (AccountCheckSettingsFragment) getTargetFragment();
        // The target's flags take precedence when a target exists. For example, if the target has
        // flags 0 and the arguments carry FLAGS 1, flagged is still true through the second test.
        final int targetFlags = (target != null) ? target.getFlags() : flags;
        // Flag bit 1 may come from the target fragment or from the arguments
        final boolean flagged = ((targetFlags & 1) != 0) || ((flags & 1) != 0);
        // Unflagged messages are wrapped in the format string. "Timeout" becomes "Timeout\n\n"
        // before insertion; an empty message is inserted as is, without the blank line.
        if (!flagged) {
            if (!TextUtils.isEmpty(message)) {
                message = message + "\n\n";
            }
            message = context.getString(R.string.account_setup_failed_dlg_message_fmt, message);
        }

        final int exceptionId = args.getInt(KEY_EXCEPTION_ID);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false);

        // Exception 11 gets the autodiscover authentication title; every other ID gets the general
        // failure title.
        if (exceptionId == 11) {
            builder.setTitle(R.string.account_setup_autodiscover_dlg_authfail_title);
        } else {
            builder.setTitle(context.getString(R.string.account_setup_failed_dlg_title));
        }

        Logger2.info(TAG, "Account error dialog, exceptionId: " + exceptionId);

        // Exception 16 offers retry or back to editing, with no manual setup choice.
        if (exceptionId == 16) {
            builder.setPositiveButton(context.getString(android.R.string.ok),
                    (dialog, which) -> onCheckAgainClicked(target, dialog, which));
            builder.setNegativeButton(context.getString(android.R.string.cancel),
                    (dialog, which) -> onEditDetailsClicked(target, dialog, which));
        }
        else {
            int stringId;
            // Only managed accounts look up the account type. Types 1 and 4 show a dismiss label,
            // and any other value, including 0 from a missing config, shows edit details.
            if (isManagedAccount) {
                int accountType = getAccountType(AppComponent.get().getAccountManager(), emailAddress);

                if (accountType == 1 || accountType == 4) {
                    stringId = R.string.widget_dismiss_message;
                } else {
                    stringId = R.string.account_setup_failed_dlg_edit_details_action;
                }
            } else {
                stringId = R.string.account_setup_failed_dlg_edit_details_action;
            }

            builder.setNegativeButton(context.getString(stringId),
                    (dialog, which) -> onNegativeClicked(target, dialog, which));

            // The manual setup button appears only when flag bit 1 is clear in both flag sources.
            if (!flagged) {
                builder.setPositiveButton(context.getString(R.string.account_setup_check_settings_dialog_manual_button),
                        (dialog, which) -> onManualSetupClicked(target, dialog, which));
            }
        }

        // Runs last on purpose: a managed account error replaces the title, message and buttons
        // chosen above.
        if (isManagedAccountError(exceptionId, emailAddress)) {
            setupAuthFailDialog(context, target, builder);
        }

        AlertDialog dialog = builder.create();
        // Together with setCancelable(false), a tap outside the dialog does not close it, so the
        // user must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
