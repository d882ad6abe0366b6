package com.jalvidor.unified.browse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import com.jalvidor.R;
import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;
import com.jalvidor.analytics.AnalyticsContext;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.irm.CopyProtectedWebView;
import com.jalvidor.unified.ContactInfoSource;
import com.jalvidor.unified.FormattedDateBuilder;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.CalendarInvite;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.ui.ControllableActivity;
import com.jalvidor.unified.ui.ConversationUpdater;
import com.jalvidor.unified.ui.HtmlConversationTemplates;
import com.jalvidor.unified.utils.VeiledAddressMatcher;
import com.vmware.roswell.framework.rendering.HeroCardWebViewClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * An adapter that supplies the overlay items (conversation header, message headers and
 * footers, borders, super-collapsed blocks and hero cards) for the conversation view.
**/
public class ConversationViewAdapter extends BaseAdapter {

    /**Item view type for the conversation header **/
    public static final int VIEW_TYPE_HEADER = 0;
    /** Item view type for messages**/
    public static final int VIEW_TYPE_MESSAGE_HEADER = 1;
    /** Item view type for message footer**/
    public static final int VIEW_TYPE_MESSAGE_FOOTER = 2;
    /** Item view type for a super collapsed block**/
    public static final int VIEW_TYPE_SUPER_COLLAPSED_BLOCK = 3;
    /** Item view type for the border **/
    public static final int VIEW_TYPE_BORDER = 4;
    /** Item view type for the hero card **/
    public static final int VIEW_TYPE_HERO_CARD = 5;
    /** Total number of view types **/
    public static final int VIEW_TYPE_COUNT = 6;
    private static final int STATE_SET = 1;
    private static final int STATE_UNSET = 0;

    @VisibleForTesting
    List<ConversationOverlayItem> items;
    private Context context;
    @VisibleForTesting
    LayoutInflater layoutInflater;
    @VisibleForTesting
    FormattedDateBuilder dateBuilder;

    private MessageHeaderView.MessageHeaderViewCallbacks messageHeaderCallbacks;
    private MessageAttachmentBar.MessageAttachmentCallbacks attachmentCallbacks;
    private ContactInfoSource contactInfoSource;
    @VisibleForTesting
    ConversationViewHeader.ConversationViewHeaderCallbacks conversationHeaderCallbacks;
    @VisibleForTesting
    ConversationUpdater conversationUpdater;
    private SuperCollapsedBlock.OnClickListener superCollapsedListener;


    /**
     * A mapping of contact email address -> {@link Address} objects, handed to the
     * views created by {@link MessageHeaderItem}.
     */
    private Map<String, Address> addressCache;
    private ConversationAccountController accountController;
    private LoaderManager loaderManager;
    private FragmentManager fragmentManager;
    private CalendarInviteHeroCardView.HeroCardCallback heroCardCallback;
    private VeiledAddressMatcher veiledAddressMatcher;
    private AnalyticsContextProvider analyticsContextProvider;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Utility method for creating a header item. Allows tests to
     * override and provide a fake.
     */
    @VisibleForTesting
    ConversationHeaderItem createHeaderItem(Conversation conversation) {
        return new ConversationHeaderItem(conversation);
    }

    @NonNull
    @VisibleForTesting
    MobileFlowsCardItem createMobileFlowsCardItem(String restrictionOwner,
            MobileFlowsCardViewCallback callback) {
        return new MobileFlowsCardItem(restrictionOwner, callback);
    }

    /**
     * Utility method for creating a 'super-collapsed block' item. Allows
     * tests to override and provide a fake.
     */
    @VisibleForTesting
    SuperCollapsedBlockItem createSuperCollapsedBlockItem(int start, int end) {
        return new SuperCollapsedBlockItem(start, end);
    }

    /**
     * Utility method for creating a border. Allows tests to override and provide a
     * fake.
     */
    @VisibleForTesting
    BorderItem createBorderItem(boolean hasDrafts, boolean hasUnread, boolean isFirst,
                                boolean isLast) {
        return new BorderItem(hasDrafts, hasUnread, isFirst, isLast);
    }

