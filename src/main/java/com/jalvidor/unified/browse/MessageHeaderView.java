/*
 * Renders the header of one message in a conversation view: the sender name, a photo or letter
 * tile, dates, a snippet, a recipient summary, action icons and optional detail rows (spam
 * warning, show-pictures link, IRM template, S/MIME status and signed-by line). A
 * MessageHeaderItem is attached through setHeaderItem, which calls renderHeader. renderHeader
 * copies the message's fields into this view, decides visibility in updateVisibility, and inflates
 * detail views into extraContent the first time they are needed. Taps on header views and overflow
 * menu items all go through onClick(View, int), which either launches a compose action or forwards
 * to MessageHeaderViewCallbacks. After an expand, collapse or details toggle, the height is
 * measured again and reported to the callbacks so the spacer behind the header can be resized.
 * S/MIME status loads asynchronously, and each result callback checks that a message is still
 * bound before it touches the views.
 */
package com.jalvidor.unified.browse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.PopupMenu;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import app.task.FullCallback;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.R;
import com.jalvidor.analytics.AnalyticsContext;
import com.jalvidor.common.app.AWApplicationWrapper;
import com.jalvidor.common.async.GALQueryHandler;
import com.jalvidor.common.device.ManagedMode;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.contacts.contract.ContactsContract;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SMIMEMessageStatus;
import com.jalvidor.email.smime.X509CertificateProperties;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.injection.Injectable;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.ContactInfo;
import com.jalvidor.unified.ContactInfoSource;
import com.jalvidor.unified.EmailAddress;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.perf.Timer;
import com.jalvidor.unified.photomanager.LetterTileProvider;
import com.jalvidor.unified.print.PrintUtils;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.ui.AbstractConversationViewFragment;
import com.jalvidor.unified.ui.BitmapLoader;
import com.jalvidor.unified.ui.SmimeImageView;
import com.jalvidor.unified.utils.TypefaceUtils;
import app.lifecycle.UiUtils;
import com.jalvidor.unified.utils.Utils;
import com.jalvidor.unified.utils.VeiledAddressMatcher;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.inject.Inject;

/**
 * A SnapHeader subclass that is the click listener for its own child views and the listener for
 * its popup menu. It is injected in its constructor, and it drops its contact observer when the
 * container reports that it was detached.
 */
