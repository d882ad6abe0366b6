/*
 * Renders one email attachment as a row in a message footer and turns taps on it into open, save,
 * cancel, open-in and document-roundtrip actions. bindAttachment stores the attachment and account
 * and pushes them to a controller made by the attachment policy. It then recomputes save and
 * roundtrip availability, updates title, icon and subtitle, and posts refreshRunnable so that
 * updateButtons sets button visibility afterwards. Clicks and overflow-menu picks enter
 * handleAction, which runs a restriction check on the task queue for most ids before
 * handleMenuItem dispatches them. The view passes itself to createLoader and implements
 * onStateChanged, onPathSelected, onExpandChanged and onHidden, where the open, roundtrip,
 * progress and subtitle work is done.
 */
package com.jalvidor.unified.browse;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;

import app.analytics4.MailPreferences;
import app.archive.AttachmentHandler;
import app.archive.AttachmentHandlerFactoryImpl;
import app.archive.AttachmentUtils;
import app.archive.ProviderQueries;
import app.attachment2.AttachmentViewHost;
import app.attachment2.PathCallback;
import app.attachment2.SheetListener;
import app.attachment2.ViewerFactory;
import app.content.FileUtils2;
import app.di4.AppComponent;
import app.extensions.MenuItemExtensionsKt;
import app.lifecycle.AttachmentFlags;
import app.lifecycle.MimeTypeUtils;
import app.lifecycle.UiUtils;
import app.logging11.Logger2;
import app.logging11.Redactor;
import app.task.FullCallback;

import com.android.app.PendingIntentType;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.selnenia.workspace.fileexplore.OverflowMenuPopup;
import com.selnenia.workspace.files.FileType;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

/**
 * This is a simple subclass of {@code android.widget.FrameLayout} to load the single attachment information into
 * conversation message view footer.
 */
