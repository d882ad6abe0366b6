/*
 * Displays one email conversation as a vertical list of message cards and keeps that list in step
 * with the data behind it. Loading is gated by a small state machine: showConversation either
 * starts the message loader at once, waits until the fragment is visible, or waits for the
 * activity's initial conversation load through a registered observer. When a message cursor
 * arrives, view models are built newest first, a body loader is started for each message with no
 * HTML, and a new adapter is attached to the list. Saved instance state carries expanded cards and
 * scroll position across recreation. It also routes floating-bar clicks, attachment requests and
 * calendar hero-card actions through permission checks.
 */
package com.jalvidor.unified.ui;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v13.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrilor.pelmetra.ui.fabar.FloatingActionsBar;
import com.jalvidor.R;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.ui.PermissionsRequestHandler;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.permissions.PermissionUtils;
import com.jalvidor.permissions.RequestPermissionsDialog;
import com.jalvidor.permissions.RequestPermissionsDialogCompat;
import com.jalvidor.unified.browse.AttachmentContainer;
import com.jalvidor.unified.browse.CalendarInviteHeroCardView;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.browse.MessageAttachmentBar;
import com.jalvidor.unified.browse.MessageCursor;
import com.jalvidor.unified.print.PrintUtils;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.CalendarInvite;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;
import app.lifecycle.ObjectUtils;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnegative;

