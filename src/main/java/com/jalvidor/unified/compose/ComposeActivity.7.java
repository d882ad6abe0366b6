package com.jalvidor.unified.compose;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import app.accounts.AccountSettings;
import app.analytics4.MailPreferences;
import app.archive.HtmlToText;
import app.di4.AppComponent;
import app.events.ComposeEventListener;
import app.extras.ExtrasUtils;
import app.irm2.IrmPolicy;
import app.irm2.IrmTemplatesDialog;
import app.lifecycle.ComposeEmailUtilsKt;
import app.lifecycle.ContactChipsUtils;
import app.lifecycle.UiUtils;
import app.logging11.Logger2;
import app.recurrence.AlertDialogFragment;
import app.recurrence.FragmentPermissionsController;
import app.snackbar.CustomSnackbar;
import com.android.ex.chips.DropdownChipLayouter;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.utils.RichTextModes;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ComposeActivity extends AnalyticsActivity implements View.OnClickListener,
        QuotedTextView.QuotedTextListener, TextWatcher, AttachmentsView.AttachmentsListener,
        FromAddressSpinner.FromAddressListener, LoaderManager.LoaderCallbacks<Cursor>, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, ComposeAddAttachmentBottomSheet.AddAttachmentListener, IrmTemplatesDialog.TemplateSelectionListener, FragmentPermissionsController, ComposeEventListener, IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener, SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener, AlertDialogFragment.ActionListener, RecipientChipListener {

    public static final String SHARE_SCREENSHOT_AS_STREAM = "share_screenshot_as_stream";

    public static final int ACTION_COMPOSE2 = 0;
    public static final int ACTION_REPLY_ALL2 = 3;

    public static final String BODY_EXTRA = "body";
    public static final String RESPONDED_INLINE_EXTRA = "respondedInline";

    public static final String LOG_TAG6 = LogTag.getLogTag() + "/EmailCompose";

    public boolean isRespondedInline;
    @VisibleForTesting
    public boolean isHighPriority;
    @VisibleForTesting
    public String eventOwnerAccount;
    public RecipientEditTextView toView;
    public MenuItem optionsMenuItem;
    public RecipientEditTextView ccView;
    @VisibleForTesting
    public MenuItem sendMenuItem2;
    public RecipientEditTextView bccView;
    public Message mRefMessage;
    @VisibleForTesting
    public com.android.ex.chips.c_2 recipientAdapter;
    // The last auto saved draft
    public Message draftMessage;
    public RecipientTextWatcher mToChipsWatcher;
    @VisibleForTesting
    public TwoStateImageButton encryptButton;
    public Uri mRequestedTemplateUri;
    @VisibleForTesting
    public CcBccFromView ccBccFromView;
    public AttachmentsView attachmentsView;
    public TextView subjectView;
    public Bundle savedState;
    @VisibleForTesting
    public ViewGroup headerContainer;
    public QuotedTextView quotedTextView;
    @VisibleForTesting(otherwise = 4)
    public ComposeEditorView bodyView;
    @VisibleForTesting
    public int composeMode;
    public FromAddressSpinner fromSpinner;
    @VisibleForTesting
    public String signature;
    @VisibleForTesting
    public Account[] accounts;
    public Toolbar toolbar;
    public boolean isInitialized;
    public String classificationKey;
    @VisibleForTesting
    public View mSubjectSplitLineView;
    public EmailClassification classification;
    public ImageView aipLabelIcon;
    public EmailClassification originalClassification;
    @VisibleForTesting
    public ImageView avatarView;
    @VisibleForTesting
    public CustomSnackbar mSmimeHelper;
    @VisibleForTesting
    public View certificateDivider;
    @VisibleForTesting
    public boolean isSecureMode;
    @VisibleForTesting
    public View certificateFooter;
    @VisibleForTesting
    public boolean allowDirectoryLookup;
    @VisibleForTesting
    public boolean skipSpecialMode;
    @VisibleForTesting
    public FrameLayout attachmentsFrame;
    /**
     * The currently configured account.
     */
    public Account account;
    public ReplyFromAccount replyFromAccount2;
    @VisibleForTesting
    public Settings settings;
    public EmailAddressValidator addressValidator2;
    /**
     * -1 until a draft has been saved.
     */
    @VisibleForTesting
    public long draftId = -1L;
    /**
     * volatile so a change made on one thread is visible to other threads.
     */
    @VisibleForTesting
    public volatile boolean isSending = false;
    @VisibleForTesting
    @Nullable
    public MessageSMIMEProperties smimeProperties = new MessageSMIMEProperties(0);
    public boolean mAttachmentFailures = false;
    public ContentValues extraValues = null;
    public int saveMode = 0;
    /**
     * Selection bounds kept by saveSelection for the old rich-text mode.
     */
    @VisibleForTesting
    public int cursorIndexMin = 0;
    @VisibleForTesting
    public int cursorIndexMax = 0;
    public RichTextModes richTextMode = RichTextModes.NO_RICH_TEXT_MODE;
    @VisibleForTesting
    public List<String> addedRecipients = new ArrayList<>();

    // Simple helper to remember which view had focus and where its cursor was.
    @VisibleForTesting
    public static class FocusState {

        public int resId;

        public int selectionStart;

        public FocusState(final int resId, final int selectionStart) {
            this.resId = resId;
            this.selectionStart = selectionStart;
        }
    }

    public boolean isOwnAddress(String recipientAddress) {
        // Requires a configured account. Custom reply-from addresses also count as the user's own.
        Account account = this.account;
        return ReplyFromAccount.matchesAccountOrCustomFrom(account, recipientAddress, account.getReplyFroms());
    }

    public final void setEncryptChecked(boolean checked) {
        // The button state is set first, then encryption is turned on or off to match it.
        encryptButton.setChecked(checked);
        if (checked) {
            enableEncryption();
            return;
        }
        disableEncryption();
    }

    /**
     * Colors the divider lines under the subject according to the expired certificate and
     * high priority states.
     */
    @VisibleForTesting
    public void updateSubjectDivider() {
        // There are four states: expired and high priority, expired only, high priority only, and
        // neither. Only the first state shows the extra certificate divider.
        boolean certificateExpired = hasExpiredCertificate();
        if (certificateExpired && isHighPriority) {
            mSubjectSplitLineView.setBackgroundColor(getResources().getColor(R.color.high_importance_color));
            certificateDivider.setVisibility(View.VISIBLE);
            certificateDivider.setBackgroundColor(getResources().getColor(R.color.smime_expired_certificate_subject_divider_background));
            certificateFooter.setVisibility(View.VISIBLE);
            certificateFooter.setBackgroundColor(getResources().getColor(R.color.smime_expired_certificate_subject_divider_background));
            return;
        }
        if (certificateExpired) {
            certificateDivider.setVisibility(View.GONE);
            mSubjectSplitLineView.setBackgroundColor(getResources().getColor(R.color.smime_expired_certificate_subject_divider_background));
            certificateFooter.setVisibility(View.VISIBLE);
            certificateFooter.setBackgroundColor(getResources().getColor(R.color.smime_expired_certificate_subject_divider_background));
            return;
        }
        if (isHighPriority) {
            certificateDivider.setVisibility(View.GONE);
            certificateFooter.setVisibility(View.GONE);
            mSubjectSplitLineView.setBackgroundColor(getResources().getColor(R.color.high_importance_color));
            return;
        }
        certificateDivider.setVisibility(View.GONE);
        certificateFooter.setVisibility(View.GONE);
        // With neither state set, the theme's list divider is restored. The TypedArray is recycled
        // because it is a pooled resource.
        TypedArray array = obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mSubjectSplitLineView.setBackground(array.getDrawable(0));
        array.recycle();
    }

    @Override
    public void onModeSelected(int mode) {
        // Mode 12 gets special handling unless skipSpecialMode is set. Every other mode uses the
        // default handling.
        if (!skipSpecialMode && mode == 12) {
            handleSpecialMode();
            return;
        }
        handleDefaultMode();
    }

    /**
     * Returns 0 for an empty string. A long is used, so the count cannot overflow.
     */
    public final long countAtSigns(String string) {
        long count = 0L;
        for (int index = 0; index < string.length(); index++) {
            if (string.charAt(index) == '@') {
                count += 1L;
            }
        }
        return count;
    }

    public void initFromDraftMessage(Message message) {
        Logger2.d(LOG_TAG6, "Initializing draft from previous draft message: %s", message);
        draftMessage = message;
        draftId = message.messageId;
        subjectView.setText(message.subject);
        // A draft type of 4 restores the responded-inline flag, and a priority of 2 restores high
        // priority.
        isRespondedInline = message.draftType == 4;
        classification = message.classification;
        isHighPriority = message.getPriority() == 2;
        updatePriorityIndicator();
        smimeProperties = draftMessage.getSmimeProperties();
        updateSmimeState();
        updateSecurityIcons(false);
        updateClassificationView();
        refreshComposeOptions();
        if (message.hasAttachments && !message.isAttachmentsLoaded()) {
            addAttachmentsFromMessage(message);
        }
        refreshAttachmentsState();
        int quotedTextIndex;
        if (message.appendRefMessageContent) {
            quotedTextIndex = message.quotedTextStartPos;
        } else {
            quotedTextIndex = -1;
        }
        boolean empty = TextUtils.isEmpty(message.bodyHtml);
        CharSequence quotedText = null;
        if (!empty) {
            String bodyHtml;
            // The stored start position only decides whether quoted text exists. The real split
            // point is searched for again in bodyHtml.
            if (quotedTextIndex > -1) {
                // Split the stored body into the typed part and the quoted part
                quotedTextIndex = QuotedTextView.findQuotedTextIndex(message.bodyHtml);
                if (quotedTextIndex > -1) {
                    bodyHtml = message.bodyHtml.substring(0, quotedTextIndex);
                    String fullHtml = message.bodyHtml;
                    quotedText = fullHtml.subSequence(quotedTextIndex, fullHtml.length());
                } else {
                    // When no quote marker is found, the typed body is set empty and the index
                    // stays -1, so no quoted text is set below.
                    bodyHtml = "";
                }
            } else {
                bodyHtml = message.bodyHtml;
            }
            CharSequence bodyText = convertHtmlToText(bodyHtml);
            RichTextModes richTextMode = this.richTextMode;
            RichTextModes plainMode = RichTextModes.NO_RICH_TEXT_MODE;
            String body = bodyText.toString();
            // In plain-text mode, any formatting left after the HTML conversion is flattened
            // before it is shown.
            if (richTextMode == plainMode) {
                body = UiUtils.toPlainText(body);
            }
            bodyView.setText(body);
            if (AppComponent.get().getFeatureFlags().isEnabled("mention_in_email")) {
                addMentionsFromBody(body);
            }
        } else {
            // A draft with an empty body still gets its quoted text from the referenced message.
            quotedText = loadQuotedText(message, quotedTextIndex, null);
        }
        if (quotedTextIndex > -1 && quotedText != null) {
            setQuotedText(quotedText, message);
            updateQuotedTextView(message);
        }
        if (!message.isUnrestricted()) {
            applyRestrictions(message.getRestrictionsOwner());
        }
        // A value restored from saved state takes precedence over the draft's template id.
        if (!hadSavedInstanceStateMessage(savedState)) {
            classificationKey = message.userIrmTemplateId;
        }
        applyAipLabel(message.aipLabelInfo, false);
    }

    public final void onBodyAreaClick(View view) {
        prepareBodyFocus();
        this.bodyView.requestFocus();
        ComposeEditorView bodyView = this.bodyView;
        bodyView.setSelection(bodyView.getText().length());
    }

    @VisibleForTesting
    public void setSubject(Message refMessage, int action) {
        subjectView.setText(buildFormattedSubject(getResources(), refMessage.subject, action));
    }

    /**
     * Process a LAUNCH_INTENT and return true, or return false if this isn't possible.
     */
    public boolean processLaunchIntent(final Intent intent) {
        final Uri dataUri = intent.getData();

        if (dataUri != null) {
            // mailto URIs are parsed in full. Other URIs that are neither the account URI nor
            // content URIs have their scheme-specific part read as a comma-separated To list,
            // which replaces what the field held.
            if ("mailto".equals(dataUri.getScheme())) {
                handleMailTo(dataUri.toString());
            } else if (!account.uri.equals(dataUri)
                    && !ContentResolver.SCHEME_CONTENT.equals(dataUri.getScheme())) {
                final String toText = dataUri.getSchemeSpecificPart();
                if (toText != null) {
                    toView.setText("");
                    addAddresses(Arrays.asList(TextUtils.split(toText, ",")));
                }
            }
        }

        readIntentExtras(intent);

        // check for a voice reply
        final Bundle extras = ExtrasUtils.getExtras(intent);
        if (extras != null) {
            setBody(extras.getCharSequence("extra_voice_reply"), true);
        }

        prefillFromIntent(intent);
        applyIntentParameters(intent);

        // Returns true only when "extra-values" are present. Everything above has already been
        // applied either way.
        extraValues = (ContentValues) intent.getParcelableExtra("extra-values");
        if (extraValues != null) {
            // We have keys/values that we can use to pre-populate the message
            Logger2.d(LOG_TAG6, "Launched with extra values: %s", extraValues.toString());
            addExtraValues(extraValues);
            return true;
        }
        return false;
    }

    public final Message getMessage2() throws Exception {
        return loadReferenceMessage();
    }

    public final void ensureRecipientAdapter() {
        // Built once and reused until the field is cleared.
        if (recipientAdapter == null) {
            recipientAdapter = new AccountRecipientAdapter(this, account,
                    ContactChipsUtils.buildRecipientQueries(this, allowDirectoryLookup));
            recipientAdapter.Q(new DropdownChipLayouter(LayoutInflater.from(this), this));
        }
    }

    public final FocusState getFocusState(@Nullable final View view) {
        // Only text views have a selection to remember. For anything else, including null, the
        // result is null.
        if (view == null || !(view instanceof TextView)) {
            return null;
        }

        return new FocusState(view.getId(), ((TextView) view).getSelectionStart());
    }

    /**
     * Set all of the recipient fields
     */
    public void handleMailTo(String mailToString) {
        final Uri uri = Uri.parse("foo://" + mailToString.replace("#", "%23"));
        // Pull out the recipient.
        final String address;
        final int index = mailToString.indexOf("?");

        try {
            if (index == -1) {
                address = decodeAddress(mailToString.substring(7));
            } else {
                address = decodeAddress(mailToString.substring(7, index));
            }

            // decodeAddress returns null when decoding fails, so a null or empty address adds no
            // recipients.
            if (!TextUtils.isEmpty(address)) {
                addAddresses(Arrays.asList(TextUtils.split(address, ",")));
            }
        } catch (UnsupportedEncodingException uee) {
            // unable to decode the address
            if (Logger2.isLoggable(2)) {
                Logger2.errorWithThrowable(LOG_TAG6, uee, "Exception while decoding mailto address '%s'",
                        mailToString);
            } else {
                Logger2.errorWithThrowable(LOG_TAG6, uee, "Exception while decoding mailto address");
            }
        }
        // Read query params and add those fields as well.
        final Set<String> queryParameterNames = uri.getQueryParameterNames();
        String ccKey = findQueryParameterName("cc", queryParameterNames);
        List<String> cc = uri.getQueryParameters(ccKey);
        addCcAddresses(Arrays.asList(cc.toArray(new String[cc.size()])), null);
        String toKey = findQueryParameterName("to", queryParameterNames);
        List<String> to = uri.getQueryParameters(toKey);
        addAddresses(Arrays.asList(to.toArray(new String[to.size()])));
        String bccKey = findQueryParameterName("bcc", queryParameterNames);
        List<String> bcc = uri.getQueryParameters(bccKey);
        addBccAddresses(Arrays.asList(bcc.toArray(new String[bcc.size()])));
        String subjectKey = findQueryParameterName("subject", queryParameterNames);
        List<String> subject = uri.getQueryParameters(subjectKey);
        // Only the first subject value is used. If decoding fails, the error is logged and the
        // subject is left as it was.
        if (subject.size() > 0) {
            try {
                subjectView.setText(URLDecoder.decode(encodeMailtoParam(subject.get(0)), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger2.error(LOG_TAG6, "%s while decoding subject", e.getMessage());
            } catch (IllegalArgumentException e) {
                Logger2.error(LOG_TAG6, "%s while decoding subject", e.getMessage());
            }
        }
        String bodyKey = findQueryParameterName("body", queryParameterNames);
        List<String> body = uri.getQueryParameters(bodyKey);
        // Only the first body value is used. If decoding fails, the error is logged and the body
        // is left as it was.
        if (body.size() > 0) {
            try {
                setBody(URLDecoder.decode(encodeMailtoParam(body.get(0)), "UTF-8"), true);
            } catch (UnsupportedEncodingException e) {
                Logger2.error(LOG_TAG6, "%s while decoding body", e.getMessage());
            } catch (IllegalArgumentException e) {
                Logger2.error(LOG_TAG6, "%s while decoding body", e.getMessage());
            }
        }
    }

    public final boolean onRestrictedRecipientTouch(String senderEmail, View v, MotionEvent event) {
        // Every touch is consumed so the restricted field cannot be edited. The error is shown
        // only on ACTION_UP, so one tap produces one dialog.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            FragmentManager fm = getSupportFragmentManager();
            String message = String.format(getString(R.string.restriction_error_modify_recipients_allowed), senderEmail);
            IrmPolicy.showRestrictionError(fm, message);
        }

        return true;
    }

    public final void removeMention(@ucc.k_2 String mentionEmail) {
        // Only the first case-insensitive match is removed, so a duplicate entry remains. The chip
        // is removed only when containsMentionEmail no longer reports the address.
        Iterator<String> it = addedRecipients.iterator();
        while (it.hasNext()) {
            String recipient = it.next();
            if (mentionEmail.equalsIgnoreCase(recipient)) {
                it.remove();
                // if needed remove mention email from chips
                if (!containsMentionEmail(mentionEmail)) {
                    toView.G0();
                    toView.S1(recipient);
                }
                break;
            }
        }
    }

    public final void setupRecipientView(RecipientEditTextView view) {
        // Each recipient view gets its own adapter. The validator is created once and shared by
        // all of them.
        AccountRecipientAdapter adapter = new AccountRecipientAdapter(this, account,
                ContactChipsUtils.buildRecipientQueries(this, allowDirectoryLookup));
        view.setAdapter(adapter);

        if (addressValidator2 == null) {
            addressValidator2 = new EmailAddressValidator();
        }
        view.setValidator(addressValidator2);
    }

    @Override
    public void onAddAttachmentChoice(boolean pickLocalFile) {
        String attachmentType = "*/*";
        pickAttachment(attachmentType, pickLocalFile);
    }

    public Message buildMessageFromUi(final ReplyFromAccount accountValues,
            final int saveMode2, final boolean isDraft) {
        final Message message = new Message();
        // -1 marks a message that has not been stored yet.
        long messageId = -1;
        message.messageId = messageId;
        message.serverId = null;
        message.messageUri = null;
        message.bodyUri = null;
        message.subject = subjectView.getText().toString();
        message.preview = null;
        // The trailing comma left by the chip views is stripped from each field before the
        // addresses are stored.
        final String to = stripTrailingComma(toView.getText().toString());
        message.setTo(to);
        final String cc = stripTrailingComma(ccView.getText().toString());
        message.setCc(cc);
        final String bcc = stripTrailingComma(bccView.getText().toString());
        message.setBcc(bcc);
        message.setReplyTo(null);
        message.timestamp = 0;
        String bodyText;
        // A null body becomes an empty bodyText and an empty bodyHtml.
        bodyText = bodyView.getText() != null ? bodyView.getText().toString() : null;
        if (richTextMode == RichTextModes.RICH_TEXT_MODE && bodyText != null) {
            bodyText = ComposeEmailUtilsKt.toRichText(bodyText);
        }
        final SpannableString bodySpannable = toSpannableBody(bodyText);
        message.bodyHtml = (!TextUtils.isEmpty(bodySpannable)
                ? HtmlToText.convertToHtml(bodySpannable.toString(), richTextMode != RichTextModes.NO_RICH_TEXT_MODE) : "");
        message.bodyText = bodyText != null ? bodyText.toString() : "";
        message.bodyEmbedsExternalResources = false;
        message.refMessageUri = mRefMessage != null ? mRefMessage.messageUri : null;
        // Set only when the quoted text is included in the message. quotedTextStartPos below is
        // still computed from any quoted text that is present.
        message.appendRefMessageContent = (quotedTextView.getQuotedTextIfIncluded() != null);

        final ArrayList<Attachment> attachments = attachmentsView.getAttachments();
        message.hasAttachments = (attachments != null && attachments.size() > 0);
        message.attachmentListUri = null;
        message.messageFlags = 0;
        message.alwaysShowImages = false;

        message.attachmentsJson = Attachment.toJson(attachments);

        final CharSequence quotedText = quotedTextView.getQuotedText();
        if (!TextUtils.isEmpty(quotedText)) {
            message.quotedTextStartPos = QuotedTextView.getQuotedTextStart(quotedText.toString());
        } else {
            message.quotedTextStartPos = -1;
        }

        message.messageAccountUri = null;
        // The chosen reply-from values come first, then the account. If both are null, the From
        // header is built from null name and address.
        String fromAddress = null;
        if (accountValues != null) {
            fromAddress = accountValues.address;
        } else if (account != null) {
            fromAddress = account.getEmailAddress();
        }
        String senderName = null;
        if (accountValues != null) {
            senderName = accountValues.name;
        } else if (account != null) {
            senderName = account.getSenderName();
        }

        message.setFrom(new Address(senderName, fromAddress).toHeader());
        message.draftType = toDisplayMode(saveMode2);
        message.userIrmTemplateId = classificationKey;
        message.classification = classification;
        // These run last so they see the fully built message.
        applyReadReceipt(message);
        applySmimeFlags(message);
        applyEncryptionFlag(message);
        applyAipLabelToMessage(message, fromAddress);
        return message;
    }

    public void saveSelection() {
        // Only the old rich-text mode tracks the selection here. In other modes the stored indices
        // are kept unchanged.
        if (richTextMode == RichTextModes.RICH_TEXT_OLD_MODE) {
            final int startingSelection = ((ComposeRichTextEditView) bodyView).getSelectionMin();
            if (startingSelection != cursorIndexMin) {
                cursorIndexMin = startingSelection;
            }
            cursorIndexMax = ((ComposeRichTextEditView) bodyView).getSelectionMax();
        }
    }

    @VisibleForTesting
    public void applyActionState(int action) {
        applyMessageAction(action);
        if (mRefMessage != null) {

            // For action 1, a non-empty Cc field makes the Cc row visible.
            if (!TextUtils.isEmpty(ccView.getText()) && action == 1) {
                ccBccFromView.setRowsVisible(false, true);
            }
            if (!hadSavedInstanceStateMessage(savedState)) {
                if (mRefMessage.getIrmInfo() != null && IrmPolicy.isValidTemplateId(mRefMessage.getIrmInfo().templateId)) {
                    classificationKey = mRefMessage.getIrmInfo().templateId;
                }
                // The referenced message's classification is used only when none is set yet and no
                // original classification exists.
                if (classification == null && mRefMessage.classification != null && originalClassification == null) {
                    classification = mRefMessage.classification;

                }
                applyAipLabel(mRefMessage.aipLabelInfo, false);
            }
        }

    }

    @VisibleForTesting
    public void trimSignature(int index) {
        if (!TextUtils.isEmpty(signature)) {
            final Editable body = bodyView.getText();
            final String s = body.toString();
            // -1 leaves the body untouched. Any other index must not exceed the body length, or
            // substring throws.
            if (index > -1) {
                bodyView.setText(s.substring(0, index));
            }
        }
    }

    @VisibleForTesting
    public void setupSendButton(MenuItem menuItem) {
        // Copies the icon, title and click handling of sendMenuItem2 onto the custom action view.
        // A null item or a null action view is skipped.
        if (menuItem != null) {
            final ImageView sendButton = (ImageView) menuItem.getActionView();
            if (sendButton != null) {
                sendButton.setContentDescription(getString(R.string.send));
                sendButton.setImageDrawable(sendMenuItem2.getIcon());
                sendButton.setOnClickListener(v -> onSendMenuClick(v));
                TooltipCompat.setTooltipText(sendButton, sendMenuItem2.getTitle());
            }
        }
    }

    @VisibleForTesting
    public void addRecipients(Collection<String> addresses, RecipientEditTextView recipientEditTextView) {
        for (String address : addresses) {
            appendRecipient(UiUtils.normalizeAddress(address), recipientEditTextView);
        }
    }

    public void selectReplyFromAccount(Bundle savedInstanceState, int action) {
        // Reply-all on a draft of type 1 is handled as action -1. On this path draftMessage must
        // not be null.
        if (action == ComposeActivity.ACTION_REPLY_ALL2) {
            if (draftMessage.draftType == 1) {
                action = -1;
            }
        }
        if (action == -1) {
            fromSpinner.populate(action, account, accounts, mRefMessage);
        }

        // Saved state comes first. A serialized "replyFromAccount" wins over "fromAccountString",
        // and "fromAccountString" is only used when action is -1.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("replyFromAccount")) {
                replyFromAccount2 = ReplyFromAccount.deserialize(account,
                        savedInstanceState.getString("replyFromAccount"));
            } else if (savedInstanceState.containsKey("fromAccountString") && action == -1) {
                // Find the reply from account using this String
                String from = savedInstanceState.getString("fromAccountString");
                replyFromAccount2 = fromSpinner.getMatchingReplyFromAccount(from);
            }
        }

        // An event owner address overrides saved state. The break leaves only the inner loop, so
        // the last matching account found wins.
        if (eventOwnerAccount != null) {
            for (Account account2 : accounts) {
                for (ReplyFromAccount rfa : account2.getReplyFroms()) {
                    if (rfa.address.equalsIgnoreCase(eventOwnerAccount)) {
                        replyFromAccount2 = rfa;
                        break;
                    }
                }
            }
        }
        // The draft's sender is tried first, then a match against the referenced message.
        if (replyFromAccount2 == null) {
            if (draftMessage != null) {
                replyFromAccount2 = getReplyFromAccountFromDraft(account, draftMessage);
            } else if (mRefMessage != null) {
                replyFromAccount2 = matchReplyFromAccount(account, mRefMessage);
            }
        }
        if (replyFromAccount2 == null) {
            // For the combined account, the first individual account with a reply-from address
            // equal to the default account's address is chosen.
            if (account.isCombinedAccount()) {
                // Look for the default account among the individual accounts
                final Account defaultAccount = MailAppProvider.getInstance().getDefaultAccount();
                outerloop:
                for (Account account2 : accounts) {
                    if (!account2.isCombinedAccount()) {
                        for (ReplyFromAccount rfa : account2.getReplyFroms()) {
                            if (defaultAccount != null &&
                                    rfa.address.equalsIgnoreCase(defaultAccount.getEmailAddress())) {
                                replyFromAccount2 = rfa;
                                break outerloop;
                            }
                        }
                    }
                }
            }
            if (replyFromAccount2 == null) {
                replyFromAccount2 = ComposeActivity.getDefaultReplyFrom(account);
            }
        }
        if (replyFromAccount2 != null) {
            setAccount(replyFromAccount2.account);
        }
        // The from spinner is visible only for action -1 and only when it has at least one entry.
        if (action == -1) {
            fromSpinner.setCurrentAccount(replyFromAccount2);

            if (fromSpinner.getCount() >= 1) {
                fromSpinner.setVisibility(View.VISIBLE);
            } else {
                fromSpinner.setVisibility(View.GONE);
            }
        } else {
            fromSpinner.setVisibility(View.GONE);
        }
    }

    @VisibleForTesting
    public boolean canSendMessage2() {
        return UiUtils.isOnline(this) && hasInvalidRecipients();
    }

    @VisibleForTesting
    public void handleAttachments(Intent intent) {
        if (intent != null) {
            ClipData clipData = intent.getClipData();
            // Multiple items arrive as ClipData, and items without a URI are skipped. Without
            // ClipData, the intent's single data URI is used.
            if (clipData != null) {
                final int count = clipData.getItemCount();
                for (int index = 0; index < count; index++) {
                    ClipData.Item item = clipData.getItemAt(index);
                    Uri uri = item.getUri();
                    if (uri != null) {
                        attachFile(uri);
                    }
                }
            } else {
                final Uri uri = intent.getData();
                attachFile(uri);
            }
        }
    }

    @VisibleForTesting
    public String decodeAddress(String encodedAddress) throws UnsupportedEncodingException {
        // This stays null if URLDecoder rejects the input. The caller treats null as "no address".
        String decodedAddress = null;

        try {
            decodedAddress = URLDecoder.decode(encodeMailtoParam(encodedAddress), "UTF-8");
        } catch (IllegalArgumentException iae) {
            // unable to decode the address
            if (Logger2.isLoggable(2)) {
                Logger2.errorWithThrowable(LOG_TAG6, iae, "Exception while decoding mailto address '%s'",
                        encodedAddress);
            } else {
                Logger2.errorWithThrowable(LOG_TAG6, iae, "Exception while decoding mailto address");
            }
        }
        return decodedAddress;
    }

    @VisibleForTesting
    public void showSidePanel() {
        final boolean shouldShowTooltip = MailPreferences.getInstance(this).shouldShowHighPriorityTooltip();

        // The frame is shown only when the preference asks for it, and the preference is updated
        // right after.
        if (shouldShowTooltip) {
            attachmentsFrame.setVisibility(View.VISIBLE);
            MailPreferences.getInstance(this).setHighPriorityTooltipShown(false);
        }
    }

    /**
     * Returns the commit identifier of the transaction that replaces the content of R.id.wait.
     */
    public final int replaceFragment(Fragment replacement, int transition, String tag) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(transition);
        fragmentTransaction.replace(R.id.wait, replacement, tag);
        return fragmentTransaction.commit();
    }

    @VisibleForTesting
    public boolean isFeatureEnabled() {
        final boolean isEnabled = false;
        final AccountSettings accountSettings = AppComponent.get().getAccountModule().getAccountSettings();
        // Without account settings, the result is false.
        if (accountSettings != null) {
            return accountSettings.isEnabled();
        }
        return isEnabled;
    }

}
