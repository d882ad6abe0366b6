package com.jalvidor.unified.compose;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.content.Loader;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.MentionPopupController;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.utils.RichTextModes;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import attachments.AttachedFilesBottomSheet;
import email.classifications.ClassificationsDialog;
import conversation.ConversationMessageLoader;
import app.di4.AppComponent;
import app.recurrence.AlertDialogFragment;
import dialog.DialogTracker;
import app.recurrence.FragmentPermissionsController;
import app.lifecycle.AttachmentFlags;
import app.mail.rfc822.HtmlUtils;
import app.irm2.IrmTemplatesDialog;
import kotlin.Unit;
import links.LinkExtractor;
import loader.LoaderManager2;
import app.logging11.Logger2;
import app.logging11.Redactor;
import richtext.RichTextState;
import app.conversation.EmailUtils;
import smime.EncryptionCertFinder;
import app.snackbar.CustomSnackbar;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.inject.Inject;

/**
 * Compose screen for new messages, replies and forwards. The activity is itself the listener for
 * clicks, text, focus, loaders and its dialogs, so a dialog that the fragment manager restores
 * must have this activity set as its listener again (see restoreDialogFragment and
 * restoreInvalidAddressDialog).
 */
public class ComposeActivity extends AnalyticsActivity implements View.OnClickListener,
        QuotedTextView.RespondInlineListener, TextWatcher,
        AttachmentsView.AttachmentChangeListener, FromAddressSpinner.OnAccountChangedListener,
        LoaderManager2.Callbacks<Cursor>,
        TextView.OnEditorActionListener, View.OnFocusChangeListener,
        ComposeAddAttachmentBottomSheet.AddAttachmentListener, IrmTemplatesDialog.TemplateSelectionListener,
        FragmentPermissionsController, EncryptionCertFinder, IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener, AlertDialogFragment.ActionListener,
        RecipientChipListener {

    public static final String TAG = "ComposeActivity";
    public static final String AVAILABILITY_TAG = "<availability />";
    public static final String EXTRA_REPLY = "com.jalvidor.email.ComposeActivity.reply";
    public static final String LOG_TAG = LogTag.getLogTag()
            + "/EmailCompose";
    public boolean forwardEwsEvent;
    @VisibleForTesting
    public boolean attachmentsChanged;
    public boolean eventResponse;
    public boolean textChanged;
    @VisibleForTesting
    public boolean forwardEvent;
    public boolean replyFromChanged;
    @VisibleForTesting
    public CalendarEventHelper calendarEvent;
    @VisibleForTesting
    public String eventOwnerAccount;
    @VisibleForTesting
    public boolean showAttachments;
    @VisibleForTesting
    public ScrollView scrollView;
    public RecipientEditTextView toView;
    public RecipientEditTextView ccView;
    public SendEmailToInvalidAddressDialogFragment invalidAddressDialog;
    public RecipientEditTextView bccView;
    /**
     * Cc button.
     */
    @VisibleForTesting
    public View addCcView;
    @Inject
    public AttachmentFilter attachmentValidator;
    @VisibleForTesting
    public MentionPopupController mentionPopup;
    public Message draftMessage;
    @VisibleForTesting
    public TwoStateImageButton irmTemplatesButton;
    @VisibleForTesting
    public TwoStateImageButton signButton;
    @VisibleForTesting
    public TwoStateImageButton encryptButton;
    @VisibleForTesting
    public EmailClassificationButton classificationButton;
    public Uri draftUri;
    @VisibleForTesting
    public LinearLayout chipContainer;
    @VisibleForTesting
    public Uri refMessageUri;
    @VisibleForTesting
    public CcBccFromView ccBccFromView;
    @VisibleForTesting
    public Uri sendUri;
    public AttachmentsView attachmentsView;
    public TextView subjectView;
    public Bundle savedState;
    public QuotedTextView quotedTextView;
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public ComposeEditorView bodyView;
    @VisibleForTesting
    public String signature;
    @VisibleForTesting
    public AlertDialogFragment activeDialog;
    public Toolbar toolbar;
    public boolean hasDraftChanges;
    public String classificationKey;
    public EmailClassification classification;
    @VisibleForTesting
    public CustomSnackbar mSmimeHelper;
    @VisibleForTesting
    public FrameLayout mSignatureFrame;
    @VisibleForTesting
    public View mHeaderView;
    /**
     * Current selected account.
     */
    public Account account;
    public ReplyFromAccount replyFromAccount2;
    @VisibleForTesting
    public boolean isAttachmentInit;
    @VisibleForTesting
    public Settings settings;
    public AddressValidator addressValidator;
    public ComposeHelper composeHelper;
    public Handler handler = null;
    /**
     * Also read as the reply action by MessageLoaderCallbacks, which resets it to -1 after use.
     */
    public int accountIndex = -1;
    public boolean isSendDisabled = false;
    @VisibleForTesting
    public long draftId = -1L;
    public final Object draftLock = new Object();
    @VisibleForTesting
    public MessageAipLabelInfo aipLabelInfo = null;
    @VisibleForTesting
    public int selectionStart = 0;
    @VisibleForTesting
    public int selectionEnd = 0;
    public RichTextModes richTextMode = RichTextModes.NO_RICH_TEXT_MODE;
    @VisibleForTesting
    public List<String> bodyLinks = new ArrayList<>();
    public final DialogTracker dialogTracker = new DialogTracker();
    /**
     * When not null, the focus and selection it holds are restored by {@link #restoreFocus()}.
     */
    @VisibleForTesting
    public FocusState pendingFocus = null;

    /**
     * Clears the certificate finder that configureRecipientView may have attached to each
     * recipient view.
     */
    public final void disableEncryptionCertFinders() {
        setCertFinder(toView, null);
        setCertFinder(ccView, null);
        setCertFinder(bccView, null);
    }

    /**
     * Bundle.EMPTY is shared, so callers get a non-null bundle but must not write to it.
     */
    public final Bundle getIntentExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            return extras;
        }
        return Bundle.EMPTY;
    }

    public void initReplyRecipients(Message refMessage, int action) {
        // Recipients are added only when there is no saved state, because the add methods append
        // and a recreated activity would otherwise get them a second time.
        if (action != 2 && savedState == null) {
            addReplyRecipients(refMessage, action);
        }
    }

    /**
     * Callable only while bodyView is a ComposeRichTextEditView; otherwise the cast throws.
     * Returns Unit so it can serve as a Kotlin function.
     */
    public final Unit insertRichTextEditLink(String text, String url) {
        ((ComposeRichTextEditView) bodyView).insertLink(text, url);
        return Unit.INSTANCE;
    }

    /**
     * While the message is S/MIME signed or encrypted, aipLabelInfo keeps its previous value and
     * the label state is not updated.
     */
    @VisibleForTesting
    public void loadAipLabelInfo(@NonNull final String emailAddress) {
        if (!isSmimeEncrypted() && !isSmimeSigned()) {
            aipLabelInfo = AppComponent.getInstance().getAipLabelManager().getLabelInfo(emailAddress);
            updateAipLabelState();
        }
    }

    /**
     * The text is appended without a signature and marks the draft as changed so it gets saved.
     */
    @Override
    public void onRespondInline(String body) {
        appendText(body, /* withSignature */ false);
        quotedTextView.setUpperDividerVisible(false);
        hasDraftChanges = true;
        if (!bodyView.hasFocus()) {
            bodyView.requestFocus();
        }
    }

    /**
     * The attachment sheet is dismissed first. Each string is then parsed as a Uri and added in
     * list order.
     */
    @VisibleForTesting
    public void addAttachmentsFromIntent(@NonNull Intent intent) {
        dismissAddAttachmentSheet();
        ArrayList<String> stringArrayListExtra =
                intent.getStringArrayListExtra(AttachedFilesBottomSheet.Companion.getSelectedUrisExtra());

        for (int index = 0; index < stringArrayListExtra.size(); index++) {
            addAttachmentUri(Uri.parse(stringArrayListExtra.get(index)));
        }
    }

    /**
     * The button is also disabled and unchecked, so a hidden button neither responds nor keeps a
     * checked state.
     */
    public final void hideIrmButton() {
        irmTemplatesButton.setVisibility(View.GONE);
        irmTemplatesButton.setEnabled(false);
        irmTemplatesButton.setChecked(false);
    }

    /**
     * Compute all the recipients for a reply and write the appropriate TO and CC
     * entries.
     * @param message
     *            the original message
     * @param action
     *            how the user chose to respond
     */
    @VisibleForTesting
    public void addReplyRecipients(@NonNull final Message message, final int action) {
        Logger2.verbose("ComposeActivity",
                "ReplyAll: message ToAddressUnescaped " + Arrays.toString(Redactor.redactEmailArray(message.getToAddresses())));
        Logger2.verbose("ComposeActivity",
                "ReplyAll: message CcAddressUnescaped " + Arrays.toString(Redactor.redactEmailArray(message.getCcAddresses())));
        final String[] to = message.getToAddresses();
        final String[] from = message.getFromAddresses();
        String originalFrom = null;
        if (from.length > 0) {
            originalFrom = from[0];
        }
        final String[] replyTo = getReplyToOrFrom(message.getReplyToAddresses(),
                originalFrom);
        if (action == 0) {
            addAddresses(getReplyRecipients(originalFrom, replyTo, to));
            return;
        }
        if (action == 1) {
            final Set<String> ccAddresses = new HashSet<>();
            final Set<String> toAddresses = getReplyRecipients(originalFrom, replyTo, to);
            // Both groups go into the same set, so an identical string appears once. The same
            // address written with a different display name stays twice.
            addNonSelfRecipients(toAddresses, to);
            addAddresses(toAddresses);
            // Cc is not filtered against To, because addCcAddresses receives null for it.
            addNonSelfRecipients(ccAddresses, message.getCcAddresses());
            addCcAddresses(ccAddresses, null);
            // These arrays only feed the log, and every address is redacted before it is written.
            final String[] stringTo = new String[toAddresses.size()];
            final String[] stringCc = new String[ccAddresses.size()];
            Logger2.verbose("ComposeActivity",
                    "ReplyAll: message ToAddresses " + Arrays.toString(Redactor.redactEmailArray(toAddresses.toArray(stringTo))));
            Logger2.verbose("ComposeActivity",
                    "ReplyAll: message CcAddresses " + Arrays.toString(Redactor.redactEmailArray(ccAddresses.toArray(stringCc))));
        }
    }

    /**
     * The selection is restored last, because it reads the body text that updateBodyText has just
     * changed.
     */
    public final void updateRichTextButtons(RichTextButtonsView view, RichTextState state) {
        view.setState(state);
        view.refresh();
        updateBodyText();
        restoreBodySelection();
    }

    /**
     * Places the cursor in the body according to the rich text mode.
     */
    @VisibleForTesting
    public void restoreBodySelection() {
        if (bodyView.getText() != null) {
            int length = bodyView.getText().length();
            int signatureIndex = findSignatureIndex(signature, bodyView.getText().toString());
            RichTextModes richTextMode = this.richTextMode;
            if (richTextMode == RichTextModes.NO_RICH_TEXT_MODE) {
                if (signatureIndex >= 0) {
                    bodyView.setSelection(signatureIndex);
                    return;
                }
                if (length >= 0) {
                    bodyView.setSelection(length);
                    return;
                }
            } else {
                if (richTextMode == RichTextModes.RICH_TEXT_OLD_MODE) {
                    ((ComposeRichTextEditView) bodyView).setSelection(selectionStart, selectionEnd);
                    return;
                }
                if (richTextMode == RichTextModes.RICH_TEXT_MODE && bodyView.hasFocus()) {
                    if (draftMessage != null) {
                        ((ComposeRichTextWebView) bodyView).moveCursorToTop();
                        return;
                    }
                    bodyView.setSelection(0);
                }
            }
        }
    }

    public boolean isSendPending() {
        return isSendDisabled;
    }

    @VisibleForTesting
    public void addBccAddresses(Collection<String> addresses) {
        addRecipients(addresses, bccView);
    }

    public final void setRestrictedTouchListeners(@NonNull final String restrictionsOwner) {
        toView.setOnTouchListener(createRestrictedTouchListener(restrictionsOwner));
        ccView.setOnTouchListener(createRestrictedTouchListener(restrictionsOwner));
        bccView.setOnTouchListener(createRestrictedTouchListener(restrictionsOwner));
    }

    /**
     * @return the account of the reply-from address if there is one, otherwise the current account.
     */
    public Account getSenderAccount() {
        ReplyFromAccount replyFromAccount2 = this.replyFromAccount2;
        if (replyFromAccount2 != null) {
            Account senderAccount = replyFromAccount2.account;
            if (senderAccount != null) {
                return senderAccount;
            }
        }
        return account;
    }

    /**
     * Given the original sender and the original recipients of an email, as well as the replyTo
     * addresses, return the addresses to respond to. Addresses of the from accounts are left
     * out. If no reply-to address is left, the To addresses are used instead.
     *
     * @param sender The sender of the email
     * @return the list of addresses to respond to
     */
    @VisibleForTesting
    @NonNull
    public Set<String> getReplyRecipients(@NonNull final String sender,
            @NonNull final String[] replyToAddresses,
            @NonNull final String[] toAddresses) {
        Set<String> recipients = new HashSet<>();
        // First add the reply to addresses
        for (String address : replyToAddresses) {
            if (!TextUtils.isEmpty(address) && !isFromAccountAddress(address)) {
                recipients.add(address);
            }
        }
        // The To addresses are used only when every Reply-To entry was empty or belonged to one of
        // the user's accounts. Example: sender me@x with To [me@x] gives {me@x}. Sender a@x with
        // To [me@x] gives an empty set.
        if (recipients.size() == 0) {
            // Mail to self: keep the single To address
            if (toAddresses.length == 1
                    && isFromAccountAddress(sender)
                    && isFromAccountAddress(toAddresses[0])) {
                recipients.add(toAddresses[0]);
                return recipients;
            }
            for (String address : toAddresses) {
                // Don't add the from account as a recipient
                if (!isFromAccountAddress(address)) {
                    recipients.add(address);
                }
            }
        }
        return recipients;
    }

    /**
     * Callable only while bodyView is a ComposeRichTextWebView; otherwise the cast throws.
     */
    public final void scrollIfRichTextFocused(int dy) {
        if (((ComposeRichTextWebView) bodyView).isFocused()) {
            scrollView.smoothScrollBy(0, dy);
        }
    }

    /**
     * The draft's classification is cleared as well, because showEmailClassificationDialog falls
     * back to it when the field is null.
     */
    public final void clearClassification() {
        classification = null;
        Message message = draftMessage;
        if (message != null) {
            message.classification = null;
        }
    }

    /**
     * With a non-null toAddresses, Cc entries whose address is already in that list are skipped.
     */
    @VisibleForTesting
    public void addCcAddresses(Collection<String> addresses, Collection<String> toAddresses) {
        addAddressesToList(tokenizeAddresses(addresses),
                toAddresses != null ? tokenizeAddresses(toAddresses) : null, ccView);
    }

    /**
     * Signing is cleared as well, so hiding the buttons does not leave the message signed.
     */
    public final void hideFormattingControls() {
        signButton.setVisibility(View.GONE);
        encryptButton.setVisibility(View.GONE);
        clearSmimeSigning();
    }

    @Nullable
    public final IrmTemplatesDialog findIrmTemplatesDialog() {
        return (IrmTemplatesDialog) getSupportFragmentManager()
                .findFragmentByTag("IRMTemplatesDialog");
    }

    /**
     * For a forwarded event, calendarEvent must be set before loadQuotedText runs. The address
     * extras are appended to whatever the fields already hold.
     */
    public void readIntentExtras(Intent intent) {
        this.eventResponse = intent.getBooleanExtra("event_response", false);
        this.forwardEwsEvent = intent.getBooleanExtra("fwd_ews_event", false);
        hideFabIfNeeded();
        this.forwardEvent = intent.getBooleanExtra("forward_event", false);
        this.eventOwnerAccount = intent.getStringExtra("event_owner_account");
        if (forwardEvent) {
            Uri eventUri = intent.getParcelableExtra("event_uri");
            calendarEvent = new CalendarEventHelper(this, eventUri, eventOwnerAccount);
            loadQuotedText();
        }
        String[] addresses;

        addresses = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (addresses != null) {
            addAddresses(Arrays.asList(addresses));
        }
        addresses = intent.getStringArrayExtra(Intent.EXTRA_CC);
        if (addresses != null) {
            addCcAddresses(Arrays.asList(addresses), null);
        }
        addresses = intent.getStringArrayExtra(Intent.EXTRA_BCC);
        if (addresses != null) {
            addBccAddresses(Arrays.asList(addresses));
        }
        final String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (subject != null) {
            this.subjectView.setText(subject);
        }
        final String attachmentJson = intent.getStringExtra("attachmentJson");
        if (attachmentJson != null) {
            restoreAttachments(Attachment.fromJsonArray(attachmentJson));
        }
    }

    /**
     * Callable only while bodyView is a ComposeRichTextWebView. Returns Unit so it can serve as a
     * Kotlin function.
     */
    public final Unit insertRichTextWebLink(String text, String url) {
        ((ComposeRichTextWebView) bodyView).insertLink(text, url);
        return Unit.INSTANCE;
    }

    /**
     * Attachments the user has changed are kept.
     */
    @VisibleForTesting
    public void clearFields() {
        toView.setText("");
        ccView.setText("");
        bccView.setText("");
        subjectView.setText("");
        if (!attachmentsChanged) {
            attachmentsView.clearAttachments();
        }
    }

    /**
     * msgId must name a format string that takes the maximum attachment size as its argument.
     */
    public final void showRestrictionError(int msgId) {
        showToast(getString(msgId,
                AttachmentFlags.formatSize(getApplicationContext(), account.settings.getMaxAttachmentSize())));
    }

    /**
     * Appends the addresses to the recipient view, skipping those already in compareToList.
     */
    @VisibleForTesting
    public void addAddressesToList(List<Rfc822Token[]> addresses, List<Rfc822Token[]> compareToList,
            RecipientEditTextView list) {
        if (compareToList == null) {
            for (Rfc822Token[] tokens : addresses) {
                for (Rfc822Token token : tokens) {
                    list.append(HtmlUtils.normalize(token.toString()) + ", ");
                }
            }
        } else {
            HashSet<String> compareTo = collectAddresses(compareToList);
            Iterator<Rfc822Token[]> iterator = addresses.iterator();
            while (iterator.hasNext()) {
                for (Rfc822Token token : iterator.next()) {
                    String text = token.toString();
                    if (!compareTo.contains(token.getAddress())) {
                        list.append(HtmlUtils.normalize(text) + ", ");
                    }
                }
            }
        }
    }

    public final void checkIrmAccess(Message message) {
        if (!isIrmRestricted(message.getIrmInfo())) {
            EmailUtils.setSecureFlag(this);
        }
    }

    /**
     * Links are added to the existing list; earlier entries stay.
     */
    @VisibleForTesting
    public void collectBodyLinks(CharSequence bodyText) {
        bodyLinks.addAll(LinkExtractor.extract(bodyText));
    }

    /**
     * isAttachmentInit is set even when the list is empty.
     */
    public final void addAttachments(List list) {
        for (Attachment attachment : (List<Attachment>) list) {
            addAttachment(attachment);
        }
        isAttachmentInit = true;
    }

    /**
     * activeDialog becomes null when no dialog is found, so it never points to a dialog from
     * before recreation.
     */
    public final void restoreDialogFragment() {
        AlertDialogFragment dialogFragment = (AlertDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(AlertDialogFragment.getFragmentTag());
        activeDialog = dialogFragment;
        if (dialogFragment != null) {
            dialogFragment.setActionListener(this);
        }
    }

    /**
     * Does nothing once Cc/Bcc are visible, so focus is not moved again.
     */
    @VisibleForTesting
    public void showCcBccViews() {
        if (!ccBccFromView.isCcBccVisible()) {
            ccBccFromView.show(true, true);
            ccView.requestFocus();
            addCcView.setVisibility(View.GONE);
        }
    }

    public void showIrmTemplatesDialog() {
        IrmTemplatesDialog dialog = IrmTemplatesDialog.newInstance(ContentUris.parseId(account.uri),
                classificationKey, shouldRetainSecureState());
        showDialogFragment(irmTemplatesButton, dialog, "IRMTemplatesDialog");
    }

    /**
     * hasDraftChanges is left as it is.
     */
    @VisibleForTesting
    public void resetChangeTracking() {
        textChanged = false;
        attachmentsChanged = false;
        replyFromChanged = false;
    }

    /**
     * Picks the reply-from account whose address appears among the recipients. Falls back to
     * the default reply-from account when more than one matches.
     */
    public ReplyFromAccount pickReplyFromAccount(Account account, List<String> sentTo) {
        HashSet<String> addresses = new HashSet<>();
        for (String recipient : sentTo) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(recipient)) {
                addresses.add(token.getAddress());
            }
        }
        List<ReplyFromAccount> replyFromAccounts = account.getReplyFromAccounts();
        ReplyFromAccount matchingAccount = null;
        int matches = 0;
        if (replyFromAccounts != null) {
            for (ReplyFromAccount replyFromAccount : replyFromAccounts) {
                if (addresses.contains(replyFromAccount.address)) {
                    matches++;
                    matchingAccount = replyFromAccount;
                }
            }
        }
        if (matches > 1) {
            return getDefaultReplyFrom(account);
        }
        return matchingAccount;
    }

    /**
     * A threshold of 1 starts suggestions after the first typed character. The certificate finder
     * is attached only when showAttachments is set.
     */
    public final void configureRecipientView(RecipientEditTextView view) {
        view.setTokenizer(new Rfc822Tokenizer());
        view.setThreshold(1);
        view.setEncryptionCertFinder(showAttachments ? this : null);
    }

    public final void addPickedAttachment(Attachment attachment) {
        addAttachment(attachment);
    }

    /**
     * Runs only once: pendingFocus is cleared even when the view is not found. A saved start of -1
     * moves focus without setting a selection. The start is clamped to the text length, so a saved
     * 40 with 25 characters of text gives 25.
     */
    @VisibleForTesting
    public void restoreFocus() {
        FocusState focusState = pendingFocus;
        if (focusState != null) {
            View view = findViewById(focusState.resId);
            if (view != null) {
                view.requestFocus();
                int start = pendingFocus.selectionStart;
                if (start > -1 && view instanceof EditText) {
                    EditText text = (EditText) view;
                    text.setSelection(Math.min(start, text.length()));
                }
            }
            pendingFocus = null;
        }
    }

    public final void restoreCcBccState(Bundle state) {
        if (state != null && state.containsKey("showCcBcc") && state.getBoolean("showCcBcc")) {
            ccBccFromView.show(false, true);
        }
    }

    /**
     * desc is used only when a new ClipData is created; otherwise the given data is changed in
     * place and returned.
     */
    @NonNull
    public final ClipData appendClipItem(@Nullable ClipData data, @NonNull ClipDescription desc,
            @NonNull ClipData.Item item) {
        if (data == null) {
            return new ClipData(desc, item);
        }
        data.addItem(item);
        return data;
    }

    /**
     * Either of the two sheet tags may be in use. A sheet is dismissed only while it is visible.
     */
    public final void dismissAddAttachmentSheet() {
        BottomSheetDialogFragment addAttachmentSheet = (BottomSheetDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("ComposeAddAttachmentBottomSheet");

        if (addAttachmentSheet == null) {
            addAttachmentSheet = (BottomSheetDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag(AddAttachmentBottomSheet.TAG);
        }

        if (addAttachmentSheet != null && addAttachmentSheet.isVisible()) {
            addAttachmentSheet.dismiss();
        }
    }

    @VisibleForTesting
    public Message getRefMessage() {
        // try-with-resources closes the cursor on every path. Null is returned when there is no
        // row.
        try (Cursor cursor = queryRefMessage(draftId)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new Message(this, cursor);
            }
        }
        return null;
    }

    @VisibleForTesting
    public void createRestrictionSnackbar() {
        mSmimeHelper = CustomSnackbar.makeWithText(findViewById(R.id.compose_content),
                getString(R.string.restriction_error_dialog_title), -1);
    }

    public final void attachDellFile(long pathId) {
        AWDbFile awDbFile = AWDbFile.findById(this, pathId);

        if (awDbFile != null) {
            final Attachment attachment = new Attachment();
            attachment.setName(awDbFile.fileName);
            attachment.uri = Uri.parse(awDbFile.contentUri);
            attachment.contentUri = Uri.parse(awDbFile.contentUri);
            attachment.size = (int) awDbFile.size;
            attachment.setContentType(awDbFile.mimeType);
            attachment.providerKey = awDbFile.key;

            // Posted to the UI thread so this method can be called from a worker thread.
            runOnUiThread(() -> addPickedAttachment(attachment));
        }
    }

    public final void restoreInvalidAddressDialog() {
        SendEmailToInvalidAddressDialogFragment dialogFragment = (SendEmailToInvalidAddressDialogFragment)
                getActivity().getSupportFragmentManager()
                        .findFragmentByTag("SendEmailToInvalidAddressDialogFragment");
        invalidAddressDialog = dialogFragment;
        if (dialogFragment != null) {
            dialogFragment.setListener(invalidAddressListener);
        }
    }

    @VisibleForTesting
    public void showContinueDialog(final int messageId) {
        activeDialog = AlertDialogFragment.createAndShow(this, null, messageId,
                R.string.cm_continuelabel,
                R.string.cancel_btn_text_alert, this);
    }

    @Override
    public void showSwitchingAccountsDisabledDialog() {
        AlertDialogFragment.newInstance(
                getString(R.string.dialog_switch_accounts_title),
                getString(R.string.dialog_switch_accounts_message))
                .show(getSupportFragmentManager(), "SwitchingAccountsDisabledDialog");
    }

    /**
     * The check uses the parsed address, but the original string is stored with empty quote pairs
     * removed. For example ""<b@x> becomes <b@x>.
     */
    public final void addNonSelfRecipients(final Set<String> recipients,
            final String[] addresses) {
        for (final String sender : addresses) {
            if (!isFromAccountAddress(Address.parseFirst(sender).getAddress())) {
                recipients.add(sender.replace("\"\"", ""));
            }
        }
    }

    /**
     * The chip container is shown again. Setting the popup to null makes a second call do nothing.
     */
    public final void dismissMentionPopup() {
        if (mentionPopup != null) {
            chipContainer.setVisibility(View.VISIBLE);
            mentionPopup.dismiss();
            mentionPopup = null;
        }
    }

    public final View.OnTouchListener createRestrictedTouchListener(@NonNull final String restrictionsOwner) {
        return (view, event) -> onRestrictedRecipientTouch(restrictionsOwner, view, event);
    }

    /**
     * Adds the attachment at the uri to the list.
     *
     * @return true if the uri is empty or its attachment is not allowed, otherwise
     * atleastOneAttachmentRestricted unchanged
     */
    public final boolean addAttachmentFromUri(Uri attachmentUri,
            ArrayList<Attachment> finalAttachmentList,
            boolean atleastOneAttachmentRestricted) {
        if (!TextUtils.isEmpty(attachmentUri.toString()) && isAttachmentAllowed(attachmentUri)) {
            try {
                finalAttachmentList.add(attachmentsView.createAttachment(attachmentUri));
            } catch (AttachmentsView.AttachmentException e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Error adding attachment");
                showToast(getString(R.string.too_large_to_attach_single,
                        AttachmentFlags.formatSize(getApplicationContext(), account.settings.getMaxAttachmentSize())));
            }
            return atleastOneAttachmentRestricted;
        }
        return true;
    }

    public final void reloadRefMessage() {
        loadRefMessage();
    }

    public void onCalendarEventPicked(final long eventId) {}

    /**
     * A classification chosen in this session takes precedence over the one stored on the draft.
     */
    public void showEmailClassificationDialog() {
        Message message = draftMessage;
        EmailClassification msgClassification = message != null ? message.classification : null;
        EmailClassification classification = this.classification;
        EmailClassification currentClassification = classification != null ? classification : msgClassification;
        ClassificationsDialog dialog = ClassificationsDialog.newInstance(draftUri,
                currentClassification, account.getEmailAddress());
        showDialogFragment(classificationButton, dialog, "EmailClassificationsDialog");
    }

    /**
     * Captures a view's ID and things like selection information.
     */
    @VisibleForTesting
    public static class FocusState {
        public int resId;
        public int selectionStart;

        public FocusState(final int resId, final int selectionStart) {
            this.resId = resId;
            this.selectionStart = selectionStart;
        }
    }

    public final class MessageLoaderCallbacks implements LoaderManager2.Callbacks<ConversationMessage> {

        public MessageLoaderCallbacks() {}

        @Override
        public void onLoaderReset(Loader<ConversationMessage> loader) {
        }

        @Override
        public void onLoadFinished(Loader<ConversationMessage> loader, ConversationMessage data) {
            // Results that arrive while the activity is finishing are dropped. The action is read
            // from accountIndex before that field is reset to -1. initializeFromIntent is then
            // passed -1, so the intent is not treated as the same reply a second time. Attachments
            // from the reference message are added last.
            if (data != null && !isFinishing()) {
                updateSubject(data, accountIndex);
                selectReplyFromAccount(null, accountIndex);
                setupQuotedText(data, accountIndex);
                int action = accountIndex;
                // Action 2 adds no recipients here, which matches initReplyRecipients.
                if (action != 2) {
                    addReplyRecipients(data, action);
                }
                setAction(ComposeActivity.this, accountIndex);
                accountIndex = -1;
                initializeFromIntent(-1, getIntent(), savedState);
                addAttachmentsFrom(data);
            }
        }

        @Override
        public Loader<ConversationMessage> onCreateLoader(final int id, final Bundle args) {
            return new ConversationMessageLoader(
                    getActivity(), getRefMessageUri(ComposeActivity.this), account);
        }
    }
}
