package com.jalvidor.unified.compose;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.email.R;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.compose.webviewformatting.RichTextButtonsHtmlView;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.MentionPopupController;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.ui.SmimeImageView;
import com.jalvidor.unified.utils.RichTextModes;

import analytics.TimedEventTracker;

import dagger.android.AndroidInjection;

import app.ui.binding.ComposeBinding;
import app.ui.binding.ComposeRecipientsBinding;
import app.ui.binding.ComposeSubjectBinding;
import app.ui.binding.FormattingButtonTooltipBinding;

import app.webauth.ComponentProvider;

import extensions.BundleUtils;
import extensions.EdgeToEdge;

import helpers.RichTextHelper;
import helpers.UiUtilities;

import html.HtmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

import logging.Logger;

import mail.MailUtils;
import mail.SendHelper;

import permissions.PermissionRationaleDialog;
import permissions.PermissionRequester;

import pickers.PickerCallback;

import com.jalvidor.unified.preferences.MailPrefs;

import tasks.TaskCallback;

public class ComposeActivity extends AnalyticsActivity
        implements View.OnClickListener, QuotedTextView.Listener,
        TextWatcher, AttachmentsView.AttachmentChangesListener, FromAddressSpinner.OnAccountChangedListener,
        LoaderManager.LoaderCallbacks<Cursor>, TextView.OnEditorActionListener, View.OnFocusChangeListener,
        ComposeAddAttachmentBottomSheet.Listener, SendHelper.Callback, PermissionRequester, PickerCallback,
        SecureOptionsRemovalDialog.Listener, SmimeOptionsRemovalDialog.Listener,
        PermissionRationaleDialog.Listener, RecipientChipListener {

    public static final String AVAILABILITY_TAG = "<availability />";
    public static final String EXTRA_SHARE_SCREENSHOT_AS_STREAM = "share_screenshot_as_stream";
    public static final String EXTRA_ACTION = "action";

    public boolean hasPendingChanges;
    @VisibleForTesting
    public boolean attachmentsChanged;
    @VisibleForTesting
    public boolean hasDraftChanges;
    @VisibleForTesting
    public boolean textChanged;
    @VisibleForTesting
    public String referrer;
    @VisibleForTesting
    public ScrollView scrollView;
    public boolean composeToolbarShown;
    public RecipientEditTextView toView;
    public MenuItem sendMenuItem;
    @VisibleForTesting
    public boolean chipsInitialized;
    public RecipientEditTextView ccView;
    @VisibleForTesting
    public String composeSessionId;
    public RecipientEditTextView bccView;
    public Message refMessage;
    @VisibleForTesting
    public View addCcView;
    @Inject
    public ComposeHelper composeHelper;
    public SmimeImageView smimeIndicator;
    @VisibleForTesting
    public MentionPopupController mentionController;
    public View attachButton;
    @VisibleForTesting
    public com.android.ex.chips.c_2 recipientAdapter;
    @VisibleForTesting
    public ImageButton formattingButton;
    public Message draftMessage;
    @VisibleForTesting
    public ImageButton closeButton;
    @VisibleForTesting
    public View formattingButtonsView;
    @VisibleForTesting
    public TwoStateImageButton irmTemplateButton;
    @VisibleForTesting
    public TwoStateImageButton aipLabelButton;
    @VisibleForTesting
    public TwoStateImageButton signButton;
    @VisibleForTesting
    public TwoStateImageButton encryptButton;
    @VisibleForTesting
    public EmailClassificationButton classificationButton;
    @VisibleForTesting
    public LinearLayout fabLayout;
    @VisibleForTesting
    public CcBccFromView ccBccFromView;
    public AttachmentsView attachmentsView;
    public TextView subjectView;
    public Bundle savedState;
    @VisibleForTesting
    public ViewGroup subjectContainer;
    public QuotedTextView quotedTextView;
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public ComposeEditorView bodyView;
    public FromAddressSpinner fromSpinner;
    @Nullable
    public ViewSwitcher viewSwitcher;
    @VisibleForTesting
    public Account[] accounts;
    public Toolbar toolbar;
    public boolean highPriority;
    @VisibleForTesting
    public View classificationView;
    public String aipLabelId;
    @VisibleForTesting
    public View subjectDivider;
    public EmailClassification classification;
    public ImageView aipClassificationIcon;
    public EmailClassification originalClassification;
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
    public Account account;
    @VisibleForTesting
    public boolean isAttachmentInit;
    @VisibleForTesting
    public Settings settings;
    public ComposeController composeController;
    public SendOrSaveTask sendOrSaveTask;
    @VisibleForTesting
    public TimedEventTracker analyticsTracker = ComponentProvider.get().getTimedEventTracker();
    public Handler handler = null;
    public int fromAccountIndex = -1;
    @VisibleForTesting
    public long draftId = -1L;
    /**
     * Volatile, so a change made on one thread is seen by reads on other threads.
     */
    @VisibleForTesting
    public volatile boolean sendInProgress = false;
    @VisibleForTesting
    @Nullable
    public MessageSMIMEProperties smimeProperties = new MessageSMIMEProperties(0);
    public boolean launchedInternally = false;
    @VisibleForTesting
    public MessageAipLabelInfo aipLabelInfo = null;
    public RichTextModes richTextMode = RichTextModes.NO_RICH_TEXT_MODE;
    @VisibleForTesting
    public List<String> mentionedEmails = new ArrayList<>();
    @VisibleForTesting
    public FocusState pendingFocus = null;
    /**
     * Background tasks keyed by task name, so one running per key can be found and removed.
     */
    @VisibleForTesting
    public Map<String, FutureTask> pendingTasks = new HashMap<>();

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
    public void onActivityCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.compose);
        // After recreation the fragment manager still holds the state fragment under this tag, so
        // it is reused; adding a second one would leave two fragments under the same tag.
        if ((composeStateFragment = (ComposeStateFragment) getSupportFragmentManager()
                .findFragmentByTag("ComposeStateFragment")) == null) {
            composeStateFragment = new ComposeStateFragment();
            getSupportFragmentManager().w().add(composeStateFragment, "ComposeStateFragment").m();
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
        classificationView = binding.aipClassificationViewLayout.classificationView;
        subjectDivider = subjectLayout.subjectDivider;
        aipClassificationIcon = subjectLayout.aipClassificationIcon;
        highPriorityIcon = subjectLayout.highPriorityIcon;
        highPriorityLabel = binding.highPriorityLabel;
        expiredCertificateDivider = binding.subjectDividerExpiredCertificate;
        secondExpiredCertificateDivider = binding.secondSubjectDividerExpiredCertificate;
        expiredCertificateLabel = binding.expiredCertificateLabel;
        tooltipContainer = binding.tooltipLayoutWrapper.tooltipContainer;
        FormattingButtonTooltipBinding formattingTooltipBinding = binding.formattingButtonTooltipLayoutWrapper;
        formattingTooltipContainer = formattingTooltipBinding.tooltipContainer;
        formattingTooltipArrow = formattingTooltipBinding.tooltipArrow;

        button.setOnClickListener(view -> onClassificationButtonClick(view));
        highPriorityIcon.setOnClickListener(view -> onHighPriorityIconClick(view));
        binding.tooltipLayoutWrapper.tooltipPositiveButton.setOnClickListener(view -> onTooltipPositiveClick(view));
        binding.tooltipLayoutWrapper.tooltipNegativeButton.setOnClickListener(view -> onTooltipNegativeClick(view));
        binding.formattingButtonTooltipLayoutWrapper.tooltipPositiveButton
                .setOnClickListener(view -> onFormattingTooltipPositiveClick(view));
        binding.formattingButtonTooltipLayoutWrapper.tooltipNegativeButton
                .setOnClickListener(view -> onFormattingTooltipNegativeClick(view));

        addListeners(binding);

        // When the activity is opened from an event response, richTextMode keeps its field
        // default, NO_RICH_TEXT_MODE, so the plain body view is used.
        if (!getIntent().getBooleanExtra("is_delegated_from_event_response", false)) {
            richTextMode = RichTextHelper.getRichTextMode();
        }

        // Each mode shows exactly one of the three body views and makes it bodyView. The default
        // branch assigns nothing, and restoreBodyFromState below writes to bodyView.
        switch (richTextMode) {
            case NO_RICH_TEXT_MODE:
                binding.composeBodyLayout.composeRichTextBody.setVisibility(View.GONE);
                binding.composeBodyLayout.composeRichTextWebBody.setVisibility(View.GONE);
                binding.composeBodyLayout.composeBody.setVisibility(View.VISIBLE);

                bodyView = binding.composeBodyLayout.composeBody;
                break;

            case RICH_TEXT_OLD_MODE: {
                binding.composeBodyLayout.composeBody.setVisibility(View.GONE);
                binding.composeBodyLayout.composeRichTextWebBody.setVisibility(View.GONE);
                binding.composeBodyLayout.composeRichTextBody.setVisibility(View.VISIBLE);

                bodyView = binding.composeBodyLayout.composeRichTextBody;

                final RichTextButtonsView richTextButtonsView =
                        (RichTextButtonsView) findViewById(R.id.rich_text_buttons);

                richTextButtonsView.setLinkButtonClickListener(
                        (startTag, endTag) -> onRichTextLinkClick(startTag, endTag));

                binding.composeBodyLayout.composeRichTextBody.setOnStateInitializedListener(
                        isStyleManagerInitialized -> onRichTextStateInitialized(richTextButtonsView,
                                isStyleManagerInitialized));
                break;
            }

            case RICH_TEXT_MODE: {
                binding.composeBodyLayout.composeBody.setVisibility(View.GONE);
                binding.composeBodyLayout.composeRichTextBody.setVisibility(View.GONE);
                binding.composeBodyLayout.composeRichTextWebBody.setVisibility(View.VISIBLE);

                binding.composeBodyLayout.composeRichTextWebBody.setHeightListener(
                        height -> onBodyHeightChanged(height));

                bodyView = binding.composeBodyLayout.composeRichTextWebBody;

                final RichTextButtonsHtmlView richTextButtonsWebView =
                        (RichTextButtonsHtmlView) findViewById(R.id.rich_text_buttons_web_view);

                richTextButtonsWebView.setWebViewManager(
                        binding.composeBodyLayout.composeRichTextWebBody.getRichTextStyleManager());

                richTextButtonsWebView.initialize();
                richTextButtonsWebView.setLinkButtonClickListener(
                        (startTag, endTag) -> onRichTextWebLinkClick(startTag, endTag));

                // Mentions are only wired up in the web rich text mode and only behind this flag.
                // Without the flag, mentionedEmails stays empty.
                if (ComponentProvider.get().getFeatureFlags().isEnabled("mention_in_email")) {
                    ((ComposeRichTextWebView) this.bodyView).setMentionListener(new MentionListener() {
                        @Override
                        public void onMentionAdded(@NonNull String mentionEmail) {
                            ComposeActivity.addMention(ComposeActivity.this, mentionEmail);
                        }

                        @Override
                        public void onMentionQuery(@NonNull String query) {
                            // While suggestions are shown, the formatting buttons are closed and
                            // the button row is made invisible, which keeps its layout space.
                            ComposeActivity.this.closeButton.callOnClick();
                            ComposeActivity.this.fabLayout.setVisibility(View.INVISIBLE);
                            ComposeActivity.this.showMentionSuggestions(query);
                        }

                        @Override
                        public void onMentionDismissed() {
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
                .put("Compose Mode", action)
                .put("Source", (source == null) ? "Unknown Source" : source)
                .send();
        }

        // The toolbar is looked up by id and given its vertical insets before it becomes the
        // support action bar.
        EdgeToEdge.applyVerticalInsets(this.toolbar = (Toolbar) findViewById(R.id.compose_toolbar), true, true);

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
        this.secureMode = ComponentProvider.get().getSecureModeChecker().isActive(this);
        this.smimeWithLabelsEnabled = ComponentProvider.get().getFeatureFlags()
                .isEnabled("enable_smime_and_sensitivity_labels_together");
        setupAccounts();
        updateSmimeButtons();
        updateSmimeIndicator();
        setupAttachments();
        setupRecipientViews();
        restoreDialogFragments();
        setupFormattingButtons();
        setupFabButtons();
        updateSmimeWarning();
        EdgeToEdge.applyHorizontalInsets(findViewById(R.id.compose_area), true);
        EdgeToEdge.applyInsetMargins(findViewById(R.id.fab_layout), true, true, true);
        EdgeToEdge.applyInsetMargins(findViewById(R.id.fab_formatting_buttons), true, true, true);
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
                trackSharedUri(uri);
                // collectAttachment returns the list to keep using, so its result replaces the
                // local list.
                attachments = collectAttachment(uri, attachments);
            }
            attachmentSize += getTotalSize(attachments);
        }
        return attachmentSize;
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
            setEncryptionEnabled(true);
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
            appendSignature();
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
            FragmentTransaction transaction = getSupportFragmentManager().w();
            transaction.x(fragment);
            transaction.m();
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
            trackSharedUri(uri);
            if (!TextUtils.isEmpty(uri.toString()) && isAttachmentAllowed(uri)) {
                attachmentSize += addAttachmentFromUri(uri, 0L);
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
        return getAddresses(toView);
    }

    /**
     * A message is editable unless it has invite info with a valid address that is not marked
     * editable.
     */
    public final boolean isEditableMessage(@NonNull Message message) {
        return message.getInviteInfo() == null || !MailUtils.isValidAddress(message.getInviteInfo().address)
                || message.getInviteInfo().editable;
    }

    /**
     * When the activity was opened from outside the app with no referrer, the inbox is started as
     * a fresh task so that going up leads into the app. The activity finishes even when no inbox
     * intent could be built.
     */
    public final void navigateUp() {
        if (!launchedInternally && referrer == null) {
            Intent intent = UiUtilities.createInboxIntent(this, account);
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
        if (composeStateFragment.hasSavedState()) {
            Message message = (Message) composeStateFragment.getSavedState().getBundle("compose_state")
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
        if (!UiUtilities.isTabletLayout(getResources())) {
            pendingFocus = captureFocusState(currentFocus);
        }

        // When a view has focus, the keyboard is hidden from that view; otherwise focusView is
        // used.
        UiUtilities.hideKeyboard(this, currentFocus != null ? getCurrentFocus() : focusView);

        if (viewSwitcher == null) {
            fragment.show(getSupportFragmentManager(), fragmentTag);
            return;
        }
        // The fragment is added to the container first, then the switcher shows it.
        // dismissDialogFragment reverses both steps.
        getSupportFragmentManager().w().c(R.id.fragment_container, fragment, fragmentTag).m();
        viewSwitcher.showNext();
    }

    @Override
    public void onAttachmentsChanged() {
        // The divider above the quoted text shows only when at least one attachment exists.
        quotedTextView.setUpperDividerVisible(attachmentsView.getAttachments().size() > 0);
        fromSpinner.setDisabled(isFromAccountLocked());
        attachmentsView.updateDividers();
    }

    @VisibleForTesting
    public boolean hasRecipients() {
        // A blocked send reports no recipients. Otherwise at least one field must contain text,
        // and no recipient may be invalid.
        if (isSendBlocked()) {
            return false;
        }
        return (toView.getText().length() > 0 ||
                ccView.getText().length() > 0 ||
                bccView.getText().length() > 0) &&
                !hasInvalidRecipients();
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
            if (properties != null && properties.isEncrypted()) {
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
            updateSendState();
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
                setEncryptionEnabled(false);
                Logger.d("ComposeActivity", "S/MIME Encryption is off. Disabled encryption cert finder.");
            } else {
                // When a label or IRM template is active and cannot be combined with S/MIME, a
                // removal dialog is shown instead of enabling encryption. The view id tells
                // checkSmimeButton which button to check afterwards.
                if (!smimeWithLabelsEnabled && isButtonActive(aipLabelButton)) {
                    SecureOptionsRemovalDialog.newInstance(R.id.fab_smime_encrypt, 12)
                            .show(getSupportFragmentManager(), SecureOptionsRemovalDialog.TAG);
                } else if (isButtonActive(irmTemplateButton)) {
                    SecureOptionsRemovalDialog.newInstance(R.id.fab_smime_encrypt, 11)
                            .show(getSupportFragmentManager(), SecureOptionsRemovalDialog.TAG);
                } else {
                    setEncryptionEnabled(true);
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
        updateButtonContentDescription(encryptButton, R.string.accessibility_smime_encrypt);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        int fromAccountIndex = this.fromAccountIndex;
        // The spinner is only initialized while no from-account index has been chosen, that is
        // while it is still -1.
        if (fromAccountIndex == -1 && fromSpinner != null && account != null) {
            fromSpinner.initialize(fromAccountIndex, account, accounts, refMessage);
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
            if (properties != null && properties.isSigned()) {
                return true;
            }
        }
        return false;
    }

    public void onAddAttachment() {
        showAddAttachmentSheet();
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
                enableSigning();
                Logger.d("ComposeActivity", "S/MIME Signing is on");
            }
        }
        updateButtonContentDescription(signButton, R.string.accessibility_smime_sign);
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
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
     * Load the default {@link EmailClassification} in the background.
     */
    public void loadDefaultClassification() {
        DefaultClassificationCallable callable = new DefaultClassificationCallable(refMessage, account);
        // The task is kept under a fixed key, so a new load replaces the entry of an earlier
        // pending one.
        pendingTasks.put(DefaultClassificationCallable.TASK_KEY, ComponentProvider.get().getTaskExecutor()
            .submit(0, callable)
            .addCallback(new TaskCallback<EmailClassification>() {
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
                        ComposeActivity.removePendingTask(ComposeActivity.this, DefaultClassificationCallable.TASK_KEY);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.e(ComposeActivity.getLogTag(), e, "Unable to find default classification");
                    ComposeActivity.removePendingTask(ComposeActivity.this, DefaultClassificationCallable.TASK_KEY);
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
            SmimeOptionsRemovalDialog.newInstance(12).show(getSupportFragmentManager(),
                    SmimeOptionsRemovalDialog.TAG);
            return;
        }
        showAipLabels();
    }
}
