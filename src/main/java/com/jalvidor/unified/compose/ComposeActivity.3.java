package com.jalvidor.unified.compose;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.content.Loader;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.i0_2;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.MessageIRMInfo;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.SMIMECertificatesInfo;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.ui.WaitFragment;
import com.jalvidor.unified.utils.RichTextModes;
import workspace.intelligence.ExceptionRecorder;
import app.ui.binding.ComposeBinding;
import app.di4.AppComponent;
import format.DateFormats;
import app.recurrence.AlertDialogFragment;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionsRequestManager;
import app.irm2.IrmPolicy;
import app.irm2.IrmTemplatesDialog;
import app.logging11.Logger2;
import policy.AccountPolicy;
import recipientchip.RecipientChip;
import smime.RecipientFinderListener;
import app.archive.RecipientFormatter;
import app.lifecycle.UiUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;
import v.k1_2;
import v.n0_2;

/**
 * Activity to compose and send(or save) an email message
 */
public class ComposeActivity extends AnalyticsActivity implements View.OnClickListener,
        QuotedTextView.QuotedTextListener, TextWatcher, AttachmentsView.AttachmentChangesListener,
        FromAddressSpinner.OnAccountChangedListener, wc.a_2.a_3<Cursor>,
        TextView.OnEditorActionListener, View.OnFocusChangeListener, ComposeAddAttachmentBottomSheet.AddAttachmentListener,
        IrmTemplatesDialog.TemplateSelectionListener, FragmentPermissionsController, RecipientFinderListener,
        IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener, AlertDialogFragment.ActionListener,
        RecipientChipListener {
    public static final int DEFAULT_MODE = 2;

    public static final String SHOW_CC_BCC_KEY = "showCcBcc";

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailCompose";

    public SendConfirmDialogFragment invalidAddressDialog;

    public static class CertRevokedDialog extends DialogFragment implements DialogInterface.OnClickListener {

        public static final String CERT_REVOKED_INFO_TAG = "cert revoked info";

        @Override
        public void onClick(DialogInterface paramDialog, int paramInt) {
            // The only button is OK, which just closes the dialog.
            dismiss();
        }

        @Override
        @n0_2
        public Dialog onCreateDialog(@n0_2 Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.ok, this);
            builder.setMessage(R.string.cert_revoked_info);
            builder.setTitle(R.string.unable_to_sign);
            return builder.create();
        }
    }

    public RichTextModes richTextMode = RichTextModes.NO_RICH_TEXT_MODE;

    public AttachmentsView attachmentsView;

    @k1_2
    public String initialBody;
    @k1_2
    public long draftId = -1L;

    @k1_2
    public Uri draftUri;
    @k1_2
    public Uri mSendUri;
    @k1_2
    public boolean mExpiredCertShownOnSave;

    public Message mRefMessage;
    @k1_2
    public Settings settings;
    @k1_2
    public ExceptionRecorder analytics = AppComponent.get().analytics();

    /** The currently selected account. */
    public Account account;

    @k1_2
    public Account[] accounts;

    @k1_2
    public List<String> addedRecipients = new ArrayList<>();

    public boolean suppressPolicyPrompt;

    public boolean policyPromptShown;

    public boolean headerVisible;

    @k1_2
    public AlertDialogFragment expiredCertDialog;

    @k1_2
    public AlertDialogFragment confirmDialog;

    public MenuItem sendMenuItem;

    @k1_2
    public MenuItem saveMenuItem;
    @k1_2
    public volatile boolean isSending = false;

    public Message draftMessage;

    public final Object draftLock = new Object();

    @k1_2
    public List<Attachment> attachmentList;

    @k1_2
    public String lastSignature;

    @k1_2
    public String originalBody;

    @k1_2
    public boolean forwardEvent;
    @k1_2
    public CalendarEventHelper calendarEvent;

    @k1_2
    public boolean isCalendarLaunch = false;

    public final PermissionsRequestManager permissionsRequestManager = new PermissionsRequestManager();

    @k1_2
    public MessageAipLabelInfo aipLabelInfo = null;
    @k1_2
    public int attachmentErrorCount = 0;

    public String classificationKey;

    public int composeMode = -1;

    @k1_2
    public TwoStateImageButton irmTemplatesButton;
    @k1_2
    public TwoStateImageButton signButton;
    @k1_2
    public TwoStateImageButton encryptButton;
    @k1_2
    public LinearLayout chipContainer;
    @k1_2
    public View headerView;
    @k1_2
    public ComposeHelper composeHelper = null;

    @k1_2
    public boolean canUseRichText() {
        // Rich text also needs a send uri; with mSendUri null the compose stays plain.
        return (this.richTextMode != RichTextModes.NO_RICH_TEXT_MODE) && (this.mSendUri != null);
    }

    @Override
    public void onChipClick(@ucc.k_2 final i0_2 chip) {
        this.addedRecipients.add(chip.l());
        newUserFlowEvent("Compose mention added").send();
        this.chipContainer.setVisibility(View.VISIBLE);
        if (isComposeLocked()) {
            // don't autoadd addresses if compose field is locked. User will have to manually add
            return;
        }
        //if to address field doesn't have this address, add it to toAddressField
        if (this.toView.J0(chip.l()).length == 0) {
            this.toView.G0();
            this.toView.W(chip);
        }
        // remove this address from the CC and BCC fields
        for (RecipientChip cc : this.ccView.J0(chip.l())) {
            this.ccView.N1(cc);
        }
        for (RecipientChip bcc : this.bccView.J0(chip.l())) {
            this.bccView.N1(bcc);
        }
    }

    @Override
    public void K4(Loader<Cursor> loader) {}

    public void setBinding(ComposeBinding binding) {
        // Intentionally empty.
    }

    @Override
    public void onSecureIntent(@n0_2 final Intent intent) {
        final Bundle extras = intent.getExtras();
        // An intent without extras carries nothing to attach and is ignored.
        if (extras == null) {
            return;
        }
        Boolean emptyServiceFlag = false;
        ClipData clipData = null;
        final ClipDescription description = new ClipDescription(
                "attachment_uris", new String[]{ClipDescription.MIMETYPE_TEXT_URILIST});
        final Intent emptyServiceIntent = new Intent(this, EmptyService.class);
        if (extras.containsKey(Intent.EXTRA_STREAM) || extras.containsKey("share_screenshot_as_stream")) {
            final Pair<ClipData, Boolean> pair = buildClipData(intent, extras,
                    extras.containsKey(Intent.EXTRA_STREAM) ? Intent.EXTRA_STREAM : "share_screenshot_as_stream",
                    description);
            clipData = pair.first;
            emptyServiceFlag = pair.second;
        }
        // When the clip data asks for it, the intent is marked with stop_empty_service.
        // EmptyService is started with read access to the shared uris.
        if (emptyServiceFlag) {
            intent.putExtra("stop_empty_service", true);
            emptyServiceIntent.setClipData(clipData);
            emptyServiceIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startService(emptyServiceIntent);
        }
    }

    public final void attachRecipientFinders() {
        setCertFinder(toView, this);
        setCertFinder(ccView, this);
        setCertFinder(bccView, this);
    }

    @k1_2
    public ComposeMessageListener createSendListener() {
        return new ComposeMessageListener() {
            @Override
            public void onRecipientChanged(final SendOrSaveTask task, boolean success) {
                ComposeActivity.this.isSending = false;
                refreshUi();
                if (account != null) {
                    MailAppProvider.getInstance().setLastSendFromAccount(account.uri.toString());
                }
                if (success) {
                    resetFlags();
                    trackSaveOrSend(task.message.save);
                } else {
                    Toast.makeText(ComposeActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
                    logSaveOrSendAction(task.message.save);
                }
                final int remaining;
                // Removal and the size read happen under the same lock, so the remaining count
                // cannot interleave with a concurrent add.
                synchronized (ComposeActivity.getPendingSendTasks(ComposeActivity.this)) {
                    ComposeActivity.getPendingSendTasks(ComposeActivity.this).remove(task);
                    remaining = ComposeActivity.getPendingSendTasks(ComposeActivity.this).size();
                }
                if (remaining == 0) {
                    stopService(new Intent(ComposeActivity.this, EmptyService.class));
                }
                if (ComposeActivity.getSharedHelper() != null) {
                    ComposeActivity.getSharedHelper().onRecipientChanged(task, success);
                }
            }

            @Override
            public void onRecipientRemoved(final SendOrSaveTask task) {
                Intent emptyServiceIntent = new Intent(ComposeActivity.this, EmptyService.class);
                final ClipDescription description = new ClipDescription(
                        "attachment_uris", new String[]{ClipDescription.MIMETYPE_TEXT_URILIST});
                ClipData clipData = null;
                // Only attachments that have a uri but no contentUri go into the clip, with a read
                // grant so the service can still open them. With no such attachment the clip stays
                // null.
                for (Attachment attachment : attachmentsView.getAttachments()) {
                    if (attachment != null && attachment.contentUri == null && !UiUtils.isEmpty(attachment.uri)) {
                        ClipData.Item item1 = new ClipData.Item(attachment.uri);
                        if (clipData == null) {
                            clipData = new ClipData(description, item1);
                        } else {
                            clipData.addItem(item1);
                        }
                    }
                }
                emptyServiceIntent.setClipData(clipData);
                emptyServiceIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The size check and the add share one lock with the removal in
                // onRecipientChanged. EmptyService is started only when the first task joins an
                // empty set and stopped only when the last one leaves.
                synchronized (ComposeActivity.getPendingSendTasks(ComposeActivity.this)) {
                    if (ComposeActivity.getPendingSendTasks(ComposeActivity.this).size() == 0) {
                        AppComponent.get().serviceStarter().startService(ComposeActivity.this, emptyServiceIntent);
                    }
                    ComposeActivity.getPendingSendTasks(ComposeActivity.this).add(task);
                }
                if (ComposeActivity.getSharedHelper() != null) {
                    ComposeActivity.getSharedHelper().onRecipientRemoved(task);
                }
            }

            @Override
            public void onMessageUpdated(final PendingMessage pending, final Message message) {
                // Only saves replace the local draft id and message. A send still reaches the
                // shared helper. The lock keeps getMessage() from seeing a half-updated draft.
                synchronized (ComposeActivity.getDraftLock(ComposeActivity.this)) {
                    // we only update the local copy of what we are draft saving here
                    if (pending.save) {
                        ComposeActivity.applyDraftAccount(ComposeActivity.this, pending.account);
                        ComposeActivity.this.draftId = message.messageId;
                        ComposeActivity.this.draftMessage = message;
                        if (ComposeActivity.getStartTimes() != null) {
                            ComposeActivity.getStartTimes().put(pending.getIdentity(), ComposeActivity.this.draftId);
                        }
                        ComposeActivity.updateFromState(ComposeActivity.this);
                    }
                    if (ComposeActivity.getSharedHelper() != null) {
                        ComposeActivity.getSharedHelper().onMessageUpdated(pending, message);
                    }
                }
                // This runs outside the draft lock and on every update, both save and send,
                // whenever forwardEvent is set.
                if (forwardEvent) {
                    calendarEvent.linkMessageToEvent(message.messageId);
                }
            }

            @Override
            public Message getMessage() {
                synchronized (ComposeActivity.getDraftLock(ComposeActivity.this)) {
                    return ComposeActivity.this.draftMessage;
                }
            }
        };
    }

    @k1_2
    public static class PendingMessage {
        public PendingMessage(ReplyFromAccount acct, ContentValues init, boolean isSave) {
            account = acct;
            values = init;
            save = isSave;
            // The identity mixes the hash of the values with this object's own hash, which
            // PendingMessage does not override, so two pending messages built from equal values
            // still get different identities. It is computed once, so later edits to the values do
            // not change it.
            hash = init.hashCode() ^ this.hashCode();
        }

        public int getIdentity() {
            return hash;
        }

        public final ReplyFromAccount account;
        public final ContentValues values;
        @k1_2
        public final boolean save;
        public final int hash;
    }

    /**
     * A protected IRM template on the referenced message takes precedence over the draft. If
     * neither has one, the secure state is kept.
     */
    public final boolean shouldRetainSecureState() {
        // if the referenced message is an encrypted IRM message, and it has export enabled, f/r
        // allow the rights to be carried forward
        // otherwise, forget it
        if (mRefMessage != null && mRefMessage.getIrmInfo() != null
                && IrmPolicy.isProtectedTemplate(mRefMessage.getIrmInfo().templateId)) {
            return mRefMessage.getIrmInfo().exportAllowed;
        }
        // if an existing draft has IRM info, do the same thing as above
        if (draftMessage == null || draftMessage.getIrmInfo() == null
                || !IrmPolicy.isProtectedTemplate(draftMessage.getIrmInfo().templateId)) {
            return true;
        }
        return draftMessage.getIrmInfo().exportAllowed;
    }

    public final void loadMessageAttachments(Message refMessage) {
        // The attachment JSON is parsed on the task executor, and the result is added only on
        // success.
        AppComponent.get().taskExecutor().submit(0, () -> Attachment.fromJson(refMessage.attachmentsJson))
                .onSuccess(this::addAttachments);
    }

    @k1_2
    public boolean showAttachments;
    @k1_2
    public boolean hasPendingChanges;
    @k1_2
    public ScrollView scrollView;
    @k1_2
    public boolean expiredCertShown;
    /** References to the email's recipients. */
    public RecipientEditTextView toView;
    public RecipientEditTextView ccView;
    public RecipientEditTextView bccView;
    public QuotedTextView quotedTextView;
    @k1_2
    public ImageView avatarView;

    public boolean isSignatureEnabled() {
        return this.settings != null && this.settings.signatureEnabled;
    }

    /** Pending future tasks, keyed by name. */
    @k1_2
    public Map<String, FutureTask> pendingTasks = new HashMap<>();

    public final void mergeSplitAddress(List<String> splitAddressList, List<String> wrongEmails, Pattern emailPattern, int j, String firstPartAddress) {
        if (emailPattern.matcher(firstPartAddress).matches()) {
            wrongEmails.add(splitAddressList.get(j));
        } else {
            splitAddressList.set(j+1, splitAddressList.get(j) + splitAddressList.get(j+1));
        }
    }

    @k1_2
    public void showInvalidAddressDialog(final boolean save, final boolean showToast, final boolean exitWhenSaved,
                                         @n0_2 ArrayList<String> recipientList, @n0_2 List<String> wrongEmails) {
        invalidAddressDialog = SendConfirmDialogFragment.newInstance(save, showToast, exitWhenSaved, recipientList, wrongEmails);
        invalidAddressDialog.setListener(sendConfirmListener);
        invalidAddressDialog.show(getSupportFragmentManager(), "SendEmailToInvalidAddressDialogFragment");
    }

    @k1_2
    public void showExpiredCertDialog() {
        expiredCertDialog = AlertDialogFragment.newInstanceWithBodyRes(ComposeActivity.this,
                getResources().getString(R.string.expired_certificate_dialog_title),
                getResources().getString(R.string.expired_certificate_dialog_body),
                R.string.ok);
        expiredCertDialog.show(getSupportFragmentManager(), "SendEmailWithExpiredSMIMECertificateDialogFragment");
    }

    public final void updateSignatureToggle() {
        // The IRM button is always shown but is enabled only when the account supports IRM. It is
        // checked when the current classification key is a protected template.
        this.irmTemplatesButton.setVisibility(View.VISIBLE);
        this.irmTemplatesButton.setEnabled(this.account.supportsIrm());
        this.irmTemplatesButton.setChecked(IrmPolicy.isProtectedTemplate(this.classificationKey));
    }

    public final void showSecureIcon() {
        avatarView.setVisibility(View.VISIBLE);
    }

    public final void showCertRevokedDialog() {
        new CertRevokedDialog().show(getSupportFragmentManager(), CertRevokedDialog.CERT_REVOKED_INFO_TAG);
    }

    public final void updateSmimeToggles() {
        // Visibility always follows the account's capabilities. The sign toggle is reset to off
        // unless the account is restricted, in which case signing is handled instead.
        signButton.setVisibility((account.supportsSmimeSigning()) ? View.VISIBLE : View.GONE);
        encryptButton.setVisibility((account.supportsSmimeEncryption()) ? View.VISIBLE : View.GONE);
        if (isAccountRestricted()) {
            handleSmimeSigning();
            return;
        }
        signButton.setChecked(false);
    }

    /**
     * Resolution order is an Account extra, then a parseable account string, then the pending
     * account, then the last sent-from account, then the last viewed account, and finally the
     * first account. Returns null when accounts is null or empty.
     */
    public final Account resolveAccount(final Intent intent) {
        Account account = null;
        Object accountIdentifier = null;

        if (intent != null && intent.getExtras() != null) {
            final Object accountExtra = intent.getExtras().get("account");
            if (accountExtra instanceof Account) {
                return (Account) accountExtra;
            }
            if (accountExtra instanceof String) {
                account = Account.fromString((String) accountExtra);
                if (account != null) {
                    return account;
                }
            }
            // If we have a name still, check to see if it's a real email account we can send from.
            accountIdentifier = intent.hasExtra("account") ? intent.getStringExtra("account") :
                    intent.getStringExtra("selectedAccount");
        }
        MailAppProvider prov = MailAppProvider.getInstance();
        Account pendingAccount = prov.getPendingAccount();
        if (pendingAccount != null) {
            return pendingAccount;
        }
        String defaultAcctStr = prov.getLastSentFromAccount();
        if (TextUtils.isEmpty(defaultAcctStr)) {
            defaultAcctStr = prov.getLastViewedAccount();
        }
        // A stored default replaces any name taken from the intent, so the intent's address is
        // matched only when no default is stored.
        if (!TextUtils.isEmpty(defaultAcctStr)) {
            accountIdentifier = Uri.parse(defaultAcctStr);
        }

        if (accounts != null && accounts.length > 0) {
            if (accountIdentifier instanceof String
                    && !TextUtils.isEmpty((String) accountIdentifier)) {
                // There is no break, so if several accounts share the address, the last match
                // wins. The same applies to the uri loop below.
                for (Account candidate : accounts) {
                    if (candidate.getEmailAddress().equals(accountIdentifier)) {
                        account = candidate;
                    }
                }
            } else if (accountIdentifier instanceof Uri) {
                for (Account candidate : accounts) {
                    if (candidate.uri.equals(accountIdentifier)) {
                        account = candidate;
                    }
                }
            }
            if (account == null) {
                // fall back to the first account
                account = accounts[0];
            }
        }
        return account;
    }

    /**
     * Saving skips every validation gate below because each one is guarded by !save. Sends are
     * checked in this order: recipients present, classification, invalid addresses collected,
     * certificate issue, missing recipient certificates, certificates not yet valid, expired
     * certificates, mandatory S/MIME. The invalid-address dialog comes only after all of these
     * pass.
     */
    public void sendOrSave(final boolean save, final boolean showToast, final boolean skipValidate, final boolean exitWhenSaved) {
        logSaveOrSendEvent(save);
        if (accounts != null && account != null) {
            String[] to;
            String[] cc;
            String[] bcc;
            if (skipValidate) {
                to = new String[0];
                cc = to;
                bcc = cc;
            } else {
                to = getToAddresses();
                cc = getCcAddresses();
                bcc = getBccAddresses();
            }
            ArrayList<String> allRecipientsList = toRecipientList(to);
            allRecipientsList.addAll(toRecipientList(cc));
            allRecipientsList.addAll(toRecipientList(bcc));
            if (!save && to.length == 0 && cc.length == 0 && bcc.length == 0) {
                showRecipientError(getString(R.string.recipient_needed));
                analytics.cancelEvent("Send Email");
                return;
            }
            // When isReadyToSend() returns true the send stops with a classification prompt. The
            // wording depends on whether the compose was launched from the calendar.
            if (!save && isReadyToSend()) {
                if (isCalendarLaunch()) {
                    showContinueDialog(R.string.required_classification_external_only);
                } else {
                    showContinueDialog(R.string.required_classification);
                }
                analytics.cancelEvent("Send Email");
                return;
            }
            List<String> wrongEmails = new ArrayList<>();
            if (!save) {
                collectInvalidAddresses(to, wrongEmails);
                collectInvalidAddresses(cc, wrongEmails);
                collectInvalidAddresses(bcc, wrongEmails);
            }
            // If certificate issue then show error dialog and don't send the email.
            if (isSmimeCertificateIssue() && !save) {
                showExpiredCertDialog();
                analytics.cancelEvent("Send Email");
                return;
            }

            // K1() on any recipient field blocks an encrypted send with the missing-certificate
            // error.
            if (!save && encryptButton.isChecked() && (toView.K1() || bccView.K1() || ccView.K1())) {
                showRecipientError(getString(R.string.smime_recipient_cert_missing));
                analytics.cancelEvent("Send Email");
                return;
            }
            SMIMECertificatesInfo certInfo = account.getSmimeCertificatesInfo();
            boolean isSigningCertNotBefore = false;
            boolean isEncryptionCertNotBefore = false;
            // A certificate state counts only when its toggle is checked. For example, an expired
            // encryption certificate does not block a send that is only signed.
            if (signButton.isChecked() && certInfo.isSigningCertNotYetValid()) {
                isSigningCertNotBefore = true;
            }
            if (encryptButton.isChecked() && certInfo.isEncryptionCertNotYetValid()) {
                isEncryptionCertNotBefore = true;
            }
            if (!save && (isSigningCertNotBefore || isEncryptionCertNotBefore)) {
                if (isEncryptionCertNotBefore && isSigningCertNotBefore) {
                    final String errorMessage = getString(R.string.signing_and_encryption_certs_not_before_error_message,
                            DateFormats.formatDate(getApplicationContext(), certInfo.getSigningCertNotBefore()),
                            DateFormats.formatDate(getApplicationContext(), certInfo.getEncryptionCertNotBefore()));
                    showSendConfirmationWithMessage(errorMessage, true);
                    return;
                } else if (isSigningCertNotBefore) {
                    final String errorMessage = getString(R.string.signing_certs_not_before_error_message,
                            DateFormats.formatDate(getApplicationContext(), certInfo.getSigningCertNotBefore()));
                    showSendConfirmationWithMessage(errorMessage, true);
                    return;
                } else {
                    final String errorMessage = getString(R.string.encryption_certs_not_before_error_message,
                            DateFormats.formatDate(getApplicationContext(), certInfo.getEncryptionCertNotBefore()));
                    showSendConfirmationWithMessage(errorMessage, true);
                    return;
                }
            }
            boolean isSigningCertExpired = false;
            boolean isEncryptionCertExpired = false;
            if (signButton.isChecked() && certInfo.isSigningCertExpired()) {
                isSigningCertExpired = true;
            }
            if (encryptButton.isChecked() && certInfo.isEncryptionCertExpired()) {
                isEncryptionCertExpired = true;
            }
            if (!save && (isSigningCertExpired || isEncryptionCertExpired)) {
                if (isEncryptionCertExpired && isSigningCertExpired) {
                    showSendConfirmationForMessage(R.string.signing_and_encryption_certs_expired_error_message, true);
                } else if (isSigningCertExpired) {
                    showSendConfirmationForMessage(R.string.signing_certs_expired_error_message, true);
                } else {
                    showSendConfirmationForMessage(R.string.encryption_certs_expired_error_message, true);
                }
                return;
            }
            // If mandatory smime credentials flag is enabled but the user doesn't send encrypted and signed
            // emails.
            if (!save) {
                // The mandatory S/MIME rules apply to composeMode 2, the same value as
                // DEFAULT_MODE. For modes 0 and 1 they apply only when quoted text is included;
                // any other mode skips them.
                if (composeMode == 2
                        || ((composeMode == 0 || composeMode == 1) && quotedTextView.isTextIncluded())) {

                    // The combined check must come first; otherwise a message missing both would
                    // only report the encryption requirement.
                    if (isSmimeEncrypted() && !encryptButton.isChecked()
                            && isSmimeSigned() && !signButton.isChecked()) {
                        showSendConfirmationForMessage(R.string.error_msg_need_smime_signing_and_encryption, true);
                        return;
                    }

                    if (isSmimeEncrypted() && !encryptButton.isChecked()) {
                        showSendConfirmationForMessage(R.string.error_msg_need_smime_encryption, true);
                        return;
                    }

                    if (isSmimeSigned() && !signButton.isChecked()) {
                        showSendConfirmationForMessage(R.string.error_msg_need_smime_signing, true);
                        return;
                    }
                }
            }

            if (wrongEmails.size() > 0) {
                showInvalidAddressDialog(save, showToast, exitWhenSaved, allRecipientsList, wrongEmails);
            } else {
                checkBeforeSend(save, showToast, exitWhenSaved, allRecipientsList);
            }
        } else {
            Toast.makeText(ComposeActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
            if (exitWhenSaved) {
                finish();
            }
            logSaveOrSend(save);
        }
    }

    /**
     * Returns true when there is no IRM info, the template is not a protected one,
     * or extraction is allowed.
     */
    public final boolean isIrmRestricted(final MessageIRMInfo irmInfo) {
        return irmInfo == null || !IrmPolicy.isProtectedTemplate(irmInfo.templateId)
                || irmInfo.extractAllowed;
    }

    @k1_2
    public boolean shouldShowPolicyPrompt() {
        AccountPolicy policy;
        if (account != null) {
            policy = AppComponent.get().policyManager().getPolicy(account.getEmailAddress());
        } else {
            policy = null;
        }
        // The prompt appears at most once and never when suppressed or when the account has no
        // policy. A restricted policy with a non-empty notice is not prompted for a calendar
        // launch.
        return policy != null && !policyPromptShown && !suppressPolicyPrompt
                && (!policy.isRestricted() || !isCalendarLaunch || TextUtils.isEmpty(policy.getNotice()));
    }

    @k1_2
    public String wrapSignatureHtml(final String signatureHtml) {
        // Direction is detected on the text with tags stripped, so markup does not affect it. A
        // null signature yields an empty string.
        if (signatureHtml != null) {
            final String unwrapedSignature = Html.fromHtml(signatureHtml,
                    Html.FROM_HTML_MODE_COMPACT).toString();
            final boolean isLtr = RecipientFormatter.isLeftToRight(unwrapedSignature);

            if (isLtr) {
                return "<div dir=\"ltr\">" + signatureHtml + "</div>";
            }
            return "<div dir=\"rtl\">" + signatureHtml + "</div>";
        }
        return "";
    }

    /**
     * Returns where the signature starts in the body text, or -1 if it is not found.
     */
    @k1_2
    public int getSignatureStartPosition(String signature, String bodyText) {
        boolean empty = TextUtils.isEmpty(signature);
        if (!empty && !TextUtils.isEmpty(bodyText)) {
            if (richTextMode == RichTextModes.NO_RICH_TEXT_MODE) {
                int bodyLength = bodyText.length();
                int signatureLength = signature.length();
                String printableSignature = convertToPrintableSignature(signature);
                int printableLength = printableSignature.length();
                int position = -1;
                // the signature is expected at the end of the body
                if (bodyLength >= printableLength
                        && bodyText.substring(bodyLength - printableLength).equals(printableSignature)) {
                    position = bodyLength - printableLength;
                } else if (bodyLength >= signatureLength
                        && bodyText.substring(bodyLength - signatureLength).equals(signature)) {
                    position = bodyLength - signatureLength;
                }
                // When initialBody is set, the first occurrence anywhere in the body is returned
                // instead of the end match.
                if (initialBody != null) {
                    return bodyText.indexOf(signature);
                }
                return position;
            }
            // In rich text mode only the initialBody path can find the signature; otherwise the
            // result is -1.
            if (initialBody != null) {
                return bodyText.indexOf(signature);
            }
        }
        return -1;
    }

    public final boolean hasSecureMessage() {
        Message message = draftMessage;
        // Either a secure draft or a secure referenced message is enough.
        if (message == null || !message.isSecure()) {
            Message refMessage = mRefMessage;
            if (refMessage == null || !refMessage.isSecure()) {
                return false;
            }
        }
        return true;
    }

    public final void clearPendingTask(String futureTaskName) {
        // This stores null rather than removing the entry, so the name stays as a key with no
        // task.
        pendingTasks.put(futureTaskName, null);
    }

    @k1_2
    public void setAccount(Account account) {
        // A null account is logged and ignored, leaving the current account and settings in place.
        if (account == null) {
            Logger2.wtf("ComposeActivity", "account is null");
            return;
        }

        // Re-selecting the same account is a no-op, so adapters and the signature are not rebuilt.
        // The body is refreshed only in rich text mode.
        if (!account.equals(this.account)) {
            this.account = account;
            this.settings = account.settings;
            updateRecipientAdapters();
            updateSignature();
            if (richTextMode == RichTextModes.RICH_TEXT_MODE) {
                updateBodyText();
            }
        }
    }

    public final long addAttachmentsFromExtras(String action, Bundle extras) {
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // ACTION_SEND_MULTIPLE reads several streams; every other action is treated as a
            // single attachment. Both start counting from 0.
            return addMultipleAttachments(extras, 0L);
        }
        return addSingleAttachment(extras, 0L);
    }

    /**
     * Adds the attachment at the given uri; returns its size, or the given size if adding failed.
     */
    public final long addAttachment(Uri uri, long size) {
        // On failure the error is shown and the given size is returned unchanged.
        try {
            Attachment attachment = attachmentsView.createAttachment(uri);
            return attachmentsView.addAttachment(account, attachment);
        } catch (AttachmentsView.AttachmentFailureException e) {
            Logger2.e(LOG_TAG, e, "Error adding attachment");
            showAttachmentError(e.getErrorRes());
            return size;
        }
    }

    @k1_2
    public boolean isComposeLocked() {
        Message refMessage = mRefMessage;
        if (refMessage != null && !isMessageModifiable(refMessage)) {
            return true;
        }
        Message draft = draftMessage;
        if (draft != null && !draft.isModifiable()) {
            return true;
        }
        MessageAipLabelInfo labelInfo = this.aipLabelInfo;
        // Compose is locked if the referenced message cannot be modified, the draft cannot be
        // modified, or the AIP label is protected.
        return labelInfo != null && labelInfo.getLabel() != null && this.aipLabelInfo.getLabel().isProtected();
    }

    public final void addAttachmentFromFilesExtra(Bundle extras) {
        if (extras.containsKey("attachmentFromFiles")) {
            long attachmentId = extras.getLong("attachmentFromFiles");
            // The attachment is added on the task executor rather than in this call.
            AppComponent.get().taskExecutor().execute(0, () -> addAttachmentFromFiles(attachmentId));
        }
    }

    public final void showAccountWait(Account account) {
        WaitFragment wait = findWaitFragment();
        // An existing wait fragment is reused with the new account instead of stacking a second
        // one.
        if (wait != null) {
            wait.updateAccount(account);
        } else {
            findViewById(R.id.wait).setVisibility(View.VISIBLE);
            replaceFragment(WaitFragment.newInstance(account, true), FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                    "wait-fragment");
        }
    }
}
