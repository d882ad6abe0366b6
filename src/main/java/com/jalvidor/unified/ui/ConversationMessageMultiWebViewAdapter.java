/*
 * Shows one conversation in a RecyclerView, with a subject row at adapter position 0 and one row
 * per ConversationMessageViewModel after it. Each message row has its own web view, attachment
 * container and indicator images. Adapter positions are model-list indexes plus FIRST_POSITION,
 * and every insert, replace or remove converts between the two. Web views are configured once,
 * when a message holder is created, and each gets a client that serves bcid inline images through
 * the shared MessageCursor and content resolver. The adapter-wide imagesEnabled flag is written by
 * bindModel and the show-pictures button and read by every client before it serves an inline
 * image. attachmentContainers caches attachment URIs to containers during binding, and
 * findContainerForUri scans the bound rows when the cache misses.
 */
package com.jalvidor.unified.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.R;
import analytics2.AnalyticsContextProvider;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.databinding.ConversationMessageMultiviewItemBinding;
import com.jalvidor.unified.browse.AttachmentContainer;
import com.jalvidor.unified.browse.CalendarInviteHeroCardView;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.browse.InlineAttachmentInputStream;
import com.jalvidor.unified.browse.MessageAttachmentBar;
import com.jalvidor.unified.browse.MessageCursor;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.CalendarInvite;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnegative;

/**
 * Adapter that serves each message view in its own web view
 */
public class ConversationMessageMultiWebViewAdapter extends RecyclerView.Adapter {

    /**
     * Source-only annotation for the row-type values below; it is dropped at compile time and
     * enforces nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ConversationViewRowType{};
    /**
     * Row type used only for adapter position 0, as getItemViewType decides.
     */
    protected static final int VIEW_TYPE_SUBJECT = 1;
    /**
     * Row type for every position after 0, each showing one message model.
     */
    protected static final int VIEW_TYPE_MESSAGE = 2;

    /** Tag for logging. */
    private final String tag = Logging.subTag("NewConvAdapter");

    /** List of messages in the view */
    private List<ConversationMessageViewModel> messageItems;

    /** The recyclerview holding this adapter */
    @VisibleForTesting
    final RecyclerView conversationList;

    /** Current account */
    private final Account account;

    /**
     * Passed unchanged to each message row's attachment container on every bind, together with
     * fragmentManager and attachmentCallbacks.
     */
    private final LoaderManager loaderManager;

    /** Message cursor from this adapter's view */
    private final MessageCursor messageCursor;

    /** Callbacks handed to the attachment containers */
    private final MessageAttachmentBar.MessageAttachmentCallbacks attachmentCallbacks;

    /** Fragment manager handed to the attachment containers */
    private final FragmentManager fragmentManager;
    /**
     * Must be a FragmentActivity at run time, or configureWebView throws as soon as a message row
     * is created.
     */
    private final ControllableActivity activity;
    /** Default context */
    private final Context context;

    /**
     * Handed to each message row's attachment container once, in the binding holder's constructor.
     */
    private final AnalyticsContextProvider analyticsContextProvider;

    /**
     * Stays null until setOnEmailLoadedListener is called, and onPageFinished skips the callback
     * while it is null.
     */
    private ConversationMessageWebView.OnEmailLoadedListener onEmailLoadedListener;

    /** Map of Attachment URIs to their containing views for fast lookup */
    @VisibleForTesting
    final ArrayMap<Uri,AttachmentContainer> attachmentContainers = new ArrayMap<>();

    /**
     * Offset between adapter positions and list indexes: adapter position p shows
     * messageItems.get(p - 1), so position 3 shows index 2, and position 0 is the subject row.
     */
    static final int FIRST_POSITION = 1;
    /**
     * One flag shared by all rows: bindModel overwrites it for each message it binds, the
     * show-pictures button sets it true, and resolveInlineAttachment serves nothing while it is
     * false.
     */
    @VisibleForTesting
    boolean imagesEnabled;

