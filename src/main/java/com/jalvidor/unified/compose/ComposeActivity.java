package com.jalvidor.unified.compose;



import permissionrequest.PermissionRequester;
import account.policy.EmailClassifier;
import app.prefs.EventTimer;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable2;
import restrictions.AccountSettings;
import app.analytics4.MailPreferences;
import app.archive.HtmlToText;
import app.archive.IntentFactory;
import app.archive.ProviderQueries;
import app.archive.RecipientFormatter;
import app.attachment2.LinkOpener;
import app.conversation.EmailUtils;
import app.di4.AppComponent;
import profile.ProfileBundle;
import app.events.ComposeEventListener;
import app.extensions.BundleExtKt;
import app.irm2.IrmPolicy;
import app.irm2.IrmTemplatesDialog;
import com.jalvidor.irm.IRMTemplatesModel;
import app.lifecycle.AttachmentFlags;
import app.lifecycle.ComposeEmailUtilsKt;
import app.lifecycle.ContactChipsUtils;
import app.lifecycle.ContentProviderBatchTask;
import app.lifecycle.UiUtils;
import app.logging11.Logger2;
import app.logging11.Redactor;
import app.permissions.PermissionUtils;
import app.ralbenix.ForwardData;
import app.recurrence.AlertDialogFragment;
import app.recurrence.FragmentPermissionsController;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestHandler;
import app.recurrence.PermissionsRequestManager;
import app.snackbar.CustomSnackbar;
import app.task.FullCallback;
import app.content3.FileHelper;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener;
import app.ui.binding.ComposeBinding;
import app.ui.binding.ComposeRecipientsBinding;
import app.ui.binding.ComposeSubjectBinding;
import app.ui.binding.FormattingButtonTooltipBinding;
import attachments.AttachedFilesBottomSheet;
import com.selnenia.workspace.fileexplore.FileManagerActivity;
import attachments.AttachmentListener;
import com.android.ex.chips.DropdownChipLayouter;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.i0_2;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.AipLabelListActivity;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.settings.activities.CombinedSettingsActivity;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.compose.IrmPolicyRemovalDialogFragment;
import com.jalvidor.unified.compose.webviewformatting.RichTextButtonsHtmlView;
import com.jalvidor.unified.preferences.MailPrefs;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.MessageContentValues;
import com.jalvidor.unified.providers.MessageIRMInfo;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.smartrecipients.SmartRecipientProcessingService;
import com.jalvidor.unified.providers.SMIMECertificatesInfo;
import com.jalvidor.email.smime.CertRevocationCheckResult;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.storage.CertificateManager;
import java.security.cert.X509Certificate;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.MentionPopupController;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.ui.SmimeImageView;
import com.jalvidor.unified.ui.WaitFragment;
import com.jalvidor.unified.utils.RichTextModes;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;
import concurrency.Tasks;
import account.policy.AccountFlags;
import conversation.ConversationMessageLoader;
import dagger.android.AndroidInjection;
import dialog.DialogTracker;
import email.classifications.ClassificationsDialog;
import encryption.EncryptionCertFinder;
import unnamed.BundleUtils;
import app.extensions.EdgeToEdgeExtKt;
import app.features.FeatureToggles;
import format.DateFormats;
import app.mail.rfc822.HtmlUtils;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;
import javax.inject.Inject;
import kotlin.Unit;
import app.lifecycle.AccountLists;
import links.LinkExtractor;
import logging.LogUtils;
import logging.Logger;
import menuitems.MenuItemHelper;
import app.util2.NotificationUtils;
import com.jalvidor.model.AccountPolicy;
import recipientchip.RecipientChip;
import richeditor.RichEditorState;
import v.k1_2;
import v.n0_2;
import workspace.intelligence.ExceptionRecorder;


