/*
 * Shows one conversation as a RecyclerView of message view models and keeps that list in step with
 * a message cursor. showConversation picks a loadState. Once loading may start,
 * loadConversationData starts the message loader once. onMessageCursorChanged then either builds
 * the list (rebuildMessageList, then handleMessageCursor sets up the adapter and the first scroll
 * target) or applies a later cursor as new, deleted or changed messages. Message bodies are loaded
 * by the inner BodyLoader, at most four CursorLoaders at a time, with loader ids five above the
 * message's cursor row so onLoadFinished can find the row again. messageViewModels,
 * viewModelsByUri and addressCache are the state most steps share; a message at list index i sits
 * at adapter position i + 1, since position 0 is the item refreshHeroCard and revealMobileFlows
 * refresh.
 */
package com.jalvidor.unified.ui;

import javax.inject.Inject;

import com.jalvidor.common.app.AWApplicationWrapper;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrilor.pelmetra.ui.fabar.FloatingActionsBar;
import com.jalvidor.notifications.ConversationMarker;
import com.jalvidor.common.data.DataSourceProvider;
import com.jalvidor.common.logging.LogTags;
import concurrency.Tasks;
import com.jalvidor.database.cursor.CursorUtils;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.AipClassificationManager;
import com.jalvidor.unified.ContactInfo;
import com.jalvidor.unified.SenderInfoLoader;
import com.jalvidor.mail.content.MessageBodyRenderer;
import com.jalvidor.unified.browse.MessageCursor;
import com.jalvidor.unified.ui.ThemeResolver;
import app.ui.util.ExtensionsKt;
import app.lifecycle.ObjectUtils;
import com.jalvidor.common.prefs.MobileFlowsSettings;
import com.jalvidor.unified.print.PrintUtils;
import com.jalvidor.unified.ui.AbstractConversationViewFragment;
import com.jalvidor.unified.ui.ControllableActivity;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.ui.ConversationMessageAdapter;
import com.jalvidor.mail.ui.MessageActionHandler;
import com.jalvidor.mail.ui.MessageActions;
import com.jalvidor.common.restrictions.model.MobileFlowsConfig;
import com.jalvidor.unified.ui.RestrictedActivity;
import com.jalvidor.mail.ui.SnackbarUtils;
import com.jalvidor.mail.utils.ContentDarkModeEvent;
import com.jalvidor.mail.utils.ThemeUtils;
import app.permissions.RequestPermissionsDialog;
import app.permissions.RequestPermissionsDialogCompat;
import com.jalvidor.email.prefs.Preferences;
import app.di4.AppComponent;
import com.jalvidor.unified.browse.AttachmentContainer;
import com.jalvidor.unified.browse.CalendarInviteHeroCardView;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.browse.MessageAttachmentBar;
import com.jalvidor.unified.browse.NonBlockingRecyclerView;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.CalendarInvite;
import android.util.Pair;
import app.calendar.ui.CalendarEvent2;
import app.permissions.PermissionUtils;
import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.calendar.visualscheduler.VisualSchedulerActivity;
import com.jalvidor.unified.browse.CalendarInviteMeetingResponseHandler;
import com.jalvidor.unified.browse.CalenderInviteProposedTimeMeetingResponseHandler;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.ConversationInfo;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageAipLabelInfo;
import com.jalvidor.unified.providers.SnippetWithSMIMEType;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;
import com.jalvidor.unified.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.vmware.informationprotection.cmd.DetectMsipLabelCmd;
import com.vmware.informationprotection.model.Label;

import e.b.i0;
import e.b.j0;
import e.b.t0;
import e.b.x0;
import e.b.y0;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.collection.ArraySet;
import app.task.FullCallback;
import app.recurrence.PermissionsRequestHandler;
import org.greenrobot.eventbus.Subscribe;

import com.jalvidor.common.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Display the contents of a conversation. The conversation is a list of messages, each message in an
 * expandable layout.
 */
