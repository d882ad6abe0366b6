package com.jalvidor.unified.ui;

import javax.inject.Inject;

import workspace.intelligence.CrashLogger;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import analytics.AnalyticsEvent;
import com.jalvidor.common.fragment.AnalyticsFragment;
import com.jalvidor.common.ui.ResponseDialogFragment;
import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.core.permissions.ActivityRequest;
import app.recurrence.PermissionResultListener;
import app.recurrence.PermissionsRequestHandler;
import app.recurrence.FragmentPermissionsController;
import com.jalvidor.email.R;
import com.jalvidor.sdk.MobileFlowsHelper;
import com.vmware.roswell.framework.HeroCardFramework;
import dagger.android.support.AndroidSupportInjection;
import app.attachment2.PathCallback;
import com.jalvidor.unified.analytics.AnalyticsUtils;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.mail.browse.ConversationHost;
import com.jalvidor.unified.browse.ConversationViewAdapter;
import com.jalvidor.unified.browse.MessageCursor;
import com.jalvidor.unified.content.ObjectCursor;
import com.jalvidor.unified.content.ObjectCursorLoader;
import app.analytics4.MailPreferences;
import com.jalvidor.mail.preferences.AvatarSource;
import com.jalvidor.unified.providers.AccountObserver;
import com.jalvidor.unified.providers.FolderObserver;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.mail.ui.Cancelable;
import com.jalvidor.unified.ui.ControllableActivity;
import com.jalvidor.unified.ui.ConversationUpdater;
import com.jalvidor.mail.ui.ConversationViewBridge;
import utility.SnippetUtils;
import device.DeviceUtils;
import app.lifecycle.UiUtils;
import com.jalvidor.notifications.ConversationMarker;
import app.permissions.PermissionUtils;
import app.di4.AppComponent;
import com.jalvidor.unified.browse.CalendarInviteHeroCardView;
import com.jalvidor.unified.browse.CalendarInviteMeetingResponseHandler;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.CalendarInvite;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.ListParams;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.MessageInfo;

