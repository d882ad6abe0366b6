package com.jalvidor.unified.compose;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.AipLabelListActivity;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.utils.RichTextModes;
import access.PermissionRequester;
import workspace.intelligence.ExceptionRecorder;
import callbacks.ComposeCallback;
import app.recurrence.AlertDialogFragment;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionsRequestHandler;
import app.di4.AppComponent;
import files.AttachmentIntents;
import app.archive.IntentFactory;
import app.irm2.IrmTemplatesDialog;
import logging.LogUtils;
import app.permissions.PermissionUtils;
import app.analytics4.MailPreferences;
import app.task.FullCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.inject.Inject;

public class ComposeActivity extends AnalyticsActivity
        implements View.OnClickListener, QuotedTextView.Listener, TextWatcher, AttachmentsView.Listener,
        FromAddressSpinner.Listener, LoaderManager.LoaderCallbacks<Cursor>, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, ComposeAddAttachmentBottomSheet.AddAttachmentListener,
        IrmTemplatesDialog.TemplateSelectionListener, FragmentPermissionsController, ComposeCallback,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener,
        IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener, AlertDialogFragment.ActionListener,
        RecipientChipListener {

    // Identifiers for restoring state
    public static final String REPLY_ACTION = "com.jalvidor.email.ComposeActivity.reply";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_SHOW_CC_BCC = "showCcBcc";

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailCompose";

    public boolean hasUnsavedChanges;

    public boolean isAttachmentPickerOpen;

    public boolean forwardEwsEvent;

    @VisibleForTesting
    public boolean attachmentsChanged;

    public boolean eventResponse;

    public boolean isDraftLoaded;

    @VisibleForTesting
    public boolean forwardEvent;

    public boolean headerVisible;

    @VisibleForTesting
    public CalendarEventHelper calendarEvent;

    @VisibleForTesting
    public boolean hasPendingChanges;

    @VisibleForTesting
    public String eventOwnerAccount;

    @VisibleForTesting
    public boolean draftSaveOnExit;

    @VisibleForTesting
    public List<Attachment> attachmentList;

    @VisibleForTesting
    public ScrollView scrollView;

    public boolean finishing;

    public RecipientEditTextView toView;

    public MenuItem saveMenuItem;

    public RecipientEditTextView ccView;

    @VisibleForTesting
    public MenuItem sendMenuItem;

    /**
     * Parameter to store a unique key with every compose session for future reference
     */
    @VisibleForTesting
    public String composeSessionId;

    public RecipientEditTextView bccView;

    /**
     * The message passed into Compose when reply, reply-all or forward is clicked.
     */
    public Message refMessage;

    @Inject
    public AttachmentValidator attachmentValidator;

    @VisibleForTesting
    public ImageButton tooltipAnchorButton;

    /**
     * The original unmodified draft passed into ComposeActivity.
     */
    public Message draftMessage;

    public ReplyFromAccount replyFromAccount;

    @VisibleForTesting
    public TwoStateImageButton irmTemplatesButton;

    @VisibleForTesting
    public TwoStateImageButton aipLabelsButton;

    @VisibleForTesting
    public TwoStateImageButton signButton;

    @VisibleForTesting
    public EmailClassificationButton classificationButton;

    @VisibleForTesting
    public LinearLayout toolbarLayout;

    @VisibleForTesting
    public CcBccFromView ccBccFromView;

    @VisibleForTesting
    public Uri draftUri2;

    public AttachmentsView attachmentsView;

    public TextView subjectView;

    public Bundle savedState;

    public QuotedTextView quotedTextView;

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public ComposeEditorView bodyView;

    @VisibleForTesting
    public String initialBody;

    /**
     * Async task id for send or save.
     */
    @VisibleForTesting
    public int composeAction;

    /**
     * Title bar spinner for selecting account
     */
    public FromAddressSpinner fromSpinner;

    @VisibleForTesting
    public String signature;

    @Nullable
    public ViewSwitcher viewSwitcher;

    @VisibleForTesting
    public Account[] accounts;

    @VisibleForTesting
    public AlertDialogFragment activeDialog;

    public boolean hasDraftChanges;

    public EmailClassification classification;

    @VisibleForTesting
    public ImageView avatarView;

    @VisibleForTesting
    public boolean awaitingPermissionResult;

    @VisibleForTesting
    public ComposeRetainFragment mPolicy;

    @VisibleForTesting
    public boolean readOnly;

    @VisibleForTesting
    public FrameLayout tooltipFrame;

    public boolean syncDraftToAccount;

    @VisibleForTesting
    public View tooltipArrow;

    public Account account;

    public ReplyFromAccount replyFromAccount2;

    @VisibleForTesting
    public boolean isAttachmentInit;

    @VisibleForTesting
    public Settings settings;

    @VisibleForTesting
    public ExceptionRecorder analytics = AppComponent.get().getExceptionRecorder();

    public Handler handler = null;

    public int composeMode = -1;

    public boolean textChanged = false;

    @VisibleForTesting
    public long draftId = -1L;

    @VisibleForTesting
    public volatile boolean isSending = false;

    /**
     * When respond inline, populate this extra values with replyTo
     */
    public ContentValues extraValues = null;

    public final ArrayList<SendOrSaveTask> sendOrSaveTasks = new ArrayList<>();

    @VisibleForTesting
    public boolean calendarLaunch = false;

    @VisibleForTesting
    public MessageAipLabelInfo aipLabelInfo = null;

    @VisibleForTesting
    public int cursorIndexMin = 0;

    @VisibleForTesting
    public int cursorIndexMax = 0;

    public RichTextModes richTextMode = RichTextModes.NO_RICH_TEXT_MODE;

    /**
     * Dialog shown when a recipient is invalid.
     */
    public static class ErrorDialogFragment extends DialogFragment {

        private void onOkClicked(DialogInterface dialog, int id) {
            ComposeActivity.onErrorDismissed((ComposeActivity) getActivity());
        }

        public static ErrorDialogFragment newInstance(final String message) {
            final ErrorDialogFragment frag = new ErrorDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("message", message);
            frag.setArguments(args);
            return frag;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String message = getArguments().getString("message");
            return new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(
                            R.string.ok,
                            (dialog, id) -> onOkClicked(dialog, id))
                    .create();
        }
    }

    /**
     * Dialog asking the user to confirm discarding the draft.
     */
    public static class DiscardConfirmDialogFragment extends DialogFragment {

        private void onDiscardClicked(DialogInterface dialog, int id) {
            ((ComposeActivity) getActivity()).discardDraft();
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.confirm_discard_text)
                    .setPositiveButton(
                            R.string.discard,
                            (dialog, id) -> onDiscardClicked(dialog, id))
                    .setNegativeButton(com.ws1.wha.R.string.cancel, null /* onClick */)
                    .create();
        }
    }

    /**
     * Opens a file chooser to pick attachments via the file manager or via the file picker
     */
    @SuppressLint("NewApi")
    public final void pickAttachment(String mimeType, boolean useFileManager) {
        if (useFileManager) {
            startActivityForResult(AttachmentIntents.createFileManagerIntent(this), 3);
            return;
        }
        // Only the file-picker path, request code 1, marks the picker as open. The file-manager
        // path, request code 3, leaves the flag unchanged.
        isAttachmentPickerOpen = true;
        startActivityForResult(IntentFactory.createFilePickerIntent(this, mimeType, "ComposeActivity"), 1);
    }

    /**
     * Confirm that there are no meaningful edits.
     */
    public boolean isDraftBlank() {
        TextView subjectView = this.subjectView;
        if (subjectView != null && bodyView != null && toView != null && ccView != null
                && attachmentsView != null) {
            // The draft counts as blank when the subject is empty, the body is empty, starts with
            // the signature or is unchanged, and there are no recipients and no attachments.
            return subjectView.getText().length() == 0
                    && (bodyView.getText().length() == 0
                    || findSignatureIndex(signature, bodyView.getText().toString()) == 0
                    || isBodyUnchanged())
                    && toView.length() == 0
                    && ccView.length() == 0
                    && bccView.length() == 0
                    && attachmentsView.getAttachments().size() == 0;
        }
        // If any view is still null, the draft is reported as blank.
        LogUtils.w(LOG_TAG, "null views in isBlank check");
        return true;
    }

    public final void onSendMenuClick(View view) {
        onOptionsItemSelected(sendMenuItem);
    }

    @VisibleForTesting
    public void restoreSavedState(@Nullable Bundle savedState) {
        // Saved state is used when present, so a recreated activity keeps the calendar origin it
        // had at launch. Otherwise the intent extras are used.
        calendarLaunch = isLaunchedFromCalendar(savedState != null ? savedState : getIntent().getExtras());

        if (savedState != null) {
            // Don't apply the initial extras if using a saved instance state
            draftUri2 = null;
            composeSessionId = savedState.getString("randomUniqueKey");
            // Retained compose state takes precedence over the draft URI stored for this session.
            if (mPolicy.hasComposeState()) {
                restoreSmimeState();
            } else {
                final int intentAction = getIntent().getIntExtra(EXTRA_ACTION, -1);
                final Uri draftUri = MailPreferences.getInstance(getActivity()).getUri(composeSessionId);

                if (draftUri != Uri.EMPTY) {
                    // The draft id is taken from the last path segment of the stored draft URI.
                    draftId = Long.parseLong(draftUri.getLastPathSegment());
                    setMessageUri(intentAction, draftUri);
                }
            }

            // The initial body is restored in both branches, so later comparisons against it still
            // work after recreation.
            initialBody = savedState.getString("initialBody");
        }
    }

    public boolean hasNoAttachments() {
        return attachmentsView.getAttachments().size() == 0;
    }

    public final boolean isAttachmentAllowed(@NonNull final Uri attachmentUri) {
        return attachmentValidator.isAllowed(attachmentUri);
    }

    public final void showDiscardConfirmation() {
        new DiscardConfirmDialogFragment().show(getSupportFragmentManager(), "discard confirm");
    }

    @WorkerThread
    @Nullable
    public final Cursor queryRefMessage(long refMessageId) {
        return getContentResolver()
                .query(EmailProvider.uiUri("uimessage", refMessageId), UIProvider.MESSAGE_PROJECTION, null, null,
                        null);
    }

    public boolean hasQuotedText() {
        return !quotedTextView.isEmpty();
    }

    public final void updateSendMenuItem() {
        MenuItem item = sendMenuItem;
        if (item != null) {
            // The send item stays disabled for as long as a send is in progress.
            item.setEnabled(!isSending);
        }
    }

    /**
     * Restores the checked state of a button from the retained compose state.
     */
    @VisibleForTesting
    public void restoreButtonState(@Nullable TwoStateImageButton button, @NonNull String key) {
        // Without retained compose state the button keeps its current checked state.
        if (button != null && mPolicy.hasComposeState()) {
            button.setChecked(mPolicy.getComposeSavedState().getBoolean(key));
        }
    }

    /**
     * Shows the tooltip once and places its arrow under the middle of the anchor button.
     */
    public final void showTooltipIfNeeded() {
        if (MailPreferences.getInstance(this).isTooltipPending()) {
            tooltipFrame.setVisibility(View.VISIBLE);
            tooltipAnchorButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the arrow is
                    // positioned once rather than on every later layout.
                    ComposeActivity.this.tooltipAnchorButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int anchorWidth = ComposeActivity.this.tooltipAnchorButton.getWidth();
                    ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) ComposeActivity.this.tooltipArrow.getLayoutParams();
                    // The arrow's end margin centres it under the anchor, measured from the
                    // toolbar's end padding. For example, anchor 96px, arrow 24px and padding 8px
                    // give 48 - 12 + 8 = 44. Integer division drops half pixels.
                    int arrowMarginEnd = anchorWidth / 2 - ComposeActivity.this.tooltipArrow.getWidth() / 2
                            + ComposeActivity.this.toolbarLayout.getPaddingEnd();
                    ViewGroup.MarginLayoutParams tooltipParams = (ViewGroup.MarginLayoutParams) ComposeActivity.this.findViewById(R.id.tooltip_relative_layout)
                            .getLayoutParams();
                    int tooltipRadius = ComposeActivity.this.getResources()
                            .getDimensionPixelSize(R.dimen.tooltip_radius);
                    int minMarginEnd = tooltipParams.getMarginEnd() + tooltipRadius;
                    // The arrow is kept at least the tooltip's end margin plus its corner radius
                    // from the edge, so it never sits on the rounded corner. For example, margin
                    // 16 and radius 8 give a minimum of 24, so a computed 10 becomes 24 while 44
                    // stays 44.
                    arrowParams.setMarginEnd(arrowMarginEnd < minMarginEnd ? minMarginEnd : arrowMarginEnd);
                    ComposeActivity.this.tooltipArrow.setLayoutParams(arrowParams);
                }
            });
            // The pending flag is cleared right away, before the layout callback runs, so the
            // tooltip is offered only once even if this method is called again.
            MailPreferences.getInstance(this).setTooltipPending(false);
        }
    }

    /**
     * Add signature to msg body if one is not already present.
     * If one is present, update the text only if the new signature differs from the existing sig.
     */
    @VisibleForTesting
    public void updateSignature() {
        // The signature is only managed here when rich text cannot be used.
        if (!canUseRichText()) {
            String newSignature = getHtmlBody();
            final int pos = findSignatureIndex(signature, bodyView.getText().toString());

            // A negative index means no current signature was found in the body, so the new one is
            // appended without trimming anything.
            if (pos < 0) {
                applySignature(newSignature, pos);
                return;
            }
            // An existing signature is replaced only when the text actually differs, which avoids
            // needless edits to the body.
            if (!TextUtils.equals(newSignature, signature)) {
                trimSignature(pos);
                applySignature(newSignature, pos);

                if (bodyView.hasFocus() && richTextMode == RichTextModes.RICH_TEXT_MODE) {
                    ((ComposeRichTextWebView) bodyView).refreshFormatting();
                }
            }
        }
    }

    @VisibleForTesting
    public void discardDraft() {
        ComposeActivity activity = this;
        // The draft is deleted on the task executor. The screen is reset and closed only on
        // success; on failure it stays open with a toast.
        AppComponent.get().getTaskExecutor().submit(0, () -> activity.deleteDraft()).addCallback(new FullCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ComposeActivity.this.onFormatReset();
                Toast.makeText(ComposeActivity.this, R.string.message_discarded, Toast.LENGTH_SHORT).show();
                ComposeActivity.this.resetFlags();
                ComposeActivity.this.finish();
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(ComposeActivity.getLogTag(), e, "Failed to update draft id");
                Toast.makeText(ComposeActivity.this, R.string.message_discard_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the message the current draft refers to.
     */
    public final void loadRefMessage() {
        // try-with-resources closes the cursor and also accepts a null cursor. If no row is found,
        // refMessage keeps its previous value.
        try (Cursor cursor = queryRefMessage(EmailContent.MessageLookup.getRefMessageId(this, draftId))) {
            if (cursor != null && cursor.moveToFirst()) {
                refMessage = new Message(this, cursor);
            }
        }
    }

    public final boolean isButtonActive(@NonNull TwoStateImageButton button) {
        // A hidden button never counts as active, even when checked.
        return button.isChecked() && button.getVisibility() == View.VISIBLE;
    }

    public final void autoSaveDraft() {
        if (account != null && isDraftSavePending()) {
            // The "saved" toast is suppressed while the attachment picker is open.
            saveDraft(!isAttachmentPickerOpen);
        }
    }

    @VisibleForTesting
    public void showRecipientError(final String message) {
        ErrorDialogFragment.newInstance(message).show(getSupportFragmentManager(), "recipient error");
    }

    @VisibleForTesting
    public void applySignature(String newSignature, int signaturePosition) {
        signature = newSignature;
        if (!TextUtils.isEmpty(newSignature)) {
            // This activity's TextWatcher is detached while the signature is appended, so the
            // insertion is not counted as a user edit.
            bodyView.removeTextChangedListener(this);
            bodyView.append(buildSignatureHtml(signature));
            bodyView.addTextChangedListener(this);

            // With a known start position, the stored signature is re-read from the body. It then
            // matches the text actually rendered there rather than the HTML that was passed in.
            if (signaturePosition >= 0) {
                signature = bodyView.getText().toString().substring(signaturePosition);
            }
        }
        restoreCursorPosition();
    }

    /**
     * Save the contents of the message as a draft.
     */
    public final void saveDraft(boolean showToast) {
        sendOrSave(true /* save */, showToast, false, false);
    }

    public ReplyFromAccount getReplyFromAccount(Account account, Message refMessage) {
        // When the settings force the default, the reference message's recipients are not
        // consulted.
        if (settings.forceReplyFromDefault) {
            return getDefaultReplyFrom(account);
        }
        // Candidate reply-from addresses are the reference message's To addresses followed by its
        // Cc addresses.
        List list = new ArrayList<>();
        list.addAll(Arrays.asList(refMessage.getToAddresses()));
        list.addAll(Arrays.asList(refMessage.getCcAddresses()));
        return pickReplyFromAccount(account, list);
    }

    public boolean isLaunchedFromCalendar(Bundle bundle) {
        // A launch from the calendar is recognised by either the "launched_from" value, compared
        // case-insensitively, or the presence of an "event_uri" key.
        return bundle != null
                && ("Calendar View".equalsIgnoreCase(bundle.getString("launched_from", null))
                || bundle.containsKey("event_uri"));
    }

    public final void launchAipLabelPicker() {
        Message message = refMessage;
        MessageAipLabelInfo info = message != null ? message.aipLabelInfo : null;
        startActivityForResult(AipLabelListActivity.createIntent(this, account.getEmailAddress(), aipLabelInfo, info), 4);
    }

    public final void refreshState() {}

    public final void requestContactsPermission() {
        // Pauses operations such as saving drafts while the permission request is shown.
        awaitingPermissionResult = true;
        // If a rationale is needed, an in-app explanation dialog with request code 2 is shown
        // first. Otherwise contacts permissions are requested directly with request code 0.
        if (PermissionsRequestHandler.shouldShowRationale(
                this,
                PermissionUtils.getReadContactsPermission(),
                PermissionUtils.getWriteContactsPermission())) {
            PermissionsRequestHandler.showPermissionDialogWithMessage(
                    this,
                    2,
                    getString(R.string.permissions_contact_suggestions_message));
            return;
        }
        PermissionRequester.requestPermissions(this, PermissionUtils.getContactsPermissions(), 0);
    }

    public void appendText(CharSequence newText, boolean withSignature) {
        // In any rich text mode the text is appended as-is. Plain text is appended only to a
        // non-empty body; an empty or missing body goes through insertPlainText, which may add the
        // signature.
        if (richTextMode != RichTextModes.NO_RICH_TEXT_MODE) {
            bodyView.append(newText);
            return;
        }
        final Editable bodyText = bodyView.getEditableText();
        if (bodyText != null && bodyText.length() > 0) {
            bodyText.append(newText);
            return;
        }
        insertPlainText(newText, withSignature);
    }

    /**
     * Send the message.
     */
    public final void sendMessage() {
        sendOrSave(false /* save */, true /* showToast */, false, false);
    }

    public final ReplyFromAccount getReplyFromAccountForDraft(Account account, Message refMessage) {
        // In compose mode -1, a draft that records its account URI must match a spinner entry by
        // that URI. If nothing matches, the result is null with no fallback to recipient matching.
        if (refMessage.accountUri != null && composeMode == -1) {
            for (ReplyFromAccount replyFrom : fromSpinner.getReplyFromAccounts()) {
                if (replyFrom.account.uri.equals(refMessage.accountUri)) {
                    return replyFrom;
                }
            }
            return null;
        }
        return getReplyFromAccount(account, refMessage);
    }

    @VisibleForTesting
    public boolean shouldProceedToSend() {
        // && binds tighter than ||, so this is read-only, or a calendar launch in which some
        // recipient field reports j0.
        return isReadOnly() || isCalendarLaunch() && recipientFieldsHaveFlag();
    }

    @VisibleForTesting
    public void saveState(Bundle state) {
        Account[] accounts = this.accounts;
        if (accounts == null || accounts.length == 0) {
            // No valid account list was received; bail out without saving anything.
            return;
        }

        saveViewSwitcherState(state);
        final View focused = getCurrentFocus();
        if (focused instanceof EditText) {
            EditText view = (EditText) focused;
            state.putInt("focusSelectionStart", view.getSelectionStart());
            state.putInt("focusSelectionEnd", view.getSelectionEnd());
        } else if (focused instanceof ComposeRichTextWebView) {
            state.putBoolean("focusRichTextBody", true);
        }

        ReplyFromAccount selectedAccount = null;
        // Only in compose mode -1 is the spinner's selection saved. The position is bounds-checked
        // because the list may be shorter than the selected index.
        if (composeMode == -1) {
            List<ReplyFromAccount> replyFromAccounts = fromSpinner.getReplyFromAccounts();
            int selectedItemPosition = fromSpinner.getSelectedItemPosition();
            if (replyFromAccounts != null && !replyFromAccounts.isEmpty()
                    && replyFromAccounts.size() > selectedItemPosition) {
                selectedAccount = replyFromAccounts.get(selectedItemPosition);
            }
            if (selectedAccount != null) {
                state.putString("replyFromAccount", selectedAccount.serialize().toString());
                state.putParcelable("account", selectedAccount.account);
            } else {
                state.putParcelable("account", this.account);
            }
        } else {
            // otherwise the reply from is locked to the original account.
            state.putParcelable("account", this.account);
        }

        saveRequestId(state);
        state.putInt(EXTRA_ACTION, composeMode);
        state.putBoolean("event_response", eventResponse);
        state.putBoolean("fwd_ews_event", forwardEwsEvent);

        // selectedAccount may be null here, outside compose mode -1 or when nothing valid was
        // selected.
        final Message message = buildMessageFromUi(selectedAccount, composeMode, false);
        Message draft = draftMessage;
        // The rebuilt message takes the draft's id, server id, URI and IRM info, so a restore
        // continues the same draft instead of creating a new one. The AIP label comes from the
        // current selection, not from the draft.
        if (draft != null) {
            message.id = draft.id;
            message.serverId = draft.serverId;
            message.uri = draft.uri;
            message.setIrmInfo(draft.getIrmInfo());
            message.aipLabelInfo = aipLabelInfo;
            state.putParcelable("draft_msg", draftMessage);
        }
        state.putParcelable("extraMessage", message);
        saveReferenceState(state, message);

        state.putBoolean(EXTRA_SHOW_CC_BCC, ccBccFromView.isFullyVisible());
        state.putBoolean("respondedInline", hasDraftChanges);
        // Saving is recorded as disabled when the menu has not been created yet.
        state.putBoolean("saveEnabled", (saveMenuItem == null) ? false : saveMenuItem.isEnabled());
        state.putParcelable("extra-values", extraValues);
        saveSelection();
        state.putInt("cursorIndexMin", cursorIndexMin);
        state.putInt("cursorIndexMax", cursorIndexMax);

        saveEventOwnerAccount(state);
        saveForwardState(state);
        state.putBoolean("is_attachment_init", isAttachmentInit);
    }

    public final void showSendConfirmWithTitle(@StringRes final int titleResId, @StringRes final int messageResId,
            final boolean showToast) {
        SendConfirmDialogFragment.newInstanceWithTitle(titleResId, messageResId, showToast)
                .show(getSupportFragmentManager(), "send confirm");
    }

    @VisibleForTesting
    public void applyAipLabel(@Nullable MessageAipLabelInfo msgAipInfo, boolean showToastMsg) {
        // The label is stored before loading. A non-null label shows its toast only after its info
        // has loaded, while null updates the label state immediately.
        aipLabelInfo = msgAipInfo;
        if (msgAipInfo != null) {
            msgAipInfo.loadLabelInfo(account.getEmailAddress(), () -> showAipLabelToast(showToastMsg));
            return;
        }
        updateAipLabelState();
    }

    @VisibleForTesting
    public boolean recipientFieldsHaveFlag() {
        return toView.j0() || ccView.j0() || bccView.j0();
    }

    /**
     * Finds the reply-from account matching the sender of the given message.
     */
    public final ReplyFromAccount getReplyFromAccountForSender(final Account account, final Message msg) {
        // Only the first From address is used as the sender. If the account itself is the sender,
        // the default reply-from is returned.
        Address[] addresses = Address.unpack(msg.getFrom());
        String sender;
        if (addresses.length > 0) {
            sender = addresses[0].getAddress();
        } else {
            sender = "";
        }
        if (TextUtils.equals(account.getEmailAddress(), sender)) {
            return getDefaultReplyFrom(account);
        }
        // Matching against the other reply-from addresses happens only in compose mode -1.
        // Otherwise the result is null.
        if (composeMode == -1) {
            for (ReplyFromAccount replyFrom : fromSpinner.getReplyFromAccounts()) {
                if (TextUtils.equals(replyFrom.address, sender)) {
                    return replyFrom;
                }
            }
        }
        return null;
    }

    @VisibleForTesting
    public boolean isReadyToSend() {
        return canCompose() && isClassificationMatching() && shouldProceedToSend();
    }

    @VisibleForTesting
    public void handleSmimeSigning() {
        // An active AIP label (when not read-only) and then an active IRM template take priority.
        // Each opens a dialog to remove that option, with codes 12 and 11 telling the two cases
        // apart. Signing is switched on directly only when neither is active.
        if (!readOnly && isButtonActive(aipLabelsButton)) {
            SecureOptionsRemovalDialogFragment.newInstance(R.id.fab_smime_sign, 12)
                    .show(getSupportFragmentManager(), SecureOptionsRemovalDialogFragment.TAG);
        } else if (isButtonActive(irmTemplatesButton)) {
            SecureOptionsRemovalDialogFragment.newInstance(R.id.fab_smime_sign, 11)
                    .show(getSupportFragmentManager(), SecureOptionsRemovalDialogFragment.TAG);
        } else {
            // turn on S/MIME signing only
            signButton.setChecked(true);
        }
        LogUtils.d("ComposeActivity", "S/MIME Signing is on");
    }

    public final void showSendConfirmWithMessageId(final int messageId, final boolean showToast) {
        SendConfirmDialogFragment.newInstanceWithMessageId(messageId, showToast)
                .show(getSupportFragmentManager(), "send confirm");
    }

    public final void updateClassificationButton() {
        Message message = draftMessage;
        // This is parsed as (draft with a classification) || classification set. So when
        // classification is null below, the draft is non-null and has one.
        if (message != null && message.classification != null || classification != null) {
            if (classification == null) {
                classification = message.classification;
            }
            // The button shows as checked only when the classification differs from the default
            // one.
            classificationButton.setChecked(!EmailClassification.createDefault(this).equals(classification));
            return;
        }
        classificationButton.setChecked(false);
        loadDefaultClassification();
    }

    public final void focusBodyFromRecipient() {
        // Focus moves to the body and back, so the focused recipient field loses focus and then
        // regains it.
        if (toView.hasFocus()) {
            bodyView.requestFocus();
            toView.requestFocus();
            return;
        }
        if (ccView.hasFocus()) {
            bodyView.requestFocus();
            ccView.requestFocus();
            return;
        }
        if (bccView.hasFocus()) {
            bodyView.requestFocus();
            bccView.requestFocus();
        }
    }

    public final boolean isReplyFromLocked() {
        // && binds tighter than ||. The sender is locked while a mode -1 spinner with accounts has
        // no selection, or whenever composing is not possible.
        return composeMode == -1 && fromSpinner.hasReplyFromAccounts() && !fromSpinner.hasSelection()
                || !canCompose();
    }

    @VisibleForTesting
    public void saveOrSend(final boolean save, final boolean showToast) {
        // Under an automated monkey run, nothing is saved or sent; the attempt is only logged.
        if (ActivityManager.isUserAMonkey()) {
            logSaveOrSend(save);
            return;
        }
        // Check account to look for "send from" errors.
        if (replyFromAccount2 == null) {
            if (showToast) {
                Toast.makeText(this, save ? R.string.message_save_failed : R.string.send_failed,
                        Toast.LENGTH_LONG).show();
            }
            logSaveOrSend(save);
            return;
        }

        final ComposeMessageListener sendListener = createSendListener();

        // Update the UI to reflect the chosen account.
        setAccount(replyFromAccount2.account);

        // One background looper thread is created on the first save or send and kept in handler.
        // Later saves and sends post to that same thread instead of starting another.
        if (handler == null) {
            HandlerThread sendMessageThread = new HandlerThread("Send Message Task Thread");
            sendMessageThread.start();
            handler = new Handler(sendMessageThread.getLooper());
        }
        // isSending is set before refreshUi and before the task starts, so the send menu item is
        // already disabled while the message is built and handed off.
        isSending = true;
        refreshUi();
        final Message msg = buildMessageFromUi(replyFromAccount2, composeMode, !save);

        composeAction = startSendOrSave(this, replyFromAccount2, msg,
                refMessage, msg.bodyHtml, quotedTextView.getQuotedTextIfIncluded(),
                sendListener, handler, save, composeMode, replyFromAccount, extraValues,
                composeSessionId);
        // The toast is skipped when the activity is being recreated for an orientation change, so
        // a rotation during save or send does not show it. Any other configuration change still
        // shows it.
        if (showToast && (getChangingConfigurations() & ActivityInfo.CONFIG_ORIENTATION) == 0) {
            Toast.makeText(this, save ? R.string.message_saved : R.string.sending_message, Toast.LENGTH_LONG)
                    .show();
        }

        resetFlags();
        updateSendMenuItem2();
        // Only a send closes compose. A save leaves the user editing the same draft.
        if (!save) {
            finish();
        }
    }

    public final void showSendConfirmWithMessage(@NonNull final String message, final boolean showToast) {
        SendConfirmDialogFragment.newInstanceWithMessage(message, showToast)
                .show(getSupportFragmentManager(), "send confirm");
    }

    @Override
    public void onDismissDialog() {
        DialogFragment dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @VisibleForTesting
    public void logSaveOrSendEvent(boolean save) {
        if (save) {
            analytics.trackEvent("Save Email as Draft");
            return;
        }
        analytics.trackEvent("Send Email");
    }

    /**
     * Builds the message shown when an IRM restriction blocks reply, reply-all or forward.
     */
    @NonNull
    public final String getRestrictionErrorMessage(int position) {
        boolean replyAllowed = canSendMessage();
        String templateName = null;
        String action;
        // Positions 0, 1 and 2 stand for reply, reply-all and forward. Each is named only when its
        // own check fails.
        if (!replyAllowed && position == 0) {
            action = getString(R.string.restriction_irm_reply_allowed);
        } else if (!canSaveMessage() && position == 1) {
            action = getString(R.string.restriction_irm_reply_all_allowed);
        } else if (!hasSavedMessage() && position == 2) {
            action = getString(R.string.restriction_irm_forward_allowed);
        } else {
            action = null;
        }
        // The draft's IRM template name wins over the reference message's name.
        Message message = draftMessage;
        if (message != null) {
            templateName = message.getIrmTemplateName();
        } else {
            Message reference = refMessage;
            if (reference != null) {
                templateName = reference.getIrmTemplateName();
            }
        }
        // Without both an action and a template name, the generic not-allowed message is used.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(templateName)) {
            return getString(R.string.restriction_error_not_allowed, action, templateName);
        }
        return getString(R.string.restriction_action_not_allowed);
    }
}
