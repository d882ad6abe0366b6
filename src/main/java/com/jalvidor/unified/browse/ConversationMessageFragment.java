/*
 * Shows a single message read from an .eml URI, which is passed in the arguments together with an
 * account URI. onCreateCompat loads the account on a background executor and, on success, starts
 * two loaders. One loader parses the message with ConversationMessageLoader and hands it to
 * bindMessage, which builds the view model and the adapter for the RecyclerView; the other queries
 * the file's display name for the action bar subtitle. Attachment preview and save requests are
 * kept in pendingAction, survive recreation through the saved instance state, and run from
 * onRequestPermissionsResult only when the first permission is granted.
 */
package com.jalvidor.unified.browse;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.pelmetra.ui.fabar.FloatingActionsBar;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.AbsConvWebClient;
import com.jalvidor.unified.ui.ConversationListHost;
import com.jalvidor.unified.ui.ConversationMessageAdapter;
import com.jalvidor.unified.ui.HostActivity;
import com.jalvidor.unified.ui.ConversationViewFABar;
import com.jalvidor.unified.ui.ViewIdRequest;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import app.recurrence.PermissionsRequestHandler;

import app.ui.binding.EmailViewerBinding;

import conversation.ConversationMessageLoader;

import app.lifecycle.UiUtils;

import app.di4.AppComponent;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import app.permissions.RequestPermissionsDialog;

import app.task.FullCallback;

import analytics.fragment.SecureFragment;

import app.logging11.Logger2;
import app.logging11.Redactor;

import androidx.loader.app.LoaderManager;

/**
 * Fragment that controls display of the single message for .eml files.
 */
