package com.jalvidor.unified.compose;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.settings.activities.CombinedSettingsActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.MessageSMIMEProperties;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.MentionPopupController;
import com.jalvidor.unified.ui.RecipientChipListener;
import com.jalvidor.unified.utils.RichTextModes;

import attachments.AttachedFilesBottomSheet;
import email.classifications.ClassificationsDialog;
import app.webauth.ComponentProvider;
import app.extensions.BundleExtKt;
import app.irm2.IrmTemplatesDialog;
import listeners.ComposeEventListener;
import logging.Logger;
import app.permissions.PermissionUtils;
import account.policy.EmailClassifier;
import app.analytics4.MailPreferences;
import app.recurrence.AlertDialogFragment;
import support.PermissionRequester;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestManager;
import app.task.FullCallback;
import app.lifecycle.AttachmentFlags;
import app.lifecycle.UiUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * Activity to compose a message.
 */
public class ComposeActivity extends AnalyticsActivity implements View.OnClickListener,
        QuotedTextView.QuotedTextListener, TextWatcher, AttachmentsView.AttachmentsListener,
        FromAddressSpinner.FromAddressListener, LoaderManager.LoaderCallbacks<Cursor>,
        TextView.OnEditorActionListener, View.OnFocusChangeListener, AttachmentPicker.AddAttachmentListener,
        IrmTemplatesDialog.TemplateSelectionListener, PermissionRequester, ComposeEventListener,
        IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener, AlertDialogFragment.ActionListener,
        RecipientChipListener {

    public static final String REPLY_ACTION = "com.jalvidor.email.ComposeActivity.reply";
    public static final String SHARE_SCREENSHOT_AS_STREAM = "share_screenshot_as_stream";
    public static final int ACTION_COMPOSE = 0;
    public static final String HTML_CLOSE_TAG = "</body></html>";
    public static final String EXTRA_ACTION = "action";
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailCompose";

    public boolean isAttachmentPickerOpen;
    public boolean forwardEwsEvent;
    @VisibleForTesting
    public boolean attachmentsChanged;
    public boolean eventResponse;
    public boolean isDraftLoaded;
    public boolean isBodyLoaded;
    @VisibleForTesting
    public boolean isHighPriority;
    @VisibleForTesting
    public boolean isSignCertificateExpired;
    @VisibleForTesting
    public boolean isEncryptCertificateExpired;
    @VisibleForTesting
    public ScrollView scrollView;
    public boolean headerVisible;
    public RecipientEditTextView toView;
    public MenuItem saveMenuItem;
    @VisibleForTesting
    public boolean isSmimeCertRevoked;
    public RecipientEditTextView ccView;
    @VisibleForTesting
    public MenuItem sendMenuItem;
    @VisibleForTesting
    public String composeSessionId;
    public InvalidAddressDialog invalidAddressDialog;
    public RecipientEditTextView bccView;
    public Message draftMessage;
    @VisibleForTesting
    public View addCcView;
    @VisibleForTesting
    public MentionPopupController mentionPopup;
    @VisibleForTesting
    public com.android.ex.chips.c_2 recipientAdapter;
    @VisibleForTesting
    public ImageButton attachButton;
    public Message refMessage;
    @VisibleForTesting
    public ImageButton formattingButton;
    @VisibleForTesting
    public View formattingToolbar;
    @VisibleForTesting
    public TwoStateImageButton irmTemplatesButton;
    @VisibleForTesting
    public TwoStateImageButton aipLabelsButton;
    @VisibleForTesting
    public TwoStateImageButton signButton;
    @VisibleForTesting
    public TwoStateImageButton encryptButton;
    public ComposeStateController stateController;
    @VisibleForTesting
    public EmailClassificationButton classificationButton;
    public Uri draftUri;
    @VisibleForTesting
    public LinearLayout fabContainer;
    @VisibleForTesting
    public Uri sendUri;
    @VisibleForTesting
    public CcBccFromView ccBccFromView;
    public AttachmentsView attachmentsView;
    public TextView subjectView;
    public Bundle savedState;
    public QuotedTextView quotedTextView;
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public ComposeEditorView bodyView;
    @VisibleForTesting
    public String initialBody;
    public FromAddressSpinner fromSpinner;
    @VisibleForTesting
    public Account[] accounts;
    public boolean isAccountSelected;
    public String irmTemplateId;
    public EmailClassification classification;
    public EmailClassification userSelectedClassification;
    @VisibleForTesting
    public boolean requestedPermissions;
    @VisibleForTesting
    public boolean contactsPermissionGranted;
    @VisibleForTesting
    public ComposePolicy mPolicy;
    @VisibleForTesting
    public boolean removeAipTemplateForSmime;
    @VisibleForTesting
    public FrameLayout formattingTooltip;
    public boolean shouldSaveDraft;
    public Account account;
    @VisibleForTesting
    public Settings settings;
    public final Rect visibleRect = new Rect();
    public boolean isSendDisabled = false;
    @VisibleForTesting
    public long draftId = -1L;
    @VisibleForTesting
    @Nullable
    public MessageSMIMEProperties smimeProperties = new MessageSMIMEProperties(0);
    public boolean forwardingFromSend = false;
    public boolean hasQuotedContent = false;
    public int saveMode = 0;
    @VisibleForTesting
    public boolean calendarLaunch = false;
    @VisibleForTesting
    public MessageAipLabelInfo aipLabelInfo = null;
    @VisibleForTesting
    public int attachmentErrorCount = 0;
    public RichTextModes richTextMode = RichTextModes.NO_RICH_TEXT_MODE;
    public final PermissionsRequestManager permissionsRequestManager = new PermissionsRequestManager();

    // Pending background tasks, cancelled when the activity is destroyed.
    @VisibleForTesting
    public Map<String, FutureTask> pendingTasks = new HashMap<>();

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
                    refreshLabelDisplay();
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
            dialogFragment.setClassificationCallback(new ClassificationsDialog.ClassificationCallback() {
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
            dismissIrmTemplatesDialog();
            return;
        }
        final FragmentManager manager = getSupportFragmentManager();
        final ClassificationsDialog dialogFragment =
                (ClassificationsDialog) manager.findFragmentByTag("EmailClassificationsDialog");
        if (dialogFragment != null) {
            // The callback is detached before the dialog is dismissed, so no selection or cancel
            // from that dialog can reach this activity afterwards.
            dialogFragment.setClassificationCallback(null);
            dismissClassificationDialog(dialogFragment);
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
            showCcBccFields();
        } else if (id == R.id.fab_attach) {
            showAttachmentPicker();
        } else if (id == R.id.fab_irm_template) {
            onIrmTemplatesClicked();
        } else if (id == R.id.fab_smime_sign) {
            // In S/MIME mode 1 the click does not turn signing on: the button is forced back to
            // unchecked and the revoked-certificate dialog is shown.
            if (account.getSecurityPolicy().getSmimeMode() == 1) {
                signButton.setChecked(false);
                showCertRevokedDialog();
            } else {
                enableSmimeSign();
                updateSmimeWarning();
            }
        } else if (id == R.id.fab_smime_encrypt) {
            toggleSmimeEncrypt();
            updateSmimeStatusIcon();
            updateSmimeWarning();
        } else if (id == R.id.fab_aip_label) {
            // Disables send while the AIP label picker is open; the result handler for request 4
            // re-enables it on every result, including a cancel.
            isSendDisabled = true;
            launchAipLabelPicker();
        } else if (id == R.id.fab_formatting) {
            formattingToolbar.setVisibility(View.VISIBLE);
            fabContainer.setVisibility(View.GONE);
            createAnalyticsEvent("Compose formatting clicked").report();
            formattingTooltip.setVisibility(View.GONE);
        } else if (id == R.id.close_button) {
            formattingToolbar.setVisibility(View.GONE);
            fabContainer.setVisibility(View.VISIBLE);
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
        setupSendMenuItem(sendMenuItem = menu.findItem(R.id.send));
        setSendButtonEnabled(hasUnsavedContent());

        final Intent intent = getIntent();
        final String action = intent != null ? intent.getAction() : null;

        // A restored state decides first. Otherwise, content shared into the app, or a pending
        // draft save, starts with save enabled.
        final boolean enableSave = savedState != null ? savedState.getBoolean("saveEnabled")
                : Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)
                || Intent.ACTION_SENDTO.equals(action) || isDraftSavePending();
        setSendMenuEnabled(enableSave);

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
            updateSmimeStatusIcon();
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

        hideSuggestionPanel();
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
            handleUpNavigation();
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
                resetFlags();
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
        List<String> toRequestList = Arrays.asList(permissions);
        // Only a request that included the contacts permission changes recipient setup. The grant
        // is checked again through the permission helper, and recipient views are rebuilt only
        // when it is granted.
        if (toRequestList.contains(PermissionUtils.getReadContactsPermission())) {
            if (ComponentProvider.getComponent().getPermissionHelper().isGranted(this)) {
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
        restoreButtonState(irmTemplatesButton, "keyIrmIsChecked");
        restoreButtonState(aipLabelsButton, "keyAipClassificationIsChecked");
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

        restoreViewState();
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
            formattingToolbar.setVisibility(View.VISIBLE);
            fabContainer.setVisibility(View.GONE);
        }

        if (savedInstanceState.getBoolean("keyFormattingTooltipVisibility")) {
            MailPreferences.getInstance(this).setFormattingButtonTooltipShown(true);
        }

        // Update UI
        updateAipLabelState();
        updateImportanceIndicator();
        updateSmimeWarning();

        if (hasAccounts) {
            attachTextWatchers();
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
        composeSavedState.putBoolean("keyIrmIsChecked", (irmTemplatesButton != null && irmTemplatesButton.isChecked()));
        composeSavedState.putBoolean("keyAipClassificationIsChecked", aipLabelsButton != null && aipLabelsButton.isChecked());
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
        outState.putBoolean("keyFormattingVisibility", formattingToolbar.getVisibility() == View.VISIBLE);

        // Pins the state of the visibility of the formatting tooltip
        outState.putBoolean("keyFormattingTooltipVisibility", formattingTooltip.getVisibility() == View.VISIBLE);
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
            irmTemplatesButton.setChecked(false);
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
                ComponentProvider.getComponent().getTaskRunner()
                        .submit(0, () -> getAttachmentSize(contentUri))
                        .addCallback(new FullCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                // The size is computed off the main thread and may arrive after
                                // the activity is gone, so late results and null sizes are
                                // dropped.
                                if (ComposeActivity.this.isDestroyed() || result == null) {
                                    return;
                                }

                                ComposeActivity.addAttachment(ComposeActivity.this, attachment, result);
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                Logger.error(ComposeActivity.getLogTag(), "Failure obtaining file size");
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
                            account.accountSettings.getMaxAttachmentSize()));
            showToast(msg);
        }
    }

    /**
     * Detaches and clears the invalid address dialog.
     */
    public final void releaseInvalidAddressDialog() {
        if (invalidAddressDialog != null) {
            invalidAddressDialog.setListener(null);
            invalidAddressDialog = null;
        }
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

    @Override
    public void onAttachmentsChanged() {
        attachmentsChanged = true;
        // The divider above the quoted text shows only while at least one attachment exists.
        quotedTextView.setUpperDividerVisible(attachmentsView.getAttachments().size() > 0);
        // Prevent changing of account if there is any attachment
        fromSpinner.setDisabled(isFromAccountLocked() && attachmentsView.getAttachments().size() > 0);
        updateSendMenuItem();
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
        EmailClassifier emailClassifier = ComponentProvider.getComponent().getPolicyManager()
                .getClassifierFor(account.getId());
        if (emailClassifier != null && emailClassifier.isEnabled()) {
            // saveMode only changes when a classifier exists and is enabled. Value 1 means
            // read-only and 2 means calendar launch, as the checks below test.
            saveMode = emailClassifier.getPriorityLevel();
        }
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

    public final void handleFileManagerResult(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        if (data.hasExtra("key_file_manager_attach_id")) {
            // The id is read only when the extra is present, and the database lookup runs on a
            // background task.
            final long attachmentId = data.getLongExtra("key_file_manager_attach_id", -1L);
            ComponentProvider.getComponent().getTaskRunner().submitTask(0, () -> addDbAttachment(attachmentId));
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
}