public class MessageHeaderView extends SnapHeader
        implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, Injectable,
        ConversationContainer.DetachListener {

    /**
     * Static field, assigned from resources in every constructor and shared by all instances. The
     * static bindDetails reads it too, so bindDetails needs at least one view to have been
     * constructed first.
     */
    private static String undisclosedRecipients;

    /**
     * Soft cap on the length of stripHtml output. It is also the starting capacity of that
     * method's builder.
     */
    private final static int maxSummaryLength = 100;

    /**
     * Tag of the "show pictures" link before the pictures were shown.
     */
    private final static int initialState = 1;

    /**
     * This is the state that indicates that we need to always show images from this sender.
     */
    private final static int secondState = 2;

    /**
     * Implemented by the controller that owns the conversation. Work that reaches beyond this
     * header goes through it: spacer and border heights, image policy, draft editing, delete, mark
     * unread and disallowed replies. Several click branches call it without a null check, so taps
     * assume setCallbacks received a non-null value.
     */
    public interface MessageHeaderViewCallbacks {
        FragmentManager getFragmentManager();

        /**
         * Informs the controller that the header was expanded or collapsed.
         * @param header header item that changed heights
         * @param newSpacerHeight the new height for the spacer behind the header contents
         * @param topHeight this view's top border height
         * @param bottomHeight this view's bottom border height
         */
        void onBordersChanged(ConversationViewAdapter.MessageHeaderItem header, int newSpacerHeight, int topHeight, int bottomHeight);

        /**
         * Informs the controller that the spacer height has changed.
         * @param height the new height for the spacer behind the header contents
         */
        void onSpacerHeightChanged(ConversationViewAdapter.MessageHeaderItem header, int height);

        /**
         * Informs the controller that the details view has been expanded or
         * collapsed.
         * @param itemExpanded true if the new state is expanded
         * @param newSpacerHeight the height measured before the toggle
         */
        void onDetailsToggled(ConversationViewAdapter.MessageHeaderItem header, boolean itemExpanded, int newSpacerHeight);

        /**
         * Called when the user taps the first-stage "show pictures" link for this message.
         */
        void onShowPictures(Message message);

        /**
         * Receives the message's raw From string once the user chooses to always show images.
         */
        void onAlwaysShowImages(String fromAddress);

        void onMarkUnread(ConversationMessage message);

        /**
         * Informs the controller that a delete action has been initiated.
         *
         * @param message the message to action
         */
        void onDeleteMessage(ConversationMessage message);

        /**
         * Called when the IRM template name row is tapped.
         */
        void onIrmTemplateClicked(@NonNull Message message);

        /**
         * Informs the controller that the draft is about to be edited.
         *
         * @param message the draft message
         */
        void onEditDraft(@NonNull ConversationMessage message);

        /**
         * Called when a reply, reply all or forward action is not allowed for the message.
         *
         * @param message the message the action was requested for
         */
        void onReply(@NonNull ConversationMessage message);

        /**
         * Called when the S/MIME status row is tapped.
         */
        void onSmimeStatusClicked(@NonNull Message message);
    }

    /**
     * Run by loadSmimeStatus after smimeStatus has been recomputed for the bound message.
     */
    private interface SMIMEStatusInitiatedCallback {
        void onStatusReady();
    }

    private MessageHeaderViewCallbacks callbacks;
    private final LayoutInflater inflater;

    /**
     * Parsed-address cache passed to Utils.getCachedAddress for every address shown, including the
     * recipient summary and the expanded details.
     */
    private Map<String, Address> addressCache;

    /**
     * When set, any address it matches is shown without its raw address text.
     */
    private VeiledAddressMatcher veiledMatcher;

    /**
     * Bridging interface to the parent conversation view
     * instance.
     */
    private ContactInfoSource contactInfoSource;

    /**
     * Source of the receiving account. getAccount returns null while this is unset.
     */
    private ConversationAccountController accountController;

    private static final String LOG_TAG = LogTag.getLogTag() + "/EmailMessage";

    /**
     * Item currently rendered. While it is null the view counts as unbound and isExpanded reports
     * true.
     */
    private ConversationViewAdapter.MessageHeaderItem headerItem;
    /**
     * Message of headerItem, captured at render time. When it is null, onClick ignores taps and
     * the asynchronous S/MIME callbacks return early.
     */
    private ConversationMessage message;
    /**
     * True only for a message that is not sending and has a non-zero draftType.
     */
    private boolean isDraft = false;
    private boolean isSending;
    /**
     * True only around the manual measure in measureHeight, so onMeasure can tell that pass apart
     * from a layout pass.
     */
    private boolean isMeasuring;
    /**
     * Set by setSnappy and never reset here. An expanded snappy header hides its details and shows
     * the bottom border.
     */
    private boolean isSnappy;
    /**
     * True when the message embeds external resources, images are not already always shown for it,
     * and the account's showImages setting is not 0. It is cleared once the user chooses always
     * show images.
     */
    private boolean showPicturesPrompt;

    /**
     * Computed in renderHeader. A draft never counts as restricted.
     */
    private boolean isIrmRestricted;

    /**
     * Computed in renderHeader. A draft never counts as S/MIME even when its message reports
     * S/MIME.
     */
    private boolean isSmimeMessage;

    private final static String renderTimerLabel = "message header render";

    private final static String layoutTimerLabel = "message header layout";

    private final static String measureTimerLabel = "message header measure";

    private ViewGroup upperHeader;
    private View bottomBorder;
    private TextView expandedSenderName;
    private TextView collapsedSenderName;

    /**
     * Public only for tests. onFinishInflate links it to the invisible QuickContactBadge in the
     * layout.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public MessageHeaderContactBadge photoBadge;

    private TextView sendDate;
    private TextView upperDate;

    /**
     * The action icons of the upper header.
     */
    private ImageView replyIcon;
    private ImageView replyAllIcon;
    private ImageView forwardIcon;
    private View overflowButton;

    /**
     * Collapsed recipient-summary row. It is inflated on first use and inserted at index 0 of
     * extraContent. onDetailsToggled compares the tapped view with it to decide whether details
     * expand.
     */
    private ViewGroup detailsHeader;
    /**
     * Created on the first overflow tap and then reused. updateContextMenu refreshes its items
     * before every show.
     */
    private PopupMenu overflowMenu;
    private View draftView;
    private TextView emailSnippet;
    private View editDraft;
    private View lowerHeaderSeparator;
    private ProgressBar progressBar;

    /**
     * Contact URI of the sender if the contact info has one, null otherwise.
     */
    @Nullable
    private Uri photoUri;

    private static final String SPACE = " ";

    /**
     * The clickable text view (expanded or collapsed sender name view) the
     * user tapped on for quick contact. We need this reference to show the
     * quick contact popup after we retrieve the contact info asynchronously.
     */
    private TextView clickedNameView;

    /**
     * Handle to reuse one letter tile object for all letter tiles
     */
    private LetterTileProvider letterTileProvider;

    // Callback for async contact lookup from GAL, to display quick contact card
    // for contacts not present on the local device.
    private class GALQueryCallback implements GALQueryHandler.Callback {
        /**
         * Completes the directory search started by a tap on a sender name. The spinner shown at
         * tap time is dismissed first, whatever the search returned.
         */
        @Override
        public void onSearchComplete(@NonNull String projection, long directoryId, @Nullable Cursor cursor, @Nullable Object cookie, @Nullable Uri contactLookupUri) {
            // dismiss the dialog if it's still showing
            dismissSearchingDialog();

            // if the context is an Activity and it's finishing we need to bomb out.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();

                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    // no point in doing anything, the activity is gone
                    return;
                }
            }

            // A lookup URI from the directory is passed to ContactsContract.QuickContact.a
            // together with the tapped name view. Without one, showQuickContact is used with the
            // sender's display name and address.
            if (contactLookupUri != null) {
                ContactsContract.QuickContact.a(getContext(), clickedNameView, contactLookupUri, 4, null, true);
            } else {
                // show the quick contact badge
                showQuickContact();
            }
        }
    }

    // progress dialog that shows when we are doing a lookup
    private ProgressDialog searchingDialog;

    /**
     * Recipient arrays copied from the message on every render. Null and empty arrays both count
     * as no recipients in getRecipientCount and showDetailsHeader.
     */
    private String[] toAddresses;
    private String[] ccAddresses;
    private String[] bccAddresses;

    /**
     * Parsed From address, or the parsed account name when From is empty. If the cache lookup
     * gives null, the contact-info and copy-menu updates are skipped.
     */
    private Address primarySender;
    /**
     * Preview text from the message. For drafts and sending messages it is first passed through
     * stripHtml.
     */
    private String snippet;
    /**
     * Full To/Cc/Bcc/date view. It is inflated without a parent and added to extraContent at index
     * 0 exactly once, by showExpandedDetails.
     */
    private ViewGroup expandedDetailsHeader;
    /**
     * Container for every lazily inflated detail view. It is hidden when the header collapses.
     */
    private ViewGroup extraContent;
    /**
     * Context menu for copying the sender address from the upper header.
     * setMessageDetailsVisibility removes it while details are hidden and attaches it again when
     * they show.
     */
    private final EmailCopyContextMenu copyContextMenu;
    private View irmIndicator;

    /**
     * Both flags are reset by each render, so the summary row and the expanded details bind once
     * for the newly rendered message and are skipped on later toggles.
     */
    private boolean recipientsBound;
    private boolean attachmentsBound;
    private SpamWarningView spamWarningView;
    private TextView showPicturesView;
    /**
     * Created on first use by getQueryHandler and passed to the message's always-show-images
     * update.
     */
    private AsyncQueryHandler queryHandler;

    private ViewGroup irmTemplateContainer;

    private ViewGroup smimeStatusContainer;

    private ViewGroup smimeSignedByContainer;

    private TextView signedByText;

    private Button smimeStatusAction;

    /**
     * Recomputed by every loadSmimeStatus callback. It is null when the message is unsigned and no
     * certificate properties were returned.
     */
    private SMIMEMessageStatus smimeStatus;

    /**
     * Points to the icon in whichever details view bindSmimeIcons bound last.
     */
    private SmimeImageView smimeSignedIcon;

    private SmimeImageView smimeEncryptedIcon;

    private View attachmentView;

    /**
     * Text shown in the recipient summary in place of the account's own address.
     */
    private final String mePronunciation;

    /**
     * Pixel size of the generated letter tiles, read from dimension resources.
     */
    private final int contactPhotoWidth;

    private final int contactPhotoHeight;

    /**
     * Prevents dataSetObserver from being registered twice. showHeader clears it when it
     * unregisters the observer.
     */
    private boolean observerRegistered;

    /**
     * Whether tapping the upper header toggles the expanded state.
     */
    private boolean expandable = true;

    /**
     * When true, updateVisibility shows the details and hides every action control, whatever the
     * expanded state.
     */
    private boolean viewOnlyMode = false;

    /**
     * Last height pushed by applySpacerHeight. refreshSpacerHeight reports only when a new
     * measurement differs from it.
     */
    private int spacerHeight = 0;

    /**
     * The state of the icons at the header in the normal mode and at this moment.
     */
    private IconsState iconsState;

    /**
     * Immutable triple of drawable ids for the three action icons. Its value equality lets
     * updateIcons skip setImageResource when nothing changed.
     */
    private class IconsState {

        @DrawableRes
        final int replyIcon;

        @DrawableRes
        final int replyAllIcon;

        @DrawableRes
        final int forwardIcon;

        /**
         * Starts from the enabled drawables. updateIcons therefore changes an icon only once a
         * built state differs from these.
         */
        IconsState() {
            replyIcon = R.drawable.ic_reply;
            replyAllIcon = R.drawable.ic_reply_all;
            forwardIcon = R.drawable.ic_forward;
        }

        IconsState(@DrawableRes int replyIcon, @DrawableRes int replyAllIcon, @DrawableRes int forwardIcon) {
            this.replyIcon = replyIcon;
            this.replyAllIcon = replyAllIcon;
            this.forwardIcon = forwardIcon;
        }

        /**
         * Hashes the same three ids that equals compares, so equal states hash equally.
         */
        @Override
        public int hashCode() {
            return Objects.hash(replyIcon, replyAllIcon, forwardIcon);
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof IconsState &&
                    this.replyIcon == ((IconsState) o).replyIcon &&
                    this.replyAllIcon == ((IconsState) o).replyAllIcon &&
                    this.forwardIcon == ((IconsState) o).forwardIcon);
        }
    }

    /**
     * Filled by ObjectGraphController.inject in the constructor. It must be set before
     * copyContextMenu is built, because that reads its copy-paste manager.
     */
    @Inject
    public AWApplicationWrapper appWrapper;

    public MessageHeaderView(Context context) {
        this(context, null);
    }

    public MessageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fills appWrapper; the copy menu built below reads it, so this call must come first.
        ObjectGraphController.inject(this);

        isSnappy = false;

        copyContextMenu = new EmailCopyContextMenu(getContext(), appWrapper.getCopyPasteManager());
        inflater = LayoutInflater.from(context);
        mePronunciation = context.getString(R.string.me_object_pronun);

        final Resources res = getResources();
        contactPhotoWidth = res.getDimensionPixelSize(R.dimen.message_header_contact_photo_width);
        contactPhotoHeight = res.getDimensionPixelSize(R.dimen.message_header_contact_photo_height);

        // Overwrites the shared static string with this context's text every time a view is
        // constructed.
        undisclosedRecipients = getResources().getString(R.string.undisclosed_recipients);
    }

    @Override
    public void inject(ApplicationInjectionGraph objectGraph) {
        objectGraph.injectMessageHeaderView(this);
    }

    /**
     * Looks up child views once inflation is done and sets their typefaces. The views used later
     * without null checks are expected in this layout. The click listener ids go through
     * setClickListeners, which checks each one.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        irmIndicator = findViewById(R.id.irm);
        upperHeader = (ViewGroup) findViewById(R.id.upper_header);
        bottomBorder = findViewById(R.id.snap_header_bottom_border);

        expandedSenderName = (TextView) findViewById(R.id.expanded_sender_name);
        expandedSenderName.setTypeface(TypefaceUtils.getHeaderTypeface());

        collapsedSenderName = (TextView) findViewById(R.id.collapsed_sender_name);
        collapsedSenderName.setTypeface(TypefaceUtils.getHeaderTypeface());
        sendDate = (TextView) findViewById(R.id.send_date);
        sendDate.setTypeface(TypefaceUtils.getBodyTypeface(getContext()));
        emailSnippet = (TextView) findViewById(R.id.email_snippet);
        emailSnippet.setTypeface(TypefaceUtils.getBodyTypeface(getContext()));
        photoBadge = (MessageHeaderContactBadge) findViewById(R.id.photo);
        photoBadge.setQuickContactBadge((QuickContactBadge) findViewById(R.id.invisible_quick_contact));

        replyIcon = (ImageView) findViewById(R.id.reply);
        replyAllIcon = (ImageView) findViewById(R.id.reply_all);
        forwardIcon = (ImageView) findViewById(R.id.forward);
        overflowButton = findViewById(R.id.overflow);
        draftView = findViewById(R.id.draft);
        editDraft = findViewById(R.id.edit_draft);
        upperDate = (TextView) findViewById(R.id.upper_date);
        upperDate.setTypeface(TypefaceUtils.getHeaderTypeface());

        attachmentView = findViewById(R.id.attachment);
        extraContent = (ViewGroup) findViewById(R.id.header_extra_content);
        lowerHeaderSeparator = findViewById(R.id.lower_header_separator);

        progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);

        // headerItem is still null here, so only the activated state changes.
        this.setExpanded(true);

        // Ids missing from this layout are skipped by setClickListeners. Menu-only ids such as
        // print_message are handled through onMenuItemClick as well.
        int[] buttonIds = {R.id.reply, R.id.reply_all, R.id.forward, R.id.print_message, R.id.edit_draft, R.id.overflow,
                R.id.expanded_sender_name, R.id.collapsed_sender_name, R.id.upper_header};

        setClickListeners(buttonIds);

        upperHeader.setOnCreateContextMenuListener(copyContextMenu);
        // Baseline that updateIcons compares against on the first render.
        iconsState = new IconsState();

    }

    /**
     * Dismisses the contact-search spinner so it cannot outlive the view's window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        dismissSearchingDialog();
    }

    /**
     * Registers this view as the click listener on each id found. Ids that are not present are
     * ignored.
     */
    private void setClickListeners(int... viewIds) {
        for (int viewId : viewIds) {
            final View view = findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Sets every collaborator in one call. The account goes first so the copy menu receives it.
     */
    @Override
    public void bind(ConversationAccountController accountController, Map<String, Address> addressCache,
            MessageHeaderViewCallbacks callbacks, ContactInfoSource infoSource,
            VeiledAddressMatcher veiledMatcher) {
        setAccountAndAddresses(accountController, addressCache);
        setCallbacks(callbacks);
        setContactInfoSource(infoSource);
        setVeiledMatcher(veiledMatcher);
    }

    public void setContactInfoSource(@NonNull ContactInfoSource infoSource) {
        contactInfoSource = infoSource;
    }

    public void setCallbacks(MessageHeaderViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setVeiledMatcher(VeiledAddressMatcher veiledMatcher) {
        this.veiledMatcher = veiledMatcher;
    }

    /**
     * An unbound view counts as expanded; otherwise the item's expanded flag decides.
     */
    public boolean isExpanded() {
        return headerItem == null || headerItem.isExpanded();
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Hides the bar only when it is currently visible.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() == VISIBLE) {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Detachment from the container releases the binding the same way showHeader does.
     */
    @Override
    public void onDetached() {
        showHeader();
    }

    /**
     * Releases the binding by dropping the item and the message, which makes onClick and the
     * pending S/MIME callbacks no-ops. It also stops listening for contact changes while a
     * registration is active.
     */
    @Override
    public void showHeader() {
        headerItem = null;
        message = null;

        if (observerRegistered) {
            contactInfoSource.unregisterObserver(dataSetObserver);
            observerRegistered = false;
        }
    }

    /**
     * Runs updateContactInfo each time the contact source reports a change, so the badge and photo
     * follow contact data that arrives later.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateContactInfo();
        }
    };

    /**
     * Also passes the account to the copy menu. That account is null when the controller is null.
     */
    public void setAccountAndAddresses(ConversationAccountController accountController,
            Map<String, Address> addressCache) {
        this.accountController = accountController;
        this.addressCache = addressCache;
        copyContextMenu.setAccount(getAccount());
    }

    private Account getAccount() {
        return accountController != null ? accountController.getAccount() : null;
    }

    /**
     * Re-renders only when a different item instance is attached. Passing the current item again
     * does nothing.
     */
    public void setHeaderItem(ConversationViewAdapter.MessageHeaderItem headerItem, final boolean fromBind) {
        if (this.headerItem == null || this.headerItem != headerItem) {
            this.headerItem = headerItem;
            renderHeader(fromBind);
        }
    }

    /**
     * Re-renders the current item when the view's activated state no longer matches isExpanded,
     * for example after the item's expanded flag was changed outside this view.
     */
    public void updateActivation(ConversationViewAdapter.MessageHeaderItem headerItem) {
        if (this.headerItem != null && this.headerItem == headerItem &&
                this.isActivated() != this.isExpanded()) {
            renderHeader(false);
        }
    }

    /**
     * Re-renders the current item through the non-bind path, which also refreshes contact info and
     * the observer.
     */
    @Override
    public void hideHeader() {
        renderHeader(false);
    }

    /**
     * Reports only when a fresh measurement is positive and differs from the last reported height.
     * applySpacerHeight then measures again before storing and reporting.
     */
    public void refreshSpacerHeight() {
        if (headerItem != null) {
            int height = measureHeight();
            if (spacerHeight != height && height > 0 &&
                    headerItem.getMessage() != null) {
                applySpacerHeight();
            }
        }
    }

    /**
     * Copies the message state into fields and views; visibility is decided before the texts are
     * set. The bind path then releases the binding through showHeader. Other paths load contact
     * info, register the contact observer once, and refresh the S/MIME icons when those icons
     * exist.
     */
    private void renderHeader(final boolean fromBind) {
        if (headerItem == null) {
            return;
        }

        final Timer t = new Timer();
        t.start(renderTimerLabel);

        // Makes showDetailsHeader and bindExpandedDetails bind this message's recipients again
        // instead of keeping the previous message's.
        recipientsBound = false;
        attachmentsBound = false;

        message = headerItem.getMessage();
        final Account account = getConversationAccount();
        // For example, an account whose showImages is 0 gives isTosRequired true, so no prompt is
        // shown even when the message embeds external resources.
        boolean isTosRequired = account != null && account.settings.showImages == 0;
        showPicturesPrompt = message.embedsExternalResources() && !isTosRequired && !message.alwaysShowImages;

        setExpanded(headerItem.isExpanded());

        toAddresses = message.getToAddresses();
        ccAddresses = message.getCcAddresses();
        bccAddresses = message.getBccAddresses();
        isSending = message.isSending;
        // A sending message is never treated as a draft, whatever its draftType.
        isDraft = !isSending && message.draftType != 0;

        isIrmRestricted = !isDraft && message.getIrmTemplateId() != null;
        isSmimeMessage = !isDraft && message.isSmime();

        // An empty From falls back to the account name, or to "" without an account, before the
        // address is looked up.
        String senderRaw = message.getFrom();
        if (TextUtils.isEmpty(senderRaw)) {
            senderRaw = account != null ? account.name : "";
        }
        primarySender = lookupAddress(senderRaw);

        // updateVisibility must follow the flags and sender set above, because the detail rows it
        // shows read them.
        updateVisibility();

        // Drafts and sending messages have their preview run through stripHtml; received messages
        // use the preview as stored.
        snippet = !isDraft && !isSending ? message.preview : stripHtml(message.preview);
        expandedSenderName.setText(getHeaderTitle());
        collapsedSenderName.setText(getHeaderTitle());
        sendDate.setText(headerItem.getTimeText());
        emailSnippet.setText(snippet);
        updateCopyMenu();

        if (upperDate != null) {
            upperDate.setText(headerItem.getDateText());
        }

        // On the bind path showHeader runs right after rendering, so headerItem and message end up
        // null and the contact observer is unregistered.
        if (fromBind) {
            showHeader();
        } else {
            updateContactInfo();
            if (!observerRegistered) {
                contactInfoSource.registerObserver(dataSetObserver);
                observerRegistered = true;
            }

            // The S/MIME icon fields are set only after a details view went through
            // bindSmimeIcons, so the icons are refreshed only once they exist.
            if (smimeEncryptedIcon != null && smimeSignedIcon != null && message.isSmime()) {
                updateCertificateIcons();
            }
        }

        t.stop(renderTimerLabel);
    }

    /**
     * Shows the searching dialog. Creates it if it's not already there
     */
    private void showSearchingDialog() {
        // The dialog is built once and reused by later name taps.
        if (searchingDialog == null) {
            searchingDialog = new ProgressDialog(getContext());
            searchingDialog.setMessage(getContext().getString(R.string.searching_contact));
            searchingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        searchingDialog.show();
    }

    private void dismissSearchingDialog() {
        // Dismisses only a dialog that exists and is showing, so it can be called on any search
        // result and on detach.
        if (searchingDialog != null && searchingDialog.isShowing()) {
            searchingDialog.dismiss();
        }
    }

    private void updateCopyMenu() {
        // A null sender keeps whatever address the copy menu held before.
        if (primarySender != null) {
            copyContextMenu.setAddress(primarySender.getAddress());
        }
    }

    @Override
    public boolean handleOverlayItem(ConversationOverlayItem overlayItem) {
        // Compares identity: only the exact item instance bound here is claimed.
        return overlayItem == headerItem;
    }

    /**
     * Parses through the shared cache so repeated addresses are not parsed again.
     */
    public Address lookupAddress(String email) {
        return Utils.getCachedAddress(addressCache, email);
    }

    /**
     * A non-positive measurement is logged and dropped, leaving the item height and spacerHeight
     * unchanged. Otherwise the item stores the height, spacerHeight records it, and the callbacks
     * are told when present.
     */
    private void applySpacerHeight() {
        int height = measureHeight();
        if (height <= 0) {
            LogUtils.error(LOG_TAG, "Unable to update spacer height, non positive height measured!");
            return;
        }
        headerItem.setHeight(height);
        spacerHeight = height;
        if (callbacks != null) {
            callbacks.onSpacerHeightChanged(headerItem, height);
        }
    }

    /**
     * Measures this view against its parent. A detached view cannot be measured, so its last
     * laid-out height is returned and the call stack is logged.
     */
    private int measureHeight() {
        final int height;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            LogUtils.error(LOG_TAG,
                    new Error(), "Unable to measure height of detached header");
            height = getHeight();
        } else {
            // Raised only during this manual pass so onMeasure can recognise it.
            isMeasuring = true;
            height = Utils.measureViewHeight(this, parent);
            isMeasuring = false;
        }
        return height;
    }

    /**
     * A draft shows the singular draft plural text and a sending message shows the sending string.
     * Any other message shows the sender's display name.
     */
    private CharSequence getHeaderTitle() {
        if (isDraft) {
            return getResources().getQuantityText(R.plurals.draft, 1);
        } else {
            return isSending ? getResources().getString(R.string.sending) : displayName(primarySender);
        }
    }

    /**
     * Gives the personal name, falls back to the bare address when the name is empty, and gives ""
     * for a null address.
     */
    private static CharSequence displayName(Address address) {

        String displayName;

        if (address == null) {
            displayName = "";
        } else {

            displayName = address.getPersonal();
            if (TextUtils.isEmpty(displayName)) {
                displayName = address.getAddress();
            }
        }

        return displayName;
    }

    /**
     * Null entries are skipped, so views that were never inflated or are absent from the layout
     * can be passed safely.
     */
    private static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Keeps the view's activated state and the item's expanded flag equal. With no item only the
     * activated state changes.
     */
    private void setExpanded(boolean expanded) {
        setActivated(expanded);
        if (headerItem != null) {
            headerItem.setExpanded(expanded);
        }
    }

    /**
     * Chooses one of three layouts: view-only mode, expanded (snappy or not), or collapsed. Each
     * branch sets every control it owns, so the result does not depend on the previous state.
     */
    private void updateVisibility() {
        // Show/hide the progress bar.
        if (headerItem.isDetailsShown()) {

            showProgress();
        } else {
            hideProgress();
        }

        // View-only mode shows the details, the photo and the date, and hides every reply, draft
        // and overflow control.
        if (viewOnlyMode) {
            setMessageDetailsVisibility(VISIBLE);
            setViewsVisibility(GONE, bottomBorder);
            setViewsVisibility(GONE,
                    replyIcon, replyAllIcon, forwardIcon, overflowButton, draftView, editDraft, attachmentView, upperDate, emailSnippet);

            setViewsVisibility(VISIBLE,
                    photoBadge, sendDate);
        } else if (isExpanded()) {
            // An expanded snappy header hides the details and shows the bottom border; a
            // non-snappy one does the reverse, including the lower separator.
            final boolean snappy = isSnappy();

            // details
            setMessageDetailsVisibility(snappy ? GONE : VISIBLE);

            setViewsVisibility(snappy ? VISIBLE : GONE, bottomBorder);

            setViewsVisibility(GONE,
                    collapsedSenderName);
            setViewsVisibility(VISIBLE,
                    expandedSenderName);

            setViewsVisibility(snappy ? GONE : VISIBLE,
                    lowerHeaderSeparator);

            int replyVis, draftVis;

            // A draft shows its draft label and edit control in place of the photo, forward and
            // overflow controls.
            if (isDraft) {
                draftVis = VISIBLE;
                replyVis = GONE;
            } else {
                draftVis = GONE;
                replyVis = VISIBLE;
            }

            setViewsVisibility(isIrmRestricted ? VISIBLE : GONE, irmIndicator);
            // Sets reply and reply-all visibility from the account and message. The forward, photo
            // and overflow visibility then follow the draft state.
            updateActionIcons();
            setViewsVisibility(replyVis,
                    photoBadge, forwardIcon, overflowButton);
            setViewsVisibility(draftVis, draftView, editDraft);

            setViewsVisibility(VISIBLE,
                    sendDate);
            setViewsVisibility(GONE,
                    attachmentView, upperDate, emailSnippet);
            setViewsVisibility(VISIBLE, extraContent);
        } else {//Message Header is collapsed

            // Collapsed: details and extra content are hidden, and the snippet and upper date
            // replace the expanded date and action icons.
            setMessageDetailsVisibility(GONE);

            setViewsVisibility(GONE, bottomBorder);
            setViewsVisibility(GONE, irmIndicator);
            setViewsVisibility(VISIBLE,
                    emailSnippet, upperDate);
            setViewsVisibility(GONE,
                    editDraft, replyIcon, replyAllIcon, forwardIcon,
                    overflowButton, sendDate);
            // The attachment marker appears only in the collapsed header and only when the message
            // has attachments.
            setViewsVisibility((message.hasAttachments) ? VISIBLE : GONE,
                    attachmentView);
            setViewsVisibility(GONE, extraContent);

            setViewsVisibility(VISIBLE,
                    collapsedSenderName);
            setViewsVisibility(GONE,
                    expandedSenderName);
            setViewsVisibility(GONE,
                    lowerHeaderSeparator);

            // A collapsed draft shows its draft label instead of the sender photo.
            if (isDraft) {
                setViewsVisibility(VISIBLE, draftView);
                setViewsVisibility(GONE, photoBadge);
            } else {
                setViewsVisibility(GONE, draftView);
                setViewsVisibility(VISIBLE, photoBadge);
            }
        }
    }

    /**
     * Updates the icons at the header to reflect their current action status
     */
    private void updateActionIcons() {
        // Does nothing without a conversation account. When the forward icon is in the layout,
        // reply is shown and reply-all appears when shouldReplyAll agrees. Without it, exactly one
        // of the two shows. For example, replyBehavior 1 with shouldReplyAll true gives reply GONE
        // and reply-all VISIBLE, and every other combination shows only reply.
        int replyAllVis;

        Account conversationAccount = getConversationAccount();

        if (conversationAccount != null) {
            boolean canReplyAll = message.shouldReplyAll(conversationAccount);

            if (isDraft) {
                setViewsVisibility(GONE,
                        replyIcon, replyAllIcon);
            } else if (forwardIcon != null) {
                // The forward icon is available, so reply and reply all icons are shown as well

                updateIcons(buildIconsState());
                setViewsVisibility(VISIBLE,
                        replyIcon);

                replyAllVis = canReplyAll ? VISIBLE : GONE;
                setViewsVisibility(replyAllVis,
                        replyAllIcon);
            } else {
                boolean haveReplyAll;

                // The reply behaviour is read from the receiving account, while shouldReplyAll
                // above used the conversation account.
                Account account = getAccount();
                haveReplyAll = account != null &&
                        account.settings.replyBehavior == 1;

                updateIcons(buildIconsState());
                replyAllVis = (haveReplyAll && canReplyAll) ? GONE : VISIBLE;
                setViewsVisibility(replyAllVis,
                        replyIcon);

                replyAllVis = (haveReplyAll && canReplyAll) ? VISIBLE : GONE;
                setViewsVisibility(replyAllVis,
                        replyAllIcon);
            }
        }
    }

    /**
     * Picks the disabled drawable for each action the message does not allow. For example, a
     * message that allows only reply gives the enabled reply icon and the disabled reply-all and
     * forward icons.
     */
    @NonNull
    private IconsState buildIconsState() {
        return new IconsState(
                message.isReplyAllowed() ? R.drawable.ic_reply : R.drawable.ic_reply_disabled,
                message.isReplyAllAllowed() ? R.drawable.ic_reply_all : R.drawable.ic_reply_all_disabled,
                message.isForwardAllowed() ? R.drawable.ic_forward : R.drawable.ic_forward_disabled);
    }

    /**
     * Updates the icons at the header to reflect the {@code newIcons} parameter.
     * Note that it will only update the icons whose state changed.
     */
    private void updateIcons(@NonNull IconsState newIcons) {
        // The whole-state comparison avoids any work when nothing changed. Otherwise only the
        // icons whose drawable differs are reset, and the new state is remembered.
        if (!newIcons.equals(iconsState)) {
            if (iconsState.replyIcon != newIcons.replyIcon) {
                replyIcon.setImageResource(newIcons.replyIcon);
            }
            if (iconsState.replyAllIcon != newIcons.replyAllIcon) {
                replyAllIcon.setImageResource(newIcons.replyAllIcon);
            }
            // The forward icon may be missing from the layout, so it is checked before use.
            if (forwardIcon != null && iconsState.forwardIcon != newIcons.forwardIcon) {
                forwardIcon.setImageResource(newIcons.forwardIcon);
            }
            iconsState = newIcons;
        }
    }

    /**
     * Builds the recipient summary text.
     */
    private static class RecipientListsBuilder {

        private final Context context;
        private final String me;
        private final String myName;
        private final Map<String, Address> addressCache;
        private final VeiledAddressMatcher matcher;
        /**
         * Total recipient count used for the "more" text. It may cover more lists than the array
         * passed in.
         */
        private final int recipientCount;

        RecipientListsBuilder(Context context, String me, String myName,
                Map<String, Address> addressCache, VeiledAddressMatcher matcher, int recipientCount) {
            this.context = context;
            this.me = me;
            this.myName = myName;
            this.addressCache = addressCache;
            this.matcher = matcher;
            this.recipientCount = recipientCount;
        }

        private final SpannableStringBuilder text = new SpannableStringBuilder();

        boolean isFirst = true;

        /**
         * A null array adds nothing. An empty array adds empty text but still uses up the first
         * slot, so a later call is preceded by a space.
         */
        public void appendRecipients(String[] addresses) {
            final CharSequence recipients = buildRecipientText(addresses);
            if (recipients != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    text.append(SPACE);
                }
                text.append(recipients);
            }
        }

        /**
         * Only the first address is named. It becomes the unknown-person text or its display
         * string when veiled, the myName text when it equals the account address, and otherwise
         * its display string. For example, with recipientCount 3 the text is the primary name, a
         * space and the to_header plural for 2, all in bold.
         */
        private CharSequence buildRecipientText(final String[] addresses) {
            if (addresses == null) {
                return null;
            }
            SpannableStringBuilder recipientText = new SpannableStringBuilder();
            if (addresses.length == 0) {
                return recipientText;
            }

            Address firstAddress = Utils.getCachedAddress(addressCache, addresses[0]);
            // An address the cache cannot parse becomes "", which matches the account address only
            // when that address is empty too, and that case is taken by the branch before.
            final String absAddress = firstAddress != null ? firstAddress.getAddress() : "";

            String primaryRecipient;
            if (matcher != null && matcher.isVeiledAddress(absAddress)) {
                String displayName = firstAddress != null ? firstAddress.getPersonal() : null;
                if (TextUtils.isEmpty(displayName)) {
                    primaryRecipient = context.getString(R.string.veiled_summary_unknown_person);
                } else {
                    primaryRecipient = firstAddress.getDisplayString();
                }
            } else if (TextUtils.isEmpty(me) ) {
                primaryRecipient = firstAddress != null ? firstAddress.getDisplayString() : "";
            } else if (me.equalsIgnoreCase(absAddress)) {
                primaryRecipient = myName;
            } else {
                primaryRecipient = firstAddress != null ? firstAddress.getDisplayString() : "";
            }

            final int beginSpan = recipientText.length();
            // With one recipient, or with zero, only the primary name is written.
            if (recipientCount > 1) {
                final int recipientCountMinusPrimary = recipientCount - 1;
                recipientText.append(primaryRecipient);
                recipientText.append(" ");
                recipientText.append(context.getResources().getQuantityString(
                        R.plurals.to_header, recipientCountMinusPrimary,
                        recipientCountMinusPrimary));
                // Bold the primary recipient
                recipientText.setSpan(new StyleSpan(Typeface.BOLD), beginSpan,
                        recipientText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                recipientText.append(primaryRecipient);
                // Bold the primary recipient
                recipientText.setSpan(new StyleSpan(Typeface.BOLD), beginSpan,
                        recipientText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return recipientText;
        }

        public CharSequence build() {
            return text;
        }
    }

    /**
     *  Build a summary recipient list string.
     *  @param me the email address of the account
     *  @param myName the string pronunciation of "(object) me"
     *  @param addresses the list of addresses to be summarized
     *  @param recipientCount the number of recipients
     */
    @VisibleForTesting
    static CharSequence buildRecipientSummary(Context context, String me, String myName,
            String[] addresses, int recipientCount, Map<String, Address> addressCache,
            VeiledAddressMatcher veiledMatcher) {
        RecipientListsBuilder builder = new RecipientListsBuilder(context, me, myName, addressCache,
                veiledMatcher, recipientCount);
        builder.appendRecipients(addresses);
        return builder.build();
    }

    @SuppressLint("NewApi")
    private void updateContactInfo() {
        if (contactInfoSource != null && primarySender != null) {
            final ContactInfo info;
            // The description names the sender by personal name, or by address when the name is
            // empty.
            final String sendingName = !TextUtils.isEmpty(primarySender.getPersonal()) ?
                    primarySender.getPersonal() : primarySender.getAddress();
            final String text = getResources().getString(R.string.contact_info_string, sendingName);
            photoBadge.setContentDescription(text);
            boolean showImage = false;

            // lowercase the email before retrieving the contact info
            final String sender = primarySender.getAddress() != null ? primarySender.getAddress().toLowerCase() : null;

            info = contactInfoSource.getContactInfo(sender);
            // A contact URI is preferred as the badge target and is also kept in photoUri for name
            // taps. Otherwise the badge is pointed at the sender's name and lowercased address.
            if (info != null) {
                if (info.contactUri != null) {
                    photoUri = info.contactUri;
                    photoBadge.assignContactUri(info.contactUri);
                } else {
                    photoBadge.assignContactFromEmail(displayName(primarySender).toString(), sender, true);
                }

                // Marks the image as shown so the letter tile below is skipped.
                if (info.photo != null) {
                    photoBadge.setImageDrawable(toRoundedDrawable(info.photo));
                    showImage = true;
                }

            } else {
                photoBadge.assignContactFromEmail(displayName(primarySender).toString(), sender, true);

            }

            photoBadge.setAccount(getAccount());
            // The tile is keyed on the lowercased personal name when there is one, else on the
            // lowercased address.
            if (!showImage) {
                String name = null;
                if (primarySender.getPersonal() != null) {
                    name = primarySender.getPersonal().toLowerCase();
                } else {
                    name = sender;
                }
                // Default to a letter tile.
                photoBadge.setImageBitmap(circularBitmap(createLetterTile(name, sender)));
            }
        } else {
            // No contact info
            photoBadge.setImageToDefault();
            photoBadge.setContentDescription(
                    getResources().getString(R.string.contact_info_string_default));
        }
    }

    /**
     * Updates the signed and encrypted icons from the message's S/MIME status.
     */
    private void updateCertificateIcons() {
        // The icons are updated only after the certificate properties finish loading, and the
        // message may have been unbound by then, hence the null check.
        loadSmimeStatus(() ->
        {
            if (message != null) {
                // The encryption icon from the status of the message's decryption (its S/MIME
                // service status): no certificate or no private key to decrypt with (55, 69) shows
                // no certificate; another failed decryption (process state 3) shows invalid.
                final int decryptionStatus = message.getSmimeProperties().getServiceStatus();
                if (decryptionStatus == 55 || decryptionStatus == 69) {
                    smimeEncryptedIcon.setNoCert();
                } else if (message.smimeProcessState == 3) {
                    smimeEncryptedIcon.setInvalid();
                } else {
                    smimeEncryptedIcon.setTrusted();
                }

                // The first matching signing error wins, in the order tested here. An unverifiable
                // signature hides the signed icon instead of marking it.
                if (smimeStatus != null) {
                    if (smimeStatus.getError().isSigningCertNotFound()) {
                        smimeSignedIcon.setNoCert();
                    } else if (smimeStatus.getError().isMismatch()) {
                        smimeSignedIcon.setInvalid();
                    } else if (smimeStatus.getError().isRevoked()) {
                        smimeSignedIcon.setRevoked();
                    } else if (smimeStatus.getError().isUnverifiable()) {
                        smimeSignedIcon.setVisibility(GONE);
                    } else if (smimeStatus.getError().isExpired()) {
                        smimeSignedIcon.setExpired();
                    } else if (smimeStatus.getError().isInvalid()) {
                        smimeSignedIcon.setInvalid();
                    } else if (smimeStatus.getError().isUntrusted()) {
                        smimeSignedIcon.setUnTrusted();
                    } else if (smimeStatus.getError().isTampered()) {
                        smimeSignedIcon.setTampered();
                    } else {
                        smimeSignedIcon.setTrusted();
                    }
                } else {
                    // No S/MIME status: decide the signed icon from the message itself
                    if (message.getSmimeProperties().isSigningCertTrusted()) {
                        smimeSignedIcon.setTrusted();
                    } else {
                        smimeSignedIcon.setUnTrusted();
                    }
                }
            }
        });
    }

    /**
     * Creates a bitmap for a letter tile required for this address.
     * @param displayName name of the contact to generate a letter tile for
     * @param address address of the contact to generate a letter tile for
     * @return letter tile bitmap for the contact
     */
    private Bitmap createLetterTile(String displayName, String address) {
        if (letterTileProvider == null) {
            letterTileProvider = new LetterTileProvider(getContext());
        }
        // Requests a full-scale tile at the header photo size.
        final BitmapLoader.ImageDimens dimensions = new BitmapLoader.ImageDimens(
                contactPhotoWidth, contactPhotoHeight, BitmapLoader.ImageDimens.SCALE_FULL);
        return letterTileProvider.getLetterTile(dimensions, displayName, address);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public RoundedBitmapDrawable toRoundedDrawable(@NonNull Bitmap bitmap) {
        RoundedBitmapDrawable mDrawable = null;
        if (getResources() != null && photoBadge != null) {
            mDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            mDrawable.setCornerRadius(Math.max(photoBadge.getWidth(), photoBadge.getHeight()) / 2.0f);
        }
        return mDrawable;
    }

    /**
     * Crops the bitmap to a circle whose diameter is the shorter side of the bitmap.
     */
    private static Bitmap circularBitmap(Bitmap bitmap) {

        // A null bitmap passes straight through, so a failed tile leaves the badge with a null
        // image.
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = 0;
        int top = 0;

        // The centred square has the shorter side's length. For a 120 by 80 tile, left is 60 - 40
        // = 20 and the square is 80 by 80. For 80 by 120, top is 20 and height becomes 80.
        if (width >= height) {
            left = (width / 2) - (height / 2);
        } else {
            top = (height / 2) - (width / 2);
            height = width;
        }

        final Bitmap circularBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);


        final Canvas mycanvas = new Canvas(circularBitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Draws an opaque circle of radius height / 2; with 80 that is a circle of radius 40
        // centred at 40, 40.
        mycanvas.drawCircle(height / 2, height / 2, height / 2, paint);
        // SRC_IN keeps the tile's pixels only where the circle was drawn, which gives the circular
        // crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mycanvas.drawBitmap(bitmap, left, top, paint);

        return circularBitmap;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        overflowMenu.dismiss();
        return onClick(null, item.getItemId());
    }

    @Override
    public void onClick(View v) {
        // Routes a view tap through the shared handler using the view's id.
        onClick(v, v.getId());
    }

    /**
     * Returns false for an unbound view or an unknown id, and true for every id it handles.
     */
    public boolean onClick(View v, int viewId) {
        boolean handled = true;

        if (message == null) {
            LogUtils.info(LOG_TAG, "ignoring message header tap on unbound view");
            return false;
        }

        // Each compose action launches only when the message allows it. Otherwise the controller
        // is told through onReply.
        if (viewId == R.id.reply) {
            if (message.isReplyAllowed()) {
                ComposeActivity.launchReply(getContext(), getAccount(), message.messageUri, "Conversation View");
            } else {
                callbacks.onReply(message);
            }
        } else if (viewId == R.id.reply_all) {
            if (message.isReplyAllAllowed()) {
                ComposeActivity.launchReplyAll(getContext(), getAccount(), message.messageUri, "Conversation View");
            } else {
                callbacks.onReply(message);
            }
        } else if (viewId == R.id.forward) {
            if (message.isForwardAllowed()) {
                ComposeActivity.launchForward(getContext(), getAccount(), message.messageUri, "Conversation View");
            } else {
                callbacks.onReply(message);
            }
        } else if (viewId == R.id.print_message) {
            print();
        } else if (viewId == R.id.report_rendering_problem) {
            getContext().getContentResolver().call(message.messageUri,
                    "report_message", message.messageUri.toString(), null);
            Toast.makeText(getContext(), R.string.message_reported, Toast.LENGTH_SHORT).show();
        } else if (viewId == R.id.add_star || viewId == R.id.remove_star) {
            message.notifyStarredChanged(!message.starred);
        } else if (viewId == R.id.edit_draft) {
            // The controller is told before the draft editor is launched.
            callbacks.onEditDraft(message);

            ComposeActivity.editDraft(getContext(), getAccount(), message.messageUri, "Conversation View");
        } else if (viewId == R.id.overflow) {
            if (overflowMenu == null) {
                // The menu is anchored on the view from the first overflow tap and reused after
                // that.
                overflowMenu = new PopupMenu(getContext(), v);
                    /* Note: If the menu is modified, make sure the menu item ids still match the
                       XML. updateContextMenu depends on this.
                     */
                overflowMenu.getMenuInflater().inflate(R.menu.message_header_overflow_menu, overflowMenu.getMenu());
                overflowMenu.setOnMenuItemClickListener(this);
            }
            final Menu menu = overflowMenu.getMenu();
            updateContextMenu(menu);
            overflowMenu.show();

        } else if (viewId == R.id.details_collapsed_content
                || viewId == R.id.details_expanded_content) {

            // Tapping the collapsed summary is logged as Expanded; any other details tap is logged
            // as Collapsed.
            onDetailsToggled(v);
            logToggleAnalytics("Conversation Message Details Toggled",
                    viewId == R.id.details_collapsed_content ? "Expanded" : "Collapsed");
        } else if (viewId == R.id.expanded_sender_name ||
                viewId == R.id.collapsed_sender_name) {
            // The tapped name view is kept so the search callback can anchor the contact card on
            // it.
            clickedNameView = viewId == R.id.expanded_sender_name ?
                    expandedSenderName : collapsedSenderName;

            // With a known contact URI show the quick contact right away, otherwise
            // look the sender up in the GAL first
            if (photoUri != null) {
                ContactsContract.QuickContact.a(getContext(), clickedNameView, photoUri, 4, null, true);
            } else {
                showSearchingDialog();

                // Searches the directory for the sender's address. GALQueryCallback handles the
                // result.
                new GALQueryHandler(getContext().getContentResolver(), getAccount(),
                        ContactsContract.l, null,
                        new GALQueryCallback())
                        .startSearch(primarySender.getAddress());
            }
        } else if (viewId == R.id.upper_header) {
            // Toggles first, so the logged state is the new one.
            toggleExpanded();
            logToggleAnalytics("Conversation Message Toggled",
                   isExpanded() ? "Expanded" : "Collapsed");
        } else if (viewId == R.id.show_pictures_text) {
            handleShowPicturesClick(v);
        } else if (viewId == R.id.mark_unread) {
            callbacks.onMarkUnread(message);
        } else if (viewId == R.id.delete_message) {
            callbacks.onDeleteMessage(message);
        } else if (viewId == R.id.irm_template_name_view) {
            // Both controller calls receive the message cast to Message.
            callbacks.onIrmTemplateClicked((Message) message);
        } else if (viewId == R.id.smime_status_view) {
            callbacks.onSmimeStatusClicked((Message) message);
        } else {
            LogUtils.info(LOG_TAG, "unrecognized header tap: %d", viewId);
            handled = false;
        }

        return handled;
    }

    /**
     * Shows or hides the overflow menu items for the current message and account.
     * @param menu the overflow menu
     */
    private void updateContextMenu(Menu menu) {
        // Without the forward icon, the overflow carries the reply items. Reply shows only with
        // replyBehavior 1, reply allowed and more than one recipient. Reply-all shows only with
        // another replyBehavior, reply-all allowed and shouldReplyAll true. Forward keeps its
        // inflated state unless forwarding is disallowed. Without an account these items are left
        // as they are.
        if (forwardIcon == null) {
            // reply and reply all are only available when three-icons are not displayed

            final Account account = getAccount();
            if (account != null) {
                boolean isExchangeAccount = account.settings.replyBehavior == 1;

                int recipientCount = getRecipientCount();

                menu.findItem(R.id.reply).setVisible(isExchangeAccount && message.isReplyAllowed() && recipientCount > 1);
                menu.findItem(R.id.reply_all).setVisible(!isExchangeAccount && message.isReplyAllAllowed() && message.shouldReplyAll(account));

                // don't show the forward button unless we can forward
                if (!message.isForwardAllowed()) {
                    menu.findItem(R.id.forward).setVisible(false);
                }
            }
        } else {

            // the action icons are displayed, don't show any reply options in the overflow
            menu.findItem(R.id.reply).setVisible(false);
            menu.findItem(R.id.reply_all).setVisible(false);
            menu.findItem(R.id.forward).setVisible(false);
        }

        // show "star" or "unstar"
        menu.findItem(R.id.add_star).setVisible(!message.starred);
        menu.findItem(R.id.remove_star).setVisible(message.starred);

        // Print is offered only when canPrint allows it.
        UiUtils.setMenuItemVisible(menu, R.id.print_message, canPrint());

        // Mark unread is offered only for a message that is read.
        menu.findItem(R.id.mark_unread).setVisible(message.read);

        final Folder folder = message.getCurrentFolder();
        // Delete needs a current folder that reports capability 32. A null folder hides it.
        final boolean allowsDelete = folder != null && folder.supportsCapability(32);
        menu.findItem(R.id.delete_message).setVisible(allowsDelete);

        final MenuItem reportRenderingProblemMenuItem = menu.findItem(R.id.report_rendering_problem);
        // The report item shows only on beta or test builds.
        if (Utils.isBetaArm7Build() || UiUtils.isTestBuild()) {
            reportRenderingProblemMenuItem.setVisible(true);
        } else {
            reportRenderingProblemMenuItem.setVisible(false);
        }
    }

    private void showQuickContact() {
        // Used when the directory search returned no lookup URI.
        ContactsContract.QuickContact.a(getContext(), displayName(primarySender).toString(), primarySender.getAddress());
    }

    /**
     * Returns true if the message is printable.
     */
    private boolean canPrint() {
        // Disable print feature if we are in managed mode.
        return !ManagedMode.isManaged() && message.isPrintAllowed();
    }

    /**
     * Prints the message with the conversation subject and base URI. Both are null when the
     * message has no conversation. The background-content flag is true when the item has an owning
     * adapter.
     */
    private void print() {

        boolean hasBgContent = headerItem.getOwner() != null;

        final Account account = accountController.getAccount();
        final Conversation conversation = message.getConversation();

        final String baseUri = conversation == null ? null
                : AbstractConversationViewFragment.buildThreadUri(account, conversation);

        PrintUtils.printMessage(getContext(), message, conversation == null ? null : conversation.subject,
                addressCache, conversation == null ? null : conversation.getBaseUri(baseUri),
                hasBgContent);
    }

    /**
     * Takes effect the next time updateVisibility runs.
     */
    public void setViewOnlyMode(boolean viewOnlyMode) {
        this.viewOnlyMode = viewOnlyMode;
    }

    /**
     * When false, toggleExpanded ignores taps on the upper header.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * The order matters. The flag flips first, texts refresh unless snappy, visibility is
     * recomputed, and neighbouring borders are resized. Only then is the height measured, so the
     * controller receives the height of the new state.
     */
    public void toggleExpanded() {
        if (expandable) {
            setExpanded(!isExpanded());
            if (!isSnappy()) {
                expandedSenderName.setText(getHeaderTitle());
                sendDate.setText(headerItem.getTimeText());
                emailSnippet.setText(snippet);
            }
            updateVisibility();

            BorderHeights borderHeights = computeBorderHeights();

            int height = measureHeight();
            headerItem.setHeight(height);

            if (callbacks != null) {
                callbacks.onBordersChanged(headerItem, height, borderHeights.topHeight,
                        borderHeights.bottomHeight);
            }
        }
    }

    /**
     * A value of -1 means no matching border was found on that side.
     */
    private static class BorderHeights {
        int topHeight = -1;
        int bottomHeight = -1;
    }

    /**
     * Computes the top and bottom borders heights and expand/collapse their interior wireframes.
     * @return an object holding the computed border heights.
     */
    private BorderHeights computeBorderHeights() {
        int index = headerItem.getPosition();
        boolean collapsed = !headerItem.isExpanded();
        // The top border check looks two items back; when that item is of type 2 or 3, the item
        // just after it is the border. The bottom check looks three items ahead and, for type 1,
        // uses the item just before it. For example, a header at position 5 checks 3 with border
        // 4, and 8 with border 7.
        int topBorderIndex = index - 2;
        int bottomBorderIndex = index + 3;
        // Requires the item to have an owning adapter, since its count is read straight away.
        ConversationViewAdapter adapter = headerItem.getOwner();
        int itemCount = adapter.getCount();

        BorderHeights borderHeights = new BorderHeights();
        // START computing top border height and wireframe
        if (isValidIndex(topBorderIndex, itemCount)) {
            ConversationOverlayItem item = adapter.getItemAt(topBorderIndex);
            int type = item.getType();
            if (type == 2 ||
                    type == 3) {

                ConversationViewAdapter.BorderItem borderItem =
                        (ConversationViewAdapter.BorderItem) adapter.getItemAt(topBorderIndex + 1);
                // A border stays expanded while either this header or the neighbouring item is
                // expanded.
                boolean expanded = !collapsed || item.isExpanded();
                borderItem.setExpanded(expanded);
                borderHeights.topHeight = expanded ? BorderView.getExpandedHeight() :
                        BorderView.getCollapsedHeight();
                borderItem.setHeight(borderHeights.topHeight);
            }
        }
        // END computing top border height and wireframe

        // START computing bottom border height and wireframe
        if (isValidIndex(bottomBorderIndex, itemCount)) {
            ConversationOverlayItem item = adapter.getItemAt(bottomBorderIndex);
            if (item.getType() == 1) {

                ConversationViewAdapter.BorderItem borderItem =
                        (ConversationViewAdapter.BorderItem) adapter.getItemAt(bottomBorderIndex - 1);
                boolean otherExpanded = item.isExpanded();
                boolean expanded = !collapsed || otherExpanded;
                borderItem.setExpanded(expanded);
                borderHeights.bottomHeight = expanded ?    BorderView.getExpandedHeight() :
                        BorderView.getCollapsedHeight();
                borderItem.setHeight(borderHeights.bottomHeight);
            }
        }
        // END computing bottom border height and wireframe

        return borderHeights;
    }

    /**
     * True for indexes 0 through maxIndex - 1.
     */
    private boolean isValidIndex(int index, int maxIndex) {
        return index >= 0 && index < maxIndex;
    }

    /**
     * Once snappy, the details are hidden straight away and stay hidden on later expanded renders.
     */
    @Override
    public void setSnappy() {
        isSnappy = true;
        hideDetails();
    }

    private boolean isSnappy() {
        return isSnappy;
    }

    /**
     * The height passed to the controller is measured before the toggle, while applySpacerHeight
     * reports the height after it. Tapping the collapsed summary row expands the details; any
     * other view collapses them.
     */
    private void onDetailsToggled(View v) {
        int height = measureHeight();
        boolean expanded = v == detailsHeader;  // header=expanded
        setMessageDetailsExpanded(expanded);


        applySpacerHeight();
        if (callbacks != null) {
            callbacks.onDetailsToggled(headerItem, expanded, height);
        }
    }

    /**
     *
     * @param isExpanded true for expanding and false for collapse the message headers
     */
    private void setMessageDetailsExpanded(boolean isExpanded) {

        if (isExpanded) {
            showExpandedDetails();
            hideDetailsHeaderView();
        } else {
            hideExpandedDetails();
            showDetailsHeader();
        }

        // The chosen state is stored in the item, so the next render restores the same details
        // state.
        if (headerItem != null) {
            headerItem.initialized = isExpanded;
        }
    }

    /**
     * GONE hides every detail row and removes the copy menu. Any other value restores the details
     * state from item.initialized and shows each optional row only when the message needs it, then
     * attaches the copy menu again.
     */
    public void setMessageDetailsVisibility(int visibility) {
        if (visibility == GONE) {
            hideDetailsHeaderView();
            hideExpandedDetails();
            hideSpamWarning();
            hideShowPictures();
            hideIrmTemplate();
            hideSmimeStatus();
            hideSignedBy();
            upperHeader.setOnCreateContextMenuListener(null);
        } else {
            setMessageDetailsExpanded(headerItem.initialized);

            if (headerItem.initialized && isIrmRestricted) {
                showIrmTemplate();
            } else {
                hideIrmTemplate();
            }

            // The signed-by line needs expanded details; the S/MIME status row below does not.
            if (headerItem.initialized && isSmimeMessage) {
                showSignedByIfAvailable();
            } else {
                hideSignedBy();
            }

            if (isSmimeMessage) {
                updateSmimeStatus();
            } else {
                hideSmimeStatus();
            }

            // Spam Warning
            if (message.spamWarningString == null) {
                hideSpamWarning();
            } else {
                showSpamWarning();
            }

            // Anti-phishing
            if (showPicturesPrompt) {
                // If the user already revealed images for this item, the link goes straight to its
                // always-show stage.
                if (headerItem.isShowImages()) {
                    showAlwaysShowImages(true);
                } else {
                    showShowPictures();
                }
            } else {
                hideShowPictures();
            }

            upperHeader.setOnCreateContextMenuListener(copyContextMenu);
        }
    }

    /**
     * Hides the message details.
     */
    private void hideDetails() {
        // Also used by setSnappy.
        setMessageDetailsVisibility(GONE);
    }

    private void hideDetailsHeaderView() {
        if (detailsHeader != null) {
            detailsHeader.setVisibility(GONE);
        }
    }

    /**
     * Hides the expanded details, the IRM template and the signed-by line.
     */
    private void hideExpandedDetails() {
        // A details view that was never inflated is left alone.
        if (expandedDetailsHeader != null) {
            expandedDetailsHeader.setVisibility(GONE);
        }

        hideIrmTemplate();

        hideSignedBy();
    }

    public void refreshIfCollapsed() {
        // Skipped while the show-pictures prompt is pending. Otherwise it re-renders and reports
        // the new spacer height.
        if (headerItem != null && !showPicturesPrompt) {
            renderHeader(false);
            applySpacerHeight();
        }
    }

    /**
     * Hides "Show Images" link.
     */
    private void hideShowPictures() {
        if (showPicturesView != null) {
            showPicturesView.setVisibility(GONE);
        }
    }

    /**
     * Shows the "Show Pictures" link.
     */
    private void showShowPictures() {
        // Inflated and appended to extraContent on first use. Every call resets the text and tag
        // to the first stage.
        if (showPicturesView == null) {
            showPicturesView = (TextView) inflater.inflate(
                    R.layout.conversation_message_show_pics, this, false);

            extraContent.addView(showPicturesView);

            showPicturesView.setOnClickListener(this);
        }
        showPicturesView.setVisibility(VISIBLE);
        showPicturesView.setText(R.string.show_images);
        showPicturesView.setTypeface(TypefaceUtils.getBodyTypeface(getContext()));
        showPicturesView.setTag(MessageHeaderView.initialState);
    }

    /**
     * Switches the link to "Always show images".
     */
    private void showAlwaysShowImages(boolean firstTime) {
        // On the first call the link may not exist yet, so it is created before being relabelled.
        // The first-stage text and tag that call set are then overwritten.
        if (firstTime) {
            showShowPictures();
        }
        showPicturesView.setText(R.string.always_show_images);
        showPicturesView.setTag(MessageHeaderView.secondState);

        // Update height if view is already drawn
        if (!firstTime) {
            applySpacerHeight();
        }
    }

    /**
     * Hides the spam warning.
     */
    private void hideSpamWarning() {
        if (spamWarningView != null) {
            spamWarningView.setVisibility(GONE);
        }
    }

    private void showSpamWarning() {
        if (spamWarningView == null) {
            spamWarningView = (SpamWarningView) inflater.inflate(
                    R.layout.conversation_message_spam_warning, this, false);
            extraContent.addView(spamWarningView);
        }

        spamWarningView.showWarning(message, primarySender);
    }

    /**
     * Handles a click on the "Show Pictures" or "Always Show Pictures" link.
     *
     */
    private void handleShowPicturesClick(final View view) {
        final Object val = view.getTag();
        if (val == null) {
            return;
        }
        // The tag drives two stages. The first loads images, records that in the item, and
        // relabels the link, or hides it in view-only mode. The second saves the choice, notifies
        // the controller, stops prompting and hides the link. A null tag, left after the second
        // stage, is ignored.
        switch ((Integer) val) {
            case initialState:
                if (callbacks != null) {
                    callbacks.onShowPictures((Message) message);
                }
                if (headerItem != null) {
                    headerItem.setShowImages(true);
                }
                if (viewOnlyMode) {
                    hideShowPictures();
                } else {
                    showAlwaysShowImages(false);
                }
                break;
            case MessageHeaderView.secondState:
                // Update the database
                message.updateAlwaysShowImages(getQueryHandler(), message.getCurrentFolder(),
                        0,
                        null);
                if (callbacks != null) {
                    callbacks.onAlwaysShowImages(message.getFrom());
                }

                // Stop prompting for pictures
                showPicturesPrompt = false;

                // Hide the 'show pictures' link
                view.setTag(null);
                view.setVisibility(GONE);

                // Update height if view is already drawn
                applySpacerHeight();

                Toast.makeText(getContext(), R.string.always_show_images_toast,
                        Toast.LENGTH_SHORT).show();
                break;
                default:
                    // Do nothing
        }
    }

    private AsyncQueryHandler getQueryHandler() {
        // A plain handler with no overrides. The result of the update is not observed here.
        if (queryHandler == null) {
            queryHandler = new AsyncQueryHandler(getContext().getContentResolver()) {
            };
        }
        return queryHandler;
    }

    /**
     * Inflated once at index 0. The summary text is cached in headerItem.snippet, so it is built
     * at most once per item. With no recipients it is the undisclosed string. Otherwise the first
     * non-empty list among To, Cc and Bcc is summarised with the total count; for example, an
     * empty To, two Cc and one Bcc name the first Cc plus 2 more.
     */
    private void showDetailsHeader() {
        if (detailsHeader == null) {
            detailsHeader = (ViewGroup) inflater.inflate(R.layout.conversation_message_details_header, this, false);
            extraContent.addView(detailsHeader, 0);
            detailsHeader.setOnClickListener(this);
        }

        // The S/MIME icon fields are pointed at this row every time it is shown.
        bindSmimeIcons(detailsHeader);

        if (!recipientsBound) {
            // recipient line
            if (headerItem.snippet == null) {
                final boolean ccNonEmpty = ccAddresses != null
                        && ccAddresses.length != 0;
                final boolean bccNonEmpty = bccAddresses != null
                        && bccAddresses.length != 0;
                final boolean toNonEmpty = toAddresses != null
                        && toAddresses.length != 0;

                if (!(toNonEmpty || ccNonEmpty || bccNonEmpty)) {
                    headerItem.snippet = undisclosedRecipients;
                } else {

                    final Account account = getConversationAccount();
                    final String senderAddress = account != null ?
                            account.getEmailAddress() : "";

                    final int recipientCount = getRecipientCount();
                    final String[] addresses = toNonEmpty ? toAddresses :
                            ccNonEmpty ? ccAddresses :
                                    bccAddresses;
                    headerItem.snippet = buildRecipientSummary(getContext(),
                            senderAddress, mePronunciation, addresses,
                            recipientCount, addressCache, veiledMatcher);
                }
            }

            ((TextView) findViewById(R.id.recipients_summary)).setText(headerItem.snippet);

            // irm indicator
            findViewById(R.id.irm_restriction_indicator)
                    .setVisibility(isIrmRestricted ? VISIBLE : GONE);

            recipientsBound = true;
        }

        detailsHeader.setVisibility(VISIBLE);
    }

    private int getRecipientCount() {
        // Adds up To, Cc and Bcc. A null array counts as zero.
        return (bccAddresses == null ? 0 : bccAddresses.length) +
                (ccAddresses == null ? 0 : ccAddresses.length) +
                (toAddresses == null ? 0 : toAddresses.length);
    }

    private void showExpandedDetails() {
        // Adds the view only when bindExpandedDetails has just inflated it, so it is never added
        // twice.
        if (bindExpandedDetails()) {
            extraContent.addView(expandedDetailsHeader, 0);
        }

        expandedDetailsHeader.setVisibility(VISIBLE);

        bindSmimeIcons(expandedDetailsHeader);

        if (isIrmRestricted) {
            showIrmTemplate();
        }

        if (isSmimeMessage) {
            showSignedByIfAvailable();
        }
    }

    /**
     * Points the icon fields at this container's icons and resets them to untrusted and invalid.
     * Each icon shows only when the message is S/MIME and signed or encrypted, and then a status
     * load sets the final state. Both ids must exist in the container.
     */
    private void bindSmimeIcons(ViewGroup expandedDetailsHeader) {
        smimeSignedIcon = (SmimeImageView) expandedDetailsHeader.findViewById(R.id.smime_signed);
        smimeEncryptedIcon = (SmimeImageView) expandedDetailsHeader.findViewById(R.id.smime_encrypted);
        smimeSignedIcon.setUnTrusted();
        smimeEncryptedIcon.setInvalid();
        setViewsVisibility(isSmimeMessage && message.isSigned() ? VISIBLE : GONE, smimeSignedIcon);
        setViewsVisibility(isSmimeMessage && message.isEncrypted() ? VISIBLE : GONE, smimeEncryptedIcon);
        updateCertificateIcons();
    }

    /**
     * For a combined account, the message's own account is resolved from its account URI.
     * Otherwise the receiving account is used, and that may be null.
     */
    private Account getConversationAccount() {
        final Account messageReceivingAccount = getAccount();

        return ((messageReceivingAccount != null && messageReceivingAccount.isCombinedAccount() &&
                (message != null)))
                ? MailAppProvider.getAccountForUri(message.messageAccountUri) : messageReceivingAccount;
    }

    /**
     * Inflates the expanded details header if needed and binds the message details to it.
     * @return true if the header was newly inflated and still has to be added
     */
    private boolean bindExpandedDetails() {
        boolean addView = false;

        if (expandedDetailsHeader == null) {
            final View expandedDetails = inflateDetailsHeader(inflater);
            expandedDetails.setOnClickListener(this);
            expandedDetailsHeader = (ViewGroup) expandedDetails;
            addView = true;
        } else {
            addView = false;
        }

        // Binds the recipient rows and date once per render, whichever account the message belongs
        // to.
        if (!attachmentsBound) {
            final Account account = getConversationAccount();
            bindDetails(getResources(), expandedDetailsHeader, message.viaDomain, addressCache,
                    account, veiledMatcher, toAddresses, ccAddresses, bccAddresses,
                    headerItem.getFullDateText());

            attachmentsBound = true;
        }

        return addView;
    }

    /**
     * Inflated without a parent, so the caller decides where it is added.
     */
    public static View inflateDetailsHeader(LayoutInflater inflater) {

        return inflater.inflate(R.layout.conversation_message_details_header_expanded,
                null, false);
    }

    private void showIrmTemplate() {
        if (irmTemplateContainer == null) {

            final View templateView = inflater
                    .inflate(R.layout.irm_restriction_template_name_layout, this, false);
            templateView.setOnClickListener(this);

            irmTemplateContainer = (ViewGroup) templateView;
            extraContent.addView(irmTemplateContainer);
        }

        // A missing or whitespace-only template name shows the unrecognised-policy text instead.
        final boolean otherReason = message.getIrmTemplateName() == null || TextUtils
                .getTrimmedLength(message.getIrmTemplateName()) == 0;

        final String reason = otherReason
                ? getContext().getString(R.string.irm_unrecognized_policy)
                : message.getIrmTemplateName();

        ((TextView) irmTemplateContainer.findViewById(R.id.irm_restriction_template_name))
                .setText(reason);

        irmTemplateContainer.setVisibility(VISIBLE);

    }

    private void hideIrmTemplate() {
        if (irmTemplateContainer != null) {
            irmTemplateContainer.setVisibility(GONE);
        }
    }

    private void updateSmimeStatus() {
        // The status row is shown only when a status was loaded and reports isStatusSet; in every
        // other case it is hidden.
        loadSmimeStatus(() ->
        {
            if (message != null) {
                if (smimeStatus == null) {
                    hideSmimeStatus();
                } else {
                    if (smimeStatus.isStatusSet()) {
                        showSmimeStatus();
                    } else {
                        hideSmimeStatus();
                    }
                }
            }
        });
    }

    private void showSmimeStatus() {

        // Nothing is shown for non-S/MIME messages or when the message suppresses its status.
        if (!message.isSmime() || message.isSmimeStatusSuppressed()) {
            return;
        }

        if (smimeStatusContainer == null) {
            final View statusView = inflater.inflate(R.layout.smime_status_view_layout, this, false);
            statusView.setOnClickListener(this);

            smimeStatusContainer = (ViewGroup) statusView;
            extraContent.addView(smimeStatusContainer);

        }

        // The row stays hidden until this second load finishes. Its text is then filled and the
        // spacer height refreshed for the added row.
        loadSmimeStatus(() ->
        {
            if (smimeStatus == null || message == null) {
                return;
            }

            updateSmimeStatusText();

            smimeStatusContainer.setVisibility(VISIBLE);

            // adjust the spacer size
            refreshSpacerHeight();
        });
    }

    private void showSignedByIfAvailable() {
        // A signed-by line needs a signed S/MIME message with a signing alias and a loaded status.
        // The name comes from the certificate's alternative name or email for the first From
        // address, and an empty result hides the line.
        if (message == null || !message.isSmime() || !message.isSigned() ||
                message.getSmimeProperties().getSigningCertAlias() == null || smimeStatus == null) {
            hideSignedBy();
        } else {
            final String[] senders = message.getFromAddresses();
            final String sender = senders != null && senders.length > 0 ? EmailAddress.getEmailAddress(senders[0]).getAddress() : null;
            final X509CertificateProperties properties = smimeStatus.getCertProperties();

            final String alternateName = properties != null
                    ? properties.getAltNameOrEmail(sender)
                    : null;

            if (!TextUtils.isEmpty(alternateName)) {
                showSignedBy(alternateName);
            } else {
                hideSignedBy();
            }
        }
    }

    private void showSignedBy(@NonNull final  String alternateName) {

        if (smimeSignedByContainer == null) {
            final View signedByView = inflater.inflate(R.layout.smime_message_signed_by_layout, this, false);
            signedByView.setOnClickListener(this);
            smimeSignedByContainer = (ViewGroup) signedByView;
            signedByText = (TextView) signedByView.findViewById(R.id.signed_by);

            // The position is chosen only on first inflation: before the status row when that row
            // is visible, otherwise at the end of extraContent.
            if (smimeStatusContainer != null && smimeStatusContainer.getVisibility() == VISIBLE) {
                //position it before the status container otherwise just add to the end

                final int index = extraContent.indexOfChild(smimeStatusContainer);

                extraContent.addView(smimeSignedByContainer, index);
            } else {
                extraContent.addView(smimeSignedByContainer);
            }
        }

        signedByText.setText(getContext().getString(R.string.signed_by, alternateName));
        smimeSignedByContainer.setVisibility(VISIBLE);
    }

    private void hideSignedBy() {

        if (smimeSignedByContainer != null) {
            smimeSignedByContainer.setVisibility(GONE);
        }
    }

    private void loadSmimeStatus(@NonNull final SMIMEStatusInitiatedCallback callback) {
        final Context context = getContext();


        // Requires a bound message at call time. The load callback checks again because the view
        // may have been unbound while loading.
        message.loadCertificateProperties(context, (certProperties) ->
        {
            if (message == null) {
                return;
            }

            // Only an unsigned message with no certificate properties gets a null status. A signed
            // message always gets one, even with null properties.
            if (certProperties == null && !message.isSigned()) {
                smimeStatus = null;
            } else {
                smimeStatus = new SMIMEMessageStatus(context, message, certProperties);
            }

            callback.onStatusReady();
        });
    }

    /**
     * Empty error text hides the row. Otherwise the text and the action button share the error's
     * colour. The button appears only for an untrusted signer. It marks the signing certificate
     * trusted on the task queue, then refreshes the status. A positive count hides the row and
     * resizes the spacer, other counts redraw the text, and the icons are refreshed in both cases.
     */
    private void updateSmimeStatusText() {

        final SMIMEMessageStatus.SMIMEError error = smimeStatus.getError();

        if (TextUtils.isEmpty(error.getText())) {
            hideSmimeStatus();
        } else {

            final int color = error.getColor();

            AWTextView statusText = (AWTextView) smimeStatusContainer.findViewById(R.id.smime_status_text);
            statusText.setText(error.getText());
            statusText.setTextColor(color);

            if (smimeStatusAction == null) {
                // Looked up once, since the status container is inflated only once.
                smimeStatusAction = (Button) smimeStatusContainer.findViewById(R.id.smime_status_action);
            }

            if (!smimeStatus.getError().isUntrusted()) {
                smimeStatusAction.setVisibility(GONE);
            } else {
                smimeStatusAction.setVisibility(VISIBLE);
                smimeStatusAction.setTextColor(color);
                // The listener is replaced on each text update, so it always reads the currently
                // bound message.
                smimeStatusAction.setOnClickListener(v ->
                {
                    final CertificateAlias recipientAlias = message.getSmimeProperties().getSigningCertAlias();

                    // With an invalid alias the tap does nothing.
                    if (CertificateAlias.isValid(recipientAlias)) {
                        ObjectGraphController.getObjectGraph()
                                .getTaskQueue().submit(
                                1,
                                () ->
                                {
                                    // Runs on the task queue. It marks the recipient certificate
                                    // trusted, clears the message's certificate properties and
                                    // returns the count from setTrustStatus.
                                    final int x509CertAffected = ObjectGraphController.getObjectGraph()
                                            .getCertificateManager()
                                            .setTrustStatus(recipientAlias, EmailContent.CertTrustStatus.TRUSTED);
                                    message.setCertificateProperties(null);
                                    return x509CertAffected;
                                }).addCallback(new FullCallback<Integer>() {
                            @Override
                            public void onFailure(Exception exception) {
                                LogUtils.debug(LOG_TAG, exception.getMessage());
                            }

                            @Override
                            public void onSuccess(Integer result) {
                                // Skipped when the status was cleared while the task ran.
                                if (smimeStatus != null) {
                                    smimeStatus.refresh();
                                    if (result != null && result > 0) {
                                        hideSmimeStatus();
                                        applySpacerHeight();
                                    } else {
                                        updateSmimeStatusText();
                                    }
                                    updateCertificateIcons();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    private void hideSmimeStatus() {
        if (smimeStatusContainer != null) {
            smimeStatusContainer.setVisibility(GONE);
        }
    }

    /**
     * Binds the given {@link View}, representing the expanded
     * message details header, to the given message details.
     *
     * @param resources the {@link Resources} used for the formatted texts
     * @param headerView this is where the display content is bound to.
     * @param contactVia the domain through which the sender sent this message
     * @param addressCache cache of parsed addresses
     * @param account the account the message belongs to
     * @param toAddresses the TO recipients
     * @param ccAddresses the CC recipients
     * @param bccAddresses the BCC recipients
     * @param fullDateText the full date text
     */
    public static void bindDetails(final Resources resources,
            final View headerView, final String contactVia, final Map<String, Address> addressCache,
            final Account account, final VeiledAddressMatcher veiledMatcher, final String[] toAddresses,
            final String[] ccAddresses, final String[] bccAddresses, final CharSequence fullDateText) {
        // Each row reports whether it had addresses. With none at all, the To row shows the
        // undisclosed text. When only To is empty, the expander takes the Cc details' grid cell,
        // or the Bcc cell when Cc is empty too.
        boolean to = bindRecipientRow(resources, R.id.to_heading, R.id.to_details,
                toAddresses, contactVia, headerView, addressCache, account, veiledMatcher);

        boolean cc = bindRecipientRow(resources, R.id.cc_heading, R.id.cc_details,
                ccAddresses, contactVia, headerView, addressCache, account, veiledMatcher);

        boolean bcc = bindRecipientRow(resources, R.id.bcc_heading, R.id.bcc_details,
                bccAddresses, contactVia, headerView, addressCache, account, veiledMatcher);

        // An empty date leaves the layout's own date text unchanged.
        if (!TextUtils.isEmpty(fullDateText)) {
            final TextView tv = (TextView) headerView.findViewById(R.id.date_details);
            tv.setText(fullDateText);
        }

        if (!to && !cc && !bcc) {
            // The message has no recipients.  Show "undisclosed-recipients" in place of the TO
            // line.
            final TextView tv = (TextView) headerView.findViewById(R.id.to_details);
            tv.setText(undisclosedRecipients);
            tv.setVisibility(VISIBLE);
            headerView.findViewById(R.id.to_heading).setVisibility(VISIBLE);
        } else if (!to) {
            // We need to nudge the expander over.
            final View expander = headerView.findViewById(R.id.details_expander);
            final GridLayout.LayoutParams expanderLp =
                    (GridLayout.LayoutParams) expander.getLayoutParams();
            if (cc) {
                // We'll take the TO line's position
                final View ccDetails = headerView.findViewById(R.id.cc_details);
                final GridLayout.LayoutParams ccLp =
                        (GridLayout.LayoutParams) ccDetails.getLayoutParams();
                expanderLp.rowSpec = ccLp.rowSpec;
                expanderLp.columnSpec = ccLp.columnSpec;
                expander.setLayoutParams(expanderLp);
            } else {
                // Must be BCC... take TO's position
                final View bccDetails = headerView.findViewById(R.id.bcc_details);
                final GridLayout.LayoutParams bccLp =
                        (GridLayout.LayoutParams) bccDetails.getLayoutParams();
                expanderLp.rowSpec = bccLp.rowSpec;
                expanderLp.columnSpec = bccLp.columnSpec;
                expander.setLayoutParams(expanderLp);
            }
        }
    }

    /**
     * Formats each address as a name followed by the address, with the via domain when one is
     * given. The lines are joined with newlines and their mailto links are restyled. An empty name
     * uses the account's sender name when the address is the account's own. A veiled address has
     * its address text blanked and its name marked. Null or empty input leaves the row untouched
     * and returns false.
     */
    private static boolean bindRecipientRow(final Resources resources, final int headingViewId,
            final int detailsViewId, final String[] addresses, final String contactVia,
            final View headerView, final Map<String, Address> addressCache, final Account account,
            final VeiledAddressMatcher veiledMatcher) {
        final boolean bound;

        if (addresses != null && addresses.length != 0) {
            boolean hasAccount = (account != null);
            final String[] formattedAddresses = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                final Address address = Utils.getCachedAddress(
                        addressCache, addresses[i]);
                // Expects the cache to give a parsed address for every entry.
                String name = address.getPersonal();
                final String emailAddress = address.getAddress();
                if (TextUtils.isEmpty(name)) {
                    if (hasAccount) {
                        if (emailAddress.equalsIgnoreCase(account.getEmailAddress())) {
                            name = TextUtils.isEmpty(account.getSenderName()) ? "" : account.getSenderName();
                        } else {
                            name = "";
                        }
                    }
                }

                // The trailing space separates the name from the address in the display formats.
                if (!TextUtils.isEmpty(name)) {
                    name = name.concat(SPACE);
                }

                // Here's where we check to see if the address that we're about to display is
                // an address that we want to veil
                final boolean veiled = (veiledMatcher != null) && veiledMatcher.isVeiledAddress
                        (emailAddress);
                final String addressToUse;

                if (veiled) {
                    addressToUse = "";
                } else {
                    addressToUse = emailAddress;
                }
                // If the address is veiled, we want to indicate that.
                // Case 1: There is no name associated with the email address => show the
                //   unknown person text
                // Case 2: There is a name => append the veiled suffix to the name
                if (veiled) {
                    if (TextUtils.isEmpty(name)) {
                        name = resources.getString(R.string
                                .veiled_alternate_text_unknown_person);
                    } else {
                        final String veiledAlternateSuffix = resources.getString(R.string
                                .veiled_alternate_text);
                        name += veiledAlternateSuffix;
                    }
                }

                // The name can still be null when there is no account and no personal name. Then
                // only the address is shown.
                if (name != null && name.length() != 0) {
                    if (contactVia != null) {
                        formattedAddresses[i] = resources.getString(R.string.address_display_format_with_via_domain, name, addressToUse, contactVia);
                    } else {
                        formattedAddresses[i] = resources.getString(R.string.address_display_format, name, addressToUse);
                    }
                } else {
                    // Without a name only the (possibly suppressed) address is shown
                    formattedAddresses[i] = addressToUse;
                }
            }
            headerView.findViewById(headingViewId).setVisibility(VISIBLE);

            final TextView detailsView = (TextView) headerView.findViewById(detailsViewId);
            detailsView.setText(TextUtils.join("\n", formattedAddresses));
            linkEmailAddresses(detailsView, account, resources);

            detailsView.setVisibility(VISIBLE);

            bound = true;
        } else {
            bound = false;
        }

        return bound;
    }

    /**
     * Replaces each URL span the view found with an EmailAddressSpan over the same range. That
     * span receives the account, the link colour and the URL with its first "mailto:".length()
     * characters removed. It needs the text to be Spannable and to carry URL spans already.
     */
    private static void linkEmailAddresses(TextView tv, Account account, Resources resources) {
        final Spannable spannable = (Spannable) tv.getText();
        final URLSpan[] spans = tv.getUrls();
        final int linkTextColor = resources.getColor(R.color.boxer_blue);
        for (URLSpan urlSpan : spans) {
            final int start = spannable.getSpanStart(urlSpan);
            final int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new EmailAddressSpan(account, urlSpan.getURL().substring("mailto:".length()),
                    linkTextColor, "Conversation View"),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Turns a draft or outgoing snippet into plain text of about maxSummaryLength characters. Tags
     * are dropped, each whitespace run becomes one space, and six common entities are decoded. Any
     * other entity is copied back as written. For example, "<p>Hi&amp;you</p>" gives "Hi&you" and
     * "&copy;" stays "&copy;". A null or empty body gives null.
     */
    @VisibleForTesting
    static String stripHtml(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        // Simplistic parser that removes tags and replaces common entities with readable
        // text.

        final StringBuilder sb = new StringBuilder(maxSummaryLength);
        final StringReader reader = new StringReader(body);

        try {
            int c;
            while ((c = reader.read()) != -1) {
                // The limit is checked before each step, and one step can add several characters.
                // An unknown entity such as "&copy;" adds six at once, so the result can run a few
                // characters past 100.
                if (sb.length() >= maxSummaryLength) {
                    break;
                }
                // Collapses a whitespace run to one space. Afterwards c holds the first non-space
                // character, and the checks below handle it.
                if (Character.isWhitespace(c)) {
                    sb.append(' ');
                    do {
                        c = reader.read();
                    } while (Character.isWhitespace(c));
                    if (c == -1) {
                        break;
                    }
                }
                // Everything up to the closing bracket is dropped. An unterminated tag ends the
                // output there.
                if (c == '<') {
                    do {
                        c = reader.read();
                    } while (c != -1 && c != '>');
                    if (c == -1) {
                        break;
                    }
                    continue;
                }
                // Reads the entity name up to a semicolon or the end. For example, "a & b" gives
                // the key " b", which goes through the default branch and copies back as "a & b".
                if (c == '&') {
                    final StringBuilder cb = new StringBuilder();
                    while ((c = reader.read()) != -1) {
                        if (c == ';') {
                            break;
                        }
                        cb.append((char) c);
                    }
                    final String key = cb.toString();
                    String decodedChar;

                    switch (key) {
                    // These are the common HTML entities
                    case "amp":
                        decodedChar = "&";
                        break;
                    case "apos":
                    case "#39":
                        decodedChar = "\'";
                        break;
                    case "gt":
                        decodedChar = ">";
                        break;
                    case "lt":
                        decodedChar = "<";
                        break;
                    case "quot":
                        decodedChar = "\"";
                        break;
                    case "nbsp":
                        decodedChar = " ";
                        break;
                    default:
                        sb.append('&').append(key);
                        if (c == ';') {
                            sb.append(';');
                        }
                        // When the input ended inside the entity, the next read returns -1 and the
                        // loop stops.
                        continue;
                    }
                    sb.append(decodedChar);
                    if (c == -1) {
                        break;
                    }
                    continue;
                }
                sb.append((char) c);
            }
        } catch (IOException e) {
            // Reading a StringReader in practice does not fail. The text built so far is still
            // returned.
            LogUtils.wtf(LOG_TAG, e, "Really? IOException while reading a freaking string?!? ");
        }

        return sb.toString();
    }

    /**
     * Times each layout pass under the layout label.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final Timer t2 = new Timer();
        t2.start(layoutTimerLabel);


        super.onLayout(changed, l, t, r, b);

        t2.stop(layoutTimerLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Timer t = new Timer();


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measure label is stopped only for layout-driven passes, not for the manual measure
        // in measureHeight.
        if (!isMeasuring) {
            t.stop(measureTimerLabel);
        }
    }

    /**
     * Puts an analytics context with the action and the toggle state on the owning adapter. An
     * unbound view or an item without an owner logs nothing.
     */
    private void logToggleAnalytics(@NonNull String action, String toggleState) {
        final ConversationViewAdapter adapter = headerItem != null ? headerItem.getOwner() :
                null;

        if (adapter != null) {
            adapter.setAnalyticsContext(
                    new AnalyticsContext.Builder("Action", action)
                            .putAttribute("Toggle State", toggleState)
                            .build()
            );
        }
    }
}