    /**
     * The cast holds because createItemViewHolder only ever builds ConversationItemViewHolder
     * instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ConversationItemViewHolder) holder , position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConversationItemViewHolder holder = createItemViewHolder(parent, viewType);
        return holder;
    }

    /**
     * Keeps the given list itself, so insert and remove calls here change the caller's list.
     * Context and analytics provider are read from the activity once, here.
     */
    ConversationMessageMultiWebViewAdapter(
            @NonNull List<ConversationMessageViewModel> messageItems,
            @NonNull ControllableActivity activity,
            @NonNull RecyclerView conversationList,
            @NonNull MessageCursor newCursor,
            @NonNull Account account,
            @NonNull MessageAttachmentBar.MessageAttachmentCallbacks attachmentCallbacks,
            @NonNull LoaderManager loaderManager,
            @NonNull FragmentManager fragmentManager) {
        super();

        this.messageItems = messageItems;
        this.conversationList = conversationList;
        messageCursor = newCursor;
        this.account = account;
        this.attachmentCallbacks = attachmentCallbacks;
        this.loaderManager = loaderManager;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.context = activity.getContext();
        this.analyticsContextProvider = activity.getAnalyticsContextProvider();

    }

    /**
     * Changes only the expand state of the models and returns at once on a null or empty list.
     * When the loop finds no message free of crypto errors, it falls through to toggle the first
     * one.
     */
    void readFirstUnread() {
        if (messageItems == null || messageItems.isEmpty()) {
            return;
        }

        // Expand the first message that has no crypto error.
        for (ConversationMessageViewModel messageViewModel: messageItems) {

            // Skip messages with a crypto error
            if (messageViewModel.hasCryptoError) continue;

            // Without this check, a message that was already expanded would be collapsed by the
            // toggle.
            if(!messageViewModel.isExpanded()) {
                messageViewModel.toggleExpanded();
            }

            // Stopping after the first candidate means this loop expands at most one message.
            return;
        }
        // If every message has a crypto error, expand the first one.
        messageItems.get(0).toggleExpanded();
    }

    /**
     * The subject type gets a plain inflated layout and the View constructor, so it has no
     * binding, web view or attachment container. The message type is inflated through data
     * binding, and its constructor configures the web view. Any other type is logged and rejected
     * with IllegalArgumentException.
     */
    public ConversationItemViewHolder createItemViewHolder(ViewGroup parent,
              final int viewType) {
        ConversationItemViewHolder holder = null;
        if(viewType == VIEW_TYPE_SUBJECT) {
            View view = LayoutInflater.from(context).inflate(R.layout.conversation_message_subject,
                    parent, false /* attachToRoot */);
            holder = new ConversationItemViewHolder(view);
        }else if (viewType == VIEW_TYPE_MESSAGE) {
            final ConversationMessageMultiviewItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.conversation_message_multiview_item, parent, false /* attachToRoot */);
            holder = new ConversationItemViewHolder(binding);
        } else {
            LogUtils.error(tag, "Invalid viewType:" + viewType);
            throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
     if (position == 0) {
        return VIEW_TYPE_SUBJECT;
    } else {
        return VIEW_TYPE_MESSAGE;
    }
    }

    /**
     * Position 0 takes its subject from the first model, index FIRST_POSITION - 1 = 0. Any other
     * position p binds model p - 1, so position 2 binds messageItems.get(1).
     */
    public void bindItemViewHolder(ConversationItemViewHolder holder, int position) {
        if (position == 0) {
            holder.subjectView.setText(messageItems.get(FIRST_POSITION - 1).subject);
        } else {
            final ConversationMessageViewModel messageViewModel = messageItems.get(position - 1);

            holder.bindModel(messageViewModel);

            // The container is made visible and set up on every bind. A message is bound, and its
            // attachment bars registered for URI lookup, only when both account and message are
            // non-null.
            if (holder.attachmentContainer != null) {
                holder.attachmentContainer.setVisibility(View.VISIBLE);
                holder.attachmentContainer.setup(loaderManager, fragmentManager, attachmentCallbacks);
                ConversationMessage message = messageItems.get(position - 1).getMessage();
                if (account != null && message != null) {
                    holder.attachmentContainer.bindMessage(message, account.uri, false);
                    registerAttachments(holder.attachmentContainer);
                }
            }
            // Collapsed messages keep whatever body the recycled web view last showed. The
            // position is stored so onPageFinished can report which row finished loading.
            if (holder.webView != null) {
                // Only expanded messages get their body bound to the web view
                if (messageItems.get(position - 1).isExpanded()) {
                    ConversationMessageViewModel.bindBody(holder.webView,
                            messageItems.get(position - 1).body);
                }
                holder.webView.setPosition(position);
            }
            holder.rightIndicators.setImageResources(messageViewModel.getPrimaryIndicator(),
                    messageViewModel.getSecondaryIndicator());


        }

    }

