/*
 * Shows one email message parsed from an eml file URI as a vertical list, with attachment view and
 * download requests held until a permission result arrives. newInstance stores the file and
 * account URIs as arguments. onCreate reads them and loads the account on the app task queue, and
 * starts the loaders only when that succeeds. One loader turns the file into a ConversationMessage
 * using that account, and its result feeds a view model and MessageAdapter in
 * setUpConversationList. The other loader's callback reads a display name for the action bar, and
 * a pending attachment action is saved into and restored from instance state.
 */
package com.jalvidor.unified.browse;

import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvidor.common.fragments.BaseFragment;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.permissions.PermissionRequestHandler;
import app.di4.AppComponent;
import com.jalvidor.dialogs.RequestPermissionsDialogCompat;
import com.jalvidor.email.R;
import com.jalvidor.mail.loaders.EmlMessageLoader;
import com.jalvidor.mail.ui.ActionBarProvider;
import com.jalvidor.mail.ui.AttachmentAction;
import com.jalvidor.unified.ui.ControllableActivity;
import com.jalvidor.mail.ui.MessageAdapter;
import com.jalvidor.mail.ui.MessageItemView;
import com.jalvidor.mail.utils.ThemeUtils;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import e.b.i0;
import e.b.j0;
import e.b.y0;
import e.y.b.a;
import e.y.c.b;
import e.y.c.c_2;

import app.task.FullCallback;

/**
 * Implements MessageItemView.Host so the adapter built in setUpConversationList can call back into
 * this fragment through setHost.
 */
public class EmlMessageViewerFragment extends BaseFragment implements MessageItemView.Host {

    /**
     * eml file for which the viewer needs to be shown
     */
    @y0
    public static final String EXTRA_EML_FILE_URI = "eml_file_uri";

    /**
     * Account uri
     */
    @y0
    public static final String EXTRA_ACCOUNT_URI = "account_uri";

    /**
     * Loader id to load conversation for the eml file
     */
    private static final int LOADER_ID_CONVERSATION = 0;

    /**
     * Loader id to load display name
     */
    private static final int LOADER_ID_DISPLAY_NAME = 1;

    /**
     * Empty html document that is used if the message html is null or empty
     */
    private static final String EMPTY_HTML_DOCUMENT = "<html>\n" +
            "<head>\n" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
            "</head>\n" +
            "</body>\n" +
            "</html>";

    private static final int REQUEST_NONE = 0;

    /**
     * Request code when view is selected for the attachment
     */
    @y0
    public static final int REQUEST_VIEW_ATTACHMENT = 1;

    /**
     * Request code when download is selected for the attachment
     */
    @y0
    public static final int REQUEST_DOWNLOAD_ATTACHMENT = 2;

    private static final String LOG_TAG = LogTags.getBaseTag()+"/Email";

    /**
     * Each callback object is created once with the fragment, and initLoaders reuses the same
     * instances on every call.
     */
    private ConversationLoaderCallbacks conversationLoaderCallbacks = new ConversationLoaderCallbacks();
    private DisplayNameLoaderCallbacks displayNameLoaderCallbacks = new DisplayNameLoaderCallbacks();

    /**
     * Null until the first non-null conversation result; both attachment actions look up their
     * containers through it in run().
     */
    private MessageAdapter conversationAdapter;

    /**
     * Set in onActivityCreated once the host is confirmed to be a ControllableActivity, and still
     * null if the activity was missing or finishing; the loader callbacks and
     * setUpConversationList expect it to be set.
     */
    private ControllableActivity controllableActivity;

    /** Eml file URI */
    @y0
    public Uri emlFileUri;

    /** Account URI */
    @y0
    public Uri accountUri;

    /**
     * Account for which the conversation is to be shown
     */
    @y0
    public Account account;

    /** Message loaded from the eml file. */
    private ConversationMessage conversationMessage;

    /**
     * Replaced with a new instance each time setUpConversationList runs.
     */
    private ConversationMessageViewModel conversationMessageViewModel;

    /**
     * Gives null before controllableActivity is set or when the provider has no support action
     * bar; both callers check for null before using it.
     */
    @j0
    private ActionBar getActivityActionBar() {
        final ActionBarProvider activity = controllableActivity;
        return (activity != null) ? activity.getSupportActionBar() : null;
    }

    /**
     * Returns true whenever getAccountForUri returns, so the value only marks that the lookup
     * finished; onCreate starts the loaders from onSuccess, because EmlMessageLoader needs the
     * account.
     */
    private Boolean loadAccount() throws Exception {
        account = MailAppProvider.getAccountForUri(accountUri);
        return true;
    }