    public ConversationViewAdapter(@NonNull ControllableActivity controllableActivity,
            @NonNull ConversationAccountController accountController,
            @NonNull LoaderManager loaderManager,
            @NonNull MessageHeaderView.MessageHeaderViewCallbacks messageCallbacks,
            @NonNull MessageAttachmentBar.MessageAttachmentCallbacks attachmentCallbacks,
            @NonNull ContactInfoSource contactInfoSource,
            @NonNull ConversationViewHeader.ConversationViewHeaderCallbacks convCallbacks,
            @NonNull ConversationUpdater conversationUpdater,
            @NonNull SuperCollapsedBlock.OnClickListener scbListener,
            @NonNull Map<String, Address> addressCache,
            @NonNull FormattedDateBuilder dateBuilder,
            @NonNull CalendarInviteHeroCardView.HeroCardCallback heroCardCallback) {

        super();
        this.context = controllableActivity.getContext();
        this.dateBuilder = dateBuilder;
        this.accountController = accountController;
        this.loaderManager = loaderManager;
        // The fragment manager is the activity's support manager, and the footers use it together
        // with the loader manager.
        this.fragmentManager = controllableActivity.getSupportFragmentManager();
        this.messageHeaderCallbacks = messageCallbacks;
        this.attachmentCallbacks = attachmentCallbacks;
        this.contactInfoSource = contactInfoSource;
        this.conversationHeaderCallbacks = convCallbacks;
        this.conversationUpdater = conversationUpdater;
        this.superCollapsedListener = scbListener;
        this.addressCache = addressCache;
        // The inflater is built from the activity's context, which was captured just above.
        this.layoutInflater = LayoutInflater.from(context);
        this.heroCardCallback = heroCardCallback;
        items = new ArrayList<>();
        veiledAddressMatcher = controllableActivity.getActivityController().getVeiledAddressMatcher();
        analyticsContextProvider = controllableActivity.getAnalyticsContextProvider();
    }

    @VisibleForTesting
    ConversationViewAdapter(){
        items = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself and must lie in 0 to VIEW_TYPE_COUNT - 1 for view
        // recycling to work.
        final ConversationOverlayItem item = items.get(position);

        return item.getType();
    }

    @Override
    public int getViewTypeCount() {
        // This must stay greater than every VIEW_TYPE_ value returned by the items, currently 0 to
        // 5.
        return VIEW_TYPE_COUNT;
    }