    // Returns list of positions of expanded items, counting at 1
    @NonNull
    ArrayList<Integer> getExpandedPositions() {
        // The counter starts at FIRST_POSITION and follows list order, so expanded models at
        // indexes 0 and 2 give [1, 3]. These adapter positions are the form that expandPositions
        // reads back.
        final ArrayList<Integer> expanded = new ArrayList<>();
        int position = FIRST_POSITION;
        for (final ConversationMessageViewModel model : messageItems) {
            if (model.isExpanded()) {
                expanded.add(position);
            }
            position++;
        }
        return expanded;
    }

    // Positions count at 1
    void expandPositions(@Nullable List<Integer> positions) {
        // A null list means there is no saved state to restore.
        if (positions == null) {
            return;
        }
        // Each stored position is turned back into an index, so 3 becomes getModel(2). Models that
        // are already expanded are left alone, so repeated positions do no harm.
        for(final int pos: positions) {
            final ConversationMessageViewModel model =
                    getModel(pos - FIRST_POSITION);
            if (!model.isExpanded()) {
                model.toggleExpanded();
            }
        }
    }

    // Internal method that registers all the attachments inside a container for convenience lookup
    @VisibleForTesting
    void registerAttachments(@NonNull AttachmentContainer attachmentContainer) {
       // When the container has no bar list, nothing is registered. A URI seen again later
       // overwrites its earlier entry, because ArrayMap.put replaces the value.
       LinearLayout attachmentListView = (LinearLayout)
                attachmentContainer.findViewById(R.id.attachment_bar_list);
        if (attachmentListView != null) {
            final int childCount = attachmentListView.getChildCount();

            // Children that are not MessageAttachmentBar instances are skipped.
            for (int i = 0; i < childCount; ++i) {
                View child = attachmentListView.getChildAt(i);

                if (child instanceof MessageAttachmentBar) {
                    // Only attachment bars that hold an attachment are registered
                    Attachment attachment = ((MessageAttachmentBar) child).getAttachment();
                    if (attachment != null) {

                        attachmentContainers.put(attachment.getUri(), attachmentContainer);
                    }
                }
            }
        }
    }

    /**
     * Only empties the cache, after which findContainerForUri falls back to scanning the bound
     * rows.
     */
    void clearAttachments() {
        attachmentContainers.clear();
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the subject, so three models give four items.
        return messageItems.size() + FIRST_POSITION;
    }


    float getScrollFraction(@Nonnegative int position) {
        // A null result, or the subject row (which has no binding), gives 0. Otherwise the negated
        // offset is divided by the row's measured height, so an offset of 150 on a 600-pixel row
        // gives 0.25.
        final ConversationItemViewHolder holder = (ConversationItemViewHolder)
                conversationList.h(position);
        if (holder != null && holder.binding != null) {
            final int yOffset = -conversationList.getLayoutManager().p(
                    holder.binding.getRoot());
            return (float) yOffset / holder.binding.getRoot().getMeasuredHeight();
        } else {
            return 0;
        }
    }

    // Insert a new model and notify that it's been inserted
    void insertModel(@NonNull ConversationMessageViewModel item,
                            @Nonnegative int position) {
        // position is a list index, and the value passed on is shifted by FIRST_POSITION, so index
        // 0 is reported as 1. Indexes rejected by isValidPosition are dropped without any signal.
        if (isValidPosition(position)) {
            messageItems.add(position, item);
            e(position + FIRST_POSITION);
        }
    }

    // Insert a model without notifying that has been inserted
    // Used for restoring previous state
    void insertModelWithoutNotify(@NonNull ConversationMessageViewModel item,
                             @Nonnegative int position) {
        // Uses the same bounds check as insertModel, but only the list changes here.
        if (isValidPosition(position)) {
            messageItems.add(position, item);
        }
    }

    /**
     * Takes a list index, not an adapter position, and does no bounds check, so an out-of-range
     * index throws IndexOutOfBoundsException from the list.
     */
    ConversationMessageViewModel getModel(@Nonnegative int position) {
        return messageItems.get(position);
    }