public class ConversationMessageFragment extends SecureFragment implements
        AbsConvWebClient.VisibilityCallback, FloatingActionsBar.OnItemClickListener {

    @Keep2
    public RecyclerView recyclerView;
    @Keep2
    public ProgressBar progressBar;
    @Keep2
    public ConversationViewFABar fabar;
    @Keep2
    public Uri emlFileUri;
    @Keep2
    public Uri accountUri;
    @Keep2
    public Account account;

    public ConversationMessageViewModel messageViewModel;
    /**
     * Assigned in onActivityCreatedCompat; getActionBar, bindMessage and both loader factories
     * read it.
     */
    public ConversationListHost activity;
    public ConversationMessageAdapter messageAdapter;
    /**
     * Set from a non-null message loader result; bindMessage and updateFabar read it.
     */
    public ConversationMessage conversationMessage;

    /**
     * Holds at most one permission-gated attachment request. A new request replaces the old one,
     * and the field is cleared after any permission result.
     */
    @Keep2
    public PermissionsRequestHandler pendingAction;
    /**
     * Each callback stores a request for the attachment URI in pendingAction, replacing any
     * earlier one, and then opens the permission dialog; the stored request waits for
     * onRequestPermissionsResult.
     */
    public MessageAttachmentBar.AttachmentCallbacks attachmentActionListener =
            new MessageAttachmentBar.AttachmentCallbacks() {
                private void showRequestPermissionsDialog() {
                    // Without a host activity or a fragment manager, no dialog is shown, but the
                    // request stays stored.
                    if (getActivity() != null && getFragmentManager() != null) {
                        RequestPermissionsDialog.newInstance(getActivity())
                                .show(getFragmentManager(), "RequestPermissionsDialogCompat");
                    }
                }

                @Override
                public void onPreview(Uri attachment) {
                    pendingAction = new PendingDownloadAttachment(attachment);
                    showRequestPermissionsDialog();
                }

                @Override
                public void onSave(Uri attachment) {
                    pendingAction = new PendingViewAttachment(attachment);
                    showRequestPermissionsDialog();
                }
            };
    public MessageLoaderCallbacks messageLoaderCallbacks = new MessageLoaderCallbacks();
    public AttachmentNameLoaderCallbacks attachmentLoaderCallbacks =
            new AttachmentNameLoaderCallbacks();

    public static final String LOG_TAG = LogTag.getLogTag() + "/Email";

    /**
     * Each callbacks object builds a loader only for its own id and returns null for the other
     * one.
     */
    public static final int LOADER_ID_MESSAGE = 0;
    public static final int LOADER_ID_ATTACHMENT = 1;

    // Keys for arguments
    @Keep2
    public static final String EML_FILE_URI_KEY = "eml_file_uri";
    @Keep2
    public static final String ACCOUNT_URI_KEY = "account_uri";

    /** Request codes for {@link #pendingAction}. */
    @Keep2
    public static final int ACTION_VIEW = 1;
    @Keep2
    public static final int ACTION_DOWNLOAD = 2;

    public static final int ACTION_NONE = 0;

    /** Empty HTML page used when the message has no body. */
    public static final String EMPTY_HTML = "<html>\n" +
            "<head>\n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
            "</head>\n" +
            "</body>\n" +
            "</html>";

    public ConversationMessageFragment() {
        // All fragments must have an empty constructor for the platform to instantiate.
    }

    @Nullable2
    private ActionBar getActionBar() {
        // Null until onActivityCreatedCompat has set activity, and also when that method returned
        // early for a finishing activity.
        if (activity != null) {
            final HostActivity hostActivity = activity;
            return hostActivity.getSupportActionBar();
        } else {
            return null;
        }
    }

    /**
     * Creates and returns an instance of {@link ConversationMessageFragment}.
     */
    public static ConversationMessageFragment newInstance(@NonNull2 final Uri emlFileUri,
                                                          @NonNull2 final Uri accountUri) {

        // Both URIs travel in the arguments bundle, so the platform can recreate the fragment with
        // them; onCreateCompat reads them back under the same keys.
        final Bundle arguments = new Bundle(2);
        arguments.putParcelable(EML_FILE_URI_KEY, emlFileUri);
        arguments.putParcelable(ACCOUNT_URI_KEY, accountUri);

        final ConversationMessageFragment fragment = new ConversationMessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Keep2
    public void restorePendingAction(final int action, @Nullable2 final Bundle extras) {
        // A saved code of ACTION_NONE or any other value, or null extras, leaves pendingAction
        // unchanged.
        switch (action) {
            case ACTION_VIEW:
                if (extras != null) {
                    pendingAction = new PendingViewAttachment(extras);
                }
                break;
            case ACTION_DOWNLOAD:
                if (extras != null) {
                    pendingAction = new PendingDownloadAttachment(extras);
                }
                break;
        }
    }

    @Keep2
    public final class PendingViewAttachment extends ViewIdRequest {
        public PendingViewAttachment(@NonNull2 final Uri viewId) {
            super(viewId);
        }

        public PendingViewAttachment(@NonNull2 final Bundle extras) {
            super(extras);
        }

        @Override
        public int getRequestCode() {
            return ACTION_VIEW;
        }

        @Override
        public boolean handleGrantResults(@NonNull2 final int[] results) {
            // Only the first entry is checked, and an empty result array counts as not granted.
            return results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void run() {
            // Requires messageAdapter from bindMessage. The container found for the URI is told to
            // reload that attachment, and nothing happens if no container matches.
            Uri uri = getViewId();
            final AttachmentContainer container =
                    messageAdapter.findAttachmentContainer(uri);
            if (container != null) {
                container.setPendingReloadAttachment(uri);
            }
        }
    }

    @Keep2
    public final class PendingDownloadAttachment extends ViewIdRequest {
        public PendingDownloadAttachment(@NonNull2 final Uri viewId) {
            super(viewId);
        }

        public PendingDownloadAttachment(@NonNull2 final Bundle extras) {
            super(extras);
        }

        @Override
        public int getRequestCode() {
            return ACTION_DOWNLOAD;
        }

        @Override
        public boolean handleGrantResults(@NonNull2 final int[] results) {
            // Same rule as the view request: only the first result decides.
            return results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void run() {
            // Same lookup as the view request, so it also needs messageAdapter to be set.
            Uri uri = getViewId();
            final AttachmentContainer container =
                    messageAdapter.findAttachmentContainer(uri);
            if (container != null) {
                container.setPendingReloadAttachment(uri);
            }
        }
    }

    @Keep2
    @NonNull2
    public String getUserAgent() {
        return UiUtils.getUserAgent();
    }

    @Override
    public void onActivityCreatedCompat(final Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);

        final Activity baseActivity = getActivity();
        // A detached or finishing activity leaves activity null and the title unset.
        if (baseActivity == null || baseActivity.isFinishing()) {
            return;
        }

        if (baseActivity instanceof ConversationListHost) {
            activity = (ConversationListHost) baseActivity;
        } else {
            throw new IllegalStateException("Activity is not instance of ControllableActivity");
        }

        final ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(R.string.attached_message);
        }
    }

    @Override
    public void onCreateCompat(final Bundle savedInstanceState) {
        super.onCreateCompat(savedInstanceState);

        final Bundle arguments = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with arguments,
        // as newInstance does.
        emlFileUri = arguments.getParcelable(EML_FILE_URI_KEY);
        accountUri = arguments.getParcelable(ACCOUNT_URI_KEY);

        // The loaders need the account, so they start only from onSuccess, after loadAccount has
        // returned.
        AppComponent.getInstance().getBackgroundExecutor().submit(0, () -> loadAccount())
                .addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        initLoaders();
                    }

                    @Override
                    public void onFailure(Exception t) {
                        // On failure the loaders are never started, so bindMessage never runs and
                        // no message is shown; only the redacted URI is logged.
                        Logger2.error(LOG_TAG, "Exception while loading the account for the URI: " +
                                "%s", Redactor.redactUri(accountUri));
                    }
                });

        // Rebuilds the pending request saved by onSaveInstanceState, using its request code to
        // choose the request type.
        if (savedInstanceState != null) {
            final int action = PermissionsRequestHandler.getSavedRequestCode(savedInstanceState);
            final Bundle extras = PermissionsRequestHandler.getSavedBundle(savedInstanceState);
            restorePendingAction(action, extras);
        }
    }

    @Override
    public View onCreateViewCompat(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // The view references are taken from the binding here and released in onDestroyView.
        final EmailViewerBinding binding = EmailViewerBinding.inflate(inflater,
                container, false);
        recyclerView = binding.emailList;
        progressBar = binding.conversationLoading;
        fabar = binding.fabar.floatingActionsBar;

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a fragment kept without its view holds no views; code that reads these
        // fields afterwards sees null.
        recyclerView = null;
        progressBar = null;
        fabar = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        // Saves the request code and extras that onCreateCompat later hands to
        // restorePendingAction.
        if (pendingAction != null) {
            pendingAction.saveState(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull2 final String[] permissions,
                                           @NonNull2 final int[] result) {
        // requestCode is not checked. The stored request runs only if the first permission was
        // granted, and it is dropped either way.
        if (pendingAction != null) {
            if (pendingAction.handleGrantResults(result)) {
                pendingAction.run();
            }
            pendingAction = null;
        }
    }

    @Override
    public void onViewCreatedCompat(final View view, final Bundle savedInstanceState) {
        super.onViewCreatedCompat(view, savedInstanceState);

        // Only the vertical layout manager is set here; the adapter is attached later by
        // bindMessage.
        recyclerView.setHasFixedSize(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Loads the account for {@link #accountUri}.
     *
     * @return always true
     */
    public final Boolean loadAccount() throws Exception {
        // Runs on the background executor and returns a fixed value, so only a thrown exception
        // reaches onFailure.
        account = MailAppProvider.getAccountForUri(accountUri);

        return true;
    }

    @Keep2
    public void initLoaders() {
        // initLoader reuses an existing loader with the same id, so a repeated call reconnects to
        // it instead of loading again.
        final LoaderManager loaderManager = getLoaderManager();
        loaderManager.initLoader(LOADER_ID_MESSAGE, null,
                messageLoaderCallbacks);
        loaderManager.initLoader(LOADER_ID_ATTACHMENT, null,
                attachmentLoaderCallbacks);
    }

    @Keep2
    public void updateFabar() {
        // When the feature is disabled, the bar's visibility is left as the layout set it.
        if (AppComponent.getInstance().getFeatureManager().getConfig().isFabarEnabled()) {
            fabar.setMessage(conversationMessage);
            fabar.setOnItemClickListener(this);
            fabar.setAccount(account);
            fabar.setLaunchedFrom("Email Message View");
            fabar.setVisibility(View.VISIBLE);
        }
    }

    public final void bindMessage() {

        // Requires activity, recyclerView, progressBar and fabar, which means a created view and a
        // loaded message. Each call builds a new view model and a new adapter.
        messageViewModel = new ConversationMessageViewModel(activity.getContext(),
                conversationMessage, getUserAgent());
        // Must be set before initialize so the first render uses it. The view model reads it only to
        // add the dark reader: it is the dark theme's flag.
        messageViewModel.showQuotedText = UiUtils.isSurfaceBackgroundEnabled(activity.asActivity());
        messageViewModel.initialize();
        messageViewModel.setExpanded(true);
        messageViewModel.refresh();

        final String body = conversationMessage.bodyHtml;
        // A null or empty body is replaced by EMPTY_HTML, so the viewer still gets a page.
        messageViewModel.setBody(TextUtils.isEmpty(body) ? EMPTY_HTML : body);

        messageAdapter = ConversationMessageAdapter.createEmlViewer(messageViewModel, activity,
                recyclerView, account, attachmentActionListener, getLoaderManager(),
                activity.getSupportFragmentManager());
        messageAdapter.setVisibilityCallback(this);
        recyclerView.setAdapter(messageAdapter);
        // The progress bar is hidden only here, once a message is bound.
        progressBar.setVisibility(View.GONE);

        updateFabar();

    }

    @Override
    public boolean isWatermarkReviewed() {
        // These three methods answer the visibility callback the adapter is given: the watermark
        // check is fixed to true, active means added to an activity, and visibility follows the
        // user-visible hint.
        return true;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    public final class MessageLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<ConversationMessage> {

        @Override
        public Loader<ConversationMessage> onCreateLoader(final int loaderId,
                                                          final Bundle bundle) {
            if (loaderId != LOADER_ID_MESSAGE) {
                // We only create loaders for loader ID 0.
                return null;
            }

            return new ConversationMessageLoader(activity.getContext(),
                    emlFileUri, account);
        }

        @Override
        public void onLoadFinished(final Loader<ConversationMessage> loader,
                                   final ConversationMessage data) {
            if (data != null) {
                // Null results are ignored. A loaded message gets the .eml URI as its messageUri
                // before binding.
                conversationMessage = data;
                conversationMessage.messageUri = emlFileUri;
                bindMessage();
            }
        }

        @Override
        public void onLoaderReset(final Loader<ConversationMessage> loader) {
        }
    }

    public final class AttachmentNameLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
            if (loaderId != LOADER_ID_ATTACHMENT) {
                return null;
            }

            // Queries the .eml URI itself for its display name and size; only the name is used.
            String[] projection = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            return new CursorLoader(activity.getContext(),
                    emlFileUri, projection, null, null, null);
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
            // Only the first row is read, and a null or empty cursor leaves the subtitle
            // unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                final String fileName = cursor.getString(
                        cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                if (getActionBar() != null) {
                    getActionBar().setSubtitle(fileName);
                }
            }
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
        }
    }

    @Override
    public void onItemClick(final int position) {
        // Only position 4 is handled, by logging and showing the reply options; other positions do
        // nothing.
        switch (position) {
            case 4:
                Logger2.info(LOG_TAG, "Reply button clicked from floating action bar");
                fabar.showReplyOptions();
                break;
            default:
                break;
        }
    }
}