public class ConversationViewFragment extends AbstractConversationViewFragment implements
        FloatingActionsBar.OnItemClickListener,
        MessageActionHandler.Callbacks, ToastBarListeners.ToastBarListener, DetectMsipLabelCmd.ICmdResultListener,
        CalendarInviteListener {

    /** Set by the graph (ConversationViewFragment_MembersInjector). */
    @Inject
    public AWApplicationWrapper awApplicationWrapper;

    public static final String
            LOG_TAG_PREFIX = "ConvView/";
    /**
     * Number of off-screen item views the list keeps before recycling them, applied in
     * onViewCreatedSafe; scrolling back over up to eight items can reuse their views without
     * rebinding.
     */
    private static final int
            ITEM_VIEW_CACHE_SIZE = 8;
    /**
     * Marker for "no scroll target" in positionToScroll and revealScrollPosition. It is also the
     * value handleMessageCursor compares findFirstUnreadPosition with when no message is unread.
     */
    @y0
    public static final int
               NO_POSITION = -1;
    /**
     * Key under which saveScrollState stores the ConversationViewState and onViewStateRestored
     * reads it back into viewState.
     */
    @y0
    public static final String
            RECYCLER_STATE_KEY = "recycler_state";
    private static final boolean DEBUG = false;
    /**
     * The three load states, valued 0, 1 and 2: load now, wait for the conversation list's initial
     * load, or wait until the fragment is user-visible. isLoadPending treats anything but
     * LOAD_IMMEDIATELY as pending.
     */
    @y0
    public static final int
            LOAD_IMMEDIATELY = 0;
    @y0
    public static final int
            LOAD_AFTER_INITIAL = ConversationViewFragment.LOAD_IMMEDIATELY + 1;
    @y0
    public static final int
            LOAD_WHEN_VISIBLE = ConversationViewFragment.LOAD_AFTER_INITIAL + 1;

    /**
     * Delay, in milliseconds, that showConversationIfReady waits before showConversationList hides
     * the spinner and shows the list.
     */
    private static final int SCROLL_DELAY_MS = 300;
    /**
     * Scroll offset in pixels at which the action bar title switches: above 100 the subject is
     * shown, at 100 or below the title is cleared.
     */
    @y0
    public static final int SCROLL_THRESHOLD_PX = 100;

    /**
     * Tag for this class.
     */
    @y0
    public static final String
            LOG_TAG = LogTags.prefixTag(ConversationViewFragment.LOG_TAG_PREFIX + "Frag");

    /**
     * Created by setupAdapter when the first cursor arrives, so it is null before that; most
     * callers check it for null first.
     */
    @y0
    public ConversationMessageAdapter
            messageListAdapter = null;

    /**
     * View models in display order. The model at index i is shown at adapter position i + 1, which
     * is why many position values below add or subtract one.
     */
    @y0
    public ArrayList<ConversationMessageViewModel> messageViewModels = new ArrayList<>();

    /** Whether the conversation load was requested. It happens only once in the fragment's lifetime. */
    public boolean isConversationLoadRequested2 = false;

    /**
     * Use this position to scroll to the expanded item after loading of the email
     */
    @y0
    public int positionToScroll = NO_POSITION;
    /**
     * Use this position to scroll to once the layout is completed
     */
    @y0
    public int revealScrollPosition = NO_POSITION;

    /**
     * Finds a message's view model by its message URI. addMessageItem fills it; body loads,
     * in-place updates, label results and deletions look models up here.
     */
    @y0
    public final HashMap<Uri, ConversationMessageViewModel>
            viewModelsByUri = new HashMap<>();

    /**
     * Messages that collectNewMessages found in a new cursor but that are not shown yet.
     * insertNewMessages adds them to the list and then clears this list.
     */
    @y0
    public final ArrayList<ConversationMessage>
            newIncomingMessages = new ArrayList<>();

    /**
     * Set by renderMobileFlows. Once true, addMobileFlowsLayoutListener and the scroll listener no
     * longer try to reveal the mobile flows.
     */
    @y0
    public AtomicBoolean mobileFlowsRevealedFlag = new AtomicBoolean(false);

    /** Last y-offset of the conversation list. Used to show/hide title on scroll. */
    @y0
    public int lastScrollOffset = 0;

    /**
     * The current render key passed to the message view models and mobile flows.
     */
    @y0
    public String renderKey = "";

    /**
     * Contact info found so far, keyed by sender key. onAvatarsLoaded merges each lookup result
     * into it and applyAvatars copies the photos into the models.
     */
    @y0
    public Map<String, ContactInfo> contactAvatars = new ConcurrentHashMap<>();

    /**
     * Night mode as read once in onCreateSafe. While it is true, the title is not updated on
     * scroll or on becoming visible.
     */
    @y0
    public boolean isDarkModeEnabled;

    /**
     * When true, addMessageItem sets blocked on every new item. toggleExpandAll, run on each
     * resume, sets it back to false and rebinds the list.
     */
    @y0
    public boolean isExpandAll;

    /** The attendees of the shown invite's event, as last loaded. */
    public String[] eventAttendees;

    /** Set once the activity has been told that this conversation was seen. */
    public boolean conversationSeenNotified;

    /**
     * Supplies the data source handed to the MessageBodyRenderer built in onActivityCreatedSafe.
     */
    @Inject
    @y0
    public DataSourceProvider dataSourceProvider;

    /**
     * Creates a new instance initialized to display the given conversation.
     *
     * @param existingArgs Arguments to be copied in the created ConversationViewFragment.
     * @param conversation The conversation to initialize the fragment with.
     */
    @i0
    public static ConversationViewFragment newInstance(@i0 Bundle existingArgs,
            @i0 Conversation conversation) {
        // The Bundle copy constructor copies the mappings into a new bundle, so adding the
        // conversation does not change existingArgs.
        ConversationViewFragment fragment = new ConversationViewFragment();
        final Bundle args = new Bundle(existingArgs);
        args.putParcelable("conversation", conversation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound by ButterKnife in onCreateViewSafe and assigned again from the view in
     * onViewCreatedSafe, where it is configured.
     */
    @BindView(R.id.email_list)
    @y0
    public NonBlockingRecyclerView conversationList;

    /**
     * Built in onViewCreatedSafe to snap its target item to the top of the list. It is reused for
     * every smooth scroll by setting a new target position first.
     */
    @y0
    public RecyclerView.SmoothScroller scroller;
    private Unbinder unbinder;

    /**
     * loading indicator {@link ProgressBar} shown while the conversation is being loaded.
     */
    @y0
    public ProgressBar loadingIndicator;
    /**
     * The snackbars this fragment shows. hasSnackbarShowing counts only these two, and the toast
     * bar callbacks use that count to decide whether the FAB bar may move back.
     */
    @y0
    public Snackbar
            newMessagesSnackbar, restrictionSnackbar;
    @y0
    public Snackbar flagSnackbar;
    /**
     * Created on first use by getBodyLoader, so saveState and restoreState work even before any
     * body was requested.
     */
    @y0
    public ConversationViewFragment.BodyLoader bodyLoader;

    /**
     * Read from resources in onActivityCreatedSafe. A conversation that is not visible and has
     * more messages than this waits in LOAD_WHEN_VISIBLE.
     */
    private int maxAutoLoadMessages;
    /**
     * isStarted is true between onStartSafe and onStop; setUserVisibleHint marks messages read
     * only while it is true. isViewCreated is true between onCreateViewSafe and onDestroyView.
     */
    @y0
    public boolean isStarted, isViewCreated;

    /**
     * The one-shot layout listener that addMobileFlowsLayoutListener registers and
     * revealMobileFlowsOnLayout removes; onDestroyView removes it too.
     */
    @y0
    public ViewTreeObserver.OnGlobalLayoutListener mobileFlowsLayoutListener;

    /**
     * Bound by ButterKnife and assigned again in onViewCreatedSafe, where this fragment becomes
     * its item click listener (onItemClick).
     */
    @BindView(R.id.fabar)
    @y0
    public ConversationViewFABar floatingActionsBar;

    /**
     * Taken from the app component in onActivityCreatedSafe; checkMessageLabels asks it to detect
     * labels and the results come back to onDetectLabelCmdResult.
     */
    @y0
    public AipClassificationManager classificationManager;

    /**
     * Method reference to updateFlaggedState, assigned in onActivityCreatedSafe and handed to the
     * adapter by setupAdapter.
     */
    @y0
    public ConversationMessageAdapter.FlagIconClickListener flagChangeListener;

    @BindView(R.id.fragment_root)
    @y0
    public CoordinatorLayout fragmentRoot;
    /**
     * The current view state of the conversation view.  If the fragment is restarted, we can
     * re-load the view state and show the conversation in its prior state.
     */
    @y0
    public ConversationViewState viewState;

    /**
     * Created on first use by getMessageListener; the reply, forward, delete and flag actions all
     * go through it.
     */
    @y0
    public MessageActions messageActionListener;

    /**
     * Method reference to refetchMessage, set in onActivityCreatedSafe. addMessageItem and
     * setupAdapter pass it on, so both run after that method.
     */
    @y0
    public ConversationMessageAdapter.ReFetchEmailBodyListener messageRefetchListener;

    /**
     * Method reference to scrollToMobileFlowsCard, set in onActivityCreatedSafe and handed to the
     * adapter by setupAdapter.
     */
    @y0
    public ConversationMessageAdapter.MobileFlowsRenderedListener mobileFlowsRenderedListener;

    /**
     * isScrollPending is set by scrollToFocus and cleared once restoreScrollPosition applies the
     * saved offset. isFabTranslated records whether the FAB bar is moved up for the toast bar, so
     * it is moved only once each way.
     */
    @y0
    public boolean isScrollPending, isFabTranslated;

    /** The Actionable Toast Bar manager object. */
    private ActionableToastBar
            actionableToastBar;
    /**
     * Kept so that onDestroyView can remove this fragment as a toast bar listener; it stays null
     * when the controller has no toast bar.
     */
    private ToastBarListeners toastAnimationObserver;

    /**
     * Built in onActivityCreatedSafe and passed to the adapter in setupAdapter; onStop releases
     * it.
     */
    @y0
    public MessageBodyRenderer bodyRenderer;

    /** True when a calendar hero card update is required on layout */
    @y0
    public boolean hasPendingCalendarUpdate;
    /** The invite to display once a layout is ready */
    @y0
    public CalendarInvite pendingCalendarInvite;
    /** The message associated with a pending invite update */
    @y0
    public ConversationMessage pendingCalendarMessage;

    /**
     * Set by renderMobileFlows. scrollToMobileFlowsCard scrolls to the top once and then clears
     * it.
     */
    @y0
    public boolean mobileFlowsShown;

    /**
     * Lets a message's overflow button open showMessagePopup with its anchor view, message and
     * adapter position.
     */
    @y0
    public final MessageOverflowMenu.OverflowListener attachmentMenuListener =
            this::showMessagePopup;

    /**
     * Called by attachment bars that lack storage permission: the preview or save is stored as
     * pendingRequest, and then the storage permission dialog is shown.
     */
    @y0
    public final MessageAttachmentBar.AttachmentCallbacks attachmentPermissionCallbacks =
            new MessageAttachmentBar.AttachmentCallbacks() {
                /**
                 * Show a dialog giving the user the option to grant the required permissions.
                 */
                private void showRequestDialog() {
                    // Don't do anything if the fragment is in an invalid state.
                    if (getActivity() == null || getFragmentManager() == null) {
                        return;
                    }

                    // Reached only while an activity and a fragment manager exist, so the dialog
                    // can be shown under its fixed tag.
                    LogUtils.debug(LOG_TAG, "MessageAttachmentBarCallbacks: showRequestDialog");

                    RequestPermissionsDialogCompat.newInstance(RequestPermissionsDialogCompat.MODE_STORAGE)
                            .show(getFragmentManager(),
                                    "RequestPermissionsDialogCompat");
                }

                @Override
                public void onPreview(Uri attachmentUri) {
                    // A preview becomes an open-URI request and a save becomes a download request;
                    // both go through the same dialog.
                    pendingRequest = new OpenUriPermissionRequest(attachmentUri);
                    showRequestDialog();
                }

                @Override
                public void onSave(Uri attachmentUri) {
                    pendingRequest = new DownloadPermissionRequest(attachmentUri);
                    showRequestDialog();
                }
            };
    /**
     * Callbacks that the message web views use to report their load progress.
     */
    @y0
    public ConversationMessageWebView.PositionListener webViewCallbacks =
            new ConversationMessageWebView.PositionListener() {
                // A selected position counts as a finished message load (scroll handling) and a
                // cleared position as a started one (mark read); both take adapter positions.
                @Override
                public void onPositionSelected(int position) {
                    ConversationViewFragment.this.onMessageLoadFinished(position);
                }

                @Override
                public void onPositionCleared(int position) {
                    ConversationViewFragment.this.onMessageLoadStarted(position);
                }
            };
    /**
     * Set by showConversation and reset to LOAD_IMMEDIATELY by cancelBodyLoaders.
     * onUserVisibleHintChanged loads the conversation while it is anything else.
     */
    @y0
    public int loadState = ConversationViewFragment.LOAD_IMMEDIATELY;
    /**
     * Lets an attachment bar ask for its S/MIME message to be loaded again, through
     * refetchSmimeMessage.
     */
    private final MessageAttachmentBar.MessageReloadCallbacks
            attachmentBarListener = this::refetchSmimeMessage;

    /**
     * Loads the conversation once the conversation list finished its initial load.
     */
    @y0
    public final DataSetObserver conversationDataObserver = new DataSetObserver() {
        // Registered by showConversation while the conversation list's initial load is pending.
        // The load is posted so it runs after this observer callback returns; it is skipped if the
        // fragment is no longer active by then.
        @Override
        public void onChanged() {
            ConversationViewFragment.this.getHandler().post(
                    new FragmentRunnable("delayedConversationLoad", ConversationViewFragment.this) {
                        @Override
                        public void go() {
                            if (ConversationViewFragment.this.isFragmentActive()) {
                                LogUtils.debug(LOG_TAG, "NCVF load observer fired, this=%s",
                                        ConversationViewFragment.this);
                                ConversationViewFragment.this.loadConversationNow();
                            }
                        }
                    });
        }
    };

    /**
     * Hero card events: availability and event removal rebind adapter position 0, a permission
     * need asks for storage, and a details request downloads the attachment.
     */
    @y0
    public CalendarInviteHeroCardView.HeroCardCallback heroCardListener = new CalendarInviteHeroCardView.HeroCardCallback() {
        @Override
        public void onAvailabilityReady() {
            ConversationViewFragment.this.refreshHeroCard();
        }

        @Override
        public void onEventRemoved() {
            ConversationViewFragment.this.refreshHeroCard();
        }

        @Override
        public void onPermissionRequired() {
            ConversationViewFragment.this.requestStoragePermission();
        }

        @Override
        public void onEventDetailsRequested(@i0 final Uri uri) {
            ConversationViewFragment.this.downloadAttachment(uri);
        }

        @Override
        public void onMessageAvailable(@i0 ConversationMessage message) {
            ConversationViewFragment.this.showMessage(message);
        }

        // Re-applies a pending invite update when the card is attached. This does not clear
        // hasPendingCalendarUpdate; onLayoutCompleted does that.
        @Override
        public void onAttachedToWindow() {
            final ConversationViewFragment fragment = ConversationViewFragment.this;
            final ConversationMessageAdapter adapter = fragment.messageListAdapter;
            if (adapter != null && fragment.pendingCalendarMessage != null
                    && fragment.pendingCalendarInvite != null) {
                adapter.updateCalendarHeroCard(fragment.getAccount(), fragment.pendingCalendarMessage,
                        fragment.pendingCalendarInvite, fragment.heroCardListener, fragment);
            }
        }
    };

    /**
     * Static entry point used by the runnable that onActivityCreatedSafe posts.
     */
    public static void requestShowConversation(ConversationViewFragment fragment) {
        fragment.showConversation();
    }

    /**
     * Runs on each global layout until both the list and a message cursor exist; only then is it
     * removed, so earlier layouts leave it registered.
     */
    private void revealMobileFlowsOnLayout() {
        if (conversationList == null || getMessageCursor() == null) {
            return;
        }

        LogUtils.debug(LOG_TAG, "onGlobalLayout: mobileFlows");

        // Posted so that revealing, which changes views, happens after the current layout pass
        // ends.
        getHandler().post(() -> revealMobileFlowsNow());

        conversationList.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mobileFlowsLayoutListener);
    }

    /**
     * Always true: this view lists all messages of the conversation.
     */
    @Override
    public boolean isMultiMessageView() {
        return true;
    }


    /**
     * Action of the new-messages snackbar: puts the collected new messages into the list.
     */
    private void onNewMessagesSnackbarClicked(View view) {
        refreshMessages();
    }

    /**
     * Hides the toast bar only when the FAB bar was moved for it, that is, while it is showing.
     */
    private void dismissToastBar() {
        if (actionableToastBar != null && isFabTranslated) {
            actionableToastBar.hide(true, false);
        }
    }

    /**
     * Final step that shows the list. It runs posted from showConversationIfReady and does nothing
     * unless all views and the message cursor exist.
     */
    private void showConversationList() {
        if (!isFragmentActive() || loadingIndicator == null || conversationList == null ||
                floatingActionsBar == null || getMessageCursor() == null) {
            return;
        }

        loadingIndicator.setVisibility(View.GONE);
        conversationList.setVisibility(View.VISIBLE);
        // The mobile flows listener is added before the list becomes visible, so that the list's
        // next layout can reveal them.
        addMobileFlowsLayoutListener();
        updateFabarMessage(getMessageCursor());
        floatingActionsBar.setVisibility(View.VISIBLE);

        logTimingMarker("Showing RecyclerView");

        LogUtils.debug(LOG_TAG, "showing RecyclerView");
    }

    /**
     * Dismisses the snackbars and the toast bar before another snackbar is shown.
     */
    private void dismissAllSnackbars() {
        dismissSnackbars();
        dismissToastBar();
    }

    @Override
    public boolean usesRecyclerView() {
        return true;
    }

    /** A transformed message can be shown as its original only where the account's server transforms messages. */
    @Override
    public boolean canShowOriginal() {
        final Account account = getAccount();
        return account != null && account.transformCapabilities > 0;
    }

    /**
     * Runs on the task queue from fetchAvatars. It returns null when the fragment is inactive,
     * which onAvatarsLoaded ignores; an exception from the lookup reaches the callback's
     * onFailure.
     */
    private Map<String, ContactInfo> loadAvatarContacts(final Set<String> emails) throws Exception {
        return isFragmentActive() && getContext() != null
                ? SenderInfoLoader.lookupContacts(getContext(), emails, true)
                : null;
    }

    /**
     * Scrolls the list to the given position
     */
    private void scrollToPosition(final int position) {
        // Jumps without animation; skipped once the fragment is no longer active.
        if (!isFragmentActive()) {
            return;
        }
        if (conversationList != null) {
            conversationList.scrollToPosition(position);
        }
    }

    /**
     * Scrolls the list to the last position of the list
     */
    private void scrollToEnd() {
        if (!isFragmentActive()) {
            return;
        }
        if (conversationList != null) {
            // The list size is the adapter position of the last message, as position 0 is taken:
            // with 4 messages this scrolls to position 4.
            conversationList.scrollToPosition(messageViewModels.size());
        }
    }

    /**
     * Scrolls the list to the first position of the list
     */
    private void scrollToTop() {
        if (!isFragmentActive()) {
            return;
        }
        if (conversationList != null) {
            conversationList.scrollToPosition(0);
        }
    }

    /**
     * Decide when to load the contents of each message in the conversation, and when to show the
     * list to the user.  Ideally, when the user is visible, show the conversation immediately.
     */
    private void showConversation() {
        // Checks are made in order: visible loads now; otherwise a deferred or large conversation
        // waits until visible; otherwise it waits for a pending initial list load; otherwise it
        // loads now. For example, if maxAutoLoadMessages were 20, a hidden 25-message conversation
        // would get LOAD_WHEN_VISIBLE.
        final boolean userVisible = getUserVisibleHint();

        int state = LOAD_AFTER_INITIAL;

        if (userVisible) {
            // ignore other conditions
            LogUtils.debug(LOG_TAG,
                    "SHOWCONV: NCVF is user-visible, immediately loading conversation (%s)",
                    this);
            logTimingMarker("CVF.showConversation");
            state = LOAD_IMMEDIATELY;
        } else if (conversation != null
                &&
                (conversation.needsDeferredLoad
                        ||
                        conversation.getMessageCount() > maxAutoLoadMessages)) {
            LogUtils.debug(LOG_TAG,
                    "SHOWCONV: NCVF waiting until visible to load (%s)",
                    this);
            state = LOAD_WHEN_VISIBLE;
        } else if (getConversationListCursor().isInitialLoadPending()) {
            LogUtils.debug(LOG_TAG,
                    "SHOWCONV: NCVF waiting for initial to finish (%s)",
                    this);
            // The state stays LOAD_AFTER_INITIAL. The observer later calls loadConversationNow,
            // which unregisters it through cancelBodyLoaders.
            getConversationListCursor().addInitialLoadObserver(conversationDataObserver);
        } else {
            LogUtils.debug(LOG_TAG, "SHOWCONV: NCVF is not visible, but " +
                    "no reason to wait. loading now. (%s)", this);
            state = LOAD_IMMEDIATELY;
        }

        // Recorded before loading, so that isLoadPending and cancelBodyLoaders see the chosen
        // state.
        loadState = state;

        if (state == LOAD_IMMEDIATELY) {
            requestConversationLoad();
        }
    }

    /**
     * Posted by revealMobileFlowsOnLayout; it reads the cursor when it runs, not when it was
     * posted.
     */
    private void revealMobileFlowsNow() {
        revealMobileFlows(getMessageCursor());
    }

    /**
     * Runs posted from onConversationUpdated. It replaces the conversation and rebinds every item,
     * since headers and the FAB bar read from it.
     */
    private void updateConversation(final Conversation conv) {
        conversation = conv;
        messageListAdapter.notifyDataSetChanged();
    }

    /**
     * Loads message bodies through CursorLoaders, at most MAX_CONCURRENT_LOADERS at once, and
     * queues the rest. The loader id is 5 plus the message's cursor row, and activeLoaderUris maps
     * each running id to its message URI. Finished loads free a slot and start the next queued
     * one. The running ids and queued requests survive recreation through saveState and
     * restoreState.
     */
    @y0
    public class BodyLoader implements LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * Keys of the loader ids, their message URIs, and the queued requests in the saved state
         * bundle.
         */
        @y0
        public static final String
                KEY_ACTIVE_LOADERS = "activeBodyLoaders";
        @y0
        public static final String
                KEY_ACTIVE_LOADER_MESSAGE_IDS = "activeBodyLoaderMessageIds";
        @y0
        public static final String
                KEY_QUEUED_BODY_REQUESTS = "queuedBodyRequests";
        /**
         * The maximum number of body loaders to spawn from this fragment.
         */
        @y0
        public static final int MAX_CONCURRENT_LOADERS = 4;
        /**
         * Start time of the most recently created loader.
         */
        private long startTimeNanos;
        /**
         * Makes "Finished loading all bodies" logged only once per BodyLoader.
         */
        private volatile boolean hasFinishedLoading = false;
        /**
         * All active body loader message IDs. Used to re-create loaders on rotation.
         */
        @y0
        public final Map<Integer, Uri> activeLoaderUris = Collections.synchronizedMap(
                new ArrayMap<>());
        /**
         * Body loads waiting for one of the MAX_CONCURRENT_LOADERS to free up.
         */
        @y0
        public final Deque<MessageBodyRequest> queuedRequests = new LinkedBlockingDeque<>();


        /**
         * restartLoader replaces any loader already running under the same id, and the id is then
         * tracked, replacing its URI entry. A rejected task dumps the loader state to the log and
         * is thrown again to the caller.
         */
        private void startLoader(int id, @i0 Uri uri, @j0 Bundle args,
                @i0 LoaderManager loaderManager) {
            try {
                loaderManager.restartLoader(id, args, this);
                trackLoader(id, uri);
            }
            // if the executor rejected the task, dump the loading manager state
            catch (RejectedExecutionException e) {
                ThemeUtils.dumpLoaders(loaderManager);
                throw e;
            }
        }

        /**
         * @return {@code true} if we can start a new async loader task, {@code false} otherwise.
         */
        @y0
        public boolean canStartLoader() {
            // With 4 ids in activeLoaderUris this is false and new requests are queued.
            return activeLoaderUris.size() < MAX_CONCURRENT_LOADERS;
        }

        /**
         * @return {@code true} if the fragment is currently added to its activity,
         * {@code false} otherwise.
         */
        @y0
        public boolean isFragmentAdded() {
            return ConversationViewFragment.this.isAdded();
        }

        /**
         * Starts the body load right away if a loader slot is free or the loader is already
         * active. Otherwise the request is queued, at the front of the queue if it has priority.
         * @param id unique loader ID to be assigned to this load request
         * @param uri request URI
         * @param args arguments to the request
         */
        @y0
        public void requestBodyLoad(int id, @i0 Uri uri, @j0 final Bundle args,
                @i0 LoaderManager loaderManager,
                boolean priority) {
            // An id that is already active is restarted even when all slots are busy, since it
            // reuses its own slot.
            if (activeLoaderUris.containsKey(id) || canStartLoader()) {
                startLoader(id, uri, args, loaderManager);
            } else {
                final MessageBodyRequest loader = new MessageBodyRequest(id, uri,
                        args);
                // Deque.remove drops the first queued request equal to this one, by
                // MessageBodyRequest's equals, before it is added again; where equality matches, a
                // repeated request moves rather than appearing twice.
                queuedRequests.remove(loader);
                LogUtils.debug(LOG_TAG, "Queuing body load for (%s)",
                                uri);
                // Priority requests (addMessageItem passes the item's blocked flag) go to the
                // front, so they are started by the next processQueue.
                if (priority) {
                    queuedRequests.addFirst(loader);
                } else {
                    queuedRequests.addLast(loader);
                }
            }
        }

        /**
         * Process the next queued body load.
         */
        @y0
        public void processQueue() {
            // Starts at most one queued request per call. Each finished loader calls it once
            // through onLoaderFinished. It locks the deque, as saveState does while iterating it.
            synchronized (queuedRequests) {
                if (canStartLoader() && !queuedRequests.isEmpty()) {
                    // Once the fragment is detached, the queue is left as it is and nothing is
                    // started.
                    if (!isFragmentAdded()) {
                        LogUtils.debug(LOG_TAG,
                                        "Unable to process remaining body load queue. " +
                                                "Fragment is no longer added. Remaining in queue = %s",
                                        queuedRequests.size());
                        return;
                    }
                    final MessageBodyRequest req = queuedRequests.poll();
                    LogUtils.debug(LOG_TAG, "Processing uri=%s from queue",
                                    req.getMessageUri());
                    startLoader(req.getLoaderId(), req.getMessageUri(), req.getLoaderArgs(),
                            ConversationViewFragment.this.loaderManager);
                }
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            // Returns no loader when there is no activity or the arguments carry no "uri".
            if (getActivity() == null || args == null || args.getParcelable("uri") == null) {
                return null;
            }
            // Recorded for each created loader, so it holds the start of the most recent one.
            startTimeNanos = System.nanoTime();

            Uri loadUri = args.getParcelable("uri");
            if (loadUri == null) {
                return null;
            }

            return
                    new CursorLoader(getActivity(), loadUri, null, null, null, null);
        }

        @Override
        public void onLoadFinished(@i0 final Loader<Cursor> loader,
                final Cursor data) {
            // The loader id minus 5 is the message's cursor row, so a body can be matched to its
            // message: loader 8 belongs to row 3. If that row is missing, the result is dropped.
            if (getMessageCursor() == null || !getMessageCursor().moveToPosition(
                    loader.getId() - ConversationViewFragment.LOAD_IMMEDIATELY - 5)) {
                return;
            }

            ConversationMessage msg = getMessageCursor().getMessage();
            final int loaderId = loader.getId();
            final int position = loaderId - ConversationViewFragment.LOAD_IMMEDIATELY -
                    5;

            // A finished loader whose id is no longer tracked, for example after stopAllLoaders,
            // is only released.
            final Uri activeMessageUri = activeLoaderUris.get(loaderId);
            if (activeMessageUri == null) {
                LogUtils.error(LOG_TAG, "Active body loaders does not have " +
                        "message for index: %d. Hence ignoring", position);
                releaseLoader(loaderId, msg);
                return;
            }

            ConversationMessageViewModel item = viewModelsByUri.get(activeMessageUri);
            if (item == null) {
                LogUtils.error(LOG_TAG, "Current conversation does not contain the " +
                        "uri: %s. Hence ignoring", activeMessageUri);
                releaseLoader(loaderId, msg);
                return;
            }

            // Retry is cleared first; it is shown again only when the load gave no body at all.
            item.setShowRetry(false);

            // The slot is released before the body is processed, so the next queued body can start
            // loading meanwhile.
            releaseLoader(loaderId, msg);

            // A null cursor means the load failed: the message falls back to its own display body,
            // and retry is offered only when even that is empty.
            if (data == null) {
                if (!ConversationViewFragment.this.prepareMessageBody(msg)) {
                    item.setShowRetry(true);
                }
                updateBodyState(item, msg);
                return;
            }

            if (data.moveToFirst()) {
                final String body = data.getString(data.getColumnIndex(
                        "linkifiedBody"));

                // our existing body and new body are not the same, reset everything
                if (TextUtils.isEmpty(msg.linkifiedBody)
                        || !TextUtils.equals(body, msg.linkifiedBody)) {


                    // The new body is stored first, so prepareMessageBody keeps it and does not
                    // fall back to the display body.
                    msg.linkifiedBody = body;
                    ConversationViewFragment.this.prepareMessageBody(msg);

                    // The header line is updated only when this message is the model's own and its
                    // preview is non-empty and differs from the current header.
                    if (msg.equals(item.getMessage()) &&
                            !TextUtils.isEmpty(msg.preview) && !msg.preview.equals(
                            item.messageIdHeader)) {
                        item.messageIdHeader = msg.preview;
                        item.notifyPropertyChanged(64);
                    }

                    item.setBody(msg.linkifiedBody);

                    // notify the adapter of the updated model
                    if (messageListAdapter != null && getAccount() != null && item.getMessage() != null) {
                        // A holder currently on screen is rebound right away; refreshItemLayout
                        // then updates the item's layout whether or not it was visible.
                        if (messageListAdapter.getViewHolderAt(position) != null) {
                            messageListAdapter.getViewHolderAt(position).bindModel(item);
                        }

                        messageListAdapter.refreshItemLayout(position);
                    }

                    // Writes the new body back to the database when mobile flows are in use.
                    updateLinkifiedBody(msg);
                }
            }
        }

        /**
         * Nothing is held from the loader's cursor, so there is nothing to release.
         */
        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
        }

        /**
         * Restore loader data after rotation destroyed the activity and possibly the fragment as
         * well.
         */
        @y0
        public void restoreState(@i0 final Bundle savedState,
                                 @i0 final LoaderManager loaderManager) {
            // The ids and URIs were saved as two arrays in the same order, so savedLoaders[i]
            // pairs with savedUris[i]. With no URIs, no loader is tracked again.
            final Integer[] savedLoaders = (Integer[]) savedState.getSerializable(
                    KEY_ACTIVE_LOADERS);
            final Uri[] savedUris;
            final Parcelable[] uriParcels = savedState.getParcelableArray(
                    KEY_ACTIVE_LOADER_MESSAGE_IDS);
            if (!org.apache.commons.lang3.ArrayUtils.isEmpty(uriParcels)) {
                savedUris = new Uri[uriParcels.length];
                for (int i = 0; i < uriParcels.length; i++) {
                    savedUris[i] = (Uri) uriParcels[i];
                }
            } else {
                savedUris = null;
            }
            // Saved queued requests are appended to the current queue and wait for processQueue.
            final MessageBodyRequest[] queuedBodyRequests = (MessageBodyRequest[]) savedState.getParcelableArray(
                    KEY_QUEUED_BODY_REQUESTS);
            if (queuedBodyRequests != null && queuedBodyRequests.length > 0) {
                queuedRequests.addAll(Arrays.asList(queuedBodyRequests));
            }
            if (savedLoaders != null && savedUris != null) {
                for (int i = 0; i < savedLoaders.length; i++) {
                    // only loaders that are still registered are tracked again
                    if (loaderManager.getLoader(savedLoaders[i]) != null) {
                        // Only ids whose loader still exists in the LoaderManager are tracked
                        // again, so a finished loader does not hold a slot after recreation.
                        trackLoader(savedLoaders[i], savedUris[i]);
                    }
                }
            }
        }

        /**
         * Save loader state, so that a relaunch of the app after process death can recreate
         * loaders that were previously running.
         */
        @y0
        public void saveState(@i0 final Bundle state) {
            // store the active loaders
            if (!activeLoaderUris.isEmpty()) {
                // Keys and values of the map are read in the same order, which restoreState
                // depends on to pair them again.
                final Integer[] ids = activeLoaderUris.keySet().toArray(new Integer[0]);
                final Uri[] uris = activeLoaderUris.values().toArray(new Uri[0]);
                // store as Parcels because the underlying objects don't support Serializable
                final Parcelable[] parcels = new Parcelable[uris.length];
                // putParcelableArray takes a Parcelable[], so the Uri array is copied into one.
                System.arraycopy(uris, 0, parcels, 0, uris.length);
                state.putSerializable(KEY_ACTIVE_LOADERS, ids);
                state.putParcelableArray(KEY_ACTIVE_LOADER_MESSAGE_IDS, parcels);
            }
            // Locked like processQueue, so the queue does not change while it is copied.
            synchronized (queuedRequests) {
                if (!queuedRequests.isEmpty()) {
                    final MessageBodyRequest[] queuedRequestsArray = new MessageBodyRequest[queuedRequests.size()];
                    int i = 0;
                    for (MessageBodyRequest queuedRequest : queuedRequests) {
                        queuedRequestsArray[i++] = queuedRequest;
                    }
                    state.putParcelableArray(KEY_QUEUED_BODY_REQUESTS, queuedRequestsArray);
                }
            }
        }

        @y0
        public void trackLoader(int id, @i0 Uri messageUri) {
            // The first tracked loader of an empty set logs the start of body loading for timing.
            if (activeLoaderUris.isEmpty()) {
                ConversationViewFragment.this.logTimingMarker("Begin loading bodies");
            }
            activeLoaderUris.put(id, messageUri);
        }

        @y0
        public void stopAllLoaders(@i0 final LoaderManager loaderManager) {
            LogUtils.debug(LOG_TAG, "Stopping all body loaders");

            // The map is locked by hand because iterating a synchronized map needs it. Only
            // running loaders are destroyed; queued requests stay in the queue.
            synchronized (activeLoaderUris) {
                if (activeLoaderUris.isEmpty()) {
                    return;
                }

                for (Integer id : activeLoaderUris.keySet()) {
                    if (id != null) {
                        loaderManager.destroyLoader(id);
                    }
                }
                activeLoaderUris.clear();
            }
        }

        /**
         * Frees the slot, starts one queued load, and logs once when nothing is running or queued.
         */
        @y0
        public void onLoaderFinished(int id) {
            activeLoaderUris.remove(id);
            processQueue();

            if (activeLoaderUris.isEmpty() && queuedRequests.isEmpty()
                        && !hasFinishedLoading) {
                ConversationViewFragment.this.logTimingMarker("Finished loading all bodies");
                hasFinishedLoading = true;
            }
        }

        /**
         * For a message of draftType 1 the id stays in activeLoaderUris, so it keeps its slot and
         * still counts toward the four.
         */
        @y0
        public void releaseLoader(int loaderId, @j0 ConversationMessage message) {
            // Drafts of type 1 keep their loader so that they are fetched again.
            if (message == null || message.draftType == 0 || message.draftType != 1) {
                onLoaderFinished(loaderId);
            }
        }
    }

    /**
     * Registers for events such as ContentDarkModeEvent; onStop unregisters.
     */
    @Override
    public void onStartSafe() {
        super.onStartSafe();
        isStarted = true;
        AppComponent.get().getEventBus().register(this);
    }

    /**
     * Switches the adapter's surface background to the current night mode and rebinds every item.
     */
    @Subscribe
    public void onEventMessage(@i0 ContentDarkModeEvent event) {
        LogUtils.debug(LOG_TAG, "Got Email content dark mode toggle event");
        if (messageListAdapter != null && getActivity() != null) {
            messageListAdapter.useSurfaceBackground = ExtensionsKt.isNightModeEnabled(getActivity());
            messageListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the restriction details of the message; the alert view is not used.
     */
    private void openMoreInfo(final ConversationMessage msg, View alertView) {
        activityController.getIrmRestrictionsViewController().showRestrictions(msg);
    }

    /**
     * Does nothing once the fragment is inactive, so late scroll callbacks cannot reach a
     * finishing activity.
     */
    @y0
    public void updateActionBarTitle(final @j0 String title) {
        if (!isFragmentActive()) {
            return;
        }
        activityController.getSupportActionBar().setTitle(title);
    }

    /**
     * Mark the displayed messages that are not yet marked as read.
     */
    @y0
    public void markVisibleMessagesRead() {
        // Only items not yet read whose blocked flag is set are marked read, in the model and
        // through markMessageRead.
        for (ConversationMessageViewModel item : messageViewModels) {
            if (item != null && !item.read && item.isBlocked()) {
                item.setRead(true);
                markMessageRead(item.getMessage());
            }
        }

        // Also marks the conversation seen if it is not seen yet.
        if (!conversation.seen) {
            markConversationSeen();
        }
    }

    /**
     * True for an empty list. A model without a message counts as unread.
     */
    @y0
    public boolean allMessagesSeen() {
        for (ConversationMessageViewModel item : messageViewModels) {
            if (item.getMessage() == null || !item.getMessage().read) {
                return false;
            }
        }
        return true;
    }

    /**
     * Apply contacts avatars to the messages view models.
     */
    @y0
    public synchronized void applyAvatars() {
        // Returns at once when no contact info has been loaded. Models whose sender has no entry,
        // or whose entry has no photo, keep their current avatar.
        if (contactAvatars == null || contactAvatars.isEmpty()) {
            return;
        }
        for (ConversationMessageViewModel item : messageViewModels) {
            final ContactInfo contactAvatar = contactAvatars.get(item.senderKey);
            if (contactAvatar == null) {
                continue;
            }

            if (contactAvatar.photo != null) {
                item.setAvatar(contactAvatar.photo);
            }
        }
    }

    /**
     * Determines if the adapter is set up and the first list item is laid out.
     */
    @y0
    public boolean isListReady() {
        // True only once adapter position 0 has a view holder, that is, once the first item is
        // laid out. onMessagesLoaded uses this to decide whether the hero card can be updated now.
        return messageListAdapter != null && conversationList != null
                && conversationList.findViewHolderForAdapterPosition(0) != null;
    }

    /**
     * Gives the FAB bar the cursor's last foreign message, once the bar, list and context exist.
     */
    @y0
    public void updateFabarMessage(final @i0 MessageCursor cursor) {
        if (floatingActionsBar != null && conversationList != null && getContext() != null) {
            floatingActionsBar.setMessage(
                    cursor.getLastForeignMessage());
        }
    }

    /** The conversations the action bar's actions work on: the open one, or null without one. */
    public ArrayList<Conversation> getTargetConversations() {
        // Wrapped in a new ArrayList because Collections.singletonList cannot be changed.
        return conversation == null ? null : new ArrayList<>(Collections.singletonList(conversation));
    }

    /** Marks the open conversation read, as marking it seen does. */
    private void markConversationRead(ControllableActivity activity) {
        activity.getConversationUpdater().markConversationsRead(getTargetConversations(), true, true);
    }

    /** Logs a step of the conversation's load, for timing. */
    private void logTimingMarker(String marker) {
        LogUtils.debug(LOG_TAG, "timing: %s", marker);
    }

    /**
     * Whether every message of a conversation opens expanded. No setting of the conversation view
     * says so (its options are the message order and expanding unread messages): off.
     */
    public boolean isExpandAllEnabled() {
        return false;
    }

    @y0
    public void toggleExpandAll() {
        // isExpandAllEnabled is always false, so this only acts when isExpandAll is true: it
        // becomes false and every item is rebound. When isExpandAll is false nothing changes.
        if (isExpandAll != isExpandAllEnabled()) {
            isExpandAll = !isExpandAll;

            if (messageListAdapter != null) {
                messageListAdapter.notifyDataSetChanged();
            }
        }
    }

    @y0
    public void scrollToLastFocus() {
        if (viewState == null || conversationList == null) {
            return;
        }

        // The list always has a LinearLayoutManager, set in onViewCreatedSafe, so the cast holds.
        final LinearLayoutManager layoutManager
                = (LinearLayoutManager) conversationList.getLayoutManager();
        final int currentPosition = layoutManager.findFirstVisibleItemPosition();
        final int lastFocusPosition = viewState.getLastFocusPosition();

        if (currentPosition != lastFocusPosition) {
            LogUtils.debug(LOG_TAG,
                            "Current position : %s last focus position : %s",
                            currentPosition, lastFocusPosition);

            // Need to post because the layout changes need to finish first
            getHandler().post(() -> scrollToPosition(
                    lastFocusPosition));

        }
    }

    /**
     * Makes the message's body ready to show: a message without a linkified body shows its display
     * body (the HTML of its own body). False when the message has no body at all.
     */
    @y0
    public boolean prepareMessageBody(@i0 ConversationMessage msg) {
        if (TextUtils.isEmpty(msg.linkifiedBody)) {
            msg.linkifiedBody = msg.getDisplayBody();
        }
        return !TextUtils.isEmpty(msg.linkifiedBody);
    }

    @y0
    public void updateBodyState(final @i0 ConversationMessageViewModel item,
                                final @i0 Message msg) {
        // Only a message of draftType 1 changes anything here: its retry option is hidden.
        if (msg.draftType == 1) {
            item.setShowRetry(false);
        }

    }

    @y0
    public void dismissSnackbars() {
        // Each snackbar is dismissed only while it is shown.
        if (newMessagesSnackbar != null && newMessagesSnackbar.isShown()) {
            newMessagesSnackbar.dismiss();
        }
        if (restrictionSnackbar != null && restrictionSnackbar.isShown()) {
            restrictionSnackbar.dismiss();
        }

        if (flagSnackbar != null && flagSnackbar.isShown()) {
            flagSnackbar.dismiss();
        }
    }

    /**
     * Called while the toast view is appearing: dismisses the snackbars and moves the FABar out
     * of the way.
     * @param heightDelta animate the view by this value.
     */
    @Override
    public void onToastBarShown(final float heightDelta) {
        // Snackbars are dismissed so they do not overlap the toast bar. The FAB bar moves up by
        // the toast's height only once, guarded by isFabTranslated.
        if (hasSnackbarShowing()) {
            // Dismiss any snackbars that might be shown.
            dismissSnackbars();
        }
        if (floatingActionsBar != null && !isFabTranslated) {
            floatingActionsBar.animate().translationYBy(-heightDelta);
            isFabTranslated = true;
        }
    }

    /**
     * Called while the toast view is disappearing: resets the FABar to its original position.
     * @param heightDelta animate the view by this value.
     */
    @Override
    public void onToastBarHidden(final float heightDelta) {
        // The FAB bar moves back down only when no snackbar is showing.
        if (floatingActionsBar != null && !hasSnackbarShowing()) {
            floatingActionsBar.animate().translationYBy(heightDelta);
            isFabTranslated = false;
        }
    }

    @Override
    @i0
    public Map<String, Address> getAddressCache() {
        // Returns the shared address cache, which addMessageItem seeds with each sender key.
        return addressCache;
    }

    @y0
    public void handleCalendarInvite(@i0 MessageCursor cursor) {
        // Only an invite with a UID is loaded by UID; one without is only logged.
        final CalendarInvite invite = cursor.getCalendarInvite();
        if (invite != null) {
            if (invite.getUid() != null) {
                loadEventByUid(invite.getUid());
            } else {
                LogUtils.error(LOG_TAG, "Encountered event w/o UID: %s", invite.getSummary());
            }
        }
    }

    /**
     * Stop waiting for the initial load and load the conversation.
     */
    @y0
    public void loadConversationNow() {
        // Drops any wait for the initial list load before the load starts, so the observer cannot
        // trigger it a second time.
        cancelBodyLoaders();
        requestConversationLoad();
    }

    @y0
    public void addMessageItem(final @i0 ConversationMessage msg,
                               final int index, final int pos) {

        // Builds the message's view model with the current render key; its quoted text setting
        // follows night mode.
        final ConversationMessageViewModel item = new ConversationMessageViewModel(
                activityController.getApplicationContext(), msg,
                renderKey);
        item.setReFetchListener(messageRefetchListener);

        item.showQuotedText = ExtensionsKt.isNightModeEnabled(activityController.getActivity());

        // The sender key is added with no value. insertNewMessages then skips that sender for
        // avatar lookups, and the first cursor passes all keys to fetchAvatars.
        if (!addressCache.containsKey(item.senderKey)) {
            addressCache.put(item.senderKey, null);
        }

        // Expand-all puts every new item into view mode 2 (expanded: the model's blocked flag).
        if (isExpandAll) {
            item.blocked = true;
        }

        // Inserted at pos only if no equal model is already listed; the URI map is updated either
        // way.
        if (!messageViewModels.contains(item)) {
            messageViewModels.add(pos, item);
        }

        viewModelsByUri.put(msg.messageUri, item);

        Bundle args = new Bundle(1);
        args.putParcelable("uri", msg.bodyUri);
        // The id is 5 plus the cursor row: row 2 gets loader 7, which onLoadFinished turns back
        // into row 2.
        final int loaderId = ConversationViewFragment.LOAD_IMMEDIATELY + 5 + index;

        // Do not dispatch a load message body request if the body is already set
        if (TextUtils.isEmpty(msg.linkifiedBody)) {
            LogUtils.debug(LOG_TAG, "loading BodyLoader #%s", pos);
            // Only a message without a body is loaded. The item's blocked flag is passed as
            // priority, so such items go to the front of the queue.
            getBodyLoader().requestBodyLoad(loaderId, msg.messageUri, args, loaderManager, item.isBlocked());
        } else {
            item.setBody(msg.linkifiedBody);
        }
    }

    @Override
    public void onDeleteMessage(@i0 ConversationMessage cm) {
        getMessageListener().deleteMessage(cm);
    }

    @Override
    public void onItemClick(int id) {
        // FAB bar item ids: 0 toggles read or unread, 1 archives, 2 deletes, 3 opens the move
        // dialog, and 4 replies.
        switch (id) {
            case 0:
                LogUtils.debug(LOG_TAG, "Fabar unread/read clicked");
                final Conversation conv = conversation;
                // A read conversation is marked unread and stays open; an unread one is marked
                // read, and then the screen is left through onBackPressed.
                if (conv.read) {
                    byte[] values = conv.conversationInfo.toByteArray();
                    activityController.getConversationUpdater().markMessagesUnread(conversation, null, values, true);
                    showToast(R.string.conversation_unread_info);
                } else {
                    markConversationRead(activityController);
                    showToast(R.string.conversation_read_info);
                    activityController.onBackPressed();
                }
                break;
            case 1:
                LogUtils.debug(LOG_TAG, "Fabar archive clicked");
                floatingActionsBar.archiveConversation(activityController.getConversationUpdater(), conversation);
                break;
            case 2:
                LogUtils.debug(LOG_TAG, "Fabar delete clicked");
                if (getTargetConversations() != null && activityController != null) {
                    // The action is chosen in order: discard_drafts when the folder is a draft
                    // folder and the account has capability 1048576; otherwise delete_outbox_msg
                    // when the folder is of type 8; otherwise delete.
                    final boolean supportsUndo = getAccount() != null
                            && getAccount().supportsCapability(1048576);
                    final boolean undoable = folder != null && folder.isDraft() && supportsUndo;
                    final boolean ignoreTrash =
                            folder != null && folder.isType(8);
                    floatingActionsBar.performAction(
                            undoable ? R.id.discard_drafts : ignoreTrash ?
                                    R.id.delete_outbox_msg :
                                    R.id.delete,
                            activityController.getConversationUpdater(), conversation);
                }
                break;
            case 3:
                LogUtils.debug(LOG_TAG, "Fabar move clicked");
                if (getTargetConversations() != null) {
                    showMoveDialog();
                }
                break;
            case 4:
                LogUtils.debug(LOG_TAG, "Fabar reply clicked");
                floatingActionsBar.reply();
                break;
        }
    }

    @y0
    public void showMoveDialog() {
        // When the current account is missing or is not the conversation's own, the conversation's
        // account is looked up by its URI, so the folder list matches the conversation.
        Account account = getAccount();
        if (account == null || !conversation.accountUri.equals(account.uri)) {
            account = MailAppProvider.getAccountForUri(conversation.accountUri);
        }
        showFolderSelection(account);
    }

    @y0
    public void revealMobileFlowsAfterRender(@i0 final ConversationMessage msg, @i0 final WebView wV) {
        // A message without mobile flows data only has its body written back; otherwise the cards
        // are rendered on the UI thread.
        if (getActivity() == null || !isMobileFlowsEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(msg.getMobileFlowsData())) {
            updateLinkifiedBody(msg);
        } else {
            getActivity().runOnUiThread(() -> renderMobileFlows(msg, wV));
        }
    }

    @y0
    public boolean isMobileFlowsEnabled() {
        // All three must hold: a renderer exists, the account is managed, and mobile flows are on
        // in the settings.
        return mobileFlowsRenderer != null && getAccount().isManaged()
                && MobileFlowsSettings.get(getActivity()).isEnabled();
    }

    /**
     * Refetch this message, and replace the corresponding item(s) in the list.
     * @param item
     */
    @y0
    public void refetchMessage(@i0 ConversationMessageViewModel item) {
        // A model that is not in the list, or has no message, is only logged.
        if (messageViewModels == null || messageViewModels.isEmpty() || messageViewModels.indexOf(item) == -1 || item.getMessage() == null) {
            LogUtils.error(LOG_TAG, "Unable to fetch message with date %s", item.dateText);
            return;
        }

        // index + 1 is the adapter position, and refetchMessageBody subtracts one again: index 2
        // becomes position 3 and then loader 7, the id addMessageItem used for row 2.
        int index = messageViewModels.indexOf(item) + 1;
        item.setShowRetry(false);
        refetchMessageBody(item.getMessage(), index, item.isBlocked());
    }

    @Override
    public void onMessageOptions(@i0 ConversationMessage message, final int position) {
        getMessageListener().showMessageOptions(message, position);
    }

    @j0
    @y0
    public byte[] getConversationInfoBytes(@i0 ConversationMessage msg) {
        // Without conversation info, null is returned and the callers pass null on.
        if (conversation.conversationInfo == null) {
            return null;
        }

        ConversationInfo info = null;
        byte [] values = conversation.conversationInfo.toByteArray();
        // info is read back from the conversation info's bytes, rather than taken from the
        // conversation itself, before the snippet is edited.
        info = ConversationInfo.fromByteArray(conversation.conversationInfo.toByteArray());

        // Update the conversation info only if the message is not from the account itself.
        Address messageFrom = lookupAddress(msg.getFrom());
        String from = messageFrom != null ? messageFrom.getEmail() : "";
        if (TextUtils.isEmpty(from)) {
            from = "";
        }
        Account fromAcc = MailAppProvider.getAccountForUri(msg.messageAccountUri);
        String account = fromAcc != null ? fromAcc.getEmailAddress() : "";
        if (TextUtils.isEmpty(account)) {
            account = "";
        }
        // The sender's address and the account's address are compared ignoring case. A missing one
        // becomes "", so two missing ones count as a match.
        boolean isFromAccount = account.equalsIgnoreCase(from);
        // Only a message from someone other than the account puts its preview and S/MIME type into
        // the snippet; otherwise the bytes are returned as they were.
        if (info != null && !isFromAccount) {
            SnippetWithSMIMEType snippetObj = info.snippet;
            snippetObj.snippet = msg.preview;
            snippetObj.smimeType = msg.getSmimeProperties().getSmimeType();
            values = info.toByteArray();
        }

        return values;
    }

    @Override
    public void onMessageUpdated(int adapterPosition) {
        // Rebinds a single item; does nothing before setupAdapter.
        if (messageListAdapter != null) {
            messageListAdapter.notifyItemChanged(adapterPosition);
        }
    }

    @j0
    public CalendarInviteHeroCardView getHeroCardView() {
        // Null until the adapter exists.
        return messageListAdapter == null ? null : messageListAdapter.getInviteHeroCard();
    }

    @i0
    public MessageActions getMessageListener() {
        // Created on first use, so every message action shares one handler.
        if (messageActionListener == null) {
            messageActionListener = new MessageActionHandler(this);
        }
        return messageActionListener;
    }

    @i0
    @y0
    public ConversationViewFragment.BodyLoader getBodyLoader() {
        // Created on first use; a new BodyLoader starts with no active or queued loads.
        if (bodyLoader == null) {
            bodyLoader = new ConversationViewFragment.BodyLoader();
        }
        return bodyLoader;
    }

    /**
     * Renders the mobile flows of the given message into the web view.
     * @param msg
     * @param wV
     */
    private void renderMobileFlows(final ConversationMessage msg, final WebView wV) {
        // The flags are set even when the mobile flows config is off, so the reveal is not tried
        // again for this fragment.
        if (isAdded()) {
            LogUtils.debug(LOG_TAG, "Rendering mobile flows for the message: %s", msg);
            // The card framework's renderCard (render's twin): the message id as the card's storing
            // key, its mobile-flows data, the render key as the card's template; only while the
            // console's mobile-flows config is on.
            if (MobileFlowsConfig.get().isEnabled()) {
                mobileFlowsRenderer.renderCard(Long.toString(msg.messageId),
                        msg.getMobileFlowsData(), wV, renderKey, null);
            }
            mobileFlowsRevealedFlag.set(true);
            mobileFlowsShown = true;
        }
    }

    @y0
    public void scrollToMobileFlowsCard() {
        // Skipped when no cards were rendered, when a reveal scroll is still pending, or when the
        // message order setting is 0.
        if (!mobileFlowsShown || revealScrollPosition != NO_POSITION ||
                MobileFlowsSettings.get(getContext()).getMessageOrder() == 0) {
            return;
        }
        getHandler().post(new FragmentRunnable("onMobileFlowsCardRendered", this) {
            @Override
            public void go() {
                final ConversationViewFragment fragment = ConversationViewFragment.this;

                //Return if the views are already destroyed.
                if (!fragment.isViewCreated) {
                    LogUtils.debug(LOG_TAG, "ignoring onMobileFlowsCardRendered because views are gone, %s",
                            fragment);
                    return;
                }

                if (fragment.conversationList == null || fragment.messageListAdapter == null) {
                    return;
                }

                LogUtils.debug(LOG_TAG, "onMobileFlowsHeroCardRendered: scrolled to the top");

                // Position 0 is the item that holds the mobile flows web view. The flag is cleared
                // so this scroll happens only once per render.
                fragment.scroller.setTargetPosition(0);
                fragment.conversationList.getLayoutManager().startSmoothScroll(fragment.scroller);
                fragment.mobileFlowsShown = false;
            }
        });
    }

    /**
     * @param cursor
     * @return the message used for mobile flows, or null if there is no cursor
     */
    @j0
    @y0
    public ConversationMessage getMessageAt(@j0 final MessageCursor cursor) {
        // Asks the cursor for its mobile flows message, which revealMobileFlows and
        // applyInPlaceUpdates compare and render.
        return cursor != null ? cursor.getMobileFlowsMessage(activityController.getApplicationContext())
                : null;
    }

    /**
     * Refetch all the messages starting at the given index.
     */
    @y0
    public void refetchFrom(final int startIndex) {

        // Retry is cleared for every item from startIndex on, but only items that still have no
        // body are loaded again.
        if (messageViewModels == null) {
            return;
        }

        final int size = messageViewModels.size();
        if (size <= 0) {
            return;
        }

        for (int i = startIndex; i < size; i++) {
            final ConversationMessageViewModel item = messageViewModels.get(i);
            item.setShowRetry(false);
            // Only refetch messages without a body.
            final ConversationMessage message = item.getMessage();
            if (message != null && TextUtils.isEmpty(message.linkifiedBody)) {
                refetchMessageBody(message, i, item.isBlocked());
            }
        }
    }

    /**
     * Insert the latest emails to be delivered from the cursor to the UI.
     */
    @y0
    public void refreshMessages() {
        // With message order 1, new messages go in at the top and shift every shown item down.
        // Running body loads are stopped, and the shifted items from index newCount on that still
        // lack a body are requested again.
        MessageCursor cursor = getMessageCursor();
        if (cursor == null) {
            return;
        }
        if (
                MobileFlowsSettings.get(getContext()).getMessageOrder() == 1) {
            stopBodyLoaders();
            // Read before insertNewMessages, which clears the list of new messages.
            final int newCount = newIncomingMessages.size();
            insertNewMessages();
            if (newCount > 0) {
                refetchFrom(newCount);
            }
        } else {
            insertNewMessages();
        }
        // Handle the calendar invite if any
        handleCalendarInvite(cursor);
        updateFabarMessage(cursor);
    }

    /**
     * Refetch the body of this message.
     * @param message
     */
    @y0
    public void refetchMessageBody(@i0 final ConversationMessage message,
            final int position, final boolean priority) {
        // position is an adapter position, one above the list index, hence the minus one: position
        // 3 gives loader 7.
        final Bundle args = new Bundle(1);
        args.putParcelable("uri", message.bodyUri);
        final int loaderId = ConversationViewFragment.LOAD_IMMEDIATELY + 5 + position -
                1;

        getBodyLoader().requestBodyLoad(loaderId, message.messageUri, args, loaderManager, priority);

        LogUtils.debug(LOG_TAG, "Re-fetching email at: %d", position);
    }

    /**
     * Update the linkified body of this message in the database.
     */
    @y0
    public void updateLinkifiedBody(@i0 final ConversationMessage msg) {
        // Written only when mobile flows are on, for a message not loaded from a file and with a
        // URI. The write runs as a low-priority background task.
        if (isMobileFlowsEnabled() && !msg.loadedFromFile && msg.messageUri != null) {
            final ContentValues values = new ContentValues(1);
            values.put("linkifiedBody", msg.linkifiedBody);
            Tasks.submitLowPriority(() -> syncMobileFlows(msg, values));
        }
    }

    @y0
    public void insertNewMessages() {
        // Senders not yet in the address cache are gathered here for one avatar lookup after the
        // insertion.
        Set<String> avatarList = new HashSet<>();
        int totalCount;

        // Nothing happens without a cursor or without new messages, and in that case the list of
        // new messages is kept.
        MessageCursor cursor = getMessageCursor();

        if ((cursor == null) || newIncomingMessages.isEmpty()) {
            LogUtils.debug(LOG_TAG, "Unable to insert new messages, ignoring insertion, messageCursor: %s isNewEmailsEmpty = %b",
                            cursor, newIncomingMessages.isEmpty());
            return;
        }

        // This is the count of fully loaded emails by now.
        totalCount = messageViewModels.size();

        // With message order 0, new messages are appended after the shown ones and the list
        // scrolls to the end; with any other order they go in at the top.
        if (MobileFlowsSettings.get(getContext()).getMessageOrder() == 0) {
            getHandler().post(() -> scrollToEnd());

            for (int i = 0; i < newIncomingMessages.size(); i++) {
                final ConversationMessage msg = newIncomingMessages.get(
                        i);

                // A message without a From header uses "" as its lookup key.
                final String contactLookupKey = TextUtils.isEmpty(msg.getFrom())
                        ? ""
                        : ConversationMessageViewModel.extractAddress(msg.getFrom().trim());
                if (!getAddressCache().containsKey(contactLookupKey)) {
                    avatarList.add(contactLookupKey);
                }
                // With 3 messages shown and 2 new, they get index and row 3 and 4, and so loaders
                // 8 and 9.
                addMessageItem(msg, totalCount + i, totalCount + i);

                final int size = messageViewModels.size();
                // The message just appended is the last one; with auto-expand of unread on it is
                // opened if it is not blocked.
                final ConversationMessageViewModel latestMessage = messageViewModels.get(size - 1);
                if (MobileFlowsSettings.get(getContext()).isAutoExpandUnread()) {
                    if (!latestMessage.isBlocked()) {
                        latestMessage.toggleBody(false);
                    }
                }

                // The appended message's adapter position equals the new list size: the fourth
                // message is at position 4.
                messageListAdapter.notifyItemInserted(messageViewModels.size() - 1 + 1);
            }

            // The last message becomes the pending scroll target; finishPendingScroll scrolls to
            // it once its web view finishes loading.
            positionToScroll = messageViewModels.size() - 1 + 1;
        } else {
            // The i-th new message goes to index i, so new messages keep their cursor order above
            // the older ones; after i++, position i is the adapter position of index i - 1.
            getHandler().post(() -> scrollToTop());
            int i = 0;
            while (i < newIncomingMessages.size()) {
                final ConversationMessage msg = newIncomingMessages.get(
                        i);

                final String contactLookupKey = TextUtils.isEmpty(msg.getFrom())
                        ? ""
                        : ConversationMessageViewModel.extractAddress(msg.getFrom().trim());
                if (!getAddressCache().containsKey(contactLookupKey)) {
                    avatarList.add(contactLookupKey);
                }

                addMessageItem(msg, i, i);

                final ConversationMessageViewModel latestMessage = messageViewModels.get(i);
                if (MobileFlowsSettings.get(getContext()).isAutoExpandUnread()) {
                    if (!latestMessage.isBlocked()) {
                        latestMessage.toggleBody(false);
                    }
                }

                i++;
                messageListAdapter.notifyItemInserted(i);
            }

            // Adapter position 1 is the first message, where the new messages now begin.
            positionToScroll = 1;
        }

        LogUtils.debug(LOG_TAG, "Position to scroll is set as: %d", positionToScroll);

        // Labels are checked for every row of the cursor, not only for the new messages.
        checkMessageLabels(cursor);

        // Get avatars of the senders of the new messages.
        fetchAvatars(avatarList);
        newIncomingMessages.clear();
    }

    @Override
    public void onForward(@i0 ConversationMessage message) {
        getMessageListener().forward(message);
    }

    @y0
    public void finishPendingScroll(int position) {
        // Acts only when the finished load is at the pending target. The scroll is smooth, the
        // target is then cleared, and the list is shown if it is still hidden.
        if (positionToScroll != NO_POSITION && positionToScroll == position) {
            LogUtils.debug(LOG_TAG, "Finishing Pending scroll for the position: %d",
                            position);

            scroller.setTargetPosition(position);
            conversationList.getLayoutManager().startSmoothScroll(scroller);
            positionToScroll = NO_POSITION;
            showConversationIfReady();
        }
    }

    @y0
    public void scrollToFocusIfNeeded(@o.b.f_2 int position) {
        // Used only while a saved view state exists; onMessageLoadFinished calls it instead of
        // finishPendingScroll in that case.
        if (!isFragmentActive() || viewState == null) {
            return;
        }

        final int lastFocusPosition = viewState.getLastFocusPosition();

        // Only message positions (1 and up) are restored, and only when no focus scroll is already
        // pending.
        if (position == lastFocusPosition && lastFocusPosition >= 1 && !isScrollPending) {
            LogUtils.debug(LOG_TAG,
                            "Scrolling to last focus position : %s for conversation with subject : %s",
                            lastFocusPosition, conversation.subject);

            // Need to post because the layout changes need to finish first
            getHandler().post(() -> scrollToFocus(
                    lastFocusPosition));
        }
    }

    @y0
    public void loadConversationData() {
        // Message loader id 0 is started once per fragment; body loaders use ids from 5 up, so the
        // two never collide.
        if (!isConversationLoadRequested2) {
            loaderManager.initLoader(0, Bundle.EMPTY, getMessageLoaderCallbacks());
            isConversationLoadRequested2 = true;
        }
    }

    @y0
    public boolean isLoadPending() {
        // True while the fragment waits for the initial list load or for becoming visible.
        return loadState != LOAD_IMMEDIATELY;
    }

    @y0
    public void restoreScrollIfNeeded() {
        // Jumps to the saved item first; the posted restoreScrollPosition then adds the saved
        // offset inside that item.
        if (viewState == null || conversationList == null) {
            return;
        }

        scrollToLastFocus();
        postRestoreScroll();
    }

    /**
     * Reveal the mobile flows once the list is laid out, unless they were already revealed.
     */
    @y0
    public void addMobileFlowsLayoutListener() {
        // Returns when mobile flows are off or were already revealed, so no listener is added.
        if (!isMobileFlowsEnabled() || mobileFlowsRevealedFlag.get()) {
            return;
        }
        mobileFlowsLayoutListener = () -> revealMobileFlowsOnLayout();

        conversationList.getViewTreeObserver().addOnGlobalLayoutListener(mobileFlowsLayoutListener);
    }

    /**
     * Post a task to restore the scroll position
     */
    @y0
    public void postRestoreScroll() {
        // Need to post because the layout changes need to finish first
        getHandler().post(() -> restoreScrollPosition());
    }

    /**
     * Scroll to last seen position in the conversation.
     */
    private void restoreScrollPosition() {
        // A fragment that became inactive drops its saved state, so no restore is tried later.
        if (viewState == null) {
            return;
        }
        if (!isFragmentActive()) {
            viewState = null;
            return;
        }

        final int lastFocusPosition = viewState.getLastFocusPosition();
        final ConversationMessageAdapter.MessageViewHolder item
                = (ConversationMessageAdapter.MessageViewHolder) conversationList.findViewHolderForAdapterPosition(lastFocusPosition);

        // The saved item is not laid out yet. The scroll restore listener stays registered and
        // tries again on the next layout.
        if (item == null) {
            return;
        }
        final LinearLayoutManager layoutManager
                = (LinearLayoutManager) conversationList.getLayoutManager();
        final int currentPosition = layoutManager.findFirstVisibleItemPosition();

        // The offset is applied only when the saved item is the first visible one, as
        // scrollToFocus arranged.
        if (currentPosition != lastFocusPosition) {
            return;
        }

        LogUtils.debug(LOG_TAG,
                        "Scrolling by scroll % %s for conversation with subject : %s",
                        viewState.getScrollPercent() * 100.0f, conversation.subject);

        int restoreScroll;
        // The offset is the saved fraction of the item's height: 0.25 of an 800 px item scrolls
        // 200 px.
        restoreScroll = (int) (viewState.getScrollPercent() * item.itemView
                .getMeasuredHeight());
        // After this the state is used up: viewState is cleared and the listener removed, so this
        // runs once.
        conversationList.scrollBy(0, Math.abs(restoreScroll));
        viewState = null;
        isScrollPending = false;
        conversationList.getViewTreeObserver().removeOnGlobalLayoutListener(
                this.scrollRestoreListener);
    }

    /**
     * Registered by restoreViewState when the saved focus is a message. After each layout it
     * retries restoring until restoreScrollPosition succeeds and removes it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener scrollRestoreListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!isFragmentActive() || !isScrollPending || viewState == null) {
                // Nothing to do.
                return;
            }
            ConversationViewFragment.this.restoreScrollIfNeeded();
        }
    };

    /**
     * Sets isScrollPending, which lets scrollRestoreListener continue with the fine offset on the
     * next layout.
     */
    private void scrollToFocus(final int lastFocusPosition) {
        if (!isFragmentActive()) {
            return;
        }
        if (conversationList != null) {
            conversationList.scrollToPosition(lastFocusPosition);
            isScrollPending = true;
        }
    }

    @y0
    public void stopBodyLoaders() {
        // Destroys running body loaders only; queued requests stay in the queue.
        getBodyLoader().stopAllLoaders(loaderManager);
    }

    @y0
    public void checkMessageLabels(final @i0 MessageCursor cursor) {
        // Walks every cursor row from 0. The message URI string is the request id, so
        // onDetectLabelCmdResult can find the view model again.
        int i = 0;
        while (cursor.moveToPosition(i)) {
            final ConversationMessage message = cursor.getMessage();
            MessageAipLabelInfo messageAipLabelInfo = message.aipLabelInfo;
            if (messageAipLabelInfo != null) {
                String messageId = messageAipLabelInfo.getLabelId();
                String accountId = getAccount().getEmailAddress();

                if (classificationManager.isClassificationEnabled(accountId) && !TextUtils.isEmpty(messageId)) {
                    classificationManager.detectLabel(accountId, message.messageUri.toString(), messageId, this);
                }
            }
            i++;
        }
    }

    @y0
    public boolean hasSnackbarShowing() {
        // The flag snackbar is not counted.
        return (newMessagesSnackbar != null && newMessagesSnackbar.isShown())
                || (restrictionSnackbar != null && restrictionSnackbar.isShown());
    }

    @Override
    public void onReply(@i0 ConversationMessage cm) {
        getMessageListener().reply(cm);
    }

    @Override
    public void onReplyAll(@i0 ConversationMessage message) {
        getMessageListener().replyAll(message);
    }

    @Override
    public void onMarkUnread(@i0 ConversationMessage message, int position) {
        // The handler acts on the message, and the message is also marked unread through the
        // conversation updater.
        getMessageListener().markUnread(message, position);
        markMessageUnread(message);
    }

    @Override
    public void onPrintMessage(@i0 ConversationMessage message, boolean useJavaScript) {
        getMessageListener().printMessage(message, useJavaScript);
    }

    /**
     * Fills eventAttendees from column 0 of the participants cursor, then gives the attendees to
     * the invite of the last sent message.
     */
    @Override
    public void onMessagesLoaded(final @i0 Cursor freshParticipantsCursor) {
        if (!isFragmentActive()) {
            return;
        }
        eventAttendees = new String[freshParticipantsCursor.getCount()];
        int i = 0;
        while (freshParticipantsCursor.moveToNext()) {
            eventAttendees[i] = freshParticipantsCursor.getString(0);
            i++;
        }

        // Get the message and invite details from the cursor.
        final MessageCursor cursor = getMessageCursor();
        if (cursor == null) {
            return;
        }

        // Without a last sent message, or without an invite, no hero card is updated.
        ConversationMessage message = cursor.getLastSent();

        if (message == null) {
            return;
        }
        final CalendarInvite invite = cursor.getCalendarInvite();

        if (invite != null) {
            invite.setAttendees(eventAttendees);
            // When the list is laid out the card is updated now; otherwise the invite is kept and
            // onLayoutCompleted, or the card's onAttachedToWindow, applies it.
            if (isListReady()) {
                LogUtils.debug(LOG_TAG,
                                "Updating calendar hero card for the message with id: %s", message.messageId);
                messageListAdapter.updateCalendarHeroCard(getAccount(), message, invite, heroCardListener,
                        this);
            } else {
                LogUtils.debug(LOG_TAG,
                                "Delayed calendar hero card update scheduled for message with id : %s",
                                message.messageId);
                pendingCalendarMessage = message;
                pendingCalendarInvite = invite;
                hasPendingCalendarUpdate = true;
            }
        }
    }

    @Override
    public void onConversationUpdated(final @i0 Conversation conversation) {
        LogUtils.debug(LOG_TAG, "onConversationUpdated");
        // An update equal to the current conversation, or one that arrives before the adapter
        // exists, is ignored.
        if (messageListAdapter == null || conversation.equals(this.conversation)
                || getHandler() == null) {
            return;
        }
        getHandler().post(() -> updateConversation(conversation));
    }

    @y0
    public void refreshHeroCard() {
        if (!isFragmentActive()) {
            return;
        }
        // Adapter position 0 holds the hero card, so only that item is rebound.
        messageListAdapter.notifyItemChanged(0);
    }

    /**
     * Initiates a request to download the specified attachment.
     */
    @y0
    public void downloadAttachment(@i0 final Uri attachmentUri) {
        if (!isFragmentActive() || getContext() == null) {
            return;
        }

        // Without a managed account, storage access permissions are needed for the download.
        if (getAccount().isManaged()
                || AppComponent.get().getPermissionUtils().hasWriteExternalStoragePermission(getContext())) {
            // Managed accounts, or a granted storage permission, download right away; a needed
            // rationale shows the explaining dialog instead.
            startDownload(attachmentUri);
        } else if (PermissionsRequestHandler.shouldShowRationale(permissionsController, RequestPermissionsDialog.STORAGE_PERMISSIONS)) {
            PermissionsRequestHandler.showPermissionDialogWithMessage(permissionsController, 1, null);
        } else {
            // request storage permissions and perform the download on permission grant.
            pendingRequest = new DownloadPermissionRequest(attachmentUri);
            permissionsController.requestPermissionsWithListener(RequestPermissionsDialog.STORAGE_PERMISSIONS, this);
        }
    }

    /**
     * The storage permission the hero card asked for: once it is granted, the card is refreshed.
     * It carries no state, so nothing of it is restored after recreation.
     */
    public class StoragePermissionAction extends PermissionsRequestHandler {

        /**
         * Returns NO_REQUEST, so no request code is saved for this action.
         */
        @Override
        public int getRequestCode() {
            return NO_REQUEST;
        }

        @j0
        @Override
        public Bundle createStateBundle() {
            return null;
        }

        @Override
        public boolean handleGrantResults(@i0 int[] grantResults) {
            // Granted only when the first result is PackageManager.PERMISSION_GRANTED (0); with no
            // results it counts as denied.
            return grantResults.length > 0 && grantResults[0] == 0;
        }

        @Override
        public void run() {
            refreshHeroCard();
        }
    }

    @y0
    public void requestStoragePermission() {
        if (!isFragmentActive()) {
            return;
        }
        // After the grant, this action refreshes the hero card.
        pendingRequest = new StoragePermissionAction();
        permissionsController.requestPermissionsWithListener(RequestPermissionsDialog.STORAGE_PERMISSIONS, this);
    }

    /**
     * Stops waiting for the initial load of the conversation list.
     */
    @y0
    public void cancelBodyLoaders() {
        // Only the LOAD_AFTER_INITIAL state has an observer registered, so only then is it
        // removed. Body loaders are not touched here.
        if (loadState == LOAD_AFTER_INITIAL) {
            // we are waiting for data load, so unregister
            final ConversationCursor conversationCursor = getConversationListCursor();
            if (conversationCursor != null) {
                conversationCursor.removeInitialLoadObserver(conversationDataObserver);
            }
        }
        loadState = LOAD_IMMEDIATELY;
    }

    @y0
    public void updateFlaggedState(boolean markedFlagged) {
        if (messageViewModels == null || messageViewModels.isEmpty()) {
            return;
        }
        // Positions start at 1 to match adapter positions. Every message gets the opposite of
        // markedFlagged.
        int i = 1;
        for (ConversationMessageViewModel item : messageViewModels) {
            getMessageListener().setFlagged(item.getMessage(), i++,
                    !markedFlagged);
        }
    }

    @x0
    @y0
    public void setupAdapter(@i0 MessageCursor cursor) {
        LogUtils.debug(LOG_TAG, "Setting up adapter");
        // Must run after onActivityCreatedSafe has set the listeners it hands over, and it needs
        // the conversation's info for the message count.
        messageListAdapter = new ConversationMessageAdapter(messageViewModels,
                activityController, conversationList, cursor, getAccount(),
                attachmentPermissionCallbacks,
                attachmentMenuListener, loaderManager,
                activityController.getSupportFragmentManager());

        messageListAdapter.setReFetchEmailBodyListener(messageRefetchListener);
        messageListAdapter.setFlagIconClickListener(flagChangeListener);
        messageListAdapter.setMessageActionCallbacks(this);
        messageListAdapter.setMobileFlowsAvailable(mobileFlowsRenderer != null);
        messageListAdapter.setConversationMessageCount(conversation.conversationInfo.messageCount);
        messageListAdapter.setEmailLoadedListener(webViewCallbacks);
        messageListAdapter.setMobileFlowsRenderedListener(mobileFlowsRenderedListener);
        messageListAdapter.setSubject(conversation.subject);
        messageListAdapter.setBodyRenderer(bodyRenderer);

        messageListAdapter.setMessageReloadCallback(attachmentBarListener);
    }

    @y0
    public void showFlagSnackbar() {
        dismissAllSnackbars();
        String msg;
        // The adapter's current flagged state chooses between the flagged and unflagged text.
        if (messageListAdapter.isAnyFlagged()) {
            msg = getResources().getString(R.string.flagged_message_action);
        } else {
            msg = getResources().getString(R.string.unflagged_message_action);
        }
        this.flagSnackbar = SnackbarUtils.makeColored(fragmentRoot, msg, -1, R.color.snackbar_red);
        this.flagSnackbar.show();

        // Announce the action if accessibility is on.
        if(getView() != null) {
            // The same text is announced for accessibility services.
            getView().announceForAccessibility(msg);
        }
    }

    @y0
    public void showNewMessagesSnackbar(int newMessageCount) {
        dismissAllSnackbars();
        // Quantity text for the number of new messages. The "show" action inserts them through
        // refreshMessages.
        newMessagesSnackbar = SnackbarUtils.make(fragmentRoot,
                getResources().getQuantityString(R.plurals.new_incoming_messages_many,
                        newMessageCount, newMessageCount), 0);
        newMessagesSnackbar.setAction(getString(R.string.show),
                this::onNewMessagesSnackbarClicked);
        newMessagesSnackbar.show();
    }

    /**
     * Shows the restriction error of a message with SMIME restrictions.
     */
    @Override
    public void onMessageRestricted(@i0 ConversationMessage message) {
        // The other bars are cleared first, so the restriction error is shown alone.
        dismissAllSnackbars();
        showRestrictionError(message);
    }

    /**
     * Show a restriction error snackbar.
     *
     * @param message The email that has SMIME restriction.
     */
    private void showRestrictionError(@i0 ConversationMessage message) {
        restrictionSnackbar = SnackbarUtils.makeColoredWithText(fragmentRoot,
                getResources().getString(R.string.restriction_error_dialog_title), 0,
                R.color.restriction_error_color, R.color.white);
        // The action opens the message's restriction details.
        restrictionSnackbar.setAction(getString(R.string.restriction_more_info), (v) -> openMoreInfo(message, v));
        restrictionSnackbar.show();
    }

    @y0
    public void revealMobileFlows(@i0 final MessageCursor cursor) {
        // Nothing is revealed while the invite hero card is visible.
        if (messageViewModels.isEmpty() || getActivity() == null) {
            LogUtils.error(LOG_TAG, "Message cursor callback without " +
                    "messages. Or Activity is finishing");
            return;
        }
        final FrameLayout cardView = messageListAdapter.getInviteHeroCard();
        if (cardView != null && cardView.getVisibility() == View.VISIBLE) {
            return;
        }

        final ConversationMessage checkMsg = getMessageAt(cursor);
        LogUtils.debug(LOG_TAG, "Revealing mobile flows for message %s", checkMsg);
        // The mobile flows web view is made visible before rendering, and adapter position 0 is
        // then rebound.
        if (checkMsg != null && messageListAdapter.getMobileFlowsWebView() != null) {
            messageListAdapter.getMobileFlowsWebView().setVisibility(View.VISIBLE);
            revealMobileFlowsAfterRender(checkMsg, messageListAdapter.getMobileFlowsWebView());
            messageListAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onCalendarInviteUpdated() {
        // Refreshes the hero card in place when it exists.
        final CalendarInviteHeroCardView heroCard = getHeroCardView();
        if (heroCard != null) {
            heroCard.refresh();
        }
    }

    @y0
    public void saveScrollState(@i0 Bundle destination) {
        // Saves the first visible position, the layout manager's own state, and how far that item
        // was scrolled, for restoreScrollPosition to apply later.
        if (conversationList.getLayoutManager() == null) {
            return;
        }

        final int position = ((LinearLayoutManager) conversationList.getLayoutManager()).findFirstVisibleItemPosition();
        final ConversationViewState state = new ConversationViewState();
        state.setLastFocusPosition(position);
        state.setListState(conversationList.getLayoutManager().onSaveInstanceState());
        // The fraction of the first visible item already scrolled past, which
        // restoreScrollPosition multiplies by the item's height.
        state.setScrollPercent(
                messageListAdapter.getScrollFraction(position));

        messageListAdapter.saveState(state);
        destination.putParcelable(
                ConversationViewFragment.RECYCLER_STATE_KEY,
                state);

        LogUtils.debug(LOG_TAG, "State saved : %s", state);
    }

    @y0
    public void updateTitleOnScroll(@i0 RecyclerView recyclerView) {
        // The title changes only when the offset crosses the threshold: from 80 to 130 px the
        // subject is shown, and from 130 back to 90 px it is cleared.
        final int scrollVertical = recyclerView.computeVerticalScrollOffset();
        if (scrollVertical > SCROLL_THRESHOLD_PX && lastScrollOffset <= SCROLL_THRESHOLD_PX) {
            updateActionBarTitle(conversation.subject);
        } else if (scrollVertical <= SCROLL_THRESHOLD_PX && lastScrollOffset > SCROLL_THRESHOLD_PX) {
            updateActionBarTitle("");
        }
        lastScrollOffset = scrollVertical;
    }

    @y0
    public void updateTitleForScroll() {
        // Sets the title for the current offset when the fragment becomes visible; skipped in
        // night mode.
        if (!isDarkModeEnabled && conversationList != null) {
            if (conversationList.computeVerticalScrollOffset() <= SCROLL_THRESHOLD_PX) {
                updateActionBarTitle("");
            } else {
                updateActionBarTitle(conversation.subject);
            }
        }
    }

    @y0
    public int countDelta(@i0 MessageCursor newCursor, @j0 MessageCursor oldCursor) {
        // With 3 old and 5 new rows this gives 2. Without an old cursor, or with equal counts, it
        // gives 0.
        if (oldCursor != null && oldCursor.getCount() != newCursor.getCount()) {
            return newCursor.getCount() - oldCursor.getCount();
        }
        return 0;
    }

    @y0
    public boolean applyInPlaceUpdates(@i0 MessageCursor newCursor, @i0 MessageCursor oldCursor) {
        // Can't do smart in place updates if we don't have a row count match.
        if (oldCursor.getCount() != messageViewModels.size() || newCursor.getCount() !=
                messageViewModels.size()) {
            return false;
        }

        int i = messageViewModels.size() - 1;

        // mobile flows of the hero message
        final ConversationMessage oldMobileFlowsMsg = getMessageAt(oldCursor);
        final ConversationMessage newMobileFlowsMsg = getMessageAt(newCursor);
        // The cards are redone when a mobile flows message appears or changes; an empty payload
        // only writes the body back.
        if ((oldMobileFlowsMsg == null && newMobileFlowsMsg != null)
                || (oldMobileFlowsMsg != null && newMobileFlowsMsg != null
                && !newMobileFlowsMsg.equals(oldMobileFlowsMsg))) {
            if (TextUtils.isEmpty(newMobileFlowsMsg.getMobileFlowsData())) {
                updateLinkifiedBody(newMobileFlowsMsg);
            } else {
                LogUtils.debug(LOG_TAG, "mobileFlows changed. Lets re-render");
                revealMobileFlows(newCursor);
            }
        }

        boolean shouldTriggerRedraw = false;
        int itemPos = 0;

        // Compare each message in the new cursor with the one in the old cursor.
        while (newCursor.moveToPosition(i) && oldCursor.moveToPosition(i)) {
            final Message newMsg = newCursor.getMessage();
            final Message oldMsg = oldCursor.getMessage();

            if (!oldMsg.messageUri.equals(newMsg.messageUri)) {
                LogUtils.debug(LOG_TAG,
                                "Messages at same index are not the same. Fallback");
                return false;
            }

            // sending state
            if (!TextUtils.equals(newMsg.getFrom(), oldMsg.getFrom()) ||
                    newMsg.isSending != oldMsg.isSending) {
                final ConversationMessageViewModel item
                        = viewModelsByUri.get(newMsg.messageUri);
                if (item != null) {
                    item.isSending = newMsg.isSending;

                    // A message that has a send time and is no longer sending counts as failed.
                    item.sendFailed = newMsg.sendTime != 0 && !item.isSending;

                    item.notifyPropertyChanged(51);

                    item.notifyPropertyChanged(19);
                    LogUtils.debug(LOG_TAG, "Updating sending message at %d",
                                    itemPos);
                }
            }

            // linkified body availability
            if (!TextUtils.isEmpty(newMsg.linkifiedBody) && !TextUtils.isEmpty(
                    oldMsg.linkifiedBody)
                    && !TextUtils.equals(newMsg.linkifiedBody, oldMsg.linkifiedBody)) {
                final ConversationMessageViewModel item
                        = viewModelsByUri.get(newMsg.messageUri);
                if (item != null) {
                    item.setBody(newMsg.linkifiedBody);
                }
            }

            // flagged state
            if (newMsg.starred != oldMsg.starred) {
                final ConversationMessageViewModel item
                        = viewModelsByUri.get(newMsg.messageUri);
                if (item != null && item.getMessage() != null) {
                    item.getMessage().starred = newMsg.starred;
                    if (messageListAdapter != null) {
                        messageListAdapter.notifyItemChanged(i + 1);
                        shouldTriggerRedraw = true;
                    }
                }
            }

            // Runs when the reminder time changed, and also for every message with a reminder set,
            // even an unchanged one.
            if (newMsg.reminderTime != oldMsg.reminderTime || newMsg.reminderTime != 0L) {
                final ConversationMessageViewModel item
                        = viewModelsByUri.get(newMsg.messageUri);

                if (item != null && item.getMessage() != null) {
                    item.getMessage().reminderTime = newMsg.reminderTime;
                    item.refreshReminder();
                }
            }

            // snippet
            if (!TextUtils.isEmpty(newMsg.preview) && !TextUtils.equals(oldMsg.preview, newMsg.preview)) {
                final ConversationMessageViewModel item
                        = viewModelsByUri.get(newMsg.messageUri);
                if (item != null) {
                    item.messageIdHeader = newMsg.preview;
                    item.notifyPropertyChanged(64);
                }
            }

            // draft type
            if (oldMsg.draftType != newMsg.draftType) {
                final ConversationMessageViewModel item
                        = viewModelsByUri.get(newMsg.messageUri);
                if (item != null && item.getMessage() != null) {
                    item.getMessage().draftType = newMsg.draftType;
                    item.getMessage().smimeProperties = newMsg.getSmimeProperties();
                    item.refreshSmimeState();
                    messageListAdapter.notifyItemChanged(i + 1);
                    messageListAdapter.refreshItemLayout(i);
                }
            }

            // rebuild header when the recipients change
            if (!Objects.equals(newMsg.recipients, oldMsg.recipients)) {
                ConversationMessageViewModel item = viewModelsByUri.get(newMsg.messageUri);
                if (item != null && item.getMessage() != null) {
                    item.getMessage().recipients = newMsg.recipients;
                    item.recipientSummary = newMsg.getRecipientSummary();
                    item.getMessage().to = newMsg.to;
                    item.getMessage().bcc = newMsg.bcc;
                    item.getMessage().cc = newMsg.cc;
                    item.refreshRecipients();
                    messageListAdapter.notifyItemChanged(i + 1);
                }
            }

            --i;
            ++itemPos;
        }

        // One snackbar for all flag changes in this update.
        if (shouldTriggerRedraw) {
            showFlagSnackbar();
        }
        return true;
    }

    @y0
    public void removeDeletedMessages(@i0 MessageCursor newCursor) {
        // Every URI of the view models that is not in the new cursor anymore belongs to a
        // deleted message.
        final ArraySet<Uri> remainingUris = new ArraySet<>();
        // Walks the new cursor from last to first and collects the URIs that remain.
        final int newCount = newCursor.getCount();

        int i = newCount - 1;
        while (newCursor.moveToPosition(i)) {
            remainingUris.add(newCursor.getMessage().messageUri);
            --i;
        }
        boolean removed = false;
        // Every model whose URI is not in the new cursor is removed from the adapter.
        for (Uri key : viewModelsByUri.keySet()) {
            if (!remainingUris.contains(key)) {
                ConversationMessageViewModel item = viewModelsByUri.get(key);
                messageListAdapter.removeMessage(item);
                removed = true;
            }
        }
        // Removal shifts rows and therefore loader ids, so running loads are stopped and every
        // message still without a body is requested again.
        if (removed) {
            stopBodyLoaders();
            refetchFrom(0);
        }
    }

    @y0
    public void fetchAvatars(@i0 final Set<String> avatarList) {
        // The lookup runs on the app's task queue. Results go to onAvatarsLoaded and failures are
        // only logged.
        AppComponent.get().getTaskQueue()
                .submit(1, () -> this.loadAvatarContacts(avatarList)).addCallback(
                        new FullCallback<Map<String, ContactInfo>>() {
                            @Override
                            public void onSuccess(Map<String, ContactInfo> avatars) {
                                ConversationViewFragment.this.onAvatarsLoaded(avatars);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                LogUtils.error(LOG_TAG, e, "Failed to get Contact avatars");
                            }
                        });
    }

    @y0
    public void onAvatarsLoaded(@j0 Map<String, ContactInfo> newAvatars) {
        if (!isFragmentActive() || newAvatars == null) {
            return;
        }

        contactAvatars.putAll(newAvatars);
        applyAvatars();
    }

    @y0
    public void handleMessageCursor(@i0 MessageCursor cursor) {
        // Runs after rebuildMessageList; an empty list or an inactive fragment gets no adapter.
        if (messageViewModels.isEmpty() || !isFragmentActive()) {
            LogUtils.error(LOG_TAG, "Message cursor callback without messages. Or Activity is finishing");
            return;
        }

        setupAdapter(cursor);

        if (viewState == null) {
            // A single message is opened when it is not blocked, and it needs no scroll.
            if (messageViewModels.size() == 1) {
                ConversationMessageViewModel item = messageViewModels.get(0);

                if(!item.isBlocked()){
                    item.toggleBody(false);
                }
                revealScrollPosition = NO_POSITION;
            } else if (MobileFlowsSettings.get(getContext()).isAutoExpandUnread()) {
                // With auto-expand of unread on, the first unread message is the target. With none
                // unread, the message order decides which end is opened.
                final int unreadMsgIndex = messageListAdapter.findFirstUnreadPosition();

                if (unreadMsgIndex == NO_POSITION) {
                    // If there are no unread messages, apply the message order setting
                    final ConversationMessageViewModel latestMessage;
                    // With order 0 the last message is opened, and its adapter position (4 of 4)
                    // becomes the target; otherwise the first is opened and no scroll is needed.
                    if (MobileFlowsSettings.get(getContext()).getMessageOrder() == 0) {
                        final int size = messageViewModels.size();
                        latestMessage = messageViewModels.get(size - 1);
                        revealScrollPosition = size - 1 + 1;
                    } else {
                        latestMessage = messageViewModels.get(0);
                        revealScrollPosition = NO_POSITION;
                    }

                    if (!latestMessage.isBlocked()) {
                        latestMessage.toggleBody(false);
                    }
                } else {
                    // An unread first message (position 1) needs no scroll. positionToScroll gets
                    // the same target, for finishPendingScroll.
                    revealScrollPosition = unreadMsgIndex != 1 ? unreadMsgIndex : NO_POSITION;
                }

                positionToScroll = revealScrollPosition;
            } else if (MobileFlowsSettings.get(getContext()).getMessageOrder() == 0) {
                // With order 0 the first unread message is the target, e.g. position 3 of 5. None
                // unread, or an out-of-range result, targets the last message; position 1 needs no
                // scroll.
                final int position = messageListAdapter.findFirstUnreadPosition();
                if (position == 1) {
                    revealScrollPosition = NO_POSITION;
                } else if (position > 1 && position <= messageViewModels.size()) {
                    revealScrollPosition = position;
                } else {
                    revealScrollPosition = messageViewModels.size() - 1 + 1;
                }
            } else {
                revealScrollPosition = NO_POSITION;
            }
            LogUtils.debug(LOG_TAG, "positionToScroll: " + positionToScroll + " revealScroll: " + revealScrollPosition);
        } else {
            restoreViewState();
        }

        // Set after the targets are chosen, so that the first onLayoutCompleted can scroll to
        // revealScrollPosition.
        conversationList.setAdapter(messageListAdapter);

        // No target, or position 1, shows the list now. A further target is shown by
        // onLayoutCompleted after its scroll.
        if (revealScrollPosition <= 1) {
            // Show the Conversation Layout
            showConversationIfReady();
        }
    }

    @y0
    public void restoreViewState() {
        // Restores the list state and the adapter's saved state, then jumps to the saved item; the
        // listener added here finishes the offset later.
        LogUtils.debug(LOG_TAG, "restoring state: %s", viewState);

        if (viewState == null || messageListAdapter == null) {
            return;
        }
        if (viewState.getLastFocusPosition() >= 1) {
            conversationList.getViewTreeObserver().addOnGlobalLayoutListener(
                    scrollRestoreListener);
        }
        // Restore the previously saved RecyclerView scroll position.
        conversationList.getLayoutManager().onRestoreInstanceState(viewState.getListState());
        messageListAdapter.restoreState(viewState);
        scrollToLastFocus();
        // Cleared after scrollToLastFocus; scrollToFocus sets it again once a message load reaches
        // the saved position.
        isScrollPending = false;
    }

    /**
     * Shows the conversation list after a short delay, if it is not shown yet.
     */
    @y0
    public void showConversationIfReady() {
        // Already visible, no cursor, or inactive: nothing is posted. Repeated calls during the
        // delay can post more than once; showConversationList itself has no visibility check.
        if (conversationList == null || conversationList.getVisibility() == View.VISIBLE
                || getMessageCursor() == null
                || !isFragmentActive()) {
            return;
        }
        getHandler().postDelayed(() -> showConversationList(), SCROLL_DELAY_MS);

        // Marking seen waits for the fragment to be visible.
        if (getUserVisibleHint() && !conversation.seen) {
            markConversationSeen();
        }
    }

    /**
     * The conversation view places no watermark of its own (nothing in it or its base does), so it
     * does not count as reviewed: the base logs its warning when the fragment is created.
     */
    @Override
    public boolean isReviewedForWatermark() {
        return false;
    }

    /**
     * The base's hook for a finished update of the conversation (nothing calls it yet): the list is
     * shown once it is ready; a list already shown stays as it is.
     */
    @Override
    public void onUpdateFinished() {
        showConversationIfReady();
    }

    @Override
    public void onViewMessage(@i0 ConversationMessage cm) {
        showMessage(cm);
    }

    /**
     * Opens the message on its own screen (ViewEntireMessageActivity: the message id and the
     * account URI, as the adapter's full-message step opens it).
     */
    public void showMessage(@i0 ConversationMessage message) {
        final Account account = getAccount();
        if (!isFragmentActive() || account == null || account.uri == null) {
            return;
        }
        final Intent intent = new Intent(getActivity(), ViewEntireMessageActivity.class);
        // Passes the message id and the account URI as strings to the full-message screen.
        intent.putExtra(ViewEntireMessageActivity.EXTRA_MESSAGE_ID, message.getId());
        intent.putExtra(ViewEntireMessageActivity.EXTRA_ACCOUNT_URI, account.uri.toString());
        startActivity(intent);
    }

    @Override
    public void onMessageFocused(int adapterPosition) {
        // Focuses the item at that adapter position, once the adapter exists.
        if (messageListAdapter != null) {
            messageListAdapter.focusItem(adapterPosition);
        }
    }

    @Override
    public void onDetectLabelCmdResult(@i0 String requestId, final int resultCode, @j0 Label label, @j0 String failureReason) {
        // Only result code 100 is acted on. The request id is the message URI string that
        // checkMessageLabels sent.
        if (resultCode != 100) {
            return;
        }
        ConversationMessageViewModel messageViewModel = viewModelsByUri.get(Uri.parse(requestId));
        if (messageViewModel != null && label != null) {
            messageViewModel.applyLabel(label);
        }
    }

    @Override
    public void onCreateSafe(Bundle savedInstanceState) {
        // Injection runs before super, so the injected fields are set before the base class's
        // creation runs.
        dagger.android.support.AndroidSupportInjection.inject(this);
        super.onCreateSafe(savedInstanceState);
        isDarkModeEnabled = ExtensionsKt.isNightModeEnabled(getActivity());
        if (savedInstanceState != null) {
            // A permission request saved before recreation is rebuilt from its code and bundle.
            createPermissionRequest(PermissionsRequestHandler.getSavedRequestCode(savedInstanceState),
                    PermissionsRequestHandler.getSavedBundle(savedInstanceState));
        }
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the views here, and onDestroyView unbinds them.
        View view = inflater.inflate(R.layout.fragment_conversation_message_multiview, container, false);
        unbinder = ButterKnife.bind(this, view);
        isViewCreated = true;
        return view;
    }

    @Override
    public void onViewCreatedSafe(View view, Bundle savedInstanceState) {
        super.onViewCreatedSafe(view, savedInstanceState);
        // Configures the list once per view: cache size, drawing cache, variable item sizes, no
        // item animator, a top-snapping scroller and a vertical layout manager.
        conversationList = (NonBlockingRecyclerView) view.findViewById(R.id.email_list);
        conversationList.setItemViewCacheSize(ITEM_VIEW_CACHE_SIZE);
        conversationList.setDrawingCacheEnabled(true);
        conversationList.setDrawingCacheQuality(0);
        conversationList.setHasFixedSize(false);
        // Without an item animator, inserts and changes show at once with no animation.
        conversationList.setItemAnimator(null);
        scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // -1 is LinearSmoothScroller.SNAP_TO_START, which puts the target item at the top
                // of the list.
                return -1;
            }
        };
        // After every layout the manager performs a pending reveal scroll once, then shows the
        // list, and applies a pending calendar hero card update.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                final ConversationViewFragment fragment = ConversationViewFragment.this;
                if (fragment.messageListAdapter != null && fragment.conversationList != null) {
                    if (fragment.revealScrollPosition != NO_POSITION) {
                        fragment.scroller.setTargetPosition(fragment.revealScrollPosition);
                        fragment.conversationList.getLayoutManager().startSmoothScroll(fragment.scroller);
                        LogUtils.debug(LOG_TAG, "onLayoutCompleted: scrolled to position : %s",
                                fragment.revealScrollPosition);
                        fragment.revealScrollPosition = NO_POSITION;
                        fragment.showConversationIfReady();
                    }

                    // Update the calendar hero card if required
                    if (fragment.hasPendingCalendarUpdate) {
                        fragment.messageListAdapter.updateCalendarHeroCard(fragment.getAccount(),
                                fragment.pendingCalendarMessage, fragment.pendingCalendarInvite,
                                fragment.heroCardListener, fragment);
                        fragment.hasPendingCalendarUpdate = false;
                        LogUtils.debug(LOG_TAG, "onLayoutCompleted: Calendar hero card updated");
                    }
                }
            }

            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                    boolean focusedChildVisible) {
                // Returning false stops the list from scrolling to bring a focused child, such as
                // a web view, into view.
                return false;
            }
        };
        layoutManager.setReverseLayout(false);
        // 1 is RecyclerView.VERTICAL.
        layoutManager.setOrientation(1);
        conversationList.setLayoutManager(layoutManager);
        loadingIndicator = (ProgressBar) view.findViewById(R.id.conversation_loading);
        // The conversation's cookie is set in the background only when the conversation has a base
        // URI and the account a cookie query URI (NewConversationViewFragment's same step).
        if (conversation != null && conversation.conversationBaseUri != null
                && !ObjectUtils.isEmpty(getAccount().cookieQueryUri)) {
            AppComponent.get().getTaskQueue().submit(0, new CookieSyncRunnable(activityController.getActivity(),
                    conversation.conversationBaseUri, getAccount().cookieQueryUri));
        }
        floatingActionsBar = (ConversationViewFABar) view.findViewById(R.id.fabar);
        floatingActionsBar.setOnItemClickListener(this);
        // On every scroll the title follows the offset (not in night mode, and only while
        // visible), and mobile flows are revealed once the list is visible and laid out.
        conversationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final ConversationViewFragment fragment = ConversationViewFragment.this;
                final boolean userVisibleHint = fragment.getUserVisibleHint();
                if (!fragment.isDarkModeEnabled && userVisibleHint) {
                    fragment.updateTitleOnScroll(recyclerView);
                }
                if (fragment.conversationList.getVisibility() == View.VISIBLE
                        && !fragment.mobileFlowsRevealedFlag.get() && fragment.isListReady()
                        && fragment.getMessageCursor() != null) {
                    LogUtils.debug(LOG_TAG, "onScrolled: revealing mobile flows");
                    fragment.revealMobileFlows(fragment.getMessageCursor());
                }
            }
        });
        fragmentRoot = (CoordinatorLayout) view.findViewById(R.id.fragment_root);
    }

    @Override
    public void onActivityCreatedSafe(Bundle savedState) {
        super.onActivityCreatedSafe(savedState);

        // A missing or finishing activity, or no context, leaves the fragment unset, with no
        // listeners and no renderer.
        final RestrictedActivity hostActivity = activityController;
        if (hostActivity == null || hostActivity.isFinishing()
                || getContext() == null) {
            return;
        }

        maxAutoLoadMessages
                = getResources().getInteger(R.integer.max_auto_load_messages);
        // The render key is read before any view model is built, since addMessageItem passes it to
        // each model.
        renderKey = getRenderKey();

        // Do non-trivial work in a runnable so we don't block the fragment launch animation.
        getHandler().post(new FragmentRunnable("showConversation",
                this) {
            @Override
            public void go() {
                // The posted runnable runs after this method returns, so the listeners set below
                // already exist when loading starts.
                if (ConversationViewFragment.this.isFragmentActive()) {
                    ConversationViewFragment.requestShowConversation(ConversationViewFragment.this);
                }
            }
        });
        floatingActionsBar.setAccount(getAccount());
        floatingActionsBar.setFolder(folder);
        // These method references reach the adapter through setupAdapter and addMessageItem, which
        // run later, once the cursor arrives.
        messageRefetchListener = this::refetchMessage;
        flagChangeListener = this::updateFlaggedState;
        mobileFlowsRenderedListener = this::scrollToMobileFlowsCard;

        classificationManager = AppComponent.get().getAipClassificationManager();
        // The toast bar is used only when the controller holds one (BaseConversationController). Otherwise
        // actionableToastBar stays null and no toast callbacks arrive.
        if (activityController.getActivityController() instanceof BaseConversationController) {
            actionableToastBar = ((BaseConversationController) activityController.getActivityController()).getToastBar();
            toastAnimationObserver = actionableToastBar.getAnimationObserver();
            toastAnimationObserver.addListener(this);
        }
        // The body renderer is themed for this account and conversation, and it is registered with
        // this fragment.
        final ThemeResolver themeResolver = AppComponent.getInstance().getThemeResolver();
        bodyRenderer = new MessageBodyRenderer(getActivity(),
                themeResolver.getTheme(getAccount().getEmailAddress(), conversation != null ? conversation.uri : null),
                dataSourceProvider.getDataSource());
        bodyRenderer.register(this);
    }

    /**
     * Update the linkified body of the message via a content provider update().
     */
    private void syncMobileFlows(@i0 final ConversationMessage msg, final ContentValues values) {
        // The update runs on the task queue, from updateLinkifiedBody, and is skipped once the
        // fragment is detached.
        if (isAdded() && getActivity() != null) {
            LogUtils.debug(LOG_TAG, "Requesting mobile flows sync for the URI: %s",
                            msg.messageUri);
            getActivity().getContentResolver()
                    .update(msg.messageUri, values, null,
                            null);
        }
    }

    @Override
    public void onStop() {
        // The renderer is released before super.onStop, and the event bus is unregistered,
        // mirroring onStartSafe.
        if (bodyRenderer != null) {
            bodyRenderer.release();
        }
        super.onStop();
        isStarted = false;
        AppComponent.get().getEventBus().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle destination) {
        super.onSaveInstanceState(destination);
        // Body loader state is always saved; scroll state only once the adapter exists.
        getBodyLoader().saveState(destination);
        if (messageListAdapter != null) {
            saveScrollState(destination);
        }
    }

    @Override
    public void onViewStateRestored(@j0 Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        // The saved view state is kept for handleMessageCursor, which restores it instead of
        // choosing a new scroll target.
        viewState = (ConversationViewState) savedInstanceState.getParcelable(
                ConversationViewFragment.RECYCLER_STATE_KEY);
        getBodyLoader().restoreState(savedInstanceState,
                loaderManager);
        LogUtils.debug(LOG_TAG, "OnViewStateRestored for the state: %s", viewState);
    }

    @Override
    public void onResumeSafe() {
        super.onResumeSafe();

        // toggleExpandAll runs on each resume; the mobile flows web view is resumed too.
        toggleExpandAll();
        if (messageListAdapter != null && messageListAdapter.getMobileFlowsWebView() != null) {
            messageListAdapter.getMobileFlowsWebView().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The web view is paused and the FAB bar's reply options are closed while the fragment is
        // paused.
        if (messageListAdapter != null && messageListAdapter.getMobileFlowsWebView() != null) {
            messageListAdapter.getMobileFlowsWebView().onPause();
        }
        floatingActionsBar.dismissReplyOptions();
    }

    @Override
    public void onPrintConversation() {
        if (!isFragmentActive()) {
            return;
        }
        // Prints every message of the cursor, with the shared address cache for the names.
        PrintUtils.printConversation(activityController.getActivity(),
                getMessageCursor(), addressCache,
                conversation.getBaseUri(threadUri), true);
    }

    /**
     * Bring up the folder list to allow the user to move the conversation.
     */
    @y0
    public void showFolderSelection(Account account) {
        // Offers a move of only this conversation, from its current folder.
        new FolderSelectionDialog.Builder(activityController.getActivity())
                .setAccount(account)
                .setCurrentFolder(folder)
                .setConversations(Conversation.listOf(conversation))
                .setConversationCursor(getConversationListCursor())
                .setBatch(false)
                .setMoveTo(true)
                .build()
                .show();
    }

    @y0
    public void markMessageRead(@j0 ConversationMessage msg) {
        // A null message or an inactive fragment is only logged.
        if (!isFragmentActive() || msg == null) {
            LogUtils.warn(LOG_TAG, "ignoring onConversationSeen for conv=%s ",
                            (conversation != null ? conversation.uri : ""));
            return;
        }
        LogUtils.debug(LOG_TAG, "Marking message with message ID: %s as read", msg.messageId);
        msg.read = true;
        if (!conversation.seen) {
            markConversationSeen();
        }
        // Only this message's URI is marked. allMessagesSeen, checked after msg.read was set,
        // tells the updater whether the whole conversation is now read.
        activityController.getConversationUpdater()
                .markMessagesRead(conversation,
                        new HashSet<>(Collections.singletonList(msg.messageUri)), getConversationInfoBytes(msg), allMessagesSeen());
    }

    @y0
    public void markMessageUnread(@j0 ConversationMessage msg) {
        // Clears the local read flag first, then marks the message unread through the updater.
        if (msg == null || !isFragmentActive()) {
            return;
        }
        LogUtils.debug(LOG_TAG, "Marking message with message ID: %s as unread", msg.messageId);
        msg.read = false;

        activityController.getConversationUpdater()
                .markMessagesUnread(conversation,
                        new HashSet<>(Collections.singletonList(msg.messageUri)),
                        getConversationInfoBytes(msg), false);
    }

    /**
     * Starts loading the conversation, if there is one.
     */
    @y0
    public void requestConversationLoad() {
        // Does nothing without a conversation; loadConversationData starts the loader at most
        // once.
        if (conversation == null) {
            return;
        }
        LogUtils.debug(LOG_TAG, "loading data ");
        loadConversationData();
    }

    /**
     * Rebuild the list of message view models from the cursor.
     * @param cursor
     */
    @y0
    public void rebuildMessageList(@i0 MessageCursor cursor) {
        // Reset all the previous items.
        messageViewModels.clear();
        viewModelsByUri.clear();
        if (!CursorUtils.hasRows(cursor)) {
            return;
        }
        LogUtils.debug(LOG_TAG, "Fetching messages from messageCursor");

        // rebuildMessageList runs only with rows, and index and list position are the same here:
        // row 0 becomes item 0 and loader 5.
        cursor.moveToFirst();

        int i = 0;
        do {
            ConversationMessage msg = cursor.getMessage();
            addMessageItem(msg, cursor.getPosition(), i);
            i++;
        } while (cursor.moveToNext());
    }

    @Override
    public void onMessageCursorChanged(@i0 MessageCursor newCursor,
            @j0 MessageCursor oldCursor) {
        // The first cursor builds the list. A later one is handled by its row count change: more
        // rows insert new messages or offer them, fewer remove deleted ones, and an equal count
        // updates items in place.
        LogUtils.debug(LOG_TAG, "New cursor email count: %s", newCursor.getCount());
        if (oldCursor != null) {
            LogUtils.debug(LOG_TAG, "Old cursor email count: %s",
                    oldCursor.getCount());
        }

        // Build the list for the first time.
        if (oldCursor == null || oldCursor.isClosed()) {

            // A closed old cursor is also rebuilt from scratch, like the first load.
            rebuildMessageList(newCursor);
            // All sender keys seeded by addMessageItem are looked up for avatars.
            final Set<String> accounts = getAddressCache().keySet();

            // Get avatars of newly added messages.
            fetchAvatars(accounts);
            checkMessageLabels(newCursor);

            handleCalendarInvite(newCursor);
            handleMessageCursor(newCursor);

            // Only the very first cursor, not a replaced closed one, tells the conversation list
            // that its initial load is complete.
            if (oldCursor == null) {
                if (getConversationListCursor() != null) {
                    // Signal initial cursor load.
                    getConversationListCursor().markInitialLoadComplete();
                }
            }

            return;
        }

        if (messageListAdapter != null) {
            // The adapter reads the new cursor before the model list changes.
            messageListAdapter.swapCursor(newCursor);
        }

        int count = countDelta(newCursor, oldCursor);

        if (count > 0) {
            // new emails are added through the newIncomingMessages list
            newIncomingMessages.clear();
            // New messages from the account itself are shown at once; others wait behind the
            // snackbar until the user taps show.
            if (collectNewMessages(newCursor)) {
                LogUtils.debug(LOG_TAG,
                                "Sending new email. Not showing snackBar");
                insertNewMessages();
            } else {
                showNewMessagesSnackbar(newIncomingMessages.size());
            }
        } else if (count < 0) {
            LogUtils.warn(LOG_TAG, "%s message(s) were deleted. Removing email from UI", count);
            // A negative delta, e.g. 5 rows down to 4, removes the missing messages and refetches
            // bodies.
            removeDeletedMessages(newCursor);
            updateFabarMessage(newCursor);
        } else {
            LogUtils.debug(LOG_TAG, "Processing in place updates");
            // The result is not used: when rows do not line up, this update simply leaves the list
            // as it was.
            applyInPlaceUpdates(newCursor, oldCursor);
            updateFabarMessage(newCursor);
        }
    }

    @y0
    public boolean collectNewMessages(@i0 MessageCursor newCursor) {
        // Without an account, no message counts as sent by it, and the list of new messages stays
        // as filled so far.
        final Account account = getAccount();
        if (account == null) {
            return false;
        }

        int i = -1;
        boolean result = false;
        // ++i starts at row 0. Any URI not yet in viewModelsByUri is new.
        while (newCursor.moveToPosition(++i)) {
            final ConversationMessage msg = newCursor.getMessage();
            // check for new message
            if (!viewModelsByUri.containsKey(msg.messageUri)) {
                newIncomingMessages.add(msg);
                // messages sent by the account itself are reported to the caller
                final Address from = Address.fromHeader(msg.getFrom());

                // True when at least one new message comes from an address the account owns.
                if (from != null && account.ownsAddress(from.getEmail())) {
                    LogUtils.i(LOG_TAG,
                            "found message from self: %s",
                            msg.messageUri);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Marks the conversation as seen, locally and through the conversation updater.
     */
    @y0
    public void markConversationSeen() {
        // The activity is told only while conversationSeenNotified is false; that flag is set only
        // after the conversation flag is written.
        if (!isFragmentActive()) {
            return;
        }
        LogUtils.debug(LOG_TAG, "AbstractConversationViewFragment#markConversationSeen()");
        // Notify the activity of the current conversation being seen
        if (!conversationSeenNotified) {
            notifyConversationSeen();
        }
        final MessageCursor cursor = getMessageCursor();
        LogUtils.debug(LOG_TAG,
                "markConversationSeen() - mConversation.seen = %b, cursor null = %b, cursor.isConversationRead() = %b",
                conversation.seen, cursor == null,
                (cursor != null && cursor.allMessagesRead()));
        // Only an unseen conversation gets the SEEN flag, a refresh of the list, and the
        // account-level seen mark.
        if (!conversation.seen) {
            activityController.getConversationUpdater()
                    .setConversationsFlag(
                            new ArrayList<>(
                                    Collections.singletonList(conversation)), Conversation.SEEN, true);
            activityController.getListController()
                    .refresh();
            notifyAccountConversationSeen();
            conversationSeenNotified = true;
        }
    }

    /**
     * Notifies the activity that the current conversation is seen, through the base's
     * onConversationSeenInternal (marks it read when needed and tells the list callbacks).
     * markConversationSeen calls this once per fragment, after its isFragmentActive check.
     */
    @y0
    public void notifyConversationSeen() {
        final ControllableActivity controllableActivity = activityController;
        if (controllableActivity != null) {
            onConversationSeenInternal(controllableActivity);
        }
    }

    @y0
    public void notifyAccountConversationSeen() {
        // Marks the conversation's account as seen in the notification marker.
        ConversationMarker.markSeen(activityController.getApplicationContext(), conversation.accountUri);
    }

    @y0
    public boolean isFragmentActive() {
        // Active means an activity controller exists, its activity is neither finishing nor
        // destroyed, and the fragment is added. Most callbacks check this first.
        final ControllableActivity controllableActivity = activityController;
        return (controllableActivity != null && !controllableActivity.getActivity().isFinishing() &&
                !controllableActivity.getActivity().isDestroyed() && isAdded());
    }

    @j0
    public Address lookupAddress(@i0 String email) {
        // Looks the header up in the shared address cache.
        return Utils.getCachedAddress(addressCache, email);
    }

    /** The permission to view the attachment was granted: its bar views it once loaded. */
    @Override
    public void onPermissionGrantedUri(Uri uri) {
        final AttachmentContainer container = messageListAdapter != null
                ? messageListAdapter.findAttachmentContainer(uri) : null;
        if (container != null) {
            container.setPendingAttachment(uri);
        }
    }

    /** The attachment is to be saved (the storage permission is there): its bar saves it once loaded. */
    @Override
    public void startDownload(Uri uri) {
        final AttachmentContainer container = messageListAdapter != null
                ? messageListAdapter.findAttachmentContainer(uri) : null;
        if (container != null) {
            container.setPendingReloadAttachment(uri);
        }
    }

    /** The permissions the messages wait for are there (LoadMessagesRequest): the messages are loaded. */
    @Override
    public void onFolderLoaded() {
        loadConversationData();
    }

    @Override
    public void onAttachmentStateChanged(Uri uri) {
        // The bar that shows this attachment updates its state; a bar that is not found is
        // skipped.
        final AttachmentContainer container =
                messageListAdapter.findAttachmentContainer(uri);
        if (container != null) {
            container.onStateChanged(uri);
        }
    }

    @Override
    public void onAttachmentSaved(Uri uri) {
        // The bar that shows this attachment is told that the attachment was saved.
        final AttachmentContainer container =
                messageListAdapter.findAttachmentContainer(uri);
        if (container != null) {
            container.onSaved(uri);
        }
    }

    @Override
    public void onAccountChanged(@i0 Account newAccount, @i0 Account oldAccount) {
        // Rebinds every item so that account-dependent parts are redrawn.
        if (messageListAdapter != null) {
            messageListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserVisibleHintChanged() {
        // Only with a view: a pending load now starts, otherwise the list shows all images. The
        // title is set for the current scroll either way.
        final boolean userVisibleHint = getUserVisibleHint();
        LogUtils.debug(LOG_TAG, "ConversationViewFragment#onUserVisibleHintChanged(), userVisible = %b",
                userVisibleHint);
        if (userVisibleHint && isViewCreated) {
            updateTitleForScroll();
            if (isLoadPending()) {
                LogUtils.debug(LOG_TAG, "Fragment is now user-visible, showing conversation: %s", this);
                loadConversationNow();
            } else {
                LogUtils.debug(LOG_TAG,
                        "Fragment is user-visible, and shows conversation, showing all images now: %s", this);
                if (messageListAdapter != null) {
                    messageListAdapter.showAllImages();
                }
            }
        }
    }

    /**
     * Without a saved state, a visible fragment completes a pending reveal scroll; with one, the
     * focus restore continues.
     */
    @y0
    public void onMessageLoadFinished(@o.b.f_2 int position) {
        if (!isFragmentActive()) {
            return;
        }
        LogUtils.debug(LOG_TAG, "Email load finished at the position: %d", position);
        if (getUserVisibleHint() && viewState == null) {
            finishPendingScroll(position);
        }
        if (viewState != null) {
            scrollToFocusIfNeeded(position);
        }
    }

    /**
     * position minus one is the list index: adapter position 3 marks item 2 read, and only while
     * visible with no saved state.
     */
    @y0
    public void onMessageLoadStarted(@o.b.f_2 int position) {
        if (!isFragmentActive()) {
            return;
        }
        LogUtils.debug(LOG_TAG, "Email load started at the position: %d", position);
        if (getUserVisibleHint() && viewState == null) {
            final int index = position - 1;
            if (index >= 0 && index < messageViewModels.size()) {
                final ConversationMessageViewModel item = messageViewModels.get(index);
                if (item != null && !item.read) {
                    item.setRead(true);
                    markMessageRead(item.getMessage());
                }
            }
        }
    }

    @y0
    public void refetchSmimeMessage(@i0 Message message) {
        if (messageViewModels == null || messageViewModels.isEmpty()) {
            LogUtils.error(LOG_TAG, "Message items is null or empty");
            return;
        }
        int position = 1;
        for (ConversationMessageViewModel item : messageViewModels) {
            if (item.getMessage() == message) {
                refetchMessageBody(item.getMessage(), position, item.isBlocked());
                return;
            }
            position++;
        }
        // Logged with the message's timestamp when no listed model holds this exact message.
        LogUtils.error(LOG_TAG, "SMIME message received at %d not found in message items. Cannot re fetch it",
                message.timestamp);
    }

    /**
     * The overflow menu opens anchored to the tapped view, with the account and this fragment as
     * its callback.
     */
    private void showMessagePopup(@i0 View anchorView, @i0 ConversationMessage message, int currentAdapterPosition) {
        new MessageOverflowMenu(getContext(), getAccount(), message, this).show(anchorView, currentAdapterPosition);
    }

    @i0
    @y0
    public String getRenderKey() {
        // The shared render key for the current theme; onActivityCreatedSafe stores it in
        // renderKey.
        return ThemeUtils.getRenderKey();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a change from hidden to visible while started marks the shown messages read.
        final boolean prev = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);

        if (!prev && isVisibleToUser) {
            // started to be visible
            if (!isStarted) {
                return;
            }
            LogUtils.debug(LOG_TAG,
                    "Fragment is now user-visible, setUserVisibleHint %s", this);
            markVisibleMessagesRead();
        }
    }

    @y0
    public void showToast(@t0 int resId) {
        // Short toast on the controller's activity.
        Toast.makeText(activityController.getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // The visible hint is dropped first. Then web views and listeners are released before
        // ButterKnife unbinds the views, and any wait for the initial load is dropped.
        setUserVisibleHint(false);

        if (messageListAdapter != null) {
            messageListAdapter.destroyWebViews();
            messageListAdapter.clearListeners();
        }

        conversationList.clearOnScrollListeners();
        conversationList.getViewTreeObserver().removeOnGlobalLayoutListener(
                this.scrollRestoreListener);
        conversationList.getViewTreeObserver()
                .removeOnGlobalLayoutListener(mobileFlowsLayoutListener);
        unbinder.unbind();

        cancelBodyLoaders();
        isViewCreated = false;
        if (toastAnimationObserver != null) {
            toastAnimationObserver.removeListener(this);
        }

        super.onDestroyView();
    }

    // CalendarInviteListener: the answers of the invite hero card, which
    // ConversationMessageAdapter.updateCalendarHeroCard hands this fragment. A response is the
    // conversation view's own (onCalendarResponse / respondToCalendarInvite, the response handler
    // service), with the card's notify switch and message as the mail choice and comment.

    /** A quick response button: the same flow as a response chosen anywhere in this view. */
    @Override
    public void onInviteResponded(ConversationMessage message, CalendarInvite invite, int flag) {
        // Hands the card's quick response to the fragment's own response flow.
        onCalendarResponse(message, invite, flag);
    }

    /** The organizer's answer to a proposed new time: true accepts it, false rejects it. */
    @Override
    public void onInviteFlagChanged(ConversationMessage message, CalendarInvite invite, boolean flagged) {
        if (getContext() == null || getAccount() == null) {
            return;
        }
        // Sends the organizer's accept or reject of the proposed time for this message; skipped
        // without a context or an account.
        CalenderInviteProposedTimeMeetingResponseHandler.Companion.start(getContext(), flagged,
                getAccount(), invite, message.messageUri);
    }

    /** A response sent from the expanded card, with its notify switch and message. */
    @Override
    public void onInviteSentWithEvent(ConversationMessage message, CalendarInvite invite, int flag,
                                      Pair<Boolean, String> sendResult, CalendarEvent2 calendarEvent,
                                      CalendarEventModel eventModel, Account account) {
        // The notify switch and the comment are read from the card's result pair.
        respondToCalendarInvite(message, invite, flag, isNotifyOrganizer(sendResult),
                getResponseComment(sendResult));
    }

    /** A response from the card's accept / tentative / decline buttons, with its notify switch and message. */
    @Override
    public void onInviteUpdated(ConversationMessage message, CalendarInvite invite, int flag,
                                Pair<Boolean, String> result) {
        respondToCalendarInvite(message, invite, flag, isNotifyOrganizer(result),
                getResponseComment(result));
    }

    /**
     * A new time proposed from the card: the response goes with the times of the card's day-view
     * event as the proposed start and end. Without calendar permission nothing is sent and the
     * permission is asked for (the saved response request holds no proposed time).
     */
    @Override
    public void onInviteSaved(CalendarEvent2 androidEvent, CalendarEventModel googleEvent, Account account,
                              ConversationMessage updatedMessage, CalendarInvite invite,
                              int response, Pair<Boolean, String> sendResult) {
        // Without a day-view event this is a plain response, with no proposed time.
        if (androidEvent == null) {
            respondToCalendarInvite(updatedMessage, invite, response, isNotifyOrganizer(sendResult),
                    getResponseComment(sendResult));
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // A native calendar or calendar permission lets the proposed start and end go with the
        // response; the message's stored responses are then removed by server id.
        if (getAccount().hasNativeCalendar()
                || AppComponent.getInstance().getPermissionChecker().hasCalendarPermissions(getActivity())) {
            CalendarInviteMeetingResponseHandler.sendResponse(getActivity(), response,
                    isNotifyOrganizer(sendResult), getResponseComment(sendResult), getAccount(),
                    invite.getUid(), updatedMessage.messageUri,
                    new Pair<>(androidEvent.startMillis, androidEvent.endMillis));
            if (getActivity() instanceof ControllableActivity) {
                ((ControllableActivity) getActivity()).getConversationUpdater()
                        .removeCalendarResponses(Collections.singletonList(updatedMessage.serverId));
            }
        } else if (permissionsController != null) {
            permissionsController.requestSystemPermissions(PermissionUtils.getCalendarPermissions());
        }
    }

    /** The card's calendar: opens its event in the scheduler. */
    @Override
    public void onEventAdded(CalendarEvent2 androidEvent, CalendarEventModel googleEvent, Account account) {
        // Opens the scheduler in standard mode; nothing opens when createEventIntent gives null.
        final Intent intent = createEventIntent(androidEvent, googleEvent, account, null,
                VisualSchedulerActivity.uiModeStandard);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** The scheduler's intent for the card's event; flag is its ui mode, args its proposal bundle. */
    @Override
    public Intent createEventIntent(CalendarEvent2 androidEvent, CalendarEventModel googleEvent,
                                    Account account, Bundle args, int flag) {
        // Null without an event, an account or an activity. Attendees come from the other event
        // model when there is one.
        if (androidEvent == null || account == null || getActivity() == null) {
            return null;
        }
        return VisualSchedulerActivity.createIntent(getActivity(),
                new kotlin.Pair<>(account.getEmailAddress(), account.uri.toString()), account.getType(),
                androidEvent, googleEvent != null ? googleEvent.attendees.values() : null, null,
                account, googleEvent, flag, args);
    }

    /**
     * Pair(true, "note") notifies; a null pair or a false or null first value does not.
     */
    private static boolean isNotifyOrganizer(Pair<Boolean, String> sendResult) {
        return sendResult != null && Boolean.TRUE.equals(sendResult.first);
    }

    /**
     * An empty or missing comment becomes null: Pair(true, "") gives null, and Pair(false, "late")
     * gives "late".
     */
    private static String getResponseComment(Pair<Boolean, String> sendResult) {
        return sendResult == null || TextUtils.isEmpty(sendResult.second) ? null : sendResult.second;
    }
}