    // Replace an existing model at a particular location, and notify that it has changed
    // Do not modify the expand state of the model
    void replaceModel(@NonNull ConversationMessageViewModel messageViewModel,
                            @Nonnegative int position) {
        // Removing and then adding at the same index leaves every other item in place. The new
        // model keeps whatever expand state it already has.
        if (isValidPosition(position)) {
            messageItems.remove(position);
            messageItems.add(position, messageViewModel);
            d(position + FIRST_POSITION);
        }
    }

    /**
     * Remove the item in a given position and notify that it's been removed.
     * @param position position in the model list
     */
    void removeModelAt(int position) {
        // The list index is shifted by FIRST_POSITION before being passed on.
        if (isValidPosition(position)) {
            messageItems.remove(position);
            f(position + FIRST_POSITION);
        }
    }

    /**
     * Removes a message from the view model list (no-op if message not found)
     * and notifies view of change.
     * @param messageViewModel the message model to remove from the list
     */
    void removeModel(@Nullable ConversationMessageViewModel messageViewModel) {
        if (messageViewModel != null) {
            // indexOf finds the first equal element, and remove(Object) removes that same first
            // match, so the reported position matches the removed item. A result of -1 makes the
            // call a no-op.
            final int position = messageItems.indexOf(messageViewModel);
            if (position >= 0) {
                messageItems.remove(messageViewModel);
                f(position + FIRST_POSITION);
            }
        }
    }


    private boolean isValidPosition(int position) {
        // Accepts indexes from 0 up to, but not including, getItemCount(), which is
        // messageItems.size() + 1. The null check comes first, so getItemCount is never reached
        // with a null list.
        return position > -1 && messageItems != null && position < getItemCount();
    }


    @Nullable
    CalendarInviteHeroCardView getHeroCard() {
        // Only the subject-row holder has a hero card, so this returns null when that row has no
        // invite_hero_card view.
        return ((ConversationItemViewHolder)
                conversationList.h(0)).heroCard;
    }

    void bindCalendarInvite(@NonNull Account account, @NonNull ConversationMessage msg,
                            @NonNull CalendarInvite calendarInvite,
                            @NonNull CalendarInviteHeroCardView.HeroCardAvailabilityCallback callback,
                            @NonNull ResponseController responseController) {
        // Does nothing unless the holder for row 0 exists and has a hero card. When it does, the
        // card is made visible and bound, and then given the response controller.
        final ConversationItemViewHolder holder = (ConversationItemViewHolder)
                conversationList.h(0);
        if (holder != null && holder.heroCard != null) {
            holder.heroCard.setVisibility(View.VISIBLE);
            holder.heroCard.bind(account, msg, calendarInvite, callback);
            holder.heroCard.setResponseController(responseController);
        }
    }

    /**
     * Replaces any earlier listener, which every row's web client reads when its page finishes.
     */
    void setOnEmailLoadedListener(@NonNull ConversationMessageWebView.OnEmailLoadedListener onEmailLoadedListener) {
        this.onEmailLoadedListener = onEmailLoadedListener;
    }