    public ConversationOverlayItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the list index. It does not stay with an item when items are inserted
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return obtainItemView(getItemAt(position), convertView, parent, false);
    }

    /**
     * A non-null convertView is reused as is, with no type check. The caller must pass a view that
     * was created for an item of the same view type, which is what BaseAdapter recycling
     * guarantees through getItemViewType. A new view is inflated only when none is passed.
     * measureOnly is forwarded so that items can bind for measuring only.
     */
    public View obtainItemView(ConversationOverlayItem item, View convertView,
            ViewGroup parent, boolean measureOnly) {
        View convertViewChild = convertView;
        if (convertViewChild == null) {
            convertViewChild = item.createView(context, layoutInflater, parent);
        }
        item.bindView(convertViewChild, measureOnly);
        return convertViewChild;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public FormattedDateBuilder getDateBuilder() {
        return dateBuilder;
    }

    /**
     * The position is taken before the append, so it equals the new item's index. For example, the
     * fourth item added gets position 3.
     */
    public int addItem(@NonNull ConversationOverlayItem item) {
        int index = items.size();
        item.setPosition(index);
        items.add(item);
        return index;
    }

    @Nullable
    public ConversationOverlayItem findItemForMessage(@NonNull ConversationMessage message) {
        for (final ConversationOverlayItem item : items) {
            if (item.belongsToMessage(message)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Only the inserted item gets its position updated here. Items after insertionIndex shift down
     * by one in the list but keep the position values they had before; replaceSuperCollapsedBlock
     * is the only method that renumbers the whole list.
     */
    public int insertItem(int insertionIndex,
                          @NonNull ConversationOverlayItem item) {
        items.add(insertionIndex, item);
        item.setPosition(insertionIndex);
        return insertionIndex;
    }

    /**
     * Clears entire set of items and notifies any observers.
     */
    public void clear() {
        // Observers are notified straight away, so any attached list redraws as empty.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Constructs a new header item and adds it to the adapter.
     *
     * @return adapter position where the header was added
     */
    public int addConversationHeader(Conversation conversation) {
        // The header always goes to index 0, ahead of any items already in the list.
        return insertItem(0, new ConversationHeaderItem(conversation));
    }

    /**
     * Constructs a new calendar invite hero card item and adds it to the adapter.
     *
     * @param message the message carrying the invite
     * @param invite  the calendar invite
     * @return adapter position where the card was added
     */
    public int addCalendarInviteHeroCard(@NonNull ConversationMessage message,
                                         @NonNull CalendarInvite invite) {
        // Each hero card is inserted at the same index, directly after the header. A later card
        // therefore lands in front of earlier ones: with the header at 0 and a calendar card at 1,
        // adding a Mobile Flows card puts it at 1 and pushes the calendar card to 2.
        final int position = getInsertPosition();
        return insertItem(position, new CalendarInviteHeroCardItem(message, invite));
    }

    /**
     * Constructs a new hero card with the Mobile Flows report and adds it to the adapter.
     *
     * @param restrictionOwner who owns the dlp restrictions on this Conversation.
     * @param callback         callback for the hero card view.
     * @return adapter position where the card was added.
     */
    public int addMobileFlowsCard(@Nullable String restrictionOwner,
            @NonNull MobileFlowsCardViewCallback callback) {
        final int position = getInsertPosition();
        return insertItem(position, new MobileFlowsCardItem(restrictionOwner, callback));
    }

    /**
     * Construct a new message header item and add it to the adapter.
     *
     * @param message           a conversation message
     * @param expanded          whether the header is expanded
     * @param showImages        whether the images should be shown
     */
    public int addMessageHeader(ConversationMessage message,
            boolean expanded, boolean showImages) {
        return addItem(createMessageHeaderItem(this, dateBuilder, message, expanded, showImages));
    }

    /**
     * Construct a new message footer item and add it to the adapter.
     * @param headerItem the corresponding header item
     */
    public int addMessageFooter(MessageHeaderItem headerItem) {
        return addItem(new MessageFooterItem(headerItem));
    }

    /**
     * This factory is static because MessageHeaderItem is a static nested class; the owning
     * adapter has to be passed in explicitly.
     */
    public static MessageHeaderItem createMessageHeaderItem(ConversationViewAdapter adapter,
            FormattedDateBuilder dateBuilder, ConversationMessage message, boolean expanded,
            boolean forceImagesDisplay) {
        return new MessageHeaderItem(adapter, dateBuilder, message, expanded,
                forceImagesDisplay);
    }

    public MessageFooterItem createMessageFooterItem(MessageHeaderItem headerItem) {
        return new MessageFooterItem(headerItem);
    }

    /**
     * @return adapter position where the 'super-collapsed' block was added
     */
    public int addSuperCollapsedBlock(int startIndex, int endIndex) {
        // The block is appended at the end of the list, like message headers, footers and borders.
        return addItem(new SuperCollapsedBlockItem(startIndex, endIndex));
    }

    public int addBorder(boolean hasDrafts, boolean hasUnread, boolean isFirst, boolean isLast) {
        return addItem(new BorderItem(hasDrafts, hasUnread, isFirst, isLast));
    }

    public BorderItem createPartialBorderItem(boolean contiguous, boolean expanded) {
        return new BorderItem(contiguous, expanded, false, false);
    }

    /**
     * Fold a group of previously collapsed items back into the flow.
     */
    public void replaceSuperCollapsedBlock(SuperCollapsedBlockItem block,
                                           Collection<ConversationOverlayItem> newItems) {
        // indexOf compares items with equals. If the block is not in the list, nothing changes and
        // no positions are touched.
        final int index = items.indexOf(block);
        if (index != -1) {
            items.remove(index);
            items.addAll(index, newItems);

            // renumber the positions of all items
            final int N = items.size();
            // Every position is rewritten because the splice changes the item count. For example,
            // a block at index 3 replaced by four items moves every later item down by three.
            for (int i = 0; i < N; i++) {
                final ConversationOverlayItem item = items.get(i);
                item.setPosition(i);
            }
        }
    }

    /**
     * Re-calculate any items corresponding to the given {@link ConversationMessage}. This method
     * searches the item list.
     *
     * @param message the message
     * @param changedPositions an optional out parameter, that if non null, will contain the
     positions of all the message items that change
     */
    public void updateMessageItems(@NonNull ConversationMessage message,
                                   @Nullable List<Integer> changedPositions) {
        // Every matching item is updated, not just the first one. The indices recorded are list
        // indices at the time of the call.
        final int N = items.size();
        for (int i = 0; i < N; i++) {
            final ConversationOverlayItem item = items.get(i);
            if (item.belongsToMessage(message)) {
                item.setMessage(message);
                if (changedPositions != null) {
                    changedPositions.add(i);
                }
            }
        }
    }

    /**
     * Only the header and the hero cards are summed. These are the blocks placed ahead of the
     * messages, and message, footer, border and super-collapsed items are not counted.
     */
    public int computeTotalHeight() {
        int h  = 0;
        for (final ConversationOverlayItem item : items) {
            if (item.getType() == VIEW_TYPE_HEADER ||
                    item.getType() == VIEW_TYPE_HERO_CARD) {
                h += item.getHeight();
            }
        }
        return h;
    }

    @Nullable
    public ConversationViewHeader getHeaderView() {
        for (final ConversationOverlayItem item : items) {
            if (item.getType() == VIEW_TYPE_HEADER) {
                // item.view is only set once the item has been bound, so this returns null until
                // then.
                return (ConversationViewHeader) item.view;
            }
        }

        return null;
    }

    /**
     * @return A View corresponding to a hero card with a {@link CopyProtectedWebView}.
     */
    @Nullable
    public CopyProtectedWebView getMobileFlowsWebView() {
        for (final ConversationOverlayItem item : items) {
            if (item instanceof MobileFlowsCardItem) {
                // The cast holds because MobileFlowsCardItem.createView always inflates a
                // CopyProtectedWebView. Only the first such card is returned.
                return (CopyProtectedWebView) item.view;
            }
        }

        return null;
    }

    /**
     * Return the MobileFlowsCardItem for a MobileFlowsCard.
     */
    @Nullable
    public MobileFlowsCardItem getMobileFlowsCardItem() {
        for (final ConversationOverlayItem item : items) {
            if (item instanceof MobileFlowsCardItem) {
                return (MobileFlowsCardItem) item;
            }
        }

        return null;
    }

    @Nullable
    public MessageFooterView getMessageFooterView() {
        for (ConversationOverlayItem item : items) {
            if (item.getType() == VIEW_TYPE_MESSAGE_FOOTER) {
                // Only the view of the first footer in the list is returned, even when the
                // conversation has several messages.
                return (MessageFooterView) item.view;
            }
        }

        return null;
    }

    /** Inform our views that the given message is being shown. */
    public void refreshMessageShown(@NonNull ConversationMessage message) {
        for (final ConversationOverlayItem item : items) {
            // Finds the correspondence MessageHeaderItem
            if (item.belongsToMessage(message) &&
                    item.getType() == VIEW_TYPE_MESSAGE_HEADER) {
                // The message is stored before the view refresh so that the refresh sees the new
                // message. Only message header items are touched.
                item.setMessage(message);
                ((MessageHeaderView) item.view).refreshIfCollapsed();
            }
        }
    }

    /** Inform our views that the given message is being hidden. */
    public void refreshMessageHidden(@NonNull ConversationMessage message) {
        for (final ConversationOverlayItem item : items) {
            // Finds the correspondence MessageHeaderItem
            if (item.belongsToMessage(message) &&
                    item.getType() == VIEW_TYPE_MESSAGE_HEADER) {
                item.setMessage(message);
                ((MessageHeaderView) item.view).refreshSpacerHeight();
            }
        }
    }

    /**
     * Request focus to be delivered to a sub view for the first time.
     *
     * @return true if focus was set, false if focus did not need to be set.
     */
    public boolean requestFirstFocus() {
        // Gives focus to the focusable view of the second item, if it is shown
        // and focusable.
        if (items.size() <= 1) {
            // nothing after the conversation header, nothing can be focused
            return false;
        }

        // The item right after the conversation header
        final ConversationOverlayItem firstMessage = items.get(1);
        // Because hero cards are inserted at index 1, this item may be a calendar invite card
        // rather than a message header; for that card the focusable view is its accept button.
        // isShown is only true once the view and all its ancestors are visible and attached.
        final View firstView = firstMessage.getFocusableView();
        if (firstView != null && firstView.isShown() &&
                firstView.isFocusable()) {
            firstView.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Tracks an event its views build in the older analytics form: the context's "Type" attribute
     * (where its builder keeps the type) is the event's type, its attributes the event's properties.
     */
    public void setAnalyticsContext(@NonNull AnalyticsContext context){
        final Object type = context.getAttributes().get("Type");
        analyticsContextProvider.track(new AnalyticsEvent.Builder(
                type != null ? type.toString() : AnalyticsContext.typeEvent,
                String.valueOf(context.getEventName()))
                .withProperties(context.getAttributes())
                .build());
    }

    /** @return the index into {@link #items} where all synthetic blocks are started to be drawn */
    @VisibleForTesting
    int getInsertPosition() {
        // Index 0 is taken by the conversation header, which addConversationHeader places there.
        // Index 1 is therefore the first slot after it, and this value only holds if the header
        // was added first.
        return 1;
    }

    /**
     * This is a little object that represents the view of a message.
     * This includes both the collapsed view and the expanded view, but not the
     * body of the message.
     */
    public static class MessageHeaderItem extends ConversationOverlayItem {
        /** The message that this item represents */
        private ConversationMessage message;
        /** The date string */
        private CharSequence dateText;
        /** The time string */
        private CharSequence timeText;
        private CharSequence fullDateText;
        public CharSequence snippet;
        /** date for created dateText, timeText, and fulldateText */
        private long cachedTimestamp;
        /** Whether the message header is expanded */
        private boolean expanded;
        /** Whether this message header is expanded to show participants */
        private boolean detailsShown;
        /** Whether the images in this message are shown */
        private boolean showImages;
        /** The ConversationViewAdapter object for this Message Header**/
        private final ConversationViewAdapter owner;
        private final FormattedDateBuilder dateBuilder;
        /** indicate whether this message header has been initialized  */
        public boolean initialized;

        MessageHeaderItem(ConversationViewAdapter adapter,
                FormattedDateBuilder dateBuilder, ConversationMessage message,
                boolean expanded, boolean showImages) {

            this.owner = adapter;
            this.dateBuilder = dateBuilder;
            this.message = message;
            this.expanded = expanded;
            this.showImages = showImages;
            initialized = false;
        }

        public ConversationMessage getMessage() {
            return message;
        }

        @Override
        public int getType() {
            return VIEW_TYPE_MESSAGE_HEADER;
        }

        @Override
        public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
            final MessageHeaderView v = (MessageHeaderView)
                    inflater.inflate(R.layout.conversation_message_header, parent, false);

            // The header view is given the adapter's shared address cache, so all headers in the
            // conversation read from one map.
            v.setAccountAndAddresses(owner.accountController, owner.addressCache);
            v.setCallbacks(owner.messageHeaderCallbacks);
            v.setContactInfoSource(owner.contactInfoSource);
            v.setVeiledMatcher(owner.veiledAddressMatcher);
            return v;
        }

        @Override
        public void bindView(View view, boolean measureOnly) {
            ((MessageHeaderView) view).setHeaderItem(this, measureOnly);

            this.view = view;
            // Reapply the details state to the bound view
            setDetailsShown(detailsShown);
        }

        @Override
        public View getFocusableView() {
            return view.findViewById(R.id.upper_header);
        }

        @Override
        public void hideView(View view) {
            final MessageHeaderView messageHeaderView = (MessageHeaderView) view;
            messageHeaderView.hideHeader();
        }

        @Override
        public boolean isContiguous() {
            // A collapsed header counts as contiguous with its neighbours, and an expanded one
            // does not.
            return !isExpanded();
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        /**
         * Only the flag changes here; no bound view is touched. The footer picks up the new state
         * through its getHeight.
         */
        public void setExpanded(boolean isExpanded) {
            if (expanded != isExpanded) {
                expanded = isExpanded;
            }
        }

        public boolean isDetailsShown() {
            return detailsShown;
        }

        public void setDetailsShown(boolean detailsShown) {
            if (detailsShown == this.detailsShown) {
                // no change
                return;
            }

            this.detailsShown = detailsShown;
            // Update the bound view, if any
            if (view != null){
                // Showing details switches the bound header into its progress state, and hiding
                // them switches it back.
                if (detailsShown) {
                    ((MessageHeaderView) view).showProgress();
                } else {
                    ((MessageHeaderView) view).hideProgress();
                }
            }
        }

        public boolean isShowImages() {
            return showImages;
        }

        public void setShowImages(boolean showImages) {
            this.showImages = showImages;
        }

        @Override
        public boolean showsDivider() {
            // show a divider when a message is expanded
            return isExpanded();
        }

        @Override
        public boolean isMeasurable() {
            return true;
        }

        @Override
        public boolean belongsToMessage(ConversationMessage message) {
            return Objects.equal(this.message, message);
        }

        @Override
        public void setMessage(ConversationMessage message) {
            this.message = message;
        }

        public CharSequence getDateText() {
            updateFormattedDates();
            return dateText;
        }

        public CharSequence getTimeText() {
            updateFormattedDates();
            return timeText;
        }

        @Nullable
        public CharSequence getFullDateText() {
            updateFormattedDates();
            return fullDateText;
        }

        /**
         * The three strings are always recomputed together from one timestamp, so they never
         * disagree. Formatting is repeated only when message.timestamp differs from the last
         * formatted value, for example after setMessage has stored a message with a new timestamp.
         */
        private void updateFormattedDates() {
            if (message.timestamp != cachedTimestamp) {
                cachedTimestamp = message.timestamp;
                dateText = dateBuilder.formatTimestamp(cachedTimestamp);
                timeText = dateBuilder.formatRelativeDate(cachedTimestamp);
                fullDateText = dateBuilder.formatReceivedDate(cachedTimestamp);
            }
        }

        public ConversationViewAdapter getOwner() {
            return owner;
        }

        @Override
        public void rebindView(View view) {
            ((MessageHeaderView) view).updateActivation(this);

            this.view = view;
            // Reapply the details state to the bound view
            setDetailsShown(detailsShown);
        }
    }

    /**
     * This is an inner class so that it can read the adapter's loader manager, fragment manager,
     * callbacks and account controller. Instances are created only through the adapter.
     */
    public class MessageFooterItem extends ConversationOverlayItem {
        private final MessageHeaderItem headerItem;

        private MessageFooterItem(MessageHeaderItem item) {

            this.headerItem = item;
        }

        @Override
        public int getType() {
            return VIEW_TYPE_MESSAGE_FOOTER;
        }

        @Override
        public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
            final MessageFooterView v = (MessageFooterView)
                    inflater.inflate(R.layout.conversation_message_footer, parent, false);
            v.initialize(loaderManager, fragmentManager, attachmentCallbacks);
            v.setAnalyticsContextProvider(analyticsContextProvider);

            return v;
        }

        @Override
        public void bindView(View view, boolean measureOnly) {
            final MessageFooterView footer = (MessageFooterView) view;
            // When there is no account, the footer is not bound, but the view is still recorded on
            // the item.
            if (accountController.getAccount() != null) {
                footer.bind(headerItem, accountController.getAccount().settings, measureOnly);
            }
            this.view = view;
        }

        @Override
        public boolean isContiguous() {
            return true;
        }

        @Override
        public boolean isExpanded() {
            return headerItem.isExpanded();
        }

        @Override
        public int getGravity() {
            return Gravity.TOP;
        }

        @Override
        public int getHeight() {
            // Only draw the footer if its header is expanded
            return headerItem.isExpanded() ? super.getHeight() : 0;
        }
    }

    // A block of super-collapsed messages.
    public class SuperCollapsedBlockItem extends ConversationOverlayItem {
        // range is [startPosition, endPosition)
        private final int startPosition;
        private int endPosition;

        private SuperCollapsedBlockItem(int start, int end) {
            startPosition = start;
            endPosition = end;
        }

        @Override
        public int getType() {
            return VIEW_TYPE_SUPER_COLLAPSED_BLOCK;
        }

        @Override
        public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
            final SuperCollapsedBlock block =
                    (SuperCollapsedBlock) inflater
                .inflate(R.layout.super_collapsed_block, parent, false);
            block.setListener(superCollapsedListener);
            return block;
        }

        @Override
        public void bindView(View view, boolean measureOnly) {
            ((SuperCollapsedBlock) view).setItem(this);
            this.view = view;
        }

        @Override
        public boolean isContiguous() {
            return true;
        }

        @Override
        public boolean isExpanded() {
            return false;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public int getEndPosition() {
            return endPosition;
        }

        @Override
        public boolean isMeasurable() {
            return true;
        }
    }

    public class ConversationHeaderItem extends ConversationOverlayItem {
        public final Conversation conversation;

        @VisibleForTesting
        ConversationHeaderItem(Conversation conv) {
            this.conversation = conv;
        }

        @Override
        public int getType() {
            return VIEW_TYPE_HEADER;
        }

        @Override
        public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
            final ConversationViewHeader conversationHeader = (ConversationViewHeader)
                    inflater.inflate(R.layout.conversation_view_header, parent, false);
            conversationHeader.setCallbacks(conversationHeaderCallbacks, conversationUpdater);
            conversationHeader.setHeaderItem(this);
            conversationHeader.setSubject(conversation.subject);
            conversationHeader.setFolders(conversation);

            return conversationHeader;
        }

        @Override
        public void bindView(View view, boolean measureOnly) {
            ((ConversationViewHeader) view).setHeaderItem(this);

            this.view = view;
        }

        @Override
        public boolean isContiguous() {
            return true;
        }
    }

    /**
     * Both card types share one view type and are never contiguous with their neighbours.
     */
    private abstract class HeroCardItem extends ConversationOverlayItem {
        @Override
        public int getType() {
            return VIEW_TYPE_HERO_CARD;
        }

        @Override
        public boolean isContiguous() {
            return false;
        }
    }

    /**
     * An item for calendar invite.
     */
    public class CalendarInviteHeroCardItem extends HeroCardItem {
        private ConversationMessage message;
        private CalendarInvite invite;

        public CalendarInviteHeroCardItem(@NonNull ConversationMessage message,
                                          @NonNull CalendarInvite invite) {
            this.message = message;
            this.invite = invite;
        }

        /**
         * The view is inflated without any data; the invite is only applied in bindView.
         */
        @Override
        public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.calendar_invite_hero_card_view, parent, false);
        }

        @Override
        public void bindView(View view, boolean measureOnly) {
            final CalendarInviteHeroCardView heroCardView = (CalendarInviteHeroCardView) view;
            heroCardView.bind(
                    accountController.getAccount(), message, invite, heroCardCallback, loaderManager);

            this.view = view;
        }

        @Override
        public View getFocusableView() {
            return view.findViewById(R.id.accept);
        }

        public void updateInvite(@NonNull ConversationMessage message,
                                 @NonNull CalendarInvite invite) {
            this.message = message;
            this.invite = invite;
            // If the item has not been bound yet, the new invite is shown on the next bindView
            // call instead.
            if (view != null) {
                // Update the UI if we have been already bound.
                bindView(view, false);
            }
        }
    }

    // Marker for border.
    public class BorderItem extends ConversationOverlayItem {
        // Status bits that indicate if the border surrounds conversations
        // that are contiguous with others or expanded
        private final boolean contiguous;
        private boolean expanded;

        private final boolean firstBorder;
        private boolean lastBorder;

        public BorderItem(boolean contiguous, boolean isExpanded, boolean firstBorder, boolean lastBorder) {
            this.contiguous = contiguous;
            expanded = isExpanded;

            this.firstBorder = firstBorder;
            this.lastBorder = lastBorder;
        }

        @Override
        public int getType() {
            return VIEW_TYPE_BORDER;
        }

        @Override
        public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.card_border, parent, false);
        }

        @Override
        public void bindView(View view, boolean measureOnly) {
            final BorderView borderView = (BorderView) view;
            borderView.bind(this);
            this.view = view;
        }

        @Override
        public boolean isContiguous() {
            return contiguous;
        }

        /**
         * For borders, the flag is whatever was passed as the second constructor argument, or last
         * set through setExpanded.
         */
        @Override
        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean flag) {
            expanded = flag;
        }

        @Override
        public boolean isMeasurable() {
            // Border items report themselves as not measurable, unlike message headers and
            // super-collapsed blocks.
            return false;
        }

        public boolean isFirstBorder() {
            return firstBorder;
        }

        public boolean isLastBorder() {
            return lastBorder;
        }

        public void setLastBorder(boolean last) {
            lastBorder = last;
        }

        public ConversationViewAdapter getAdapter() {
            // This is the enclosing adapter instance that created the border.
            return ConversationViewAdapter.this;
        }

        @Override
        public void rebindView(View view) {
            // bindView already records the view, so the assignment that follows repeats it.
            bindView(view, false);
            this.view = view;
        }
    }

    /**
     * Implemented by the conversation view (AbstractConversationViewFragment); nothing in the tree
     * calls a member of it through this type, so it declares none.
     */
    public interface ConversationSeenListener {
    }

    public interface MobileFlowsCardViewCallback {
        /**
         * Called when the Mobile Flows web view has a height change.
         *
         * @param webView the {@link WebView} that invoked this call.
         * @param height  the new height for the {@link WebView}.
         */
        void onResize(@NonNull WebView webView, @IntRange(from = 1) int height);
    }

    /**
     * A {@link ConversationOverlayItem} that contains a web view which renders the
     * mobile flows report.
     */
    public class MobileFlowsCardItem extends HeroCardItem {

        /** Name of the JS bridge to get the height.*/
        @VisibleForTesting
        static final String JS_INTERFACE_NAME = "MobileFlowsCardItem";

        /** Callback for the mobile flows card.*/
        private final MobileFlowsCardViewCallback callback;

        /**
         * Who owns the DLP policies.
         * Null if there are no restrictions.
         */
        private final String restrictionOwner;

        public MobileFlowsCardItem(@Nullable String restrictionOwner,
                @NonNull MobileFlowsCardViewCallback callback) {
            this.callback = callback;
            this.restrictionOwner = restrictionOwner;
        }

        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
            // The spacer layout must have a CopyProtectedWebView as its root, because the result
            // is cast to that type.
            final CopyProtectedWebView webView = (CopyProtectedWebView) inflater
                    .inflate(R.layout.mobile_flows_spacer, parent, false);

            // All configuration happens at creation time, so it is applied once per web view.
            configureWebView(webView, context);

            return webView;
        }

        /**
         * Configure the Mobile Flows web view and load it with initial empty content.
         */
        @SuppressLint("SetJavaScriptEnabled")
        @VisibleForTesting
        void configureWebView(@NonNull CopyProtectedWebView webView, @NonNull Context context) {
            // The restriction owner is applied before any content is loaded into the view. A null
            // owner means the report has no restrictions.
            webView.setRestrictionOwner(restrictionOwner);

            // JavaScript is required both by the template and by the resize bridge registered
            // below. Geolocation stays off for this card.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(false);

            // Forward the javascript console messages to the log.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                        LogUtils.warn(Logging.tag, "JS: %s", consoleMessage.message());
                    } else {
                        LogUtils.info(Logging.tag, "JS: %s", consoleMessage.message());
                    }
                    // Returning true marks the console message as handled, so the WebView does not
                    // log it a second time. Error-level messages are logged as warnings and all
                    // other levels as info.
                    return true;
                }
            });

            // The web view client is set before the template is loaded, so it is in place for the
            // first page load.
            webView.setWebViewClient(new HeroCardWebViewClient());

            // Set the callback bridge between Javascript and Java
            webView.addJavascriptInterface(this, JS_INTERFACE_NAME);

            // Load the template resource into the WebView.
            webView.loadData(HtmlConversationTemplates
                            .loadTemplate(context, R.raw.template_mobile_flows),
                    "text/html",
                    "utf-8");
        }

        @Override
        public void bindView(View view, boolean measureOnly) {
            // All WebView setup happens once, in createView, so binding only records the view. A
            // recycled view keeps the configuration it was created with.
            this.view = view;
        }

        /**
         * This method will resize the {@link CopyProtectedWebView} vertically. It's invoked from
         * javascript, hence the {@link JavascriptInterface} annotation.
         *
         * @param height the final height in px of the mobile flows report.
         */
        @JavascriptInterface
        public void resize(int height) {
            // Non-positive heights are dropped, so the callback only ever sees values of at least
            // 1, as its @IntRange declares. Methods reached through a JavaScript interface run on
            // a WebView background thread rather than the main thread, so onResize is invoked from
            // that thread. The view passed along is whatever bindView last recorded.
            if (height > 0) {
                callback.onResize((WebView) view, height);
            }
        }
    }
}