public class NewConversationViewFragment extends AbstractConversationViewFragment
        implements FloatingActionsBar.OnItemClickListener{

    private static final String TAG = Logging.subTag("NewConvVFrag");
    private static final boolean DEBUG = false;

    /**
     * Body loader ids are a message's cursor position plus this offset, so they start at 5 and
     * never collide with id 0, which initLoaderOnce uses for the message loader. The same value is
     * also used as the list's item view cache size.
     */
    private static final int BODY_LOADER_ID_OFFSET = 5;

    /**
     * Vertical scroll distance above which the floating actions bar is hidden or shown.
     */
    @VisibleForTesting
    static final int FAB_SCROLL_THRESHOLD = 16;

    /**
     * Key to store the saved {@link NewConversationViewState}.
     */
    @VisibleForTesting
    static final String RECYCLER_STATE_KEY = "recycler_state";

    @BindView(R.id.fragment_root)
    @VisibleForTesting
    CoordinatorLayout fragmentRoot;

    @BindView(R.id.email_list)
    @VisibleForTesting
    RecyclerView conversationList;

    @BindView(R.id.fabar)
    @VisibleForTesting
    ConversationViewFABar floatingActionsBar;

    @VisibleForTesting
    ProgressBar loadingIndicator;

    @VisibleForTesting
    NewConversationViewState savedViewState;

    @VisibleForTesting
    Snackbar snackbar;

    @VisibleForTesting
    boolean allMessagesExpanded;

    /**
     * Replaced by a new adapter each time showMessages runs with a non-empty model list; stays
     * null until then, so every use elsewhere must tolerate null or run after messages are shown.
     */
    @VisibleForTesting
    ConversationMessageMultiWebViewAdapter messageAdapter = null;

    /**
     * Filled by buildMessageModels in reverse cursor order: index 0 holds the last cursor row.
     * onBodyLoaded relies on this ordering to turn a loader id back into a model index.
     */
    @VisibleForTesting
    ArrayList<ConversationMessageViewModel> messageModels = new ArrayList<>();

    /**
     * Maps a message URI to the body HTML last written into it by onBodyLoaded; only bodies that
     * changed are stored.
     */
    private final Map<Uri, String> bodyCache = new HashMap<>();

    private BodyLoaderCallbacks bodyLoaderCallbacks;

    /**
     * Guards initLoaderOnce so the message loader is initialised at most once per fragment
     * instance; it is never reset, including in onDestroyView.
     */
    boolean loaderInitialized = false;

    /**
     * Running sum of vertical scroll deltas from the list's scroll listener, used to tell when the
     * list is back near its top.
     */
    private int totalScrollY = 0;

    /**
     * Set once the conversation has been marked as seen.
     */
    @VisibleForTesting
    boolean conversationSeen;

    /**
     * Fires when the initial conversation load has finished, so that the conversation can be
     * loaded if this fragment was waiting for it.
     */
    private final DataSetObserver conversationLoadObserver = new DataSetObserver() {

        // Called by the conversation updater once its initial load completes; deferring through
        // the handler lets other observers finish with the new data before this fragment reloads.
        @Override
        public void onChanged() {
            // post to run after the handlers of the loaded data
            getHandler().post(new FragmentRunnable("delayedConversationLoad",
                    NewConversationViewFragment.this) {
                @Override
                public void runWhenAdded() {
                    // The posted runnable may run after the fragment was detached, so reloading is
                    // skipped unless it is still added.
                    if (NewConversationViewFragment.this.isAdded()) {
                        LogUtils.debug(TAG, "NCVF load observer fired, this=%s",
                                NewConversationViewFragment.this);
                        reloadConversation();
                    }
                }
            });
        }
    };


    /**
     * Listener callbacks for the attachments of the displayed messages.
     */
    @VisibleForTesting
    final MessageAttachmentBar.MessageAttachmentCallbacks attachmentCallbacks =
            new MessageAttachmentBar.MessageAttachmentCallbacks() {
                // The save is recorded as the pending permission action first, so it can be run
                // once the permission dialog produces a result.
                @Override
                public void onSaveAttachmentRequested(Uri savedUri) {
                   pendingPermissionAction = new SaveAttachmentExternalHandler(savedUri);
                   showRequestPermissionsDialog();
                }

                @Override
                public void onInstallApkRequested(Uri savedUri) {
                    // Same pattern as saving: remember the install request, then ask for
                    // permission.
                    pendingPermissionAction = new InstallApkHandler(savedUri);
                    showRequestPermissionsDialog();
                }

                /**
                 * Shows the permissions request dialog.
                 */
                private void showRequestPermissionsDialog() {
                    // Without an activity or fragment manager there is nowhere to show the dialog,
                    // so none is shown.
                    if (getActivity() != null && getFragmentManager() != null) {
                        RequestPermissionsDialog.newInstance(getActivity())
                                .show(getFragmentManager(), "RequestPermissionsDialogCompat");
                    }
                }
            };

    @VisibleForTesting
    CalendarInviteHeroCardView.HeroCardAvailabilityCallback heroCardCallback
            = new CalendarInviteHeroCardView.HeroCardAvailabilityCallback() {
        @Override
        public void onHeroCardAvailable() {
            if (isAdded()) {
                // Position 0 is refreshed because the hero card is bound into the adapter's first
                // item.
                messageAdapter.refreshItem(0);
            }
        }

        @Override
        public void onOpenInCalendar(@NonNull Uri uri) {
            if (isAdded() && getContext() != null) {
                // Opens directly when either the account reports calendar access or the runtime
                // calendar permission is already held; otherwise one of two permission paths is
                // taken below.
                if (getConversationAccount().hasCalendarAccess()
                        || ObjectGraphController.getObjectGraph().getPermissionsChecker()
                        .hasCalendarPermission(getContext())) {
                    openInCalendar(uri);
                } else {
                    // permission not granted - display dialog (if needed)
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            permissionsHelper.getActivity(),
                            PermissionUtils.getCalendarPermission())) {
                        // display permission rationale dialog
                        pendingPermissionAction = new OpenInCalendarHandler(uri);
                        // When a rationale should be shown, the open request is stored as the
                        // pending action and a rationale dialog is displayed instead of requesting
                        // the permission straight away.
                        RequestPermissionsDialogCompat.newInstance(1)
                                .show(permissionsHelper.getActivity().getSupportFragmentManager(),
                                        "RequestPermissionsDialogCompat");
                    } else {
                        // No rationale needed, so the system permission request is made directly;
                        // no pending action is set on this path.
                        permissionsHelper.requestPermissions(
                                new String[]{PermissionUtils.getCalendarPermission()});
                    }
                }
            }
        }

        @Override
        public void onRemoveFromCalendar() {
            if (isAdded()) {
                // The removal is stored as the pending action before the calendar permission
                // request is issued.
                pendingPermissionAction = new RemoveFromCalendarHandler();
                permissionsHelper.requestPermissions(new String[]{PermissionUtils.getCalendarPermission()});
            }
        }

        @Override
        public void onHeroCardMessage(@NonNull ConversationMessage message) {
            openHeroCardMessage(message);
        }
    };

    /**
     * Assigned in onFragmentActivityCreated to onMessageSettled and handed to each new adapter in
     * showMessages.
     */
    private ConversationMessageWebView.OnEmailLoadedListener emailLoadedListener;

    /**
     * Conversations with more messages than this are only loaded once they are visible.
     */
    private int maxAutoLoadMessages;

    /**
     * True between onFragmentCreateView and onDestroyView; onUserVisibleHintChanged only reloads
     * while a view exists.
     */
    private boolean viewCreated;

    /**
     * One of the LOAD_STATE constants; set by showConversation and reset to LOAD_STATE_NONE by
     * unregisterConversationObserver.
     */
    private int loadState = LOAD_STATE_NONE;

    /**
     * Not waiting to load the conversation.
     */
    private static final int LOAD_STATE_NONE = 0;

    /**
     * Waiting for the initial conversation load to finish; an observer is registered for it.
     */
    private static final int LOAD_STATE_WAIT_INITIAL = 1;

    /**
     * Waiting to load until the conversation view is visible.
     */
    private static final int LOAD_STATE_WAIT_VISIBLE = 2;


    private Unbinder unbinder;

    /**
     * Builds the fragment's arguments by copying the account bundle and adding the conversation
     * under the "conversation" key.
     */
    @NonNull
    public static NewConversationViewFragment newInstance(@NonNull final Bundle accountBundle,
            @NonNull final Conversation conversation) {
        final NewConversationViewFragment instance = new NewConversationViewFragment();

        final Bundle args = new Bundle(accountBundle);
        args.putParcelable("conversation", conversation);

        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Injection happens before the superclass callback so injected members are ready when the
        // base class runs.
        AndroidSupportInjection.inject(this);
        super.onFragmentCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // A permission request in flight when the fragment was destroyed is read back from the
            // saved state and restored.
            final int requestCode = PermissionsRequestHandler.readRequestCode(savedInstanceState);
            final Bundle requestExtras = PermissionsRequestHandler.readExtras(savedInstanceState);

            restorePermissionsRequest(requestCode, requestExtras);
        }
    }

    @Override
    protected View onFragmentCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conversation_message_multiview, container, false);
        //ButterKnife bindings
        unbinder = ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onFragmentActivityCreated(final Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);

        // If we're no longer alive, then don't bother loading.
        if (activity == null || activity.isFinishing()) {
            // A finishing or missing activity means nothing will be shown, so no loader, account
            // or listener is set up.
            return;
        }

        maxAutoLoadMessages = getResources().getInteger(R.integer.max_auto_load_messages);
        // The account returned here is passed to the floating bar below and read by the cookie
        // setup and floating-bar actions.
        account = accountObserver.initialize(activity.getAccountController());

        // showConversation is posted rather than called directly, and runs only if the fragment is
        // still added when the runnable executes.
        getHandler().post(new FragmentRunnable("showConversation", this) {
            @Override
            public void runWhenAdded() {
                if (NewConversationViewFragment.this.isAdded()) {
                    showConversation();
                }
            }
        });

        floatingActionsBar.setAccount(account);

        emailLoadedListener = this::onMessageSettled;
    }

    @VisibleForTesting
    void onMessageSettled(@Nonnegative int numTransientCards) {
        if (isAdded() && getUserVisibleHint()) {
            // no saved state is pending, so the user is looking at this conversation
            if (savedViewState == null) {
                markConversationSeen();
            }
        }

        scrollToSavedFocus(numTransientCards);
    }

    /**
     * If we're coming back from a stored state, focus the focused reply.
     */
    @VisibleForTesting
    void scrollToSavedFocus(@Nonnegative int numHeaderCards) {
        // Nothing to do once the saved state has been applied and cleared, or when the fragment is
        // detached.
        if (!isAdded() || savedViewState == null) {
            return;
        }

        final int position = savedViewState.getLastFocusPosition();
        // Restoring only proceeds when the settled card count matches the saved focus position and
        // that position is at least 1.
        if (numHeaderCards == position && position >= 1) {
            int focusedPosition = ((LinearLayoutManager) conversationList.getLayoutManager()).s();
            if (focusedPosition != position) {
                // Scroll so that the focused reply position is visible.
                conversationList.c(position);
            }

            ConversationMessageMultiWebViewAdapter.ConversationItemViewHolder holder =
                    (ConversationMessageMultiWebViewAdapter.ConversationItemViewHolder) conversationList.h(position);
            // If the view holder is not yet available the saved state is kept, so a later settle
            // call can try again.
            if (holder != null) {
                final float scrollPosition = savedViewState.getScrollPercent();

                // Calculate the scroll position i.e. how far into the message is the screen position
                final int contentHeight = holder.binding.getRoot().getMeasuredHeight();
                // Converts the saved fraction into pixels within the focused item; for example a
                // fraction of 0.25 on an item measured at 800 pixels scrolls by 200.
                int yPos = (int) (contentHeight * scrollPosition);

                conversationList.scrollBy(0, Math.abs(yPos));
                // Clearing the state ends restoration and lets later settle callbacks mark the
                // conversation seen.
                savedViewState = null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // saveViewState reads from the adapter, so state is only saved once messages have been
        // shown.
        if (messageAdapter != null) {
            saveViewState(outState);
        }
    }

    /**
     * Saves the view state.
     * @param out Bundle to save to.
     */
    @VisibleForTesting
    void saveViewState(@NonNull Bundle out) {
        // Expanded positions, the layout manager's own state, a focus position and a scroll
        // fraction for that position are bundled into one NewConversationViewState under
        // RECYCLER_STATE_KEY.
        final ArrayList<Integer> expandedPositions = messageAdapter.getExpandedPositions();
        final int lastFocus = ((LinearLayoutManager) conversationList.getLayoutManager())
                .s();

        NewConversationViewState.Builder stateBuilder = new NewConversationViewState.Builder()
                .setLastFocusPosition(lastFocus)
                .setExpandedPositions(expandedPositions)
                .setLayoutManagerState(conversationList.getLayoutManager().f());

        // The fraction is taken for the same position stored as last focus, which is what
        // scrollToSavedFocus multiplies by the item height after recreation.
        final float scrollFraction = messageAdapter.getScrollFraction(lastFocus);
        stateBuilder.setScrollPercent(scrollFraction);
        out.putParcelable(RECYCLER_STATE_KEY, stateBuilder.build());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // The state is only held here; it is applied later by showMessages through
            // restoreViewState once an adapter exists.
            savedViewState = (NewConversationViewState) savedInstanceState.getParcelable(RECYCLER_STATE_KEY);
        }
    }

    @VisibleForTesting
    void restoreViewState() {
        LogUtils.debug(TAG,
                "restoring state: " + savedViewState + " for conversation with subject "
                        + conversation.subject);
        // Needs both the saved state and an adapter; showMessages calls this right after creating
        // the adapter.
        if (savedViewState != null && messageAdapter != null) {
            // Ensure that the adapter gets all the messages inflated before applying expanded states.
            conversationList.c(messageAdapter.getItemCount() - 1);

            final List<Integer> positions = savedViewState.getExpandedPositions();

            // Expand the relevant cards.
            conversationList.getLayoutManager().a(savedViewState.getLayoutManagerState());
            // Expansion is applied after the layout manager state has been restored.
            messageAdapter.expandPositions(positions);

            final int lastFocus = savedViewState.getLastFocusPosition();
            LogUtils.debug(TAG,
                    "scrolling to last focus pos" + lastFocus + " for conversation with subject"
                            + conversation.subject);
            conversationList.c(lastFocus);
        }
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The views are looked up again here, overriding the ButterKnife bindings with the same
        // ids.
        conversationList = (RecyclerView) view.findViewById(R.id.email_list);

        conversationList.setItemViewCacheSize(BODY_LOADER_ID_OFFSET);
        conversationList.setDrawingCacheEnabled(true);
        conversationList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        conversationList.setHasFixedSize(false);
        // A null item animator means item changes are applied without animation.
        conversationList.setItemAnimator(null);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext()) {

            /**
             * Scrolling to the unread message is handled separately, so a focused child must not
             * move the list.
             */
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                    boolean immediate, boolean focusedChildVisible) {
                // Returning false keeps the list from moving when a child view takes focus.
                return false;
            }
        };
        ((LinearLayoutManager) layoutManager).e(false);
        ((LinearLayoutManager) layoutManager).b(LinearLayoutManager.VERTICAL);
        conversationList.setLayoutManager(layoutManager);

        loadingIndicator = (ProgressBar) view.findViewById(R.id.conversation_loading);

        if (conversation != null) {
            // The cookie task is queued only when the conversation has a base URI and the account
            // has a non-empty cookie query URI.
            if (conversation.conversationBaseUri != null
                    && !ObjectUtils.isEmpty(account.cookieQueryUri)) {
                ObjectGraphController.getObjectGraph().getTaskQueue().submit(
                        0,
                        new SetCookieRunnable(activity.getContext(), conversation.conversationBaseUri,
                                account.cookieQueryUri));

            }
        }

        floatingActionsBar = (ConversationViewFABar) view.findViewById(R.id.fabar);
        floatingActionsBar.setOnItemClickListener(this);
        conversationList.a(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Example: a fast scroll of dy 20 exceeds 16 and hides the bar, dy -20 shows it,
                // and a small movement still shows it while the running total is 16 or less, near
                // the top.
                totalScrollY += dy;
                if (dy > FAB_SCROLL_THRESHOLD) {
                    floatingActionsBar.hide();
                } else if (dy < -FAB_SCROLL_THRESHOLD) {
                    floatingActionsBar.show();
                } else if (totalScrollY <= FAB_SCROLL_THRESHOLD) {
                    floatingActionsBar.show();
                }
            }

        });
        fragmentRoot = (CoordinatorLayout) view.findViewById(R.id.fragment_root);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        refreshMessagesIfChanged();
    }

    @VisibleForTesting
    void refreshMessagesIfChanged() {
        // The expand-all setting is compared with the value the current models were built with.
        boolean expandSetting = isExpandAllEnabled();
        if (allMessagesExpanded != expandSetting) {
            // invalidate html cache and rebind the data
            if (messageAdapter != null) {
                // Refreshing lets the adapter drop cached HTML and rebind; models built later by
                // buildMessageModels use the new flag.
                messageAdapter.refresh();
            }

            // Flipping the flag after a mismatch always makes it equal to the setting.
            allMessagesExpanded = !allMessagesExpanded;
        }
    }

    @VisibleForTesting
    void initLoaderOnce() {
        if (!loaderInitialized) {
            getLoaderManager().initLoader(0, Bundle.EMPTY, getMessageLoaderCallbacks());
            loaderInitialized = true;
        }
    }

    @VisibleForTesting
    int countNewMessages(@NonNull MessageCursor newCursor, @Nullable MessageCursor oldCursor) {
        // oldCursor can be null if observer fires before loadFinished(...)
        if (oldCursor == null || oldCursor.getCount() == newCursor.getCount()) {
            return 0;
        } else {
            // calculate how many messages were added
            return newCursor.getCount() - oldCursor.getCount();
        }
    }

    @VisibleForTesting
    void handleCalendarInvite(@NonNull MessageCursor cursor) {
        // Only the last calendar invite in the cursor is considered, and it is opened only when it
        // carries a UID.
        final CalendarInvite invite = cursor.getLastCalendarInvite();
        if (invite != null) {
            if (invite.getUid() != null) {
                openCalendarEvent(invite.getUid());
            } else {
                LogUtils.error(TAG, "Encountered event w/o UID: %s", invite.getTitle());
            }
        }
    }

    @Override
    protected void onMessageCursorChanged(@NonNull MessageCursor newCursor, @Nullable MessageCursor oldCursor) {
        LogUtils.debug(TAG, "new cursor email count" + newCursor.getCount());
        if (oldCursor != null) {
            LogUtils.debug(TAG, "old cursor email count" + oldCursor.getCount());
        }

        // only check for new messages if the old cursor still exists
        // otherwise there is no point in comparing two cursors since the old cursor closed
        // And we'll be showing the messages anyway
        if (oldCursor != null && !oldCursor.isClosed()) {
            // if the cursors are the same - ignore
            if (newCursor.getHash() == oldCursor.getHash()) {
                return;
            }

            int newMessageCount = countNewMessages(newCursor, oldCursor);
            // New messages are announced with a snackbar instead of being shown at once; the list
            // keeps the old cursor's messages until the user taps the action.
            if (newMessageCount > 0) {
                showNewMessagesSnackbar(newMessageCount);
                // do not show the messages
                return;
            }
        }

        // Models are rebuilt before the invite is handled and before showMessages, which needs a
        // non-empty model list.
        buildMessageModels(newCursor);

        handleCalendarInvite(newCursor);

        showMessages(newCursor);
    }

    @VisibleForTesting
    void reloadMessages() {
        // Uses the cursor currently held rather than one passed in, so the snackbar action shows
        // whatever has loaded by the time it is tapped.
        MessageCursor newCursor = getMessageCursor();

        if (newCursor != null) {

            buildMessageModels(newCursor);

            handleCalendarInvite(newCursor);
            showMessages(newCursor);
        }
    }

    @VisibleForTesting
    void buildMessageModels(@NonNull MessageCursor newCursor) {
        // Clearing first means the list always reflects only the given cursor.
        messageModels.clear();

        // iterate from the last message in the cursor to the first
        final int start = newCursor.getCount() - 1;
        // Walks from the last row to the first; the loop ends when moveToPosition fails at
        // position -1, so an empty cursor adds nothing. With three rows, positions 2, 1, 0 map to
        // model indices 0, 1, 2 and loader ids 7, 6, 5.
        for (int pos = start, i = 0; newCursor.moveToPosition(pos); pos--, i++) {
            final ConversationMessage msg = newCursor.getMessage();
            ConversationMessageViewModel messageViewModel = new ConversationMessageViewModel(activity.getContext(), msg);
            if (allMessagesExpanded) {
                // When expand-all is on, every model is built with expansion state 2.
                messageViewModel.expansionState = 2;
            }

            // A model equal to one already in the list is not added again.
            if (!messageModels.contains(messageViewModel)) {
                messageModels.add(messageViewModel);
            }

            // the body loader fetches the uri from its args and handles the body result for the
            // message at that position in the cursor
            final Bundle loaderArgs = new Bundle();
            loaderArgs.putParcelable("uri", msg.bodyUri);
            final int loaderId = pos + BODY_LOADER_ID_OFFSET;

            // Only messages without body HTML start a body loader; restartLoader discards any
            // earlier load under the same id.
            if (TextUtils.isEmpty(msg.bodyHtml)) {
                // The one-shot listener is keyed by loader id and removes itself on its first
                // completion.
                getBodyLoaderCallbacks().addLoadListener(loaderId, (loader, data) -> {
                    // we only need this callback once so remove immediately
                    getBodyLoaderCallbacks().removeLoadListener(loaderId);
                });
                LogUtils.debug(TAG, "loading BodyLoader #" + i);
                getLoaderManager().restartLoader(loaderId, loaderArgs, getBodyLoaderCallbacks());
            }
        }
    }

    @VisibleForTesting
    void showMessages(@NonNull MessageCursor cursor) {
        // An adapter is only created when there are models to show and an activity to attach to.
        if (!messageModels.isEmpty() && getActivity() != null) {
            messageAdapter = new ConversationMessageMultiWebViewAdapter(
                    messageModels,
                    activity,
                    conversationList,
                    cursor,
                    getConversationAccount(),
                    attachmentCallbacks,
                    getLoaderManager(),
                    activity.getSupportFragmentManager()
            );
            messageAdapter.setOnEmailLoadedListener(emailLoadedListener);
            conversationList.setAdapter(messageAdapter);
            loadingIndicator.setVisibility(View.GONE);
            // The floating bar is given the cursor's last foreign message as the target for reply
            // actions and made visible.
            floatingActionsBar.setMessage(cursor.getLastForeignMessage());
            floatingActionsBar.setVisibility(View.VISIBLE);
            // With no saved state the adapter goes to the first unread message; otherwise the
            // saved expansion and scroll state are reapplied.
            if (savedViewState == null) {
                messageAdapter.readFirstUnread();
            } else {
                restoreViewState();
            }
        } else {
            LogUtils.error(TAG, "Message cursor callback without messages. Or Activity is finishing");
        }
    }

    @NonNull
    @VisibleForTesting
    BodyLoaderCallbacks getBodyLoaderCallbacks() {
        // Created lazily so buildMessageModels and restartLoader share one instance.
        if (bodyLoaderCallbacks == null) {
            bodyLoaderCallbacks = new BodyLoaderCallbacks();
        }
        return bodyLoaderCallbacks;
    }

    @VisibleForTesting
    void showNewMessagesSnackbar(int messageCount) {
        // A snackbar still held in the field is dealt with before it is replaced by a new one
        // carrying the latest count.
        if (snackbar != null && snackbar.f()) {
            snackbar.e();
        }
        snackbar = Snackbar.make(fragmentRoot,
                getResources().getQuantityString(
                        R.plurals.new_incoming_messages_many,
                        messageCount,
                        messageCount),
                Snackbar.LENGTH_LONG);

        snackbar.setAction(getString(R.string.show), view -> {
            reloadMessages();
        });
        snackbar.d();
    }

    @Override
    protected void onUrisLoaded(@NonNull Cursor uriCursor) {
        // Copies the first column of every row into loadedUris, in cursor order.
        loadedUris = new String[uriCursor.getCount()];
        int i = 0;
        while (uriCursor.moveToNext()) {
            loadedUris[i++] = uriCursor.getString(0);
        }

        final MessageCursor messageCursor = getMessageCursor();
        if (messageCursor == null) {
            return;
        }

        // The invite URIs are only applied when the cursor has a last sent message and a calendar
        // invite.
        ConversationMessage message = messageCursor.getLastSent();

        if (message != null) {
            CalendarInvite invite = messageCursor.getCalendarInvite();

            if (invite != null) {
                invite.setUris(loadedUris);

                // Binding the invite hands the hero-card callback to the adapter, which later
                // drives the calendar actions above.
                messageAdapter.bindCalendarInvite(getConversationAccount(), message, invite,
                        heroCardCallback, this);
            }
        }
    }

    @Override
    public void onUserVisibleHintChanged() {
        final boolean newVisible = getUserVisibleHint();
        LogUtils.debug(TAG, "NewConversationViewFragment#onUserVisibleHintChanged(), userVisible = %b", newVisible);
        // Reloads only when the fragment is now visible, has a view, and showConversation chose to
        // wait.
        if (newVisible && viewCreated) {
            if (isWaitingToLoad()) {
                LogUtils.debug(TAG, "Fragment is now user-visible, showing conversation: %s", this);
                reloadConversation();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        final boolean wasVisibleToUser = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);

        // Only a change from invisible to visible marks the conversation seen; setting visible
        // twice does nothing extra.
        if (!wasVisibleToUser && isVisibleToUser) {
            // We have transitioned from invisible to visible.
            LogUtils.debug(TAG, "Fragment is now user-visible, onConversationSeen %s", this);
            markConversationSeen();
        }

    }

    @VisibleForTesting
    void markConversationSeen() {
        // Once marked, later calls return at once, so the seen notification is sent at most once
        // per fragment.
        if (conversationSeen) {
            return;
        }

        final ControllableActivity activity = (ControllableActivity) getActivity();
        // Skips marking when there is no activity, the view mode is 2, there is no conversation
        // updater or no conversation; conversationSeen stays false so a later call can retry.
        if (activity == null || activity.getViewMode().getMode() == 2
                || activity.getConversationUpdater() == null || conversation == null) {
            LogUtils.warn(TAG, "ignoring onConversationSeen for conv=%s ",
                    (conversation != null ? conversation.id : ""));
            return;
        }

        onConversationSeen(activity);
        conversationSeen = true;
    }

    @Override
    public void onDestroyView() {
        // Setting the hint to false first means no visible-to-invisible transition marks the
        // conversation seen during teardown.
        setUserVisibleHint(false);
        if (messageAdapter != null) {
            messageAdapter.destroy();
        }

        conversationList.f();
        unbinder.unbind();
        // Drops any pending initial-load observer so it cannot reload after the view is gone, and
        // resets the load state.
        unregisterConversationObserver();

        // Prevents onUserVisibleHintChanged from reloading until a new view is created.
        viewCreated = false;

        super.onDestroyView();
    }

    @Override
    protected void onAccountChanged(@NonNull Account oldAccount, @NonNull Account newAccount) {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    @Nullable
    protected CalendarInviteHeroCardView getHeroCardView() {
        return messageAdapter == null ? null : messageAdapter.getHeroCard();
    }

    @Override
    boolean usesMultiWebView() {
        return true;
    }

    @Override
    public void onConversationUpdated(@NonNull Conversation conversation) {
        LogUtils.debug(TAG, "onConversationUpdated");
        // The adapter is refreshed only when the incoming conversation differs, by equals, from
        // the current one.
        if (messageAdapter != null && !conversation.equals(this.conversation)) {
            this.conversation = conversation;
            messageAdapter.refresh();
        }
    }

    @Override
    protected void onPrint() {
        // Printing needs an activity for its context and a conversation for its base URI.
        if (activity == null || conversation == null) {
            return;
        }

        PrintUtils.printConversation(activity.getContext(), getMessageCursor(), addressCache,
                conversation.getBaseUri(baseUri), true);
    }

    /**
     * Implementation method for FloatingActionBars callback interface.
     * @param item Icon clicked.
     */
    @Override
    public void onItemClick(final int item) {

        // Item 0 opens folder selection, item 1 performs a delete-type action, items 2 to 4 reply,
        // reply to all and forward through the floating bar; other values are ignored.
        switch (item) {
            case 0:
                if (getCurrentConversation() != null) {
                    onFolderSelectionRequested();
                }
                break;
            case 1:
                if (getCurrentConversation() != null && activity != null) {
                    // The action is discard drafts when the folder is a draft folder and the
                    // account supports capability 1048576, otherwise delete outbox message when
                    // the folder is of type 8, otherwise plain delete.
                    final boolean showDiscard = account != null && account.supportsCapability(1048576);
                    final boolean inOutbox = folder != null && folder.isDraft() && showDiscard;
                    final boolean showDelete = folder != null && folder.isType(8);
                    floatingActionsBar.performDeleteAction(inOutbox ? R.id.discard_drafts
                                    : showDelete ? R.id.delete_outbox_msg
                                    : R.id.delete,
                            activity.getConversationUpdater(),
                            getCurrentConversation());
                }
                break;
            case 2:
                floatingActionsBar.reply();
                break;
            case 3:
                floatingActionsBar.replyAll();
                break;
            case 4:
                floatingActionsBar.forward();
                break;
            default:
                break;
        }
    }

    @VisibleForTesting
    void onFolderSelectionRequested() {
        final Account selectedAccount;

        // Uses the current account only when its URI matches the conversation's account URI;
        // otherwise the conversation's own account is looked up through the account controller.
        if (account == null || !conversation.accountUri.equals(account.uri)) {
            // the current account could be null or not match the conversation, so look up the
            // conversation's account
            selectedAccount = activity.getAccountController().getAccount(conversation.accountUri);
        } else {
            // the current account matches this conversation
            selectedAccount = account;
        }

        showFolderSelectionDialog(selectedAccount);
    }

    @VisibleForTesting
    void showFolderSelectionDialog(Account account) {
        // The dialog is built for one conversation, not a batch, and in move-to mode, starting
        // from the current folder.
        new FolderSelectionDialog.Builder(activity.getContext())
                .setAccount(account)
                .setCurrentFolder(folder)
                .setConversations(Conversation.listOf(conversation))
                .setUpdater(getConversationUpdater())
                .setBatch(false)
                .setMoveTo(true)
                .build().show();
    }

    @Override
    void onAttachmentSave(Uri attachmentUri) {
        // When no attachment container in the adapter owns the URI, nothing is saved.
        AttachmentContainer container = messageAdapter.findContainerForUri(attachmentUri);

        if (container != null) {
            container.saveAttachment(attachmentUri);
        }
    }

    @Override
    void refreshHeroCard() {
        final CalendarInviteHeroCardView heroCard = getHeroCardView();

        // There is no hero card until an adapter exists and has one.
        if (heroCard != null) {
            heroCard.refresh();
        }
    }

    @Override
    protected void onAttachmentInstall(Uri attachmentUri) {
        // As with saving, a URI with no matching container is ignored.
        AttachmentContainer container = messageAdapter.findContainerForUri(attachmentUri);

        if (container != null) {
            container.installAttachment(attachmentUri);
        }
    }

    private void unregisterConversationObserver() {
        // Only the wait-for-initial state registered an observer, so it is the only state that
        // needs unregistering; the state is reset to none in every case.
        if (loadState == LOAD_STATE_WAIT_INITIAL) {
            // an initial load is requested, but hasn't started yet AND hasn't been cancelled yet.
            // cancel it
            final ConversationUpdater updater = getConversationUpdater();

            if (updater != null) {
                updater.unregisterConversationLoadObserver(conversationLoadObserver);
            }
        }

        loadState = LOAD_STATE_NONE;
    }

    /**
     * Show the current conversation, if it is fully loaded and ready for showing. If not yet
     * ready, this call sets things up to display the conversation when ready.
     */
    private void showConversation() {
        // set conversation loading state based on conversation details and viewing visibility
        int newLoadState = LOAD_STATE_NONE;

        // Checked in order: a visible fragment loads now; a hidden large conversation, or one with
        // more messages than maxAutoLoadMessages, waits until visible; a hidden one waits on the
        // observer while the initial load runs; anything else loads now.
        if (getUserVisibleHint()) {
            LogUtils.debug(TAG, "SHOWCONV: NCVF is user-visible, immediately loading conversation (%s)", this);
        } else if (conversation != null
                && (conversation.isLarge || conversation.getNumMessages() > maxAutoLoadMessages)) {
            LogUtils.debug(TAG, "SHOWCONV: NCVF waiting until visible to load (%s)", this);
            newLoadState = LOAD_STATE_WAIT_VISIBLE;
        } else if (getConversationUpdater().isInitialConversationLoading()) {
            LogUtils.debug(TAG, "SHOWCONV: NCVF waiting for initial to finish (%s)", this);
            getConversationUpdater().registerConversationLoadObserver(conversationLoadObserver);
            newLoadState = LOAD_STATE_WAIT_INITIAL;
        } else {
            LogUtils.debug(TAG, "SHOWCONV: NCVF is not visible, but no reason to wait. loading now. (%s)", this);
        }

        loadState = newLoadState;

        // Only the no-wait state starts loading here; the waiting states are resumed by
        // onUserVisibleHintChanged or the load observer.
        if (loadState == LOAD_STATE_NONE) {
            loadConversationData();
        }
    }

    private boolean isWaitingToLoad() {
        return loadState != LOAD_STATE_NONE;
    }

    /**
     * Immediately load the data for the conversation. If it is already loaded, this triggers a
     * fresh load.
     */
    private void reloadConversation() {
        // Clearing the wait state first removes any registered observer so it cannot trigger a
        // second reload.
        unregisterConversationObserver();

        loadConversationData();
    }

    private void loadConversationData () {
        // Without a conversation there is nothing to load, and initLoaderOnce skips the call if
        // the loader was already initialised.
        if (conversation != null) {
            LogUtils.debug(TAG, "loading data for : " + conversation.subject);
            initLoaderOnce();
        }
    }

    /**
     * Callbacks used for rendering the bodies of messages into the list. A new loader is created
     * for each message.
     */
    @VisibleForTesting
    public class BodyLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        /**
         * One-shot listeners keyed by loader id, added by buildMessageModels before each body load
         * starts.
         */
        private final SparseArray<Loader.OnLoadCompleteListener<Cursor>> loadListeners =
                new SparseArray<>();

        BodyLoaderCallbacks() {}

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onBodyLoaded(loader, (Cursor) data);
        }

        /**
         * Adds a listener for the specified load id.
         *
         * @param loadListener The listener to add
         */
        void addLoadListener(final int loadId, @NonNull Loader.OnLoadCompleteListener<Cursor> loadListener) {
            loadListeners.put(loadId, loadListener);
        }

        void removeLoadListener(final int loadId) {
            loadListeners.remove(loadId);
        }

        private long loadStartNanos;

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            CursorLoader loader = null;
            // Returns null when there is no activity or no "uri" argument, so no loader is created
            // for that id.
            if (getActivity() != null && args != null && args.getParcelable("uri") != null) {
                loadStartNanos = System.nanoTime();
                final Uri queryUri = args.getParcelable("uri");
                if (queryUri != null) {
                    loader = new CursorLoader(getActivity(), queryUri, null, null, null, null);
                }
            }

            return loader;
        }

        @SuppressWarnings("unchecked")
        public void onBodyLoaded (Loader<Cursor> cursorLoader, Cursor data) {
            // Allow pre-start registering of load complete listeners.
            final Loader.OnLoadCompleteListener<Cursor> listener = loadListeners.get(cursorLoader.getId());
            // The registered listener for this id runs before the body is applied.
            if (listener != null) {
                listener.onLoadComplete(cursorLoader, data);
            }
            MessageCursor cursor = getMessageCursor();

            // The loader id minus the offset gives the message's cursor position; for loader id 8
            // that is position 3. A missing cursor or position means the result is dropped.
            if (cursor == null
                    // ignore body loads until our message cursor loads!
                    || !cursor.moveToPosition(cursorLoader.getId() - BODY_LOADER_ID_OFFSET)) {
                return;
            }

            final ConversationMessage msg = cursor.getMessage();

            final boolean bodyChanged;

            if (data == null) {
                // A null result leaves the body HTML untouched, and updateBodyState decides
                // whether the message counts as changed.
                bodyChanged = updateBodyState(msg);
            } else {
                if (data.moveToFirst()) {
                    final String strippedHtml = data.getString(data.getColumnIndex("linkifiedBody"));
                    // The body is replaced when the message had none or the loaded "linkifiedBody"
                    // text differs; a matching body counts as unchanged.
                    if (TextUtils.isEmpty(msg.bodyHtml)
                            || !TextUtils.equals(strippedHtml, msg.bodyHtml)) {
                        msg.bodyHtml = strippedHtml;
                        // Converts the cursor position to a model index, since models are stored
                        // last row first; with five models, cursor position 3 maps to index 5 - 3
                        // - 1 = 1.
                        final int i = messageModels.size() - (cursorLoader.getId() - BODY_LOADER_ID_OFFSET) - 1;
                        ConversationMessageViewModel pos = messageAdapter.getModel(i);
                        updateBodyState(msg);
                        bodyChanged = true;
                        pos.setBody(msg.bodyHtml);
                    } else {
                        bodyChanged = false;
                    }
                } else {
                    // An empty result cursor leaves the message as it was.
                    bodyChanged = false;
                }
            }

            // only insert changed bodies into the cache
            if (bodyChanged) {
                bodyCache.put(msg.uri, msg.bodyHtml);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
            // do nothing
        }
    }
}