    /**
     * Configures a message web view for this adapter
     */
    @SuppressLint("SetJavaScriptEnabled")
    @VisibleForTesting
    void configureWebView(ConversationMessageWebView webView) {
        // A null web view is ignored. This runs once per message holder, from its constructor.
        // JavaScript is on, geolocation is off, and pinch zoom works with the on-screen controls
        // hidden.
        if (webView != null) {
            webView.setFocusable(true);
            //make size of text consistent everywhere on the web view
            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setTextZoom(100);
            settings.setGeolocationEnabled(false);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            // Invalid script-src warnings are logged at verbose, errors at warning and everything
            // else at info. Returning true reports each message as handled.
            webView.setWebChromeClient(new WebChromeClient() {
                /**
                 * Logs Webview's console warnings on invalid security policy at verbose level
                 */
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    if (consoleMessage.message().startsWith("JS: The source list for Content Security Policy directive 'script-src' contains an invalid source:")) {
                        LogUtils.v(tag, "JS: %s (%s:%d)",consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
                    } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                        LogUtils.w(tag, "JS: %s (%s:%d)",consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
                    } else {
                        LogUtils.i(tag, "JS: %s (%s:%d)",consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
                    }
                    return true;
                }
            });
            // Each web view gets its own client, bound to the account and the activity.
            if (activity instanceof FragmentActivity) {
                webView.setWebViewClient(
                        new ConversationWebViewClient(account, (FragmentActivity) activity));
            } else {
                throw new IllegalStateException("Activity not instance of FragmentActivity");
            }
        }
    }

    private static boolean isAutoLoadEnabled(Account account) {
        // Needs a non-null account with settings, or this throws NullPointerException.
        return account.settings.isAutoLoadEnabled();
    }

    /**
     * Applies the account dependent overview and zoom settings to the {@link WebView}.
     */
    private void applyWebSettings(Account account, WebView webView) {
        // With auto-load on, pages open in overview mode on a wide viewport and zoom with hidden
        // controls. With it off, all four of these settings are disabled and the display-zoom
        // setting is left as it was.
        final boolean loadImages = isAutoLoadEnabled(account);
        final WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(loadImages);
        settings.setUseWideViewPort(loadImages);
        settings.setSupportZoom(loadImages);
        settings.setBuiltInZoomControls(loadImages);
        if (loadImages) {
            settings.setDisplayZoomControls(false);
        }
    }

    /**
     * Finds the attachment container for this attachment. If the attachment is not found in
     * {@link #attachmentContainers}, the attached message rows are searched and the first
     * container holding the attachment is returned.
     * @return attachment container in which the attachment resides, or null if none is found
     */
    @Nullable
    AttachmentContainer findContainerForUri(@NonNull Uri uri) {
        // Checks the cache filled by registerAttachments first.
        AttachmentContainer container = attachmentContainers.get(uri);

        if (container == null) {
            // The scan covers rows 1 to getItemCount() - 1 and skips rows with no holder or no
            // container. It returns the first container whose findAttachment gives non-null, and
            // does not add that result to the cache.
            final int length = getItemCount();
            // start from FIRST_POSITION, since attachment containers only in message items, and that
            // they start counting at 1
            for (int i = FIRST_POSITION; i < length; ++i) {
                final ConversationItemViewHolder holder = (ConversationItemViewHolder)
                        conversationList.g(i);
                // Continue if no view holder, or attachment container not inflated
                if (holder == null || holder.attachmentContainer == null) {
                    continue;
                }
                container = holder.attachmentContainer;
                if (container.findAttachment(uri) != null) {
                    break;
                }
                // Reset container to null if not found
                container = null;
            }
        }

        // Null when neither the cache nor any bound row holds the URI.
        return container;
    }


    /**
     * View holder for the subject row and the message rows
     */
    class ConversationItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * heroCard and subjectView are set only by the View constructor, used for the subject row.
         * The other view fields are set only by the binding constructor, so each holder has one
         * group left null.
         */
        CalendarInviteHeroCardView heroCard;
        View header;
        ConversationMessageWebView webView;
        TextView showPicturesButton;
        AttachmentContainer attachmentContainer;
        ConversationMessageMultiviewItemBinding binding;
        BiImageView rightIndicators;
        ConversationMessageViewModel model;
        TextView subjectView;


        /**
         * The casts assume the layout's view classes. The attachment container must exist in the
         * layout, because it is used at once. configureWebView runs last, after webView is
         * assigned.
         */
        ConversationItemViewHolder(final ConversationMessageMultiviewItemBinding binding_) {
            super(binding_.getRoot());
            binding = binding_;

            webView = (ConversationMessageWebView)
                    binding.getRoot().findViewById(R.id.webview);

            header = binding.getRoot().findViewById(R.id.header);

            rightIndicators = (BiImageView)
                    binding.getRoot().findViewById(R.id.right_indicators);

            attachmentContainer = (AttachmentContainer)
                    binding.getRoot().findViewById(R.id.attachment_container);
            attachmentContainer.setAnalyticsContextProvider(analyticsContextProvider);

            showPicturesButton = (TextView)
                    binding.getRoot().findViewById(R.id.show_pictures);
            // Ignored until bindModel has set a model. Otherwise it turns on images adapter-wide,
            // unblocks network images in this web view and tells the model.
            showPicturesButton.setOnClickListener(v -> {
                if (model != null) {
                    imagesEnabled = true;
                    webView.getSettings().setBlockNetworkImage(false);
                    model.showPictures();
                }
            });

            configureWebView(webView);
        }

        /**
         * Constructor for the subject row.
         */
        ConversationItemViewHolder(View itemView) {
            super(itemView);
            subjectView = itemView.findViewById(R.id.subject);
            heroCard = itemView.findViewById(R.id.invite_hero_card);
        }

        /**
         * Network images stay blocked unless the model's externalResourceLoading is 2.
         * imagesEnabled is overwritten on every bind, so the most recently bound message decides
         * it for all rows.
         */
        void bindModel(ConversationMessageViewModel messageViewModel) {
            binding.setViewModel(messageViewModel);
            model = messageViewModel;
            if (model != null && webView != null) {
                // 2 allows external resources such as network images to load
                webView.getSettings().setBlockNetworkImage(
                        model.externalResourceLoading != 2);

                imagesEnabled = (model.externalResourceLoading == 2);
            }
        }
    }