public class ComposeActivity extends AnalyticsActivity
        implements View.OnClickListener, QuotedTextView.QuotedTextListener, TextWatcher,
        AttachmentsView.AttachmentsListener, FromAddressSpinner.FromAddressListener,
        LoaderManager.LoaderCallbacks<Cursor>, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, ComposeAddAttachmentBottomSheet.AddAttachmentListener,
        IrmTemplatesDialog.TemplateSelectionListener, FragmentPermissionsController,
        AttachmentListener, IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener,
        AlertDialogFragment.ActionListener, RecipientChipListener, EncryptionCertFinder {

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
     * An object containing all of the information required to initiate the saving or sending a
     * pending message.
     */
    @VisibleForTesting
    public static class PendingMessage {

        public final ReplyFromAccount account;
        public final ContentValues values;
        public final int hash;

        @VisibleForTesting
        public final boolean save;

        public PendingMessage(final ReplyFromAccount account, final ContentValues values, boolean save) {
            this.account = account;
            this.values = values;
            this.save = save;
            // The identity mixes the hash of the values with this object's identity hash, so two
            // pending messages with equal values normally still get different identities. It is
            // fixed here, and later changes to values, such as the _id put in saveOrSend, do not
            // alter it.
            this.hash = values.hashCode() ^ hashCode();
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

    /** Whether the quoted text of the next reply is parsed as HTML (set once it has loaded). */
    public static void setParseQuotedHtml(boolean parseQuotedHtml) {
        sParseQuotedHtml = parseQuotedHtml;
    }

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

    public SendEmailToInvalidAddressDialogFragment sendConfirmDialog;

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
    public FeatureToggles featureManager = AppComponent.get().featureManager();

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
            showCcBccViews();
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
    public EmailClassification userSelectedClassification = null;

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


    public final SendEmailToInvalidAddressDialogFragment.SendEmailToInvalidAddressConfirmationListener sendConfirmListener =
            new SendEmailToInvalidAddressDialogFragment.SendEmailToInvalidAddressConfirmationListener() {
        @Override
        public void onCancelled() {
            // Cancelling the confirmation returns focus to a field, and nothing is sent or saved.
            focusInitialField(accountIndex);
        }

        @Override
        public void onSendConfirmed(boolean save, boolean showToast, boolean autoSend, @NonNull ArrayList<String> recipients) {
            // On confirmation, all options and the recipient list go unchanged to checkBeforeSend.
            saveWithRecipients(save, showToast, recipients);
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


    /**
     * The intent launch() starts: the reference as fillReferenceIntent puts it, and each given
     * field under its extra.
     */
    public static Intent createComposeIntent(Context context, Account account, Uri messageUri, int action,
            String toAddress, String body, String quotedText, String subject,
            final ContentValues extraValues, final String launchFrom, @Nullable String attachmentJson) {
        final Intent intent = fillReferenceIntent(account, messageUri, action, false,
                new Intent(context, ComposeActivity.class));
        if (toAddress != null) {
            intent.putExtra(EXTRA_TO, toAddress);
        }
        if (body != null) {
            intent.putExtra(EXTRA_BODY, body);
        }
        if (quotedText != null) {
            intent.putExtra(EXTRA_QUOTED_TEXT, quotedText);
        }
        if (subject != null) {
            intent.putExtra(EXTRA_SUBJECT, subject);
        }
        if (extraValues != null) {
            intent.putExtra(EXTRA_VALUES, extraValues);
        }
        intent.putExtra(LAUNCHED_FROM, launchFrom);
        if (attachmentJson != null) {
            intent.putExtra(EXTRA_ATTACHMENT_JSON, attachmentJson);
        }
        return intent;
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


    public static void launchForward(Context launcher, Account account, final Uri messageUri, final String launchedFrom) {
        launch(launcher, account, messageUri, FORWARD, null, null, null, null, null, launchedFrom, null);
    }

    public static void launchReply(Context launcher, Account account, final Uri messageUri, final String launchedFrom) {
        launch(launcher, account, messageUri, REPLY, null, null, null, null, null, launchedFrom, null);
    }

    public static void launchReplyAll(Context launcher, Account account, final Uri messageUri, final String launchedFrom) {
        launch(launcher, account, messageUri, REPLY_ALL, null, null, null, null, null, launchedFrom, null);
    }

    /**
     * The compose screen in event-response mode (EXTRA_EVENT_RESPONSE): a message to the recipient
     * with the subject; the screen hands the body back to the caller under "comment".
     */
    public static Intent createCalendarResponseIntent(Context context, String recipient, String subject,
            final String launchedFrom, Account account) {
        final Intent intent = createComposeIntent(context, account, null, COMPOSE, recipient,
                null, null, subject, null, launchedFrom, null);
        intent.putExtra(EXTRA_EVENT_RESPONSE, true);
        return intent;
    }

    /** The intent of a reply (or reply-all) to the message, as launchReply / launchReplyAll start it. */
    public static Intent createReplyIntent(Context context, Account account, final Uri messageUri, boolean replyAll) {
        return createComposeIntent(context, account, messageUri, replyAll ? REPLY_ALL : REPLY,
                null, null, null, null, null, null, null);
    }

    /** A new message to one address (a tapped address in a message). */
    public static void launchToAddress(Context launcher, Account account, final String toAddress, final String launchedFrom) {
        launch(launcher, account, null, COMPOSE, toAddress, null, null, null, null, launchedFrom, null);
    }

    /** A new message from a mailto URI, which processLaunchIntent reads from the intent's data. */
    public static void composeMailto(Context launcher, Account account, final Uri mailtoUri, final String launchedFrom) {
        final Intent intent = createComposeIntent(launcher, account, null, COMPOSE, null, null, null, null, null,
                launchedFrom, null);
        intent.setData(mailtoUri);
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
        callback.onRecipientRemoved(task);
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


    /**
     * The UI message flag that the spam report forward sets on its outgoing message
     * (SpamForwardFeatureUtils): once it is sent, the referenced message is marked as spam.
     */
    public static final long MESSAGE_FLAG_SPAM_FORWARD = 0x20000000L;

    /**
     * The UI message flag that the phishing report forward sets on its outgoing message
     * (PhishingReportingFeatureUtils): once it is sent, the referenced message is marked as phishing.
     */
    public static final long MESSAGE_FLAG_PHISHING_FORWARD = 0x800L;

    /**
     * The outgoing message as the values that SendOrSaveTask hands the mail provider, keyed by the
     * UI provider's message columns ({@link UIProvider#MESSAGE_PROJECTION}). The quoted text, when
     * given (the caller passes it only when it is included), follows the typed body; its start is
     * kept so a reopened draft splits them again. The reference message goes as its URI
     * (refMessageId, which the spam and phishing marks parse); the two report flags become the
     * messageMarkedAsSpam / messageMarkedAsPhishing booleans that saveOrSend reads. The caller's
     * extra values are added last.
     */
    public static ContentValues createMessageValues(final Message message, @Nullable final Message refMessage,
            @Nullable final String bodyHtml, @Nullable final CharSequence quotedText, final boolean save,
            final int composeMode, @Nullable final ContentValues extraValues, final long accountId) {
        final ContentValues values = new ContentValues();
        final String typedHtml = bodyHtml != null ? bodyHtml : "";
        final String typedText = message.bodyText != null ? message.bodyText : "";
        final boolean appendQuoted = !TextUtils.isEmpty(quotedText);
        values.put("subject", message.subject != null ? message.subject : "");
        values.put("fromAddress", message.from);
        values.put("toAddresses", message.to);
        values.put("ccAddresses", message.cc);
        values.put("bccAddresses", message.bcc);
        values.put("replyToAddress", message.replyTo);
        if (appendQuoted) {
            final String quoted = quotedText.toString();
            values.put("bodyHtml", typedHtml + quoted);
            values.put("bodyText", typedText + "\n" + HtmlToText.convert(quoted));
            values.put("quotedTextStartPos", typedHtml.length());
        } else {
            values.put("bodyHtml", typedHtml);
            values.put("bodyText", typedText);
            values.put("quotedTextStartPos", -1);
        }
        values.put("appendRefMessageContent", appendQuoted);
        // The builders set the draft type from the compose mode (buildMessageFromUi: toDisplayMode).
        values.put("draftType", message.draftType);
        values.put("refMessageId", refMessage != null && refMessage.messageUri != null
                ? refMessage.messageUri.toString() : null);
        values.put("messageAccountUri", EmailProvider.uiUri("uiaccount", accountId).toString());
        values.put("hasAttachments", message.hasAttachments);
        values.put("attachments", message.attachmentsJson);
        values.put("messageFlags", message.messageFlags);
        // An IRM template picked by the user, else the applied AIP label's protection template.
        values.put("userAppliedIRMTemplateId",
                message.userIrmTemplateId != null ? message.userIrmTemplateId : message.aipTemplate);
        values.put("emailClassification", message.classification != null ? message.classification.toString() : null);
        values.put("msipLabelData", message.aipLabelInfo != null ? message.aipLabelInfo.getLabelMetadata() : (String) null);
        values.put("priority", message.priority);
        values.put("readReceiptRequested", message.readReceiptRequested);
        values.put("messageMarkedAsSpam",
                refMessage != null && (message.messageFlags & MESSAGE_FLAG_SPAM_FORWARD) != 0);
        values.put("messageMarkedAsPhishing",
                refMessage != null && (message.messageFlags & MESSAGE_FLAG_PHISHING_FORWARD) != 0);
        if (extraValues != null) {
            values.putAll(extraValues);
        }
        return values;
    }


    /** The bare addresses of all the tokens (what the callers test exclusions against). */
    public static HashSet<String> convertToHashSet(List<Rfc822Token[]> tokenLists) {
        final HashSet<String> addresses = new HashSet<>();
        for (final Rfc822Token[] tokens : tokenLists) {
            for (final Rfc822Token token : tokens) {
                addresses.add(token.getAddress());
            }
        }
        return addresses;
    }

    /** The address list without the separator (", ") the chip views leave after the last address. */
    public static String stripTrailingComma(String addresses) {
        return addresses.replaceFirst(",\\s*$", "");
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
        final List<String> prefixes = ComposeEmailUtilsKt.prefixesForMode(action, forwardLabel,
                res.getString(R.string.reply_subject_label));
        // prefixesForMode always returns two entries (two empty ones for an unknown mode).
        final String firstPrefix = prefixes.get(0);
        final String secondPrefix = prefixes.get(1);
        return ComposeEmailUtilsKt.prefixSubject(res, ComposeEmailUtilsKt.replaceOutlookForwardPrefix(res, subject, forwardLabel),
                firstPrefix, secondPrefix);
    }


    private WaitFragment getWaitFragment() {
        // Returns null when no fragment is attached under TAG_WAIT_FRAGMENT.
        return (WaitFragment) getSupportFragmentManager().findFragmentByTag(TAG_WAIT_FRAGMENT);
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


    /**
     * The addresses of all tokens in the list.
     */
    public static HashSet<String> collectAddresses(List<Rfc822Token[]> tokensList) {
        final HashSet<String> addresses = new HashSet<>();
        for (Rfc822Token[] tokens : tokensList) {
            for (Rfc822Token token : tokens) {
                addresses.add(token.getAddress());
            }
        }
        return addresses;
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

    public static final String EXTRA_SHOW_CC_BCC = "showCcBcc";


    public boolean hasUnsavedChanges;


    public boolean isAttachmentPickerOpen;


    @VisibleForTesting
    public boolean attachmentsChanged;


    public boolean isDraftLoaded;


    public boolean headerVisible;


    @VisibleForTesting
    public CalendarEventHelper calendarEvent;


    @VisibleForTesting
    public boolean hasPendingChanges;


    @VisibleForTesting
    public String eventOwnerAccount;


    @VisibleForTesting
    public boolean draftSaveOnExit;


    public boolean finishing;


    /**
     * Parameter to store a unique key with every compose session for future reference
     */
    @VisibleForTesting
    public String composeSessionId;


    @Inject
    public AttachmentFilter attachmentFilter;


    @VisibleForTesting
    public ImageButton tooltipAnchorButton;


    @VisibleForTesting
    public TwoStateImageButton irmTemplatesButton;


    @VisibleForTesting
    public TwoStateImageButton signButton;


    @VisibleForTesting
    public LinearLayout toolbarLayout;


    @VisibleForTesting
    public Uri draftUri2;


    /**
     * Async task id for send or save.
     */
    @VisibleForTesting
    public int composeAction;


    @VisibleForTesting
    public String signature;


    @VisibleForTesting
    public AlertDialogFragment activeDialog;


    public boolean hasDraftChanges;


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


    public ReplyFromAccount replyFromAccount2;


    @VisibleForTesting
    public boolean isAttachmentInit;


    @VisibleForTesting
    public ExceptionRecorder analytics = AppComponent.get().getExceptionRecorder();


    @VisibleForTesting
    public boolean calendarLaunch = false;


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
            startActivityForResult(FileManagerActivity.createAttachIntent(this), 3);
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
        // Kept for the rest of the creation (the attachment flag, the focus and the saved message).
        this.savedState = savedState;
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
                    storeMessageUri(intentAction, draftUri);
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
        return attachmentFilter.isAttachmentAllowed(attachmentUri);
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
            formattingTooltipContainer.setVisibility(View.VISIBLE);
            formattingButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the arrow is
                    // positioned once rather than on every later layout.
                    ComposeActivity.this.formattingButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int anchorWidth = ComposeActivity.this.formattingButton.getWidth();
                    ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) ComposeActivity.this.formattingTooltipArrow.getLayoutParams();
                    // The arrow's end margin centres it under the anchor, measured from the
                    // toolbar's end padding. For example, anchor 96px, arrow 24px and padding 8px
                    // give 48 - 12 + 8 = 44. Integer division drops half pixels.
                    int arrowMarginEnd = anchorWidth / 2 - ComposeActivity.this.formattingTooltipArrow.getWidth() / 2
                            + ComposeActivity.this.fabLayout.getPaddingEnd();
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
                    ComposeActivity.this.formattingTooltipArrow.setLayoutParams(arrowParams);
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
                    ((ComposeRichTextWebView) bodyView).getRichTextStyleManager().refreshStyles();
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
                ComposeActivity.this.onDiscardDraft();
                ComposeActivity.this.onFormatReset();
                Toast.makeText(ComposeActivity.this, R.string.message_discarded, Toast.LENGTH_SHORT).show();
                ComposeActivity.this.resetChangeTracking();
                ComposeActivity.this.finish();
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.e(LOG_TAG, e, "Failed to update draft id");
                Toast.makeText(ComposeActivity.this, R.string.message_discard_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Deletes this session's saved draft (the message row draftId names), as the discard prompt
     * asks; true once no draft is left (there was none, or its row is gone). Worker thread.
     */
    @WorkerThread
    public Boolean deleteDraft() {
        if (draftId == -1L) {
            return true;
        }
        getContentResolver().delete(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, draftId),
                null, null);
        draftId = -1L;
        return true;
    }


    /**
     * Restores, from the retained compose state, the S/MIME properties of the message being
     * answered (onSaveInstanceState keeps them under {@link #KEY_REF_MSG_SMIME_TYPE}).
     */
    public void restoreSmimeState() {
        final Bundle saved = mPolicy.getComposeSavedState();
        final MessageSMIMEProperties properties =
                saved != null ? (MessageSMIMEProperties) saved.getParcelable(KEY_REF_MSG_SMIME_TYPE) : null;
        if (properties != null) {
            smimeProperties = properties;
        }
    }


    /** Enables or disables the save item; nothing before the menu is created. */
    public void setSaveEnabled(final boolean enabled) {
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(enabled);
        }
    }


    /**
     * Refreshes the save item in place: a shown save item is enabled while changes wait to be
     * saved (isDraftSavePending); a hidden one (event responses) is left alone.
     */
    public void updateDraftState() {
        if (saveMenuItem != null && saveMenuItem.isVisible()) {
            setSaveEnabled(isDraftSavePending());
        }
    }


    /**
     * After a draft save (SendOrSaveTask's onMessageUpdated, off the UI thread): the save item
     * follows the saved state on the UI thread.
     */
    public static void updateFromState(final ComposeActivity activity) {
        activity.runOnUiThread(activity::updateDraftState);
    }


    /**
     * Loads the message the current draft refers to.
     */
    public final void loadRefMessage() {
        // try-with-resources closes the cursor and also accepts a null cursor. If no row is found,
        // refMessage keeps its previous value.
        try (Cursor cursor = queryRefMessage(EmailContent.Body.lookupSourceKey(this, draftId))) {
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


    /**
     * The recipient-error dialog was dismissed: the recipients are to be fixed, so the To field
     * takes the focus (nothing when the dialog outlived its activity).
     */
    public static void onErrorDismissed(@Nullable final ComposeActivity activity) {
        if (activity != null && activity.toView != null) {
            activity.toView.requestFocus();
        }
    }


    /**
     * Where the signature starts in the body text: the signature is appended at the end, so its
     * last occurrence; -1 without a signature or when the body does not hold it.
     */
    public static int findSignatureIndex(String signature, String body) {
        if (TextUtils.isEmpty(signature) || body == null) {
            return -1;
        }
        return body.lastIndexOf(signature);
    }

    /** A short toast with the given text. */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The addresses as a list that the caller can add to. */
    public static ArrayList<String> toRecipientList(String[] addresses) {
        return new ArrayList<>(Arrays.asList(addresses));
    }

    /**
     * A mailto value before it is URL-decoded: a '+' in it is a plus sign (mailto encodes spaces
     * as %20), so it is escaped to stay one.
     */
    public static String encodeMailtoParam(String value) {
        return value.replace("+", "%2B");
    }


    @VisibleForTesting
    public void applySignature(String newSignature, int signaturePosition) {
        signature = newSignature;
        if (!TextUtils.isEmpty(newSignature)) {
            // This activity's TextWatcher is detached while the signature is appended, so the
            // insertion is not counted as a user edit.
            bodyView.removeTextChangedListener(this);
            bodyView.append(wrapSignatureHtml(signature));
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


    /**
     * The account's own name and address, as the canned replies send from.
     */
    public static ReplyFromAccount getDefaultReplyFrom(Account account) {
        return new ReplyFromAccount(account, account.uri, account.getEmailAddress(),
                account.name, account.getEmailAddress(), false, false);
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
        setBody(newText, withSignature);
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
        if (refMessage.messageAccountUri != null && composeMode == -1) {
            for (ReplyFromAccount replyFrom : fromSpinner.getReplyFromAccounts()) {
                if (replyFrom.account.uri.equals(refMessage.messageAccountUri)) {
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
            message.messageId = draft.messageId;
            message.serverId = draft.serverId;
            message.messageUri = draft.messageUri;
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


    /**
     * The message being answered and the quoted text, under the keys the restore in
     * initialization reads back: its URI ("in-reference-to-message-uri"), whether it came from an
     * EML file ("extra-is-eml"), and the quoted text when the saved message includes it.
     */
    public final void saveReferenceState(final Bundle state, final Message message) {
        Uri referenceUri = mRefMessageUri;
        if (referenceUri == null) {
            final Message reference = mRefMessage != null ? mRefMessage : refMessage;
            referenceUri = reference != null ? reference.messageUri : null;
        }
        state.putParcelable("in-reference-to-message-uri", referenceUri);
        state.putBoolean("extra-is-eml", mExtraIsEml);
        if (message.appendRefMessageContent) {
            state.putCharSequence("quotedText", quotedTextView.getQuotedText());
        }
    }


    public final void saveRequestId(Bundle state) {
        state.putString(KEY_REQUEST_ID, requestId);
    }


    public final void saveEventOwnerAccount(Bundle state) {
        state.putString(EXTRA_EVENT_OWNER_ACCOUNT, eventOwnerAccount);
    }


    /**
     * The event forwarding state, as the restore in initialization reads it back.
     */
    public final void saveForwardState(Bundle state) {
        state.putBoolean(FORWARD_EVENT, forwardEvent);
        state.putParcelable(EVENT_URI, eventUri);
    }


    public final void saveViewSwitcherState(Bundle state) {
        state.putBoolean(KEY_VIEW_SWITCHER_VIEW_LOADED, viewSwitcherViewLoaded);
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
        return !isComposeLocked() && isClassificationMatching() && shouldProceedToSend();
    }


    @VisibleForTesting
    public void handleSmimeSigning() {
        // An active AIP label (when not read-only) and then an active IRM template take priority.
        // Each opens a dialog to remove that option, with codes 12 and 11 telling the two cases
        // apart. Signing is switched on directly only when neither is active.
        if (!readOnly && isButtonActive(aipLabelButton)) {
            IrmPolicyRemovalDialogFragment.newInstance(R.id.fab_smime_sign, 12)
                    .show(getSupportFragmentManager(), IrmPolicyRemovalDialogFragment.TAG);
        } else if (isButtonActive(irmTemplateButton)) {
            IrmPolicyRemovalDialogFragment.newInstance(R.id.fab_smime_sign, 11)
                    .show(getSupportFragmentManager(), IrmPolicyRemovalDialogFragment.TAG);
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


    @Nullable
    public final SendConfirmDialogFragment findSendConfirmDialog() {
        return (SendConfirmDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(SendConfirmDialogFragment.SEND_CONFIRM_TAG);
    }


    /**
     * The compose action an intent action names: compose, reply, reply all, forward or edit
     * draft. Any other intent action composes (-1).
     */
    public static int getComposeAction(String intentAction) {
        if (REPLY_ACTION.equals(intentAction)) {
            return REPLY;
        } else if (REPLY_ALL_ACTION.equals(intentAction)) {
            return REPLY_ALL;
        } else if (FORWARD_ACTION.equals(intentAction)) {
            return FORWARD;
        } else if (EDIT_DRAFT_ACTION.equals(intentAction)) {
            return EDIT_DRAFT;
        }
        return COMPOSE;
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
                || isComposeLocked();
    }


    @VisibleForTesting
    public void saveOrSend(final boolean save, final boolean showToast) {
        // Under an automated monkey run, nothing is saved or sent; the attempt is only logged.
        if (ActivityManager.isUserAMonkey()) {
            logSaveOrSendEvent(save);
            return;
        }
        // Check account to look for "send from" errors.
        if (replyFromAccount2 == null) {
            if (showToast) {
                Toast.makeText(this, save ? R.string.message_save_failed : R.string.send_failed,
                        Toast.LENGTH_LONG).show();
            }
            logSaveOrSendEvent(save);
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
        updateSendMenuItem();
        final Message msg = buildMessageFromUi(replyFromAccount2, composeMode, !save);

        composeAction = sendOrSaveMessage(this, replyFromAccount2, msg,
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

        resetChangeTracking();
        updateSendMenuItem();
        // Only a send closes compose. A save leaves the user editing the same draft.
        if (!save) {
            finish();
        }
    }


    public final void showSendConfirmWithMessage(@NonNull final String message, final boolean showToast) {
        SendConfirmDialogFragment.newInstanceWithMessage(message, showToast)
                .show(getSupportFragmentManager(), "send confirm");
    }


    /** The console's watermark setting, as WatermarkView reads it: a watermark text in the app settings; no profile, none. */
    @Override
    public boolean requiresWatermark() {
        final ProfileBundle profile = AppComponent.get().getLanriLorFrameworkProfileReader().getProfile(false);
        return profile != null && profile.getAppSettings() != null
                && !TextUtils.isEmpty(profile.getAppSettings().getWatermarkText());
    }

    public void onDismissDialog() {
        DialogFragment dialog = this.activeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @VisibleForTesting
    public void logSaveOrSendEvent(boolean save) {
        if (save) {
            analytics.beginFlow("Save Email as Draft");
            return;
        }
        analytics.beginFlow("Send Email");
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
        } else if (!canReplyAll(this) && position == 1) {
            action = getString(R.string.restriction_irm_reply_all_allowed);
        } else if (!canForward(this) && position == 2) {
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


    /**
     * Reply, reply all and forward are open unless the reference message's IRM policy withholds
     * them.
     */
    public static boolean canReply(ComposeActivity activity) {
        final MessageIRMInfo irmInfo = activity.mRefMessage != null ? activity.mRefMessage.getIrmInfo() : null;
        return irmInfo == null || irmInfo.replyAllowed;
    }


    public static boolean canReplyAll(ComposeActivity activity) {
        final MessageIRMInfo irmInfo = activity.mRefMessage != null ? activity.mRefMessage.getIrmInfo() : null;
        return irmInfo == null || irmInfo.replyAllAllowed;
    }


    public static boolean canForward(ComposeActivity activity) {
        final MessageIRMInfo irmInfo = activity.mRefMessage != null ? activity.mRefMessage.getIrmInfo() : null;
        return irmInfo == null || irmInfo.forwardAllowed;
    }

    public static final int DEFAULT_MODE = 2;


    public static final String SHOW_CC_BCC_KEY = "showCcBcc";


    public SendEmailToInvalidAddressDialogFragment invalidAddressDialog;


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

    @k1_2
    public Uri mSendUri;

    @k1_2
    public boolean mExpiredCertShownOnSave;


    public Message mRefMessage;


    public boolean suppressPolicyPrompt;


    public boolean policyPromptShown;


    @k1_2
    public AlertDialogFragment expiredCertDialog;


    @k1_2
    public String lastSignature;


    @k1_2
    public String originalBody;


    @k1_2
    public boolean isCalendarLaunch = false;

    @k1_2
    public TwoStateImageButton encryptButton;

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
        this.fabLayout.setVisibility(View.VISIBLE);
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


    public void K4(Loader<Cursor> loader) {}


    /** A hook: onCreateSecure hands the subclasses the screen's binding once its own views are set. */
    public void setBinding(ComposeBinding binding) {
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


    /**
     * The shared URIs under {@code key} (one Uri, or a list of them for a multiple share) as one
     * ClipData with the given description, and whether it holds any: then EmptyService keeps read
     * access to them (onSecureIntent). Other values under the key are not URIs and are skipped.
     */
    public Pair<ClipData, Boolean> buildClipData(@NonNull final Intent intent, @NonNull final Bundle extras,
            @NonNull final String key, @NonNull final ClipDescription description) {
        final ArrayList<Uri> uris = new ArrayList<>();
        final Object value = extras.get(key);
        if (value instanceof Uri) {
            uris.add((Uri) value);
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof Uri) {
                    uris.add((Uri) item);
                }
            }
        }
        if (uris.isEmpty()) {
            return Pair.create(null, false);
        }
        final ClipData clipData = new ClipData(description, new ClipData.Item(uris.get(0)));
        for (int i = 1; i < uris.size(); i++) {
            clipData.addItem(new ClipData.Item(uris.get(i)));
        }
        return Pair.create(clipData, true);
    }


    public final void attachRecipientFinders() {
        setEncryptionCertFinder(toView, this);
        setEncryptionCertFinder(ccView, this);
        setEncryptionCertFinder(bccView, this);
    }


    @k1_2
    public ComposeMessageListener createSendListener() {
        return new ComposeMessageListener() {
            @Override
            public void onRecipientChanged(final SendOrSaveTask task, boolean success) {
                ComposeActivity.this.isSending = false;
                updateSendMenuItem();
                if (account != null) {
                    MailAppProvider.getInstance().setLastSendFromAccount(account.uri.toString());
                }
                if (success) {
                    resetChangeTracking();
                    endSaveOrSendEvent(task.message.save);
                } else {
                    Toast.makeText(ComposeActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
                    cancelSaveOrSendEvent(task.message.save);
                }
                final int remaining;
                // Removal and the size read happen under the same lock, so the remaining count
                // cannot interleave with a concurrent add.
                synchronized (ComposeActivity.this.sendOrSaveTasks) {
                    ComposeActivity.this.sendOrSaveTasks.remove(task);
                    remaining = ComposeActivity.this.sendOrSaveTasks.size();
                }
                if (remaining == 0) {
                    stopService(new Intent(ComposeActivity.this, EmptyService.class));
                }
                if (ComposeActivity.sMessageListener != null) {
                    ComposeActivity.sMessageListener.onRecipientChanged(task, success);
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
                synchronized (ComposeActivity.this.sendOrSaveTasks) {
                    if (ComposeActivity.this.sendOrSaveTasks.size() == 0) {
                        AppComponent.get().serviceStarter().startService(ComposeActivity.this, emptyServiceIntent);
                    }
                    ComposeActivity.this.sendOrSaveTasks.add(task);
                }
                if (ComposeActivity.sMessageListener != null) {
                    ComposeActivity.sMessageListener.onRecipientRemoved(task);
                }
            }

            @Override
            public void onMessageUpdated(final PendingMessage pending, final Message message) {
                // Only saves replace the local draft id and message. A send still reaches the
                // shared helper. The lock keeps getMessage() from seeing a half-updated draft.
                synchronized (ComposeActivity.this.draftLock) {
                    // we only update the local copy of what we are draft saving here
                    if (pending.save) {
                        // The saved draft now belongs to this account: the next save hands it on as
                        // the draft's account (replyFromAccount), so a change of sender moves the draft.
                        ComposeActivity.this.replyFromAccount = pending.account;
                        ComposeActivity.this.draftId = message.messageId;
                        ComposeActivity.this.draftMessage = message;
                        if (ComposeActivity.sStartTimes != null) {
                            ComposeActivity.sStartTimes.put(pending.getIdentity(), ComposeActivity.this.draftId);
                        }
                        ComposeActivity.updateFromState(ComposeActivity.this);
                    }
                    if (ComposeActivity.sMessageListener != null) {
                        ComposeActivity.sMessageListener.onMessageUpdated(pending, message);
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
                synchronized (ComposeActivity.this.draftLock) {
                    return ComposeActivity.this.draftMessage;
                }
            }
        };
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
        AppComponent.get().taskExecutor().submitCallable(0, () -> Attachment.fromJSONArray(refMessage.attachmentsJson))
                .onSuccess(this::addAttachments);
    }


    @k1_2
    public boolean showAttachments;

    @k1_2
    public boolean expiredCertShown;


    public boolean isSignatureEnabled() {
        // The account's signature is on when its settings carry one (Settings.signature, "" when none).
        return this.settings != null && !TextUtils.isEmpty(this.settings.signature);
    }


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
        invalidAddressDialog = SendEmailToInvalidAddressDialogFragment.newInstance(save, showToast, exitWhenSaved, recipientList, wrongEmails);
        invalidAddressDialog.setCallback(sendConfirmListener);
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
        this.irmTemplateButton.setVisibility(View.VISIBLE);
        this.irmTemplateButton.setEnabled(this.account.supportsIrm());
        this.irmTemplateButton.setChecked(IrmPolicy.isProtectedTemplate(this.classificationKey));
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
        // The S/MIME options are the sender's account row's (its smimeFlags).
        final com.jalvidor.emailcommon.provider.Account smimeAccount = findSenderAccount();
        signButton.setVisibility((smimeAccount != null && smimeAccount.isSmimeSigningEnabled()) ? View.VISIBLE : View.GONE);
        encryptButton.setVisibility((smimeAccount != null && smimeAccount.isSmimeEncryptionEnabled()) ? View.VISIBLE : View.GONE);
        if (account.isRestricted()) {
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
                account = Account.newInstance((String) accountExtra);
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
        String defaultAcctStr = prov.getLastSendFromAccount();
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
                cc = tokenizeRecipients(ccView);
                bcc = tokenizeRecipients(bccView);
            }
            ArrayList<String> allRecipientsList = toRecipientList(to);
            allRecipientsList.addAll(toRecipientList(cc));
            allRecipientsList.addAll(toRecipientList(bcc));
            if (!save && to.length == 0 && cc.length == 0 && bcc.length == 0) {
                showRecipientError(getString(R.string.recipient_needed));
                analytics.cancelFlow("Send Email");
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
                analytics.cancelFlow("Send Email");
                return;
            }
            List<String> wrongEmails = new ArrayList<>();
            if (!save) {
                checkAddressesValid(to, wrongEmails);
                checkAddressesValid(cc, wrongEmails);
                checkAddressesValid(bcc, wrongEmails);
            }
            // If certificate issue then show error dialog and don't send the email.
            if (isSmimeCertificateIssue() && !save) {
                showExpiredCertDialog();
                analytics.cancelFlow("Send Email");
                return;
            }

            // K1() on any recipient field blocks an encrypted send with the missing-certificate
            // error.
            if (!save && encryptButton.isChecked() && (toView.K1() || bccView.K1() || ccView.K1())) {
                showRecipientError(getString(R.string.smime_recipient_cert_missing));
                analytics.cancelFlow("Send Email");
                return;
            }
            SMIMECertificatesInfo certInfo = getSmimeCertificatesInfo();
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
                    showSendConfirmWithMessage(errorMessage, true);
                    return;
                } else if (isSigningCertNotBefore) {
                    final String errorMessage = getString(R.string.signing_certs_not_before_error_message,
                            DateFormats.formatDate(getApplicationContext(), certInfo.getSigningCertNotBefore()));
                    showSendConfirmWithMessage(errorMessage, true);
                    return;
                } else {
                    final String errorMessage = getString(R.string.encryption_certs_not_before_error_message,
                            DateFormats.formatDate(getApplicationContext(), certInfo.getEncryptionCertNotBefore()));
                    showSendConfirmWithMessage(errorMessage, true);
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
                    showSendConfirmWithMessageId(R.string.signing_and_encryption_certs_expired_error_message, true);
                } else if (isSigningCertExpired) {
                    showSendConfirmWithMessageId(R.string.signing_certs_expired_error_message, true);
                } else {
                    showSendConfirmWithMessageId(R.string.encryption_certs_expired_error_message, true);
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
                    if (isRefMessageEncrypted() && !encryptButton.isChecked()
                            && isRefMessageSigned() && !signButton.isChecked()) {
                        showSendConfirmWithMessageId(R.string.error_msg_need_smime_signing_and_encryption, true);
                        return;
                    }

                    if (isRefMessageEncrypted() && !encryptButton.isChecked()) {
                        showSendConfirmWithMessageId(R.string.error_msg_need_smime_encryption, true);
                        return;
                    }

                    if (isRefMessageSigned() && !signButton.isChecked()) {
                        showSendConfirmWithMessageId(R.string.error_msg_need_smime_signing, true);
                        return;
                    }
                }
            }

            if (wrongEmails.size() > 0) {
                showInvalidAddressDialog(save, showToast, exitWhenSaved, allRecipientsList, wrongEmails);
            } else {
                saveWithRecipients(save, showToast, allRecipientsList);
            }
        } else {
            Toast.makeText(ComposeActivity.this, R.string.send_failed, Toast.LENGTH_SHORT).show();
            if (exitWhenSaved) {
                finish();
            }
            logSaveOrSendEvent(save);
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
            final AccountFlags flags = AppComponent.get().policyManager().getAccountSettings(account.getEmailAddress());
            policy = flags instanceof AccountPolicy ? (AccountPolicy) flags : null;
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
     * The text of an HTML body, read as wrapSignatureHtml reads a signature.
     */
    public static CharSequence convertHtmlToText(final String bodyHtml) {
        return Html.fromHtml(bodyHtml != null ? bodyHtml : "", Html.FROM_HTML_MODE_COMPACT);
    }


    /**
     * A null body gives an empty text.
     */
    public static SpannableString toSpannableBody(final String bodyText) {
        return new SpannableString(bodyText != null ? bodyText : "");
    }


    /**
     * Returns where the signature starts in the body text, or -1 if it is not found.
     */
    /** The signature as the plain-text body shows it: its HTML read as text (convertHtmlToText). */
    public String convertToPrintableSignature(final String signature) {
        return convertHtmlToText(signature).toString();
    }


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
            Logger2.logWtf("ComposeActivity", "account is null");
            return;
        }

        // Re-selecting the same account is a no-op, so adapters and the signature are not rebuilt.
        // The body is refreshed only in rich text mode.
        if (!account.equals(this.account)) {
            this.account = account;
            mAccount = account;
            this.settings = account.settings;
            updateRecipientAdapters();
            updateSignature();
            if (richTextMode == RichTextModes.RICH_TEXT_MODE) {
                updateBodyText();
            }
        }
    }


    /**
     * The sender picked in the from picker becomes the message's sender (what saveOrSend reads)
     * and the screen's account (recipient adapters, signature).
     */
    @Override
    public void onAccountChanged() {
        final ReplyFromAccount picked = fromSpinner.getCurrentAccount();
        if (picked == null) {
            return;
        }
        replyFromAccount2 = picked;
        setAccount(picked.account);
    }


    /**
     * Shows the body again from its current text (both rich editors hand out their HTML), after
     * the account or the editor's state changed.
     */
    public void updateBodyText() {
        bodyView.setText(bodyView.getText());
    }


    public final long addAttachmentsFromExtras(String action, Bundle extras) {
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            // ACTION_SEND_MULTIPLE reads several streams; every other action is treated as a
            // single attachment. Both start counting from 0.
            return addStreamAttachments(extras, 0L);
        }
        return addSingleStreamAttachment(extras, 0L);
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
            Logger2.errorWithThrowable(LOG_TAG, e, "Error adding attachment");
            showRestrictionError(e.getErrorRes());
            return size;
        }
    }


    @k1_2
    public boolean isComposeLocked() {
        Message refMessage = mRefMessage;
        if (refMessage != null && !isEditableMessage(refMessage)) {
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
            AppComponent.get().taskExecutor().submitRunnable(0, () -> attachDellFile(attachmentId));
        }
    }


    public final void showAccountWait(Account account) {
        WaitFragment wait = getWaitFragment();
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

    public static final String EXTRA_SHARE_SCREENSHOT_AS_STREAM = "share_screenshot_as_stream";

    @VisibleForTesting
    public String referrer;

    public boolean composeToolbarShown;

    @VisibleForTesting
    public boolean chipsInitialized;

    @VisibleForTesting
    public MentionPopupController mentionController;

    public View attachButton;

    @VisibleForTesting
    public ImageButton formattingButton;

    @VisibleForTesting
    public ImageButton closeButton;

    @VisibleForTesting
    public View formattingButtonsView;

    @VisibleForTesting
    public TwoStateImageButton irmTemplateButton;

    @VisibleForTesting
    public TwoStateImageButton aipLabelButton;

    @VisibleForTesting
    public LinearLayout fabLayout;

    @VisibleForTesting
    public ViewGroup subjectContainer;

    @VisibleForTesting
    public View classificationView;

    public String aipLabelId;

    @VisibleForTesting
    public View subjectDivider;

    public ImageView aipClassificationIcon;

    @VisibleForTesting
    public ImageView highPriorityIcon;

    @VisibleForTesting
    public LinearLayout highPriorityLabel;

    @VisibleForTesting
    public View expiredCertificateDivider;

    @VisibleForTesting
    public boolean certificateExpired;

    @VisibleForTesting
    public View secondExpiredCertificateDivider;

    @VisibleForTesting
    public boolean secureMode;

    @VisibleForTesting
    public ComposeStateFragment composeStateFragment;

    @VisibleForTesting
    public LinearLayout expiredCertificateLabel;

    @VisibleForTesting
    public boolean smimeWithLabelsEnabled;

    @VisibleForTesting
    public FrameLayout tooltipContainer;

    @VisibleForTesting
    public FrameLayout formattingTooltipContainer;

    @VisibleForTesting
    public View formattingTooltipArrow;

    public ComposeController composeController;

    public SendOrSaveTask sendOrSaveTask;

    @VisibleForTesting
    public EventTimer analyticsTracker = AppComponent.get().getEventTimer();

    public int fromAccountIndex = -1;

    /**
     * Volatile, so a change made on one thread is seen by reads on other threads.
     */
    @VisibleForTesting
    public volatile boolean sendInProgress = false;

    public boolean launchedInternally = false;

    @VisibleForTesting
    public List<String> mentionedEmails = new ArrayList<>();

    @VisibleForTesting
    public FocusState pendingFocus = null;


    public class DefaultClassificationCallable implements Callable<EmailClassification> {

        public static final String TASK_KEY = "FindDefaultClassification";

        public final Message refMessage;

        public final Account account;

        public DefaultClassificationCallable(@Nullable final Message refMessage, @NonNull final Account account) {
            this.refMessage = refMessage;
            this.account = account;
        }

        @Override
        public EmailClassification call() {
            ComposeActivity.this.loadClassifications(account);
            return ComposeActivity.findDefaultClassification(refMessage, account);
        }
    }


    @Override
    public void onCreateSecure(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreateSecure(savedInstanceState);
        setContentView(R.layout.compose);
        // After recreation the fragment manager still holds the state fragment under this tag, so
        // it is reused; adding a second one would leave two fragments under the same tag.
        // The retained state fragment is the ComposeRetainFragment the screen keeps its state in
        // (mPolicy; ComposeStateFragment is an older copy of it).
        if ((mPolicy = (ComposeRetainFragment) getSupportFragmentManager()
                .findFragmentByTag("ComposeStateFragment")) == null) {
            mPolicy = new ComposeRetainFragment();
            getSupportFragmentManager().beginTransaction().add(mPolicy, "ComposeStateFragment").commit();
        }
        // This must run before the views are read below, because the savedState field it fills is
        // used further down to restore the attachment flag.
        restoreSavedState(savedInstanceState);

        // Find and setup the Views.
        ComposeBinding binding = ComposeBinding.inflate(getLayoutInflater());
        // The binding's root replaces the layout set above, and every view field assigned below
        // comes from this binding.
        setContentView(binding.getRoot());
        this.scrollView = binding.composeScrollview;
        ComposeRecipientsBinding recipients = binding.composeRecipientsLayout;
        this.toView = recipients.toRecipients;
        this.ccView = recipients.ccBccFromWrapper.getCc();
        this.bccView = binding.composeRecipientsLayout.ccBccFromWrapper.getBcc();
        this.addCcView = recipients.ccBccButtonView;
        this.smimeIndicator = recipients.aggregatedSmime;
        this.attachButton = binding.fabAttach;
        this.formattingButton = binding.fabFormatting;
        closeButton = binding.closeButton;
        formattingButtonsView = binding.fabFormattingButtons;
        irmTemplateButton = binding.fabIrmTemplate;
        aipLabelButton = binding.fabAipLabel;
        signButton = binding.fabSmimeSign;
        encryptButton = binding.fabSmimeEncrypt;
        EmailClassificationButton button = classificationButton = binding.fabClassification;
        fabLayout = binding.fabLayout;
        ccBccFromView = recipients.ccBccFromWrapper;
        this.attachmentsView = binding.attachments;
        ComposeSubjectBinding subjectLayout = binding.composeSubjectLayout;
        this.subjectView = subjectLayout.subject;
        subjectContainer = subjectLayout.subjectContainer;
        this.quotedTextView = binding.quotedTextView;
        this.fromSpinner = binding.actionbarFromPicker;
        this.viewSwitcher = binding.viewSwitcher;
        this.toolbar = binding.composeToolbar;
        classificationView = binding.aipClassificationViewLayout.rootView;
        subjectDivider = subjectLayout.subjectDivider;
        aipClassificationIcon = subjectLayout.aipClassificationIcon;
        highPriorityIcon = subjectLayout.highPriorityIcon;
        highPriorityLabel = binding.highPriorityLabel;
        expiredCertificateDivider = binding.subjectDividerExpiredCertificate;
        secondExpiredCertificateDivider = binding.secondSubjectDividerExpiredCertificate;
        expiredCertificateLabel = binding.expiredCertificateLabel;
        tooltipContainer = binding.tooltipLayoutWrapper.tooltipLayout;
        FormattingButtonTooltipBinding formattingTooltipBinding = binding.formattingButtonTooltipLayoutWrapper;
        formattingTooltipContainer = formattingTooltipBinding.tooltipLayout;
        formattingTooltipArrow = formattingTooltipBinding.bottomEdge;

        button.setOnClickListener(view -> showEmailClassificationDialog());
        highPriorityIcon.setOnClickListener(view -> onHighPriorityIconClick(view));
        binding.tooltipLayoutWrapper.btnTooltipPositive.setOnClickListener(view -> onTooltipPositiveClick(view));
        binding.tooltipLayoutWrapper.btnTooltipNegative.setOnClickListener(view -> onTooltipNegativeClick(view));
        binding.formattingButtonTooltipLayoutWrapper.positiveButton
                .setOnClickListener(view -> onFormattingTooltipPositiveClick(view));
        binding.formattingButtonTooltipLayoutWrapper.negativeButton
                .setOnClickListener(view -> onFormattingTooltipNegativeClick(view));

        addListeners(binding);
        // The subclasses take their own views of the binding (ComposeActivityEmail: the
        // availability panel and its buttons).
        setBinding(binding);

        // When the activity is opened from an event response, richTextMode keeps its field
        // default, NO_RICH_TEXT_MODE, so the plain body view is used.
        if (!getIntent().getBooleanExtra("is_delegated_from_event_response", false)) {
            richTextMode = ComposeEmailUtilsKt.richTextMode();
        }

        // Each mode shows exactly one of the three body views and makes it bodyView. The default
        // branch assigns nothing, and restoreBodyFromState below writes to bodyView.
        switch (richTextMode) {
            case NO_RICH_TEXT_MODE:
                binding.composeBodyLayout.bodyRichText.setVisibility(View.GONE);
                binding.composeBodyLayout.bodyRichTextWebView.setVisibility(View.GONE);
                binding.composeBodyLayout.body.setVisibility(View.VISIBLE);

                bodyView = binding.composeBodyLayout.body;
                break;

            case RICH_TEXT_OLD_MODE: {
                binding.composeBodyLayout.body.setVisibility(View.GONE);
                binding.composeBodyLayout.bodyRichTextWebView.setVisibility(View.GONE);
                binding.composeBodyLayout.bodyRichText.setVisibility(View.VISIBLE);

                bodyView = binding.composeBodyLayout.bodyRichText;

                final RichTextButtonsView richTextButtonsView =
                        (RichTextButtonsView) findViewById(R.id.rich_text_buttons);

                richTextButtonsView.setLinkButtonClickListener(
                        (startTag, endTag) -> insertRichTextEditLink(startTag, endTag));

                binding.composeBodyLayout.bodyRichText.setOnStateInitializedListener(
                        isStyleManagerInitialized -> {
                            updateRichTextButtons(richTextButtonsView,
                                    new RichEditorState(isStyleManagerInitialized));
                            return Unit.INSTANCE;
                        });
                break;
            }

            case RICH_TEXT_MODE: {
                binding.composeBodyLayout.body.setVisibility(View.GONE);
                binding.composeBodyLayout.bodyRichText.setVisibility(View.GONE);
                binding.composeBodyLayout.bodyRichTextWebView.setVisibility(View.VISIBLE);

                binding.composeBodyLayout.bodyRichTextWebView.setHeightListener(
                        height -> scrollIfRichTextFocused(height));

                bodyView = binding.composeBodyLayout.bodyRichTextWebView;

                final RichTextButtonsHtmlView richTextButtonsWebView =
                        (RichTextButtonsHtmlView) findViewById(R.id.rich_text_buttons_web_view);

                richTextButtonsWebView.setWebViewManager(
                        binding.composeBodyLayout.bodyRichTextWebView.getRichTextStyleManager());

                richTextButtonsWebView.updateView();
                richTextButtonsWebView.setLinkButtonClickListener(
                        (startTag, endTag) -> insertRichTextWebLink(startTag, endTag));

                // Mentions are only wired up in the web rich text mode and only behind this flag.
                // Without the flag, mentionedEmails stays empty.
                if (AppComponent.get().getFeatureFlags().isEnabled("mention_in_email")) {
                    // The web view's mention bridge tells its ComposeInputListener: onTextInserted(email)
                    // when a mention is deleted from the body, onTextRemoved(query) while one is
                    // typed, onInputCleared() when the query is dismissed.
                    ((ComposeRichTextWebView) this.bodyView).setMentionListener(new ComposeInputListener() {
                        @Override
                        public void onTextInserted(@NonNull String mentionEmail) {
                            ComposeActivity.this.removeMention(mentionEmail);
                        }

                        @Override
                        public void onTextRemoved(@NonNull String query) {
                            // While suggestions are shown, the formatting buttons are closed and
                            // the button row is made invisible, which keeps its layout space.
                            ComposeActivity.this.closeButton.callOnClick();
                            ComposeActivity.this.fabLayout.setVisibility(View.INVISIBLE);
                            ComposeActivity.this.showMentionSuggestions(query);
                        }

                        @Override
                        public void onInputCleared() {
                            ComposeActivity.dismissMentionSuggestions(ComposeActivity.this);
                        }
                    });
                }
                break;
            }

            default:
                break;
        }

        // This has to follow the switch, because only there is bodyView chosen for the current
        // rich text mode.
        restoreBodyFromState();

        // This runs only on first creation, so a recreated activity keeps no new session id and
        // does not log a second impression. A missing action extra is logged as -1.
        if (savedInstanceState == null) {
            this.composeSessionId = UUID.randomUUID().toString();
            int action = getIntent().getIntExtra(EXTRA_ACTION, -1);
            final String source = getIntent().getStringExtra("launched_from");
            newImpressionEvent("Compose View")
                .addProperty("Compose Mode", action)
                .addProperty("Source", (source == null) ? "Unknown Source" : source)
                .send();
        }

        // The toolbar is looked up by id and given its vertical insets before it becomes the
        // support action bar.
        EdgeToEdgeExtKt.applyToolbarInsets(this.toolbar = (Toolbar) findViewById(R.id.compose_toolbar), true, true);

        setSupportActionBar(this.toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0F);
        }

        this.composeToolbarShown = MailPrefs.getInstance(this).isComposeToolbarShown();
        // savedState is the field filled by restoreSavedState above, and it is null when there was
        // nothing to restore.
        if (this.savedState != null) {
            this.isAttachmentInit = this.savedState.getBoolean("is_attachment_init");
        }
        this.secureMode = AppComponent.get().getSecureModeChecker().isActive(this);
        this.smimeWithLabelsEnabled = AppComponent.get().getFeatureFlags()
                .isEnabled("enable_smime_and_sensitivity_labels_together");
        loadAccountsFromProvider();
        updateSmimeToggles();
        updateSmimeIndicator();
        setupAttachments();
        setupRecipientViews();
        restoreDialogFragment();
        setupFormattingButtons();
        setupFabButtons();
        updateSmimeWarning();
        EdgeToEdgeExtKt.applyContentInsets(findViewById(R.id.compose_area), true);
        EdgeToEdgeExtKt.applyButtonBarInsets(findViewById(R.id.fab_layout), true, true, true);
        EdgeToEdgeExtKt.applyButtonBarInsets(findViewById(R.id.fab_formatting_buttons), true, true, true);
    }


    /**
     * Adds up the sizes of all stream URIs in the bundle. Null entries are skipped, and a missing
     * or empty list returns attachmentSize unchanged. For example, 1000 with shared files of 200
     * and 300 returns 1500.
     */
    public final long addStreamAttachments(Bundle bundle, long attachmentSize) {
        ArrayList<Uri> streams = BundleUtils.getParcelableArrayList(bundle, Intent.EXTRA_STREAM,
                Uri.class);
        if (streams != null && !streams.isEmpty()) {
            ArrayList<Attachment> attachments = new ArrayList<>();
            for (Uri uri : streams) {
                if (uri == null) {
                    continue;
                }
                // Every non-null URI is tracked, whether or not it yields an attachment.
                onSharedAttachmentUri(uri);
                // collectAttachment returns the list to keep using, so its result replaces the
                // local list.
                attachments = collectAttachment(uri, attachments);
            }
            attachmentSize += getTotalSize(attachments);
        }
        return attachmentSize;
    }


    /**
     * Puts the attachment at the uri into the list when it is allowed, and returns the list.
     */
    public final ArrayList<Attachment> collectAttachment(Uri uri, ArrayList<Attachment> attachments) {
        addAttachmentFromUri(uri, attachments, false);
        return attachments;
    }


    public static long getTotalSize(List<Attachment> attachments) {
        long size = 0L;
        for (Attachment attachment : attachments) {
            size += attachment.size;
        }
        return size;
    }


    /**
     * Checks the corresponding S/MIME button based on the view that initiated the deletion of
     * secure options.
     * @param viewId ID of the view that initiated the S/MIME options removal.
     */
    public final void checkSmimeButton(@IdRes int viewId) {
        // Signing is only re-checked, while encryption goes through setEncryptionEnabled. Any
        // other view id changes nothing.
        if (viewId == R.id.fab_smime_sign) {
            signButton.setChecked(true);
            return;
        }
        if (viewId == R.id.fab_smime_encrypt) {
            setEncryptChecked(true);
        }
    }


    @VisibleForTesting
    public String getSubject() {
        return subjectView.getText().toString();
    }


    /**
     * Returns {@code true} if the address was already mentioned in the body.
     */
    @VisibleForTesting
    public boolean isMentioned(@NonNull String mentionEmail) {
        for (String email : mentionedEmails) {
            if (email.equalsIgnoreCase(mentionEmail)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Collects the addresses of the mentions in a draft's body HTML (the mailto links of class
     * boxer-mention-link that the editor's insertMention writes) into mentionedEmails.
     */
    public void addMentionsFromBody(@Nullable final String bodyHtml) {
        if (TextUtils.isEmpty(bodyHtml)) {
            return;
        }
        for (org.jsoup.nodes.Element link : org.jsoup.Jsoup.parse(bodyHtml)
                .select("a.boxer-mention-link[href^=mailto:]")) {
            final String email = link.attr("href").substring("mailto:".length());
            if (!TextUtils.isEmpty(email) && !isMentioned(email)) {
                mentionedEmails.add(email);
            }
        }
    }


    /**
     * Clears the label id or the S/MIME options and calls
     * {@link #applyAipLabel(MessageAipLabelInfo, boolean)}.
     */
    public final void applyAipLabelSelection() {
        // Without a label the id is cleared. With a label, S/MIME options are cleared unless
        // labels and S/MIME may be combined. The label is applied in every case.
        if (aipLabelInfo == null) {
            aipLabelId = null;
        } else if (!smimeWithLabelsEnabled) {
            clearSmimeOptions();
        }

        applyAipLabel(aipLabelInfo, true);
    }


    /**
     * Set the message body.
     * @param text The user-visible portion of the message.
     * @param withSignature Whether to append the signature.
     */
    public void setBody(CharSequence text, boolean withSignature) {
        bodyView.setText(text);
        if (withSignature) {
            updateSignature();
        }
    }


    /**
     * Dismisses a DialogFragment, either directly or by removing it from the ViewSwitcher.
     */
    public final void dismissDialogFragment(@Nullable final DialogFragment fragment) {
        // A null fragment is ignored. Focus is restored only in the ViewSwitcher path.
        if (fragment != null) {
            ViewSwitcher viewSwitcher = this.viewSwitcher;
            if (viewSwitcher == null) {
                fragment.dismiss();
                return;
            }
            // A ViewSwitcher holds two children, so showNext switches back from the fragment
            // container that showDialogFragment switched to.
            viewSwitcher.showNext();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            restoreFocusAfterDialog();
        }
    }


    /**
     * The URI is tracked even when it is empty or not allowed as an attachment. Only allowed,
     * non-empty URIs add to the size.
     */
    public final long addSingleStreamAttachment(Bundle bundle, long attachmentSize) {
        Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
        if (uri != null) {
            onSharedAttachmentUri(uri);
            if (!TextUtils.isEmpty(uri.toString()) && isAttachmentAllowed(uri)) {
                attachmentSize += addAttachment(uri, 0L);
            }
        }
        return attachmentSize;
    }


    public void setSendEnabled(boolean enabled) {
        MenuItem item = sendMenuItem;
        if (item != null) {
            item.setEnabled(enabled);
        }
    }


    public String[] getToAddresses() {
        return tokenizeRecipients(toView);
    }


    public String[] getCcAddresses() {
        return tokenizeRecipients(ccView);
    }


    /**
     * A message is editable unless it carries IRM info with a valid template that does not allow
     * editing.
     */
    public final boolean isEditableMessage(@NonNull Message message) {
        return message.getIrmInfo() == null || !IrmPolicy.isValidTemplateId(message.getIrmInfo().templateId)
                || message.getIrmInfo().editAllowed;
    }


    /**
     * A plain message carries no IRM protection, so it has no restrictions.
     */
    public final boolean isPlainMessage(@NonNull Message message) {
        return !message.isIrmEncrypted();
    }


    /**
     * When the activity was opened from outside the app with no referrer, the inbox is started as
     * a fresh task so that going up leads into the app. The activity finishes even when no inbox
     * intent could be built.
     */
    public final void navigateUp() {
        if (!launchedInternally && referrer == null) {
            Intent intent = com.jalvidor.unified.utils.Utils.createInboxIntent(this, account);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
            }
            finish();
            return;
        }
        onBackPressed();
    }


    /**
     * Restores the body text kept by the state fragment, if any.
     */
    @VisibleForTesting
    public void restoreBodyFromState() {
        // The saved bundle is expected to contain "compose_state" with an "extraMessage"
        // parcelable whenever the fragment reports saved state.
        if (mPolicy.hasComposeState()) {
            Message message = (Message) mPolicy.getComposeSavedState().getBundle("compose_state")
                    .getParcelable("extraMessage");
            ComposeEditorView bodyView = this.bodyView;
            // The web rich text body takes its text through setTextFromViewModel, and every other
            // body view uses setText.
            if (bodyView instanceof ComposeRichTextWebView) {
                ((ComposeRichTextWebView) bodyView).setTextFromViewModel(message.bodyText);
                return;
            }
            bodyView.setText(message.bodyText);
        }
    }


    /**
     * Shows a DialogFragment, either in the ViewSwitcher or as a dialog when there is none.
     *
     * @param focusView {@link View} used to hide the keyboard when nothing has focus
     * @param fragment The {@link DialogFragment} to be shown
     * @param fragmentTag {@link DialogFragment}'s tag
     */
    public final void showDialogFragment(@NonNull final View focusView, @NonNull final DialogFragment fragment,
            @NonNull final String fragmentTag) {
        // Store the current focus state
        final View currentFocus = getCurrentFocus();
        // Focus is only captured on non-tablet layouts. On tablets pendingFocus is left as it was.
        if (!UiUtils.isTablet(getResources())) {
            pendingFocus = getFocusState(currentFocus);
        }

        // When a view has focus, the keyboard is hidden from that view; otherwise focusView is
        // used.
        UiUtils.hideKeyboard(this, currentFocus != null ? getCurrentFocus() : focusView);

        if (viewSwitcher == null) {
            fragment.show(getSupportFragmentManager(), fragmentTag);
            return;
        }
        // The fragment is added to the container first, then the switcher shows it.
        // dismissDialogFragment reverses both steps.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, fragmentTag).commit();
        viewSwitcher.showNext();
    }


    @Override
    public void onAttachmentsChanged() {
        attachmentsChanged = true;
        // The divider above the quoted text shows only while at least one attachment exists.
        quotedTextView.setUpperDividerVisible(attachmentsView.getAttachments().size() > 0);
        // Prevent changing of account if there is any attachment
        fromSpinner.setDisabled(isReplyFromLocked() && attachmentsView.getAttachments().size() > 0);
        updateSendMenuItem();
    }


    @VisibleForTesting
    public boolean hasRecipients() {
        // A blocked send reports no recipients. Otherwise at least one field must contain text,
        // and no recipient may be invalid.
        if (isSendPending()) {
            return false;
        }
        return (toView.getText().length() > 0 ||
                ccView.getText().length() > 0 ||
                bccView.getText().length() > 0) &&
                !hasInvalidRecipients();
    }


    /**
     * True when an address in To, Cc or Bcc fails the address validator.
     */
    public boolean hasInvalidRecipients() {
        final List<String> wrongEmails = new ArrayList<>();
        checkAddressesValid(tokenizeRecipients(toView), wrongEmails);
        checkAddressesValid(tokenizeRecipients(ccView), wrongEmails);
        checkAddressesValid(tokenizeRecipients(bccView), wrongEmails);
        return !wrongEmails.isEmpty();
    }


    @VisibleForTesting
    public void startSaveOrSendEvent(boolean save) {
        // Start, end and cancel use the same two event names, so each call must pass the same save
        // flag as the matching start.
        if (save) {
            analyticsTracker.startEvent("Save Email as Draft");
            return;
        }
        analyticsTracker.startEvent("Send Email");
    }


    @VisibleForTesting
    public boolean isRefMessageEncrypted() {
        // This is only true for a reply or forward, when a reference message exists and its S/MIME
        // properties are encrypted.
        if (refMessage != null) {
            MessageSMIMEProperties properties = smimeProperties;
            if (properties != null && properties.isSignedType()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Sets the size of an attachment and adds it when it is not empty.
     */
    public final void setAttachmentSize(@NonNull final Attachment attachment, int size) {
        // The size is stored even when it is zero or negative, but only positive sizes add the
        // attachment and mark attachments as changed.
        attachment.size = size;
        if (size > 0) {
            attachmentsChanged = true;
            attachmentsView.addAttachment(attachment);
            updateSendMenuItem();
        }
    }


    /**
     * Puts the part of the message body before the quoted text into the body view.
     *
     * @return the quoted text, taken from the body when it starts inside it
     */
    public final CharSequence setBodyFromMessage(Message message, int quotedTextIndex, CharSequence quotedText) {
        // quotedTextIndex of -1 means the body is not split. Body "Hi\n> old" with index 3 gives
        // body "Hi\n" and quoted text "> old". An index equal to the body length gives the whole
        // body and empty quoted text.
        String bodyText = message.bodyText;
        boolean empty = TextUtils.isEmpty(bodyText);
        boolean splitBody = quotedTextIndex > -1 && quotedTextIndex <= bodyText.length();
        if (!empty) {
            if (splitBody) {
                String headerInBody = bodyText.substring(0, quotedTextIndex);
                quotedText = bodyText.substring(quotedTextIndex);
                bodyText = headerInBody;
            }
        } else {
            // With an empty body the view is cleared and the quotedText argument is returned
            // unchanged.
            bodyText = "";
        }
        bodyView.setText(bodyText);
        return quotedText;
    }


    public void toggleEncryption() {
        TwoStateImageButton button = encryptButton;
        if (button != null) {
            if (button.isChecked()) {
                setEncryptChecked(false);
                Logger.d("ComposeActivity", "S/MIME Encryption is off. Disabled encryption cert finder.");
            } else {
                // When a label or IRM template is active and cannot be combined with S/MIME, a
                // removal dialog is shown instead of enabling encryption. The view id tells
                // checkSmimeButton which button to check afterwards.
                if (!smimeWithLabelsEnabled && isButtonActive(aipLabelButton)) {
                    IrmPolicyRemovalDialogFragment.newInstance(R.id.fab_smime_encrypt, 12)
                            .show(getSupportFragmentManager(), IrmPolicyRemovalDialogFragment.TAG);
                } else if (isButtonActive(irmTemplateButton)) {
                    IrmPolicyRemovalDialogFragment.newInstance(R.id.fab_smime_encrypt, 11)
                            .show(getSupportFragmentManager(), IrmPolicyRemovalDialogFragment.TAG);
                } else {
                    setEncryptChecked(true);
                }
                // The log and the recipient handling below also run when a dialog was shown and
                // encryption is still off.
                Logger.d("ComposeActivity", "S/MIME Encryption is on. Enabled encryption cert finder.");
                if (chipsInitialized) {
                    toView.G0();
                    bccView.G0();
                    ccView.G0();
                } else {
                    // Before the chips are initialized, focus moves to the To field.
                    toView.requestFocus();
                }
            }
        }
        // The content description is refreshed after every toggle, including when the encrypt
        // button is absent.
        setButtonAccessibilityLabel(encryptButton, R.string.accessibility_smime_encrypt);
    }


    @Override
    public void onResumeSecure() {
        super.onResumeSecure();
        int fromAccountIndex = this.fromAccountIndex;
        // The spinner is only initialized while no from-account index has been chosen, that is
        // while it is still -1.
        if (fromAccountIndex == -1 && fromSpinner != null && account != null) {
            fromSpinner.initialize(fromAccountIndex, account, accounts);
        }

        // A bottom sheet restored by the fragment manager is found by its tag and given this
        // activity as its listener again.
        final ComposeAddAttachmentBottomSheet bottomSheet =
            (ComposeAddAttachmentBottomSheet) getSupportFragmentManager()
                .findFragmentByTag("ComposeAddAttachmentBottomSheet");

        if (bottomSheet != null) {
            bottomSheet.setListener(this);
        }
    }


    @VisibleForTesting
    public void endSaveOrSendEvent(boolean save) {
        if (save) {
            analyticsTracker.endEvent("Save Email as Draft");
            return;
        }
        analyticsTracker.endEvent("Send Email");
    }


    @VisibleForTesting
    public void cancelSaveOrSendEvent(boolean save) {
        if (save) {
            analyticsTracker.cancelEvent("Save Email as Draft");
            return;
        }
        analyticsTracker.cancelEvent("Send Email");
    }


    @VisibleForTesting
    public boolean isRefMessageSigned() {
        if (refMessage != null) {
            MessageSMIMEProperties properties = smimeProperties;
            if (properties != null && properties.isSignedMessage()) {
                return true;
            }
        }
        return false;
    }


    public void onAddAttachment() {
        showAttachmentPicker();
    }


    /**
     * Uses the shared text of the intent as the message body.
     */
    @VisibleForTesting
    public void initFromSharedText(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The text is read as a CharSequence first, and as a String only when that is empty.
            CharSequence text = extras.getCharSequence(Intent.EXTRA_TEXT);
            if (TextUtils.isEmpty(text)) {
                text = extras.getString(Intent.EXTRA_TEXT);
            }
            if (text != null) {
                // In either rich text mode, plain shared text is converted to HTML before it
                // becomes the body, and the signature is always appended.
                setBody(richTextMode != RichTextModes.NO_RICH_TEXT_MODE
                        ? HtmlUtils.textToHtml(text.toString()) : text, true);
            }
        }
    }


    public void toggleSigning() {
        TwoStateImageButton button = signButton;
        if (button != null) {
            if (button.isChecked()) {
                signButton.setChecked(false);
                Logger.d("ComposeActivity", "S/MIME Signing is off");
            } else {
                handleSmimeSigning();
                Logger.d("ComposeActivity", "S/MIME Signing is on");
            }
        }
        setButtonAccessibilityLabel(signButton, R.string.accessibility_smime_sign);
    }


    @Override
    public void onStartSecure() {
        super.onStartSecure();
        // Show or hide the compose toolbar if the preference changed.
        if (composeToolbarShown != MailPrefs.getInstance(this).isComposeToolbarShown()) {
            boolean wasShown = composeToolbarShown;
            composeToolbarShown = !wasShown;
            fabLayout.setVisibility(!wasShown ? View.VISIBLE : View.GONE);
            this.invalidateOptionsMenu();
        }

        // Contacts permission is only requested when the certificate has not expired and secure
        // mode is off.
        if (!certificateExpired && !secureMode) {
            requestContactsPermission();
        }
    }


    /**
     * Updates the aggregated S/MIME indicator next to the recipients.
     */
    public final void updateSmimeIndicator() {
        // Checked in order: the indicator is hidden once chips are initialized, when encryption is
        // off, or when all three recipient fields are empty. Otherwise it shows as either trusted
        // or invalid.
        if (chipsInitialized) {
            smimeIndicator.setVisibility(View.GONE);
            return;
        }
        if (!encryptButton.isChecked()) {
            smimeIndicator.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(toView.getText().toString())
                && TextUtils.isEmpty(bccView.getText().toString())
                && TextUtils.isEmpty(ccView.getText().toString())) {
            smimeIndicator.setVisibility(View.GONE);
            return;
        }
        if (!toView.K1() && !bccView.K1() && !ccView.K1()) {
            smimeIndicator.setVisibility(View.VISIBLE);
            smimeIndicator.setTrusted();
            return;
        }
        smimeIndicator.setVisibility(View.VISIBLE);
        smimeIndicator.setInvalid();
    }


    /**
     * The classification a new message starts with: for a reply or forward as
     * ComposeHelper.applyClassification picks it (the reference message's allowed one, else one
     * derived from it, else the classifier's default); for a new message the classifier's default.
     * Null when the account has no enabled classifications.
     */
    @Nullable
    public static EmailClassification findDefaultClassification(@Nullable final Message refMessage,
            @NonNull final Account account) {
        if (refMessage != null) {
            final Message message = new Message();
            ComposeHelper.applyClassification(message, refMessage, account);
            return message.classification;
        }
        final EmailClassifier classifier = AppComponent.get().getMdmConfig()
                .getClassification(account.getEmailAddress());
        if (classifier == null || !account.supportsClassification() || !classifier.isEnabled()
                || !classifier.hasClassifications()) {
            return null;
        }
        return classifier.getDefaultClassification();
    }


    /**
     * Load the default {@link EmailClassification} in the background.
     */
    public void loadDefaultClassification() {
        DefaultClassificationCallable callable = new DefaultClassificationCallable(refMessage, account);
        // The task is kept under a fixed key, so a new load replaces the entry of an earlier
        // pending one.
        pendingTasks.put(DefaultClassificationCallable.TASK_KEY, AppComponent.get().getTaskExecutor()
            .submitCallable(0, callable)
            .addCallback(new FullCallback<EmailClassification>() {
                @Override
                public void onSuccess(EmailClassification result) {
                    // The result is applied only while the activity is alive. In that case the key
                    // stays in pendingTasks only if the activity is finishing or destroyed.
                    if (!ComposeActivity.this.isFinishing() && !ComposeActivity.this.isDestroyed()) {
                        ComposeActivity activity = ComposeActivity.this;
                        EmailClassification original = activity.originalClassification;
                        if (original != null) {
                            // An original classification takes precedence over the loaded default,
                            // but the button's checked state follows the loaded result.
                            activity.classification = original;
                        } else {
                            activity.classification = result;
                        }
                        if (activity.composeToolbarShown) {
                            activity.classificationButton.setChecked(result != null);
                        }
                        ComposeActivity.this.clearPendingTask(DefaultClassificationCallable.TASK_KEY);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.e(LOG_TAG, e, "Unable to find default classification");
                    ComposeActivity.this.clearPendingTask(DefaultClassificationCallable.TASK_KEY);
                }
            }));
    }


    /**
     * Shows the AIP labels, or first asks to remove the S/MIME options when they may not be combined.
     */
    @VisibleForTesting
    public void showAipLabelsOrWarn() {
        // Labels and S/MIME may only be combined when the feature flag allows it. Otherwise an
        // active sign or encrypt option first brings up the removal dialog.
        if (!smimeWithLabelsEnabled && (signButton.isChecked() || encryptButton.isChecked())) {
            SecureOptionsRemovalDialogFragment.newInstance(12).show(getSupportFragmentManager(),
                    SecureOptionsRemovalDialogFragment.TAG);
            return;
        }
        launchAipLabelPicker();
    }


    public static final String AVAILABILITY_MARKER = "<availability />";

    @VisibleForTesting
    public boolean bannerHidden;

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
    public int mCursorIndexMin = 0;

    @VisibleForTesting
    public int mCursorIndexMax = 0;

    public RichTextModes mRichTextMode = RichTextModes.NO_RICH_TEXT_MODE;

    @VisibleForTesting
    public List<String> mMentions = new ArrayList<>();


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
        ClassificationsDialog dialog = (ClassificationsDialog) getSupportFragmentManager()
                .findFragmentByTag("EmailClassificationsDialog");
        if (dialog != null) {
            // The listener is detached before dismissing so the closing dialog can't call back
            // into this activity.
            dialog.setCallback(null);
        }
        dismissDialogFragment(dialog);
        // Send availability depends on the classification, so it is re-evaluated last.
        setSendButtonEnabled(isReadyToSend());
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


    /**
     * Adds the streams a launch intent shares (several for SEND_MULTIPLE, else one) that the
     * restrictions allow, each through the account's attachment limit; the first that does not
     * fit stops the rest with the view's AttachmentException, which the caller shows.
     */
    public void handleIntentAttachments(Intent intent) throws AttachmentsView.AttachmentException {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        final ArrayList<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            final ArrayList<Uri> streams = BundleUtils.getParcelableArrayList(extras, Intent.EXTRA_STREAM, Uri.class);
            if (streams != null) {
                uris.addAll(streams);
            }
        } else if (extras.getParcelable(Intent.EXTRA_STREAM) instanceof Uri) {
            uris.add((Uri) extras.getParcelable(Intent.EXTRA_STREAM));
        }
        for (Uri uri : uris) {
            if (uri == null) {
                continue;
            }
            onSharedAttachmentUri(uri);
            if (isAttachmentAllowed(uri)) {
                attachmentsView.addAttachment(account, attachmentsView.createAttachment(uri));
            }
        }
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
        irmTemplateButton.setOnClickListener(this);
        aipLabelButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
        encryptButton.setOnClickListener(this);
        toPickerButton.setOnClickListener(this);
        ccPickerButton.setOnClickListener(this);
        toView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onRecipientFocusChanged(hasFocus, toView, toView, ccView, bccView));
        toView.setOnKeyListener(sendKeyListener);
        configureRecipientView(toView);
        toView.setAlternatePopupAnchor(findViewById(R.id.compose_to_dropdown_anchor));
        ccView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onRecipientFocusChanged(hasFocus, ccView, toView, ccView, bccView));
        ccView.setOnKeyListener(sendKeyListener);
        configureRecipientView(ccView);
        bccView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onRecipientFocusChanged(hasFocus, bccView, toView, ccView, bccView));
        bccView.setOnKeyListener(sendKeyListener);
        configureRecipientView(bccView);
        subjectView.setOnKeyListener(sendKeyListener);
        subjectView.setOnEditorActionListener(this);
        subjectView.setOnFocusChangeListener(this);
        quotedTextView.setRespondInlineListener(this);
        quotedTextView.setWebLinkClickHandler(new LinkOpener(this));
        bodyView.setOnKeyListener(sendKeyListener);
        bodyView.setOnFocusChangeListener(this);
        findViewById(R.id.composearea_tap_trap_bottom).setOnClickListener(view -> onBodyAreaClick(view));
        setButtonAccessibilityLabel(encryptButton, R.string.accessibility_smime_encrypt);
        setButtonAccessibilityLabel(signButton, R.string.accessibility_smime_sign);
        setButtonAccessibilityLabel(irmTemplateButton, R.string.restriction_irm_templates_fragment_header);
    }


    @VisibleForTesting
    public void finishWithForwardInfo() {
        ForwardData forwardData = new ForwardData();

        forwardData.body = bodyView.getText().toString();

        forwardData.emailAddresses = com.android.ex.chips.h0_2.b(toView);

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
        resetChangeTracking();
    }


    public final boolean canSendMessage() {
        // Grouped like isDraftState: either the draft or the referenced message being sendable is
        // enough, and a null message counts as false.
        return (mDraftMessage != null) && mDraftMessage.isReplyAllowed()
                || (mRefMessage != null) && mRefMessage.isReplyAllowed();
    }


    @VisibleForTesting
    public void setSendButtonEnabled(boolean enabled) {
        // Does nothing until the menu has been created; setSendAccessibilityState relies on this
        // check because it dereferences sendMenuItem.
        if (sendMenuItem != null) {
            LogUtils.v(LOG_TAG, "onEnableSendButton : " + enabled);
            MenuItemHelper.setEnabled(sendMenuItem, enabled);
            setSendAccessibilityState(enabled);
        }
    }


    @VisibleForTesting
    public void setSendAccessibilityState(boolean enabled) {
        ImageView itemView = (ImageView) sendMenuItem.getActionView();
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
     * After the signing option changed: the S/MIME warning (an expired signing certificate counts
     * only while signing) and the sign button's spoken label follow it.
     */
    public void onSigningToggled(final boolean signing) {
        LogUtils.d("ComposeActivity", "S/MIME Signing is " + (signing ? "on" : "off"));
        updateSmimeWarning();
        setButtonAccessibilityLabel(signButton, R.string.accessibility_smime_sign);
    }


    /**
     * The user agreed to drop the S/MIME options for a label or template (the secure options
     * removal dialog): encryption and signing are turned off, and the indicator follows.
     */
    public void removeSecureOptions() {
        encryptButton.setChecked(false);
        setButtonAccessibilityLabel(encryptButton, R.string.accessibility_smime_encrypt);
        signButton.setChecked(false);
        onSigningToggled(false);
        updateSmimeIndicator();
    }


    /**
     * The S/MIME toggles follow the properties of the draft or the message answered
     * (smimeProperties): an encrypted one turns encryption on, a signed one signing, where the
     * account offers the toggle; the indicator and the warning follow.
     */
    public void updateSmimeState() {
        final MessageSMIMEProperties properties = smimeProperties;
        if (properties == null) {
            return;
        }
        if (properties.isSignedType() && encryptButton.getVisibility() == View.VISIBLE) {
            encryptButton.setChecked(true);
        }
        if (properties.isSignedMessage() && signButton.getVisibility() == View.VISIBLE) {
            signButton.setChecked(true);
            onSigningToggled(true);
        }
        updateSmimeIndicator();
        updateSmimeWarning();
    }


    /**
     * Refreshes the security toggles' labels (their checked state is read out) and the S/MIME
     * indicator. With applyProperties the toggles first follow smimeProperties (a reloaded
     * reference message); a reopened draft has applied them already (updateSmimeState).
     */
    public void updateSecurityIcons(boolean applyProperties) {
        if (applyProperties) {
            updateSmimeState();
        }
        setButtonAccessibilityLabel(encryptButton, R.string.accessibility_smime_encrypt);
        setButtonAccessibilityLabel(signButton, R.string.accessibility_smime_sign);
        setButtonAccessibilityLabel(irmTemplateButton, R.string.restriction_irm_templates_fragment_header);
        updateSmimeIndicator();
    }


    /**
     * Utility method to clear out smime signing
     */
    public final void clearSmimeSigning() {
        signButton.setChecked(false);
        // Clearing the button alone would not update signing state; the toggle handler must also
        // run.
        onSigningToggled(false);
    }


    /**
     * Turns off both S/MIME options, signing and encryption.
     */
    public final void clearSmimeOptions() {
        clearSmimeSigning();
        setEncryptChecked(false);
    }


    @VisibleForTesting
    public void onSharedAttachmentUri(@NonNull Uri uri) {}


    @VisibleForTesting
    public void initializeCompose() {
        Bundle savedState = this.savedState;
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
        if (hasSavedMessage(savedState)) {
            // Restore from the saved instance state
            composeAction = savedState.getInt("action", -1);
            account = (Account) savedState.getParcelable("account");
            message = (Message) savedState.getParcelable("extraMessage");
            // hasSavedState must only accept bundles that carry "extraMessage", because its IRM
            // template and AIP label fields are read here without a null check.
            mIrmTemplateId = message.userIrmTemplateId;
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
            account = resolveAccount(intent);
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
                sendBroadcast(notificationIntent);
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
            if (mSendUri != null && message == null && composeAction != 3) {
                Tasks.callHighPriority(() -> loadPreviousDraft()).addCallback(new FullCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        if (message != null) {
                            ComposeActivity.this.initFromDraft(message);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.e(LOG_TAG, e, "Failed to fetch previous draft.");
                    }
                });
            } else {
                // Every path in this block returns, so the code after the outer if, including
                // finishInitialization, is not reached for replies that have a referenced message
                // URI.
                if (mRefMessageUri != null) {
                    Bundle voiceReply = androidx.core.app.RemoteInput.getResultsFromIntent(intent);
                    if (voiceReply != null) {
                        setBody(voiceReply.getCharSequence("extra_voice_reply"), true);
                    }
                    mHasQuotedContent = true;
                    composeMode = composeAction;
                    if (mExtraIsEml) {
                        // Loader id 4 is used for EML content and id 2 otherwise; both load
                        // asynchronously after this method returns.
                        getSupportLoaderManager().initLoader(4, null, new MessageLoaderCallbacks());
                        return;
                    }
                    getSupportLoaderManager().initLoader(2, null, this);
                    if (message != null) {
                        if (message.hasAttachments) {
                            mAttachmentList = new ArrayList<>(message.getAttachments());
                        }
                        long eventId = message.eventId;
                        if (eventId > -1L) {
                            onEventIdChanged(eventId);
                            return;
                        }
                    }
                    return;
                }
                if (message != null && composeAction != 3) {
                    initFromDraft(message);
                    initReplyRecipients(mRefMessage, composeAction);
                    restoreCcBccState(savedState);
                    // This assignment sets mHasQuotedContent from the restored message every time,
                    // but the saved quoted text is only reapplied when no referenced message is
                    // loaded.
                    if ((mHasQuotedContent = message.appendRefMessageContent) && mRefMessage == null) {
                        if (quotedText != null) {
                            setQuotedTextContent(quotedText, false);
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
                    composeMode = composeAction;
                    if (mOriginalDraftUri != null) {
                        getSupportLoaderManager().initLoader(3, null, this);
                        return;
                    }
                    initFromDraft(message);
                } else if (composeAction != 0 && composeAction != 1 && composeAction != 2) {
                    if (processLaunchIntent(intent)) {
                        return;
                    }
                } else {
                    Bundle voiceReply = androidx.core.app.RemoteInput.getResultsFromIntent(intent);
                    if (voiceReply != null) {
                        setBody(voiceReply.getCharSequence("extra_voice_reply"), true);
                    }
                    if (mRefMessage != null) {
                        applyMessageAction(composeAction);
                        mHasQuotedContent = true;
                    }
                }
            }
            // Forwarding an event forces action 2 whatever action was resolved above.
            if (forwardEvent) {
                composeAction = 2;
            }
            composeMode = composeAction;
            initializeFromIntent(composeAction, intent, savedState);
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


    /** Lays the banner's container out again after its visibility changed. */
    public void updateBannerLayout() {
        bannerContainer.requestLayout();
    }


    /** Lays the compose area out again, so it takes the space the banner left. */
    public void updateComposeLayout() {
        scrollView.requestLayout();
    }


    public final void setEncryptionCertFinder(@Nullable RecipientEditTextView textView,
                                              @Nullable EncryptionCertFinder finder) {
        if (textView != null) {
            textView.setEncryptionCertFinder(finder);
        }
    }


    public boolean shouldTrackScreen() {
        return true;
    }


    public void checkAddressesValid(final String[] to, final List<String> wrongEmailsOut) {
        if (addressValidator2 != null) {
            // Invalid addresses are appended to the caller's list, duplicates included; without a
            // validator, nothing is added.
            for (String address : to) {
                if (!addressValidator2.isValid(address)) {
                    wrongEmailsOut.add(address);
                }
            }
        }
    }


    public final void requestToFocus() {
        View toView = this.toView;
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
                        totalSize += addAttachment(uri, 0L);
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
                return body.equals(bodyView.getText().toString());
            }
        }
        return false;
    }


    public void onIrmTemplatesClicked() {
        // IRM templates can't be combined with signing or encryption, so the user is first asked
        // to remove those options.
        if (!signButton.isChecked() && !encryptButton.isChecked()) {
            showIrmTemplatesDialog();
        } else {
            SecureOptionsRemovalDialogFragment.newInstance(11)
                    .show(getSupportFragmentManager(), SecureOptionsRemovalDialogFragment.TAG);
        }
        setButtonAccessibilityLabel(irmTemplateButton, R.string.restriction_irm_templates_fragment_header);
    }


    @VisibleForTesting
    public void restoreFocus() {
        Bundle savedState = this.savedState;
        if (savedState != null) {
            // A loaded view switcher takes priority; the saved selection and rich text focus are
            // then ignored.
            if (savedState.getBoolean("viewSwitcherViewLoaded")) {
                viewSwitcher.showNext();
                return;
            }
            if (this.savedState.containsKey("focusSelectionStart")) {
                int selectionStart = this.savedState.getInt("focusSelectionStart");
                int selectionEnd = this.savedState.getInt("focusSelectionEnd");
                // Assumes the focused view is an EditText whenever a selection was saved.
                EditText currentFocus = (EditText) getCurrentFocus();
                int length = currentFocus.getText().length();
                // Both ends must be strictly below the current length. For example, with 5
                // characters, a saved selection of 5..5 (cursor at the end) is not restored.
                if (selectionStart < length && selectionEnd < length) {
                    currentFocus.setSelection(selectionStart, selectionEnd);
                }
            } else if (this.savedState.containsKey("focusRichTextBody")) {
                ((ComposeRichTextWebView) bodyView).focusEditorDeferred();
            }
        }
    }


    @VisibleForTesting
    /**
     * The applied label's info has loaded (MessageAipLabelInfo.loadLabelInfo, on the main thread):
     * the label row shows it and, when the user picked the label, a toast names it.
     */
    public void showAipLabelToast(final boolean showToastMsg) {
        updateAipLabelState();
        final String labelName = aipLabelInfo != null ? aipLabelInfo.getLabelName() : null;
        if (showToastMsg && !TextUtils.isEmpty(labelName)) {
            showToast(labelName);
        }
    }


    public void updateAipLabelState() {
        boolean aipEnabled = AppComponent.get().aipClassificationManager().isClassificationEnabled(mAccount.getEmailAddress());
        // The label UI shows only when label info exists and AIP is enabled for this account;
        // otherwise the placeholder shows.
        if (aipLabelInfo != null && aipEnabled) {
            aipLabelButton.setChecked(true);
            classificationView.setVisibility(View.VISIBLE);
            mAipLabelPlaceholder.setVisibility(View.GONE);
            aipClassificationIcon.setVisibility(View.VISIBLE);
            // A protected label gets the lock icon; any other label, or none, gets the
            // classification icon.
            if (aipLabelInfo.getLabel() != null && aipLabelInfo.getLabel().isProtected()) {
                aipClassificationIcon.setImageResource(R.drawable.ic_aip_label_lock);
                aipClassificationIcon.setContentDescription(getString(R.string.content_desc_protection_label));
            } else {
                aipClassificationIcon.setImageResource(R.drawable.ic_aip_classification);
                aipClassificationIcon.setContentDescription(getString(R.string.content_desc_label));
            }
        } else {
            aipLabelButton.setChecked(false);
            classificationView.setVisibility(View.GONE);
            mAipLabelPlaceholder.setVisibility(View.VISIBLE);
            aipClassificationIcon.setVisibility(View.GONE);
        }
        setButtonAccessibilityLabel(aipLabelButton, R.string.accessibility_aip_labels);
    }


    @Override
    public void onSecureOptionsRemovalConfirmed(int mode) {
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


    /**
     * The single-stream form of addMultipleSharedAttachments: reports whether the URI was
     * restricted.
     */
    public final boolean addSharedAttachment(Bundle extras) {
        final Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
        if (uri == null) {
            return false;
        }
        onSharedAttachmentUri(uri);
        return addAttachmentFromUri(uri, new ArrayList<>(), false);
    }


    @VisibleForTesting
    public void trySend(final boolean showToast) {
        saveOrSend(false, showToast);
    }


    /**
     * Closes the mention suggestions that a mention query in the body opened, and shows the
     * formatting row again (onMentionQuery made it invisible while they were shown).
     */
    public static void dismissMentionSuggestions(@NonNull final ComposeActivity activity) {
        if (activity.mentionPopupController != null) {
            activity.mentionPopupController.dismiss();
        }
        if (activity.fabLayout != null) {
            activity.fabLayout.setVisibility(View.VISIBLE);
        }
    }


    @VisibleForTesting
    public void showMentionSuggestions(String query) {
        androidx.core.view.WindowInsetsCompat insets = androidx.core.view.ViewCompat.getRootWindowInsets(getWindow().getDecorView());
        // Without window insets, no popup is shown and existing popups are left open.
        if (insets == null) {
            LogUtils.w(LOG_TAG, "Could not get insets for mention autocomplete");
            return;
        }
        dismissMentionPopup();
        ensureRecipientAdapter();
        // The bottom inset is used only when the controller is first created; a reused controller
        // keeps the inset it was built with.
        int bottomInset = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.ime()).bottom;
        MentionPopupController controller = mentionPopupController;
        if (controller != null) {
            controller.filterSuggestions(this, recipientAdapter, query);
            return;
        }
        (mentionPopupController = new MentionPopupController(bottomInset, (ComposeRichTextWebView) bodyView))
                .filterSuggestions(this, recipientAdapter, query);
        // The analytics event fires only when the controller is created, not on later shows,
        // because reuse returns early.
        newEventEvent("Compose mention triggered").send();
    }


    @VisibleForTesting
    public boolean isManagedAccount() {
        AccountFlags config = AppComponent.get().accountConfigs().getAccountSettings(mAccount.getEmailAddress());
        // A missing config leaves the account's own managed flag as the only source.
        return mAccount.isManaged() || config != null;
    }


    public static final String ACTION_REPLY_ALL = "com.jalvidor.email.ComposeActivity.reply_all";

    public static final String ACTION_FORWARD = "com.jalvidor.email.ComposeActivity.forward";

    public static final String ACTION_EDIT_DRAFT = "com.jalvidor.email.ComposeActivity.edit_draft";

    /**
     * Compose action codes. DEFAULT_MODE triggers copying the reference message's attachments, and
     * 3 is treated as a draft edit when choosing initial focus.
     */
    public static final int NO_ACTION = -1;

    public static final int ACTION_COMPOSE2 = 0;

    public static final int ACTION_REPLY = 1;

    public static final int ACTION_REPLY_ALL2 = 3;


    /**
     * EXTRA_POPULATE_BODY is the body of the new message which is a String type.
     */
    public static final String BODY_EXTRA = "body";

    public static final String HTML_BODY_PREFIX = "<html><body>";


    public static final String RESPONDED_INLINE_EXTRA = "respondedInline";

    @Keep2
    public QuotedTextLoader quotedTextLoader;

    @Keep2
    public boolean highImportance;

    @Keep2
    public String actionBarSubtitle;

    @Keep2
    public boolean draftSaveOnExit2;

    @Keep2
    public boolean mSmimeCertInvalid;

    @Keep2
    public boolean hasUnsavedChanges2;

    public View mBottomView;

    @Keep2
    public ImageButton addRecipientButton;

    @Keep2
    public ImageButton addRecipientButton2;

    @Keep2
    public View attachmentsArea;


    /**
     * Text watchers for the chip fields, so we can unregister them if need be
     */
    public RecipientTextWatcher mToChipsWatcher;

    @Keep2
    public String initialBodyNoBreaks;

    @Keep2
    public ImageView importanceIcon;

    @Keep2
    public LinearLayout importanceBanner;

    @Keep2
    public CustomSnackbar mSmimeHelper;

    @Keep2
    public LinearLayout headerContainer2;

    @Keep2
    public boolean stripAipProtectionForSmime;

    @Keep2
    public FrameLayout mSignatureFrame;

    @Keep2
    public View mHeaderView;

    /**
     * Holds the compose action passed as requestId and starts at -1 (NO_ACTION).
     */
    public int accountIndex = -1;

    public boolean hasQuotedContent = false;


    /** The cursors are read into messages in onLoadFinished and not kept, so nothing is released. */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
    }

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
                updateClassificationUi();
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
                    updateClassificationUi();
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
                            registerListeners();
                        }

                    }


                } else {
                    finish();
                }
                destroyLoader(2);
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
                        updateClassificationUi();
                        updateAipLabelVisibility();
                    }
                } else {
                    finish();
                }
                destroyLoader(3);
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
                        getSupportLoaderManager().destroyLoader(1);
                        findViewById(R.id.compose_area).setVisibility(View.VISIBLE);
                        // Only ready accounts are offered for composing, in cursor order. Accounts
                        // that are not ready are used only to pick the one to wait for.
                        accounts = readyAccounts.toArray(new Account[readyAccounts.size()]);
                        initializeFromIntent(accountIndex, getIntent(), savedState);
                        invalidateOptionsMenu();
                        refreshOptionsMenu();
                        updateClassificationUi();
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
        setSubject(mRefMessage, action);
        if(action == DEFAULT_MODE){
            attachmentInitDone = true;
        }
        initReplyRecipients(mRefMessage, action);
        setupReferenceQuote(mRefMessage, action);

        // Reference attachments are copied at most once, guarded by isAttachmentInit. They are
        // never copied from an IRM-encrypted message or for a reply intent.
        if((action == DEFAULT_MODE || attachmentsChanged) && !mRefMessage.isIrmEncrypted() && !isAttachmentInit && !isReply()) {
            loadMessageAttachments(mRefMessage);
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
                        addAttachmentToView(localAttachment);
                    }
                }
                // Null this out to avoid re-adding these attachments.
                attachmentList = null;
            }
        }

        // Plain messages carry no restrictions, so their IRM permissions are never read.
        if(!isPlainMessage(mRefMessage)){
            if (!mRefMessage.isUnrestricted()) {
                setRestrictedTouchListeners(mRefMessage.getRestrictionsOwner());
            }
        }
    }


    public final void updateAipLabelVisibility(){
        if (eventResponse ||forwardEwsEvent) {
            aipLabelButton.setChecked(false);
            aipLabelButton.setVisibility(View.GONE);
        } else {
            if (AppComponent.get().aipClassificationManager().isClassificationEnabled(account.getEmailAddress())) {
                aipLabelButton.setVisibility(View.VISIBLE);
                irmTemplateButton.setVisibility(View.GONE);
                clearAccountControls();
                setButtonAccessibilityLabel(aipLabelButton, R.string.accessibility_aip_labels);
            } else {
                aipLabelButton.setChecked(false);
                aipLabelButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The sender's account row, which holds the S/MIME options (smimeFlags) and the signing and
     * encryption certificate aliases; null when no account is picked or none has its address.
     */
    @Nullable
    public com.jalvidor.emailcommon.provider.Account findSenderAccount() {
        if (account == null || TextUtils.isEmpty(account.getEmailAddress())) {
            return null;
        }
        return com.jalvidor.emailcommon.provider.Account.findByEmailAddress(this, account.getEmailAddress());
    }


    /**
     * The validity times of the sender's signing and encryption certificates (the aliases its
     * account row names, read from the certificate store) and the encryption certificate's stored
     * revocation status. A certificate that is not there gives -1, as SMIMECertificatesInfo marks it.
     */
    @NonNull
    public SMIMECertificatesInfo getSmimeCertificatesInfo() {
        final com.jalvidor.emailcommon.provider.Account senderAccount = findSenderAccount();
        X509Certificate signingCert = null;
        X509Certificate encryptionCert = null;
        // CertRevocationCheckResult's own starting value, for a certificate never checked.
        int revocationStatus = new CertRevocationCheckResult(0).getRevocationStatus();
        if (senderAccount != null) {
            final CertificateManager certificateManager = AppComponent.get().certificateManager();
            signingCert = certificateManager.getCertByAlias(senderAccount.id, senderAccount.getSmimeSigningAlias());
            final CertificateAlias encryptAlias = senderAccount.getSmimeEncryptAlias();
            encryptionCert = certificateManager.getCertByAlias(senderAccount.id, encryptAlias);
            if (encryptionCert != null) {
                revocationStatus = certificateManager.getRevocationCheckResult(encryptAlias, 0).getRevocationStatus();
            }
        }
        return new SMIMECertificatesInfo(
                signingCert != null ? signingCert.getNotAfter().getTime() : -1L,
                encryptionCert != null ? encryptionCert.getNotAfter().getTime() : -1L,
                signingCert != null ? signingCert.getNotBefore().getTime() : -1L,
                encryptionCert != null ? encryptionCert.getNotBefore().getTime() : -1L,
                revocationStatus);
    }


    /**
     * The stored revocation status of the sender's signing certificate (1 = revoked, as
     * getCertificateFlags reads the encryption certificate's); a certificate that is not there
     * has the unchecked status (its send is blocked by getCertificateFlags).
     */
    public int getSigningRevocationStatus() {
        final com.jalvidor.emailcommon.provider.Account senderAccount = findSenderAccount();
        if (senderAccount != null) {
            final CertificateManager certificateManager = AppComponent.get().certificateManager();
            final CertificateAlias signAlias = senderAccount.getSmimeSigningAlias();
            if (certificateManager.getCertByAlias(senderAccount.id, signAlias) != null) {
                return certificateManager.getRevocationCheckResult(signAlias, 0).getRevocationStatus();
            }
        }
        return new CertRevocationCheckResult(0).getRevocationStatus();
    }


    /**
     * checkSmimeCertificates' worker: first = the signing certificate is expired or not there,
     * second = the encryption certificate is expired, revoked (status 1) or not there. Each is
     * read only while its toggle is checked (isSignCertificateExpired / isEncryptCertificateInvalid),
     * so a missing certificate blocks a signed or encrypted send and never an unprotected one.
     */
    @WorkerThread
    public Pair<Boolean, Boolean> getCertificateFlags() {
        final SMIMECertificatesInfo info = getSmimeCertificatesInfo();
        final boolean signCertExpired = info.getSigningCertExpiry() == -1L || info.isSigningCertExpired();
        final boolean encryptCertInvalid = info.getEncryptionCertExpiry() == -1L
                || info.isEncryptionCertExpired()
                || info.getRevocationStatus() == 1;
        return Pair.create(signCertExpired, encryptCertInvalid);
    }


    /**
     * The send path (MessageSender) signs a message whose flags carry 0x4000000 and encrypts one
     * whose flags carry 0x8000000: the sign and encrypt toggles' state goes on the outgoing message.
     */
    public void applySmimeFlags(Message message) {
        if (signButton != null && signButton.isChecked()) {
            message.messageFlags |= 0x4000000L;
        }
        if (encryptButton != null && encryptButton.isChecked()) {
            message.messageFlags |= 0x8000000L;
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
                ComposeActivity.this.clearPendingTask("CheckSMIMECertificates");
            }
            @Override
            public void onFailure(Exception exception) {
                LogUtils.e(LOG_TAG, exception,
                        "Unable to find SMIME certificates");
                ComposeActivity.this.clearPendingTask("CheckSMIMECertificates");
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
        if (hasSavedMessage(savedInstanceState)) {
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
        setSendButtonEnabled(!isDraftBlank());
        registerListeners();
        setQuotedTextVisible(hasQuotedContent);

        toView.setOnChipDragStartedCallBack(ccBccListener);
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
            loadAipLabelInfo(replyFromAccount2.address);
        }

    }


    @Keep2
    public void onRecipientFocusChanged(
            final boolean hasFocus,
            @NonNull2 final RecipientEditTextView view,
            @NonNull2 final RecipientEditTextView... allFields){


        if (hasFocus) {
            formattingButton.setVisibility(View.GONE);
            mSignatureFrame.setVisibility(View.GONE);
            formattingButtonsView.setVisibility(View.GONE);
            fabLayout.setVisibility(View.VISIBLE);
            dismissMentionPopup();
            // hasUnsavedChanges2 makes this block run once per expansion. hideRecipientFields
            // reverses the per-field calls and resets the flag.
            if (!hasUnsavedChanges2) {
                if (ccBccFromView.getVisibility() == View.VISIBLE) {
                    for (RecipientEditTextView field : allFields) {
                        field.G0();
                    }
                }
                hasUnsavedChanges2 = true;
                updateSmimeIndicator();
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


    /**
     * Classification is hidden where the account offers none: the account does not support it, or
     * the managed config has no enabled classifier with classifications for its address (the
     * checks ComposeHelper.applyClassification makes).
     */
    public boolean shouldHideClassification() {
        if (account == null || !account.supportsClassification()) {
            return true;
        }
        final EmailClassifier classifier = AppComponent.get().getMdmConfig()
                .getClassification(account.getEmailAddress());
        return classifier == null || !classifier.isEnabled() || !classifier.hasClassifications();
    }


    /**
     * An event response or a forwarded Exchange event takes no attachments, labels or formatting
     * (its save item is hidden too): the floating buttons are hidden for it.
     */
    public void hideFabIfNeeded() {
        if ((eventResponse || forwardEwsEvent) && fabLayout != null) {
            fabLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The classification button offers nothing for the account: it is unchecked and disabled.
     * No classification already chosen is dropped here.
     */
    public void clearAccountControls() {
        classificationButton.setChecked(false);
        classificationButton.setEnabled(false);
    }


    public void updateClassificationUi() {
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
                updateClassificationButton();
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
        restoreBodySelection();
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
        // The formatting button shows only when the focused body view matches the current rich text
        // mode. Otherwise the formatting buttons and the signature frame are hidden and the button row shows.
        if ((id == R.id.body_rich_text && richTextMode == RichTextModes.RICH_TEXT_OLD_MODE)
                || (id == R.id.body_rich_text_web_view && richTextMode == RichTextModes.RICH_TEXT_MODE)){
            formattingButton.setVisibility(View.VISIBLE);
            showTooltipIfNeeded();
        }
        else {
            // Do NOT show formatting buttons
            formattingButton.setVisibility(View.GONE);
            formattingButtonsView.setVisibility(View.GONE);
            fabLayout.setVisibility(View.VISIBLE);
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

        if (UiUtils.isTablet(getResources())) {
            showExportBlockedMessage();
        }
        mSmimeHelper.showSnackbar();
    }


    /**
     * On a tablet the IRM templates dialog floats over the screen's snackbar, so the export
     * restriction is also told in a toast.
     */
    public void showExportBlockedMessage() {
        Toast.makeText(this, R.string.restriction_error_dialog_title, Toast.LENGTH_SHORT).show();
    }


    /**
     * The template picked in the IRM templates dialog protects the message: its id becomes the
     * message's template (saved as userIrmTemplateId), the IRM button shows it, and the dialog
     * closes. A null selection (a row without a valid id) leaves the message without a template.
     */
    @Override
    public void onTemplateSelected(@Nullable final IRMTemplatesModel selectedTemplate) {
        classificationKey = selectedTemplate != null ? selectedTemplate.getTemplateId() : null;
        irmTemplateButton.setChecked(IrmPolicy.isProtectedTemplate(classificationKey));
        dismissDialogFragment(findIrmTemplatesDialog());
    }


    /** The IRM templates dialog is closed (cancel or close) without a change to the template. */
    @Override
    public void onDismiss() {
        dismissDialogFragment(findIrmTemplatesDialog());
    }


    /**
     * The accounts ready to compose from (isAccountReady), in the provider's order, as the
     * accounts loader's result keeps them.
     */
    private static Account[] getReadyAccounts(@NonNull final Account[] accounts) {
        final List<Account> readyAccounts = new ArrayList<>();
        for (Account account : accounts) {
            if (account.isAccountReady()) {
                readyAccounts.add(account);
            }
        }
        return readyAccounts.toArray(new Account[0]);
    }


    public final void loadAccountsFromProvider() {
        final Account[] accounts = AccountLists.getAccounts(this).toArray(new Account[0]);
        // If any account is ready, the ready list is taken from the provider's accounts. If none is ready,
        // loader 1 is started and its result is handled under case 1. If there are no accounts,
        // settings open with request code 2.
        if (accounts != null && accounts.length != 0) {
            for (Account account : accounts) {
                if (account.isAccountReady()) {
                    this.accounts = getReadyAccounts(accounts);
                    initializeFromIntent(accountIndex, getIntent(), savedState);
                    refreshOptionsMenu();
                    applyDraftFlags();
                    updateClassificationUi();
                    updateAipLabelVisibility();
                    return;
                }
            }
            this.accounts = null;
            getSupportLoaderManager().initLoader(1, null, this);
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
        resetChangeTracking();
    }


    @Keep2
    public boolean isSignCertificateExpired() {
        return signButton.isChecked() && draftSaveOnExit2;
    }


    public void clickSendButton(){
        onOptionsItemSelected(sendMenuItem);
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
            expiredCertificateLabel.setVisibility(View.VISIBLE);
        } else {
            expiredCertificateLabel.setVisibility(View.GONE);
        }
        updateSubjectDivider();
        setSendButtonEnabled(!isDraftBlank());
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


    /**
     * The quoted part of a draft whose stored body is empty: quoted again from the message it
     * answers (the given one, else the loaded reference message), as a reply or, for a forward
     * draft (draft type 4), a forward quotes it; null when the draft quoted nothing (index -1) or
     * no reference message is at hand.
     */
    @Nullable
    public CharSequence loadQuotedText(@NonNull final Message draft, final int quotedTextIndex,
            @Nullable final Message reference) {
        final Message quoted = reference != null ? reference : mRefMessage;
        if (quotedTextIndex < 0 || quoted == null) {
            return null;
        }
        return QuotedTextView.getQuotedText(draft.draftType == 4 ? FORWARD : REPLY, quoted, this);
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


    /**
     * Puts back the listeners unregisterListeners clears (ComposeActivityEmail adds its own on
     * top). The recipient watchers are made on first use and report to this activity.
     */
    public void registerListeners() {
        subjectView.addTextChangedListener(this);
        bodyView.addTextChangedListener(this);
        if (mToChipsWatcher == null) {
            mToChipsWatcher = new RecipientTextWatcher(toView, this);
        }
        toView.addTextChangedListener(mToChipsWatcher);
        if (ccWatcher == null) {
            ccWatcher = new RecipientTextWatcher(ccView, this);
        }
        ccView.addTextChangedListener(ccWatcher);
        if (bccWatcher == null) {
            bccWatcher = new RecipientTextWatcher(bccView, this);
        }
        bccView.addTextChangedListener(bccWatcher);
        // As in unregisterListeners, the from-spinner listener is set only for action -1.
        if (accountIndex == -1) {
            fromSpinner.setOnAccountChangedListener(this);
        }
        attachmentsView.setAttachmentChangesListener(this);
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


    /**
     * Removes the inline formatting of the selection in the web rich text editor (the page's
     * clearFormat()); the plain body and the older editor keep no such state here.
     */
    public void toggleRichText() {
        if (bodyView instanceof ComposeRichTextWebView) {
            ((ComposeRichTextWebView) bodyView).getRichTextStyleManager().executeCommand("clearFormat()");
        }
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


    /**
     * The priority icon in the subject row turns high priority on or off; the indicator and the
     * subject divider follow.
     */
    public void onHighPriorityIconClick(final View view) {
        isHighPriority = !isHighPriority;
        highImportance = isHighPriority;
        updateImportanceIndicator();
    }


    /** The high-priority tooltip's buttons both close it (it is offered once). */
    public void onTooltipPositiveClick(final View view) {
        tooltipContainer.setVisibility(View.GONE);
    }


    public void onTooltipNegativeClick(final View view) {
        tooltipContainer.setVisibility(View.GONE);
    }


    /**
     * The formatting tooltip's positive button closes it and opens the formatting buttons, as the
     * formatting button does; the negative one only closes it.
     */
    public void onFormattingTooltipPositiveClick(final View view) {
        formattingTooltipContainer.setVisibility(View.GONE);
        formattingButtonsView.setVisibility(View.VISIBLE);
        fabLayout.setVisibility(View.GONE);
    }


    public void onFormattingTooltipNegativeClick(final View view) {
        formattingTooltipContainer.setVisibility(View.GONE);
    }


    public final void updateImportanceIndicator() {
        if (highImportance) {
            highPriorityIcon.setColorFilter(getResources().getColor(R.color.high_importance_color));
            highPriorityLabel.setVisibility(View.VISIBLE);
        } else {
            highPriorityIcon.setColorFilter(getResources().getColor(R.color.high_importance_color_disabled));
            highPriorityLabel.setVisibility(View.GONE);
        }
        updateSubjectDivider();
    }


    public final int getAddAttachmentId(){
        return R.id.add_file_attachment;
    }


    public final void addAttachment(Attachment localAttachment) {
        addAttachmentToView(localAttachment);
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
            if (email != null && AppComponent.get().aipClassificationManager().isClassificationEnabled(email)) {
                message.aipTemplate = aipLabelInfo.getTemplateId();
            }
        }
        // S/MIME signing or encryption drops the AIP protection
        if (stripAipProtectionForSmime && (encryptButton.isChecked() || signButton.isChecked())) {
            message.aipTemplate = null;
            if (aipLabelInfo != null) {
                aipLabelInfo.setTemplateId(null);
            }
        }
    }


    public final void updateSendOptions(){
        if (eventResponse || forwardEwsEvent) {
            irmTemplateButton.setVisibility(View.GONE);
        } else if(account.isIrmEnabled()) {
            updateSignatureToggle();
        }else {
            hideIrmButton();
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        isDraftLoaded = true;
        updateSendMenuItem();
        onDirtyRefresh();
    }


    /**
     * A hook: the draft changed (afterTextChanged); subclasses refresh what follows it (the
     * compose menu of ComposeActivityEmail).
     */
    public void onDirtyRefresh() {
    }


    /**
     * A hook: the draft was discarded (discardDraft, once its row is gone); subclasses drop what
     * belonged to it (ComposeActivityEmail's backing calendar event).
     */
    public void onDiscardDraft() {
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


    /**
     * The action bar for what the screen does: it navigates up (onOptionsItemSelected's home
     * item), and a forward gets its own title (setupForwardActionBar).
     */
    public void initActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (composeMode == FORWARD) {
            setupForwardActionBar(actionBar);
        }
    }


    /**
     * After attachments were loaded or restored (not a user change): the divider above the quoted
     * text and the send item follow the list, as onAttachmentsChanged sets them.
     */
    public void refreshAttachmentsState() {
        quotedTextView.setUpperDividerVisible(attachmentsView.getAttachments().size() > 0);
        updateSendMenuItem();
    }


    public final void setupForwardActionBar(ActionBar actionBar) {
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.forward);
        // The subtitle is set only when one exists.
        if (actionBarSubtitle != null) {
            actionBar.setSubtitle(actionBarSubtitle);
        }
    }


    public final void addDbAttachment(long recordId) {
        // An unknown record id adds nothing.
        final AWDbFile file = AWDbFile.findById(this, recordId);
        if (file != null) {
            final Attachment attachment = new Attachment();
            attachment.setName(file.fileName);
            attachment.contentUri = attachment.uri = Uri.parse(file.contentUri);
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


    /**
     * What the attachment sheet's choices do: the app's file manager (onNewItemRequested), the
     * device's picker ("browse", onSelectionCancelled), and a file picked in the sheet's recent
     * list, which comes in as a file manager result (request 3), as the event editor's sheet
     * listener hands it on. Nothing of it is parcelled (the sheet keeps the instance).
     */
    public IAttachFileItemSelectedListener getAttachmentListener() {
        return new IAttachFileItemSelectedListener() {
            @Override
            public void onNewItemRequested() {
                pickAttachment("*/*", true);
            }

            @Override
            public void onSelectionCancelled() {
                pickAttachment("*/*", false);
            }

            @Override
            public void onFileItemSelected(@NonNull final FileEntity fileEntity) {
                final ArrayList<FileEntity> files = new ArrayList<>();
                files.add(fileEntity);
                onActivityResult(3, Activity.RESULT_OK, FileHelper.createSendFilesIntent(files));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(final Parcel dest, final int flags) {
            }
        };
    }


    @Keep2
    public void showAttachmentPicker() {
        if (com.jalvidor.common.app.SecureApplication.instance.getRestrictions().isAttachmentsAllowed()) {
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
        final android.accounts.Account sysAccount = account.getAccountManagerAccount();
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


    public static final String LOG_TAG6 = LogTag.getLogTag() + "/EmailCompose";


    public boolean isRespondedInline;

    @VisibleForTesting
    public boolean isHighPriority;

    public MenuItem optionsMenuItem;

    @VisibleForTesting
    public MenuItem sendMenuItem2;

    public Uri mRequestedTemplateUri;

    public boolean isInitialized;

    @VisibleForTesting
    public View mSubjectSplitLineView;

    @VisibleForTesting
    public boolean isSecureMode;

    @VisibleForTesting
    public boolean allowDirectoryLookup;

    @VisibleForTesting
    public boolean skipSpecialMode;

    public EmailAddressValidator addressValidator2;

    public boolean mAttachmentFailures = false;

    public int saveMode = 0;


    public boolean isOwnAddress(String recipientAddress) {
        // Requires a configured account. Custom reply-from addresses also count as the user's own.
        Account account = this.account;
        return ReplyFromAccount.matchesAccountOrCustomFrom(account, recipientAddress, account.getReplyFroms());
    }


    public final void setEncryptChecked(boolean checked) {
        // The button state is set first, then encryption is turned on or off to match it.
        encryptButton.setChecked(checked);
        if (checked) {
            attachRecipientFinders();
            return;
        }
        disableEncryptionCertFinders();
    }


    /**
     * Colors the divider lines under the subject according to the expired certificate and
     * high priority states.
     */
    @VisibleForTesting
    public void updateSubjectDivider() {
        // There are four states: expired and high priority, expired only, high priority only, and
        // neither. Only the first state shows the extra certificate divider.
        boolean certificateExpired = isSignCertificateExpired();
        if (certificateExpired && isHighPriority) {
            subjectDivider.setBackgroundColor(getResources().getColor(R.color.high_importance_color));
            secondExpiredCertificateDivider.setVisibility(View.VISIBLE);
            secondExpiredCertificateDivider.setBackgroundColor(getResources().getColor(R.color.smime_expired_certificate_subject_divider_background));
            expiredCertificateDivider.setVisibility(View.VISIBLE);
            expiredCertificateDivider.setBackgroundColor(getResources().getColor(R.color.smime_expired_certificate_subject_divider_background));
            return;
        }
        if (certificateExpired) {
            secondExpiredCertificateDivider.setVisibility(View.GONE);
            subjectDivider.setBackgroundColor(getResources().getColor(R.color.smime_expired_certificate_subject_divider_background));
            expiredCertificateDivider.setVisibility(View.VISIBLE);
            expiredCertificateDivider.setBackgroundColor(getResources().getColor(R.color.smime_expired_certificate_subject_divider_background));
            return;
        }
        if (isHighPriority) {
            secondExpiredCertificateDivider.setVisibility(View.GONE);
            expiredCertificateDivider.setVisibility(View.GONE);
            subjectDivider.setBackgroundColor(getResources().getColor(R.color.high_importance_color));
            return;
        }
        secondExpiredCertificateDivider.setVisibility(View.GONE);
        expiredCertificateDivider.setVisibility(View.GONE);
        // With neither state set, the theme's list divider is restored. The TypedArray is recycled
        // because it is a pooled resource.
        TypedArray array = obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        subjectDivider.setBackground(array.getDrawable(0));
        array.recycle();
    }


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
     * Mode 12 (the AIP labels, as showAipLabelsOrWarn and onIrmPolicyRemovalConfirmed read it):
     * the label picker opens, send disabled until its result, as the label button does.
     */
    public void handleSpecialMode() {
        isSendDisabled = true;
        launchAipLabelPicker();
    }


    /**
     * Any other mode (11, the IRM templates): the templates dialog opens.
     */
    public void handleDefaultMode() {
        showIrmTemplatesDialog();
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


    /**
     * The previous draft of this compose session (mSendUri), read off the main thread with the
     * same projection as the draft loaders; null when its row is gone.
     */
    @Nullable
    public Message loadPreviousDraft() {
        try (Cursor cursor = getContentResolver().query(mSendUri, UIProvider.MESSAGE_PROJECTION,
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return new Message(this, cursor);
            }
        }
        return null;
    }


    /**
     * The draft that the loader read for editing (the original draft's URI) fills the screen
     * (initFromDraft); false tells the caller to go on with the intent (initializeFromIntent keeps
     * the draft's sender).
     */
    public boolean handleLoadedDraft(Message draft) {
        initFromDraft(draft);
        return false;
    }


    public void initFromDraft(Message message) {
        Logger2.debug(LOG_TAG6, "Initializing draft from previous draft message: %s", message);
        draftMessage = message;
        draftId = message.messageId;
        subjectView.setText(message.subject);
        // A draft type of 4 restores the responded-inline flag, and a priority of 2 restores high
        // priority.
        isRespondedInline = message.draftType == 4;
        classification = message.classification;
        isHighPriority = message.getPriority() == 2;
        updateImportanceIndicator();
        smimeProperties = draftMessage.getSmimeProperties();
        updateSmimeState();
        updateSecurityIcons(false);
        updateClassificationButton();
        updateSendOptions();
        if (message.hasAttachments && !message.isAttachmentsLoaded()) {
            loadMessageAttachments(message);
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
                quotedTextIndex = QuotedTextView.getQuotedTextOffset(message.bodyHtml);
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
                addMentionsFromBody(bodyHtml);
            }
        } else {
            // A draft with an empty body still gets its quoted text from the referenced message.
            quotedText = loadQuotedText(message, quotedTextIndex, null);
        }
        if (quotedTextIndex > -1 && quotedText != null) {
            setQuotedTextContent(quotedText, false);
            updateQuotedTextView(message);
        }
        if (!message.isUnrestricted()) {
            setRestrictedTouchListeners(message.getRestrictionsOwner());
        }
        // A value restored from saved state takes precedence over the draft's template id.
        if (!hasSavedMessage(savedState)) {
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


    /**
     * The web rich text editor takes focus inside its page once that is loaded
     * (requestWebViewFocus); the other body views take it directly.
     */
    public void prepareBodyFocus() {
        if (bodyView instanceof ComposeRichTextWebView) {
            ((ComposeRichTextWebView) bodyView).requestWebViewFocus();
        }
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
        final Bundle extras = androidx.core.app.RemoteInput.getResultsFromIntent(intent);
        if (extras != null) {
            setBody(extras.getCharSequence("extra_voice_reply"), true);
        }

        initFromSharedText(intent);
        applyIntentParameters(intent);

        // Returns true only when "extra-values" are present. Everything above has already been
        // applied either way.
        extraValues = (ContentValues) intent.getParcelableExtra("extra-values");
        if (extraValues != null) {
            // We have keys/values that we can use to pre-populate the message
            Logger2.debug(LOG_TAG6, "Launched with extra values: %s", extraValues.toString());
            addExtraValues(extraValues);
            return true;
        }
        return false;
    }


    /**
     * Pre-populates the fields from the message values the launch brings (the keys
     * createMessageValues writes): To, Cc and Bcc (comma-separated), the subject and the typed
     * body. The values themselves go out with the message (createMessageValues adds them last).
     */
    public void addExtraValues(@NonNull final ContentValues values) {
        final String to = values.getAsString("toAddresses");
        if (!TextUtils.isEmpty(to)) {
            addAddresses(Arrays.asList(TextUtils.split(to, ",")));
        }
        final String cc = values.getAsString("ccAddresses");
        if (!TextUtils.isEmpty(cc)) {
            addCcAddresses(Arrays.asList(TextUtils.split(cc, ",")), null);
        }
        final String bcc = values.getAsString("bccAddresses");
        if (!TextUtils.isEmpty(bcc)) {
            addBccAddresses(Arrays.asList(TextUtils.split(bcc, ",")));
        }
        final String subject = values.getAsString("subject");
        if (subject != null) {
            subjectView.setText(subject);
        }
        final String body = values.getAsString("bodyText");
        if (body != null) {
            setBody(body, true);
        }
    }


    /**
     * A restored draft's quoted text, from the saved message values (createMessageValues' keys:
     * the body HTML, whose quote starts at quotedTextStartPos; -1 for none).
     */
    public void initFromExtraValues(@NonNull final ContentValues values) {
        final String bodyHtml = values.getAsString("bodyHtml");
        final Integer start = values.getAsInteger("quotedTextStartPos");
        if (bodyHtml != null && start != null && start >= 0 && start <= bodyHtml.length()) {
            setQuotedTextContent(bodyHtml.substring(start), false);
        }
    }


    /**
     * The screen's own launch extras (createComposeIntent): the To address (comma-separated, as a
     * data URI's list), the subject, the body (with the signature) and the quoted text (HTML).
     */
    public void applyIntentParameters(Intent intent) {
        final String to = intent.getStringExtra(EXTRA_TO);
        if (!TextUtils.isEmpty(to)) {
            addAddresses(Arrays.asList(TextUtils.split(to, ",")));
        }
        final String subject = intent.getStringExtra(EXTRA_SUBJECT);
        if (subject != null) {
            subjectView.setText(subject);
        }
        final String body = intent.getStringExtra(EXTRA_BODY);
        if (body != null) {
            setBody(body, true);
        }
        final String quotedText = intent.getStringExtra(EXTRA_QUOTED_TEXT);
        if (quotedText != null) {
            setQuotedTextContent(quotedText, true);
        }
    }


    /** The message the current draft refers to, read now (loadRefMessage); null when there is none. */
    public final Message loadReferenceMessage() {
        loadRefMessage();
        return refMessage;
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
     * Gives focus and cursor back to the view getFocusState recorded before the dialog.
     */
    public final void restoreFocusAfterDialog() {
        final FocusState focus = pendingFocus;
        if (focus != null) {
            pendingFocus = null;
            final View view = findViewById(focus.resId);
            if (view != null) {
                view.requestFocus();
                if (view instanceof EditText) {
                    ((EditText) view).setSelection(focus.selectionStart);
                }
            }
        }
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
        String ccKey = findMatchingKey("cc", queryParameterNames);
        List<String> cc = uri.getQueryParameters(ccKey);
        addCcAddresses(Arrays.asList(cc.toArray(new String[cc.size()])), null);
        String toKey = findMatchingKey("to", queryParameterNames);
        List<String> to = uri.getQueryParameters(toKey);
        addAddresses(Arrays.asList(to.toArray(new String[to.size()])));
        String bccKey = findMatchingKey("bcc", queryParameterNames);
        List<String> bcc = uri.getQueryParameters(bccKey);
        addBccAddresses(Arrays.asList(bcc.toArray(new String[bcc.size()])));
        String subjectKey = findMatchingKey("subject", queryParameterNames);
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
        String bodyKey = findMatchingKey("body", queryParameterNames);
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
                if (!isMentioned(mentionEmail)) {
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


    /**
     * The bound views' listeners, as setupViews (the older initialisation) sets them, less the views
     * this layout lacks: the Cc/Bcc control reports to onClick; the recipient fields' focus goes to
     * onRecipientFocusChanged and their keys, the subject's and the bodies' to sendKeyListener; the
     * subject and the three bodies (one of them is shown) report focus to onFocusChange; the quoted
     * text reports an inline response; a tap below the body focuses it.
     */
    public void addListeners(ComposeBinding binding) {
        addCcView.setOnClickListener(this);
        toView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onRecipientFocusChanged(hasFocus, toView, toView, ccView, bccView));
        toView.setOnKeyListener(sendKeyListener);
        ccView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onRecipientFocusChanged(hasFocus, ccView, toView, ccView, bccView));
        ccView.setOnKeyListener(sendKeyListener);
        bccView.setOnFocusChangeListener(
                (RecipientEditTextView.j_2) (view, hasFocus) -> onRecipientFocusChanged(hasFocus, bccView, toView, ccView, bccView));
        bccView.setOnKeyListener(sendKeyListener);
        subjectView.setOnKeyListener(sendKeyListener);
        subjectView.setOnEditorActionListener(this);
        subjectView.setOnFocusChangeListener(this);
        for (View body : new View[] {binding.composeBodyLayout.body, binding.composeBodyLayout.bodyRichText,
                binding.composeBodyLayout.bodyRichTextWebView}) {
            body.setOnKeyListener(sendKeyListener);
            body.setOnFocusChangeListener(this);
        }
        quotedTextView.setRespondInlineListener(this);
        quotedTextView.setWebLinkClickHandler(new LinkOpener(this));
        binding.composeareaTapTrapBottom.setOnClickListener(view -> onBodyAreaClick(view));
    }


    /**
     * The attachments view reports its changes to this screen (onAttachmentsChanged); the quoted
     * text's divider and the send item follow the attachments it holds.
     */
    public void setupAttachments() {
        attachmentsView.setAttachmentChangesListener(this);
        refreshAttachmentsState();
    }


    /**
     * The floating buttons (attach, IRM templates, AIP label, S/MIME sign and encrypt) report to
     * onClick; the toggles' labels read out their state.
     */
    public void setupFabButtons() {
        attachButton.setOnClickListener(this);
        irmTemplateButton.setOnClickListener(this);
        aipLabelButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
        encryptButton.setOnClickListener(this);
        setButtonAccessibilityLabel(encryptButton, R.string.accessibility_smime_encrypt);
        setButtonAccessibilityLabel(signButton, R.string.accessibility_smime_sign);
        setButtonAccessibilityLabel(irmTemplateButton, R.string.restriction_irm_templates_fragment_header);
    }


    /** The formatting button opens the formatting buttons' row and its close button shuts it (onClick). */
    public void setupFormattingButtons() {
        formattingButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }


    @Override
    public void onAddAttachmentChoice(boolean pickLocalFile) {
        String attachmentType = "*/*";
        pickAttachment(attachmentType, pickLocalFile);
    }


    /**
     * The draft type the provider keeps for a compose mode, as the draft readers test it: 1 a new
     * message, 2 a reply, 3 a reply to all, 4 a forward; an edited draft keeps its own type.
     */
    public int toDisplayMode(final int mode) {
        switch (mode) {
            case REPLY:
                return 2;
            case REPLY_ALL:
                return 3;
            case FORWARD:
                return 4;
            case EDIT_DRAFT:
                return draftMessage != null ? draftMessage.draftType : 1;
            default:
                return 1;
        }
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

        message.attachmentsJson = Attachment.toJSONArray(attachments);

        final CharSequence quotedText = quotedTextView.getQuotedText();
        if (!TextUtils.isEmpty(quotedText)) {
            message.quotedTextStartPos = QuotedTextView.getQuotedTextOffset(quotedText.toString());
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
        // The priority the subject row's icon records (a reopened draft's priority restores it).
        message.setPriority(isHighPriority ? Message.PRIORITY_HIGH : Message.PRIORITY_NORMAL);
        // These run last so they see the fully built message.
        applyReadReceipt(message);
        applySmimeFlags(message);
        applyEncryptionFlag(message);
        applyAipLabel(message, fromAddress);
        return message;
    }


    /**
     * The screen has no read-receipt control: a reopened draft keeps the request it was saved with,
     * a new message asks for none.
     */
    public void applyReadReceipt(Message message) {
        message.readReceiptRequested = draftMessage != null && draftMessage.readReceiptRequested;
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
            if (!hasSavedMessage(savedState)) {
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
            final CharSequence body = bodyView.getText();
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
        // Copies the icon, title and click handling of sendMenuItem onto the custom action view.
        // A null item or a null action view is skipped.
        if (menuItem != null) {
            final ImageView sendButton = (ImageView) menuItem.getActionView();
            if (sendButton != null) {
                sendButton.setContentDescription(getString(R.string.send));
                sendButton.setImageDrawable(sendMenuItem.getIcon());
                sendButton.setOnClickListener(v -> onSendMenuClick(v));
                TooltipCompat.setTooltipText(sendButton, sendMenuItem.getTitle());
            }
        }
    }


    @VisibleForTesting
    public void addRecipients(Collection<String> addresses, RecipientEditTextView recipientEditTextView) {
        for (String address : addresses) {
            appendRecipient(UiUtils.normalizeAddress(address), recipientEditTextView);
        }
    }


    /**
     * Adds one address to the end of the field, followed by the address delimiter.
     */
    public final void appendRecipient(String address, RecipientEditTextView recipientEditTextView) {
        recipientEditTextView.append(address + ADDRESS_DELIMITER);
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
            fromSpinner.populate(action, account, accounts);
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
                replyFromAccount2 = getReplyFromAccountForDraft(account, draftMessage);
            } else if (mRefMessage != null) {
                replyFromAccount2 = getReplyFromAccount(account, mRefMessage);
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
                        addAttachmentFromUri(uri);
                    }
                }
            } else {
                final Uri uri = intent.getData();
                addAttachmentFromUri(uri);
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
            return accountSettings.getEnabled();
        }
        return isEnabled;
    }

    public static final int ACTION_COMPOSE = 0;

    public static final String HTML_CLOSE_TAG = "</body></html>";

    public boolean isBodyLoaded;

    @VisibleForTesting
    public boolean isSignCertificateExpired;

    @VisibleForTesting
    public boolean isEncryptCertificateExpired;

    @VisibleForTesting
    public boolean isSmimeCertRevoked;

    public ComposeStateController stateController;

    @VisibleForTesting
    public LinearLayout fabContainer;

    @VisibleForTesting
    public Uri sendUri;

    public boolean isAccountSelected;

    public String irmTemplateId;

    @VisibleForTesting
    public boolean requestedPermissions;

    @VisibleForTesting
    public boolean contactsPermissionGranted;

    @VisibleForTesting
    public boolean removeAipTemplateForSmime;

    public boolean shouldSaveDraft;

    public final Rect visibleRect = new Rect();

    public boolean isSendDisabled = false;

    public boolean forwardingFromSend = false;


    @Override
    public void onActivityResult(final int request, final int result, final Intent data) {
        switch (request) {
            case 1:
                // Attachment picker
                isAttachmentPickerOpen = false;
                if (result == Activity.RESULT_OK) {
                    handleAttachments(data);
                }
                break;
            case 2:
                // Account creation
                if (result == Activity.RESULT_OK) {
                    // Loader 1 queries all accounts, so a newly created account gets picked up. If
                    // account creation is cancelled there is nothing to compose with, so the
                    // screen closes.
                    getSupportLoaderManager().initLoader(1, null, this);
                    showAccountWait(null);
                } else {
                    finish();
                }
                break;
            case 3:
                // File manager
                isAttachmentPickerOpen = false;
                if (result == Activity.RESULT_OK) {
                    handleFileManagerResult(data);
                }
                break;
            case 4:
                Logger.info(LOG_TAG, "RESULT_PICK_LABEL_FROM_AIP_LABELS : " + result);
                // Re-enabled before the result is checked, because the click that opened the
                // picker disabled send and a cancelled pick must not leave it off.
                isSendDisabled = false;
                updateSendMenuItem();
                if (result == Activity.RESULT_OK) {
                    aipLabelInfo = data.getParcelableExtra("aip_label");
                    // While S/MIME signing or encryption is on and the policy asks for it, the
                    // chosen label is kept but its template id is dropped, so the label cannot add
                    // a protection template to an S/MIME message.
                    if (removeAipTemplateForSmime && aipLabelInfo != null
                            && (encryptButton.isChecked() || signButton.isChecked())) {
                        aipLabelInfo.setTemplateId(null);
                    }
                    updateAipLabelState();
                }
                break;
            default:
                super.onActivityResult(request, result, data);
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ClassificationsDialog) {
            ClassificationsDialog dialogFragment = (ClassificationsDialog) fragment;
            // Setting the callback here also covers a dialog that the fragment manager re-creates
            // after a configuration change, which would otherwise be left without a callback.
            dialogFragment.setCallback(new ClassificationsDialog.ClassificationCallback() {
                @Override
                public void onClassificationSelected(@NonNull EmailClassification classification) {
                    if (draftMessage != null) {
                        draftMessage.classification = classification;
                    }
                }

                @Override
                public void onClassificationCancelled(@Nullable EmailClassification classification) {
                    // A cancel re-applies the classification the dialog hands back, which may be
                    // null.
                    applyEmailClassification(classification);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Back from the send confirmation closes the whole screen rather than only the dialog.
        if (findSendConfirmDialog() != null) {
            finish();
            return;
        }

        if (findIrmTemplatesDialog() != null) {
            dismissDialogFragment(findIrmTemplatesDialog());
            return;
        }
        final FragmentManager manager = getSupportFragmentManager();
        final ClassificationsDialog dialogFragment =
                (ClassificationsDialog) manager.findFragmentByTag("EmailClassificationsDialog");
        if (dialogFragment != null) {
            // The callback is detached before the dialog is dismissed, so no selection or cancel
            // from that dialog can reach this activity afterwards.
            dialogFragment.setCallback(null);
            dismissDialogFragment(dialogFragment);
            return;
        }

        // The session key is removed only when no dialog took the back press, because the checks
        // above return before this point.
        super.onBackPressed();

        final MailPreferences prefs = MailPreferences.getInstance(getActivity());
        prefs.removeKey(composeSessionId);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cc_bcc_button_view) {
            showCcBccViews();
        } else if (id == R.id.fab_attach) {
            showAttachmentPicker();
        } else if (id == R.id.fab_irm_template) {
            onIrmTemplatesClicked();
        } else if (id == R.id.fab_smime_sign) {
            // In S/MIME mode 1 the click does not turn signing on: the button is forced back to
            // unchecked and the revoked-certificate dialog is shown.
            if (getSigningRevocationStatus() == 1) {
                signButton.setChecked(false);
                showCertRevokedDialog();
            } else {
                handleSmimeSigning();
                updateSmimeWarning();
            }
        } else if (id == R.id.fab_smime_encrypt) {
            toggleEncryption();
            updateSmimeIndicator();
            updateSmimeWarning();
        } else if (id == R.id.fab_aip_label) {
            // Disables send while the AIP label picker is open; the result handler for request 4
            // re-enables it on every result, including a cancel.
            isSendDisabled = true;
            launchAipLabelPicker();
        } else if (id == R.id.fab_formatting) {
            formattingButtonsView.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
            newEventEvent("Compose formatting clicked").send();
            formattingTooltipContainer.setVisibility(View.GONE);
        } else if (id == R.id.close_button) {
            formattingButtonsView.setVisibility(View.GONE);
            fabLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            // Loaders 0 and 2 run the same query on the draft URI, and loader 3 reads the sent
            // message URI. Any other id gets no loader.
            case 0:
                // Return a cursor for the draft message URI.
                return new CursorLoader(this, draftUri, UIProvider.MESSAGE_PROJECTION,
                        null, null, null);

            case 1:
                // Return a cursor for all of the accounts.
                return new CursorLoader(this, MailAppProvider.getBaseUri(),
                        UIProvider.ACCOUNTS_PROJECTION, null, null, null);

            case 2:
                return new CursorLoader(this, draftUri, UIProvider.MESSAGE_PROJECTION,
                        null, null, null);

            case 3:
                return new CursorLoader(this, sendUri, UIProvider.MESSAGE_PROJECTION,
                        null, null, null);
        }
        return null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final boolean parentResult = super.onCreateOptionsMenu(menu);

        // With no accounts the compose menu is never inflated, so the save and send items are not
        // assigned here.
        if (accounts == null || accounts.length == 0) {
            // No accounts to work with, so don't show the menu.
            return parentResult;
        }

        getMenuInflater().inflate(R.menu.compose_menu, menu);

        saveMenuItem = menu.findItem(R.id.save);
        setupSendButton(sendMenuItem = menu.findItem(R.id.send));
        setSendButtonEnabled(!isDraftBlank());

        final Intent intent = getIntent();
        final String action = intent != null ? intent.getAction() : null;

        // A restored state decides first. Otherwise, content shared into the app, or a pending
        // draft save, starts with save enabled.
        final boolean enableSave = savedState != null ? savedState.getBoolean("saveEnabled")
                : Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)
                || Intent.ACTION_SENDTO.equals(action) || isDraftSavePending();
        setSaveEnabled(enableSave);

        if (eventResponse || forwardEwsEvent) {
            saveMenuItem.setVisible(false);
            saveMenuItem.setEnabled(false);
        } else if (richTextMode != RichTextModes.NO_RICH_TEXT_MODE) {
            // Rich text modes count the draft as loaded and allow saving at once.
            isDraftLoaded = true;
            saveMenuItem.setEnabled(true);
        }
        final MenuItem addAttachmentItem = menu.findItem(getAddAttachmentId());

        if (addAttachmentItem != null) {
            // The attach item is shown only while the header is hidden; when the header shows, the
            // floating attach button is used instead.
            addAttachmentItem.setShowAsActionFlags(headerVisible ? MenuItem.SHOW_AS_ACTION_NEVER
                    : MenuItem.SHOW_AS_ACTION_ALWAYS);
            addAttachmentItem.setVisible(!headerVisible);
        }

        return true;
    }


    /**
     * Empties the recipient fields as the screen goes; their chip watchers are removed first, so
     * nothing reports the change.
     */
    public void clearRecipientFields() {
        // A screen closed before its views were set up has nothing to clear.
        if (toView == null || ccView == null || bccView == null) {
            return;
        }
        toView.removeTextChangedListener(mToChipsWatcher);
        ccView.removeTextChangedListener(ccWatcher);
        bccView.removeTextChangedListener(bccWatcher);
        toView.setText("");
        ccView.setText("");
        bccView.setText("");
    }


    @Override
    public void onDestroy() {
        // Cancel any pending tasks.
        for (final FutureTask task : pendingTasks.values()) {
            if (task != null) {
                task.cancel(true);
            }
        }
        clearRecipientFields();
        releaseInvalidAddressDialog();
        if (bodyView != null) {
            // The editor view is released before the superclass tears down the activity.
            bodyView.destroy();
        }

        super.onDestroy();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the keyboard moves to the body; other actions keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Move focus to the body.
            focusBody();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Used to show hide addCcView based on focus change in Subject, Body and Webview
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final int id = v.getId();
        if (hasFocus && (id == R.id.subject || id == R.id.body || id == R.id.body_rich_text
                || id == R.id.body_rich_text_web_view)) {
            hideRecipientFields();
            final boolean hasCcBccText = !forwardEwsEvent && (!TextUtils.isEmpty(ccView.getText()) ||
                    !TextUtils.isEmpty(bccView.getText()));
            // If the user taps on the subject, body, or any of the rich text editing options,
            // we need to hide the cc & bcc entry views. If they don't contain text,
            // then we also need to show the addCc view.
            addCcView.setVisibility(hasCcBccText || forwardEwsEvent ? View.GONE : View.VISIBLE);
            ccBccFromView.setRowsVisible(false, hasCcBccText);
            updateSmimeIndicator();
            // Auto-scroll applies only where the resource enables it and cc or bcc holds text.
            if (getResources().getBoolean(R.bool.auto_scroll_cc) && hasCcBccText) {
                int[] location = new int[2];
                ccView.getLocationOnScreen(location);
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
                // Distance from the top of the cc field to just below the action bar. For example,
                // with the field at y=600, a 56 px action bar and a visible frame starting at 24,
                // the view scrolls by 520 so cc sits right under the bar. A field already above
                // that line gives zero or less and no scroll.
                int offset = location[1] - getSupportActionBar().getHeight() - visibleRect.top;
                if (offset > 0) {
                    scrollView.smoothScrollBy(0, offset);
                }
            }
            updateFormatVisibility(id);
        }

        dismissMentionPopup();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.add_file_attachment) {
            showAttachmentPicker();
        } else if (itemId == R.id.add_photo_attachment) {
            pickAttachment("image/*", false);
        } else if (itemId == R.id.save) {
            saveDraft(true /* show toast */);
        } else if (itemId == R.id.send) {
            if (eventResponse) {
                finishWithResult();
            } else if (forwardEwsEvent) {
                finishWithForwardInfo();
            } else {
                // Focus leaves the recipient fields before the message is sent.
                focusBodyFromRecipient();
                sendMessage();
            }

            // The session key is dropped after any send path and after discard; it is saved under
            // "randomUniqueKey" so it survives recreation until one of these happens.
            final MailPreferences prefs = MailPreferences.getInstance(getActivity());
            prefs.removeKey(composeSessionId);

        } else if (itemId == R.id.discard) {
            showDiscardConfirmation();

            final MailPreferences prefs = MailPreferences.getInstance(getActivity());
            prefs.removeKey(composeSessionId);

        } else if (itemId == R.id.settings) {
            CombinedSettingsActivity.launchCombinedSettings(this);
        } else if (itemId == android.R.id.home) {
            navigateUp();
        } else if (!super.onOptionsItemSelected(item)) {
            return false;
        }
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (!isChangingConfigurations()) {
            // Don't save drafts if we are just changing configurations.
            if (eventResponse || forwardEwsEvent) {
                resetChangeTracking();
            } else {
                autoSaveDraft();
            }
        } else if (!UiUtils.isTablet(getResources())) {
            // On phones, hide the keyboard while the configuration changes.
            final View v = getCurrentFocus();
            // -1 stands for "nothing focused" and matches none of the field ids.
            final int id = (v != null) ? v.getId() : -1;
            if (id == R.id.subject || id == R.id.body || id == R.id.body_rich_text) {
                UiUtils.hideKeyboard(getActivity(), v);
            }
        }
        // Once the activity is finishing, the held state bundle is never used again.
        if (isFinishing()) {
            // The saved state is not needed once the activity is finishing.
            savedState = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The listeners registered through requestPermissionsWithListener get the result too.
        permissionsRequestManager.dispatchPermissionResult(requestCode, permissions, grantResults);
        List<String> toRequestList = Arrays.asList(permissions);
        // Only a request that included the contacts permission changes recipient setup. The grant
        // is checked again through the permission helper, and recipient views are rebuilt only
        // when it is granted.
        if (toRequestList.contains(PermissionUtils.getReadContactsPermission())) {
            if (AppComponent.getComponent().getPermissionUtils().hasReadContactsPermission(this)) {
                contactsPermissionGranted = true;
                setupRecipientViews();
            } else {
                contactsPermissionGranted = false;
            }
        }
    }


    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        final boolean hasAccounts = accounts != null && accounts.length > 0;
        if (hasAccounts) {
            // Listeners are detached before any state is restored so that restored field values do
            // not fire the text watchers, and they are attached again at the end under the same
            // account check.
            unregisterListeners();
        }

        // UI state restoration
        restoreButtonState(encryptButton, "keySmimeEncryptionisChecked");
        restoreButtonState(signButton, "keySmimeIsChecked");
        restoreButtonState(irmTemplateButton, "keyIrmIsChecked");
        restoreButtonState(aipLabelButton, "keyAipClassificationIsChecked");
        super.onRestoreInstanceState(savedInstanceState);

        updateDraftState();

        // The body takes focus when the reference message is not plain; with no plain reference,
        // it also takes focus when the draft is not plain.
        if (refMessage == null || isPlainMessage(refMessage)) {
            if (draftMessage != null && !isPlainMessage(draftMessage)) {
                focusBody();
            }
        } else {
            focusBody();
        }

        restoreFocus();
        if (savedInstanceState.containsKey("keyCurrentAipLabel")) {
            aipLabelInfo = savedInstanceState.getParcelable("keyCurrentAipLabel");
        }

        if (savedInstanceState.containsKey("keyHighPriority")) {
            isHighPriority = savedInstanceState.getBoolean("keyHighPriority");
        }
        if (savedInstanceState.containsKey("keyExpiredSignCertificate")) {
            isSignCertificateExpired = savedInstanceState.getBoolean("keyExpiredSignCertificate");
        }
        if (savedInstanceState.containsKey("keyExpiredEncryptCertificate")) {
            isEncryptCertificateExpired = savedInstanceState.getBoolean("keyExpiredEncryptCertificate");
        }
        if (savedInstanceState.containsKey("user_selected_email_classification")) {
            // A restored user choice becomes both the active and the user-selected classification.
            classification = userSelectedClassification = BundleExtKt.getParcelableFromBundle(savedInstanceState,
                    "user_selected_email_classification", EmailClassification.class);
        }

        if (savedInstanceState.getBoolean("keyFormattingVisibility")) {
            formattingButtonsView.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
        }

        if (savedInstanceState.getBoolean("keyFormattingTooltipVisibility")) {
            MailPreferences.getInstance(this).setFormattingButtonTooltipShown(true);
        }

        // Update UI
        updateAipLabelState();
        updateImportanceIndicator();
        updateSmimeWarning();

        if (hasAccounts) {
            registerListeners();
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The compose state goes into its own bundle handed to the policy, while the per-screen
        // flags below go straight into outState.
        final Bundle state = new Bundle();
        saveState(state);
        super.onSaveInstanceState(outState);
        Bundle composeSavedState = new Bundle();
        composeSavedState.putBundle("compose_state", state);
        composeSavedState.putBoolean("requested_permissions", requestedPermissions);

        // Save UI state
        composeSavedState.putBoolean("keySmimeEncryptionisChecked", (encryptButton != null && encryptButton.isChecked()));
        composeSavedState.putBoolean("keySmimeIsChecked", (signButton != null && signButton.isChecked()));
        composeSavedState.putBoolean("keyIrmIsChecked", (irmTemplateButton != null && irmTemplateButton.isChecked()));
        composeSavedState.putBoolean("keyAipClassificationIsChecked", aipLabelButton != null && aipLabelButton.isChecked());
        composeSavedState.putParcelable("keyRefMsgSMIMEType", smimeProperties);
        if (classification != null) {
            composeSavedState.putParcelable("email_classification", classification);
        }

        if (aipLabelInfo != null) {
            outState.putParcelable("keyCurrentAipLabel", aipLabelInfo);
        }

        if (userSelectedClassification != null) {
            outState.putParcelable("user_selected_email_classification", userSelectedClassification);
        }

        outState.putBoolean("keyHighPriority", isHighPriority);
        outState.putBoolean("keyExpiredSignCertificate", isSignCertificateExpired);
        outState.putBoolean("keyExpiredEncryptCertificate", isEncryptCertificateExpired);

        mPolicy.setComposeSavedState(composeSavedState);

        outState.putString("randomUniqueKey", composeSessionId);

        // Initial body text
        outState.putString("initialBody", initialBody);

        // Pins the state of the visibility of the formatting toolbar
        outState.putBoolean("keyFormattingVisibility", formattingButtonsView.getVisibility() == View.VISIBLE);

        // Pins the state of the visibility of the formatting tooltip
        outState.putBoolean("keyFormattingTooltipVisibility", formattingTooltipContainer.getVisibility() == View.VISIBLE);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void requestPermissionsWithListener(@NonNull final String[] permissions,
                                               @NonNull PermissionResultListener listener) {
        permissionsRequestManager.registerListener(permissions, listener);
    }


    @Override
    public void onIrmPolicyRemovalConfirmed(@IdRes int buttonId, int mode) {
        // Mode 12 removes the AIP label, and any other mode clears the IRM template. Either way,
        // the S/MIME button that asked for the removal is then handled.
        if (mode == 12) {
            aipLabelInfo = null;
            applyAipLabel(null, false);
        } else {
            irmTemplateButton.setChecked(false);
            irmTemplateId = null;
        }
        checkSmimeButton(buttonId);
    }


    @VisibleForTesting
    public void addAttachmentFromUri(final Uri contentUri) {
        if (contentUri == null) {
            return;
        }
        try {
            final Attachment attachment = attachmentsView.getAttachment(contentUri);
            if (attachment.size == 0) {
                // Size is unknown, compute it in the background.
                AppComponent.getComponent().getTaskRunner()
                        .submitCallable(0, () -> getAttachmentSize(contentUri))
                        .addCallback(new FullCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // The size is computed off the main thread and may arrive after
                                // the activity is gone, so late results and null sizes are
                                // dropped.
                                if (ComposeActivity.this.isDestroyed() || result == null) {
                                    return;
                                }

                                ComposeActivity.this.setAttachmentSize(attachment, result);
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                Logger.error(LOG_TAG, "Failure obtaining file size");
                            }
                        });
            }

            // The attachment is added at once even when its size is still unknown; the background
            // result adds it again with the computed size.
            addAttachmentToView(attachment);
            setSaveEnabled(true);
        } catch (AttachmentsView.AttachmentException error) {
            Logger.errorWithThrowable(LOG_TAG, error, "Error adding attachment");
            // The error text is formatted with the account's maximum attachment size.
            final String msg = getResources().getString(error.getResId(),
                    AttachmentFlags.getFormattedLimit(getApplicationContext(),
                            account.settings.maxAttachmentSize));
            showToast(msg);
        }
    }


    /**
     * Detaches and clears the invalid address dialog.
     */
    public final void releaseInvalidAddressDialog() {
        if (invalidAddressDialog != null) {
            invalidAddressDialog.setCallback(null);
            invalidAddressDialog = null;
        }
    }


    /**
     * Shows the quoted part of a reopened draft below its body; the divider above it shows while
     * attachments are listed (as onAttachmentsChanged sets it).
     */
    public void updateQuotedTextView(final Message draft) {
        quotedTextView.setShowQuotedText(!quotedTextView.isEmpty());
        quotedTextView.setUpperDividerVisible(attachmentsView.getAttachments().size() > 0);
    }


    /**
     * Sets the quoted text from HTML.
     */
    public void setQuotedTextContent(CharSequence quotedText, boolean withDivider) {
        quotedTextView.setQuotedTextFromHtml(quotedText, withDivider);
        // Quoted content is flagged only after the view holds the text.
        hasQuotedContent = true;
    }


    public final void onClearFormatClicked(final View view) {
        clearFormatState();
    }


    @VisibleForTesting
    public void addAttachmentToView(final Attachment attachment) {
        try {
            final long usedSpace = attachmentsView.addAttachment(account, attachment);
            // Only an attachment that used some space marks attachments as changed and refreshes
            // the send item.
            if (usedSpace > 0) {
                attachmentsChanged = true;
                updateSendMenuItem();
            }
        } catch (AttachmentsView.AttachmentException error) {
            Logger.errorWithThrowable(LOG_TAG, error, "Error adding attachment");
            showRestrictionError(error.getResId());
        }
    }


    @VisibleForTesting
    public void destroyLoader(final int id) {
        getSupportLoaderManager().destroyLoader(id);
    }


    @VisibleForTesting
    public void applyAccountPolicy(@NonNull Account account) {
        EmailClassifier emailClassifier = AppComponent.get().getMdmConfig()
                .getClassification(account.getEmailAddress());
        if (emailClassifier != null && emailClassifier.isEnabled()) {
            // saveMode only changes when a classifier exists and is enabled. Value 1 means
            // read-only and 2 means calendar launch, as the checks below test.
            saveMode = emailClassifier.getPriorityLevel();
        }
    }


    /**
     * Reads the account's classifier from the managed config again (the background half of
     * loadDefaultClassification, run for the account at hand): its save mode applies, as
     * applyAccountPolicy sets it.
     */
    public final void loadClassifications(@NonNull final Account account) {
        applyAccountPolicy(account);
    }


    /**
     * The account picked for the message sets up what depends on it: its classifier's save mode
     * (read-only or calendar launch), its S/MIME toggles, the IRM button and the classification
     * controls.
     */
    public void initFromSelectedAccount() {
        applyAccountPolicy(mAccount);
        updateSmimeToggles();
        updateSendOptions();
        updateClassificationUi();
    }


    @VisibleForTesting
    public void setupReferenceQuote(@Nullable final Message refMessage, final int action) {
        if (refMessage != null) {
            // Only actions 0, 1 and 2 quote the reference message; any other action ignores it
            // here, including setting fields from it.
            if (action == 0 || action == 1 || action == 2) {
                // Action 2 quotes the text without a divider.
                quotedTextView.setQuotedText(action, refMessage, action != 2);
                initFromReferenceMessage(refMessage);
            }
        }
    }


    /**
     * The quoted message becomes the one the reply or forward refers to, its S/MIME properties
     * read as for a reference message the loader brings (loader 2).
     */
    public void initFromReferenceMessage(@NonNull final Message refMessage) {
        mRefMessage = refMessage;
        smimeProperties = refMessage.getSmimeProperties();
        mHasQuotedContent = true;
    }


    public final void onSignatureClicked(final View view) {
        hideSignatureFrame();
    }


    @VisibleForTesting
    public boolean isReadOnly() {
        return saveMode == 1;
    }


    @Override
    public void removePermissionListener(@NonNull PermissionResultListener listener) {
        permissionsRequestManager.unregisterListener(listener);
    }


    /** The permissions controller's activity: this one (as the email viewer activities answer). */
    @Override
    @NonNull
    public FragmentActivity getActivity() {
        return this;
    }


    @Override
    public void requestSystemPermissions(@NonNull final String[] permissions) {
        permissionsRequestManager.requestPermissionsFromActivity(this, permissions);
    }


    /**
     * The required-classification prompt (showContinueDialog): "continue" lets the user pick the
     * classification the send needs.
     */
    @Override
    public void onPositive() {
        activeDialog = null;
        showEmailClassificationDialog();
    }


    /** The prompt's "cancel": the message stays as it is, unsent. */
    @Override
    public void onNegative() {
        activeDialog = null;
    }


    public final void handleFileManagerResult(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        if (data.hasExtra("key_file_manager_attach_id")) {
            // The id is read only when the extra is present, and the database lookup runs on a
            // background task.
            final long attachmentId = data.getLongExtra("key_file_manager_attach_id", -1L);
            AppComponent.getComponent().getTaskRunner().submitTask(0, () -> addDbAttachment(attachmentId));
        } else if (data.hasExtra(AttachedFilesBottomSheet.Companion.getINTENT_KEY())) {
            addAttachmentsFromIntent(data);
        }
    }


    /**
     * Disables and clears the email classification.
     */
    public final void disableClassification() {
        // The button is disabled first so the unchecked state cannot be switched back on.
        classificationButton.setEnabled(false);
        classification = null;
        classificationButton.setChecked(false);
    }


    @VisibleForTesting
    public void setupRecipientViews() {
        setupRecipientView(toView);
        setupRecipientView(ccView);
        setupRecipientView(bccView);
    }


    public final void onSendClicked(final View view) {
        clickSendButton();
    }


    @VisibleForTesting
    public boolean isCalendarLaunch() {
        return saveMode == 2;
    }


    /**
     * Adds a list of attachments to the view.
     *
     * @param list attachment list.
     * @return byte size of the attachments added.
     */
    public long addAttachmentList(final List<Attachment> list) {
        long size = 0;
        AttachmentsView.AttachmentException error = null;
        // A failed item does not stop the loop, and only the last error is kept. For example,
        // items of 100, failing, and 300 bytes return 400 and show the combined message, because
        // the list has more than one item.
        for (Attachment a : list) {
            try {
                final long usedSpace = attachmentsView.addAttachment(account, a);
                size += usedSpace;
            } catch (AttachmentsView.AttachmentException e) {
                error = e;
            }
        }
        if (error != null) {
            Logger.errorWithThrowable(LOG_TAG, error, "Error adding attachment");
            // For a list of several items a generic message is shown, since the kept error may not
            // be about the largest file.
            if (list.size() > 1) {
                showRestrictionError(R.string.too_large_to_attach_multiple);
            } else {
                showRestrictionError(error.getResId());
            }
        }
        return size;
    }

    public static final String EXTRA_REPLY = "com.jalvidor.email.ComposeActivity.reply";

    public boolean replyFromChanged;

    @VisibleForTesting
    public int selectionStart = 0;

    @VisibleForTesting
    public int selectionEnd = 0;

    @VisibleForTesting
    public List<String> bodyLinks = new ArrayList<>();

    public final DialogTracker dialogTracker = new DialogTracker();


    /**
     * Clears the certificate finder that configureRecipientView may have attached to each
     * recipient view.
     */
    public final void disableEncryptionCertFinders() {
        setEncryptionCertFinder(toView, null);
        setEncryptionCertFinder(ccView, null);
        setEncryptionCertFinder(bccView, null);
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
        if (!encryptButton.isChecked() && !signButton.isChecked()) {
            aipLabelInfo = AppComponent.getInstance().getAipLabelManager().getAppliedLabelInfo(emailAddress);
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
                intent.getStringArrayListExtra(AttachedFilesBottomSheet.Companion.getINTENT_KEY());

        for (int index = 0; index < stringArrayListExtra.size(); index++) {
            addAttachmentFromUri(Uri.parse(stringArrayListExtra.get(index)));
        }
    }


    /**
     * The button is also disabled and unchecked, so a hidden button neither responds nor keeps a
     * checked state.
     */
    public final void hideIrmButton() {
        irmTemplateButton.setVisibility(View.GONE);
        irmTemplateButton.setEnabled(false);
        irmTemplateButton.setChecked(false);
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
     * The Reply-To addresses when there are any, else the original sender (none if unknown).
     */
    public static String[] getReplyToOrFrom(String[] replyTo, @Nullable String originalFrom) {
        if (replyTo != null && replyTo.length > 0) {
            return replyTo;
        }
        return originalFrom != null ? new String[]{originalFrom} : new String[0];
    }


    /**
     * Forgets the local draft (id and message), under the lock the save listener uses.
     */
    public static void resetDrafts(@NonNull final ComposeActivity activity) {
        synchronized (activity.draftLock) {
            activity.draftId = -1L;
            activity.draftMessage = null;
        }
    }


    /**
     * The selection is restored last, because it reads the body text that updateBodyText has just
     * changed.
     */
    public final void updateRichTextButtons(RichTextButtonsView view, RichEditorState state) {
        view.setState(state);
        view.updateView();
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
                        ((ComposeRichTextWebView) bodyView).setCursorOffset(0, 0);
                        return;
                    }
                    bodyView.setSelection(0);
                }
            }
        }
    }


    /**
     * Puts the cursor back after the body changed; subclasses place it themselves.
     */
    public void restoreCursorPosition() {
        restoreBodySelection();
    }


    public boolean isSendPending() {
        return isSendDisabled;
    }


    @VisibleForTesting
    public void addBccAddresses(Collection<String> addresses) {
        addRecipients(addresses, bccView);
    }


    /** Adds the addresses to the To field, as addBccAddresses does for Bcc. */
    public void addAddresses(Collection<String> addresses) {
        addRecipients(addresses, toView);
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
            if (!TextUtils.isEmpty(address) && !isOwnAddress(address)) {
                recipients.add(address);
            }
        }
        // The To addresses are used only when every Reply-To entry was empty or belonged to one of
        // the user's accounts. Example: sender me@x with To [me@x] gives {me@x}. Sender a@x with
        // To [me@x] gives an empty set.
        if (recipients.size() == 0) {
            // Mail to self: keep the single To address
            if (toAddresses.length == 1
                    && isOwnAddress(sender)
                    && isOwnAddress(toAddresses[0])) {
                recipients.add(toAddresses[0]);
                return recipients;
            }
            for (String address : toAddresses) {
                // Don't add the from account as a recipient
                if (!isOwnAddress(address)) {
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
            addAttachments(Attachment.fromJSONArray(attachmentJson));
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
                    list.append(UiUtils.normalizeAddress(token.toString()) + ", ");
                }
            }
        } else {
            HashSet<String> compareTo = collectAddresses(compareToList);
            Iterator<Rfc822Token[]> iterator = addresses.iterator();
            while (iterator.hasNext()) {
                for (Rfc822Token token : iterator.next()) {
                    String text = token.toString();
                    if (!compareTo.contains(token.getAddress())) {
                        list.append(UiUtils.normalizeAddress(text) + ", ");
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
        if (!ccBccFromView.isCcBccRowVisible()) {
            ccBccFromView.setRowsVisible(true, true);
            ccView.requestFocus();
            addCcView.setVisibility(View.GONE);
        }
    }


    public void showIrmTemplatesDialog() {
        IrmTemplatesDialog dialog = IrmTemplatesDialog.newInstance(ContentUris.parseId(account.uri),
                classificationKey, shouldRetainSecureState());
        showDialogFragment(irmTemplateButton, dialog, "IRMTemplatesDialog");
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
     * Changes not yet saved: the ones resetChangeTracking clears after a save or send.
     */
    public final boolean isDraftSavePending() {
        return textChanged || attachmentsChanged || replyFromChanged;
    }


    /**
     * The draft message gets the flags buildMessageFromUi gives a saved message.
     */
    public final void applyDraftFlags() {
        if (draftMessage != null) {
            applyEncryptionFlag(draftMessage);
        }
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
        List<ReplyFromAccount> replyFromAccounts = account.getReplyFroms();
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


    public final void restoreCcBccState(Bundle state) {
        if (state != null && state.containsKey("showCcBcc") && state.getBoolean("showCcBcc")) {
            ccBccFromView.setRowsVisible(false, true);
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
            dialogFragment.setCallback(sendConfirmListener);
        }
    }


    @VisibleForTesting
    public void showContinueDialog(final int messageId) {
        activeDialog = AlertDialogFragment.createAndShow(this, null, messageId,
                R.string.cm_continuelabel,
                R.string.cancel_btn_text_alert, this);
    }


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
            if (!isOwnAddress(Address.parseFirst(sender).getAddress())) {
                recipients.add(sender.replace("\"\"", ""));
            }
        }
    }


    /**
     * The button row (hidden while suggestions show) is shown again. Setting the popup to null makes a
     * second call do nothing.
     */
    public final void dismissMentionPopup() {
        if (mentionPopup != null) {
            fabLayout.setVisibility(View.VISIBLE);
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
     * A draft or message that carries the id of a meeting invite: this screen shows no invite; the
     * mail screen with the availability panel (ComposeActivityEmail) loads and shows it.
     */
    public void onEventIdChanged(final long eventId) {}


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


    public final class MessageLoaderCallbacks implements LoaderManager.LoaderCallbacks<ConversationMessage> {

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
                setSubject(data, accountIndex);
                selectReplyFromAccount(null, accountIndex);
                setupReferenceQuote(data, accountIndex);
                int action = accountIndex;
                // Action 2 adds no recipients here, which matches initReplyRecipients.
                if (action != 2) {
                    addReplyRecipients(data, action);
                }
                composeMode = action;
                accountIndex = -1;
                initializeFromIntent(-1, getIntent(), savedState);
                loadMessageAttachments(data);
            }
        }

        @Override
        public Loader<ConversationMessage> onCreateLoader(final int id, final Bundle args) {
            return new ConversationMessageLoader(
                    getActivity(), ComposeActivity.this.mRefMessageUri, account);
        }
    }


    /**
     * A basic watcher to detect changes in the recipient view
     */
    public class RecipientTextWatcher implements TextWatcher {
        // A map of the recipient emails to their counts
        public HashMap<String, Integer> recipientCounts = new HashMap<>();

        // The delegate
        public TextWatcher listener;

        // The recipient view
        public RecipientEditTextView recipientView;

        /**
         * Constructor
         * @param recipientView the recipient view
         * @param listener the delegate
         */
        public RecipientTextWatcher(RecipientEditTextView recipientView, TextWatcher listener) {
            this.recipientView = recipientView;
            this.listener = listener;
        }

        /**
         * Determine if the recipients changed since the recipient list was populated
         * @return true, if the recipients changed, false otherwise
         */
        public final boolean hasRecipientChanged() {
            // Extract the email addresses
            String[] addresses = extractAddresses(tokenizeRecipients(recipientView));

            // Extract the count
            int recipientLength = addresses.length;

            // Get the total
            int total = 0;
            // Every address seen in beforeTextChanged was counted, so the summed counts are the
            // expected number of recipients. Example: before ["a@x", "b@x", "a@x"] gives {a@x: 2,
            // b@x: 1} and a total of 3.
            for (Map.Entry<String, Integer> addressInfo : recipientCounts.entrySet()) {
                total += addressInfo.getValue();
            }
            // If the length of the recipient array doesn't match, the user added or deleted
            // a recipient
            if (recipientLength != total) {
                // With the example above, a field now holding ["a@x", "b@x"] has 2 addresses
                // against a total of 3 and is reported as changed.
                return true;
            }

            // Now we iterate through the addresses and attempt to decrement the appropriate
            // count; if we can't find the recipient... the recipient has been changed
            for (String address : addresses) {
                if (!recipientCounts.containsKey(address)) {
                    return true;
                }

                // Set the new count
                int count = recipientCounts.get(address) - 1;
                // Each address uses up one of its recorded counts, so the check ignores order.
                // Continuing the example, ["a@x", "a@x", "b@x"] matches and leaves every count at
                // zero. A count below zero means the address now appears more often than before.
                if (count < 0) {
                    return true;
                }

                // The map is updated in place, so this check consumes the counts. An early return
                // above leaves the counts it already passed decremented.
                recipientCounts.put(address, count);
            }
            return false;
        }

        /**
         * Only a change in the recipient addresses reaches the delegate. Edits that keep the same
         * addresses are swallowed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Proxy to the listener if the recipients have been changed
            if (hasRecipientChanged()) {
                listener.afterTextChanged(s);
            }
        }

        /**
         * Records the addresses present before the edit. Each call adds to the existing counts
         * rather than replacing them.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Extract the email addresses and build the recipient list
            String[] addresses = extractAddresses(tokenizeRecipients(recipientView));

            // Increment each address in the map
            for (String addr : addresses) {
                // If the address is not in the recipient map yet, add it and set the
                // count to one
                if (!recipientCounts.containsKey(addr)) {
                    recipientCounts.put(addr, 1);
                } else { // Increment the count for this address
                    int addrCount = recipientCounts.get(addr);
                    recipientCounts.put(addr, addrCount + 1);
                }
            }
        }

        /**
         * Unlike afterTextChanged, this runs on every edit, so the send button follows the text
         * even when the addresses stay the same.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Update the send availability
            setSendButtonEnabled(!isDraftBlank());
        }

        /**
         * Extract a list of email addresses from a set of recipients
         *
         * @param recipients an array of recipient strings that can be tokenized by
         *                   {@link Rfc822Tokenizer}
         * @return an array of email addresses
         */
        public final String[] extractAddresses(String[] recipients) {
            // Tokenize the recipients and convert them to an array
            String[] addresses = new String[recipients.length];

            // Take the address of the first token of each recipient
            for (int i = 0; i < recipients.length; i++) {
                // Each entry must tokenize to at least one address, and only the first is kept: an
                // entry "A <a@x>, B <b@x>" yields just a@x.
                Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(recipients[i]);

                addresses[i] = tokens[0].getAddress();
            }

            return addresses;
        }
    }


    /**
     * Mode detection listener
     */
    public class RecipientModeNavigation extends NavigationListener {

        public static final int MODE_SINGLE = 0;
        public static final int MODE_REPLY = 1;

        /**
         * Gets the compose mode for a position
         *
         * @param position the position in the list of compose modes
         * @return the compose mode
         */
        @Override
        public int modeForPosition(final int position) {
            // Position 1 maps to mode 2, which isModeAvailable checks with canForward. Mode 1 is
            // never returned here, so this list offers no reply-all entry.
            switch (position) {
                case MODE_SINGLE:
                    return 0;
                case MODE_REPLY:
                    return 2;
                default:
                    return -1;
            }
        }
    }


    /**
     * Mode detection listener
     */
    public class FullModeNavigation extends NavigationListener {

        public static final int MODE_TO = 0;
        public static final int MODE_CC = 1;
        public static final int MODE_BCC = 2;

        /**
         * Gets the compose mode for a position
         * @param position the position in the list of compose modes
         * @return the compose mode
         */
        @Override
        public int modeForPosition(final int position) {
             // Positions map to themselves. Anything outside 0 to 2 gives -1, which
             // isModeAvailable rejects.
             switch (position) {
                case MODE_TO:
                    return MODE_TO;
                case MODE_CC:
                    return MODE_CC;
                case MODE_BCC:
                    return MODE_BCC;
                default:
                    return -1;
            }
        }
    }


    public abstract class NavigationListener implements ActionBar.OnNavigationListener {

        public abstract int modeForPosition(final int position);

        /**
         * Modes 0, 1 and 2 are checked with canReply, canReplyAll and canForward. Any other value,
         * including -1, is unavailable.
         */
        public final boolean isModeAvailable(final int newComposeMode) {
            if (newComposeMode == 0 && canReply(ComposeActivity.this)) {
                return true;
            }

            if (newComposeMode == 1 && canReplyAll(ComposeActivity.this)) {
                return true;
            }

            return newComposeMode == 2 && canForward(ComposeActivity.this);
        }

        @Override
        public boolean onNavigationItemSelected(int position, long itemId) {
            // accountIndex is compared here as the current compose mode.
            int oldAccountIndex = accountIndex;
            int newAccountIndex = modeForPosition(position);

            // An unavailable mode only shows a message. The selection is still reported as
            // handled, and setComposeMode is not called.
            if (!isModeAvailable(newAccountIndex)) {
                IrmPolicy.show(getSupportFragmentManager(), getRestrictionErrorMessage(position));
                return true;
            }
            // Reset
            unregisterListeners();

            // If the mode changed
            if (oldAccountIndex != newAccountIndex) {
                // Watchers are detached before this call and reattached afterwards, even when the
                // mode is unchanged.
                applyActionState(newAccountIndex);
            }

            registerListeners();
            return true;
        }
    }


    /**
     * A full mode adapter that is basically a {@link ComposeModeAdapter}
     */
    public class FullModeAdapter extends ComposeModeAdapter {
        /**
         * Constructor
         *
         */
        public FullModeAdapter(@NonNull final Context context) {
            super(context, getResources().getStringArray(R.array.compose_modes));
        }
    }


    /**
     * Adapter for a single recipient.
     */
    public class SingleRecipientAdapter extends ComposeModeAdapter {

        /**
         * Constructor
         *
         */
        public SingleRecipientAdapter(@NonNull final Context context) {
            super(context, getResources().getStringArray(R.array.compose_modes_single_recipient));
        }
    }


    /**
     * Handler that resets the drafts when it receives its message
     */
    public static class ActivityHandler extends Handler {

        /**
         * Weak reference avoids probable memory leak.
         */
        public final WeakReference<ComposeActivity> activityRef;

        public ActivityHandler(@NonNull final ComposeActivity activity) {
            // Holding the activity weakly lets it be collected while messages are still queued.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final android.os.Message msg) {
            // Only message code 0 resets drafts. Other codes are ignored, as is a message arriving
            // after the activity has been collected.
            if (msg.what == 0) {
                final ComposeActivity activity = activityRef.get();
                if (activity != null) {
                    resetDrafts(activity);
                }
            }
        }
    }


    /**
     * A dialog fragment that confirms send. This is also used for confirming save.
     */
    public static class SendConfirmDialogFragment extends DialogFragment implements
            DialogInterface.OnClickListener {

        // Keys to store arguments in the bundle
        public static final String MESSAGE_RES_ID_KEY = "messageResId";
        public static final String TITLE_RES_ID_KEY = "titleResId";
        public static final String SHOW_TOAST_KEY = "showToast";
        public static final String MESSAGE_KEY = "message";

        // The tag for finding the fragment again
        public static final String SEND_CONFIRM_TAG = "send confirm";

        public boolean showToast;

        /**
         * Create a new dialog with the specific title and message
         *
         * @param titleResId   The resource id for the title.
         * @param messageResId The resource id for the message.
         * @param showToast    Whether a toast should be shown.
         * @return the dialog fragment
         */
        @NonNull
        public static SendConfirmDialogFragment newInstanceWithTitle(@StringRes final int titleResId,
                                                                     @StringRes final int messageResId,
                                                                     final boolean showToast) {
            SendConfirmDialogFragment dialog = new SendConfirmDialogFragment();
            Bundle args = new Bundle(3);
            args.putInt(TITLE_RES_ID_KEY, titleResId);
            args.putInt(MESSAGE_RES_ID_KEY, messageResId);
            args.putBoolean(SHOW_TOAST_KEY, showToast);
            dialog.setArguments(args);
            return dialog;
        }

        /**
         * Create a new dialog with the specific message
         *
         * @param messageResId The resource id for the message.
         * @param showToast    Whether a toast should be shown.
         * @return the dialog fragment
         */
        @NonNull
        public static SendConfirmDialogFragment newInstanceWithMessageId(@StringRes final int messageResId,
                                                                         final boolean showToast) {
            final SendConfirmDialogFragment dialog = new SendConfirmDialogFragment();
            final Bundle args = new Bundle(2);
            args.putInt(MESSAGE_RES_ID_KEY, messageResId);
            args.putBoolean(SHOW_TOAST_KEY, showToast);
            dialog.setArguments(args);
            return dialog;
        }

        /**
         * Create a new dialog with the specific message string
         *
         * @param programMessage The string for the message.
         * @param showToast      Whether a toast should be shown.
         * @return the dialog fragment
         */
        @NonNull
        public static SendConfirmDialogFragment newInstanceWithMessage(
                @NonNull final String programMessage, final boolean showToast) {
            final SendConfirmDialogFragment dialog = new SendConfirmDialogFragment();
            final Bundle args = new Bundle(2);
            args.putString(MESSAGE_KEY, programMessage);
            // -1 marks that there is no resource id, so onCreateDialog shows programMessage
            // instead.
            args.putInt(MESSAGE_RES_ID_KEY, -1);
            args.putBoolean(SHOW_TOAST_KEY, showToast);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ComposeActivity activity = (ComposeActivity) super.getActivity();
            if (activity != null) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.trySend(showToast);
                } else {
                    // Track the cancelled send
                    activity.analytics.cancelFlow("Send Email");
                }
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
            // Without arguments the dialog has no title and an empty message.
            int titleResId = -1;
            int messageResId = -1;
            String programMessage = null;
            if (getArguments() != null) {
                // A missing title is read as -1 and leaves the dialog untitled. The message id is
                // read without a default, so an absent key gives 0; every factory here sets it.
                titleResId = getArguments().getInt(TITLE_RES_ID_KEY, -1);
                messageResId = getArguments().getInt(MESSAGE_RES_ID_KEY);
                // Kept in a field so onClick uses the value given at creation.
                showToast = getArguments().getBoolean(SHOW_TOAST_KEY);
                programMessage = getArguments().getString(MESSAGE_KEY);
            }
            // The confirm_send_message prompt gets an OK button. Every other prompt gets a Send
            // button.
            int positiveText = messageResId == R.string.confirm_send_message ? R.string.ok : R.string.send;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).
                    setPositiveButton(positiveText, this)
                    .setNegativeButton(com.ws1.wha.R.string.cancel, null);

            if (titleResId != -1) {
                builder.setTitle(titleResId);
            }

            // A program message wins over a resource id. The -1 id stored by
            // newInstanceWithMessage only matters when that message is empty, and then the dialog
            // shows no text.
            if (messageResId == -1 && TextUtils.isEmpty(programMessage)) {
                builder.setMessage("");
            } else if (TextUtils.isEmpty(programMessage)) {
                builder.setMessage(messageResId);
            } else {
                builder.setMessage(programMessage);
            }

            return builder.create();
        }
    }


    /**
     * {@link Runnable} for saving or sending a message.
     */
    @VisibleForTesting
    public static class SendOrSaveTask implements Runnable {

        /**
         * A final value given as the message id when there is no message id.
         */
        public static final int NO_MESSAGE_ID = -1;

        /**
         * The {@link Context} used to access the content provider.
         */
        public final Context context;

        /**
         * The message to send or save.
         */
        @VisibleForTesting
        public final PendingMessage message;

        /**
         * Callback into the activity that spawned the task
         */
        @VisibleForTesting
        public final ComposeMessageListener callback;

        /**
         * The account of the draft associated with the message.
         */
        public ReplyFromAccount draftAccount;

        /**
         * A unique identifier for the saved message
         */
        public final String randomKey;

        public SendOrSaveTask(Context context, PendingMessage message, ComposeMessageListener callback,
                              ReplyFromAccount draftAccount, final String randomKey) {
            this.context = context;
            this.callback = callback;
            this.message = message;
            this.draftAccount = draftAccount;
            this.randomKey = randomKey;
        }

        /**
         * Utility method to call a content provider with a {@link PendingMessage} that was given to the
         * {@link SendOrSaveTask}.
         *
         * @param resolver The content resolver to call the content provider with
         * @param account The account whose uri is called
         * @param methodName The method name
         * @param sendOrSaveMessage The message content
         * @return A bundle object if there is a result, otherwise null.
         */
        public static Bundle callContentProvider(final ContentResolver resolver, final Account account,
                                                 final String methodName, final PendingMessage sendOrSaveMessage) {

            // Bundle up the content values so they can be transmitted to the content provider
            final Set<Map.Entry<String, Object>> values = sendOrSaveMessage.values.valueSet();
            // Sized to the number of values. Only String, Boolean, Integer and Long values are
            // copied.
            final Bundle bundle = new Bundle(values.size());

            // Iterate through the bundle values and build the bundle depending on the type of the value
            for (Map.Entry<String, Object> entry : values) {
                final Object value = entry.getValue();
                final String key = entry.getKey();

                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value != null) {
                    // Other types, such as Double or byte[], are logged and left out. Null values
                    // are skipped without a log.
                    LogUtils.wtf(LOG_TAG, "Unexpected object type: %s", value.getClass().getName());
                }
            }

            // Call the method in the content provider and get the result
            final String method = account.uri.toString();
            // The account URI is both the call target and, as a string, the call argument.
            return resolver.call(account.uri, methodName, method, bundle);
        }

        /**
         * Sets the phishing flag on the referenced message.
         *
         * @param context             to query the flags
         * @param sendOrSaveMessage   contains ReplyFromAccount information along with the content values.
         * @param contentResolver     for EmailProvider db access.
         */
        public static void markAsPhishing(@NonNull final Context context, @NonNull final PendingMessage sendOrSaveMessage,
                                          @NonNull final ContentResolver contentResolver) {
            // refMessageId must hold a message URI, and its last path segment is used as the row
            // id. A missing key makes Uri.parse throw.
            final Uri messageUri = Uri.parse(sendOrSaveMessage.values.getAsString("refMessageId"));
            final Uri contentUri = EmailContent.Message.CONTENT_URI;
            // Reads column 8 of the projection, or -1 if no row is found.
            final int currentFlags = ProviderQueries.queryInt(context, contentUri, EmailContent.Message.PROJECTION,
                    "_id= ?", new String[]{messageUri.getLastPathSegment()}, null,
                    8, -1);
            ContentValues cv = new ContentValues(1);
            // OR keeps the bits already set and adds this one: flags 0x3 become 0x1003.
            cv.put("flags", currentFlags | 0x1000);
            contentResolver.update(contentUri, cv, "_id = ? ",
                    new String[]{messageUri.getLastPathSegment()});
        }

        /**
         * Sets the spam flag on the referenced message.
         *
         * @param context             to query the flags
         * @param sendOrSaveMessage   contains ReplyFromAccount information along with the content values.
         * @param contentResolver     for EmailProvider db access.
         */
        public static void markAsSpam(@NonNull final Context context, @NonNull final PendingMessage sendOrSaveMessage,
                                      @NonNull final ContentResolver contentResolver) {
            final Uri messageUri = Uri.parse(sendOrSaveMessage.values.getAsString("refMessageId"));
            final Uri contentUri = EmailContent.Message.CONTENT_URI;
            final int currentFlags = ProviderQueries.queryInt(context, contentUri, EmailContent.Message.PROJECTION,
                    "_id= ?", new String[]{messageUri.getLastPathSegment()}, null,
                    8, -1);
            ContentValues cv = new ContentValues(1);
            // Same read-and-OR as markAsPhishing: flags 0x3 become 0x40000003.
            cv.put("flags", currentFlags | 0x40000000);
            contentResolver.update(contentUri, cv, "_id = ? ",
                    new String[]{messageUri.getLastPathSegment()});
        }

        /**
         * Whether the sender account's security policy keeps HTML out of its mail (the EAS
         * policy's dontAllowHtml, the one account setting in the tree that forbids HTML); no
         * account or no policy: no. Worker thread (the policy row is read).
         */
        public boolean isAccountDlpEnabled(@Nullable final com.jalvidor.emailcommon.provider.Account senderAccount) {
            if (senderAccount == null) {
                return false;
            }
            final com.jalvidor.emailcommon.provider.Policy policy =
                    com.jalvidor.emailcommon.provider.Policy.loadForAccount(context, senderAccount.id);
            return policy != null && policy.dontAllowHtml;
        }

        /**
         * Strips HTML from {@code message} if {@code senderAccount} requires it.
         *
         * @param senderAccount the message's sender or {@code null}
         */
        @VisibleForTesting
        public void stripHtmlIfRestricted(@Nullable final com.jalvidor.emailcommon.provider.Account senderAccount,
                                          @Nullable final ContentValues message) {
            // A null message is left alone. Otherwise only the HTML body is cleared.
            if (isAccountDlpEnabled(senderAccount) && message != null) {
                LogUtils.d("ComposeActivity", "Nullifying html content due to restrictions");
                MessageContentValues.setBodyHtml(message, null);
            }
        }

        /**
         * Looks up a draft in the drafts mailbox of the sender's account for the original message.
         *
         * @param originalMessage {@code null} if there is no original message
         * @param messageData the outgoing message
         * @return the database id of the draft, or -1 if none was found.
         */
        public final long createDraftForReply(@Nullable final Message originalMessage, PendingMessage messageData,
                                              ReplyFromAccount messageSender) {
            // Any of these gives -1: no original message, no subject, no mailbox of type 3 for the
            // sender's account, or no draft with that subject.
            if (originalMessage == null) {
                return -1L;
            }
            final String subject = originalMessage.subject;
            final boolean hasSubject = !TextUtils.isEmpty(subject);
            if (!hasSubject) {
                return -1L;
            }
            final long accountId = ContentUris.parseId(messageSender.account.uri);
            final long draftMailboxId = Mailbox.findMailboxOfType(
                    context, accountId, 3);
            if (draftMailboxId == -1L) {
                return -1;
            }
            final EmailContent draft =
                    EmailContent.Message.findDraft(context, accountId, draftMailboxId, subject);
            if (draft == null) {
                return -1;
            }
            // The callback hears about the draft only when its row can be loaded. The id is
            // returned either way.
            final Message draftHeader = loadMessage(draft.id);
            if (draftHeader != null) {
                callback.onMessageUpdated(messageData, draftHeader);
            }
            return draft.id;
        }

        /**
         * Checks whether a draft exists for the current message, and if not handles the
         * potential stale id of a cached deleted draft.
         *
         * @param draftId the current value of the cached draft id.
         * @param message the outgoing message
         * @return the original {@code draftId} or a replacement id.
         */
        @VisibleForTesting
        public long resolveDraftId(long draftId, @Nullable final Message originalMessage,
                                   PendingMessage message, ReplyFromAccount messageSender) {
            // check to see that the draft exists in the account
            if (draftId != -1 && EmailContent.Message.restoreMessageWithId(context, draftId) == null) {
                // The cached draft is gone; look for another one
                final long replacementId = createDraftForReply(originalMessage, message, messageSender);
                // A cached id whose row is gone is replaced by a draft found by subject. If none
                // is found, -1 makes saveOrSend create a new message.
                if (replacementId != -1) {
                    return replacementId;
                }
                LogUtils.w(LOG_TAG, "Cached draft row %d is stale; creating a fresh draft", draftId);
                return -1L;
            }
            // -1 is returned as is, without a database lookup, as is any id whose row still
            // exists.
            return draftId;
        }


        /**
         * Retrieves the current contents of a message from the database.
         */
        @Nullable
        public final Message loadMessage(final long messageId) {
            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = EmailProvider.uiUri("uimessage", messageId);
            // The cursor is closed on every path. A null or empty cursor gives null.
            try (final Cursor messageCursor = resolver.query(uri, UIProvider.MESSAGE_PROJECTION, null, null, null)) {
                if (messageCursor != null && messageCursor.moveToFirst()) {
                    return new Message(context, messageCursor);
                }
            }
            return null;
        }

        /**
         * Saves or sends a message through the content provider.
         * @param messageIdToSave the database id of the message.
         * @param sendOrSaveMessage  the account and content values for the message to save or send.
         * @param selectedAccount the account from which the message will be sent.
         * @return the id of the saved or sent message, or NO_MESSAGE_ID when the provider reports none.
         */
        public final long saveOrSend(final long messageIdToSave, final PendingMessage sendOrSaveMessage,
                                     final ReplyFromAccount selectedAccount) {
            Uri resultUri = null;

            final ContentResolver resolver = context.getContentResolver();
            // Any id other than -1 updates an existing row; -1 creates a new one.
            final boolean isDraft = messageIdToSave != NO_MESSAGE_ID;

            final String methodName;
            if (sendOrSaveMessage.save) {
                methodName = "save_message";
            } else {
                methodName = "send_message";
            }

            if (isDraft) {
                // Update the message with up-to-date values
                sendOrSaveMessage.values.put("_id", messageIdToSave);
                // The _id is written into the pending message's own values. This path ends here:
                // no result URI is read, no spam or phishing flag is set and the callback is not
                // told.
                callContentProvider(resolver, selectedAccount.account, methodName, sendOrSaveMessage);
                return messageIdToSave;
            } else {
                final Bundle result =
                        callContentProvider(resolver, selectedAccount.account, methodName, sendOrSaveMessage);

                if (result != null) {
                    resultUri = result.getParcelable("messageUri");
                    // Only saves remember the new URI under randomKey. Sent messages are not
                    // recorded.
                    if (resultUri != null && sendOrSaveMessage.save) {
                        MailPreferences.getInstance(context).setUriForMessage(randomKey,
                                resultUri);
                    }

                    // Mark the message as spam
                    final boolean markedAsSpam =
                            sendOrSaveMessage.values.getAsBoolean("messageMarkedAsSpam");
                    // getAsBoolean returns a Boolean that is unboxed into a primitive. Both
                    // messageMarkedAsSpam and messageMarkedAsPhishing must therefore be present in
                    // the values when a new message is created.
                    if (markedAsSpam) {
                        markAsSpam(context, sendOrSaveMessage, resolver);
                    }
                    // Mark the message as phishing
                    final boolean markedAsPhishing =
                            sendOrSaveMessage.values.getAsBoolean("messageMarkedAsPhishing");
                    if (markedAsPhishing) {
                        markAsPhishing(context, sendOrSaveMessage, resolver);
                    }
                }
            }

            // resultUri stays null on the draft path and when the provider returns no bundle, so
            // the callback only hears about newly created messages.
            if (resultUri != null) {
                // Load the new message and hand it to the callback
                try (Cursor msgCursor = resolver.query(resultUri, UIProvider.MESSAGE_PROJECTION, null, null, null)) {
                    if (msgCursor != null && msgCursor.moveToFirst()) {
                        final Message m = new Message(context, msgCursor);
                        callback.onMessageUpdated(sendOrSaveMessage, m);
                        return m.messageId;
                    }
                }
            }
            return NO_MESSAGE_ID;
        }

        @Override
        public void run() {

            final PendingMessage sendOrSaveMessage = message;
            final ReplyFromAccount selectedAccountInfo = sendOrSaveMessage.account;

            final Message originalMessage = callback.getMessage();

            // HTML is stripped before any save, send or draft move, so no path below sees the
            // restricted body.
            stripHtmlIfRestricted(
                    com.jalvidor.emailcommon.provider.Account.findByEmailAddress(context,
                            selectedAccountInfo.account.getEmailAddress()),
                    sendOrSaveMessage.values);

            // Use the id of the current message if there is one
            final long originalMessageId = (originalMessage != null ? originalMessage.messageId : -1L);

            // The id of the message being composed doubles as the draft id. resolveDraftId swaps a
            // stale one for a draft found by subject, or for -1.
            long draftId =
                    resolveDraftId(originalMessageId, originalMessage, sendOrSaveMessage,
                            selectedAccountInfo);

            // When the sender account differs from the draft's account, the old draft is updated
            // through its own account's drafts URI with only its _id. The message is then saved as
            // new in the selected account.
            if (draftAccount != null && !selectedAccountInfo.account.uri.equals(draftAccount.account.uri)
                    && draftId != -1L) {
                // Switching accounts: update the draft in the old account.
                final ContentResolver resolver = context.getContentResolver();
                final ContentValues values = new ContentValues();
                values.put("_id", draftId);
                if (draftAccount.account.draftsUri != null) {
                    final ContentProviderBatchTask.UpdateTask updateTask = new ContentProviderBatchTask.UpdateTask();
                    updateTask.update(resolver, draftAccount.account.draftsUri, values, null, null);
                }

                // Save as a new message in the selected account
                draftId = -1L;
            }

            final long messageId = saveOrSend(draftId, sendOrSaveMessage, selectedAccountInfo);

            // The recipients of a sent message become recent recipients: the smart-recipient job
            // reads them from the sent message's row.

            if (!sendOrSaveMessage.save && messageId != NO_MESSAGE_ID) {
                // Recipients go to the recent recipients only when sending, not when saving.
                SmartRecipientProcessingService.enqueueRecentSentMessage(context,
                        ContentUris.parseId(selectedAccountInfo.account.uri), messageId);
            }

            // Runs after both saves and sends.
            callback.onRecipientChanged(this, true);
        }
    }


    /**
     * Source retention: these annotations are not kept in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateMarker {}


    @Retention(RetentionPolicy.SOURCE)
    public @interface ComposeModeType {}


    @VisibleForTesting
    public ImageButton imageButton;


    @VisibleForTesting
    public IrmPolicyRemovalDialogFragment irmPolicyRemovalDialogFragment;


    @VisibleForTesting
    public View view;
}
