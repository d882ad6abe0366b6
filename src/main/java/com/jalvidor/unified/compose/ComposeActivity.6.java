package com.jalvidor.unified.compose;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.loader.content.Loader;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.email.R;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.utils.RichTextModes;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable2;
import app.archive.HtmlToText;
import app.archive.ProviderQueries;
import buttons.ButtonListener;
import app.content.FileUtils2;
import app.di4.AppComponent;
import html.HtmlUtils;
import workspace.intelligence.ExceptionRecorder;
import app.irm2.IrmTemplatesDialog;
import lifecycle.AccountLookup;
import app.lifecycle.UiUtils;
import loaders.LoaderHost;
import logging.LogUtils;
import app.logging11.Redactor;
import app.recurrence.AlertDialogFragment;
import app.recurrence.FragmentPermissionsController;
import app.snackbar.CustomSnackbar;
import app.task.FullCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class ComposeActivity extends AnalyticsActivity implements View.OnClickListener,
        QuotedTextView.QuotedTextListener, TextWatcher, AttachmentsView.AttachmentsChangedListener,
        FromAddressSpinner.FromAddressListener, LoaderHost.Callbacks<Cursor>,
        TextView.OnEditorActionListener, View.OnFocusChangeListener,
        ComposeAddAttachmentBottomSheet.AddAttachmentListener,
        IrmTemplatesDialog.TemplateSelectionListener,
        FragmentPermissionsController, ButtonListener,
        IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener,
        AlertDialogFragment.ActionListener, RecipientChipListener {

    public static final String ACTION_REPLY_ALL = "com.jalvidor.email.ComposeActivity.reply_all";
    public static final String ACTION_FORWARD = "com.jalvidor.email.ComposeActivity.forward";
    public static final String ACTION_EDIT_DRAFT = "com.jalvidor.email.ComposeActivity.edit_draft";
    public static final String SHARE_SCREENSHOT_AS_STREAM = "share_screenshot_as_stream";
    /**
     * Compose action codes. DEFAULT_MODE triggers copying the reference message's attachments, and
     * 3 is treated as a draft edit when choosing initial focus.
     */
    public static final int NO_ACTION = -1;
    public static final int ACTION_COMPOSE2 = 0;
    public static final int ACTION_REPLY = 1;
    public static final int DEFAULT_MODE = 2;
    public static final int ACTION_REPLY_ALL2 = 3;

    /**
     * EXTRA_POPULATE_BODY is the body of the new message which is a String type.
     */
    public static final String BODY_EXTRA = "body";
    public static final String HTML_BODY_PREFIX = "<html><body>";

    // Public intent extras.
    public static final String EXTRA_ACTION = "action";

    public static final String RESPONDED_INLINE_EXTRA = "respondedInline";

    public boolean attachmentInitDone;
    public boolean forwardEwsEvent;
    @Keep2
    public boolean attachmentsChanged;
    public boolean eventResponse;
    public boolean isDraftLoaded;
    @Keep2
    public boolean forwardEvent;
    @Keep2
    public QuotedTextLoader quotedTextLoader;
    @Keep2
    public boolean highImportance;
    @Keep2
    public String actionBarSubtitle;
    @Keep2
    public boolean draftSaveOnExit2;
    @Keep2
    public List<Attachment> attachmentList;
    @Keep2
    public boolean mSmimeCertInvalid;
    public boolean headerVisible;
    /**
     * The views that contain recipients.
     */
    public RecipientEditTextView toView;
    @Keep2
    public boolean hasUnsavedChanges2;
    public RecipientEditTextView ccView;
    @Keep2
    public String eventOwnerAccount;
    public RecipientEditTextView bccView;

    /**
     * Message for reference, if this is a reply/forward/edit draft.
     */
    public Message mRefMessage;
    @Keep2
    public View addCcView;
    public View mBottomView;
    @Keep2
    public ImageButton addRecipientButton;
    public Message draftMessage;
    @Keep2
    public ImageButton addRecipientButton2;

    /**
     * The account and sender address currently shown to the user.
     */
    public ReplyFromAccount replyFromAccount;
    @Keep2
    public View attachmentsArea;
    @Keep2
    public TwoStateImageButton irmTemplatesButton;
    @Keep2
    public TwoStateImageButton aipLabelsButton;

    /**
     * Text watchers for the chip fields, so we can unregister them if need be
     */
    public RecipientTextWatcher mToChipsWatcher;
    @Keep2
    public TwoStateImageButton signButton;
    public RecipientTextWatcher ccWatcher;
    @Keep2
    public TwoStateImageButton encryptButton;
    public RecipientTextWatcher bccWatcher;
    @Keep2
    public EmailClassificationButton classificationButton;
    public Uri draftUri;
    @Keep2
    public LinearLayout chipContainer;
    @Keep2
    public Uri draftUri2;
    @Keep2
    public CcBccFromView ccBccFromView;
    @Keep2
    public Uri mSendUri;
    public AttachmentsView attachmentsView;
    public TextView subjectView;

    /**
     * Bundle for the state of the activity from its {@link #onCreate} method.
     */
    public Bundle savedState;
    @Keep2
    public ViewGroup headerContainer;
    public QuotedTextView quotedTextView;
    @Keep2(otherwise = 4)
    public ComposeBodyView bodyView;
    @Keep2
    public String initialBody;
    public FromAddressSpinner fromSpinner;
    @Keep2
    public String initialBodyNoBreaks;

    /**
     * All of the Accounts that this activity will allow user to compose from.
     */
    @Keep2
    public Account[] accounts;
    public boolean hasDraftChanges;
    public String classificationKey;
    public EmailClassification classification;
    @Keep2
    public ImageView importanceIcon;
    @Keep2
    public LinearLayout importanceBanner;
    @Keep2
    public CustomSnackbar mSmimeHelper;
    @Keep2
    public ComposeRetainFragment mPolicy;
    @Keep2
    public LinearLayout headerContainer2;
    @Keep2
    public boolean stripAipProtectionForSmime;
    @Keep2
    public FrameLayout attachmentsFrame;
    @Keep2
    public FrameLayout mSignatureFrame;
    @Keep2
    public View mHeaderView;

    /**
     * The current account that is being used with this activity.
     */
    public Account account;
    public ReplyFromAccount replyFromAccount2;
    @Keep2
    public boolean isAttachmentInit;
    @Keep2
    public Settings settings;
    @Keep2
    public ExceptionRecorder analytics = AppComponent.get().exceptionRecorder();
    /**
     * Holds the compose action passed as requestId and starts at -1 (NO_ACTION).
     */
    public int accountIndex = -1;
    @Keep2
    @Nullable2
    public MessageSMIMEProperties smimeProperties = new MessageSMIMEProperties(0);
    public boolean hasQuotedContent = false;
    @Keep2
    public MessageAipLabelInfo aipLabelInfo = null;
    public RichTextModes richTextMode = RichTextModes.NO_RICH_TEXT_MODE;
    /**
     * Futures keyed by task name, so a task can be looked up and released by that name.
     */
    @Keep2
    public Map<String, FutureTask> pendingTasks = new HashMap<>();

    /**
     * Dispatches on loader id. Ids 2 and 3 finish the activity when their cursor is null or empty,
     * and both mark their loader finished either way. Id 0 initializes from the intent even when
     * no reference message row was found.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        switch (loader.getId()) {
            case 0:
                if (data != null && data.moveToFirst()) {
                    mRefMessage = new Message(ComposeActivity.this, data);
                }
                initializeFromIntent(accountIndex, getIntent(), savedState);
                refreshOptionsMenu();
                applyDraftFlags();
                updateClassificationButton2();
                updateAipLabelVisibility();
                break;
            case 2:
                if (data != null && data.moveToFirst()) {
                    mRefMessage = new Message(ComposeActivity.this, data);
                    LogUtils.d("ComposeActivity", "ReplyAll: refresh loaded mRefMessage ToAddressesUnescaped " + Arrays.toString(Redactor.redactEmailArray(mRefMessage.getToDisplayNames())));
                    LogUtils.d("ComposeActivity", "ReplyAll: refresh loaded mRefMessage CcAddressesUnescaped " + Arrays.toString(Redactor.redactEmailArray(mRefMessage.getCcDisplayNames())));
                    // Replaced by the reference message's properties when a reply-all refresh
                    // loads.
                    smimeProperties = mRefMessage.getSmimeProperties();
                    final Intent intent = getIntent();

                    applyActionState(accountIndex);
                    initializeFromIntent(accountIndex, intent, savedState);
                    classification = null;
                    refreshOptionsMenu();
                    applyDraftFlags();
                    updateSecurityIcons(true);
                    updateSmimeWarning();
                    updateClassificationButton2();
                    updateAipLabelVisibility();
                    // The "to" extra takes precedence over the reference message's addresses. To
                    // and From are cleared first, and listeners are detached while the address is
                    // appended so that the append is not treated as a user edit.
                    if (accountIndex != DEFAULT_MODE) {
                        final String toAddress = intent.getStringExtra("to");

                        if (!TextUtils.isEmpty(toAddress)) {
                            mRefMessage.setTo(null);
                            mRefMessage.setFrom(null);
                            // Clean up view
                            unregisterListeners();
                            toView.append(toAddress);
                            // Attach listeners again to all fields
                            attachTextWatchers();
                        }

                    }


                } else {
                    finish();
                }
                markLoaderFinished(2);
                break;
            case 3:
                if (data != null && data.moveToFirst()) {
                    // Existing attachments are dropped only when the retain fragment asks for it,
                    // before the draft's own attachments are loaded.
                    if (mPolicy.shouldResetAttachments()) {
                        attachmentsView.clearAttachments();
                    }
                    // If the loaded draft is not handled, this falls back to the intent with a
                    // null bundle, so no saved state is restored on this path.
                    if (!handleLoadedDraft(new Message(ComposeActivity.this, data))) {
                        final Intent intent = getIntent();
                        initializeFromIntent(accountIndex, intent, null);
                        refreshOptionsMenu();
                        applyDraftFlags();
                        updateClassificationButton2();
                        updateAipLabelVisibility();
                    }
                } else {
                    finish();
                }
                markLoaderFinished(3);
                break;
            // The do-while runs at least once, because moveToFirst succeeded. So in the else
            // branch allAccounts is never empty, and defaultAccount is the first account from the
            // cursor. A null or empty cursor does nothing at all here.
            case 1:
                Account defaultAccount = null;
                if (data != null && data.moveToFirst()) {
                    final List<Account> allAccounts = new ArrayList<>();
                    // Accounts that are ready to be used for composing
                    final List<Account> readyAccounts = new ArrayList<>();
                    do {

                        Account acct = new Account(data);
                        if (acct.isAccountReady()) {
                            readyAccounts.add(acct);
                        }
                        allAccounts.add(acct);

                    } while (data.moveToNext());

                    if (readyAccounts.size() > 0) {
                        findViewById(R.id.wait).setVisibility(View.GONE);
                        getSupportLoaderManager().a(1);
                        findViewById(R.id.compose_area).setVisibility(View.VISIBLE);
                        // Only ready accounts are offered for composing, in cursor order. Accounts
                        // that are not ready are used only to pick the one to wait for.
                        accounts = readyAccounts.toArray(new Account[readyAccounts.size()]);
                        initFromIntent();
                        invalidateOptionsMenu();
                        refreshOptionsMenu();
                        updateClassificationButton2();
                        updateAipLabelVisibility();
                    } else {
                        if (allAccounts.size() > 0) {
                            defaultAccount = allAccounts.get(0);
                        }

                        // Ask the user to wait for that account
                        showAccountWait(defaultAccount);
                    }

                }
                break;
        }
    }

    @Keep2
    public void applyMessageAction(final int action) {
        updateSubject(mRefMessage, action);
        if(action == DEFAULT_MODE){
            attachmentInitDone = true;
        }
        maybeStartReply(mRefMessage, action);
        updateReferenceState(mRefMessage, action);

        // Reference attachments are copied at most once, guarded by isAttachmentInit. They are
        // never copied from an IRM-encrypted message or for a reply intent.
        if((action == DEFAULT_MODE || attachmentsChanged) && !mRefMessage.isIrmEncrypted() && !isAttachmentInit && !isReplyIntent()) {
            addAttachmentsFrom(mRefMessage);
            isAttachmentInit = true;
        }

        if(!mRefMessage.isIrmEncrypted()) {
            final List<Attachment> refAttachments = mRefMessage.getAttachments();
            if (attachmentList != null) {
                for (Attachment localAttachment : attachmentList) {
                    // Once the reference attachments have been added, every pending local
                    // attachment is attached. Before that, only those not already in the reference
                    // message are attached.
                    if (!refAttachments.contains(localAttachment) || isAttachmentInit) {
                        attachFile(localAttachment);
                    }
                }
                // Null this out to avoid re-adding these attachments.
                attachmentList = null;
            }
        }

        // Plain messages carry no restrictions, so their IRM permissions are never read.
        if(!isPlainMessage(mRefMessage)){
            setRestrictionTouchListeners(mRefMessage.getIrmInfo().permissions);
        }
    }

    public final void updateAipLabelVisibility(){
        if (eventResponse ||forwardEwsEvent) {
            aipLabelsButton.setChecked(false);
            aipLabelsButton.setVisibility(View.GONE);
        } else {
            if (AppComponent.get().featureManager().isAipLabelsEnabled(account.getEmailAddress())) {
                aipLabelsButton.setVisibility(View.VISIBLE);
                irmTemplatesButton.setVisibility(View.GONE);
                clearAccountControls();
                setButtonAccessibilityLabel(aipLabelsButton, R.string.accessibility_aip_labels);
            } else {
                aipLabelsButton.setChecked(false);
                aipLabelsButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the certificate check off the UI thread and keeps the future under
     * "CheckSMIMECertificates" in pendingTasks. Pair.first is read as "sign certificate expired"
     * and second as "encrypt certificate invalid". On failure both flags keep their previous
     * values.
     */
    @Keep2
    public void checkSmimeCertificates() {
        final ComposeActivity activity = this;
        pendingTasks.put("CheckSMIMECertificates", AppComponent.get().taskExecutor().submit(
                0,
                () -> activity.getCertificateFlags()
        ).addCallback(new FullCallback<Pair<Boolean, Boolean>>() {
            @Override
            public void onSuccess(Pair<Boolean, Boolean> areCertificatesExpired) {
                // Results arriving after the activity is finishing or destroyed are dropped so
                // that views are not touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                draftSaveOnExit2 = areCertificatesExpired.first;

                mSmimeCertInvalid = areCertificatesExpired.second;
                updateSmimeWarning();
                ComposeActivity.applyTaskName(ComposeActivity.this, "CheckSMIMECertificates");
            }
            @Override
            public void onFailure(Exception exception) {
                LogUtils.e(ComposeActivity.getLogTag(), exception,
                        "Unable to find SMIME certificates");
                ComposeActivity.applyTaskName(ComposeActivity.this, "CheckSMIMECertificates");
            }
        }));
    }

    /**
     * Initialize the UI from the intent passed in via {@code intent}.
     * @param requestId the compose action
     * @param intent Intent that started the activity
     * @param savedInstanceState previously saved state at lifecycle event
     */
    public void initializeFromIntent(final int requestId, final Intent intent, final Bundle savedInstanceState) {
        focusInitialField(requestId);
        // Intent attachments are added only when there is no saved state to restore, which avoids
        // adding them a second time after recreation.
        if (restoreFromState(savedInstanceState)) {
            // Do nothing, the state is restored.
        } else {
            try {
                handleIntentAttachments(intent);
            } catch (final AttachmentsView.AttachmentException e) {
                showToast(e.getLocalizedMessage());
            }

            if (getIntent().getBooleanExtra(
                    "stop_empty_service", false)) {
                stopService(new Intent(this, EmptyService.class));
            }
        }

        initActionBar();
        // Saved state wins over the intent extras when choosing the sender account.
        selectReplyFromAccount(
                (savedInstanceState == null) ? intent.getExtras() : savedInstanceState, requestId);
        // When editing a draft, the account chosen from the draft replaces the one just selected.
        if (draftMessage != null) {
            replyFromAccount = replyFromAccount2;
        }

        int recipientSelector = 0; //NONE_SELECTED
        if (!TextUtils.isEmpty(ccView.getText()) || !TextUtils.isEmpty(bccView.getText())) {
            recipientSelector = 1; //CC_BCC_SELECTED
        }

        // The Add Cc/Bcc control shows only when both Cc and Bcc are empty and this is not an EWS
        // event forward.
        addCcView.setVisibility(
                recipientSelector == 0
                        && !forwardEwsEvent
                        ? View.VISIBLE
                        : View.GONE);
        addCcView.setContentDescription(
                getString(R.string.cc_bcc_label, "" + getString(R.string.accessibility_expand))
        );
        setSendButtonEnabled(hasUnsavedContent());
        attachTextWatchers();
        setQuotedTextVisible(hasQuotedContent);

        toView.setOnChipDragStartedCallBack(chipDragCallback);
        // This reads the activity's savedState field, not the savedInstanceState argument. A
        // response written inline hides the quoted text.
        hasDraftChanges = savedState != null && savedState.getBoolean(RESPONDED_INLINE_EXTRA);

        if (hasDraftChanges) {
            quotedTextView.setVisibility(View.GONE);
        }

        if (forwardEwsEvent) {
            ccBccFromView.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
        }

        // replyFromAccount2 must be non-null whenever no AIP label info is set.
        if (aipLabelInfo == null) {
            applySenderAddress(replyFromAccount2.address);
        }

    }

    @Keep2
    public void onRecipientFocusChanged(
            final boolean hasFocus,
            @NonNull2 final RecipientEditTextView view,
            @NonNull2 final RecipientEditTextView... allFields){


        if (hasFocus) {
            addRecipientButton.setVisibility(View.GONE);
            mSignatureFrame.setVisibility(View.GONE);
            attachmentsArea.setVisibility(View.GONE);
            chipContainer.setVisibility(View.VISIBLE);
            hideSuggestionPanel();
            // hasUnsavedChanges2 makes this block run once per expansion. hideRecipientFields
            // reverses the per-field calls and resets the flag.
            if (!hasUnsavedChanges2) {
                if (ccBccFromView.getVisibility() == View.VISIBLE) {
                    for (RecipientEditTextView field : allFields) {
                        field.G0();
                    }
                }
                hasUnsavedChanges2 = true;
                updateSmimeStatusIcon();
            }
        }
    }

    @Keep2
    public boolean isSmimeCertificateIssue() {
        return isSignCertificateExpired() || isEncryptCertificateInvalid();
    }

    public void onFormatReset(){
    }

    /**
     * A request of 3 is handled as a draft edit and focuses by the draft's type, so draftMessage
     * must be non-null then. For example, draftType 1 or 4 maps to -1 and focuses To while To is
     * empty. Any other draftType maps to 0 and always focuses the body.
     */
    public final void focusInitialField(int requestId) {
        int mode = requestId;

        // When editing a draft, focus as for the draft's own type
        if (mode == ACTION_REPLY_ALL2) {
            if (draftMessage.draftType == 1 || draftMessage.draftType == 4) {
                mode = -1;
            } else {
                mode = ACTION_COMPOSE2;
            }
        }

        // Modes -1 and DEFAULT_MODE focus the To field, unless it already holds text.
        if ((mode != -1 && mode != DEFAULT_MODE) || !TextUtils.isEmpty(toView.getText())) {
            focusBody();
        } else {
            toView.requestFocus();
        }
    }

    public void updateClassificationButton2() {
        if (!eventResponse && !forwardEwsEvent) {
            // When classification is hidden, any chosen classification is discarded so that it is
            // not applied later.
            if (shouldHideClassification()) {
                classificationButton.setVisibility(View.GONE);
                classification = null;
                return;
            }
            classificationButton.setVisibility(View.VISIBLE);
            if (account != null && account.supportsClassification()) {
                classificationButton.setEnabled(true);
                updateClassificationSelection();
                return;
            }
            clearAccountControls();
            return;
        }
        classificationButton.setVisibility(View.GONE);
    }

    /**
     * extras must be non-null. Having no stream URI never counts as blocked.
     */
    public final boolean isStreamAttachmentBlocked(Bundle extras) {
        final Uri streamUri = (Uri) extras.getParcelable("android.intent.extra.STREAM");
        if (streamUri != null) {
            return !isAttachmentAllowed(streamUri);
        }
        return false;
    }

    public final void focusBody() {
        bodyView.requestFocus();
        placeBodyCursor();
    }

    @Keep2
    public void hideRecipientFields() {
        if (hasUnsavedChanges2 && ccBccFromView.getVisibility() == View.VISIBLE) {
            toView.h2();
            bccView.h2();
            ccView.h2();
        }
        hasUnsavedChanges2 = false;
    }

    @Keep2
    public boolean isEncryptCertificateInvalid() {
        return encryptButton.isChecked() && mSmimeCertInvalid;
    }

    public void hideSignatureFrame(){
        mSignatureFrame.setVisibility(View.GONE);
    }

    public final void updateFormatVisibility(final int id){
        // The recipient button shows only when the focused body view matches the current rich text
        // mode. Otherwise the attachments area and signature frame are hidden as well.
        if ((id == R.id.body_rich_text && richTextMode == RichTextModes.RICH_TEXT_OLD_MODE)
                || (id == R.id.body_rich_text_web_view && richTextMode == RichTextModes.RICH_TEXT_MODE)){
            addRecipientButton.setVisibility(View.VISIBLE);
            showTooltip();
        }
        else {
            // Do NOT show formatting buttons
            addRecipientButton.setVisibility(View.GONE);
            attachmentsArea.setVisibility(View.GONE);
            chipContainer.setVisibility(View.VISIBLE);
            mSignatureFrame.setVisibility(View.GONE);
        }
    }

    public void refreshOptionsMenu() {
        // With the header hidden, the whole menu is rebuilt. Otherwise only the send options and
        // draft state are refreshed in place.
        if (!headerVisible) {
            invalidateOptionsMenu();
        } else {
            updateSendOptions();
            updateDraftState();
        }
    }

    @Override
    public void onExportDenied() {
        // The snackbar is created lazily and reused on later denials.
        if (mSmimeHelper == null) {
            createRestrictionSnackbar();
        }

        if (UiUtils.isTabletLayout(getResources())) {
            showExportBlockedMessage();
        }
        mSmimeHelper.showSnackbar();
    }

    public final void loadAccountsFromProvider() {
        final Account[] accounts = AccountLookup.getAccounts(this);
        // If any account is ready, the ready list is taken from AccountLookup. If none is ready,
        // loader 1 is started and its result is handled under case 1. If there are no accounts,
        // settings open with request code 2.
        if (accounts != null && accounts.length != 0) {
            for (Account account : accounts) {
                if (account.isAccountReady()) {
                    this.accounts = AccountLookup.getReadyAccounts(this);
                    initFromIntent();
                    refreshOptionsMenu();
                    applyDraftFlags();
                    updateClassificationButton2();
                    updateAipLabelVisibility();
                    return;
                }
            }
            this.accounts = null;
            getSupportLoaderManager().g(1, null, this);
            return;
        }
        final Intent settingsIntent = MailAppProvider.getSettingsIntent(this);
        if (settingsIntent != null) {
            this.accounts = null;
            startActivityForResult(settingsIntent, 2);
        }
    }

    public final void finishWithResult() {
        final Intent intent = new Intent();
        // The caller receives the body text under "comment".
        intent.putExtra("comment", bodyView.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
        resetFlags();
    }

    @Keep2
    public boolean isSignCertificateExpired() {
        return signButton.isChecked() && draftSaveOnExit2;
    }

    public void clickSendButton(){
        addRecipientButton.callOnClick();
    }

    @Keep2
    public void applyEncryptionFlag(Message outgoingMessage) {
        if (forwardEvent) {
            // ORing with this mask sets bits 31 through 63 of messageFlags and leaves bits 0 to 30
            // unchanged.
            outgoingMessage.messageFlags |= 0xffffffff80000000L;
        }
    }

    @Keep2
    public void updateSmimeWarning() {
        if (isSmimeCertificateIssue()) {
            headerContainer2.setVisibility(View.VISIBLE);
        } else {
            headerContainer2.setVisibility(View.GONE);
        }
        updateDividers();
        setSendButtonEnabled(hasUnsavedContent());
    }

    public CharSequence convertHtmlForDisplay(final CharSequence html) {
        return html;
    }

    @Keep2
    public boolean isClassificationMatching() {
        // A null classification counts as matching the default.
        return classification == null || EmailClassification.createDefault(this).equals(classification);
    }

    public boolean isSubjectEmpty() {
        return TextUtils.getTrimmedLength(subjectView.getText()) == 0;
    }

    public void hideAttachmentsFrame() {
        attachmentsFrame.setVisibility(View.GONE);
    }

    public final void loadQuotedText() {
        // This is set before loading, so quoted text is treated as present even if the load then
        // fails. A failure is only logged.
        hasQuotedContent = true;
        quotedTextLoader.loadQuotedText(new FullCallback<String>() {
            @Override
            public void onSuccess(String quotedText) {
                quotedTextView.setQuotedTextFromHtml(quotedText, true);
                if (quotedTextLoader.getMessage() != null) {
                    ComposeActivity.setParseQuotedHtml(HtmlUtils.isHtml(quotedTextLoader.getMessage().htmlContent));
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.d("ComposeActivity", "Exception: " + e.getMessage());
            }
        });
    }

    public final void setQuotedTextVisible(boolean showQuotedText) {
        quotedTextView.setShowQuotedText(showQuotedText);
        // The upper divider shows only when at least one attachment is present.
        quotedTextView.setUpperDividerVisible(attachmentsView.getAttachments().size() > 0);
    }

    public void unregisterListeners() {
        // Clear listeners first to prevent unnecessary auto-save

        subjectView.removeTextChangedListener(this);

        bodyView.removeTextChangedListener(this);
        toView.removeTextChangedListener(mToChipsWatcher);
        ccView.removeTextChangedListener(ccWatcher);
        bccView.removeTextChangedListener(bccWatcher);
        // The from-spinner listener is cleared only when the action is -1 (NO_ACTION).
        if (accountIndex == -1) {
            fromSpinner.setOnAccountChangedListener(null);
        }
        attachmentsView.setAttachmentChangesListener(null);
    }

    @Keep2
    @Nullable2
    public String getHtmlBody() {
        // Returns null when there are no settings or no signature. Newlines become "<br>", for
        // example "Hi\nBob" becomes "Hi<br>Bob". Without rich text the result is then converted
        // with HtmlToText.
        String content = null;
        if (settings != null && settings.signature != null) {
            content = settings.signature;
            content = content.replace("\n", "<br>");
            if (richTextMode == RichTextModes.NO_RICH_TEXT_MODE) {
                content = HtmlToText.convert(content, "</div>");
            }
        }
        return content;
    }

    public final void hideForEventResponse() {
        if (eventResponse || forwardEwsEvent) {
            mBottomView.setVisibility(View.GONE);
            final View availabilityButton = findViewById(R.id.fab_compose_availability);
            if (availabilityButton != null) {
                availabilityButton.setVisibility(View.GONE);
            }
        }
    }

    public final Integer getAttachmentSize(Uri uri) throws Exception {
        return AttachmentsView.getSize(uri, getContentResolver());
    }

    public void clearFormatState() {
        toggleRichText();
    }

    @Keep2
    public void saveInitialBody() {
        // Only the first non-empty body is captured. Later edits do not overwrite it.
        if (TextUtils.isEmpty(initialBody) && !TextUtils.isEmpty(bodyView.getText().toString())) {
            initialBody = bodyView.getText().toString();
            // Only the first "<br><br>" is removed, for example "<br><br>Sig<br><br>x" becomes
            // "Sig<br><br>x".
            initialBodyNoBreaks = initialBody.replaceFirst("<br><br>", "");
        }
    }

    public final void updateImportanceIndicator() {
        if (highImportance) {
            importanceIcon.setColorFilter(getResources().getColor(R.color.high_importance_color));
            importanceBanner.setVisibility(View.VISIBLE);
        } else {
            importanceIcon.setColorFilter(getResources().getColor(R.color.high_importance_color_disabled));
            importanceBanner.setVisibility(View.GONE);
        }
        updateDividers();
    }

    public final int getAddAttachmentId(){
        return R.id.add_file_attachment;
    }

    public final void addAttachment(Attachment localAttachment) {
        attachFile(localAttachment);
    }

    public void saveWithRecipients(final boolean send, final boolean toastText, ArrayList<String> requestedToRecipients) {
        saveOrSend(send, toastText);
    }

    @Keep2
    public void applyAipLabel(Message message, String email) {
        if (aipLabelInfo != null) {
            message.aipLabelInfo = aipLabelInfo;
            // The label info is always copied, but its template applies only when AIP labels are
            // enabled for this address.
            if (email != null && AppComponent.get().featureManager().isAipLabelsEnabled(email)) {
                message.aipTemplate = aipLabelInfo.getTemplate();
            }
        }
        // S/MIME signing or encryption drops the AIP protection
        if (stripAipProtectionForSmime && (encryptButton.isChecked() || signButton.isChecked())) {
            message.aipTemplate = null;
            if (aipLabelInfo != null) {
                aipLabelInfo.setTemplate(null);
            }
        }
    }

    public final void updateSendOptions(){
        if (eventResponse || forwardEwsEvent) {
            irmTemplatesButton.setVisibility(View.GONE);
        } else if(account.isIrmEnabled()) {
            updateSignatureToggle();
        }else {
            hideIrmButton();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        isDraftLoaded = true;
        updateSendMenuItem2();
    }

    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    /**
     * Convert a string of tokens (e.g. "a@b.com, c@d.com,g@h.com") to an array of tokens
     * (e.g. ["a@b.com", "c@d.com", "g@h.com"])
     */
    public String[] tokenizeRecipients(RecipientEditTextView view){
        if(view == null)
            return new String[0];
        // Each element is the token's full string form, which can include a display name and
        // comment, not only the address. A null view gives an empty array.
        final Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(view.getText());
        final String[] rt = new String[tokens.length];
        for(int i = 0; i < rt.length; i++){
            rt[i] = tokens[i].toString();
        }
        return rt;
    }

    public final void setupForwardActionBar(ActionBar actionBar) {
        actionBar.r0(0);
        actionBar.y0(R.string.forward);
        // The subtitle is set only when one exists.
        if (actionBarSubtitle != null) {
            actionBar.x0(actionBarSubtitle);
        }
    }

    public final void addDbAttachment(long recordId) {
        // An unknown record id adds nothing.
        final AWDbFile file = AWDbFile.find(this, recordId);
        if (file != null) {
            final Attachment attachment = new Attachment();
            attachment.setName(file.name);
            attachment.contentUri = attachment.uri = Uri.parse(file.uri);
            attachment.size = (int) file.size;
            attachment.setContentType(file.mimeType);
            attachment.flags = file.flags;
            attachment.state = 3;
            final ComposeActivity activity = this;
            // Adding is posted to the UI thread, because this method may run elsewhere and the
            // attachment views must be changed on the main thread.
            runOnUiThread(() -> activity.addAttachment(attachment));
        }
    }

    @Keep2
    public void showAttachmentPicker() {
        if (FileUtils2.isAttachmentEnabled()) {
            final DialogFragment addAttachmentsSheet = AddAttachmentBottomSheet.newInstance(getAttachmentListener(),
                    ProviderQueries.isProviderAvailable());
            final String tag = AddAttachmentBottomSheet.TAG;
            // The tag lookup keeps a second sheet from being shown while one is already attached.
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                addAttachmentsSheet.show(getSupportFragmentManager(), tag);
                return;
            }
        } else {
            // Without a provider there is no choice to offer, so the picker path is taken
            // directly.
            if (!ProviderQueries.isProviderAvailable()) {
                onAddAttachmentChoice(true);
                return;
            }
            final ComposeAddAttachmentBottomSheet addAttachment = ComposeAddAttachmentBottomSheet.newInstance();
            addAttachment.setListener(this);
            if (getSupportFragmentManager().findFragmentByTag("ComposeAddAttachmentBottomSheet") == null) {
                addAttachment.show(getSupportFragmentManager(), "ComposeAddAttachmentBottomSheet");
            }
        }
    }

    @Keep2
    public void storeMessageUri(int action, Uri messageUri) {
        // Action 3 stores into draftUri2. Every other action stores into mSendUri.
        if (action == ACTION_REPLY_ALL2) {
            draftUri2 = messageUri;
            return;
        }
        mSendUri = messageUri;
    }

    public final void updateRecipientAdapters(){
        // account must be non-null here. Missing fields or adapters are skipped.
        final android.accounts.Account sysAccount = account.getSystemAccount();
        if(toView != null && toView.getAdapter() != null)
            toView.getAdapter().setAccount(sysAccount);

        if(bccView != null && bccView.getAdapter() != null)
            bccView.getAdapter().setAccount(sysAccount);

        if(ccView != null && ccView.getAdapter() != null)
            ccView.getAdapter().setAccount(sysAccount);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