    /**
     * One instance per message web view, created in configureWebView.
     */
    class ConversationWebViewClient extends AbstractConversationWebViewClient {

        ConversationWebViewClient(@NonNull final Account account,
                                  @NonNull final FragmentActivity activity) {
            super(account);
            setActivity(activity);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // Scrolls to the top-left on every scale change, before the base handling runs.
            view.scrollTo(0, 0);
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only ConversationMessageWebView carries a row position, so other views are ignored.
            if (view instanceof ConversationMessageWebView) {
                // Tell the listener which message finished loading
                if (onEmailLoadedListener != null) {
                    onEmailLoadedListener.onEmailLoaded(
                            ((ConversationMessageWebView) view).getPosition());
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // bcid URIs are served locally. cid URIs are logged as unreplaced and, like every
            // other scheme, passed to the base class.
            final Uri uri = Uri.parse(url);
            WebResourceResponse response = null;

            if (uri.getScheme().equalsIgnoreCase("bcid")) {
                response = resolveInlineAttachment(getActivity(), uri);
            } else {
                if (uri.getScheme().equalsIgnoreCase("cid")) {
                    // A cid link made it through our parsing and replacing
                    LogUtils.wtf(tag, "Content ID URI not replaced: " + url);
                }
                response = super.shouldInterceptRequest(view, url);
            }
            return response;
        }

        @Override
        @NonNull
        protected WebResourceResponse getAttachmentResponse(@NonNull Attachment attachment) {

            // Records the attachment on the shared message cursor, then streams its content
            // through the content resolver. The MIME type comes from the attachment, and the
            // encoding is left null.
            messageCursor.addAttachment(attachment);
            InlineAttachmentInputStream inlineAttachmentInputStream =
                    new InlineAttachmentInputStream(attachment, getActivity().getContentResolver());
            return new WebResourceResponse(attachment.getContentType(), null, inlineAttachmentInputStream);
        }

        @Nullable
        @Override
        protected Attachment getAttachment2(long incomingMessageId, String incomingCid) {
            //Retrieve attachment information
            if(!messageCursor.isClosed()) {
                // Moves the shared message cursor, so its position changes as a side effect. The
                // first message whose id matches and that has an attachment list URI is looked up
                // by cid and queried with ATTACHMENT_PROJECTION. The result is null when the
                // cursor is closed, nothing matches, or every matching query returns null.
                messageCursor.moveToFirst();
                do {
                    final ConversationMessage msg = messageCursor.getMessage();
                    //find the message the url is associated with
                    if (msg.getId() == incomingMessageId && msg.attachmentListUri != null) {
                        //retrieve the content id associated with the url from the attachment
                        List<Attachment> atts = msg.getAttachments();
                        Attachment attachment = findAttachmentByKey(atts, incomingCid);
                        // Query for attachment details.
                        Cursor cursor = getActivity().getContentResolver().query(msg.attachmentListUri,
                                UIProvider.ATTACHMENT_PROJECTION, null, null, null);

                        // If we were able to get information about the attachment, we can show it
                        // in the UI.
                        if (cursor != null) {
                            return findAttachmentInCursor(cursor, attachment, incomingCid);
                        }
                    }
                }while(messageCursor.moveToNext());
            }

            return null;
        }

        @Override
        protected WebResourceResponse resolveInlineAttachment(@NonNull final Context context,
                                                              @NonNull final Uri attachmentUri) {
            // Serves nothing while imagesEnabled is false, so inline bcid images appear only after
            // pictures are allowed.
            return !imagesEnabled ? null :
                    super.resolveInlineAttachment(context, attachmentUri);
        }
    }
}