public class MessageAttachmentBar extends FrameLayout
        implements View.OnClickListener, OverflowMenuPopup.OnMenuItemClickListener,
        SheetListener, PathCallback {

    public static final String LOG_TAG
            = LogTag.getLogTag() + "/EmailMessage";

    public static final int ATTACHMENT_REQUEST_CODE = 101;

    /**
     * Created once in the constructor from ViewerFactory. It produces the controller, decides
     * previewability (which sets saveEnabled) and supplies the save item's title.
     */
    @Keep2
    public AttachmentViewHost attachmentPolicy;

    // Views

    @Keep2
    public OverflowMenuPopup overflowMenu;

    // Backing data

    @Keep2
    public Attachment attachment;

    /**
     * Resolved from the account URI in bindAttachment. hasExternalViewer and onStateChanged ask
     * viewerManager for this account's handler, and canRoundtrip refuses while it is null.
     */
    @Keep2
    public Account account;

    @Keep2
    public AnalyticsContextProvider analyticsContextProvider;

    /**
     * Built from the hosting FragmentActivity and queried for the account's attachment handler on
     * every hasExternalViewer and onStateChanged call.
     */
    @Keep2
    public AttachmentHandlerFactoryImpl viewerManager;

    @Keep2
    public ConversationMessage message;
    /**
     * Tracks whether a download started from this view is still running.
     */
    @Keep2
    public boolean transferring;
    /**
     * Formatted attachment size, set in bindAttachment when the size changes; updateSubtitle
     * starts the subtitle with it.
     */
    @Keep2
    public String statusText;
    public String detailText;

    @Keep2
    public ImageView iconView;
    @Keep2 public TextView titleView;
    @Keep2 public TextView subtitleView;
    @Keep2 public ProgressBar progressBar;
    @Keep2 public ImageView overflowButton;
    @Keep2 public ImageView openInButton;
    @Keep2 public ImageButton cancelButton;

    /**
     * Created by attachmentPolicy.createLoader, which receives this view. It gets the bound
     * attachment, message and busy state, and drives loading, selection and mode changes.
     */
    @Keep2 public MessageViewController controller;

    /**
     * Optional. When the policy blocks downloading, save and certificate-preview requests go to it
     * with the view's tag cast to a Uri, and are not run here.
     */
    @Keep2
    public AttachmentCallbacks callbacks;

    /**
     * Passed to the controller as its attachment listener on each bindAttachment, so it reaches
     * the controller only if it is set before binding.
     */
    @Keep2
    public MessageReloadCallbacks reloadCallbacks;

    /**
     * Recomputed on every bind from attachmentPolicy.isPreviewable. It enables the save menu item
     * and, like roundtripIntent, makes the overflow button available.
     */
    @Keep2 public boolean saveEnabled;
    /**
     * Rebuilt by AttachmentUtils on each bind and may be null. A non-null value shows the edit
     * item, makes the overflow button available and is the intent startRoundtrip launches.
     */
    @Keep2 public Intent roundtripIntent;

    public interface AttachmentCallbacks {
        void onPreview(final Uri uri);
        void onSave(final Uri uri);
    }

    /**
     * Relays to the conversation view the attachment requests that need a permission first: it
     * keeps the request and asks for the storage permission before the save or the install runs.
     */
    public interface MessageAttachmentCallbacks {
        void onSaveAttachmentRequested(Uri savedUri);
        void onInstallApkRequested(Uri savedUri);
    }

    /**
     * Relays message reload requests to the containing activity.
     */
    public interface MessageReloadCallbacks {

        /**
         * Relay a message reload request to the containing activity.
         *
         * @param message the reloaded message.
         */
        void onMessageChanged(@NonNull2 final Message message);
    }

    public MessageAttachmentBar(Context context) {
        this(context, null);
    }

    /**
     * Throws IllegalStateException unless the context is a FragmentActivity, because the handler
     * factory is built from that activity. The policy has to exist before createLoader runs, so
     * the controller is made last.
     */
    public MessageAttachmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            viewerManager = new AttachmentHandlerFactoryImpl(activity);
        } else {
            throw new IllegalStateException("Context is not instance of FragmentActivity");
        }

        attachmentPolicy = ViewerFactory.createViewer();

        controller = attachmentPolicy.createLoader(context, this);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.attachment_icon);
        titleView = findViewById(R.id.attachment_title);
        subtitleView = findViewById(R.id.attachment_subtitle);
        progressBar = findViewById(R.id.attachment_progress);
        overflowButton = findViewById(R.id.overflow);
        openInButton = findViewById(R.id.open_in_button);
        cancelButton = findViewById(R.id.cancel_attachment);

        // A tap on the row itself reaches handleAction with the row's id, which no explicit branch
        // matches. After the restriction check it therefore opens the attachment with
        // startAction(0), or calls openIn while the controller has pending actions.
        setOnClickListener(this);
        // overflowButton gets its listener without a null check, so the layout has to contain
        // R.id.overflow; the open-in and cancel buttons are optional.
        overflowButton.setOnClickListener(this);

        if (openInButton != null) {
            openInButton.setOnClickListener(this);
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
    }

    /**
     * Inflates without attaching to the parent, so the caller adds the view. The cast requires the
     * layout's root to be this class.
     */
    public static @NonNull2 MessageAttachmentBar inflate2(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup parent) {
        final int layoutResId = R.layout.conversation_message_new_attachment_bar;

        return (MessageAttachmentBar) inflater.inflate(layoutResId, parent, false);
    }

    /**
     * Gives the controller the fragment manager for its fragments and stores the analytics
     * provider; with a null provider, trackOpened logs nothing.
     */
    public void bindFragment(final @NonNull2 FragmentManager fragmentManager, final @Nullable AnalyticsContextProvider contextProvider) {
        controller.attachFragments(fragmentManager);
        analyticsContextProvider = contextProvider;
    }

    /**
     * Return the attachment that this footer view represents.
     */
    public Attachment getAttachment() {
        return attachment;
    }

    /**
     * Saves into the account's cache directory. The account id comes from the content URI, the
     * directory is created if it is missing, and its absolute path goes to onPathSelected. If
     * getAccountId rejects the URI with IllegalArgumentException, a toast is shown and nothing is
     * saved.
     */
    public void saveAttachment() {
        String dest;
        long accountId;
        try {
            accountId = UIProvider.getAccountId(attachment.contentUri);
        } catch (final IllegalArgumentException e){
            Toast.makeText(getContext(), "Save attachment failed", Toast.LENGTH_LONG).show();
            Logger2.debugWithThrowable(LOG_TAG, e, "Save attachment failed, uri" + Redactor.redactUri(attachment.contentUri));
            return;
        }
        File file = AttachmentUtils.getAccountCacheDirectory(accountId);
        if (!file.exists()) {
            file.mkdirs();
        }
        dest = file.getAbsolutePath();
        onPathSelected(dest);
    }

    /**
     * @return whether the attachment is marked for destination 1 and the security policy currently
     *      does not allow downloading it
     */
    @Keep2
    public boolean isDownloadBlocked() {
        return attachment.destination == 1
                && !AppComponent.getInstance().getSecurityPolicy().canDownload(getContext());
    }

    @Keep2
    public boolean isInProgress() {
        // Both conditions must hold: the attachment reports downloading, and this view started the
        // transfer. A download this view did not start shows no cancel button or progress here.
        return attachment.isDownloading() && transferring;
    }

    @Keep2
    public boolean shouldShowOverflow() {
        return !isInProgress() && (saveEnabled || roundtripIntent != null);
    }

    public final boolean canPreview() {
        return attachment.isExternallyViewable();
    }

    /**
     * Initiate the file save operations of footer.
     */
    public final void handleSave() {

        // Checks run in this order. Offline shows a toast and stops, and an attachment that cannot
        // be downloaded is ignored without a message. A policy block hands the save to callbacks,
        // and a message with isSmimeProcessed makes the controller reset its selection, refresh
        // and hide attachments. Otherwise the attachment is saved to the cache directory.
        final boolean onlineStatus = EmailConnectivityManager.isOnline(getContext());

        if (!onlineStatus){
            Toast.makeText(getContext(),getContext().getString(R.string.download_not_possible_offline), Toast.LENGTH_LONG).show();
            return;
        }
        if (attachment.canDownload()) {
            // Do a security check to see if we can download it right now
            if (isDownloadBlocked()) {
                if (callbacks != null) {
                    callbacks.onSave((Uri) getTag());
                }
            } else if (message != null && message.isSmimeProcessed()){
                controller.onItemSelected(-1);
                controller.onRefreshRequested();
                controller.hideAttachments();

            }else {
                // Download the file, saving the attachment once the download has completed.
                saveAttachment();
            }
        }
    }

    public void saveIfNeeded() {
        // Saves only attachments the policy counts as previewable, and not while downloading is
        // blocked. Unlike handleSave, there is no online or canDownload check.
        if (!attachmentPolicy.isPreviewable(attachment, transferring)) {
            return;//this attachment does not need to be saved
        }

        // Skip when downloading is currently blocked.
        if (isDownloadBlocked()) {
            return;
        }

        Logger2.debug(LOG_TAG, "Boxer is saving the attachment");
        saveAttachment();
    }

    public final void refresh() {
        updateButtons();
    }

    /**
     * Update the enabled/disabled states and the visibilities of the attachment action buttons and overflow
     * menu depending on the current state of the download.
     */
    public final void updateButtons() {
        // While the controller is loading nothing changes; the refresh posted by the next bind
        // updates the buttons.
        if (controller.isLoading()) {
            return;
        }

        if (cancelButton != null) {
            setButtonVisible(cancelButton, isInProgress());
        }

        setButtonVisible(overflowButton, shouldShowOverflow());

        // When save or roundtrip is available, open-in is left untouched. Otherwise
        // shouldShowOverflow is false here, so open-in shows exactly when no transfer started here
        // is running. For example, an idle attachment with no save or roundtrip shows open-in and
        // hides overflow.
        if (saveEnabled || roundtripIntent != null) {
            return;
        }

        if (openInButton != null) {
            setButtonVisible(openInButton, !shouldShowOverflow() && !isInProgress());

            // The icon shows whether an account handler with inline viewing exists. The button
            // stays clickable either way, and openIn reports a missing viewer when tapped.
            if (!hasExternalViewer()) {
                final Drawable disabledIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_open_in_disabled);
                openInButton.setImageDrawable(disabledIcon);
            }
            else {
                openInButton.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_open_in));
            }
        }
    }

    /**
     * Hidden buttons become INVISIBLE rather than GONE, so they keep their space and the row does
     * not shift; they are also made unclickable.
     */
    public final void setButtonVisible(View button, boolean visible) {
        if (visible) {
            button.setVisibility(View.VISIBLE);
            button.setClickable(true);
        } else {
            button.setVisibility(View.INVISIBLE);
            button.setClickable(false);
        }
    }

    @Keep2
    public void updateIcon(@NonNull2 final Attachment attachment) {
        if (attachment.isCertificate()) {
            iconView.setImageResource(R.drawable.ic_cert);
            return;
        }

        if (attachment.isEmlFile()){
            iconView.setImageResource(com.ws1.wha.R.drawable.ic_content_eml);
            return;
        }

        final FileType type = FileType.fromFileName(attachment.getName());
        iconView.setImageResource(type.getDefaultIcon());
    }

    @Override
    public void onClick(View v) {
        handleAction(v.getId(), v);
    }

    @Keep2
    public void startAction(final int action) {
        // controller.onItemSelected always runs first. With flag bit 0x400 set, the controller is
        // refreshed, hidden and reset to page 0, and nothing is opened. Certificates open through
        // mode 1 when the policy allows downloading; otherwise they go to callbacks.onPreview.
        // Other types view inline through mode 0, open externally, or show a no-application
        // dialog.
        UiUtils.trackMimeType(attachment.getMimeType());
        controller.onItemSelected(action);
        if ((attachment.flags & 0x400) != 0) {
            controller.onRefreshRequested();
            controller.setVisibleToUser(false);
            controller.onPageChanged(0);
        } else if (MimeTypeUtils.isCertificateType(attachment.getMimeType())) {
            if (AppComponent.getInstance().getSecurityPolicy().canDownload(getContext())) {
                viewAttachment();
            } else if (callbacks != null) {
                callbacks.onPreview((Uri) getTag());
            }
        } else {
            if (MimeTypeUtils.canViewInline(getContext(), attachment.contentUri, attachment.getMimeType(), attachment.getName())) {
                controller.onModeChanged(0);
            } else if (attachment.isExternallyViewable()) {
                viewExternally();
            } else {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.more_info_attachment)
                        .setMessage(R.string.no_application_found)
                        .show();
            }
        }
    }

    public final void viewExternally() {
        if (attachment.isExternallyViewable()) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, attachment.contentUri);
            final Context context = getContext();
            context.startActivity(intent);
        }
    }

    /**
     * The popup is dismissed before the item runs, and no view is passed along because a menu item
     * has none.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        overflowMenu.dismiss();
        return handleAction(item.getItemId(), null);
    }

    @Keep2
    public boolean handleAction(final int id, @NonNull2 final View view) {
        // The overflow id passes false straight to handleMenuItem, and open-in and edit-in run at
        // once. Every other id waits for the asynchronous isAllowed check, so this returns true
        // before the action has happened. A failed check is logged and the action is dropped.
        if (id == R.id.overflow) {
            return handleMenuItem(id, view,false);
        }

        if (id == R.id.open_in_button) {
            openIn();
            return true;
        }

        if (id == R.id.edit_in_content) {
            editInContent();
            return true;
        }

        AppComponent.getInstance().getTaskQueue().submitCallable(0, this::isAllowed)
            .addCallback(new FullCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean allowed) {
                // The check's result, true when the attachment is not blocked, is passed as the
                // third argument.
                handleMenuItem(id, view, allowed);
            }

            @Override
            public void onFailure(Exception e) {
                Logger2.errorWithThrowable(MessageAttachmentBar.getLogTag(), e, "Failed to check attachment restrictions");
            }
        });

        return true;
    }

    private Boolean isAllowed() throws Exception {
        return !AttachmentFlags.isBlocked(getContext(), attachment);
    }

    @Keep2
    public boolean handleMenuItem(final int res, final View view, final boolean isRestricted) {
        // handleRestriction goes first and can consume the action. Next, a blocked file extension
        // stops the action with a toast, and only then is the id dispatched.
        if (AttachmentFlags.handleRestriction(attachment, getContext(), isRestricted)) {
            return true;
        }

        if (hasUnacceptableExtension()) {
            FileUtils2.showToast(getContext().getString(R.string.file_unacceptable_extenstion), getContext());
            return true;
        }

        if (res == R.id.preview_attachment) {
            viewExternally();
        } else if (res == R.id.save_attachment) {
            handleSave();
        } else if (res == R.id.cancel_attachment) {
            controller.clearSelection();
            transferring = false;
        } else if (res == R.id.overflow) {
            showOverflowMenu(view);
        }
        else if (res == R.id.open_in || controller.hasPendingActions()) {
            // Reached for an explicit open-in item, or for any unmatched id while the controller
            // has pending actions. The remaining ids, such as a row tap, count as an open and
            // start action 0.
            openIn();
        } else {
            trackOpened();
            startAction(0);
        }

        return true;
    }

    /**
     * Checks whether or not the attachment has an unacceptable extension.
     * @return True if the attachment has an unacceptable extension and attachments with unacceptable
     * extensions are not allowed, false otherwise.
     */
    public final boolean hasUnacceptableExtension() {
        // Example: with insecure attachments disallowed, a name whose extension is in
        // BLOCKED_EXTENSIONS gives true. With them allowed, every name gives false.
        return !MailPreferences.getInstance(getContext()).isAllowInsecureAttachments() &&
                ProviderQueries.contains(AttachmentUtils.BLOCKED_EXTENSIONS,
                        AttachmentUtils.getFileExtension(attachment.getName()));
    }

    @Keep2
    public void showOverflowMenu(final View anchor) {
        if (!shouldShowOverflow()) {
            return;
        }

        // The popup is created once and tied to the first anchor it is shown with. Later calls
        // reuse it, so each show only refreshes the item states below.
        if (overflowMenu == null) {
            overflowMenu = new OverflowMenuPopup(getContext(), anchor);
            overflowMenu.getMenuInflater().inflate(R.menu.message_footer_overflow_menu, overflowMenu.getMenu());
            overflowMenu.setOnMenuItemClickListener(this);
        }

        final Menu menu = overflowMenu.getMenu();

        MenuItem item;

        item = menu.findItem(R.id.preview_attachment);
        item.setVisible(canPreview());

        // The policy's view mode is used as the string resource id for the save item's title.
        final int titleResId = attachmentPolicy.getViewMode();
        final MenuItem saveItem = menu.findItem(R.id.save_attachment);
        // Save is hidden while the controller has pending actions, and is shown but disabled when
        // saveEnabled is false.
        saveItem.setVisible(!controller.hasPendingActions());
        saveItem.setEnabled(saveEnabled);
        saveItem.setTitle(getResources().getString(titleResId));

        item = menu.findItem(R.id.edit_in_content);
        item.setVisible(roundtripIntent != null);

        final Drawable disabledIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_save_attachment_disabled);
        if (disabledIcon != null) {
            setMenuItemIcon(saveItem, saveEnabled, disabledIcon);
        }

        updateOpenInItem(menu.findItem(R.id.open_in));

        overflowMenu.show();
    }

    @Keep2
    public void setMenuItemIcon(@NonNull2 MenuItem item, boolean enabled, @NonNull2 final Drawable disabledIcon) {
        item.setIcon(enabled ? item.getIcon() : disabledIcon);
    }

    @Keep2
    public void updateOpenInItem(MenuItem item) {
        final boolean enabled = hasExternalViewer();
        final Drawable disabledIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_open_in_disabled);
        Objects.requireNonNull(disabledIcon);

        setMenuItemIcon(item, enabled, disabledIcon);
        MenuItemExtensionsKt.tintTitle(item, getContext(), enabled);

    }

    /**
     * @return whether an attachment handler for the account exists and supports inline viewing
     */
    @Keep2
    public boolean hasExternalViewer() {
        final AttachmentHandler viewer = viewerManager.createForAccount(account);

        return viewer != null && viewer.supportsInlineView();
    }

    /**
     * @return whether all data needed for a document roundtrip is available.
     */
    @Keep2
    public boolean canRoundtrip() {
        // Checks run in order and log the first missing piece. For example, a null roundtripIntent
        // with everything else present logs the intent error and returns false.
        if (account == null) {
            Logger2.error(LOG_TAG, "Account is null, cannot start document roundtrip");
            return false;
        }

        if (message == null || message.messageUri == null) {
            Logger2.error(LOG_TAG, "Message or uri is null, cannot start document roundtrip");
            return false;
        }

        if (attachment == null || attachment.contentUri == null) {
            Logger2.error(LOG_TAG, "Attachment or uri is null, cannot start document roundtrip");
            return false;
        }

        if (roundtripIntent == null) {
            Logger2.error(LOG_TAG, "Roundtrip intent is null, cannot start document roundtrip");
            return false;
        }

        return true;
    }

    @Keep2
    public void startRoundtrip() {
        if (!canRoundtrip()) {
            Logger2.error(LOG_TAG, "Roundtrip data is not available, skipping roundtrip action");
            return;
        }

        final Context context = getContext();
        // Builds a reply intent for the message and wraps it in a PendingIntent that goes to the
        // roundtrip app as the EXTRA_DOCUMENT_ROUNDTRIP extra.
        final Intent intent = ComposeActivity.createReplyIntent(context, account, message.messageUri, true);

        // The request code is the content URI's hash, so different attachments get separate
        // PendingIntents unless their hashes collide. FLAG_UPDATE_CURRENT replaces the extras of
        // an existing one with the same code, and FLAG_MUTABLE lets the receiver fill in the
        // intent.
        final PendingIntent pending = PendingIntentType.ACTIVITY.create(context, attachment.contentUri.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        if (pending == null) {
            Logger2.error(LOG_TAG, "Could not create pending intent to complete roundtripping action");
            return;
        }

        roundtripIntent.putExtra("com.jalvidor.EXTRA_DOCUMENT_ROUNDTRIP", pending);
        try {
            context.startActivity(roundtripIntent);
        } catch (ActivityNotFoundException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Could not start Content for roundtripping");
        }
    }

    @Keep2
    public void openIn() {
        // Action 1 runs only when the account has an inline-capable handler. Otherwise a no-viewer
        // message is shown and no action is selected.
        if (hasExternalViewer()) {
            startAction(1);
        } else {
            UiUtils.showNoViewerMessage(getContext());
        }
    }

    @Keep2
    public void editInContent() {
        startAction(2);
    }

    @Override
    public void onPathSelected(final @Nullable String path) {
        // A null or empty path is ignored and leaves transferring unchanged. Otherwise the
        // controller shows the path as status text and the transfer counts as started here, which
        // isInProgress and bindAttachment depend on.
        if (!TextUtils.isEmpty(path)) {
            controller.setStatusText(0, path);
            transferring = true;
        }
    }

    @Override
    public void onStateChanged(final boolean isLoaderAllowed, final int action) {
        // Dispatches on the action code. 0 opens through the account's handler with name, type and
        // size, 1 views directly, and 2 starts a roundtrip; other codes and a missing handler do
        // nothing. These are the codes that the default path (0), openIn (1) and editInContent (2)
        // give startAction.
        Uri uri = attachment.contentUri;
        if (uri == null) {
            Logger2.error(LOG_TAG, "viewAttachment with null content uri");
            return;
        }

        final String name = attachment.getName();
        final String mimeType = attachment.getMimeType();
        final long size = attachment.size;

        final AttachmentHandler viewer = viewerManager.createForAccount(account);

        switch (action) {
            case 0: {
                if (viewer != null) viewer.openAttachment(uri, name, mimeType, size);

                return;
            }
            case 1: {
                if (viewer != null) viewer.viewDirect(uri, mimeType);

                return;
            }
            case 2: {
                startRoundtrip();
                return;
            }
        }
    }

    @Override
    public void onExpandChanged(boolean expanded) {
        // Show the download icon/progress
        if (attachment.isDownloading() && transferring) {
            // Progress is downloadedSize out of size; for example, 300 of 1000 fills 30%. The bar
            // is indeterminate while collapsed. Without a transfer started here, the bar leaves
            // the layout and the subtitle shows.
            progressBar.setMax(attachment.size);
            progressBar.setProgress(attachment.downloadedSize);
            progressBar.setIndeterminate(!expanded);
            progressBar.setVisibility(View.VISIBLE);
            return;
        }

        progressBar.setVisibility(View.GONE);
        subtitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHidden() {
        updateSubtitle();
    }

    @Keep2
    public void updateSubtitle() {
        // States 1 and 6 show only the download-failed or size-too-large string. Other states show
        // statusText, inside the saved wording for state 3, followed by a space and detailText
        // when present. For example, "12 KB" and "PDF" give "12 KB PDF".
        final StringBuilder builder = new StringBuilder();
        if (attachment.state == 1) {
            builder.append(getResources().getString(R.string.download_failed));
        } else if (attachment.state == 6) {
            builder.append(getResources().getString(R.string.error_msg_attachment_size_too_large));
        } else {
            if (attachment.state == 3) {
                builder.append(getResources().getString(R.string.saved, statusText));
            } else {
                builder.append(statusText);
            }

            if (detailText != null) {
                builder.append(' ');
                builder.append(detailText);
            }
        }
        subtitleView.setText(builder.toString());
    }

    /**
     * Opens the attachment through the controller.
     */
    public void viewAttachment() {
        controller.onModeChanged(1);
    }

    public void setCallbacks(@Nullable final AttachmentCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setMessage(@NonNull2 ConversationMessage message) {
        this.message = message;
    }

    public void setMessageReloadCallbacks(@Nullable final MessageReloadCallbacks callback) {
        reloadCallbacks = callback;
    }

    public void bindAttachment(Attachment attachment, Uri accountUri, boolean isBusy) {
        // The controller receives message and reloadCallbacks as they are at this call, so
        // setMessage and setMessageReloadCallbacks belong before it.
        account = MailAppProvider.getAccountForUri(accountUri);

        Attachment old = this.attachment;
        this.attachment = attachment;

        controller.saveAttachment(attachment);
        controller.showMessage(message);
        controller.setAttachmentListener(reloadCallbacks);

        // transferring survives a rebind only while the attachment is still downloading, so a
        // finished download clears it. saveEnabled is computed afterwards because isPreviewable
        // takes the updated value.
        transferring = attachment.isDownloading() && transferring;
        saveEnabled = attachmentPolicy.isPreviewable(this.attachment, transferring);
        roundtripIntent = AttachmentUtils.createDocumentRoundtripIntent(getContext(), this.attachment);

        // Text is rebuilt only on the first bind or when the state changes. Within that, the title
        // changes only when the name changed, and the size texts only when the size changed.
        // Rebinding an unchanged attachment just schedules a refresh.
        if (old == null || old.state != attachment.state) {
            // An empty name is replaced inside the attachment object itself with a default based
            // on the MIME type, so later getName calls return it.
            if (TextUtils.isEmpty(attachment.getName())) {
                String defaultName = AttachmentUtils.getDefaultAttachmentName(getContext(), attachment.getMimeType());
                attachment.setName(defaultName);
            }

            final String desc = String.format(Locale.US,
                    "name=%s state/dest=%d/%d dled=%d contentUri=%s MIME=%s flags=%d",
                    Redactor.redactToken(attachment.getName()), attachment.state, attachment.destination,
                    attachment.downloadedSize, Redactor.redactUri(attachment.contentUri),
                    attachment.getMimeType(), attachment.flags);
            if (old == null) {
                Logger2.debug(LOG_TAG, "rendering attachment list row: %s", desc);
            } else {
                Logger2.debug(LOG_TAG, "updating attachment list row: %s", desc);
            }

            if ((attachment.flags & 0x400) != 0) {
                titleView.setText(R.string.load_attachment);
            } else if (old == null || !TextUtils.equals(attachment.getName(), old.getName())) {
                titleView.setText(attachment.getName());
            }
            updateIcon(attachment);
            if (old == null || attachment.size != old.size) {
                statusText = AttachmentFlags.formatSize(getContext(), attachment.size);
                detailText = AttachmentFlags.getDetailText(getContext(), attachment);
                updateSubtitle();
            }
        }

        scheduleRefresh();

        controller.setBusy(isBusy);
    }

    @Keep2
    public void scheduleRefresh() {
        // Removing the pending runnable first folds several quick binds into one updateButtons
        // call, which runs after the current work on the view's message queue.
        removeCallbacks(refreshRunnable);
        post(refreshRunnable);
    }


    public final void trackOpened() {
        if (analyticsContextProvider != null) {
            AnalyticsEvent event = new AnalyticsEvent.Builder("UserFlow", "Conversation Attachment Opened")
                    .addParam("File Downloaded", attachment.isDownloaded())
                    .addParam("File Type", attachment.getMimeType())
                    .addParam("File Size", attachment.size)
                    .build();
            analyticsContextProvider.logEvent(event);
        }
    }

    /**
     * A single fixed instance, so removeCallbacks in scheduleRefresh matches the one posted
     * earlier.
     */
    public final Runnable refreshRunnable = () -> MessageAttachmentBar.this.refresh();
}
