package com.jalvidor.unified.compose;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.AccountWaitFragment;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.MentionPopupController;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.ui.SmimeImageView;
import com.jalvidor.unified.utils.RichTextModes;

import app.recurrence.AlertDialogFragment;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionsRequestManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;
import mail.SubjectUtils;

import app.di4.AppComponent;

import app.irm2.IrmTemplatesDialog;

import attachments.AttachmentListener;
import features.FeatureManager;
import app.snackbar.CustomSnackbar;

public class ComposeActivity extends AnalyticsActivity
        implements View.OnClickListener, QuotedTextView.QuotedTextListener, TextWatcher,
        AttachmentsView.AttachmentsListener, FromAddressSpinner.FromAddressListener,
        LoaderManager.LoaderCallbacks<Cursor>, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, ComposeAddAttachmentBottomSheet.AddAttachmentListener,
        IrmTemplatesDialog.TemplateSelectionListener, FragmentPermissionsController,
        AttachmentListener, IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener,
        AlertDialogFragment.ActionListener, RecipientChipListener {

    @VisibleForTesting
    public static class FocusState {
        /**
         * resId identifies the focused field, and selectionStart is its cursor position.
         */
        public int resId;
        public int selectionStart;

        public FocusState(final int resId, final int start) {
            this.resId = resId;
            selectionStart = start;
        }
    }

    /**
     * Spinner adapter for compose modes. The closed view shows the mode next to the current
     * reply-from account name, and the drop-down rows use compose_mode_item.
     */
    public abstract class ComposeModeAdapter extends ArrayAdapter<String> {
        public LayoutInflater inflater;

        public ComposeModeAdapter(@NonNull Context context, @NonNull String[] composeModes) {
            super(context, R.layout.compose_mode_item, R.id.mode, composeModes);
        }

        public final LayoutInflater getInflater() {
            // The inflater is created on first use from the adapter's context and reused
            // afterwards.
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            return inflater;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows inflate compose_mode_display_item, which must contain both R.id.mode and
            // R.id.account_label. Recycled rows reuse convertView. Inflating with a null parent
            // ignores the layout params of the layout's root.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.compose_mode_display_item, null);
            }

            final TextView modeView = convertView.findViewById(R.id.mode);
            modeView.setText((CharSequence) getItem(position));
            final TextView accountLabelView = convertView.findViewById(R.id.account_label);
            // replyFromAccount is read from the activity each time a row is bound, so it must be
            // non-null whenever the adapter draws. Every row shows the same account name.
            accountLabelView.setText(replyFromAccount.name);
            // When given a non-null convertView, ArrayAdapter reuses it and writes the item text
            // into R.id.mode again. The returned view is therefore the one filled in above.
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * Pairs a created save or send request with the values of its message. The identity is used
     * as a way to track the pending message.
     */
    @VisibleForTesting
    public static class PendingMessage {

        public final ReplyFromAccount account;
        public final ContentValues values;
        @VisibleForTesting
        public final boolean save;
        public final int hash;

        public PendingMessage(ReplyFromAccount account, ContentValues values, boolean save) {
            this.account = account;
            this.values = values;
            this.save = save;
            // PendingMessage does not override hashCode(), so this mixes the object's identity
            // hash with the hash of its values. Two requests with equal values still get different
            // identities in practice, though uniqueness is not guaranteed. The result is fixed
            // here, so later edits to values do not change it.
            hash = hashCode() ^ values.hashCode();
        }

        public int getIdentity() {
            return hash;
        }
    }

    public static final String EXTRA_CC = "cc";
    @VisibleForTesting
    public static final int ATTACHMENT_PICKER_FILE = 1;
    public static final String EXTRA_BCC = "bcc";
    @VisibleForTesting
    public static final int ATTACHMENT_PICKER_IMAGE = 2;
    public static final String EXTRA_EVENT_RESPONSE = "event_response";
    @VisibleForTesting
    public static final int ATTACHMENT_PICKER_CAMERA = 3;
    @VisibleForTesting
    public static final String EXTRA_FWD_EWS_EVENT = "fwd_ews_event";
    public static final int ATTACHMENT_PICKER_CONTENT = 4;
    @VisibleForTesting
    public static final String LAUNCHED_FROM = "launched_from";
    public static final String EXTRA_SELECTED_ACCOUNT = "selectedAccount";
    @VisibleForTesting
    public static final String IS_DELEGATED_FROM_EVENT_RESPONSE = "is_delegated_from_event_response";
    public static final String TAG_WAIT_FRAGMENT = "wait-fragment";
    public static final String EXTRA_VALUES = "extra-values";
    public static final String MIME_TYPE_ALL = "*/*";
    public static final String MIME_TYPE_IMAGE = "image/*";
    public static final int RESULT_PICK_ATTACHMENT = 1;
    @VisibleForTesting
    public static final String COMPOSE_STATE = "compose_state";
    @VisibleForTesting
    public static final String KEY_SMIME_ENCRYPTION_CHECKED = "keySmimeEncryptionisChecked";
    @VisibleForTesting
    public static final String BUNDLE_REQUESTED_PERMISSIONS = "requested_permissions";
    @VisibleForTesting
    public static final String KEY_SMIME_CHECKED = "keySmimeIsChecked";
    @VisibleForTesting
    public static final String KEY_EMAIL_CLASSIFICATION = "email_classification";
    @VisibleForTesting
    public static final String KEY_IRM_CHECKED = "keyIrmIsChecked";
    @VisibleForTesting
    public static final String USER_SELECTED_EMAIL_CLASSIFICATION = "user_selected_email_classification";
    @VisibleForTesting
    public static final String KEY_REF_MSG_SMIME_TYPE = "keyRefMsgSMIMEType";
    @VisibleForTesting
    public static final String KEY_AIP_CLASSIFICATION_CHECKED = "keyAipClassificationIsChecked";
    public static final String LAUNCHED_FROM_CONVERSATION_LIST = "Conversation List";
    @VisibleForTesting
    public static final String KEY_CURRENT_AIP_LABEL = "keyCurrentAipLabel";
    public static final String LAUNCHED_FROM_CONVERSATION_VIEW = "Conversation View";
    @VisibleForTesting
    public static final String KEY_HIGH_PRIORITY = "keyHighPriority";
    public static final String LAUNCHED_FROM_CONTACTS_VIEW = "Contacts View";
    public static final String TAG = "ComposeActivity";
    @VisibleForTesting
    public static final String KEY_EXPIRED_SIGN_CERTIFICATE = "keyExpiredSignCertificate";
    public static final String LAUNCHED_FROM_CALENDAR_VIEW = "Calendar View";
    public static final String AVAILABILITY_TAG = "<availability />";
    @VisibleForTesting
    public static final String KEY_EXPIRED_ENCRYPT_CERTIFICATE = "keyExpiredEncryptCertificate";
    public static final String LAUNCHED_FROM_EMAIL_MESSAGE_VIEW = "Email Message View";
    public static final String COMPOSE_ACTION = "com.jalvidor.email.ComposeActivity.compose";
    public static final String KEY_FORMATTING_VISIBILITY = "keyFormattingVisibility";
    public static final String LAUNCHED_FROM_UNKNOWN = "Unknown Source";
    public static final String REPLY_ACTION = "com.jalvidor.email.ComposeActivity.reply";
    public static final String KEY_FORMATTING_TOOLTIP_VISIBILITY = "keyFormattingTooltipVisibility";
    public static final String CHECK_SMIME_CERTIFICATES = "CheckSMIMECertificates";
    public static final String REPLY_ALL_ACTION = "com.jalvidor.email.ComposeActivity.reply_all";
    @VisibleForTesting
    public static final String TAG_SWITCHING_ACCOUNTS_DISABLED_DIALOG = "SwitchingAccountsDisabledDialog";
    public static final String FORWARD_ACTION = "com.jalvidor.email.ComposeActivity.forward";
    public static final String KEY_RANDOM_UNIQUE_KEY = "randomUniqueKey";
    public static final String EDIT_DRAFT_ACTION = "com.jalvidor.email.ComposeActivity.edit_draft";
    public static final String KEY_INITIAL_BODY = "initialBody";
    public static final String SHARE_SCREENSHOT_AS_STREAM = "share_screenshot_as_stream";
    public static final int DEFAULT_POSITION = 0;
    /**
     * Action codes sent under EXTRA_ACTION are COMPOSE -1, REPLY 0, REPLY_ALL 1, FORWARD 2 and
     * EDIT_DRAFT 3.
     */
    public static final int COMPOSE = -1;
    public static final long UI_DELAY_MS = 500L;
    public static final int REPLY = 0;
    public static final int REPLY_ALL = 1;
    public static final int FORWARD = 2;
    public static final String EXTRA_FROM_EMAIL = "fromemail";
    public static final int EDIT_DRAFT = 3;
    public static final String EXTRA_FROM_BOXER = "fromBoxer";
    public static final String KEY_BODY = "body";
    public static final String EXTRA_ATTACHMENTS = "attachments";
    public static final String HTML_PREFIX = "<html><body>";
    public static final String EXTRA_NOTIFICATION_FOLDER = "extra-notification-folder";
    public static final String HTML_SUFFIX = "</body></html>";
    public static final String EXTRA_NOTIFICATION_CONVERSATION = "extra-notification-conversation";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_IN_REFERENCE_TO_MESSAGE_URI = "in-reference-to-message-uri";
    public static final String KEY_SHOW_CC_BCC = "showCcBcc";
    public static final String EXTRA_IS_EML = "extra-is-eml";
    public static final String KEY_RESPONDED_INLINE = "respondedInline";
    public static final String KEY_SAVE_ENABLED = "saveEnabled";
    public static final String ORIGINAL_DRAFT_MESSAGE_URI = "original-draft-message-uri";
    public static final String EXTRA_ATTACHMENT_JSON = "attachmentJson";
    public static final String ADDRESS_DELIMITER = ", ";
    public static final String KEY_CURSOR_INDEX_MIN = "cursorIndexMin";
    public static final String KEY_CURSOR_INDEX_MAX = "cursorIndexMax";
    public static final int REQUEST_CODE_ATTACH_FILE = 1;
    public static final String UTF_8 = "UTF-8";
    public static final int REQUEST_CODE_ATTACH_IMAGE = 2;
    public static final String MAIL_TO = "mailto";
    public static final int REQUEST_CODE_TAKE_PHOTO = 3;
    @VisibleForTesting
    public static final String CONTENT_SCHEME = "content";
    public static final int REQUEST_CODE_SETTINGS = 4;
    public static final String EXTRA_SUBJECT = "subject";
    public static final String KEY_ATTACHMENT_FROM_FILES = "attachmentFromFiles";
    @VisibleForTesting
    public static final String EVENT_URI = "event_uri";
    public static final String TAG_IS_ATTACHMENT_INIT = "is_attachment_init";
    @VisibleForTesting
    public static final String FORWARD_EVENT = "forward_event";
    public static final String KEY_REPLY_FROM_ACCOUNT = "replyFromAccount";
    @VisibleForTesting
    public static final String EXTRA_EVENT_OWNER_ACCOUNT = "event_owner_account";
    @VisibleForTesting
    public static final String KEY_REQUEST_ID = "requestId";
    public static final String KEY_DRAFT_MSG = "draft_msg";
    @VisibleForTesting
    public static final String KEY_FOCUS_SELECTION_START = "focusSelectionStart";
    /**
     * This holds the same string as KEY_BODY, "body".
     */
    public static final String EXTRA_BODY = "body";
    public static final String KEY_FOCUS_SELECTION_END = "focusSelectionEnd";
    public static final String EXTRA_STOP_EMPTY_SERVICE = "stop_empty_service";
    public static final String KEY_FOCUS_RICH_TEXT_BODY = "focusRichTextBody";
    @VisibleForTesting
    public static final String EXTRA_QUOTED_TEXT = "quotedText";
    @VisibleForTesting
    public static final String EXTRA_TEXT_OF_MESSAGE = "extraMessage";
    public static final String EXTRA_FROM_ACCOUNT_STRING = "fromAccountString";
    @VisibleForTesting
    public static final String KEY_VIEW_SWITCHER_VIEW_LOADED = "viewSwitcherViewLoaded";
    public static final String EXTRA_TO = "to";
    @VisibleForTesting
    public static final int ATTACHMENT_PICKER_NONE = 0;
    /**
     * The intent extras that carry message fields: subject, body, the three recipient lists and
     * the quoted text.
     */
    public static final String[] ALL_EXTRAS = {
            EXTRA_SUBJECT, EXTRA_BODY, EXTRA_TO, EXTRA_CC, EXTRA_BCC, EXTRA_QUOTED_TEXT
    };
    /**
     * Static fields are shared by every instance of this activity in the process.
     */
    public static ComposeMessageListener sMessageListener = null;
    public static Map<Integer, Long> sStartTimes = null;
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailCompose";
    public static boolean sParseQuotedHtml = true;
    public boolean respondedInline;
    public boolean launchedFromBoxer;
    public boolean forwardEwsEvent;
    @VisibleForTesting
    public boolean forwardEvent;
    public boolean eventResponse;
    public boolean delegatedFromEventResponse;
    @VisibleForTesting
    public boolean smimeChecked;
    public boolean stopEmptyService;
    @VisibleForTesting
    public ComposeStateHelper composeStateHelper;
    @VisibleForTesting
    public boolean smimeEncryptionChecked;
    @VisibleForTesting
    public String randomUniqueKey;
    @VisibleForTesting
    public boolean irmChecked;
    @VisibleForTesting
    public List<Attachment> attachmentList;
    @VisibleForTesting
    public boolean aipClassificationChecked;
    @VisibleForTesting
    public boolean highPriority;
    @VisibleForTesting
    public ScrollView scrollView;
    public boolean showCcBcc;
    @VisibleForTesting
    public boolean expiredSignCertificate;
    public RecipientEditTextView toView;
    public MenuItem sendMenuItem;
    @VisibleForTesting
    public boolean expiredEncryptCertificate;
    public RecipientEditTextView ccView;
    @VisibleForTesting
    public MenuItem saveMenuItem;
    @VisibleForTesting
    public String classificationKey;
    public SendConfirmDialog sendConfirmDialog;
    public RecipientEditTextView bccView;
    public Message refMessage;
    @VisibleForTesting
    public View addCcView;
    @Inject
    public ComposeManager composeManager;
    public SmimeImageView smimeIndicator;
    @VisibleForTesting
    public MentionPopupController mentionPopup;
    public View certificateFooter;
    @VisibleForTesting
    public com.android.ex.chips.c_2 recipientAdapter;
    @VisibleForTesting
    public ImageButton sendButton;
    public Message draftMessage;
    @VisibleForTesting
    public ImageButton attachmentButton;
    public ReplyFromAccount savedAccount;
    @VisibleForTesting
    public View formattingToolbar;
    @VisibleForTesting
    public TwoStateImageButton highPriorityButton;
    @VisibleForTesting
    public TwoStateImageButton smimeButton;
    public RecipientTextWatcher toWatcher;
    @VisibleForTesting
    public AlertDialogFragment alertDialog;
    @VisibleForTesting
    public TwoStateImageButton irmButton;
    public RecipientTextWatcher ccWatcher;
    @VisibleForTesting
    public TwoStateImageButton aipLabelsButton;
    public RecipientTextWatcher bccWatcher;
    @VisibleForTesting
    public EmailClassificationButton classificationButton;
    public Uri draftUri;
    @VisibleForTesting
    public LinearLayout recipientsContainer;
    @VisibleForTesting
    public Uri refMessageUri;
    @VisibleForTesting
    public CcBccFromView ccBccFromView;
    @VisibleForTesting
    public Uri eventUri;
    public AttachmentsView attachmentsView;
    public TextView subjectView;
    public Bundle savedState;
    @VisibleForTesting
    public ViewGroup headerContainer;
    public QuotedTextView quotedTextView;
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public ComposeEditorView bodyView;
    @VisibleForTesting
    public String requestId;
    @VisibleForTesting
    public int refMessageSmimeType;
    public FromAddressSpinner fromSpinner;
    @VisibleForTesting
    public String initialBody;
    @Nullable
    public ViewSwitcher viewSwitcher;
    @VisibleForTesting
    public Account[] accounts;
    @VisibleForTesting
    public AlertDialogFragment confirmDialog;
    public Toolbar toolbar;
    public boolean isEml;
    @VisibleForTesting
    public View fromRow;
    public String fromAccountString;
    @VisibleForTesting
    public View subjectRow;
    public EmailClassification classification;
    public ImageView aipLabelIcon;
    public EmailClassification originalClassification;
    @VisibleForTesting
    public ImageView priorityIcon;
    @VisibleForTesting
    public LinearLayout chipContainer;
    @VisibleForTesting
    public CustomSnackbar snackbar;
    @VisibleForTesting
    public View certificateDivider;
    @VisibleForTesting
    public boolean formattingVisible;
    @VisibleForTesting
    public View formattingTooltip;
    @VisibleForTesting
    public boolean formattingTooltipVisible;
    @VisibleForTesting
    public RichTextController richTextController;
    @VisibleForTesting
    public LinearLayout formattingContainer;
    @VisibleForTesting
    public boolean viewSwitcherViewLoaded;
    @VisibleForTesting
    public FrameLayout attachmentsFrame;
    @VisibleForTesting
    public FrameLayout signatureFrame;
    public boolean attachmentInitDone;
    @VisibleForTesting
    public View bodyContainer;
    public Account account;
    public ReplyFromAccount replyFromAccount;
    @VisibleForTesting
    public boolean focusRichTextBody;
    @VisibleForTesting
    public Settings settings;
    public EmailAddressValidator addressValidator;
    public ComposeModeAdapter modeAdapter;
    public final Rect tempRect = new Rect();
    @VisibleForTesting
    public FeatureManager featureManager = AppComponent.get().getFeatureManager();
    public Handler handler = null;
    /**
     * The starting value -1 equals COMPOSE.
     */
    public int composeMode = -1;
    public boolean attachmentFromFiles = false;
    @VisibleForTesting
    public long draftId = -1L;
    /**
     * volatile makes a write from one thread visible to reads on other threads.
     */
    @VisibleForTesting
    public volatile boolean isSending = false;
    @VisibleForTesting
    @Nullable
    public MessageSMIMEProperties smimeProperties = new MessageSMIMEProperties(0);
    public final Object draftLock = new Object();
    public boolean saveEnabled = false;
    public boolean textChanged = false;
    public ContentValues extraValues = null;

    public RecipientEditTextView.i_2 ccBccListener = new RecipientEditTextView.i_2() {
        @Override
        public void a() {
            showCcBccFields();
        }

        @Override
        public void b() {
            // The rows are hidden only when both Cc and Bcc are empty. If either field has text,
            // both rows stay as they are.
            if (TextUtils.isEmpty(ccView.getText())
                    && TextUtils.isEmpty(bccView.getText())) {
                // Posting defers the visibility changes to the views' message queue, so they run
                // after the current callback returns.
                addCcView.post(new Runnable() {
                    @Override
                    public void run() {
                        addCcView.setVisibility(View.VISIBLE);
                    }
                });
                ccBccFromView.post(new Runnable() {
                    @Override
                    public void run() {
                        ccBccFromView.setRowsVisible(false, false);
                    }
                });
            }
        }
    };

    public final ArrayList<SendOrSaveTask> sendOrSaveTasks = new ArrayList<>();
    public int attachmentErrorCount = 0;
    @VisibleForTesting
    public boolean userSelectedClassification = false;
    @VisibleForTesting
    public MessageAipLabelInfo aipLabelInfo = null;
    @VisibleForTesting
    public int cursorIndexMin = 0;
    @VisibleForTesting
    public int cursorIndexMax = 0;
    public RichTextModes richTextMode = RichTextModes.NO_RICH_TEXT_MODE;
    @VisibleForTesting
    public List<String> addedRecipients = new ArrayList<>();
    public final PermissionsRequestManager permissionsRequestManager = new PermissionsRequestManager();

    // Ctrl+Enter sends the message or finishes the event response / forward
    public final View.OnKeyListener sendKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // hasModifiers matches the exact modifier state, so Ctrl+Shift+Enter does not trigger
            // this. Acting only on ACTION_UP fires once per press, and returning true consumes the
            // release.
            if (event.hasModifiers(KeyEvent.META_CTRL_ON) && keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                if (eventResponse) {
                    finishWithResult();
                } else if (forwardEwsEvent) {
                    finishWithForwardInfo();
                } else {
                    sendMessage();
                }
                return true;
            }
            return false;
        }
    };

    public final SendConfirmDialog.SendConfirmListener sendConfirmListener = new SendConfirmDialog.SendConfirmListener() {
        @Override
        public void onCancelled() {
            // Cancelling the confirmation returns focus to a field, and nothing is sent or saved.
            focusToField();
        }

        @Override
        public void onConfirmed(boolean save, boolean showToast, boolean autoSend, @NonNull ArrayList<String> recipients) {
            // On confirmation, all options and the recipient list go unchanged to checkBeforeSend.
            checkBeforeSend(save, showToast, autoSend, recipients);
        }
    };

    @VisibleForTesting
    public FocusState focusState = null;
    @VisibleForTesting
    public Map<String, FutureTask> pendingTasks = new HashMap<>();

    /**
     * Returns the entry of {@code queryParameters} that equals {@code keyName} ignoring case,
     * or {@code keyName} if there is none.
     */
    @VisibleForTesting
    @NonNull
    public static String findMatchingKey(@NonNull final String keyName, @NonNull final Set<String> queryParameters) {
        for (final String parameter : queryParameters) {
            // The first case-insensitive match wins. If the set holds both "to" and "TO", which
            // one comes back depends on the set's iteration order. The result is spelled the way
            // the set has it, so it works for case-sensitive lookups.
            if (keyName.equalsIgnoreCase(parameter)) {
                return parameter;
            }
        }

        // With no match, keyName comes back unchanged, and a lookup with it simply finds nothing.
        return keyName;
    }

    public static void launch(Context context, Account account, Uri messageUri, int action,
                              String toAddress, String body, String quotedText, String subject,
                              final ContentValues extraValues, final String launchFrom,
                              @Nullable String attachmentJson) {
        Intent intent = createComposeIntent(context, account, messageUri, action,
                toAddress, body, quotedText, subject, extraValues, launchFrom, attachmentJson);
        context.startActivity(intent);
    }

    public static void composeEventReply(@NonNull final Context launcher, @NonNull final String toAddress,
            @Nullable final String eventTitle, @NonNull final String eventOwnerAccount) {
        final Intent intent = new Intent(launcher, ComposeActivity.class);
        // A single recipient goes under EXTRA_TO, while composeEventReplyToAll passes a String
        // array under Intent.EXTRA_EMAIL.
        intent.putExtra(EXTRA_TO, toAddress);

        String subjectString = null;
        if (eventTitle != null) {
            final Resources res = launcher.getResources();
            final String prefix = res.getString(R.string.reply_subject_label);
            subjectString = res.getString(R.string.formatted_subject, prefix, eventTitle);
        }
        if (subjectString != null) {
            // This uses the platform key Intent.EXTRA_SUBJECT, not this class's EXTRA_SUBJECT
            // ("subject"), which composeEventForward uses. No subject extra is added when
            // eventTitle is null.
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectString);
        }
        intent.putExtra(EXTRA_EVENT_OWNER_ACCOUNT, eventOwnerAccount);
        intent.putExtra(LAUNCHED_FROM, LAUNCHED_FROM_CALENDAR_VIEW);

        launcher.startActivity(intent);
    }

    public static void composeEventReplyToAll(@NonNull final Context launcher, @NonNull final List<String> toList,
            @Nullable final String eventTitle, @NonNull final String eventOwnerAccount) {
        final Intent intent = new Intent(launcher, ComposeActivity.class);
        // The array is sized to the list, so an empty list yields an empty recipient array.
        intent.putExtra(Intent.EXTRA_EMAIL, toList.toArray(new String[toList.size()]));
        String subjectString = null;
        if (eventTitle != null) {
            final Resources res = launcher.getResources();
            final String prefix = res.getString(R.string.reply_subject_label);
            subjectString = res.getString(R.string.formatted_subject, prefix, eventTitle);
        }
        if (subjectString != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectString);
        }
        intent.putExtra(EXTRA_EVENT_OWNER_ACCOUNT, eventOwnerAccount);
        intent.putExtra(LAUNCHED_FROM, LAUNCHED_FROM_CALENDAR_VIEW);

        launcher.startActivity(intent);
    }

    /**
     * Returns {@code replyTo} if it holds a non-empty address, otherwise {@code from} alone.
     */
    public static String[] getReplyToAddresses(String[] replyTo, String from) {
        boolean hasRealRecipients = false;
        // TextUtils.isEmpty treats null and "" alike, so {"", null} returns {from}. An empty array
        // also falls back to from. A null array throws.
        for (String recipient : replyTo) {
            if (!TextUtils.isEmpty(recipient)) {
                hasRealRecipients = true;
            }
        }

        if (hasRealRecipients) {
            return replyTo;
        }
        return new String[] { from };
    }

    public static void composeEventForward(@NonNull final Context launcher, @NonNull final Uri eventUri,
            @NonNull final String eventTitle, @NonNull final String eventOwnerAccount) {
        final Intent intent = new Intent(launcher, ComposeActivity.class);
        intent.putExtra(EVENT_URI, eventUri);
        intent.putExtra(FORWARD_EVENT, true);
        final Resources res = launcher.getResources();
        final String prefix = res.getString(R.string.forward_subject_label);
        // eventTitle is required here, unlike the reply helpers, so the forward subject is always
        // set.
        final String subjectString = res.getString(R.string.formatted_subject, prefix, eventTitle);
        intent.putExtra(EXTRA_SUBJECT, subjectString);
        intent.putExtra(EXTRA_EVENT_OWNER_ACCOUNT, eventOwnerAccount);
        intent.putExtra(LAUNCHED_FROM, LAUNCHED_FROM_CALENDAR_VIEW);

        launcher.startActivity(intent);
    }

    public static void editDraft(Context launcher, Account account, final Uri messageUri, final String launchedFrom) {
        // Only the message URI and the launch source are passed. All content fields are null and
        // the action is EDIT_DRAFT.
        launch(launcher, account, messageUri, EDIT_DRAFT, null, null, null, null, null, launchedFrom, null);
    }

    /**
     * Builds a PendingMessage, hands a new SendOrSaveTask to the callback and queues it on the
     * handler. It returns at once, without waiting for the task to run. replyFromAccount may be
     * null on this path.
     */
    public static int sendOrSave(@NonNull final Context context, @Nullable final ReplyFromAccount replyFromAccount,
            @NonNull final ComposeMessageListener callback, @NonNull final Handler handler, boolean save,
            @Nullable ReplyFromAccount draftAccount, @NonNull final ContentValues values, String randomUniqueKey) {
        final PendingMessage pendingMessage = new PendingMessage(replyFromAccount, values, save);
        final SendOrSaveTask task = new SendOrSaveTask(context, pendingMessage, callback, draftAccount, randomUniqueKey);
        // The callback gets the task before it is posted, so the task is registered with the
        // listener before it can run on the handler's looper.
        callback.onSendOrSaveStarted(task);
        handler.post(task);
        // The task holds this same PendingMessage, so the returned identity lets the caller match
        // later callbacks to this request.
        return pendingMessage.getIdentity();
    }

    @VisibleForTesting
    public static int sendOrSaveMessage(Context context, ReplyFromAccount replyFromAccount, Message message,
            final Message refMessage, String bodyHtml, final CharSequence quotedText, ComposeMessageListener callback,
            Handler handler, boolean save, int composeMode, ReplyFromAccount draftAccount,
            final ContentValues extraValues, String randomUniqueKey) {
        // Unlike sendOrSave, this path dereferences replyFromAccount, so it must be non-null. Its
        // account URI must end in a numeric id: a URI ending in /7 gives an account id of 7.
        return sendOrSave(context, replyFromAccount, callback, handler, save, draftAccount,
                createMessageValues(message, refMessage, bodyHtml, quotedText, save, composeMode, extraValues,
                        ContentUris.parseId(replyFromAccount.account.uri)), randomUniqueKey);
    }

    public static ArrayList<String> extractAddresses(String[] recips) {
        final ArrayList<String> result = new ArrayList<>(recips.length);
        for (int i = 0; i < recips.length; i++) {
            // Only the first token of each entry is kept, so an entry holding two addresses
            // contributes just the first. An entry that tokenizes to nothing, such as "" or a
            // blank, throws ArrayIndexOutOfBoundsException. The result holds exactly one address
            // per entry.
            result.add(Rfc822Tokenizer.tokenize(recips[i])[0].getAddress());
        }
        return result;
    }

    public static String buildFormattedSubject(final Resources res, final String subject, final int action) {
        final String forwardLabel = res.getString(R.string.forward_subject_label);
        final List<String> prefixes = SubjectUtils.getSubjectPrefixes(action, forwardLabel,
                res.getString(R.string.reply_subject_label));
        // This assumes getSubjectPrefixes returns at least two entries. A shorter list throws
        // IndexOutOfBoundsException.
        final String firstPrefix = prefixes.get(0);
        final String secondPrefix = prefixes.get(1);
        return SubjectUtils.buildSubject(res, SubjectUtils.normalizeSubject(res, subject, forwardLabel),
                firstPrefix, secondPrefix);
    }

    private AccountWaitFragment getWaitFragment() {
        // Returns null when no fragment is attached under TAG_WAIT_FRAGMENT.
        return (AccountWaitFragment) getSupportFragmentManager().findFragmentByTag(TAG_WAIT_FRAGMENT);
    }

    public static boolean hasSavedMessage(final Bundle savedInstanceState) {
        // A null bundle gives false. Otherwise the result is true only when the
        // EXTRA_TEXT_OF_MESSAGE key is present, whatever its value.
        return savedInstanceState != null && savedInstanceState.containsKey(EXTRA_TEXT_OF_MESSAGE);
    }

    public static List<Rfc822Token[]> tokenizeAddresses(Collection<String> addresses) {
        final List<Rfc822Token[]> tokens = new ArrayList<>();
        for (String address : addresses) {
            // Each address yields one array, in iteration order. A blank address yields an empty
            // array, which is still added, so the result has the same size as the input.
            tokens.add(Rfc822Tokenizer.tokenize(address));
        }
        return tokens;
    }

    @VisibleForTesting
    public static Intent fillReferenceIntent(Account account, Uri messageUri, int action, boolean isEml, Intent intent) {
        // The passed intent is filled in place and returned, not copied. The account goes under
        // the literal key "account", which has no constant in this class.
        intent.putExtra(EXTRA_FROM_EMAIL, true);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra("account", account);
        intent.putExtra(EXTRA_IN_REFERENCE_TO_MESSAGE_URI, messageUri);
        intent.putExtra(EXTRA_IS_EML, isEml);
        return intent;
    }
}
