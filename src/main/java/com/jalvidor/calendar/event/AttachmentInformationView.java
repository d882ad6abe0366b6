/*
 * Shows one attachment as a row with a title, a size or state subtitle, a type icon and an
 * overflow button, and turns row and menu clicks into download, open, open-in or email actions.
 * Clicks reach onActionSelected through onClick or onMenuItemClick. Except for the overflow
 * button, each click first checks restrictions through the task executor, and then executeAction
 * dispatches by view or menu id. updateAttachment writes to the child views, so it needs bindViews
 * to have run, and it passes the attachment to the presenter that the two-argument constructor
 * builds. onEventMainThread re-queries the provider for matching update events and stops listening
 * once the fresh attachment is available.
 */
package com.jalvidor.calendar.event;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import app.calendar.provider.AttachmentAuthority;
import app.archive.AttachmentHandler;
import app.archive.AttachmentHandlerFactoryImpl;
import app.archive.AttachmentUtils;
import app.archive.ProviderQueries;
import app.calendar.event.AttachmentListener;
import app.calendar.event.AttachmentViewHost;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.task.FullCallback;
import concurrency.Tasks;
import app.di4.AppComponent;
import events.AttachmentUpdatedEvent;
import app.lifecycle.AttachmentFlags;
import app.lifecycle.MimeTypeUtils;
import logging.Logger;
import app.analytics4.MailPreferences;
import settings.AccountSettings;
import app.content.FileUtils2;
import app.attachment2.SheetListener;
import app.attachment2.ViewerFactory;

import com.jalvidor.calendar.provider.CalendarProvider2;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.UIProvider;
import com.selnenia.workspace.fileexplore.OverflowMenuPopup;
import com.selnenia.workspace.files.FileType;

import java.io.File;

import org.json.JSONException;

/**
 * One attachment row in an event view. Clicks on the row and on its overflow button go through
 * onActionSelected, and the view listens on the graph's event bus while attached so it can refresh once the
 * attachment becomes available.
 */
