package com.jalvidor.unified.compose;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.MentionPopupController;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.utils.RichTextModes;

import bundles.BundleUtils;
import app.task.FullCallback;
import classification.EmailClassificationsDialog;
import concurrency.Tasks;
import config.AccountConfig;
import app.di4.AppComponent;
import encryption.EncryptionCertFinder;
import app.recurrence.AlertDialogFragment;
import app.recurrence.FragmentPermissionsController;
import app.irm2.IrmTemplatesDialog;
import app.attachment2.LinkOpener;
import log.LogUtils;
import app.ralbenix.ForwardData;
import menu.MenuHelper;
import notifications.NotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * Activity to compose an email with attachments.
 */
public class ComposeActivity extends AnalyticsActivity
        implements View.OnClickListener, QuotedTextView.RespondInlineListener, TextWatcher,
        AttachmentsView.AttachmentListener, FromAddressSpinner.Listener,
        wc.a_2.a_3<Cursor>, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, ComposeAddAttachmentBottomSheet.AddAttachmentListener,
        IrmTemplatesDialog.TemplateSelectionListener, FragmentPermissionsController,
        EncryptionCertFinder, IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener, AlertDialogFragment.ActionListener,
        RecipientChipListener {

    public static final String AVAILABILITY_MARKER = "<availability />";

    public static final String REPLY_ACTION = "com.jalvidor.email.ComposeActivity.reply";

    public static final int REPLY = 0;

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailCompose";

    public boolean forwardEwsEvent;
    public boolean eventResponse;
    @VisibleForTesting
    public boolean forwardEvent;
    @VisibleForTesting
    public CalendarEventHelper calendarEvent;
    @VisibleForTesting
    public boolean bannerHidden;
    @VisibleForTesting
    public String eventOwnerAccount;
    @VisibleForTesting
    public boolean mChangedSinceDraft;
    /** List of attachments - URIs are accessed through here only. */
    @VisibleForTesting
    public List<Attachment> mAttachmentList;
    public boolean showComposeOptions;
    /** [ to ] view  */
    public RecipientEditTextView mToView;
    public MenuItem mSendMenuItem2;
    /** [ cc ] view  */
    public RecipientEditTextView mCcView;
    /** Menu item for the send function */
    @VisibleForTesting
    public MenuItem mSendMenuItem;
    /** [ bcc ] view  */
    public RecipientEditTextView mBccView;
    /** The message being replied to. */
    public Message mRefMessage;
    @VisibleForTesting
    public View addCcView;
    @VisibleForTesting
    public MentionPopupController mentionPopupController;
    public View addBccView;
    /** Adapter for auto-completing partial addresses. */
    @VisibleForTesting
    public com.android.ex.chips.c_2 mRecipientAdapter;
    @VisibleForTesting
    public ImageButton toPickerButton;
    public Message mDraftMessage;
    @VisibleForTesting
    public ImageButton ccPickerButton;
    public ReplyFromAccount mReplyFromAccount;
    @VisibleForTesting
    public View mBccDivider;
    @VisibleForTesting
    public TwoStateImageButton mIrmTemplatesButton;
    @VisibleForTesting
    public TwoStateImageButton mAipLabelsButton;
    @VisibleForTesting
    public TwoStateImageButton mSignButton;
    @VisibleForTesting
    public TwoStateImageButton mEncryptButton;
    @VisibleForTesting
    public EmailClassificationButton classificationButton;
    public Uri mRefMessageUri;
    @VisibleForTesting
    public LinearLayout composeOptionsBar;
    @VisibleForTesting
    public Uri mOriginalDraftUri;
    @VisibleForTesting
    public Uri mDraftUri;
    /** [ subject ] view */
    public TextView mSubjectView;
    public Bundle mSavedInstanceState;
    /** Quoted text view */
    public QuotedTextView mQuotedTextView;
    /** Body editor view (rich text or plain text). */
    @VisibleForTesting(otherwise = 4)
    public ComposeEditorView mBodyView;
    @VisibleForTesting
    public String initialBody;
    @Nullable
    public ViewSwitcher mViewSwitcher;
    public boolean mFocusedSet;
    @VisibleForTesting
    public View mAipLabelHeader;
    public String mIrmTemplateId;
    @VisibleForTesting
    public View mAipLabelPlaceholder;
    public EmailClassification mClassification;
    public ImageView mAipLabelIcon;
    public EmailClassification mOriginalClassification;
    @VisibleForTesting
    public FrameLayout bannerContainer;
    public boolean mExtraIsEml;
    public Account mAccount;
    @VisibleForTesting
    public Settings mSettings;
    /** Address validator for fields in this view */
    public EmailAddressValidator mAddressValidator;
    /**
     * -1 until initializeCompose resolves an action.
     */
    public int mComposeMode = -1;
    /**
     * Final so every thread locks on the same instance.
     */
    public final Object mDraftLock = new Object();
    public boolean mLaunchedFromEmail = false;
    public boolean mHasQuotedContent = false;
    public ContentValues mExtraValues = null;
    @VisibleForTesting
    public MessageAipLabelInfo aipLabelInfo = null;
    @VisibleForTesting
    public int mCursorIndexMin = 0;
    @VisibleForTesting
    public int mCursorIndexMax = 0;
    public RichTextModes mRichTextMode = RichTextModes.NO_RICH_TEXT_MODE;
    @VisibleForTesting
    public List<String> mMentions = new ArrayList<>();
    @VisibleForTesting
    public Map<String, FutureTask> pendingTasks = new HashMap<>();

    /**
     * Whether the draft message or the message being replied to is in the DRAFT state.
     */
    public final boolean isDraftState() {
        // The && pairs bind tighter than ||, so either message alone can make this true, and a
        // null message counts as false.
        return (mDraftMessage != null) && mDraftMessage.isDraftState()
                || (mRefMessage != null) && mRefMessage.isDraftState();
    }

    @VisibleForTesting
    public void applyEmailClassification(@Nullable final EmailClassification classification) {
        mClassification = classification;
        // Setting the original to the same value leaves no pending classification change.
        mOriginalClassification = classification;
        // The button is checked only for a non-null classification that differs from the account
        // default.
        classificationButton.setChecked(classification != null
                && !EmailClassification.createDefault(this).equals(classification));
        EmailClassificationsDialog dialog = (EmailClassificationsDialog) getSupportFragmentManager()
                .findFragmentByTag("EmailClassificationsDialog");
        if (dialog != null) {
            // The listener is detached before dismissing so the closing dialog can't call back
            // into this activity.
            dialog.setListener(null);
        }
        dismissFragment(dialog);
        // Send availability depends on the classification, so it is re-evaluated last.
        setSendButtonEnabled(shouldEnableSend());
    }

    public final void setButtonAccessibilityLabel(@NonNull TwoStateImageButton imageButton, int stringId) {
        // The description is reset to the base string first, so repeated calls don't stack state
        // suffixes. The suffix follows the current checked state, so call this again after every
        // toggle.
        imageButton.setContentDescription(getResources().getString(stringId));
        imageButton.setContentDescription(imageButton.isChecked()
                ? imageButton.getContentDescription() + " , "
                + getResources().getString(R.string.accessibility_disabled)
                : imageButton.getContentDescription() + " , " + getResources().getString(R.string.accessibility_enabled));
    }

    public final boolean handleSharedAttachments(String action, Bundle extras) {
        // Every action other than SEND_MULTIPLE, including a null one, is handled as a single
        // shared item.
        if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
            return addMultipleSharedAttachments(extras);
        }
        return addSharedAttachment(extras);
    }

    @VisibleForTesting
    public void setupViews() {
        composeOptionsBar.setVisibility(showComposeOptions ? View.VISIBLE : View.GONE);
        findViewById(R.id.compose_area).setVisibility(View.VISIBLE);
        addCcView.setOnClickListener(this);
        addBccView.setOnClickListener(this);
        mIrmTemplatesButton.setOnClickListener(this);
        mAipLabelsButton.setOnClickListener(this);
        mSignButton.setOnClickListener(this);
        mEncryptButton.setOnClickListener(this);
        toPickerButton.setOnClickListener(this);
        ccPickerButton.setOnClickListener(this);
        mToView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onToFocusChanged(view, hasFocus));
        mToView.setOnKeyListener(mKeyListener);
        configureRecipientView(mToView);
        mToView.setAlternatePopupAnchor(findViewById(R.id.compose_to_dropdown_anchor));
        mCcView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onCcFocusChanged(view, hasFocus));
        mCcView.setOnKeyListener(mKeyListener);
        configureRecipientView(mCcView);
        mBccView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onBccFocusChanged(view, hasFocus));
        mBccView.setOnKeyListener(mKeyListener);
        configureRecipientView(mBccView);
        mSubjectView.setOnKeyListener(mKeyListener);
        mSubjectView.setOnEditorActionListener(this);
        mSubjectView.setOnFocusChangeListener(this);
        mQuotedTextView.setRespondInlineListener(this);
        mQuotedTextView.setWebLinkClickHandler(new LinkOpener(this));
        mBodyView.setOnKeyListener(mKeyListener);
        mBodyView.setOnFocusChangeListener(this);
        findViewById(R.id.composearea_tap_trap_bottom).setOnClickListener(view -> onTapTrapClicked(view));
        setButtonAccessibilityLabel(mEncryptButton, R.string.accessibility_smime_encrypt);
        setButtonAccessibilityLabel(mSignButton, R.string.accessibility_smime_sign);
        setButtonAccessibilityLabel(mIrmTemplatesButton, R.string.restriction_irm_templates_fragment_header);
    }

    @VisibleForTesting
    public void finishWithForwardInfo() {
        ForwardData forwardData = new ForwardData();

        forwardData.body = mBodyView.getText().toString();

        forwardData.emailAddresses = com.android.ex.chips.h0_2.b(mToView);

        // With no To address, the activity stays open and no result is set.
        if (forwardData.emailAddresses.isEmpty()) {
            showRecipientError(getString(R.string.recipient_needed));
            return;
        }

        Intent data = new Intent();
        data.putExtra("ewsForwardInfo", forwardData.toJson());
        //update result
        setResult(Activity.RESULT_OK, data);
        //finish activity
        finish();
        //reset flags
        resetFlags();
    }

    public final boolean canSendMessage() {
        // Grouped like isDraftState: either the draft or the referenced message being sendable is
        // enough, and a null message counts as false.
        return (mDraftMessage != null) && mDraftMessage.canSend()
                || (mRefMessage != null) && mRefMessage.canSend();
    }

    @VisibleForTesting
    public void setSendButtonEnabled(boolean enabled) {
        // Does nothing until the menu has been created; setSendAccessibilityState relies on this
        // check because it dereferences mSendMenuItem.
        if (mSendMenuItem != null) {
            LogUtils.v(LOG_TAG, "onEnableSendButton : " + enabled);
            MenuHelper.setEnabled(mSendMenuItem, enabled);
            setSendAccessibilityState(enabled);
        }
    }

    @VisibleForTesting
    public void setSendAccessibilityState(boolean enabled) {
        ImageView itemView = (ImageView) mSendMenuItem.getActionView();
        if (itemView != null) {
            // Each call installs a new delegate capturing this call's value, so accessibility
            // reports the latest state.
            itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                    accessibilityNodeInfo.setEnabled(enabled);
                }
            });
        }
    }

    /**
     * Utility method to clear out smime signing
     */
    public final void clearSmimeSigning() {
        mSignButton.setChecked(false);
        // Clearing the button alone would not update signing state; the toggle handler must also
        // run.
        onSigningToggled(false);
    }

    @VisibleForTesting
    public void onSharedAttachmentUri(@NonNull Uri uri) {}

    @VisibleForTesting
    public void initializeCompose() {
        Bundle savedState = mSavedInstanceState;
        // Listeners are wired before any content is set, so the initial values go through them.
        setupViews();
        Intent intent = getIntent();
        mHasQuotedContent = false;
        // Event forwarding state is restored independently of whether the rest of the saved state
        // is usable.
        if (savedState != null && savedState.containsKey("forward_event")) {
            forwardEvent = savedState.getBoolean("forward_event");
            Uri eventUri = (Uri) savedState.getParcelable("event_uri");
            eventOwnerAccount = savedState.getString("event_owner_account");
            calendarEvent = new CalendarEventHelper(this, eventUri, eventOwnerAccount);
        }
        int composeAction;
        Account account;
        Message message;
        CharSequence quotedText;
        if (hasSavedState(savedState)) {
            // Restore from the saved instance state
            composeAction = savedState.getInt("action", -1);
            account = (Account) savedState.getParcelable("account");
            message = (Message) savedState.getParcelable("extraMessage");
            // hasSavedState must only accept bundles that carry "extraMessage", because its IRM
            // template and AIP label fields are read here without a null check.
            mIrmTemplateId = message.irmTemplateId;
            aipLabelInfo = message.aipLabelInfo;
            mRefMessageUri = (Uri) savedState.getParcelable("in-reference-to-message-uri");
            mExtraIsEml = savedState.getBoolean("extra-is-eml");
            quotedText = savedState.getCharSequence("quotedText");
            mDraftMessage = (Message) savedState.getParcelable("draft_msg");
            this.mExtraValues = (ContentValues) savedState.getParcelable("extra-values");
            mCursorIndexMin = savedState.getInt("cursorIndexMin");
            mCursorIndexMax = savedState.getInt("cursorIndexMax");
        } else {
            // Initialize from the launching intent
            account = obtainAccount(intent);
            String intentAction = intent.getAction();
            // An explicit intent action takes precedence over the "action" extra; with neither,
            // the action is -1.
            composeAction = !TextUtils.isEmpty(intentAction)
                    ? getComposeAction(intentAction) : intent.getIntExtra("action", -1);
            mOriginalDraftUri = (Uri) intent.getParcelableExtra("original-draft-message-uri");
            mRefMessageUri = (Uri) intent.getParcelableExtra("in-reference-to-message-uri");
            mExtraIsEml = intent.getBooleanExtra("extra-is-eml", false);
            quotedText = null;
            message = null;
        }
        // The event flags are read from any bundle, even one that hasSavedState rejected.
        if (savedState != null) {
            eventResponse = savedState.getBoolean("event_response");
            forwardEwsEvent = savedState.getBoolean("fwd_ews_event");
        }
        setAccount(account);
        // If setAccount leaves no account, the rest of initialization is skipped entirely.
        if (mAccount != null) {
            initFromSelectedAccount();
            // Launched from a notification: refresh or clear the notifications of that folder
            Folder notificationFolder = (Folder) intent.getParcelableExtra("extra-notification-folder");
            if (notificationFolder != null) {
                Uri conversationUri = (Uri) intent.getParcelableExtra("extra-notification-conversation");
                Intent notificationIntent;
                // A conversation URI means a resend for that conversation; without one, all
                // new-mail notifications for the folder are cleared.
                if (conversationUri != null) {
                    notificationIntent = new Intent("com.jalvidor.mail.action.RESEND_NOTIFICATIONS_WEAR");
                    notificationIntent.putExtra("conversationUri", conversationUri);
                } else {
                    notificationIntent = new Intent("com.jalvidor.mail.action.CLEAR_NEW_MAIL_NOTIFICATIONS");
                    notificationIntent.setData(NotificationUtils.createFolderUri(notificationFolder.folderUri.fullUri));
                }
                // Restricting the broadcast to this package keeps the notification intents inside
                // the app.
                notificationIntent.setPackage(getPackageName());
                notificationIntent.putExtra("account_email", mAccount.getEmailAddress());
                notificationIntent.putExtra("folder", notificationFolder);
                AppComponent.get().broadcasts().send(this, notificationIntent);
            }
            // Launches flagged "fromemail" or "fromBoxer" always count. Otherwise, only
            // ACTION_SEND with data whose scheme matches the account URI's scheme counts.
            if (!intent.getBooleanExtra("fromemail", false) && !intent.getBooleanExtra("fromBoxer", false)) {
                if ("android.intent.action.SEND".equals(intent.getAction()) && intent.getData() != null) {
                    mLaunchedFromEmail = TextUtils.equals(intent.getData().getScheme(), mAccount.uri.getScheme());
                }
            } else {
                mLaunchedFromEmail = true;
            }
            // The previous draft loads in the background. finishInitialization below still runs
            // right away, and the draft is applied later only if the load returns a non-null
            // message.
            if (mDraftUri != null && message == null && composeAction != 3) {
                Tasks.submit(() -> loadPreviousDraft()).addCallback(new FullCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        if (message != null) {
                            ComposeActivity.this.setDraftMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.e(ComposeActivity.getLogTag(), e, "Failed to fetch previous draft.");
                    }
                });
            } else {
                // Every path in this block returns, so the code after the outer if, including
                // finishInitialization, is not reached for replies that have a referenced message
                // URI.
                if (mRefMessageUri != null) {
                    Bundle voiceReply = q8.p0_2.p(intent);
                    if (voiceReply != null) {
                        setBody(voiceReply.getCharSequence("extra_voice_reply"), true);
                    }
                    mHasQuotedContent = true;
                    mComposeMode = composeAction;
                    if (mExtraIsEml) {
                        // Loader id 4 is used for EML content and id 2 otherwise; both load
                        // asynchronously after this method returns.
                        getSupportLoaderManager().g(4, null, new MessageLoaderCallbacks(null));
                        return;
                    }
                    getSupportLoaderManager().g(2, null, this);
                    if (message != null) {
                        if (message.hasAttachments) {
                            mAttachmentList = new ArrayList<>(message.getAttachments());
                        }
                        long eventId = message.eventId;
                        if (eventId > -1L) {
                            loadEvent(eventId);
                            return;
                        }
                    }
                    return;
                }
                if (message != null && composeAction != 3) {
                    setDraftMessage(message);
                    initReplyRecipients(mRefMessage, composeAction);
                    restoreCcBccState(savedState);
                    // This assignment sets mHasQuotedContent from the restored message every time,
                    // but the saved quoted text is only reapplied when no referenced message is
                    // loaded.
                    if ((mHasQuotedContent = message.appendRefMessageContent) && mRefMessage == null) {
                        if (quotedText != null) {
                            setQuotedText(quotedText, false);
                        } else {
                            ContentValues extraValues = this.mExtraValues;
                            if (extraValues != null) {
                                initFromExtraValues(extraValues);
                                // Returning here skips the forwardEvent override and
                                // finishInitialization below.
                                return;
                            }
                        }
                    }
                } else if (composeAction == 3) {
                    // Editing an existing draft
                    if (message == null && mOriginalDraftUri == null) {
                        throw new IllegalStateException("Message must not be null to edit draft");
                    }
                    mComposeMode = composeAction;
                    if (mOriginalDraftUri != null) {
                        getSupportLoaderManager().g(3, null, this);
                        return;
                    }
                    if (initFromDraft(message)) {
                        return;
                    }
                } else if (composeAction != 0 && composeAction != 1 && composeAction != 2) {
                    if (initFromExtras(intent)) {
                        return;
                    }
                } else {
                    Bundle voiceReply = q8.p0_2.p(intent);
                    if (voiceReply != null) {
                        setBody(voiceReply.getCharSequence("extra_voice_reply"), true);
                    }
                    if (mRefMessage != null) {
                        initFromRefMessage(composeAction);
                        mHasQuotedContent = true;
                    }
                }
            }
            // Forwarding an event forces action 2 whatever action was resolved above.
            if (forwardEvent) {
                composeAction = 2;
            }
            mComposeMode = composeAction;
            finishInitialization(composeAction, intent, savedState);
            return;
        }
    }

    public final Pair<ClipData, Boolean> getSharedClipData(@NonNull Intent intent, Bundle extras, String streamKey,
                                                           ClipDescription desc) {
        boolean multiple = "android.intent.action.SEND_MULTIPLE".equals(intent.getAction());
        // found is false when the stream extra is missing or holds an empty list; data is then
        // null.
        boolean found = true;
        ClipData data = null;
        if (multiple) {
            ArrayList list = BundleUtils.getParcelableArrayList(extras, streamKey, Uri.class);
            if (list != null && !list.isEmpty()) {
                // Items are appended in list order to one ClipData.
                for (Uri uri : (ArrayList<Uri>) list) {
                    data = appendClipItem(data, desc, new ClipData.Item(uri));
                }
            } else {
                found = false;
            }
        } else {
            Uri uri = (Uri) extras.getParcelable(streamKey);
            if (uri != null) {
                data = appendClipItem(null, desc, new ClipData.Item(uri));
            } else {
                found = false;
            }
        }
        return new Pair<>(data, found);
    }

    @VisibleForTesting
    public boolean isReply() {
        Intent intent = getIntent();
        // Only intents without an action can count as replies; an intent that has an action never
        // does.
        return TextUtils.isEmpty(intent.getAction()) && intent.getIntExtra("action", -1) == 1;
    }

    public void onBannerDismissed() {
        // This toggles rather than sets, so a second call makes the flag false again while the
        // container stays hidden.
        bannerHidden ^= true;
        bannerContainer.setVisibility(View.GONE);
        updateBannerLayout();
        updateComposeLayout();
    }

    public final void setEncryptionCertFinder(@Nullable RecipientEditTextView textView,
                                              @Nullable EncryptionCertFinder finder) {
        if (textView != null) {
            textView.setEncryptionCertFinder(finder);
        }
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    public void checkAddressesValid(final String[] to, final List<String> wrongEmailsOut) {
        if (mAddressValidator != null) {
            // Invalid addresses are appended to the caller's list, duplicates included; without a
            // validator, nothing is added.
            for (String address : to) {
                if (!mAddressValidator.isValid(address)) {
                    wrongEmailsOut.add(address);
                }
            }
        }
    }

    public final void requestToFocus() {
        View toView = mToView;
        if (toView != null) {
            toView.requestFocus();
        }
    }

    /**
     * Adds the attachments listed as URI strings in the extras.
     * @return the accumulated size and whether at least one attachment was restricted
     */
    public final Pair<Long, Boolean> addAttachmentsFromExtras(Bundle extras) {
        String[] attachmentUris = (String[]) extras.getSerializable("attachments");
        long totalSize = 0L;
        boolean restricted = false;
        if (attachmentUris != null && attachmentUris.length != 0) {
            for (String uriString : attachmentUris) {
                // Empty entries are skipped; the running size is threaded through
                // addAttachmentWithSize, and a restricted URI only sets the flag.
                if (!TextUtils.isEmpty(uriString)) {
                    Uri uri = Uri.parse(uriString);
                    onSharedAttachmentUri(uri);
                    if (isAttachmentAllowed(uri)) {
                        totalSize = addAttachmentWithSize(uri, totalSize);
                    } else {
                        restricted = true;
                    }
                }
            }
        }
        return new Pair<>(totalSize, restricted);
    }

    public boolean isBodyUnchanged() {
        // Plain text mode, or a missing initial body, always reports the body as changed.
        if (mRichTextMode != RichTextModes.NO_RICH_TEXT_MODE) {
            String body = this.initialBody;
            if (body != null) {
                return body.equals(mBodyView.getText().toString());
            }
        }
        return false;
    }

    public void onIrmTemplatesClicked() {
        // IRM templates can't be combined with signing or encryption, so the user is first asked
        // to remove those options.
        if (!mSignButton.isChecked() && !mEncryptButton.isChecked()) {
            showIrmTemplates();
        } else {
            SecureOptionsRemovalDialogFragment.newInstance(11)
                    .show(getSupportFragmentManager(), SecureOptionsRemovalDialogFragment.TAG);
        }
        setButtonAccessibilityLabel(mIrmTemplatesButton, R.string.restriction_irm_templates_fragment_header);
    }

    @VisibleForTesting
    public void restoreFocus() {
        Bundle savedState = this.mSavedInstanceState;
        if (savedState != null) {
            // A loaded view switcher takes priority; the saved selection and rich text focus are
            // then ignored.
            if (savedState.getBoolean("viewSwitcherViewLoaded")) {
                mViewSwitcher.showNext();
                return;
            }
            if (this.mSavedInstanceState.containsKey("focusSelectionStart")) {
                int selectionStart = this.mSavedInstanceState.getInt("focusSelectionStart");
                int selectionEnd = this.mSavedInstanceState.getInt("focusSelectionEnd");
                // Assumes the focused view is an EditText whenever a selection was saved.
                EditText currentFocus = (EditText) getCurrentFocus();
                int length = currentFocus.getText().length();
                // Both ends must be strictly below the current length. For example, with 5
                // characters, a saved selection of 5..5 (cursor at the end) is not restored.
                if (selectionStart < length && selectionEnd < length) {
                    currentFocus.setSelection(selectionStart, selectionEnd);
                }
            } else if (this.mSavedInstanceState.containsKey("focusRichTextBody")) {
                ((ComposeRichTextWebView) mBodyView).requestBodyFocus();
            }
        }
    }

    @VisibleForTesting
    public void updateAipLabelState() {
        boolean aipEnabled = AppComponent.get().aipManager().isAipEnabled(mAccount.getEmailAddress());
        // The label UI shows only when label info exists and AIP is enabled for this account;
        // otherwise the placeholder shows.
        if (aipLabelInfo != null && aipEnabled) {
            mAipLabelsButton.setChecked(true);
            mAipLabelHeader.setVisibility(View.VISIBLE);
            mAipLabelPlaceholder.setVisibility(View.GONE);
            mAipLabelIcon.setVisibility(View.VISIBLE);
            // A protected label gets the lock icon; any other label, or none, gets the
            // classification icon.
            if (aipLabelInfo.getLabel() != null && aipLabelInfo.getLabel().isProtected()) {
                mAipLabelIcon.setImageResource(R.drawable.ic_aip_label_lock);
                mAipLabelIcon.setContentDescription(getString(R.string.content_desc_protection_label));
            } else {
                mAipLabelIcon.setImageResource(R.drawable.ic_aip_classification);
                mAipLabelIcon.setContentDescription(getString(R.string.content_desc_label));
            }
        } else {
            mAipLabelsButton.setChecked(false);
            mAipLabelHeader.setVisibility(View.GONE);
            mAipLabelPlaceholder.setVisibility(View.VISIBLE);
            mAipLabelIcon.setVisibility(View.GONE);
        }
        setButtonAccessibilityLabel(mAipLabelsButton, R.string.accessibility_aip_labels);
    }

    @Override
    public void onSecureOptionsRemovalConfirmed() {
        removeSecureOptions();
    }

    public final boolean addMultipleSharedAttachments(Bundle extras) {
        ArrayList list = BundleUtils.getParcelableArrayList(extras, "android.intent.extra.STREAM", Uri.class);
        boolean restricted = false;
        // Null URIs are skipped. The result reports whether any URI was restricted, not whether
        // any attachment was added.
        if (list != null && !list.isEmpty()) {
            ArrayList<Attachment> attachments = new ArrayList<>();
            for (Uri uri : (ArrayList<Uri>) list) {
                if (uri != null) {
                    onSharedAttachmentUri(uri);
                    restricted = addAttachmentFromUri(uri, attachments, restricted);
                }
            }
        }
        return restricted;
    }

    @VisibleForTesting
    public void trySend(final boolean showToast) {
        saveOrSend(false, showToast);
    }

    @VisibleForTesting
    public void showMentionSuggestions(String query) {
        t9.m2_2 insets = t9.l1_2.q0(getWindow().getDecorView());
        // Without window insets, no popup is shown and existing popups are left open.
        if (insets == null) {
            LogUtils.w(LOG_TAG, "Could not get insets for mention autocomplete");
            return;
        }
        dismissPopups();
        // The bottom inset is used only when the controller is first created; a reused controller
        // keeps the inset it was built with.
        int bottomInset = insets.h(t9.m2_2.t_2.d()).d;
        MentionPopupController controller = mentionPopupController;
        if (controller != null) {
            controller.show(this, mRecipientAdapter, query);
            return;
        }
        (mentionPopupController = new MentionPopupController(bottomInset, (ComposeRichTextWebView) mBodyView))
                .show(this, mRecipientAdapter, query);
        // The analytics event fires only when the controller is created, not on later shows,
        // because reuse returns early.
        trackEvent("Compose mention triggered").send();
    }

    @VisibleForTesting
    public boolean isManagedAccount() {
        AccountConfig config = AppComponent.get().accountConfigs().getConfig(mAccount.getEmailAddress());
        // A missing config leaves the account's own managed flag as the only source.
        return mAccount.isManaged() || config != null && config.isManaged();
    }
}