    /**
     * Both URIs go into the fragment arguments so they are kept across recreation; onCreate reads
     * them back under the same keys, and the bundle is sized for exactly these two entries.
     */
    public static EmlMessageViewerFragment newInstance(@i0 final Uri emlFile, @i0 final Uri accountUri) {
        final Bundle args = new Bundle(2);
        args.putParcelable(EXTRA_EML_FILE_URI, emlFile);
        args.putParcelable(EXTRA_ACCOUNT_URI, accountUri);
        final EmlMessageViewerFragment fragment = new EmlMessageViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs for each non-null conversation result after conversationMessage is set. It needs
     * controllableActivity from onActivityCreated and the views bound in onCreateView, then builds
     * an expanded view model, attaches a new MessageAdapter and hides the progress bar.
     */
    private void setUpConversationList() {

        final Context context = controllableActivity.getActivityContext();

        conversationMessageViewModel = new ConversationMessageViewModel(context, conversationMessage, getMessageIdentifier());
        conversationMessageViewModel.themeMode = ThemeUtils.getThemeMode(controllableActivity.getActivityCompat());
        conversationMessageViewModel.initialize();
        conversationMessageViewModel.setExpanded(true);
        conversationMessageViewModel.refresh();

        // Get message from the conversation
        final String html = conversationMessage.getBodyHtml();
        // TextUtils.isEmpty is true for both null and an empty string, so a message whose
        // getBodyHtml returns either still gets a full HTML document.
        final String fullHtml = TextUtils.isEmpty(html) ? EMPTY_HTML_DOCUMENT : html;
        conversationMessageViewModel.setMessageHtml(fullHtml);

        // The adapter receives attachmentListener, so view and download taps in the list end up as
        // pendingAttachmentAction.
        conversationAdapter = MessageAdapter.create(conversationMessageViewModel, controllableActivity,
                conversationList, account,
                attachmentListener, getLoaderManager(),
                controllableActivity.getSupportFragmentManager());

        conversationAdapter.setHost(this);

        conversationList.setAdapter(conversationAdapter);

        // Hidden only here, so the spinner stays visible if the account load fails or the loader
        // delivers null.
        conversationLoadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Filled by the unbinder in onCreateView and set back to null in onDestroyView, so both views
     * are only valid between those calls.
     */
    @BindView(R.id.email_list)
    public RecyclerView conversationList;

    @BindView(R.id.conversation_loading)
    public ProgressBar conversationLoadingProgressBar;

    /**
     * Holds the binding made in onCreateView; calling unbind a second time on the same binding
     * throws.
     */
    private Unbinder unbinder;

    /**
     * Delegates to ThemeUtils, and the value is passed to the ConversationMessageViewModel
     * constructor.
     */
    @i0
    @y0
    public String getMessageIdentifier()
    {
        return ThemeUtils.getViewIdentifier();
    }

    /**
     * Rebuilds the action that onSaveInstanceState wrote. Any other code, such as REQUEST_NONE, or
     * null data leaves pendingAttachmentAction unchanged; for example, code 2 with a bundle yields
     * a DownloadAttachmentAction built from that bundle.
     */
    @y0
    public void restorePendingAttachmentAction(final int requesetCode, @j0 final Bundle data) {
        switch (requesetCode) {
            case REQUEST_VIEW_ATTACHMENT:
                if (data != null) {
                    pendingAttachmentAction = new ViewAttachmentAction(data);
                }
                break;
            case REQUEST_DOWNLOAD_ATTACHMENT:
                if (data != null) {
                    pendingAttachmentAction = new DownloadAttachmentAction(data);
                }
                break;
        }
    }

    /**
     * Initialize loaders with the loader manager.
     */
    @y0
    public void initLoaders() {
        final a lm = getLoaderManager();

        // Each callback's onCreateLoader checks its own id and returns null for any other, so id 0
        // pairs only with the conversation callbacks and id 1 only with the display name
        // callbacks.
        lm.g(LOADER_ID_CONVERSATION, null, conversationLoaderCallbacks);
        lm.g(LOADER_ID_DISPLAY_NAME, null, displayNameLoaderCallbacks);
    }

    @Override
    public boolean isUserVisible() {
        // Reports the fragment's user visible hint, not whether its view is on screen.
        return getUserVisibleHint();
    }

    @Override
    public boolean isFragmentAdded() {
        return this.isAdded();
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        final Activity activity = getActivity();
        // Returns early with controllableActivity left null, so later calls that need it find
        // nothing set.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Fails at once, because the loaders and the adapter call ControllableActivity methods
        // such as getActivityContext and getSupportFragmentManager.
        if (!(activity instanceof ControllableActivity)) {
            throw new IllegalStateException("Activity is not instance of ControllableActivity");
        }

        controllableActivity = (ControllableActivity) activity;

        // Set the default title
        final ActionBar actionBar = getActivityActionBar();

        if (actionBar != null) {
            actionBar.z0(
                    R.string.attached_message);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The arguments are expected to hold both URIs from newInstance. The account is loaded
        // before initLoaders, because EmlMessageLoader is created with it.
        final Bundle args = getArguments();

        // Eml uri
        emlFileUri = args.getParcelable(EXTRA_EML_FILE_URI);

        // Account Uri
        accountUri = args.getParcelable(EXTRA_ACCOUNT_URI);

        // load the account first and then initialise loaders
        AppComponent.get().getTaskQueue().submitCallable(0, this::loadAccount)
                .addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        initLoaders();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Only logs the failure, so neither loader starts and the progress bar
                        // stays visible.
                        com.jalvidor.common.logging.LogUtils.w(LOG_TAG, "Exception while loading the account for the URI: %s",
                                accountUri.toString());
                    }
                });

        // savedState is non-null only on recreation; restoring the saved action lets a permission
        // result that arrives afterwards still run it.
        if (savedState != null) {
            // Retrieve the pending attachment action that needs to be performed
            // once we are granted permissions.
            final int requestCode = PermissionRequestHandler.readRequestCode(savedState);
            final Bundle data = PermissionRequestHandler.readData(savedState);

            restorePendingAttachmentAction(requestCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment's view is added to its
        // parent by the fragment manager.
        final View rootView = inflater.inflate(R.layout.eml_viewer_fragment,container,false);
        // Fills conversationList and conversationLoadingProgressBar through
        // EmlMessageViewerFragment_ViewBinding.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Sets both bound view fields back to null before the view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * View an attachment's content.
     */
    @y0
    public final class ViewAttachmentAction extends AttachmentAction {

        /**
         * Build a view attachment action to be performed on behalf of the user at a later point.
         */
        public ViewAttachmentAction(@i0 final Uri uri) {
            super(uri);
        }

        /**
         * Used by restorePendingAttachmentAction to rebuild the action from the data read out of
         * saved state.
         */
        public ViewAttachmentAction(@i0 final Bundle data) {
            super(data);
        }

        @Override
        public boolean isPermissionGranted(@i0 final int[] grantResults) {
            // Only the first result counts: {PERMISSION_GRANTED, PERMISSION_DENIED} gives true,
            // and an empty array gives false.
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public int getRequestCode() {
            return REQUEST_VIEW_ATTACHMENT;
        }

        @Override
        public void run() {
            // A non-static inner class, so it can reach conversationAdapter, which
            // setUpConversationList must have set first.
            final Uri uri = getUri();
            final AttachmentContainer attachmentContainer = conversationAdapter.findAttachmentContainer(uri);
            // Does nothing when the adapter has no container for this URI.
            if (attachmentContainer != null) {
                attachmentContainer.display(uri);
            }
        }
    }

    /**
     * Download an attachment's content.
     */
    @y0
    public final class DownloadAttachmentAction extends AttachmentAction {

        /**
         * Build a download attachment action to be performed on behalf of the user at a later
         * point.
         */
        public DownloadAttachmentAction(@i0 final Uri uri) {
            super(uri);
        }

        /**
         * Same restore path as the view action, chosen when the saved request code is
         * REQUEST_DOWNLOAD_ATTACHMENT.
         */
        public DownloadAttachmentAction(@i0 final Bundle data) {
            super(data);
        }

        @Override
        public boolean isPermissionGranted(@i0 final int[] grantResults) {
            // Same first-result rule as ViewAttachmentAction.
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public int getRequestCode() {
            return REQUEST_DOWNLOAD_ATTACHMENT;
        }

        @Override
        public void run() {
            // Looks up the container the same way as the view action and calls display on it.
            final Uri uri = getUri();
            final AttachmentContainer attachmentContainer = conversationAdapter.findAttachmentContainer(uri);
            if (attachmentContainer != null) {
                // Display the attachment
                attachmentContainer.display(uri);
            }
        }
    }

    /**
     * The handler used to request runtime permissions (and to proceed with the specified
     * pending attachment action) when performing actions on an attachment that requires said
     * permissions.
     */
    @y0
    public PermissionRequestHandler pendingAttachmentAction;

    /**
     * Callback for when the user would like to perform an action on an attachment.
     */
    private MessageAttachmentBar.AttachmentActionListener attachmentListener =
            new MessageAttachmentBar.AttachmentActionListener() {

                // Shows the dialog only while the fragment has an activity and a fragment manager;
                // otherwise the pending action stays set with no prompt shown.
                private void showPermissionsDialog() {
                    if (getActivity() != null) {
                        if (getFragmentManager() != null) {
                            RequestPermissionsDialogCompat.newInstance(getActivity()).show(getFragmentManager(),
                                    "RequestPermissionsDialogCompat");
                        }
                    }
                }

                @Override
                public void onDownloadAttachment(Uri uri) {
                    // Overwrites any earlier pending action, so only the latest tap is kept.
                    pendingAttachmentAction = new DownloadAttachmentAction(uri);

                    showPermissionsDialog();
                }

                @Override
                public void onViewAttachment(Uri uri) {
                    pendingAttachmentAction = new ViewAttachmentAction(uri);

                    showPermissionsDialog();
                }
            };

    @Override
    public void onRequestPermissionsResult(int requestCode, @i0 String[] permissions,
                                           @i0 int[] grantResults) {
        // Acts on whatever action is pending, whatever the requestCode is, and clears it even when
        // permission is denied, so a denial drops the action.
        if (pendingAttachmentAction != null) {
            if (pendingAttachmentAction.isPermissionGranted(grantResults)) {
                pendingAttachmentAction.run();
            }

            // One-shot action
            pendingAttachmentAction = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the pending action into outState, where onCreate reads it back through
        // PermissionRequestHandler.
        if (pendingAttachmentAction != null) {
            pendingAttachmentAction.saveToBundle(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lets the list's own size change with its content.
        conversationList.setHasFixedSize(false);

        // set the layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.j3(RecyclerView.VERTICAL);
        // A new LinearLayoutManager is set each time the view is created, and the adapter is
        // attached later in setUpConversationList.
        conversationList.setLayoutManager(layoutManager);
    }

    @Override
    public boolean supportsConversationMenu() {
        return true;
    }

    /**
     * Loader callbacks for the loader to load a single conversation.
     */
    public final class ConversationLoaderCallbacks
            implements a.a_2<ConversationMessage> {
        /**
         * Private so that only this fragment's field initializers create the callbacks.
         */
        private ConversationLoaderCallbacks() {
        }

        @Override
        public c_2<ConversationMessage> onCreateLoader(final int id, final Bundle args) {
            if (id != LOADER_ID_CONVERSATION) {
                return null;
            }
            // Reads account and controllableActivity when the loader is created, so loadAccount
            // and onActivityCreated must both have run by then.
            return new EmlMessageLoader(controllableActivity.getActivityContext(), emlFileUri, account);
        }

        @Override
        public void L3(final c_2<ConversationMessage> loader, final ConversationMessage conversation) {
            // A null result leaves the current message, the adapter and the progress bar as they
            // are, while a non-null result replaces conversationMessage and rebuilds the list.
            if (conversation != null) {
                conversationMessage = conversation;
                setUpConversationList();
            }
        }

        @Override
        public void t4(final c_2<ConversationMessage> loader) {
        }
    }

    /**
     * Loader callbacks for display name loader
     */
    public final class DisplayNameLoaderCallbacks implements a.a_2<Cursor> {
        private DisplayNameLoaderCallbacks() {
        }

        @Override
        public c_2<Cursor> onCreateLoader(int id, Bundle args) {
            if (id != LOADER_ID_DISPLAY_NAME) {
                return null;
            }

            return new b(controllableActivity.getActivityContext(),
                    emlFileUri,
                    new String[] {
                            OpenableColumns.DISPLAY_NAME,
                            OpenableColumns.SIZE
                    },
                    null, null, null);
        }

        @Override
        public void L3(c_2<Cursor> loader, Cursor data) {
            // A null or empty cursor changes nothing; otherwise only the first row's DISPLAY_NAME
            // is read and handed to the action bar, if there is one.
            if (data != null && data.moveToFirst()) {
                String displayName = data.getString(data.getColumnIndex(
                        OpenableColumns.DISPLAY_NAME));

                if (getActivityActionBar() != null) {
                    getActivityActionBar().y0(displayName);
                }
            }
        }

        @Override
        public void t4(c_2<Cursor> loader) {

        }
    }
}