public class AttachmentInformationView extends LinearLayout implements View.OnClickListener,
        OverflowMenuPopup.OnMenuItemClickListener, SheetListener {

    /**
     * Receives upgrade and download requests; when it is null those requests are simply dropped.
     */
    public Callback callback;

    /**
     * Null until updateAttachment runs; later updates with attachmentUpdated copy values into this
     * same object instead of replacing it.
     */
    @Keep
    public Attachment attachment;

    /**
     * Built lazily on the first overflow click and reused after that, which is why its items are
     * reconfigured each time it is shown.
     */
    @Keep
    public OverflowMenuPopup overflowMenu;

    @Keep
    public AttachmentListener attachmentController;

    /**
     * Decides whether saving is enabled and which string resource titles the save item; the
     * inflation constructor also builds attachmentController from it.
     */
    @Keep
    public AttachmentViewHost actionPolicy;

    /**
     * Builds a new AttachmentHandler for eventAuthority on every getAttachmentViewer call.
     */
    @Keep
    public AttachmentHandlerFactoryImpl attachmentViewerManager;

    /**
     * Set when a save request is issued and passed to canOpenAttachment while the overflow menu is
     * built.
     */
    @Keep
    public boolean downloadStarted;

    public TextView titleView;
    public TextView subtitleView;
    public ImageView overflowButton;
    public ImageView iconView;

    /**
     * Stays unset until setEventAuthority is called and is passed as is to the handler factory.
     */
    public String eventAuthority;

    public static final String TAG = "AttInformationView";


    /**
     * Sets up only the handler factory, so actionPolicy and attachmentController stay null with
     * this constructor.
     */
    public AttachmentInformationView(@NonNull final Context context) {
        super(context);
        attachmentViewerManager = new AttachmentHandlerFactoryImpl(toFragmentActivity(context));
    }

    public AttachmentInformationView(@NonNull final Context context,
            @NonNull final AttributeSet attrs) {
        // Inflation constructor: builds the previewer policy and then its presenter, passing this
        // view to it.
        super(context, attrs);
        attachmentViewerManager = new AttachmentHandlerFactoryImpl(toFragmentActivity(context));
        actionPolicy = ViewerFactory.createPreviewer();
        attachmentController = actionPolicy.createAttachmentPresenter(context, this);
    }

    /**
     * Maps the attachment state to text. State 1 shows download failed, 6 shows size too large, 3
     * shows the saved message with the formatted size, and any other state shows only the
     * formatted size. Needs attachment set and subtitleView bound.
     */
    private void updateSubtitle() {
        final StringBuilder builder = new StringBuilder();

        if (attachment.state == 1) {
            builder.append(getResources().getString(R.string.download_failed));
        } else if (attachment.state == 6) {
            builder.append(getResources().getString(
                    R.string.error_msg_attachment_size_too_large));
        } else if (attachment.state == 3) {
            builder.append(getResources().getString(R.string.saved,
                    AttachmentFlags.formatSize(getContext(), attachment.size)));
        } else {
            builder.append(AttachmentFlags.formatSize(getContext(), attachment.size));
        }
        subtitleView.setText(builder.toString());
    }

    private boolean onActionSelected(int id, @NonNull  final View v) {
        // Source 3 stops every action, the overflow menu included, and shows an explanatory dialog
        // instead.
        if (attachment.source == 3) {
            // The attachment has not been uploaded yet.
            showNotUpsyncedDialog();
            return true;
        }
        // The overflow button opens the menu without a restriction check and passes false for
        // isUnrestricted.
        if (id == R.id.overflow) {
            return executeAction(id, v, false);
        }
        // Other ids compute isUnrestricted through the task executor and continue in the callback.
        // This method returns true before that result arrives, and a failure is only logged, so
        // the action never runs.
        AppComponent.get().getTaskExecutor()
                .submit(
                        0,
                        this::isUnrestricted)
                .addCallback(  new FullCallback<Boolean> () {
                    @Override
                    public void onSuccess(final Boolean isUnrestricted) {
                        executeAction(id, v, isUnrestricted);
                    }

                    @Override
                    public void onFailure(Exception error) {
                        Logger.errorWithThrowable(TAG, error, "Failed to check attachment " +
                                "restrictions");
                    }
                });
        return true;
    }

    /**
     * True when destination is 1 and the user lacks the entitlement; in that case a save goes to
     * callback.onDownloadRequested instead of downloadAttachment.
     */
    private boolean isPendingUpload() {
        return (attachment.destination == 1)
                && !AppComponent.get().getEntitlements().isEntitled(getContext());
    }

    public final void showNotUpsyncedDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.more_info_attachment)
                .setMessage(R.string.attachment_not_upsynced)
                .show();
    }

    /**
     * Opens through the authority's handler: state 0 calls openAttachment with the URI, name, file
     * name and size, and state 1 calls viewDirect. Other states and a null handler do nothing, and
     * the result flag is never read.
     */
    @Override
    public void onStateChanged(final boolean result, final int state) {
        // Checks the raw contentUri field before getContentUri is used below.
        if (attachment.contentUri == null) {
            Logger.error(TAG, "viewAttachment with null content uri");
            return;
        }

        final Uri uri = attachment.getContentUri();
        final String name = attachment.getName();
        final String fileName = attachment.getFileName();
        final long size = attachment.size;
        AttachmentHandler attachmentHandler = getAttachmentViewer();
        if (attachmentHandler != null) {
            if (state == 0) {
                attachmentHandler.openAttachment(uri, name, fileName, size);
            }

            if (state == 1) {
                attachmentHandler.viewDirect(uri, fileName);
            }
        }
    }

    @Override
    public void onExpandChanged(final boolean state) {
        // no-op
    }

    /**
     * Refreshes the state text when the sheet is hidden.
     */
    @Override
    public void onHidden() {
        updateSubtitle();
    }

    /**
     * onUpgradeRequested fires when a file viewable in the app needs an entitlement, and
     * onDownloadRequested fires when a save meets isPendingUpload.
     */
    public interface Callback {
        void onUpgradeRequested(@NonNull AttachmentInformationView view);
        void onDownloadRequested(@NonNull AttachmentInformationView view);
    }

    @NonNull
    public Attachment getAttachment() {
        return attachment;
    }

    /**
     * Returns a fresh handler each call; it can be null, and both callers check for that.
     */
    @Keep
    public AttachmentHandler getAttachmentViewer() {
        return attachmentViewerManager.createForAuthority(eventAuthority);
    }

    /**
     * Stores mode as the presenter's destination first. Files viewable in the app open there when
     * the user is entitled; otherwise the callback is asked for an upgrade, or nothing happens if
     * there is none. Other files open externally with openAttachment(0) when some app can handle
     * them, or else a no-application dialog is shown.
     */
    @Keep
    public void launchAttachment(final int mode) {
        attachmentController.setDestination(mode);
        if (MimeTypeUtils.isViewableInApp(attachment.getFileName())) {
            if (AppComponent.get().getEntitlements()
                    .isEntitled(getContext())) {
                openInApp();
            } else if (callback != null) {
                callback.onUpgradeRequested(this);
            }
        } else if (MimeTypeUtils.canOpenExternally(getContext(),
                attachment.getContentUri(), attachment.getFileName(), attachment.getName())) {
            attachmentController.openAttachment(0);
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.more_info_attachment)
                    .setMessage(R.string.no_application_found)
                    .show();
        }
    }

    @Keep
    public void shareAttachment() {
        // Loads the account on a low-priority task and composes an email when that succeeds; a
        // null account means nothing is launched.
        Tasks.callLowPriority(this::loadAccount)
                .onSuccess(this::composeEmail);
    }

    /**
     * Accepts either a FragmentActivity or a ContextThemeWrapper whose base context is one; any
     * other context makes a cast throw ClassCastException.
     */
    public final FragmentActivity toFragmentActivity(@NonNull final Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        ContextThemeWrapper wrapper = (ContextThemeWrapper) context;
        return (FragmentActivity) wrapper.getBaseContext();
    }

    /**
     * Checks run in order: restriction handling, then blocked extensions, then dispatch by id.
     * Every early exit and every branch returns true.
     */
    @Keep
    public boolean executeAction(int id, @NonNull final View v, final boolean isUnrestricted) {
        // When the restriction helper has handled the case, no action runs.
        if (AttachmentFlags.handleRestriction(attachment, getContext(), isUnrestricted)) {
            return true;
        }

        // Unless insecure attachments are allowed, an extension listed in BLOCKED_EXTENSIONS stops
        // every action, the overflow menu included, with a toast.
        if (!MailPreferences.get(getContext()).isAllowInsecureAttachments()) {
            if (ProviderQueries.contains(AttachmentUtils.BLOCKED_EXTENSIONS,
                    AttachmentUtils.getFileExtension(attachment.getName()))) {
                FileUtils2.showToast(getContext().getString(R.string.file_unacceptable_extenstion),
                        getContext());
                return true;
            }
        }

        // Saving needs connectivity; when offline only a toast is shown.
        if (id == R.id.save_attachment) {
            if (!EmailConnectivityManager.isConnected(getContext())) {
                Toast.makeText(getContext(),
                        getContext().getString(R.string.download_not_possible_offline),
                        Toast.LENGTH_LONG).show();
            } else if (isPendingUpload()) {
                if (callback != null) {
                    callback.onDownloadRequested(this);
                }
            } else {
                downloadAttachment();
            }
        } else if (id == R.id.overflow) {
            if (overflowMenu == null) {
                overflowMenu = new OverflowMenuPopup(getContext(), v);
                overflowMenu.getMenuInflater().inflate(R.menu.calendar_attachment_overflow_menu,
                        overflowMenu.getMenu());
                // Bind the click events for each menu item
                overflowMenu.setOnMenuItemClickListener(this);
            }
            // Items are set again on each show because the attachment, the download flag and the
            // settings can change between shows.
            final Menu menu = overflowMenu.getMenu();
            menu.findItem(R.id.preview_attachment).setVisible(false);
            boolean enabled =
                    actionPolicy.canOpenAttachment(attachment, downloadStarted);
            final int displayMode = actionPolicy.getDisplayMode();
            MenuItem saveAttachmentItem = menu.findItem(R.id.save_attachment);
            // The save item is hidden while current settings restrict saving, and its title is the
            // string resource the policy's display mode names.
            saveAttachmentItem.setVisible(!isUploading());
            saveAttachmentItem.setEnabled(enabled);
            saveAttachmentItem.setTitle(getResources().getString(displayMode));
            // Emailing is disabled for local content URIs.
            menu.findItem(R.id.email_attachment).setEnabled(
                    !CalendarProvider2.isLocalUri(attachment.getContentUri()));
            AttachmentHandler attachmentHandler = getAttachmentViewer();
            // Open-in is enabled only when a handler exists and supports inline view.
            enabled =
                    attachmentHandler != null && attachmentHandler.supportsInlineView();
            menu.findItem(R.id.open_in).setEnabled(enabled);

            overflowMenu.show();
        } else if (id == R.id.open_in || isUploading()) {
            launchAttachment(1);
        } else if (id == R.id.email_attachment) {
            shareAttachment();
        } else {
            // Row clicks and any other id launch in mode 0.
            launchAttachment(0);
        }
        return true;
    }

    /**
     * onFinishInflate calls this; it must run before updateAttachment or updateSubtitle, which
     * write to these views.
     */
    public final void bindViews() {
        titleView = findViewById(R.id.attachment_title);
        subtitleView = findViewById(R.id.attachment_subtitle);
        overflowButton = findViewById(R.id.overflow);
        iconView = findViewById(R.id.attachment_icon);
    }

    public void attachFragmentManager(@NonNull FragmentManager fragmentManager) {
        attachmentController.setFragmentManager(fragmentManager);
    }

    public void openInApp() {
        attachmentController.openAttachment(1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration is guarded because resume may already have registered this view, and
        // EventBus rejects a second registration of the same subscriber.
        if (!AppComponent.get().getEventBus().isRegistered(this)) {
            AppComponent.get().getEventBus().register(this);
        }
    }

    @Override
    public void onClick(final View view) {
        onActionSelected(view.getId(), view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Events posted while the view is detached are no longer delivered to it.
        AppComponent.get().getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull final AttachmentUpdatedEvent event) {
        // Acts only when the event id equals the id at the end of the attachment URI and the
        // attachment is not yet available; for example, a URI ending in /42 matches an event whose
        // attachmentId is 42.
        if (attachment != null && attachment.getUri() != null && ContentUris.parseId(
                attachment.getUri()) == event.attachmentId && !attachment.isAvailable()) {
            // The provider is queried on a high-priority task, and the row is handled in the
            // callback.
            Tasks
                    .callHighPriority(
                            () -> queryAttachment(event))
                    .addCallback(new FullCallback<Cursor>() {
                        @Override
                        public void onSuccess(final Cursor cursor) {
                            if (cursor == null) {
                                return;
                            }
                            try {
                                if (!cursor.moveToFirst()) {
                                    return;
                                }
                                // Only the first row of the cursor is used.
                                Attachment freshAttachment = new Attachment(cursor);

                                // Keep the stored attachment if it is already available.
                                if (attachment != null && attachment.isAvailable()) {
                                    return;
                                }

                                // Once the new attachment is available no further events are needed.
                                if (freshAttachment.isAvailable()) {
                                    // unregister for future events
                                    unregisterEventBus();
                                }
                                // All checks out, do the update.
                                updateAttachment(freshAttachment, true);
                            } finally {
                                // Once the cursor is non-null it is closed on every path, the
                                // early returns included.
                                cursor.close();
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            // no-op
                        }
                    });
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        // The row and the overflow button share one onClick, which tells them apart by view id.
        setOnClickListener(this);
        overflowButton.setOnClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Dismisses the popup first, then dispatches the item id the same way as a click.
        overflowMenu.dismiss();
        onActionSelected(item.getItemId(), null);
        return true;
    }

    /**
     * Runs through the task executor from onActionSelected, and its result becomes executeAction's
     * isUnrestricted.
     */
    public final Boolean isUnrestricted() throws Exception {
        return !AttachmentFlags.isRestricted(getContext(), attachment);
    }

    /**
     * Returns null when the account id is -1, the query gives no cursor, or the cursor has no
     * rows; otherwise it builds the Account from the first row. try-with-resources closes the
     * cursor.
     */
    public final Account loadAccount() throws Exception {
        final long accountId = attachment.getAccountId(getContext());
        if (accountId == -1) {
            return null;
        }
        final Uri uri = EmailProvider.uiUri("uiaccount", accountId);
        ContentResolver contentResolver = getContext().getContentResolver();
        try (Cursor cursor = contentResolver
                .query(uri, UIProvider.ACCOUNTS_PROJECTION, null, null, null)) {
            if (cursor == null) {
                return null;
            } else if (cursor.moveToFirst()) {
                return new Account(cursor);
            }
        }

        return null;
    }
    /**
     * A null account does nothing. The attachment goes to compose as JSON, and a serialization
     * failure is only logged.
     */
    public final void composeEmail(Account account) {
        if (account != null) {
            try {
                String attachmentJson = attachment.toJsonString();
                ComposeActivity.launch(getContext(), account, null, ComposeActivity.COMPOSE, null, null, null, null, null, "Calendar View", attachmentJson);
            } catch (JSONException e) {
                Logger.error("AttInformationView", "Couldn't get json form attachment %s", e);
                // do nothing.
            }
        }
    }

    /**
     * Queries the attachment table row for the event's id with Attachment.PROJECTION; the caller
     * owns the returned cursor and closes it.
     */
    public final Cursor queryAttachment(AttachmentUpdatedEvent event)
            throws Exception {
        Context context = AttachmentInformationView.this.getContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(AttachmentAuthority.AttachmentTable.getContentUri(),
                event.attachmentId);

        return resolver.query(uri, Attachment.PROJECTION, null, null, null);
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    public void setEventAuthority(@NonNull String authority) {
        eventAuthority = authority;
    }

    public void unregisterEventBus() {
        AppComponent.get().getEventBus().unregister(this);
    }

    /**
     * With attachmentUpdated and an existing attachment, the new values are copied into the stored
     * object; otherwise the argument becomes the stored attachment. Everything after this reads
     * the argument, not the field.
     */
    public void updateAttachment(@NonNull final Attachment attachment,
            final boolean attachmentUpdated) {
        if (attachmentUpdated && this.attachment != null) {
            this.attachment.copyFrom(attachment);
        } else {
            this.attachment = attachment;
        }

        // An empty name gets a default built from the file name before the title and the icon use
        // it.
        if (TextUtils.isEmpty(attachment.getName())) {
            attachment.setName(AttachmentUtils
                    .getDefaultAttachmentName(getContext(), attachment.getFileName()));
        }
        attachmentController.setAttachment(attachment);
        titleView.setText(attachment.getName());
        iconView.setImageResource(FileType.fromFileName(attachment.getName())
                .getDefaultIcon());
        // A zero or negative size hides the subtitle; a known size replaces the text only when it
        // differs.
        if (attachment.size > 0) {
            String size = AttachmentFlags.formatSize(getContext(), attachment.size);
            if (!TextUtils.equals(subtitleView.getText(), size)) {
                subtitleView.setText(size);
                // Toggle the visibility so the subtitle is laid out again.
                subtitleView.setVisibility(GONE);
                subtitleView.setVisibility(VISIBLE);
            }
        } else {
            subtitleView.setVisibility(GONE);
        }
        // The presenter is told last, after the views show the new data.
        attachmentController.onLoaderResult(attachmentUpdated);
    }

    /**
     * Registers again because onEventMainThread unregisters once a fresh attachment is available,
     * then refreshes the state text if an attachment is set.
     */
    public void resume() {
        if (!AppComponent.get().getEventBus().isRegistered(this)) {
            AppComponent.get().getEventBus().register(this);
        }
        if (attachment != null) {
            updateSubtitle();
        }
    }

    /**
     * Saves into the account's cache directory, found from the account id in contentUri, and
     * creates that directory when it is missing.
     */
    public void downloadAttachment() {
        File accountManagerFile = AttachmentUtils
                .getAccountCacheDirectory(AccountColumns
                        .getAccountId(Uri.parse(attachment.contentUri)));
        if (!accountManagerFile.exists()) {
            accountManagerFile.mkdirs();
        }

        onFileDownloaded(accountManagerFile.getAbsolutePath());
    }

    /**
     * A null or empty folder does nothing. Otherwise the save runs without viewing on finish and
     * shows a progress dialog, and downloadStarted is set.
     */
    public void onFileDownloaded(@Nullable String pickedFolder) {
        if (!TextUtils.isEmpty(pickedFolder)) {
            attachmentController.setViewOnFinish(false);
            attachmentController.showProgressDialog();
            attachmentController.requestSaveAs(0, pickedFolder);
            downloadStarted = true;
        }
    }

    /**
     * True only when current settings exist and restrict saving; executeAction uses it to hide the
     * save item and to send actions to mode 1.
     */
    public final boolean isUploading() {
        AccountSettings accountSettings = AppComponent.get().getSettingsManager().getCurrentSettings();
        return accountSettings != null && accountSettings.isSaveRestricted();
    }
}