import i.j.a.c.d;
import com.jalvidor.common.logging.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractConversationViewFragment extends AnalyticsFragment
        implements ConversationCursor.ConversationListener,
        ConversationHost, PermissionResultListener,
        ResponseDialogFragment.ResponseCallback, ConversationViewAdapter.ConversationSeenListener,
        ConversationViewBridge, Cancelable.Listener, MessageCursor.ConversationController {

    /** Set by the graph (ConversationViewFragmentCrashLoggerInjector). */
    @Inject
    public CrashLogger crashLogger;

    /**
     * Argument key storing the folder associated with a conversation view.
     */
    @VisibleForTesting
    public static final String FOLDER_KEY = "folder";

    /**
     * Argument key storing the account associated with a conversation view.
     */
    @VisibleForTesting
    public static final String ACCOUNT_KEY = "account";
    public static final String CONVERSATION_KEY = "conversation";

    public static final boolean DEBUG_LOGGING = false;

    /**
     * Each value must match one request class's getRequestCode, because saved requests are rebuilt
     * by code.
     */
    public static final int NO_REQUEST = 0;
    public static final int OPEN_ATTACHMENT_REQUEST = 1;
    public static final int CALENDAR_RESPONSE_REQUEST = 2;
    public static final int LOAD_MESSAGES_REQUEST = 3;
    public static final int DOWNLOAD_PERMISSION_REQUEST = 4;
    public static final int OPEN_URI_PERMISSION_REQUEST = 5;

    public static final String URI_KEY = "uri";

    /**
     * Must differ from 2, the id of the event lookup loader, because both share one LoaderManager.
     */
    @VisibleForTesting
    public static final int ATTENDEE_LOADER_ID = 3;

    // Available responses for calendar events
    public static final int RESPONSE_DECLINE = 0;
    public static final int RESPONSE_ACCEPT = 1;
    public static final int RESPONSE_MAYBE = 2;

    /**
     * These are activity-result codes for startActivityForResult. They are separate from the
     * permission request codes above, so the same values may appear in both sets.
     */
    public static final int REQUEST_COMPOSE_CODE = 3;
    public static final int REQUEST_DOWNLOAD_CODE = 4;
    public static final int REQUEST_FILE_PICK_CODE = 5;

    /**
     * TAG that denotes the fragment's log messages
     */
    public static final String LOG_TAG = LogTags.prefixTag("ConvView/Base");

    /**
     * Saved instance keys for the fragment's state flags.
     */
    public static final String DETACHED_KEY = AbstractConversationViewFragment.class.getName()
            + "detached";
    public static final String CONVERSATION_TRANSFORMED_KEY =
            AbstractConversationViewFragment.class.getName() + "conversationtransformed";
    public static final String CONVERSATION_REVERTED_KEY =
            AbstractConversationViewFragment.class.getName() + "conversationreverted";

    /**
     * Constants for responding to a calendar invite
     */
    public static final String RESPONSE_INVITE_KEY = "responseCalendarInvite";
    public static final String RESPONSE_MESSAGE_KEY = "responseCalendarMessage";

    public static final String[] REQUIRED_PERMISSIONS = {PermissionUtils.getReadCalendarPermission(),
            PermissionUtils.getWriteCalendarPermission(),
            PermissionUtils.getReadContactsPermission()};

    /** Set by the graph (AbstractConversationViewFragment_MembersInjector.injectHelper). */
    @Inject
    public MobileFlowsHelper mobileFlowsHelper;

    /** The mobile flows framework of the helper; null while mobile flows are not configured. */
    @Nullable
    public HeroCardFramework mobileFlowsRenderer;
    public String[] projection;

    /**
     * Loader argument keys for looking up a calendar event and its attendees.
     */
    public static final String EVENT_UID_KEY = "event_loader_event_uid";
    public static final String EVENT_ID_KEY = "event_loader_event_id";

    public ControllableActivity activityController;

    public Conversation conversation;

    public String threadUri;

    public Account account;

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public LoaderManager loaderManager;

    /**
     * The current folder used as a context for this conversation.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public Folder folder;

    /**
     * The permission request which we are handling in this fragment.
     */
    public PermissionsRequestHandler pendingRequest;

    /**
     * Requests runtime permissions on behalf of this fragment.
     */
    public FragmentPermissionsController permissionsController;

    /**
     * Receives the location chosen in the file picker.
     */
    public PathCallback attachmentCallback;

    /**
     * The currently pending calendar response choice.
     */
    public int responseChoice;

    /**
     * The currently pending calendar response message.
     */
    public ConversationMessage responseMessage;

    /**
     * The currently pending calendar response invite.
     */
    public CalendarInvite responseInvite;

    @VisibleForTesting
    public MessageCursor conversationCursor;
    /**
     * Suppresses marking the conversation as viewed.
     */
    @VisibleForTesting
    public boolean suppressMarkingViewed;
    /**
     * Have we handled this conversation load
     */
    public boolean conversationLoaded;
    /**
     * Track if we have invalidated the menu at least once.
     */
    public boolean menuInvalidated;
    /**
     * Track if the user requested to see the original message.
     */
    public boolean showOriginal;

    @VisibleForTesting
    public final ConversationLoaderCallbacks conversationLoaderCallbacks
            = new ConversationLoaderCallbacks();

    /**
     * Listens to account changes.
     */
    public final AccountObserver accountObserver = new AccountObserver() {
        @Override
        public void onAccountChanged(Account newAccount) {
            // The old account is read before the field is overwritten, so onAccountChanged
            // receives both.
            final Account oldAccount = account;
            account = newAccount;
            AbstractConversationViewFragment.this.onAccountChanged(newAccount, oldAccount);
        }
    };

    /**
     * Listens to changes in folder selection.
     */
    public final FolderObserver folderObserver = new FolderObserver() {
        @Override
        public void onFolderChanged(Folder folder) {
            AbstractConversationViewFragment.this.folder = folder;
        }
    };

    // Caches address lookups; synchronized so it can be shared between threads.
    public final Map<String, Address> addressCache = Collections
            .synchronizedMap(new HashMap<String, Address>());

    public final Handler handler = new Handler();

    public boolean conversationMarkedSeen = false;

    /**
     * No-op.
     */
    @Override
    public void onCanceled() {
    }

    /**
     * Leaves conversation mode when the visible conversation has no messages.
     */
    private void exitConversationMode() {
        LogUtils.d(LOG_TAG, "CVF: visible conv has no messages, exiting conv mode");
        if (conversation.conversationInfo.hasEnsMessage) {
            final AnalyticsEvent event = new AnalyticsEvent.Builder(
                    "Exception", "ENS message popped out")
                    .put("Ens message popped out", "1")
                    .build();
            AppComponent.getInstance().getAnalytics().track(event);
        }
        popOutConversation();
    }

    /**
     * Pop out of conversation mode and return to the list of conversations.
     */
    private void popOutConversation() {
        // Posted to the handler so the switch back to the list runs after the current callback.
        // The activity is read when the runnable runs, because it may be gone by then.
        handler.post(new FragmentRunnable("popOut", this) {
            @Override
            public void go() {
                final ControllableActivity activity = activityController;
                if (activity != null) {
                    activity.getListCallbacks().onConversationSelected(null, true);
                }
            }
        });
    }

    /**
     * Updating the Thread URI
     */
    private void updateThreadUri() {
        threadUri = buildThreadUri(account, conversation);
    }

    @Override
    public void onStartSafe() {
        super.onStartSafe();
        // Registers for the calendar and contacts permissions in REQUIRED_PERMISSIONS.
        permissionsController.requestPermissionsWithListener(getProjection(), this);
    }

    public String getProvider() {
        final Folder folder = activityController != null ?
                activityController.getFolderController().getFolder() : null;
        return folder != null ? AnalyticsUtils.getMailboxTypeName(folder.type) : "unknown_folder";
    }

    @Override
    @Nullable
    public Account getCurrentAccount() {
        return getAccount();
    }

    @Override
    public AvatarSource getAvatarSource() {
        return AvatarSource.create(getContext(), account.getEmailAddress());
    }

    @NonNull
    public ConversationLoaderCallbacks getMessageLoaderCallbacks() {
        return conversationLoaderCallbacks;
    }

    @NonNull
    public String[] getProjection() {
        return REQUIRED_PERMISSIONS;
    }

    public void logConversationStats() {
        Account account = getAccount();
        // The type must be a valid Type ordinal, and getAccount must return non-null here.
        final String accountType = com.jalvidor.emailcommon.provider.Account.getTypeName(
                com.jalvidor.emailcommon.provider.Account.Type.values()[account.getType()]);

        final Iterator<MessageInfo> iter = conversation.conversationInfo.messageInfos.iterator();
        int unread = 0;
        while (iter.hasNext()) {
            if (!iter.next().read) {
                unread++;
            }
        }
        new FragmentEvent(TYPE_SCREEN_VIEW, "Conversation View")
                .addProperty("Number Of Messages", conversation.getNumMessages())
                .addProperty("Number Of Unread Messages", unread)
                .addProperty("Account Type", accountType)
                .addProperty("Has Attachments", conversation.hasAttachments)
                .track();
    }

    public void suppressMarkingViewedNow() {
        suppressMarkingViewed = true;
    }

    public void invalidateMenu() {
        menuInvalidated = true;

        handler.post(new FragmentRunnable("invalidateOptionsMenu", this) {
            @Override
            public void go() {
                activityController.invalidateOptionsMenu();
            }
        });
    }

    public void onConversationCursorLoaded() {
        final Cursor cursor = getMessageCursor();
        // A missing or empty cursor leaves the conversation. Otherwise the load is recorded, which
        // later allows an empty reload to exit.
        if (cursor == null || cursor.getCount() == 0) {
            popOutConversation();
        } else {
            // Remember that this conversation has been loaded.
            conversationLoaded = true;
        }
    }

    public void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            account = arguments.getParcelable(ACCOUNT_KEY);
            folder = arguments.getParcelable(FOLDER_KEY);
            conversation = arguments.getParcelable(CONVERSATION_KEY);
        }
    }

    public void openUriAndFinish(@NonNull Uri uri) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(createViewIntent(uri));
            // The view is started before the hosting activity finishes.
            activity.finish();
        }
    }

    // This method exists purely for unittest stubbing.
    @VisibleForTesting
    public void attachPermissionsController(@NonNull Context context) {
        // The host context must implement FragmentPermissionsController, or attaching fails right away.
        if (!(context instanceof FragmentPermissionsController)) {
            throw new IllegalStateException("Context does not implement FragmentPermissionsController");
        }
        permissionsController = (FragmentPermissionsController) context;
    }

    /**
     * Returns true when the account's auto-advance setting is 0.
     */
    public boolean isAutoAdvanceDisabled() {
        if (account == null) {
            return false;
        }
        // A combined account is checked through the conversation's real account. If that account
        // or its settings are missing, the result is false.
        if (account.isCombinedAccount()) {
            final Account realAccount = MailAppProvider.getAccountForUri(conversation.accountUri);
            return realAccount != null && realAccount.settings != null
                    && realAccount.settings.autoAdvance == 0;
        }
        return account.settings.autoAdvance == 0;
    }

    @NonNull
    @VisibleForTesting
    public Intent createViewIntent(@NonNull Uri uri) {
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(uri);
        // Restricts the intent to this app's own package.
        i.setPackage(getActivity().getPackageName());
        return i;
    }

    public boolean canShowReplyAll() {
        // Requires a positive transformCapabilities and the transformed view, not the original.
        return (account.transformCapabilities > 0 && !showOriginal);
    }

    @Override // ResponseDialogFragment.ResponseCallback
    public void onForward(int value) {
        // Same as onSendResponse, but responds without sending mail.
        responseChoice = value;
        respondToCalendarInvite(responseMessage, responseInvite, value, false, null);
    }

    public abstract void onFolderLoaded();

    public abstract void onMessageCursorChanged(@NonNull MessageCursor cursor,
            @Nullable MessageCursor old);

    public abstract void onAccountChanged(Account newAccount, Account oldAccount);

    public abstract void onConversationUpdated(Conversation conversation);

    public abstract void onUserVisibleHintChanged();

    public abstract void onMessagesLoaded(Cursor messages);

    public abstract void onPermissionGrantedUri(Uri uri);

    public abstract void onUpdateFinished();

    public abstract void startDownload(Uri uri);

    public abstract boolean canShowOriginal();

    public void requestShowOriginal() {
        showOriginal = true;
    }

    /**
     * Computes a snippet from the first attachment when the message has none.
     *
     * @param msg the message to ensure has a snippet
     * @return true if msg was updated
     */
    @VisibleForTesting
    public boolean ensureMessageSnippet(ConversationMessage msg) {
        // Applies only when the snippet is empty and at least one attachment exists. The first
        // attachment is used.
        if (TextUtils.isEmpty(msg.preview) && msg.hasAttachments) {
            msg.preview = SnippetUtils.fromAttachment(msg.getAttachments().get(0));
            msg.snippetUpdated = true;
            return true;
        }
        return false;
    }

    @Override
    @Nullable
    public MessageCursor getMessageCursor() {
        return conversationCursor;
    }

    @Override
    public Account getAccount() {
        // The account is filled in lazily from the account controller on first use. This needs
        // activityController, so it cannot be called before onActivityCreatedSafe.
        if (account == null) {
            account = accountObserver.attachController(activityController.getAccountController());
            LogUtils.d(LOG_TAG, "AccountObserver account = " + account);
        }
        // For a combined account, the real account is resolved from the conversation and may be
        // null. The field itself keeps the combined account.
        if (account != null && account.isCombinedAccount()) {
            final Account realAccount = MailAppProvider.getAccountForUri(conversation.accountUri);
            LogUtils.d(LOG_TAG, "Account from account Uri = " + realAccount);
            return realAccount;
        }
        LogUtils.d(LOG_TAG, "Return mAccount = " + account);
        return account;
    }

    @Override
    public Folder getFolder() {
        return folder;
    }

    @NonNull
    public Handler getHandler() {
        return handler;
    }

    public void loadEventByUid(String eventUid) {
        final Context context = getContext();
        if( context == null ) return;
        final Account account = getAccount();
        if (account.hasNativeCalendar()
                || AppComponent.getInstance().getPermissionChecker().hasCalendarPermissions(context)) {
            final Bundle args = new Bundle(1);
            args.putString(EVENT_UID_KEY, eventUid);
            // LoaderManager.initLoader reuses an existing loader with id 2 and ignores the new
            // arguments. So a later call with another uid gets the earlier event. Nothing loads
            // without a native calendar or calendar permission.
            loaderManager.initLoader(2, args, new EventAttendeeLoaderCallbacks());
        }
    }

    public void announceForAccessibility(String s) {
        final android.view.View view = getView();
        if (getUserVisibleHint() && view != null) {
            view.announceForAccessibility(s);
        }
    }

    @Override
    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    @Override
    @Nullable
    public Conversation getConversation() {
        return conversation;
    }

    @Override
    @Nullable
    public Attachment getAttachmentById(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // The key must have exactly two "/"-separated parts. For example, "12/34" looks up
        // attachment "34". Both "34" and "1/2/3" return null.
        final String[] keyPairs = key.split("/");

        if (keyPairs.length != 2) {
            return null;
        }
        // This is the second half of the ID
        final String attachmentId = keyPairs[1];


        final MessageCursor cursor = getMessageCursor();
        return cursor != null ? cursor.findAttachment(attachmentId) : null;
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    @Nullable
    public ConversationUpdater getConversationUpdater2() {
        final ControllableActivity activity = (ControllableActivity) getActivity();
        return activity != null ? activity.getConversationUpdater() : null;
    }

    /** The conversation list's cursor (the activity controller's); null without one. */
    @Nullable
    public ConversationCursor getConversationListCursor() {
        final ControllableActivity activity = activityController;
        final ActivityController controller = activity != null ? activity.getActivityController() : null;
        return controller != null ? controller.getCursor() : null;
    }

    /** The message cursor's controller (set on each loaded cursor): the updater of the activity. */
    @Override
    @Nullable
    public ConversationUpdater getUpdater() {
        return getConversationUpdater2();
    }

    @Override
    @Nullable
    public MessageCursor getCursor() {
        return getMessageCursor();
    }

    /** No conversation-list listener stands beside the conversation view: none is told. */
    @Override
    @Nullable
    public ConversationActionListener getListener() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case REQUEST_COMPOSE_CODE:
                // The compose screen returns the user's comment, and the response is then sent
                // with mail.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String comment = data.getStringExtra("comment");
                    respondToCalendarInvite(this.responseMessage, this.responseInvite, this.responseChoice, true, comment);
                }
                break;
            case 101:
                String folderPath = null;
                if (resultCode == Activity.RESULT_OK) {
                    folderPath = data != null ? data.getStringExtra("extra_filename"): null;

                    final String storageDirectory =
                            d.c().a();

                    if(folderPath != null) {
                        if (folderPath.startsWith(File.separator)) {
                            folderPath = folderPath.substring(1);
                        }

                        // This joins the storage directory and the picked name with exactly one
                        // separator. For example, "/base" with "/Download" gives "/base/Download",
                        // and "/base/" with "x" gives "/base/x".
                        if (storageDirectory.endsWith(File.separator)) {
                            folderPath = storageDirectory + folderPath;
                        } else {
                            folderPath = storageDirectory + File.separator + folderPath;
                        }
                    } else {
                        // When no file name is returned, the storage directory itself is the
                        // chosen location.
                        folderPath = storageDirectory;
                    }
                }
                // On any result other than RESULT_OK, the callback receives null.
                if (attachmentCallback != null) {
                    attachmentCallback.onPathSelected(folderPath);
                }
                break;
        }
        // super runs for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        folderObserver.detachController();
        accountObserver.detachController();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Not valid after this point. onStop has already unregistered the listener.
        permissionsController = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!getUserVisibleHint()) {
            LogUtils.w(LOG_TAG, "ACVF ignoring onOptionsItemSelected b/c userVisibleHint is false. f=%s", this);
            if (LogUtils.isLoggable(3)) {
                LogUtils.w(LOG_TAG, String.valueOf(this));
            }
            return false;
        }
        final int itemId = item.getItemId();
        if (itemId == R.id.inside_conversation_unread) {
            suppressMarkingViewedNow();
            return true;
        } else if (itemId == R.id.show_original) {
            requestShowOriginal();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Shown only when a transformed view can be reverted, the menu was invalidated at least
        // once, and the original is not already showing.
        UiUtils.setMenuItemVisible(menu, R.id.show_original, canShowOriginal() && menuInvalidated && !showOriginal);
    }

    /**
     * The request code is not checked; whichever request is pending gets the result. The pending
     * request is cleared even when permission is denied, so each request runs at most once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Run the pending request if the result was a grant.
        if (pendingRequest != null) {
            if (pendingRequest.handleGrantResults(grantResults)) {
                pendingRequest.run();
            }
            pendingRequest = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        if (pendingRequest != null) {
            pendingRequest.saveState(out);
        }
        // The saved key names differ from the fields they hold. DETACHED_KEY holds
        // conversationLoaded, TRANSFORMED holds menuInvalidated and REVERTED holds showOriginal.
        // onCreateSafe must read them back in the same pairing.
        out.putBoolean(DETACHED_KEY, conversationLoaded);
        out.putBoolean(CONVERSATION_TRANSFORMED_KEY, menuInvalidated);
        out.putBoolean(CONVERSATION_REVERTED_KEY, showOriginal);
        // Save requesting responseInvite and message, if present.
        if (responseInvite != null) {
            out.putParcelable(RESPONSE_INVITE_KEY, responseInvite);
        }
        if (responseMessage != null) {
            out.putParcelable(RESPONSE_MESSAGE_KEY, responseMessage);
        }
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStartSafe. This must run before onDetach clears
        // permissionsController.
        permissionsController.removePermissionListener(this);
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean hint) {
        LogUtils.v(LOG_TAG, "in CVF.setHint, val=%s (%s)", hint, this);
        // This is computed before super updates the hint. Reading it afterwards would always find
        // the state unchanged.
        final boolean changed = getUserVisibleHint() != hint;
        super.setUserVisibleHint(hint);

        if (changed) {
            // Only do something when the state really changes.
            final MessageCursor cursor = getMessageCursor();
            // Exits only when the page becomes visible and its loaded cursor is empty. Every other
            // change, including becoming hidden, refreshes the view.
            if (hint && cursor != null && !cursor.isLoading() && cursor.getCount() == 0) {
                // it was loaded but now it's empty, exit conv mode now that it is visible
                exitConversationMode();
            } else {
                onUserVisibleHintChanged();
            }
        }
    }

    @Override
    public String toString() {
        final String baseString = super.toString();
        if (LogUtils.isLoggable(3) && conversation != null) {
            return "(" + baseString + " conv=" + conversation + ")";
        } else {
            return baseString;
        }
    }

    /**
     * Create a bundle of arguments for this fragment.
     */
    public static Bundle createArguments(Account account, Folder folder) {
        final Bundle args = new Bundle();
        args.putParcelable(ACCOUNT_KEY, account);
        args.putParcelable(FOLDER_KEY, folder);
        return args;
    }

    @Override
    public void onCreateSafe(final Bundle savedState) {
        super.onCreateSafe(savedState);
        // readArguments must run first, because updateThreadUri needs account and conversation.
        // The arguments must therefore carry both, or buildThreadUri throws.
        readArguments();
        updateThreadUri();

        LogUtils.debug(LOG_TAG, "onCreate in AbstractConversationViewFragment (this=%s)", this);

        setHasOptionsMenu(true);

        if (savedState != null) {
            conversationLoaded = savedState.getBoolean(DETACHED_KEY, false);
            menuInvalidated = savedState.getBoolean(CONVERSATION_TRANSFORMED_KEY, false);
            showOriginal = savedState.getBoolean(CONVERSATION_REVERTED_KEY, false);
            // Restore responding invite, if present.
            responseInvite = savedState.getParcelable(RESPONSE_INVITE_KEY);
            responseMessage = savedState.getParcelable(RESPONSE_MESSAGE_KEY);
            // If no request was saved, nothing is restored, except for LOAD_MESSAGES_REQUEST.
            createPermissionRequest(PermissionsRequestHandler.getSavedRequestCode(savedState),
                    PermissionsRequestHandler.getSavedBundle(savedState));
        } else {
            menuInvalidated = false;
            showOriginal = false;
        }
    }

    @Override // ResponseDialogFragment.ResponseCallback
    public void onSendResponse(int value) {
        responseChoice = value;
        respondToCalendarInvite(responseMessage, responseInvite, value, true, null);
    }

    @Override
    @CallSuper
    public void onAttachSafe(Context context) {
        super.onAttachSafe(context);

        // To enable injecting to property fields.
        AndroidSupportInjection.inject(this);

        attachPermissionsController(context);

        // Depends on the injection call above having filled mobileFlowsHelper (a graph that injects
        // no helper leaves mobile flows off).
        mobileFlowsRenderer = mobileFlowsHelper != null ? mobileFlowsHelper.getFramework() : null;

        loaderManager = LoaderManager.getInstance(this);
    }

    /**
     * Returns the display label for a calendar response choice.
     */
    @NonNull
    @VisibleForTesting
    public String getResponseLabel(int responseChoice) {
        String label = null;

        // Any value other than accept or maybe, including out-of-range ones, is labelled as
        // decline.
        if (responseChoice == RESPONSE_ACCEPT) {
            label = getString(R.string.accept);
        } else if (responseChoice == RESPONSE_MAYBE) {
            label = getString(R.string.maybe);
        } else {
            label = getString(R.string.decline);
        }

        return label;
    }

    /**
     * Notifies other fragments that the state of the given message has changed.
     */
    public void notifyMessageChanged(@Nullable ConversationMessage message) {
        if (message != null && activityController != null) {
            activityController.getConversationUpdater().refreshMessage(message);
        }
    }

    public static String buildThreadUri(Account account, Conversation conversation) {
        StringBuilder threadUri = new StringBuilder("x-thread://");
        threadUri.append(account.getEmailAddress().hashCode()).append("/");
        threadUri.append(TextUtils.isEmpty(conversation.subject) ? 0 : conversation.subject.hashCode());
        return threadUri.toString();
    }

    @Override
    public void onActivityCreatedSafe(Bundle savedState) {
        super.onActivityCreatedSafe(savedState);

        final Activity activity = getActivity();
        // On bail, activityController stays null and the folder observer is not registered.
        if (activity == null || activity.isFinishing()) {
            // Activity is finishing, just bail.
            return;
        }

        // Initialize the controller.
        if (activity instanceof ControllableActivity) {
            activityController = (ControllableActivity) activity;
        } else {
            throw new IllegalStateException("Activity is not instance of ControllableActivity");
        }

        // Registers the observer. onDestroyView unregisters it.
        this.folder = folderObserver.attachController(activityController.getFolderController());
    }

    /**
     * Recreates the pending permission request saved with the given request code.
     */
    public void createPermissionRequest(int requestCode, @Nullable Bundle savedRequest) {
        // Only LOAD_MESSAGES_REQUEST can be rebuilt without a saved bundle, because it carries no
        // state. For NO_REQUEST or any unknown code, pendingRequest is left as it was.
        if (savedRequest == null && requestCode != LOAD_MESSAGES_REQUEST) {
            return;
        }
        switch (requestCode) {
            case OPEN_ATTACHMENT_REQUEST:
                pendingRequest = new OpenAttachmentRequest(savedRequest);
                break;
            case CALENDAR_RESPONSE_REQUEST:
                pendingRequest = new CalendarResponseRequest(savedRequest);
                break;
            case LOAD_MESSAGES_REQUEST:
                pendingRequest = new LoadMessagesRequest();
                break;
            case DOWNLOAD_PERMISSION_REQUEST:
                pendingRequest = new DownloadPermissionRequest(savedRequest);
                break;
            case OPEN_URI_PERMISSION_REQUEST:
                pendingRequest = new OpenUriPermissionRequest(savedRequest);
                break;
        }
    }

    public void onConversationSeenInternal(@NonNull ControllableActivity activity) {
        LogUtils.debug(LOG_TAG, "AbstractConversationViewFragment#onConversationSeenInternal()", new Object[0]);
        // Stats are logged only on the first call; conversationMarkedSeen is set at the end.
        if (!conversationMarkedSeen) {
            logConversationStats();
        }
        LogUtils.debug(LOG_TAG, "onConversationSeen() - mSuppressMarkingViewed = %b", suppressMarkingViewed);

        if (!suppressMarkingViewed) {
            final MessageCursor cursor = getMessageCursor();

            LogUtils.debug(LOG_TAG, "onConversationSeen() - mConversation.isViewed() = %b, cursor null = %b, cursor.isConversationRead() = %b",
                    conversation.isViewed(), cursor == null, cursor != null && cursor.allMessagesRead());

            // Mark the conversation viewed if it is not viewed yet, or if the loaded cursor
            // still reports it as unread.
            final boolean manualViewNeeded = !conversation.isViewed();
            final boolean isUnread = cursor != null && !cursor.allMessagesRead();

            // Marks the conversation read when it is not viewed yet, or when the loaded cursor
            // still reports it unread.
            if (manualViewNeeded || isUnread) {
                activity.getConversationUpdater().markConversationsRead(
                        new ArrayList<>(Collections.singletonList(
                                conversation)), true, true);
                // The cursor may have been closed after the checks above, so it is checked again
                // before messages are marked.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.markAllRead();
                }
                ConversationMarker.markSeen(activity.getApplicationContext(), conversation.accountUri);
            }
        }
        // Called on every pass, even when marking was suppressed.
        activity.getListCallbacks().onConversationSeen();

        conversationMarkedSeen = true;
    }

    /**
     * Handles a response to a calendar invite, showing the response dialog when the account
     * type and invite call for it.
     */
    @Override
    public void onCalendarResponse(@NonNull ConversationMessage msg,
                                   @NonNull CalendarInvite invite, int choice) {
        if (getFragmentManager() == null) {
            // We must be exiting conversation view while this happens. There's nothing to be done.
            return;
        }

        responseChoice = choice;
        // Save these fields in case of new permission logic.
        this.responseMessage = msg;
        this.responseInvite = invite;
        // Accounts other than Exchange, Office 365 and GSuite respond at once with mail. The
        // others show the dialog when the invite asks for a response, and otherwise respond
        // without mail.
        if (!getAccount().isExchangeAccount() && !getAccount().isOffice365Account()
                && !getAccount().isGsuite()) {
            respondToCalendarInvite(msg, invite, choice, true, null);
        } else if (invite.isResponseRequested()) {
            final ResponseDialogFragment d = ResponseDialogFragment.newInstance(
                    msg.subject,
                    invite.getTitle(),
                    choice,
                    getAccount().isGsuite() ? R.array.gsuite_respond_choice_labels : R.array.respond_choice_labels);
            d.setCallback(this);
            // The tag is keyed by the message's server id, so each message gets its own dialog
            // tag.
            d.show(getFragmentManager(), ResponseDialogFragment.tagFor(msg.getServerId()));
        } else {
            // No details view shown...respond right away.
            respondToCalendarInvite(msg, invite, choice, false, null);
        }
    }

    /**
     * Opens the compose screen to send a calendar response with a comment.
     */
    @Override
    public void composeResponse(@NonNull String recipient, @NonNull String eventTitle, int choice) {
        if (getActivity() == null) {
            return;
        }
        responseChoice = choice;
        // The subject combines the label for the choice with the event title.
        final String subject = getString(R.string.response_compose_subject, getResponseLabel(choice), eventTitle);
        final Intent intent = ComposeActivity.createCalendarResponseIntent(getActivity(), recipient, subject,
                "Conversation View", getAccount());
        intent.putExtra("fromemail", true);
        startActivityForResult(intent, REQUEST_COMPOSE_CODE);
    }

    @VisibleForTesting
    public void sendCalendarResponse(int response, boolean sendMail,
                              @Nullable String comment,
                              @NonNull ConversationMessage msg, @NonNull CalendarInvite invite) {
        if (getActivity() == null) {
            return;
        }

        // send response to calendar provider
        CalendarInviteMeetingResponseHandler.sendResponse(
                getActivity(), response,
                sendMail, comment,
                getAccount(),
                invite.getUid(),
                msg.messageUri, null);

        // Clears the pending calendar response for this message once the response is sent.
        if (getActivity() instanceof ControllableActivity) {
            ((ControllableActivity) getActivity()).getConversationUpdater()
                    .removeCalendarResponses(Collections.singletonList(msg.getServerId()));
        }

    }

    /**
     * Decide whether to prompt the user for permission. Or whether an
     * existing permission requires this routing. Then queue this request.
     *
     * @param message The email message invite
     * @param invite  The calendar invite
     * @param response The user's response
     */
    @VisibleForTesting
    public void respondToCalendarInvite(@NonNull ConversationMessage message,
                                         @NonNull CalendarInvite invite,
                                         int response, boolean sendMail,
                                         @Nullable String comment) {
        // Sends directly with a native calendar, when calendar permission is held, or when there
        // is no context. Otherwise it shows the rationale, or saves the request and asks for
        // permission.
        if (getAccount().hasNativeCalendar() || getContext() == null
                || AppComponent.getInstance().getPermissionChecker().hasCalendarPermissions(getContext())) {
            sendCalendarResponse(response, sendMail, comment, message, invite);
        } else if (PermissionsRequestHandler.shouldShowRationale(permissionsController,
                new String[] {PermissionUtils.getReadCalendarPermission(), PermissionUtils.getWriteCalendarPermission()})) {
            PermissionsRequestHandler.showPermissionDialogWithMessage(permissionsController, 1,
                    permissionsController.getActivity().getString(R.string.permissions_calendar_hero_card_message));
        } else {
            // Kept in pendingRequest so onRequestPermissionsResult can run it, and so
            // onSaveInstanceState can persist it across recreation.
            pendingRequest = new CalendarResponseRequest(message, invite, response, sendMail, comment);
            permissionsController.requestSystemPermissions(PermissionUtils.getCalendarPermissions());
        }
    }

    @NonNull
    public char[] encodeBase64ToChars(@Nullable byte[] data) {
        // A null input gives an empty array, never null.
        if (data == null) {
            return new char[0];
        }
        // NO_WRAP keeps line breaks out of the output. Base64 output is pure ASCII, so each byte
        // maps to one char. For example, bytes {1, 2, 3} become "AQID".
        final byte[] bytes = Base64.encode(data, Base64.NO_WRAP);
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) bytes[i];
        }
        return chars;
    }

    /**
     * Opens a Uri once the requested permission has been granted.
     */
    public class OpenUriPermissionRequest extends ViewIdRequest {

        public OpenUriPermissionRequest(@NonNull Uri uri) {
            super(uri);
        }

        public OpenUriPermissionRequest(@NonNull Bundle savedInstance) {
            super(savedInstance);
        }

        @Override
        public boolean handleGrantResults(@NonNull int[] grantResults) {
            // Only the first result is checked, and 0 is PERMISSION_GRANTED. An empty array, which
            // is what an interrupted permission dialog returns, counts as not granted.
            return grantResults.length > 0 && grantResults[0] == 0;
        }

        @Override
        public void run() {
            onPermissionGrantedUri(getViewId());
        }

        @Override
        public int getRequestCode() {
            return OPEN_URI_PERMISSION_REQUEST;
        }
    }

    /**
     * Intermediate request to download an attachment.
     */
    public class DownloadPermissionRequest extends ViewIdRequest {

        public DownloadPermissionRequest(@NonNull Uri uri) {
            super(uri);
        }

        public DownloadPermissionRequest(@NonNull Bundle savedInstance) {
            super(savedInstance);
        }

        @Override
        public boolean handleGrantResults(@NonNull int[] grantResults) {
            // Same rule as OpenUriPermissionRequest: only the first grant result is considered.
            return grantResults.length > 0 && grantResults[0] == 0;
        }

        @Override
        public void run() {
            startDownload(getViewId());
        }

        @Override
        public int getRequestCode() {
            return DOWNLOAD_PERMISSION_REQUEST;
        }
    }

    /**
     * Represents a request to open an attachment externally.
     */
    public class OpenAttachmentRequest extends ActivityRequest {

        public static final String URI_BUNDLE_KEY = "uri";

        public final Uri uri;

        public OpenAttachmentRequest(@NonNull Uri uri) {
            this.uri = uri;
        }

        public OpenAttachmentRequest(@NonNull Bundle savedInstance) {
            uri = savedInstance.getParcelable(URI_BUNDLE_KEY);
        }

        @NonNull
        @Override
        public Bundle createStateBundle() {
            final Bundle out = new Bundle(1);
            out.putParcelable(URI_BUNDLE_KEY, uri);
            return out;
        }

        @Override
        public int getRequestCode() {
            return OPEN_ATTACHMENT_REQUEST;
        }

        @Override
        public void run() {
            // Opening the attachment also finishes the current activity.
            openUriAndFinish(uri);
        }
    }

    /**
     * Represents a request to respond to a calendar invite.
     */
    public class CalendarResponseRequest extends PermissionsRequestHandler {

        public static final String MESSAGE_KEY = "message";
        public static final String INVITE_KEY = "invite";
        public static final String RESPONSE_KEY = "response";
        public static final String SENDMAIL_KEY = "sendmail";
        public static final String COMMENT_KEY = "comment";


        public final ConversationMessage message;
        public final CalendarInvite invite;
        public final int choice;
        public final boolean sendMail;
        public final String comment;

        public CalendarResponseRequest(@NonNull ConversationMessage message,
                                       @NonNull CalendarInvite invite,
                                       int choice, boolean sendMail,
                                       @Nullable String comment) {
            this.message = message;
            this.invite = invite;
            this.choice = choice;
            this.sendMail = sendMail;
            this.comment = comment;
        }

        public CalendarResponseRequest(@NonNull Bundle savedInstance) {
            this.message = savedInstance.getParcelable(MESSAGE_KEY);
            this.invite = savedInstance.getParcelable(INVITE_KEY);
            this.choice = savedInstance.getInt(RESPONSE_KEY);
            this.sendMail = savedInstance.getBoolean(SENDMAIL_KEY);
            this.comment = savedInstance.getString(COMMENT_KEY);
        }

        @NonNull
        @Override
        public Bundle createStateBundle() {
            // The capacity matches the five keys written below.
            final Bundle out = new Bundle(5);
            out.putParcelable(MESSAGE_KEY, message);
            out.putParcelable(INVITE_KEY, invite);
            out.putInt(RESPONSE_KEY, choice);
            out.putBoolean(SENDMAIL_KEY, sendMail);
            out.putString(COMMENT_KEY, comment);
            return out;
        }

        @Override
        public int getRequestCode() {
            return CALENDAR_RESPONSE_REQUEST;
        }

        @Override
        public boolean handleGrantResults(@NonNull int[] grantResults) {
            // Because this always returns true, onRequestPermissionsResult runs the calendar
            // response whether or not the permissions were granted.
            return true; // the grant results are not checked for this request.
        }

        @Override
        public void run() {
            sendCalendarResponse(choice, sendMail, comment, message, invite);
        }
    }

    public class LoadMessagesRequest extends ActivityRequest {

        @Override
        public int getRequestCode() {
            return LOAD_MESSAGES_REQUEST;
        }

        @Nullable
        @Override
        public Bundle createStateBundle() {
            // There is no state to save, so no bundle is written. createPermissionRequest rebuilds
            // this request from its code alone.
            return null;
        }

        @Override
        public void run() {
            onFolderLoaded();
        }
    }

    /**
     * Loads the messages of the conversation and hands the cursor to the fragment.
     */
    @VisibleForTesting
    public class ConversationLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<ObjectCursor<ConversationMessage>> {

        @VisibleForTesting
        public static final String DESC_ORDER = " DESC ";
        @VisibleForTesting
        public static final String ASC_ORDER = " ASC ";

        /**
         * @param newCursor The newly loaded cursor, if the request is successful.
         */
        @Override
        public void onLoadFinished(Loader<ObjectCursor<ConversationMessage>> l, ObjectCursor<ConversationMessage>
                newCursor) {
            if (newCursor != null && !newCursor.isClosed() && isAdded()) {
                // A second delivery of the same cursor instance is ignored, so
                // onConversationCursorChanged fires only when the cursor actually changes.
                if (conversationCursor != newCursor) {
                    final MessageCursor oldCursor = conversationCursor;
                    final MessageCursor cursor = (MessageCursor) newCursor;
                    cursor.setController(AbstractConversationViewFragment.this);
                    if (LogUtils.isLoggable(3)) {
                        LogUtils.debug(getLogTag(), "LOADED CONVERSATION= %s", cursor.toDebugString());
                    }
                    // The conversation counts as gone when it has no rows, or when the folder is
                    // trash and only deleted messages are left. This is acted on only if the
                    // provider is no longer waiting for results, or this fragment already handled
                    // a load. That keeps an empty first result from closing the view while a sync
                    // is still running.
                    if ((cursor.getCount() == 0 ||
                            (getFolder().isTrash() && cursor.hasOnlyDeletedMessages()))
                            && (UIProvider.CursorStatus.isLoaded(cursor.getCursorStatus())
                            || isConversationLoaded(AbstractConversationViewFragment.this))) {
                        // An offscreen fragment leaves the view alone. The exit is deferred to
                        // setUserVisibleHint, which checks for an empty loaded cursor once the
                        // page becomes visible.
                        if (getUserVisibleHint()) {
                            exitConversationModeFromFragment(AbstractConversationViewFragment.this);
                        } else {
                            LogUtils.d(getLogTag(), "CVF: offscreen conv has no messages, ignoring " +
                                    "update in anticipation of conv cursor update. c=%s",
                                    conversation.uri);
                        }
                        // The field is cleared without calling onConversationCursorChanged, so
                        // subclasses keep whatever they last showed until a usable cursor arrives.
                        conversationCursor = null;
                        return;
                    }
                    // A cursor that has rows but is not loaded yet is dropped. A later delivery is
                    // expected to bring the loaded one.
                    if (cursor.isLoading()) {
                        conversationCursor = null;
                        return;
                    }

                    conversationCursor = cursor;
                    onMessageCursorChanged(cursor, oldCursor);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Loader<ObjectCursor<ConversationMessage>> onCreateLoader(int id, Bundle args) {
            // Returns null when the fragment is not attached to an activity.
            if (getActivity() == null) {
                return null;
            }

            final Uri convUri = conversation.messageListUri;

            // A folder id of 0 adds no path segment. For example, id 42 turns the message list URI
            // into that URI plus "/42".
            final Uri loaderUri = (folder != null && 0 != folder.id) ?
                    convUri.buildUpon().appendPath(Long.toString(folder.id)).build()
                    : convUri;
            // A conversation order of 1 sorts descending; any other value sorts ascending. The
            // spaces pad the keyword inside the query.
            final String sortOrder = MailPreferences.get(getContext())
                    .getEmailSortOrder() == 1 ?
                    DESC_ORDER : ASC_ORDER;
            return new ConversationLoader(
                    activityController.getActivity(),
                    loaderUri,
                    sortOrder,
                    new MessageCursor.CreateConversationMessageFactory(getActivity()));
        }

        @Override
        public void onLoaderReset(Loader<ObjectCursor<ConversationMessage>> loader) {
            // Drops the reference so a reset cursor is not used again.
            conversationCursor = null;
        }
    }

    /**
     * ConversationLoader loads a cursor of type {@link MessageCursor}.
     */
    @VisibleForTesting
    public static class ConversationLoader extends ObjectCursorLoader<ConversationMessage> {

        public final MessageCursor.CreateConversationMessageFactory cursorOptions;
        public boolean listParamsApplied = false;

        public ConversationLoader(final Context context, final Uri uri,
                                  MessageCursor.CreateConversationMessageFactory options) {
            super(context, uri, UIProvider.MESSAGE_PROJECTION, options);
            this.cursorOptions = options;
        }

        public ConversationLoader(final Context context, final Uri uri, final String sortOrder,
                                  MessageCursor.CreateConversationMessageFactory options) {
            super(context, uri, UIProvider.MESSAGE_PROJECTION, null, null, sortOrder, options);

            this.cursorOptions = options;
        }

        @Override
        public void deliverResult(ObjectCursor<ConversationMessage> result) {
            // The result goes to super before the URI changes, so the current result is delivered
            // from the initial URI.
            super.deliverResult(result);
            // This runs once per loader. The first result comes from the initial URI. After that
            // the URI gets a listParams query parameter, so later reloads use the unlimited
            // parameters. The flag stops the parameter from being added a second time.
            if (!listParamsApplied) {
                listParamsApplied = true;
                final Uri initialUri = getUri();
                // Needs to be unlimited so that all conversations are loaded
                ListParams lp = new ListParams(-1, false);
                setUri(initialUri.buildUpon()
                        .appendQueryParameter("listParams", lp.serialize())
                        .build());
            }
        }

        @Override
        public ObjectCursor<ConversationMessage> createEntry(Cursor cursor) {
            // Every loaded row set is wrapped with the same cursor options.
            return new MessageCursor(cursor, cursorOptions);
        }
    }

    /**
     * Exits conversation mode on the given fragment.
     *
     * @param f the fragment that we want to exit conversation mode from
     */
    public static void exitConversationModeFromFragment(
            AbstractConversationViewFragment f) {
        f.exitConversationMode();
    }

    /**
     * Returns whether the given fragment has handled its conversation load.
     */
    public static boolean isConversationLoaded(AbstractConversationViewFragment fragment) {
        return fragment.conversationLoaded;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public class EventAttendeeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results that arrive after detaching, or on a closed cursor, are dropped.
            if (data == null || data.isClosed() || !isAdded() || getContext() == null) {
                return;
            }

            // This runs in two stages. Loader 2 resolves the event id, then ATTENDEE_LOADER_ID
            // loads that event's attendees. Every path ends in onMessagesLoaded.
            if (loader.getId() == 2) {
                if (data.moveToFirst()) {
                    // We have the id of the event for this email, proceed to get the attendees.
                    final Account account = getAccount();
                    if (account.hasNativeCalendar() ||
                            AppComponent.getInstance().getPermissionChecker().hasCalendarPermissions(getContext())) {
                        final Bundle args = new Bundle(1);
                        // Column 0 is _ID, the only column in the event projection.
                        args.putLong(EVENT_ID_KEY, data.getLong(0));
                        loaderManager.initLoader(ATTENDEE_LOADER_ID, args, this);
                    } else {
                        // Without calendar access, subclasses receive an empty cursor with no
                        // columns instead of attendees.
                        onMessagesLoaded(new MatrixCursor(new String[0]));
                    }
                } else {
                    // Could not find an event associated with this email.
                    onMessagesLoaded(data);
                }
            } else if (loader.getId() == ATTENDEE_LOADER_ID) {
                onMessagesLoaded(data);
            } else {
                throw new IllegalArgumentException("Invalid loader id");
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            final Account account = getAccount();
            final Context context = getContext();
            if( context == null ) {
                return null;
            }
            // Id 2 must match the id used in loadEventByUid. The event is found by matching its
            // SYNC_DATA2 column against the uid.
            if (id == 2) {
                // Get the id for the event associated with this email.
                return new CursorLoader(context,
                        CalendarUris.getUnifiedEventsUri(account),
                        new String[]{CalendarContract.Events._ID},
                        CalendarContract.Events.SYNC_DATA2 + "=?",
                        new String[]{args.getString(EVENT_UID_KEY)},
                        null);
            } else if (id == ATTENDEE_LOADER_ID) {
                // Get the attendees associated with this event.
                return new CursorLoader(context,
                        CalendarUris.getUnifiedAttendeesUri(account),
                        new String[]{CalendarContract.Attendees.ATTENDEE_EMAIL},
                        CalendarContract.Attendees.EVENT_ID + "=?",
                        new String[]{String.valueOf(args.getLong(EVENT_ID_KEY))},
                        null);
            } else {
                throw new IllegalArgumentException("Invalid loader id");
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) { }
    }

    public static class CookieSyncRunnable implements Runnable {

        public final String url;
        public final Uri uri;
        public final ContentResolver resolver;
        public final Context appContext;

        public CookieSyncRunnable(@NonNull Context context, @NonNull Uri url, @NonNull Uri uri) {
            this.url = url.toString();
            this.uri = uri;
            resolver = context.getContentResolver();
            appContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            // Only the first row is used. The projection must include a "cookie" column, or the
            // column lookup fails.
            final Cursor queryCursor = resolver.query(uri, new String[] {"cookie"},
                    null, null, null);

            if (queryCursor == null) {
                return;
            }
            try {
                if (queryCursor.moveToFirst()) {
                    final String cookie = queryCursor.getString(queryCursor.getColumnIndex(
                            "cookie"));
                    if (cookie != null) {
                        // The sync manager instance is created before the cookie is set, then
                        // synced.
                        CookieSyncManager cookieSyncManager =
                                CookieSyncManager.createInstance(appContext);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(url, cookie);
                        cookieSyncManager.sync();
                    }
                }
            } finally {
                // The cursor is closed even when reading it throws.
                queryCursor.close();
            }
        }
    }
}
