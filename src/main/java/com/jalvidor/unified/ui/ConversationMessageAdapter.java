package com.jalvidor.unified.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SmimeMessageStatusChecker;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.browse.AttachmentContainer;
import com.jalvidor.unified.browse.CalendarInviteHeroCardView;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.browse.MessageAttachmentBar;
import com.jalvidor.unified.browse.MessageCursor;
import com.jalvidor.unified.browse.NewMessageFooter;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.CalendarInvite;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageIRMInfo;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;
import com.jalvidor.unified.utils.RichTextModes;
import com.ws1.wha.R;

import analytics2.AnalyticsContextProvider;
import app.ui.binding.ConversationMessageItemBinding;
import app.clipboard.CopyPasteManager;
import androidx.core.content.ContextCompat;
import concurrency.Tasks;
import contacts.ContactUris;
import com.jalvidor.contacts.contract.ContactsContract;
import app.di4.AppComponent;
import androidx.loader.app.LoaderManager;
import app.logging11.Logger2;
import app.logging11.Redactor;
import com.jalvidor.common.async.ContactPresenceQueryHandler;
import com.jalvidor.common.async.GALQueryHandler;
import app.analytics4.MailPreferences;
import smime.CertificateInfo;
import app.task.FullCallback;
import app.lifecycle.ComposeEmailUtilsKt;
import app.lifecycle.ConversationFontHelper;
import app.lifecycle.UiUtils;
import app.attachment2.AttachmentInputStream;
import android.text.method.LinkMovementMethod;
import app.attachment2.RecipientSpan;
import app.attachment2.SmimePropertiesLoader;
import com.jalvidor.unified.browse.WebViewContextMenu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adapter for the view conversation activity. Each conversation message is
 * represented as a single list item in the associated list and
 * encapsulates the rendering logic to show a single {@link ConversationMessage}.
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<ConversationMessageAdapter.MessageViewHolder> {

    /**
     * Html string to make web view to fit the tables in body.
     */
    @VisibleForTesting
    public static final String TABLE_FIT_SCRIPT =
        "(function(){var s=document.createElement('style');"
            + "s.textContent='table{max-width:100%!important;}';"
            + "document.head.appendChild(s);})()";

    /**
     * View Types.
     */
    public static final int VIEW_TYPE_MESSAGE = 2;
    public static final int VIEW_TYPE_SUBJECT = 1;

    /**
     * Adapter position 0 is always the subject row, so message item i sits at adapter position i +
     * FIRST_POSITION. Methods below take either an item index or an adapter position and convert
     * with this offset. Example: items.get(2) is shown at adapter position 3.
     */
    public static final int FIRST_POSITION = 1;

    /**
     * TAG used for logs.
     */
    public static final String TAG = LogTags.prefixTag("ConvView/".concat("Adapter"));

    public ReFetchEmailBodyListener reFetchListener;

    public FlagIconClickListener flagIconClickListener;

    public AiEmailSummaryClickListener aiSummaryClickListener;

    // tracks whether images are shown
    @VisibleForTesting
    public boolean imagesShown;

    public CopyPasteManager clipboardHelper;

    public String restrictionOwner;

    public AbsConvWebClient.VisibilityCallback visibilityCallback;

    @VisibleForTesting
    public WebViewContextMenu contextMenuListener;

    @VisibleForTesting
    public ConversationWebViewClient webViewClient;

    // eml message which is to be rendered in webview client
    @VisibleForTesting
    public ConversationMessage emlMessage;

    // tracks whether an eml message is being shown
    @VisibleForTesting
    public boolean isEmlViewer;

    /**
     * Listener hook for message reloader to notify message views.
     */
    @VisibleForTesting
    public MessageAttachmentBar.MessageReloadCallbacks messageReloadCallback;

    public ConversationMessageWebView.PositionListener emailLoadedListener;

    /**
     * Lock guarding copies of {@link #messages}.
     */
    public final Object lock = new Object();

    /**
     * Messages in the conversation.
     */
    @VisibleForTesting
    public ArrayList<ConversationMessage> messages = new ArrayList<>();

    /**
     * Subject.
     */
    @VisibleForTesting
    public String subject = "";

    public boolean useSurfaceBackground = false;

    /**
     * The number of messages of the conversation (conversation info), set by the host.
     */
    public int conversationMessageCount;

    // whether the AI summary button is shown
    @VisibleForTesting
    public boolean showSummaryButton = false;

    @VisibleForTesting
    public final ArrayMap<Uri, AttachmentContainer> attachmentContainers = new ArrayMap<>();

    /**
     * Messages in the conversation.
     */
    @VisibleForTesting
    public List<ConversationMessageViewModel> items;

    @VisibleForTesting
    public final RecyclerView listView;

    /**
     * Cursor for fetched messages.
     */
    @VisibleForTesting
    public MessageCursor cursor;

    public final Account account;
    public final MessageAttachmentBar.AttachmentCallbacks attachmentCallbacks;
    public final MessageOverflowMenu.OverflowListener menuCallback;
    public final LoaderManager loaderManager;
    public final FragmentManager fragmentManager;

    @VisibleForTesting
    public final ConversationListHost activity;

    /**
     * The conversation view's host (MailActivity), when the adapter was built for it; null for the
     * EML viewer, whose host is {@link #activity}.
     */
    @Nullable
    public final ControllableActivity controllableActivity;

    public final Context context;

    public final AnalyticsContextProvider analyticsContextProvider;

    @VisibleForTesting
    public ConversationMessageAdapter(@NonNull List<ConversationMessageViewModel> messages,
                                      @NonNull RecyclerView listView, @Nullable ConversationListHost activity) {
        // This constructor leaves cursor, account, callbacks and managers null, and context is
        // null without a host. bindAttachments then returns right after setting callbacks, and
        // paths that use context or the host need a non-null host.
        this.items = messages;
        this.listView = listView;
        this.cursor = null;
        this.account = null;
        this.attachmentCallbacks = null;
        this.menuCallback = null;
        this.loaderManager = null;
        this.fragmentManager = null;
        this.activity = activity;
        this.controllableActivity = null;
        if (activity != null) {
            context = activity.getContext();
            useSurfaceBackground = UiUtils.isSurfaceBackgroundEnabled(activity.asActivity());
        } else {
            context = null;
        }
        this.analyticsContextProvider = null;
    }

    /**
     * Creates the adapter.
     *
     * @param messages the list of messages to display
     * @param activity to use
     * @param listView this adapter is bound to
     */
    public ConversationMessageAdapter(@NonNull List<ConversationMessageViewModel> messages,
                                      @NonNull ConversationListHost activity,
                                      @NonNull RecyclerView listView,
                                      @Nullable MessageCursor cursor,
                                      @NonNull Account account,
                                      @NonNull final MessageAttachmentBar.AttachmentCallbacks attachmentCallbacks,
                                      @Nullable final MessageOverflowMenu.OverflowListener callback,
                                      @NonNull final LoaderManager loaderManager,
                                      @NonNull final FragmentManager fragmentManager) {
        this(messages, activity, null, listView, cursor, account, attachmentCallbacks, callback,
                loaderManager, fragmentManager);
    }

    /**
     * Creates the conversation view's adapter, whose host is the mail activity.
     *
     * @param messages the list of messages to display
     * @param controllableActivity the conversation view's host
     * @param listView this adapter is bound to
     */
    public ConversationMessageAdapter(@NonNull List<ConversationMessageViewModel> messages,
                                      @NonNull ControllableActivity controllableActivity,
                                      @NonNull RecyclerView listView,
                                      @Nullable MessageCursor cursor,
                                      @NonNull Account account,
                                      @NonNull final MessageAttachmentBar.AttachmentCallbacks attachmentCallbacks,
                                      @Nullable final MessageOverflowMenu.OverflowListener callback,
                                      @NonNull final LoaderManager loaderManager,
                                      @NonNull final FragmentManager fragmentManager) {
        this(messages, null, controllableActivity, listView, cursor, account, attachmentCallbacks, callback,
                loaderManager, fragmentManager);
    }

    /** One of the two hosts is set: the EML viewer's or the conversation view's. */
    private ConversationMessageAdapter(@NonNull List<ConversationMessageViewModel> messages,
                                       @Nullable ConversationListHost activity,
                                       @Nullable ControllableActivity controllableActivity,
                                       @NonNull RecyclerView listView,
                                       @Nullable MessageCursor cursor,
                                       @NonNull Account account,
                                       @NonNull final MessageAttachmentBar.AttachmentCallbacks attachmentCallbacks,
                                       @Nullable final MessageOverflowMenu.OverflowListener callback,
                                       @NonNull final LoaderManager loaderManager,
                                       @NonNull final FragmentManager fragmentManager) {
        this.items = messages;
        this.listView = listView;
        this.cursor = cursor;
        this.account = account;
        this.attachmentCallbacks = attachmentCallbacks;
        this.menuCallback = callback;
        this.loaderManager = loaderManager;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
        this.controllableActivity = controllableActivity;
        context = activity != null ? activity.getContext() : controllableActivity.getActivity();
        useSurfaceBackground = UiUtils.isSurfaceBackgroundEnabled(getHostActivity());
        analyticsContextProvider = activity != null ? activity.getActionBarHelper()
                : controllableActivity.getAnalyticsContextProvider();

        // initialize message list to properly reflect cursor data
        refreshMessagesFromCursor();

        // Force software rendering if enabled in preferences
        if (context != null && EmailPreferences.getInstance(context).isConversationSoftwareRendering()) {
            // Applies to the whole list. setupWebView sets the same layer type on each message web
            // view.
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static void applySmimeSignStatus(@NonNull ConversationMessageViewModel model,
                                            @NonNull SmimeImageView smimeSignIcon,
                                            SmimeMessageStatusChecker labelManager) {
        // The checks run in this order and the first match wins; a status that is both revoked and
        // expired shows as revoked. The not-signed case changes the model instead of the icon.
        if (labelManager.getStatus().isMissingCertificate()) {
            smimeSignIcon.setNoCert();
        } else if (labelManager.getStatus().isInvalid()) {
            smimeSignIcon.setInvalid();
        } else if (labelManager.getStatus().isRevoked()) {
            smimeSignIcon.setRevoked();
        } else if (labelManager.getStatus().isNotSigned()) {
            model.hasMentions = false;
            model.notifyPropertyChanged(80);
        } else if (labelManager.getStatus().isExpired()) {
            smimeSignIcon.setExpired();
        } else if (labelManager.getStatus().isUnverifiable()) {
            smimeSignIcon.setInvalid();
        } else if (labelManager.getStatus().isUntrusted()) {
            smimeSignIcon.setUnTrusted();
        } else if (labelManager.getStatus().isTampered()) {
            smimeSignIcon.setTampered();
        } else if (labelManager.getStatus().isSigningCertNotCompliant()
                || labelManager.getStatus().isSignatureNotCompliant()) {
            // Both compliance checks map to the same icon.
            smimeSignIcon.setSigningCertNotCompliant();
        } else {
            smimeSignIcon.setTrusted();
        }
    }

    public static void collectViewState(ConversationMessageViewModel item, Set<Long> expandedSet, long messageId,
                                        Set<Long> imagesShownSet, Set<Long> recipientsExpandedSet,
                                        Set<Long> quotedTextExpandedSet, Set<Long> expandBtnVisibleSet) {
        if (item.isBlocked()) {
            expandedSet.add(messageId);
        }
        // Only image state 1 is recorded.
        if (item.imageState == 1) {
            imagesShownSet.add(messageId);
        }
        if (item.recipientsExpanded) {
            recipientsExpandedSet.add(messageId);
        }
        if (item.quotedTextHidden) {
            quotedTextExpandedSet.add(messageId);
        }
        // hasCalendarInvite fills the expand-button set. setShowSenderDetails sets it again on
        // restore.
        if (item.hasCalendarInvite) {
            expandBtnVisibleSet.add(messageId);
        }
    }

    /**
     * Factory method for creating adapters intended for EML viewer usage.
     *
     * @param messageItem the message item to display
     * @param activity to use
     * @param listView this adapter is bound to
     * @return properly configured EML viewer adapter
     */
    @NonNull
    public static ConversationMessageAdapter createEmlViewer(@NonNull ConversationMessageViewModel messageItem,
                                                             @NonNull ConversationListHost activity,
                                                             @NonNull RecyclerView listView,
                                                             @NonNull Account account,
                                                             @NonNull final MessageAttachmentBar.AttachmentCallbacks attachmentCallbacks,
                                                             @NonNull final LoaderManager loaderManager,
                                                             @NonNull final FragmentManager fragmentManager) {
        Logger2.debug(TAG, "Creating EML viewer adapter");

        messageItem.showMentions = true;
        final List<ConversationMessageViewModel> messages = Collections.singletonList(messageItem);
        // The cursor is null, so the constructor's refresh leaves messages empty. The EML message
        // is added afterwards so getAttachment2 and updateMessageFromList can find it.
        final ConversationMessageAdapter adapter = new ConversationMessageAdapter(messages, activity, listView,
                null, account, attachmentCallbacks, null, loaderManager, fragmentManager);

        // isEmlViewer is read when view holders and their web clients are created, so it has to be
        // set before the list lays out rows.
        adapter.isEmlViewer = true;
        adapter.emlMessage = messageItem.getMessage();
        adapter.messages.add(adapter.emlMessage);

        // An EML message without an account URI gets the viewing account's address.
        if (messageItem.getMessage() != null && messageItem.getMessage().messageAccountUri == null) {
            messageItem.setAccountEmailAddress(account.getEmailAddress());
        }

        adapter.subject = messageItem.subject;

        return adapter;
    }

    /**
     * The host as an activity: the EML viewer's ConversationListHost or the conversation view's
     * ControllableActivity; null without either (the test constructor without a host).
     */
    @Nullable
    public final Activity getHostActivity() {
        if (activity != null) {
            return activity.asActivity();
        }
        return controllableActivity != null ? controllableActivity.getActivity() : null;
    }

    /** The host's folder controller (the IRM info dialogs), null without a host. */
    @Nullable
    public final FolderController getHostFolderController() {
        if (activity != null) {
            return activity.getFolderController();
        }
        return controllableActivity != null ? controllableActivity.getFolderController() : null;
    }

    public void setFlagIconClickListener(@NonNull FlagIconClickListener listener) {
        this.flagIconClickListener = listener;
    }

    public void setVisibilityCallback(@NonNull AbsConvWebClient.VisibilityCallback fragmentVisibilityCallback) {
        this.visibilityCallback = fragmentVisibilityCallback;
    }

    public void setMessageReloadCallback(@NonNull MessageAttachmentBar.MessageReloadCallbacks callbacks) {
        this.messageReloadCallback = callbacks;
    }

    public void setSubject(@NonNull String subject) {
        // An empty subject falls back to the first message's subject. With no items the field
        // takes the empty argument.
        if (TextUtils.isEmpty(subject) && !items.isEmpty()) {
            this.subject = items.get(0).subject;
        } else {
            this.subject = subject;
        }
    }

    public void setEmailLoadedListener(@NonNull ConversationMessageWebView.PositionListener onEmailLoadedListener) {
        emailLoadedListener = onEmailLoadedListener;
    }

    public final void applyViewState(ConversationMessageViewModel item, long messageId, ViewStateData data) {
        // Saved expanded IDs lead to collapseIfNotExpanded, which calls toggleBody(false) only
        // when the item is not expanded.
        if (data.expandedFlag && data.expandedIds.contains(messageId)) {
            collapseIfNotExpanded(item);
        }
        // loadMessageBody rotates the image state once, unless it is already 1.
        if (data.imagesShownFlag && data.imagesShownIds.contains(messageId)) {
            loadMessageBody(item);
        }
        if (data.recipientsExpandedFlag && data.recipientsExpandedIds.contains(messageId)) {
            expandRecipients(item);
        }
        if (data.quotedExpandedFlag && data.quotedExpandedIds.contains(messageId)) {
            expandQuotedText(item);
        }
        if (data.expandButtonIds != null && data.expandButtonIds.contains(messageId)) {
            setShowSenderDetails(item);
        }
    }

    public void setReFetchEmailBodyListener(@NonNull ReFetchEmailBodyListener listener) {
        this.reFetchListener = listener;
    }

    public void setRestrictionOwner(@Nullable String restrictionOwner) {
        this.restrictionOwner = restrictionOwner;
    }

    /**
     * Binds the attachments of the given message to the holder.
     */
    public final void bindAttachments(MessageViewHolder holder, ConversationMessage message) {
        if (holder.attachmentContainer != null) {
            holder.attachmentContainer.setCallbacks(loaderManager, fragmentManager, attachmentCallbacks,
                    messageReloadCallback);

            if (account == null || message == null) {
                return;
            }

            holder.attachmentContainer.bindMessage(message, account.uri, false);
            // Scans the bars present after bindMessage.
            registerAttachmentBars(holder.attachmentContainer);
        }
    }

    /**
     * Updates the SMIME encrypt and sign status of the message displayed in the Conversation Message View.
     **/
    @VisibleForTesting
    public void updateSmimeEncryptStatus(@NonNull ConversationMessageViewModel model, @NonNull SmimeImageView encryptView, @NonNull SmimeImageView signView) {
        final Message message = model.getMessage();

        int smimeState = message.smimeProcessState;

        // Only process states 4 and 3 get their own icons. Every other value shows as trusted.
        if (smimeState == 4) {
            encryptView.setNoCert();
        } else if (smimeState == 3) {
            encryptView.setRevoked();
        } else {
            encryptView.setTrusted();
        }

        final SmimeMessageStatusChecker labelManager = model.labelManager;

        // setup signature based on signature validation
        if (model.hasMentions) {
            // Without a loaded status, falls back to the trust flag in the message's S/MIME
            // properties.
            if (labelManager != null) {
                applySmimeSignStatus(model, signView, labelManager);
            } else {
                if (message.getSmimeProperties().isSigningCertTrusted()) {
                    signView.setTrusted();
                } else {
                    signView.setUnTrusted();
                }
            }
        }
    }

    public final void updateBackground(MessageViewHolder holder, ConversationMessageViewModel item) {
        // The item remembers the background it was last given, so a rebind with an unchanged
        // setting returns before touching the web view.
        if (item.showQuotedText == useSurfaceBackground) {
            return;
        }
        item.showQuotedText = useSurfaceBackground;
        if (holder.webView != null) {
            final int color = useSurfaceBackground
                    ? ContextCompat.getColor(getHostActivity(), R.color.backgroundSurface)
                    : ContextCompat.getColor(getHostActivity(), R.color.white);
            holder.webView.setBackgroundColor(color);
        }
        item.refresh();
    }

    @VisibleForTesting
    public void updateSignedBy(@NonNull ConversationMessageViewModel model) {
        // model.labelManager must already be set for signed messages. updateSmimeViews runs from
        // the loadSmimeInfo callback, after it has been assigned.
        if (model.isSmimeSigned()) {

            // display signer address mentioned in SMIME certificate.
            String displayName = null;
            final String[] senders = model.getMessage().getFromAddresses();
            final Address firstSender = senders != null && senders.length > 0
                    ? Address.parseFirst(senders[0]) : null;
            final String sender = firstSender != null ? firstSender.getAddress() : null;
            CertificateInfo certificateInfo = model.labelManager.getSenderCertificate();
            if (certificateInfo != null) {
                displayName = certificateInfo.getPreferredEmail(sender);
            }

            // senderDisplay keeps its previous value when there is no certificate or no preferred
            // email.
            if (!TextUtils.isEmpty(displayName)) {
                model.senderDisplay = context.getString(com.jalvidor.email.R.string.signed_by, displayName);
            }
        }

        // The notification fires even for unsigned messages.
        model.notifyPropertyChanged(81);
    }

    /**
     * Binds the given message to the {@link MessageViewHolder}.
     */
    public final void bindMessage(final MessageViewHolder holder, final ConversationMessageViewModel item, final int position) {
        // Messages in adapter gets refreshed once there are any updates in local cursor.
        updateMessageFromList(item);

        // Read after updateMessageFromList, so the holder, attachments and S/MIME icons all bind
        // the message object refreshed from the cursor.
        final ConversationMessage message = item.getMessage();
        holder.bindModel(item);

        // Attachments bind before position, S/MIME and background. The bars are registered by URI
        // only when both account and message are present.
        bindAttachments(holder, message);

        bindWebViewPosition(holder, item, position);
        bindSmimeIcons(holder, item);
        updateBackground(holder, item);
    }

    public void setWebViewContextMenu(@NonNull final WebViewContextMenu listener) {
        this.contextMenuListener = listener;
    }

    /**
     * Sets up the smime views of an expanded message.
     */
    public final void bindSmimeIcons(MessageViewHolder holder, ConversationMessageViewModel item) {
        // Only expanded rows whose holder has both icons are handled. Collapsed rows are refreshed
        // through updateSmimeAt.
        if (item.isBlocked()) {
            if (holder.smimeEncryptIcon != null && holder.smimeSignIcon != null) {
                refreshSmimeStatus(item, holder.smimeEncryptIcon, holder.smimeSignIcon);
                refreshSignatureDetails(item);
            }
        }
    }

    /**
     * Sets up the webview used to render a message.
     **/
    @SuppressLint("SetJavaScriptEnabled")
    @VisibleForTesting
    public void setupWebView(final ConversationMessageWebView webView) {
        if (webView == null) {
            return;
        }
        webView.setFocusable(true);
        webView.setBackgroundColor(UiUtils.getWebViewBackgroundColor(getHostActivity()));
        final WebSettings webSettings = webView.getSettings();
        // Needed for the showAllImages, showQuotedText and hideQuotedText calls made through
        // javascript: URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(false);

        if (context != null && context.getResources() != null) {
            ConversationFontHelper.applyFontScale(context.getResources(), webSettings);
        }

        // Disable Geolocation in the WebView to prevent the use of the API.
        webSettings.setGeolocationEnabled(false);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        // Logs information about problems in WebView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // One known Content Security Policy message is logged at verbose level. Other
                // errors log as warnings, and everything else as info.
                if (consoleMessage.message()
                        .startsWith("JS: The source list for Content Security Policy directive 'script-src' contains an invalid source:")) {
                    Logger2.verbose(TAG, "JS: %s (%s:%d)",
                            consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Logger2.warn(TAG, "JS: %s (%s:%d)",
                            consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
                } else {
                    Logger2.info(TAG, "JS: %s (%s:%d)",
                            consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
                }

                // Returning true marks each console message as handled.
                return true;
            }
        });

        // Force software rendering if enabled in preferences
        if (context != null && EmailPreferences.getInstance(context).isConversationSoftwareRendering()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The host must also be a FragmentActivity, or this cast throws ClassCastException.
        final PositionAwareWebViewClient client =
                new PositionAwareWebViewClient(this, account, (FragmentActivity) getHostActivity());

        // setupWebView runs from the holder constructor, so restrictionOwner, visibilityCallback
        // and contextMenuListener must be set before rows are created. Later setter calls do not
        // reach existing web views.
        webView.setRestrictionOwner(restrictionOwner);
        setWebClients(webView, client);
    }

    public final void bindSubject(MessageViewHolder holder) {
        holder.subjectView.setText(subject);

        updateFlagIcon(isAnyFlagged(), holder.flagView);

        // The overlay lookup guards the visibility change, which is applied to the group.
        if (holder.aiSummaryOverlay != null) {
            holder.aiSummaryGroup.setVisibility(showSummaryButton ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows all the images in all the expanded message web views.
     */
    public void showAllImages() {
        int size = getItemCount();
        for (int i = FIRST_POSITION; i < size; i++) {
            // The loop runs over adapter positions, and i - 1 is the matching item index. Only
            // rows with a laid-out holder receive the script. Other rows are not touched.
            if (getMessageItem(i - 1).isBlocked()) {
                MessageViewHolder holder = (MessageViewHolder) listView.findViewHolderForLayoutPosition(i);
                if (holder != null && holder.webView != null) {
                    holder.webView.loadUrl("javascript:showAllImages();");
                }
            }
        }
    }

    public final void bindWebViewPosition(MessageViewHolder holder, ConversationMessageViewModel item, int position) {
        if (holder.webView == null) {
            return;
        }

        if (item.isBlocked()) {
            item.notifyPropertyChanged(8);
        }

        // Stores the adapter position, including the subject offset. PositionAwareWebViewClient
        // reports this value to emailLoadedListener.
        holder.webView.setPosition(position);
    }

    /**
     * Advances the image state of all messages of the given sender and enables network
     * image loading for their webviews.
     */
    @VisibleForTesting
    public void allowImagesFromSender(@NonNull String emailAddress) {
        for (int pos = 0; pos < items.size(); pos++) {
            ConversationMessageViewModel item = items.get(pos);
            if (item != null && item.senderAddress.equalsIgnoreCase(emailAddress)) {
                // Rotating once, and again when that lands on state 1, means this path never
                // leaves a message of the sender in state 1. Only laid-out holders get network
                // images unblocked directly. notifyDataSetChanged rebinds the rest, and bindModel
                // derives the block flag from imageState.
                item.rotateImageState();
                if (item.imageState == 1) {
                    item.rotateImageState();
                }
                MessageViewHolder holder = (MessageViewHolder) listView.findViewHolderForLayoutPosition(pos);
                if (holder != null && holder.webView != null) {
                    holder.webView.getSettings().setBlockNetworkImage(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearAttachmentContainers() {
        attachmentContainers.clear();
    }

    public final void refreshSignatureDetails(@NonNull ConversationMessageViewModel item) {
        // Starts its own async S/MIME load, separate from the one started by refreshSmimeStatus.
        loadSmimeInfo(item, () -> updateSignatureIfNeeded(item));
    }

    /**
     * Registers the attachment container under the uri of each of its attachments.
     */
    @VisibleForTesting
    public void registerAttachmentBars(@NonNull AttachmentContainer attachmentContainer) {
        final ViewGroup attachmentList = (LinearLayout) attachmentContainer
                .findViewById(com.jalvidor.email.R.id.attachment_bar_list);

        if (attachmentList != null) {
            int childCount = attachmentList.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = attachmentList.getChildAt(i);
                if (child instanceof MessageAttachmentBar) {
                    final Attachment attachment = ((MessageAttachmentBar) child).getAttachment();
                    if (attachment != null) {
                        // Keyed by attachment URI, so a later container with the same URI replaces
                        // the earlier one. Entries are removed only by clearAttachmentContainers.
                        attachmentContainers.put(attachment.getUri(), attachmentContainer);
                    }
                }
            }
        }
    }

    /**
     * Sets the WebViewClient and the WebChromeClient of the WebView.
     *
     * @param webView   the WebView used to display the email.
     * @param webClient the client that implements the behavior expected by the WebView.
     */
    public final void setWebClients(ConversationMessageWebView webView, ConversationWebViewClient webClient) {
        // In EML mode the most recently created client is kept in webViewClient and no image
        // delegate is installed, so bcid requests fall through to createInlineResponse. Other
        // adapters get a ConversationImageInterceptor holding the visibilityCallback current at
        // this moment.
        if (isEmlViewer) {
            webViewClient = webClient;
        } else {
            webClient.setImageResourceDelegate(new ConversationImageInterceptor(webClient, context,
                    visibilityCallback));
        }

        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient());

        if (contextMenuListener != null) {
            webView.setOnCreateContextMenuListener(contextMenuListener);
        }
    }

    /**
     * Only updates the calendar invite hero card when there is an invite.
     *
     * @param account          The account of this instance is current owner
     * @param message          The current message to which we are responding
     * @param invite           If non-null, this is the calendar invitation to be shown in the hero card.
     * @param heroCardCallBack Used to perform actions on the hero-card
     * @param response         The controller that handles the RSVP response
     */
    public void updateCalendarInvite(@NonNull final Account account,
                                     @NonNull final ConversationMessage message,
                                     @Nullable final CalendarInvite invite,
                                     @NonNull final CalendarInviteHeroCardView.HeroCardCallback heroCardCallBack,
                                     @NonNull final CalendarInviteListener response) {

        // The hero card lives in the subject row at adapter position 0, so nothing is updated
        // while that row is not bound. A null invite leaves the card as it is.
        final RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(0);

        if (holder != null && ((MessageViewHolder) holder).inviteHeroCard != null) {

            Logger2.debug(TAG, "Updating calendar invite hero card");
            final CalendarInviteHeroCardView view = ((MessageViewHolder) holder).inviteHeroCard;

            if (invite != null) {
                view.setVisibility(View.VISIBLE);
                view.reset();
                view.setResponseController(response);
                view.bind(account, message, invite, heroCardCallBack, loaderManager);
            }
        }
    }

    /**
     * Replace an existing view model in the adapter with a new one.
     *
     * @param item     the item to replace
     * @param position the position of the item to replace
     */
    public void replaceMessage(@NonNull ConversationMessageViewModel item, int position) {
        if (isValidPosition(position)) {
            items.remove(position);
            items.add(position, item);
            // Notifies the adapter position of the replaced item.
            notifyItemChanged(position + FIRST_POSITION);
        }
    }

    /**
     * Remove the message at the given position
     *
     * @param position position which message to be removed
     */
    public void removeMessageAt(final int position) {
        // position is an item index, and the notification is shifted to the adapter position.
        if (isValidPosition(position)) {
            items.remove(position);
            notifyItemRemoved(position + FIRST_POSITION);
        }
    }

    public void swapCursor(@NonNull MessageCursor cursor) {
        // Only the messages list is reread. The view models pick up the new message objects the
        // next time they are bound, through updateMessageFromList.
        this.cursor = cursor;
        refreshMessagesFromCursor();
    }

    /**
     * Deletes the given message item from the adapter
     */
    public void removeMessage(@Nullable ConversationMessageViewModel item) {
        if (item != null) {
            final int position = items.indexOf(item);

            if (position >= 0) {
                items.remove(item);
                // position + 1 is the adapter position, the same offset as FIRST_POSITION.
                notifyItemRemoved(position + 1);
            }
        }
    }

    /**
     * Refreshes the message list from the current cursor.
     */
    @VisibleForTesting
    public void refreshMessagesFromCursor() {
        // do not continue if cursor is null/closed
        if (cursor == null || cursor.isClosed()) {
            return;
        }

        // An empty cursor leaves the previous messages in place, because clear only runs after
        // moveToFirst succeeds.
        if (cursor.moveToFirst()) {
            messages.clear();

            do {
                messages.add(cursor.getMessage());
            } while (cursor.moveToNext());
        }
    }

    /**
     * Destroys the webviews of all message rows.
     */
    public void destroyWebViews() {
        if (listView != null) {
            RecyclerView.ViewHolder holder;
            final int size = getItemCount();

            // Only holders currently attached to the list are reached.
            for (int i = FIRST_POSITION; i < size; i++) {
                holder = listView.findViewHolderForLayoutPosition(i);
                if (holder != null) {
                    MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                    destroyWebView(messageViewHolder.webView);
                }
            }
        }
    }

    /**
     * Replaces the message of the given item with the matching stored message.
     */
    @VisibleForTesting
    public void updateMessageFromList(@NonNull final ConversationMessageViewModel item) {
        if (item.getMessage() != null) {
            for (ConversationMessage message : messages) {
                // Copies aipLabelInfo from the model's current message onto the stored one before
                // swapping, so label info survives a cursor refresh. The loop does not stop at a
                // match, so with duplicate IDs the last stored message wins.
                if (message.messageId == item.getMessage().messageId) {
                    message.aipLabelInfo = item.getMessage().aipLabelInfo;
                    item.setMessage(message);
                }
            }
        }
    }

    /**
     * Destroys the webView.
     */
    @VisibleForTesting
    public void destroyWebView(@Nullable WebView webView) {
        if (webView != null) {
            // Loading stops and both clients are detached before destroy.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    public void updateSmimeAt(int position) {
        // Pre-increments to the adapter position for the holder lookup, then pre-decrements back
        // to the item index. Example: an argument of 2 looks up the holder at adapter position 3
        // and reads items.get(2).
        if (isValidPosition(++position)) {
            MessageViewHolder holder = (MessageViewHolder) listView.findViewHolderForAdapterPosition(position);

            if (holder != null && holder.smimeEncryptIcon != null && holder.smimeSignIcon != null) {
                ConversationMessageViewModel item = getMessageItem(--position);

                // Only collapsed items are refreshed here. Expanded ones get their S/MIME icons
                // from bindSmimeIcons during binding.
                if (item != null && !item.isBlocked()) {
                    refreshSmimeStatus(item, holder.smimeEncryptIcon, holder.smimeSignIcon);
                    refreshSignatureDetails(item);
                }
            }
        }
    }

    /**
     * Refreshes the attachment bars of the given container. Only
     * performed if the container is visible.
     */
    public void refreshAttachmentBars(@NonNull AttachmentContainer attachmentContainer) {
        final ViewGroup attachmentList = (LinearLayout) attachmentContainer
                .findViewById(com.jalvidor.email.R.id.attachment_bar_list);

        // Containers that are GONE are skipped. INVISIBLE ones are still processed.
        if (attachmentContainer.getVisibility() != View.GONE && attachmentList != null) {
            int childCount = attachmentList.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = attachmentList.getChildAt(i);
                if (child instanceof MessageAttachmentBar) {
                    ((MessageAttachmentBar) child).saveIfNeeded();
                }
            }
        }
    }

    /**
     * Refresh smime status of provided item.
     */
    public final void refreshSmimeStatus(final ConversationMessageViewModel item,
                                         final SmimeImageView smimeEncryptView,
                                         final SmimeImageView smimeSignIcon) {
        if (item.getMessage() == null) {
            Logger2.warn(TAG, "smime update failed because conv message null");
            return;
        }

        loadSmimeInfo(item, () -> updateSmimeViews(item, smimeEncryptView, smimeSignIcon));
    }

    /**
     * Collapses all read messages in the adapter
     */
    public int collapseMessages() {
        // currentPosition starts at 1, so the result is an adapter position, not an item index. -1
        // means items is empty or nothing matched. Example: items [read, unread collapsed, unread
        // collapsed] returns 2 and calls toggleBody(false) on both unread items.
        int position = -1;
        int currentPosition = 1;

        // if no items, then collapse is not required
        if (items == null || items.isEmpty()) {
            return position;
        }

        for (final ConversationMessageViewModel item : items) {
            if (!item.read && !item.isBlocked()) {
                if (position == -1) {
                    // set position to the first expanded email
                    position = currentPosition;
                }
                item.toggleBody(false);
            }

            currentPosition++;
        }

        Logger2.debug(TAG, "first expanded email %d ", position);

        return position;
    }

    @VisibleForTesting
    public void updateSmimeDetails(@NonNull ConversationMessageViewModel model) {

        // labelManager must be non-null here.
        if (model.labelManager.hasStatus()) {
            final SmimeMessageStatusChecker.StatusResult status = model.labelManager.getStatus();

            // A status with an empty message changes no fields, but the four notifications below
            // still fire.
            if (!TextUtils.isEmpty(status.getMessage())) {
                final int color = status.getColor();

                model.senderDisplayName = status.getMessage();
                model.avatarTextColor = color;

                // Untrusted statuses show the status action (compareHideSecuritySection, which the status
                // binding reads for it) and also tint the avatar background. Other statuses hide it.
                if (!model.labelManager.getStatus().isUntrusted()) {
                    model.compareHideSecuritySection = false;
                } else {
                    model.compareHideSecuritySection = true;
                    model.avatarBackgroundColor = color;
                }
            }
        } else {
            model.senderDisplayName = "";
        }

        model.notifyPropertyChanged(85);
        model.notifyPropertyChanged(84);
        model.notifyPropertyChanged(82);
        model.notifyPropertyChanged(83);
    }

    @VisibleForTesting
    public void collapseIfNotExpanded(@NonNull ConversationMessageViewModel model) {
        if (!model.isBlocked()) {
            model.toggleBody(false);
        }
    }

    @VisibleForTesting
    public void loadMessageBody(@NonNull ConversationMessageViewModel model) {
        // A model already in state 1 is left unchanged.
        if (model.imageState != 1) {
            model.rotateImageState();
        }
    }

    @VisibleForTesting
    public void expandQuotedText(@NonNull ConversationMessageViewModel model) {
        // Sets and notifies only on change, so a repeated restore does not notify again.
        if (!model.quotedTextHidden) {
            model.quotedTextHidden = true;
            model.notifyPropertyChanged(57);
        }
    }

    @VisibleForTesting
    public void expandRecipients(@NonNull ConversationMessageViewModel model) {
        // With the body shown and recipients collapsed, this calls toggleStarred. Otherwise it
        // only sets the field, without a property notification.
        if (model.isBlocked() && !model.recipientsExpanded) {
            model.toggleStarred();
        } else {
            model.recipientsExpanded = true;
        }
    }

    /**
     * @return the position of the first unread {@link ConversationMessage}
     */
    public int findFirstUnreadPosition() {
        // Counts the same way as collapseMessages, so the result is an adapter position starting
        // at 1, or -1. Example: items [read, unread] returns 2.
        int position = -1;
        int currentPosition = 1;

        if (items == null || items.isEmpty()) {
            return position;
        }

        for (final ConversationMessageViewModel item : items) {
            // Find the first unread email
            if (!item.read) {
                position = currentPosition;
                Logger2.verbose(TAG, "first unread email %d ", position);
                break;
            }

            currentPosition++;
        }

        return position;
    }

    /**
     * Finds the message item corresponding to the message with the given ID.
     *
     * @param messageId the ID of the message to search
     * @return the corresponding message item or null if no item exists
     */
    @Nullable
    public ConversationMessage findMessageById(long messageId) {
        // Searches the view models, not the cursor-backed messages list.
        for (ConversationMessageViewModel item : items) {
            final ConversationMessage message = item.getMessage();

            if (message != null && message.getId() == messageId) {
                return message;
            }
        }

        return null;
    }

    /**
     * Finds the attachment container holding the attachment bar with the given {@link Uri}.
     *
     * @param attachmentContainerId the ID of the attachment bar to search
     * @return the corresponding attachment container or null if no container found
     */
    @Nullable
    public AttachmentContainer findAttachmentContainer(@NonNull Uri attachmentContainerId) {
        AttachmentContainer attachmentContainer = attachmentContainers.get(attachmentContainerId);
        if (attachmentContainer != null) {
            return attachmentContainer;
        }

        // Couldn't find the container in the cache so manually search through all messages.
        RecyclerView.ViewHolder holder;
        // The fallback scans only rows that are currently laid out. A container found this way is
        // not added to the cache.
        int size = getItemCount();

        for (int i = FIRST_POSITION; i < size; i++) {
            holder = listView.findViewHolderForLayoutPosition(i);

            if (holder == null) {
                continue;
            }

            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            AttachmentContainer container = messageViewHolder.attachmentContainer;

            if (container != null && container.findAttachmentBar(attachmentContainerId) != null) {
                return container;
            }
        }

        return null;
    }

    @Nullable
    public CalendarInviteHeroCardView getInviteHeroCard() {
        // Same subject-row lookup as updateCalendarInvite. The result is null while that row is
        // not bound.
        if (listView != null && listView.findViewHolderForAdapterPosition(0) != null) {
            return ((MessageViewHolder) listView.findViewHolderForAdapterPosition(0)).inviteHeroCard;
        }

        return null;
    }

    /**
     * Returns the message at given position.
     */
    @VisibleForTesting
    public ConversationMessageViewModel getMessageItem(int position) {
        return items.get(position);
    }

    @Nullable
    public NewMessageFooter getMessageFooter(final int position) {
        // position is an item index here, and the holder is looked up at the matching adapter
        // position. Null is returned while that row is not bound.
        final int pos = position + FIRST_POSITION;

        if (isValidPosition(pos)) {
            final MessageViewHolder holder = (MessageViewHolder) listView.findViewHolderForAdapterPosition(pos);

            if (holder != null) {
                return holder.messageFooter;
            }
        }
        return null;
    }

    /**
     * Returns the part of the message at the given position that is scrolled above the top of the list.
     */
    public float getScrollFraction(int position) {
        // position is an adapter position and is used without offset. Example: a decorated top of
        // -150 and a height of 600 give 0.25. A row whose top is below the list top gives a
        // negative value. This is float division, so a zero height yields NaN or Infinity instead
        // of throwing.
        final MessageViewHolder holder = (MessageViewHolder) listView.findViewHolderForAdapterPosition(position);

        if (holder != null && holder.itemBinding != null) {

            final int offset = -listView.getLayoutManager().getDecoratedTop(holder.itemBinding.getRoot());

            final int height = listView.getLayoutManager().getDecoratedMeasuredHeight(holder.itemBinding.getRoot());

            return (float) offset / (float) height;
        }

        return 0.f;
    }

    /**
     * @return list view item count.
     */
    @Override
    public int getItemCount() {
        // +1 for subject line
        return items.size() + 1;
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
     * Inserts the item at the given position and notifies the list.
     */
    public void addMessage(@NonNull ConversationMessageViewModel item, int position) {
        // position is an item index, and the notification is shifted to the adapter position.
        if (isValidPosition(position)) {
            items.add(position, item);
            notifyItemInserted(position + FIRST_POSITION);
        }
    }

    /**
     * Adds newly retrieved items silently to avoid 'blinking' of web view.
     */
    public void addMessageSilently(@NonNull ConversationMessageViewModel item, int position) {
        // The list changes without any notify call, so RecyclerView shows the new item only after
        // a later notification or full rebind. getItemCount already counts it from this point on.
        if (isValidPosition(position)) {
            items.add(position, item);
        }
    }

    /**
     * Checks if fragment is currently in visible state
     *
     * @return true - if fragment is visible
     * false - otherwise
     */
    @VisibleForTesting
    public boolean isFragmentVisible() {
        // visibilityCallback must be set before this is called.
        return visibilityCallback.isVisibleToUser();
    }

    /**
     * Check if any messages in this conversation have the flag attribute
     * @return {@code boolean} true if one of the messages is flagged, else false
     */
    @VisibleForTesting
    public boolean isAnyFlagged() {
        boolean starred = false;

        for (final ConversationMessageViewModel item : items) {
            if (item.isStarred()) {
                starred = true;
                break;
            }
        }
        return starred;
    }

    /**
     * Compared against getItemCount, which counts the subject row, so any value from 0 through
     * items.size() passes. For addMessage, a position equal to items.size() appends after the last
     * message. An empty items list accepts only 0.
     */
    public final boolean isValidPosition(int position) {
        return position > -1 && items != null && position < getItemCount();
    }

    public final void updateSignatureIfNeeded(ConversationMessageViewModel item) {
        if (item.hasSmimeStatus()) {
            updateSmimeDetails(item);
        }
    }

    public final void updateSmimeViews(final ConversationMessageViewModel item,
                                       final SmimeImageView smimeEncryptView,
                                       final SmimeImageView smimeSignIcon) {
        updateSmimeEncryptStatus(item, smimeEncryptView, smimeSignIcon);
        updateSignedBy(item);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        if (position == 0) {
            bindSubject(holder);
            return;
        }

        final ConversationMessageViewModel item = items.get(position - 1);

        if (item != null) {
            bindMessage(holder, item, position);
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SUBJECT:
                // Subject rows are inflated plainly and use the subject constructor, while message
                // rows use data binding. Fields belonging to the other kind of row stay null,
                // hence the null checks on webView, flagView and similar fields.
                final View subview = LayoutInflater.from(context)
                        .inflate(com.jalvidor.email.R.layout.conversation_message_subject, parent, false);
                return new MessageViewHolder(subview);
            case VIEW_TYPE_MESSAGE:
                final LayoutInflater inflater = LayoutInflater.from(context);
                final ConversationMessageItemBinding binding = (ConversationMessageItemBinding) DataBindingUtil
                        .inflate(inflater, com.jalvidor.email.R.layout.conversation_message_item, parent, false);
                return new MessageViewHolder(binding);
            default:
                Logger2.error(TAG, "Invalid viewType: %d ", viewType);
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
    }

    /**
     * Update the flag icon based on if any message is flagged.
     */
    @VisibleForTesting
    public void refreshFlagIcon() {
        // The subject row sits at layout position 0.
        final MessageViewHolder holder = (MessageViewHolder) listView.findViewHolderForLayoutPosition(0);

        if (holder != null && holder.flagView != null) {
            updateFlagIcon(isAnyFlagged(), holder.flagView);
        }
    }

    /**
     * Toggles the flag of the message at the given adapter position.
     */
    public void toggleMessageAt(final int position) {
        // Takes an adapter position, and pos is the item index. Example: position 1 toggles the
        // flag of items.get(0).
        final int pos = position - 1;

        if (isValidPosition(position)) {
            final ConversationMessageViewModel item = getMessageItem(pos);

            if (item != null) {
                item.toggleStarred();
                refreshFlagIcon();
            }
        }
    }

    /**
     * Marks the message at the given adapter position as unread if its view holder exists.
     */
    public void collapseMessageAt(final int position) {
        // As in toggleMessageAt, position is an adapter position and pos the item index. The
        // holder lookup uses the adapter position.
        final int pos = position - 1;

        if (isValidPosition(position)) {
            final ConversationMessageViewModel item = getMessageItem(pos);

            MessageViewHolder holder = (MessageViewHolder) listView.findViewHolderForLayoutPosition(position);
            if (holder != null && item != null) {
                item.setRead(false);
            }
        }
    }

    public final void loadSmimeInfo(@NonNull ConversationMessageViewModel item, @NonNull LoadCallback loadCallback) {
        ConversationMessage message = item.getMessage();

        // With no message, no load starts and the callback never runs.
        if (message != null) {
            new SmimePropertiesLoader(context, account, message).loadAsync(status -> {
                // labelManager is stored before the callback, so callbacks such as
                // updateSmimeViews and updateSignatureIfNeeded can read it.
                item.labelManager = status;
                loadCallback.onComplete();
                return null;
            });
        }
    }

    @VisibleForTesting
    public void restoreState(@NonNull ConversationViewState viewState) {
        Set<Long> expandedSet = viewState.getExpandedSet();
        Set<Long> imagesShownSet = viewState.getImagesShownSet();
        Set<Long> recipientsExpandedSet = viewState.getRecipientsExpandedSet();
        Set<Long> quotedTextExpandedSet = viewState.getQuotedTextExpandedSet();
        Set<Long> expandBtnVisibleSet = viewState.getExpandBtnVisibleSet();

        // Each flag is true only for a non-null, non-empty set, so applyViewState never calls
        // contains on a null set for these four. Expand-button IDs have no flag and are
        // null-checked directly.
        boolean expandedFlag = expandedSet != null && !expandedSet.isEmpty();
        boolean imagesShownFlag = imagesShownSet != null && !imagesShownSet.isEmpty();
        boolean recipientsExpandedFlag = recipientsExpandedSet != null && !recipientsExpandedSet.isEmpty();
        boolean quotedExpandedFlag = quotedTextExpandedSet != null && !quotedTextExpandedSet.isEmpty();

        for (ConversationMessageViewModel item : items) {
            Message msg = item.getMessage();
            // Items without a message are skipped, as in saveState, since the message ID is the
            // key.
            if (msg == null) {
                continue;
            }

            long messageId = msg.getId();
            ViewStateData data = new ViewStateData.ViewStateDataBuilder()
                    .setExpanded(expandedFlag, expandedSet)
                    .setImagesShown(imagesShownFlag, imagesShownSet)
                    .setRecipientsExpanded(recipientsExpandedFlag, recipientsExpandedSet)
                    .setQuotedExpanded(quotedExpandedFlag, quotedTextExpandedSet)
                    .setExpandButtonIds(expandBtnVisibleSet)
                    .build();

            applyViewState(item, messageId, data);
        }

        Logger2.debug(TAG, "Adapter state restored");
    }

    @VisibleForTesting
    public void saveState(@NonNull ConversationViewState viewState) {
        Set<Long> expandedSet = new HashSet<>();
        Set<Long> imagesShownSet = new HashSet<>();
        Set<Long> recipientsExpandedSet = new HashSet<>();
        Set<Long> quotedTextExpandedSet = new HashSet<>();
        Set<Long> expandBtnVisibleSet = new HashSet<>();

        for (ConversationMessageViewModel item : items) {
            Message msg = item.getMessage();
            if (msg == null) {
                continue;
            }
            long messageId = msg.getId();
            collectViewState(item, expandedSet, messageId, imagesShownSet, recipientsExpandedSet, quotedTextExpandedSet, expandBtnVisibleSet);
        }
        viewState.setExpandedSet(expandedSet);
        viewState.setImagesShownSet(imagesShownSet);
        viewState.setRecipientsExpandedSet(recipientsExpandedSet);
        viewState.setQuotedTextExpandedSet(quotedTextExpandedSet);
        viewState.setExpandBtnVisibleSet(expandBtnVisibleSet);

        Logger2.debug(TAG, "Adapter state saved");
    }

    public void setAiSummaryListener(@NonNull AiEmailSummaryClickListener listener) {
        this.aiSummaryClickListener = listener;
    }

    public void setShowSummaryButton(boolean show) {
        // Only the subject row is rebound, and only when the value changes.
        if (showSummaryButton != show) {
            showSummaryButton = show;
            notifyItemChanged(0);
        }
    }

    /**
     * Updates flag icon image and flag content description based on if current
     * conversation is flagged or not
     *
     * @param flagged if true draws/updates flagged icon, else un-flagged icon
     */
    @VisibleForTesting
    public void updateFlagIcon(boolean flagged, @Nullable ImageView flagView) {
        if (flagView != null) {
            flagView.setImageResource(flagged ? com.jalvidor.email.R.drawable.ic_flagged_active
                    : com.jalvidor.email.R.drawable.ic_flagged_inactive);

            Resources r = context.getResources();
            // The content description is the flag label, then " , ", then the marked or unmarked
            // label.
            final String contentDescription = r.getString(com.jalvidor.email.R.string.flag) + " , ";
            flagView.setContentDescription(contentDescription + (flagged
                    ? r.getString(com.jalvidor.email.R.string.accessibility_marked)
                    : r.getString(com.jalvidor.email.R.string.accessibility_unmarked)));
        }
    }

    @VisibleForTesting
    public void setShowSenderDetails(@NonNull final ConversationMessageViewModel item) {
        // Sets and notifies only on change, like expandQuotedText.
        if (!item.hasCalendarInvite) {
            item.hasCalendarInvite = true;
            item.notifyPropertyChanged(23);
        }
    }

    /**
     * The holder bound at the given item index, looked up at the matching adapter position as
     * getMessageFooter does. Null while that row is not bound.
     */
    @Nullable
    public MessageViewHolder getViewHolderAt(final int position) {
        final int pos = position + FIRST_POSITION;

        if (listView != null && isValidPosition(pos)) {
            return (MessageViewHolder) listView.findViewHolderForAdapterPosition(pos);
        }
        return null;
    }

    /**
     * Lays out again the row of the given item index after its content changed. Rows that are not
     * bound are laid out when they are bound.
     */
    public void refreshItemLayout(final int position) {
        final MessageViewHolder holder = getViewHolderAt(position);

        if (holder != null) {
            holder.itemView.requestLayout();
        }
    }

    /**
     * Moves the focus to the row at the given adapter position, if it is bound.
     */
    public void focusItem(final int adapterPosition) {
        if (listView == null || !isValidPosition(adapterPosition)) {
            return;
        }

        final RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(adapterPosition);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }

    /**
     * Sets the number of messages of the conversation, as the conversation info states it.
     */
    public void setConversationMessageCount(final int count) {
        conversationMessageCount = count;
    }

    /**
     * Drops the listeners the host set, so the adapter holds no reference to a destroyed view.
     * Only listeners that are checked for null where they are called are dropped;
     * visibilityCallback is read without a check and stays.
     */
    public void clearListeners() {
        reFetchListener = null;
        flagIconClickListener = null;
        aiSummaryClickListener = null;
        contextMenuListener = null;
        emailLoadedListener = null;
    }

    public interface ReFetchEmailBodyListener {

        /**
         * Indicates that the details of the clicked {@link ConversationMessageViewModel} need
         * to be fetched.
         *
         * @param item {@link ConversationMessageViewModel} for which the content needs
         *             to be downloaded.
         */
        void onReFetchRequested(@NonNull ConversationMessageViewModel item);
    }

    public interface FlagIconClickListener {
        void onFlagChanged(final boolean isFlagged);
    }

    public interface AiEmailSummaryClickListener {
        void onAiSummaryClicked();
    }

    /**
     * Holder to maintain the state of each list
     * item in message adapter.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public String emailAddress;

        public ProgressDialog progressDialog;

        // The current data binding
        public ConversationMessageViewModel boundModel;

        public View contactCardTargetView;

        public String displayName;

        // Projection array
        public final String[] contactProjection = {"contact_id", "lookup"};

        /**
         * These are column positions in contactProjection: 0 is contact_id and 1 is lookup.
         */
        public final int contactIdIndex;
        public final int lookupIndex;

        /**
         * Equals the bundle key used in openContactCard.
         */
        public final String uriExtraKey;
        public final int positionIndex;

        public TextView subjectView;
        public ImageView flagView;
        public View aiSummaryOverlay;
        public Group aiSummaryGroup;

        /**
         * Holds the invite buttons.
         */
        public CalendarInviteHeroCardView inviteHeroCard;

        public ConversationMessageItemBinding itemBinding;

        /**
         * Internal webview used to render html contents.
         */
        public ConversationMessageWebView webView;

        public View senderHeaderView;

        public View contactCardView;

        /**
         * Toggles the quoted text visibility state when clicked.
         */
        public AWTextView quotedTextToggle;

        public Button replyButton;

        public SmimeImageView smimeEncryptIcon;

        public SmimeImageView smimeSignIcon;

        public View recipientsList;

        public View avatarContainer;

        public Button viewCertificateButton;

        /**
         * Contains attachment bars.
         */
        public AttachmentContainer attachmentContainer;

        /**
         * Views for creating new remote or local editable message.
         */
        public NewMessageFooter messageFooter;

        /**
         * Loads all the images in the {@link WebView} when clicked.
         */
        public TextView imagesToggleView;

        public ImageView overflowButton;

        public ImageView collapseToggle;

        public TextView senderTextView;

        @VisibleForTesting
        public TextView onBehalfOfView;

        @VisibleForTesting
        public TextView fromNameView;

        public TextView toRecipientsView;

        public TextView ccRecipientsView;

        public TextView bccRecipientsView;

        public ContactPresenceQueryHandler contactLookupHelper;

        public ImageView editDraftIcon;

        public View messageContainer;

        public View footerDivider;

        /**
         * Constructor for regular messages
         *
         * @param itemBinding The data bound view
         */
        public MessageViewHolder(ConversationMessageItemBinding itemBinding) {
            super(itemBinding.getRoot());
            contactIdIndex = 0;
            lookupIndex = 1;
            uriExtraKey = "uri_content";
            positionIndex = 0;

            this.itemBinding = itemBinding;
            this.webView = itemBinding.webview;
            senderHeaderView = itemBinding.expandedHeader.cvmIrmTemplateNameLayout.getRoot();
            senderHeaderView.setOnClickListener(this::onSenderHeaderClick);

            contactCardView = itemBinding.aipLableView.getRoot();
            contactCardView.setOnClickListener(this::onHeaderInfoClick);

            quotedTextToggle = itemBinding.messageFooter.showHideHistory;
            quotedTextToggle.setOnClickListener(this::onQuotedToggleClick);

            replyButton = itemBinding.retryLoading;
            replyButton.setOnClickListener(this::onReplyClick);

            smimeEncryptIcon = itemBinding.smimeEncrypted;
            smimeSignIcon = itemBinding.smimeSigned;
            recipientsList = itemBinding.expandedHeader.cvmSmimeMessageSignedByLayout.getRoot();

            avatarContainer = itemBinding.cvmSmimeStatusLayout.getRoot();
            // setStartMargin does nothing when avatars are enabled.
            setStartMargin(avatarContainer, (int) context.getResources().getDimension(com.jalvidor.email.R.dimen.no_avatar_margin_start));
            viewCertificateButton = itemBinding.cvmSmimeStatusLayout.smimeStatusAction;
            viewCertificateButton.setOnClickListener(this::onViewCertificateClick);

            this.attachmentContainer = (AttachmentContainer) itemBinding.attachmentContainer;
            this.attachmentContainer.setAnalyticsContextProvider(analyticsContextProvider);
            setStartMargin(attachmentContainer, (int) context.getResources().getDimension(com.jalvidor.email.R.dimen.no_avatar_margin_start));
            messageFooter = (NewMessageFooter) itemBinding.messageFooter.getRoot();
            messageFooter.findViewById(com.jalvidor.email.R.id.expand_full_message).setOnClickListener(this::onExpandFullClick);
            // Set listeners
            imagesToggleView = itemBinding.showPictures;
            imagesToggleView.setOnClickListener(this::onImagesClick);

            overflowButton = itemBinding.expandedHeader.emailOverflow;
            // The overflow listener is attached only when a menu callback exists, since
            // onOverflowClick calls it without a null check.
            if (menuCallback != null) {
                overflowButton.setOnClickListener(this::onOverflowClick);
            }

            collapseToggle = itemBinding.avatar;
            collapseToggle.setOnClickListener(this::onCollapseClick);
            senderTextView = itemBinding.sender;

            // Set on behalf of view listener
            setOnBehalfOfListeners(senderTextView, false);

            onBehalfOfView = itemBinding.expandedHeader.onBehalfDetails;
            fromNameView = itemBinding.expandedHeader.collapsedOnBehalfOfDetails;
            toRecipientsView = itemBinding.expandedHeader.toDetails;
            ccRecipientsView = itemBinding.expandedHeader.ccDetails;
            bccRecipientsView = itemBinding.expandedHeader.bccDetails;

            contactLookupHelper = new ContactPresenceQueryHandler(context,
                    new ContactLookupListener());

            editDraftIcon = itemBinding.expandedHeader.editDraft;
            editDraftIcon.setOnClickListener(this::onEditDraftClick);

            messageContainer = itemBinding.headerView;
            footerDivider = itemBinding.bottomDivider;

            final ConstraintLayout sendersContainer = (ConstraintLayout) messageContainer;
            // Added to add accessibility actions
            setAccessibilityActions(sendersContainer);
            setAccessibilityActions(collapseToggle);
            setAccessibilityActions(senderTextView);
            setAccessibilityActions(footerDivider);

            // Runs last, after every view field of the holder has been assigned.
            setupWebView(webView);
        }

        /**
         * Constructor for message subject
         */
        public MessageViewHolder(View messageSubject) {
            super(messageSubject);
            contactIdIndex = 0;
            lookupIndex = 1;
            uriExtraKey = "uri_content";
            positionIndex = 0;

            subjectView = messageSubject.findViewById(com.jalvidor.email.R.id.subject);
            flagView = messageSubject.findViewById(com.jalvidor.email.R.id.conversation_flag);

            aiSummaryOverlay = messageSubject.findViewById(com.jalvidor.email.R.id.ai_summary_button_overlay);
            aiSummaryGroup = messageSubject.findViewById(com.jalvidor.email.R.id.ai_summary_button_group);
            aiSummaryOverlay.setOnClickListener(this::onAiSummaryClick);

            // flagging is not supported for eml messages
            if (isEmlViewer) {
                flagView.setVisibility(View.GONE);
            } else {
                flagView.setOnClickListener(this::onFlagClick);
            }

            setStartMargin(subjectView, (int) context.getResources().getDimension(com.jalvidor.email.R.dimen.subject_start_margin_without_avatar));

            inviteHeroCard = (CalendarInviteHeroCardView) messageSubject.findViewById(com.jalvidor.email.R.id.invite_hero_card);
        }

        private void onSenderHeaderClick(View view) {
            showIrmInfo();
        }

        private void onHeaderInfoClick(View view) {
            showMessageInfo();
        }

        private void onQuotedToggleClick(View view) {
            toggleQuotedText();
        }

        private void onReplyClick(View view) {
            notifyReply();
        }

        private void onViewCertificateClick(View view) {
            verifyCertificate(AppComponent.get().getCertificateManager());
        }

        public final boolean isSameAddress(@NonNull String emailAddress, @NonNull String emailForComparison) {
            // Returns false without a bound model, whatever the addresses are.
            return boundModel != null && emailAddress.equalsIgnoreCase(emailForComparison);
        }

        @VisibleForTesting
        public void bindModel(final ConversationMessageViewModel model) {
            // Used only for message rows. itemBinding is null in subject holders.
            itemBinding.setViewModel(model);

            boundModel = model;

            if (model != null) {
                if (webView != null) {
                    // imagesShown is one adapter-wide field, so each bind overwrites it with this
                    // model's state. ConversationWebViewClient.createInlineResponse returns null
                    // while it is false. Network images stay blocked only in image state 0.
                    webView.getSettings().setBlockNetworkImage(boundModel.imageState == 0);
                    imagesShown = boundModel.imageState != 0;
                }

                if (onBehalfOfView != null) {
                    bindOnBehalfOf(onBehalfOfView, boundModel.fromDisplayName,
                            new RecipientSpan(boundModel.fromDisplayName, boundModel.fromAddress,
                                    context.getResources().getColor(com.jalvidor.email.R.color.conversation_blue)), true);
                }

                if (fromNameView != null) {
                    bindOnBehalfOf(fromNameView, boundModel.fromDisplayName,
                            new RecipientSpan(boundModel.fromDisplayName, boundModel.fromAddress,
                                    context.getResources().getColor(com.jalvidor.email.R.color.unread_text_color)), false);
                }

                if (toRecipientsView != null) {
                    bindRecipients(toRecipientsView, boundModel.toRecipients, boundModel.toSpans);
                }

                if (ccRecipientsView != null) {
                    bindRecipients(ccRecipientsView, boundModel.ccRecipients, boundModel.ccSpans);
                }
            }
        }

        public final void dismissDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        public final void startEditDraft() {
            Logger2.info(TAG, "Editing a draft email, Boxer will download all attachments if needed");
            // Visible attachment bars are saved before any dialog or compose screen opens.
            refreshAttachmentBars(attachmentContainer);

            final Message message = boundModel.getMessage();
            // The warning shows only for a draft with a non-null subject while the rich text mode
            // is NO_RICH_TEXT_MODE. Confirming it opens compose through onEditDraftConfirmed.
            if (message != null
                    && message.subject != null
                    && ComposeEmailUtilsKt.richTextMode() == RichTextModes.NO_RICH_TEXT_MODE) {
                showEditDraftWarning();
                return;
            }

            openComposeScreen();
        }

        public final void showIrmInfo() {
            if (getHostFolderController() == null ||
                    boundModel == null || boundModel.getMessage() == null) {
                return;
            }

            final MessageIRMInfo finalInfo = boundModel.getMessage().getIrmInfo();

            if (finalInfo != null) {
                getHostFolderController().showIrmInfo(finalInfo, 0);
            }
        }

        public final void onOverflowClick(final View v) {
            if (boundModel != null) {
                menuCallback.onMenuClick(v, boundModel.getMessage(), getBindingAdapterPosition());
            }
        }

        public void notifyReply() {
            if (reFetchListener != null) {
                reFetchListener.onReFetchRequested(boundModel);
            }
        }

        @VisibleForTesting
        public void expandOrShowAddress(@NonNull View view, boolean b) {
            if (boundModel != null) {
                if (boundModel.isBlocked()) {
                    // b selects the from (on-behalf-of) address, otherwise the sender address.
                    final String address = b ? boundModel.fromAddress : boundModel.senderAddress;
                    onEmailAddressClick(address, view);
                } else {
                    boundModel.toggleBody(false);
                }
            }
        }

        public final void onImagesClickAction() {
            if (boundModel != null) {
                // imagesShown is set before the state check, so it becomes true whatever the state
                // is. States 0 and 3 unblock this web view and advance the state. State 1 extends
                // the permission to every message from the same sender. Any other state leaves the
                // model unchanged.
                imagesShown = true;
                switch (boundModel.imageState) {
                    case 0:
                    case 3:
                        webView.getSettings().setBlockNetworkImage(false);
                        boundModel.rotateImageState();
                        break;
                    case 1:
                        allowImagesFromSender(boundModel.senderAddress);
                        break;
                }
            }
        }

        @VisibleForTesting
        public void verifyCertificate(CertificateManager certificateManager) {
            final ConversationMessage convMessage = boundModel.getMessage();
            if (convMessage == null) {
                return;
            }

            // Mark alias as trusted
            CertificateAlias certificateAlias = convMessage.getSmimeProperties().getSigningCertAlias();

            if (CertificateAlias.isValid(certificateAlias)) {
                // The trust status is written in a high-priority task, and its returned count is
                // passed to onSuccess.
                Tasks.callHighPriority(() -> {
                    int result = certificateManager.setTrustStatus(certificateAlias, EmailContent.CertTrustStatus.TRUSTED);
                    // once status is updated clear the certificate properties to update sign details
                    convMessage.setCertificateProperties(null);
                    return result;
                }).addCallback(new FullCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer isSuccess) {
                        if (boundModel.labelManager != null && account != null) {
                            boundModel.labelManager.refresh(account.getEmailAddress());

                            // A positive count resets the sender display name. Zero or null
                            // re-applies the status details instead. Icons are refreshed either
                            // way. Nothing updates when labelManager or account is null, and
                            // failures are only logged.
                            if (isSuccess != null && isSuccess > 0) {
                                // setting default name
                                boundModel.senderDisplayName = "";
                                boundModel.notifyPropertyChanged(85);
                            } else {
                                updateSmimeDetails(boundModel);
                            }
                            refreshSmimeStatus(boundModel, smimeEncryptIcon, smimeSignIcon);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger2.debugWithThrowable(TAG, e, "%s", e.getMessage());
                    }
                });
            }
        }

        public final void onAiSummaryClick(final View view) {
            if (aiSummaryClickListener != null) {
                aiSummaryClickListener.onAiSummaryClicked();
            }
        }

        public final void onFlagClick(final View view) {
            // Update the flag status on all messages
            if (flagIconClickListener != null) {
                // The listener receives the flagged state computed from the items at click time,
                // not a toggled value.
                flagIconClickListener.onFlagChanged(isAnyFlagged());
            }

            updateFlagIcon(isAnyFlagged(), flagView);
        }

        public final void onExpandFullClick(View v) {
            // The account's toString() value is sent as the AccountUri extra.
            openFullMessage(boundModel.getMessage().getId(), account.toString());
        }

        public final void onImagesClick(View v) {
            onImagesClickAction();
        }

        public final void onCollapseClick(View v) {
            expandOrShowAddress(collapseToggle, false);
        }

        public final void onEditDraftClick(View v) {
            startEditDraft();
        }

        public final void onContactClick(TextView v, String name, String email) {
            onContactSelected(name, email, v);
        }

        public final boolean onOnBehalfOfLongClick(boolean b, TextView origin, View v) {
            if (boundModel != null) {
                final String address = b ? boundModel.fromAddress : boundModel.senderAddress;
                showContactActionSheet(address, origin);
            }

            return true;
        }

        public final void onOnBehalfOfClick(TextView origin, boolean b, View v) {
            if (boundModel != null) {
                // With recipients collapsed, the body is toggled instead of opening an address.
                if (boundModel.recipientsExpanded) {
                    expandOrShowAddress(origin, b);
                } else {
                    boundModel.toggleBody(false);
                }
            }
        }

        public final void onRecipientLongClick(TextView view, String name, String emailAddress) {
            this.displayName = name;
            this.emailAddress = emailAddress;

            showContactActionSheet(emailAddress, view);
        }

        public final void onEditDraftConfirmed(DialogInterface dialog, int which) {
            openComposeScreen();
            dialog.dismiss();
        }

        public final void onContactMenuItemSelected(String address, View view, ContactActionSheet bottomSheet, int which) {
            // Option 0 opens the contact card and option 1 copies the address. The sheet is
            // dismissed for every option.
            if (which == 0) {
                onEmailAddressClick(address, view);
            }
            if (which == 1) {
                // Fetched on first use and stored on the adapter, so all holders share it
                // afterwards.
                if (clipboardHelper == null) {
                    clipboardHelper = ((com.lanrilor.app.AWApplication) AppComponent
                            .get()
                            .getContext().getApplicationContext())
                            .getCopyPasteManager();
                }
                if (clipboardHelper != null) {
                    clipboardHelper.setClipboardText(address);
                    Toast.makeText(context, context.getResources().getString(com.jalvidor.email.R.string.bottomsheet_copy_confirmation), Toast.LENGTH_SHORT).show();
                }
            }
            bottomSheet.dismiss();
        }

        public final void openComposeScreen() {
            if (context != null && account != null && boundModel.getMessage() != null) {
                ComposeActivity.editDraft(context, account, boundModel.getMessage().messageUri, "Conversation View");
            }
        }

        /**
         * Starts the contact lookup for the given address.
         */
        @VisibleForTesting
        public void startContactLookup(@NonNull final Bundle bundle, @NonNull final String addressString) {
            // The address is URI-encoded before it is appended to both the lookup and filter URIs.
            contactLookupHelper.startQuery(
                    account,
                    0,
                    bundle,
                    Uri.withAppendedPath(ContactsContract.CommonDataKinds.BoxerEmail.getContentFilterUri(), Uri.encode(addressString)),
                    Uri.withAppendedPath(ContactsContract.CommonDataKinds.NativeEmail.getContentFilterUri(), Uri.encode(addressString)),
                    contactProjection, null, null, null);
        }

        public final void setRecipientClickSpans(@NonNull TextView origin, @Nullable List<RecipientSpan> recipientSpanList) {
            if (recipientSpanList != null) {
                Iterator<RecipientSpan> iterator = recipientSpanList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().setClickHandler((name, email) -> onContactClick(origin, name, email));
                }
            }
        }

        /**
         * Sets the on click and long click listeners for on behalf of and from
         *
         * @param recipient  {@link View} to which listeners has to be set
         * @param isExpanded whether the on behalf of address is used
         */
        @VisibleForTesting
        public void setOnBehalfOfListeners(@NonNull TextView recipient, boolean isExpanded) {
            recipient.setOnLongClickListener(v -> onOnBehalfOfLongClick(isExpanded, recipient, v));

            recipient.setOnClickListener(v -> onOnBehalfOfClick(recipient, isExpanded, v));
        }

        public final void setAccessibilityActions(@Nullable View view) {
            if (view != null) {
                view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host,
                                                                  final AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        CharSequence actionLabel;
                        // different content description for the avatar view
                        if (view instanceof ImageView) {
                            // Labels are computed each time node info is built, from bodyShown at
                            // that moment, so a bound model is required. ImageViews get the
                            // contact-card label when the body is shown.
                            actionLabel = (boundModel.isBlocked()
                                    ? host.getResources().getText(com.jalvidor.email.R.string.accessibility_open_contact_card)
                                    : host.getResources().getText(com.jalvidor.email.R.string.accessibility_expand_message));
                        } else {
                            actionLabel = (boundModel.isBlocked()
                                    ? host.getResources().getText(com.jalvidor.email.R.string.accessibility_collapse_message)
                                    : host.getResources().getText(com.jalvidor.email.R.string.accessibility_expand_message));
                        }

                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionLabel));
                    }
                });
            }
        }

        public final void setRecipientLongClickSpans(@NonNull TextView origin, @Nullable List<RecipientSpan> recipientSpanList) {
            if (recipientSpanList != null) {
                Iterator<RecipientSpan> iterator = recipientSpanList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().setLongPressHandler((name, email) -> onRecipientLongClick(origin, name, email));
                }
            }
        }

        @VisibleForTesting
        public void bindOnBehalfOf(@NonNull TextView recipient, @Nullable String senderInfo, @Nullable RecipientSpan senderSpan, boolean isSender) {
            if (senderSpan == null || senderInfo == null) {
                return;
            }

            //  prepare span text with on_behalf_of string.
            final String contactString =
                    context.getString(com.jalvidor.email.R.string.on_behalf_of, senderInfo.trim());
            final SpannableString spanString = new SpannableString(contactString);

            //  calculate span positions.
            final int spanStart = contactString.indexOf(senderInfo.trim());
            // The span covers the first occurrence of the trimmed sender text inside the formatted
            // string. Example: formatted text "via Ann" with senderInfo " Ann " gives spanStart 4
            // and spanEnd 7.
            final int spanEnd = spanStart + senderInfo.trim().length();
            final int spanSize = context.getResources().getDimensionPixelSize(com.jalvidor.email.R.dimen.text_size_16sp);

            //  apply the recipient span and required text formatting.
            spanString.setSpan(senderSpan, spanStart, spanEnd, 0);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, 0);
            // The size span is inclusive at both ends.
            spanString.setSpan(new AbsoluteSizeSpan(spanSize), spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            recipient.setText(spanString);

            // Only the sender variant gets the movement method and the click and long-click
            // handlers.
            if (isSender) {
                final List<RecipientSpan> recipientSpanList = new ArrayList<>();
                recipientSpanList.add(senderSpan);

                recipient.setMovementMethod(LinkMovementMethod.getInstance());
                // clickable span.
                setRecipientClickSpans(recipient, recipientSpanList);
                // long clickable span.
                setRecipientLongClickSpans(recipient, recipientSpanList);
            }
        }

        @VisibleForTesting
        public void bindRecipientSpans(@NonNull TextView recipient, @Nullable String contactsString, @Nullable List<RecipientSpan> recipientSpanList) {
            if (recipientSpanList == null || contactsString == null) {
                return;
            }

            final SpannableString spanString = new SpannableString(contactsString);

            int endPos = 0;

            for (RecipientSpan span : recipientSpanList) {
                final String spanText = span.name.trim();

                //  calculate span positions.
                final int spanStart = spanString.toString().indexOf(spanText, endPos);

                // Each name is searched from endPos, so a repeated name binds to its next
                // occurrence. endPos grows by the untrimmed name length, not to the end of the
                // match. Example: in "Ann, Ann" with two spans named "Ann", the first is found at
                // 0 (endPos 3) and the second, searched from 3, at 5 (endPos 6).
                if (spanStart != -1) {
                    spanString.setSpan(span, spanStart, spanStart + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    endPos = endPos + span.name.length();
                } else {
                    // A missing name leaves endPos unchanged and that span unattached.
                    Logger2.logWtf(TAG, "Recipient name not found in contact string");
                }
            }

            recipient.setText(spanString);
        }

        public final void bindRecipients(@NonNull TextView recipientsList,
                                         @NonNull String contactsString,
                                         @NonNull List<RecipientSpan> recipientSpanList) {
            bindRecipientSpans(recipientsList, contactsString, recipientSpanList);

            recipientsList.setMovementMethod(LinkMovementMethod.getInstance());
            setRecipientClickSpans(recipientsList, recipientSpanList);
            setRecipientLongClickSpans(recipientsList, recipientSpanList);
        }

        @VisibleForTesting
        public void setStartMargin(@Nullable View view, int marginStart) {
            // With avatars enabled, margins stay as inflated. Only views with MarginLayoutParams
            // are changed.
            if (MailPreferences.getInstance(context).isEnableAvatar()) {
                return;
            }

            if (view != null) {
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(marginStart);
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        @VisibleForTesting
        public void onContactSelected(@NonNull String displayName, @NonNull String emailAddress, @NonNull View view) {
            this.displayName = displayName;
            this.emailAddress = emailAddress;

            openContactCard(emailAddress, view);
        }

        public final void showEditDraftWarning() {
            new AlertDialog.Builder(context)
                    .setTitle(com.jalvidor.email.R.string.edit_draft_warning_title)
                    .setMessage(com.jalvidor.email.R.string.edit_draft_warning_message)
                    .setPositiveButton(com.jalvidor.email.R.string.proceed, this::onEditDraftConfirmed)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .setCancelable(true)
                    .show();
        }

        @VisibleForTesting
        public void onEmailAddressClick(@NonNull String emailAddress, @NonNull View view) {

            if (isSameAddress(emailAddress, boundModel.senderAddress)) {
                onContactSelected(boundModel.sender, boundModel.senderAddress, view);
                return;
            }

            if (isSameAddress(emailAddress, boundModel.fromAddress)) {
                onContactSelected(boundModel.fromDisplayName, boundModel.fromAddress, view);
                return;
            }

            // An address that matches neither sender nor from opens the card without updating
            // displayName or emailAddress.
            openContactCard(emailAddress, view);
        }

        @VisibleForTesting
        public void showMessageInfo() {
            if (getHostFolderController() == null
                    || boundModel == null || boundModel.getMessage() == null) {
                return;
            }

            final Message cursorMessage = boundModel.getMessage();

            MessageIRMInfo finalInfo;

            // When AIP label info exists but no IRM account, a default IRM info is built from the
            // label template ID and the first From address.
            if (cursorMessage.aipLabelInfo != null && cursorMessage.getIrmInfo() == null) {
                finalInfo = MessageIRMInfo.createDefault(cursorMessage.aipLabelInfo.getTemplateId(),
                        Address.parseFirst(cursorMessage.getFrom()).getAddress());
            } else {
                finalInfo = cursorMessage.getIrmInfo();
            }

            getHostFolderController().showIrmInfo(finalInfo, 1);
        }

        /**
         * Shows the progress dialog while searching for a contact
         */
        public final void showProgressDialog() {
            // One dialog per holder, created on first use and reused afterwards.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(com.jalvidor.email.R.string.searching_contact));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }

            progressDialog.show();
        }

        /**
         * Shows options to copy the address or open the contact
         */
        public final void showContactActionSheet(@NonNull String address, @NonNull View targetView) {
            final ContactActionSheet bottomSheet = ContactActionSheet.newInstance();
            bottomSheet.setOnOptionClickListener(which ->
                    onContactMenuItemSelected(address, targetView, bottomSheet, which));
            bottomSheet.show(fragmentManager, bottomSheet.getTag());
        }

        /**
         * Opens the contact card of the given address
         */
        @VisibleForTesting
        public void openContactCard(@NonNull String address, @NonNull View view) {
            // displayName and emailAddress are not set here. The lookup listener uses the values
            // last stored by onContactSelected or onRecipientLongClick.
            showProgressDialog();
            this.contactCardTargetView = view;

            Bundle bundle = new Bundle();
            bundle.putString("uri_content", address);

            startContactLookup(bundle, address);
        }

        public final void toggleQuotedText() {
            if (boundModel != null) {
                // The script is chosen from the current state before the flag flips. Requires a
                // message row, since webView is dereferenced.
                if (boundModel.quotedTextHidden) {
                    webView.loadUrl("javascript:hideQuotedText();");
                } else {
                    webView.loadUrl("javascript:showQuotedText();");
                }
                boundModel.quotedTextHidden ^= true;
                boundModel.notifyPropertyChanged(57);
            }
        }

        @VisibleForTesting
        public void openFullMessage(long messageId, @NonNull String currentAccount) {
            Intent intent = new Intent(context, ViewEntireMessageActivity.class);
            intent.putExtra("MessageId", messageId);
            intent.putExtra("AccountUri", currentAccount);
            context.startActivity(intent);
        }

        @VisibleForTesting
        public class ContactLookupListener implements ContactPresenceQueryHandler.Callback, GALQueryHandler.Callback {
            @Override
            public void onSearchComplete(
                    @NonNull final String authority,
                    final long directoryId,
                    @Nullable final Cursor data,
                    @Nullable final Object cookie,
                    @Nullable final Uri lookupUri) {

                if (context instanceof Activity) {
                    Activity hostActivity = (Activity) context;
                    // A finishing or destroyed host returns before the dialog is dismissed.
                    if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                        return;
                    }
                }
                dismissDialog();

                // Without a lookup URI, the card is built from the stored name and address.
                if (lookupUri != null) {
                    ContactsContract.QuickContact.a(context, contactCardTargetView, lookupUri, 4, null, true);
                    return;
                }
                ContactsContract.QuickContact.a(context, displayName, emailAddress);
            }

            @Override
            public void onResult(final int token, final Object cookie, final Cursor cursor, String authority) {
                Uri contactUri = null;
                // Only the first row is read. The cursor is closed in finally even if reading
                // throws.
                try {
                    // Should only be one match for a contact lookup.
                    if (cursor != null && cursor.moveToFirst()) {
                        final long contactId = cursor.getLong(contactIdIndex);
                        final String lookup = cursor.getString(lookupIndex);
                        contactUri = ContactUris.getLookupUri(authority, contactId, lookup);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // A finishing or destroyed host only dismisses the dialog.
                final Activity host = getHostActivity();
                if (host != null && (host.isFinishing() || host.isDestroyed())) {
                    dismissDialog();
                    return;
                }

                if (contactUri != null) {
                    dismissDialog();
                    ContactsContract.QuickContact.a(context, contactCardTargetView, contactUri, 4, null, true);
                    return;
                }

                // no contact found, look the address up in reverse
                if (emailAddress != null) {
                    // The reverse lookup reports back to onSearchComplete on this listener, and
                    // the progress dialog stays up until then.
                    new GALQueryHandler(context.getContentResolver(), account, ContactsContract.l, null, this)
                            .startSearch(emailAddress);
                }
            }
        }
    }

    /**
     * Each flag is true only when its set is non-empty. expandButtonIds has no flag and may be
     * null.
     */
    public static class ViewStateData {
        public boolean expandedFlag;
        public Set<Long> expandedIds;
        public boolean imagesShownFlag;
        public Set<Long> imagesShownIds;
        public boolean recipientsExpandedFlag;
        public Set<Long> recipientsExpandedIds;
        public boolean quotedExpandedFlag;
        public Set<Long> quotedExpandedIds;
        public Set<Long> expandButtonIds;

        public ViewStateData() {
        }

        public static class ViewStateDataBuilder {
            public final ViewStateData data = new ViewStateData();

            /**
             * Returns the same instance every time, so setter calls after build change data
             * already returned.
             */
            public ViewStateData build() {
                return data;
            }

            public ViewStateDataBuilder setExpandButtonIds(final Set<Long> expandButtonIds) {
                data.expandButtonIds = expandButtonIds;
                return this;
            }

            public ViewStateDataBuilder setExpanded(final boolean flag, final Set<Long> expandedIds) {
                data.expandedFlag = flag;
                data.expandedIds = expandedIds;
                return this;
            }

            public ViewStateDataBuilder setImagesShown(final boolean flag, final Set<Long> imagesShownIds) {
                data.imagesShownFlag = flag;
                data.imagesShownIds = imagesShownIds;
                return this;
            }

            public ViewStateDataBuilder setQuotedExpanded(final boolean flag, final Set<Long> quotedIds) {
                data.quotedExpandedFlag = flag;
                data.quotedExpandedIds = quotedIds;
                return this;
            }

            public ViewStateDataBuilder setRecipientsExpanded(final boolean flag, final Set<Long> recipientsIds) {
                data.recipientsExpandedFlag = flag;
                data.recipientsExpandedIds = recipientsIds;
                return this;
            }
        }
    }

    /**
     * Internal webview client used to manipulate web views once content has been
     * loaded.
     */
    @VisibleForTesting
    public class ConversationWebViewClient extends AbsConvWebClient {

        @VisibleForTesting
        public ConversationWebViewClient(
                @NonNull Account account,
                @NonNull FragmentActivity activity) {
            super(account);
            setActivity(activity);
        }

        @Override
        @VisibleForTesting(otherwise = 4)
        @Nullable
        public Attachment getAttachment2(final long messageId, final String attachmentContentId) {
            ArrayList<ConversationMessage> msgs;

            // The list is copied under the lock and the copy is iterated, so the content query
            // below runs without holding the lock.
            synchronized (ConversationMessageAdapter.this.lock) {
                msgs = new ArrayList<>(ConversationMessageAdapter.this.messages);
            }

            for (ConversationMessage msg : msgs) {
                // The first message with this ID and an attachment list URI decides the result. A
                // null query cursor moves on to the next message with a matching ID.
                if (msg.getId() == messageId && msg.attachmentListUri != null) {
                    Attachment inlineAttachment =
                            findAttachmentByContentId(msg.getAttachments(), attachmentContentId);
                    Cursor cursor = getActivity().getContentResolver().query(msg.attachmentListUri,
                            UIProvider.ATTACHMENT_PROJECTION, null, null, null);
                    if (cursor == null) {
                        continue;
                    }
                    return findAttachmentInCursor(cursor, inlineAttachment, attachmentContentId);
                }
            }

            return null;
        }

        @Override
        @Nullable
        public WebResourceResponse createInlineResponse(@NonNull final Context context,
                                                        @NonNull final Uri src) {
            // if images haven't been shown, return a null response
            if (!imagesShown) {
                return null;
            }

            // If an eml file is being loaded, fetch the inline attachment specified by the uri.
            if (isEmlViewer) {
                // In EML mode the inline image is resolved only through emlMessage and
                // getInlineResponse.
                return getInlineResponse(src);
            }

            return super.createInlineResponse(context, src);
        }

        @Override
        @NonNull
        public WebResourceResponse createAttachmentResponse(@NonNull final Attachment attachment) {
            // The cursor is read once into a local, so the null check and the call use the same
            // cursor even if swapCursor replaces the field.
            final MessageCursor messageCursor = ConversationMessageAdapter.this.cursor;
            if (messageCursor != null) {
                messageCursor.addAttachment(attachment);
            }

            final AttachmentInputStream inputStream =
                    new AttachmentInputStream(attachment, getActivity().getContentResolver());
            // No encoding is given. The content type comes from the attachment, and the stream
            // reads the attachment through the content resolver.
            return new WebResourceResponse(attachment.getContentType(), null, inputStream);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            // Resets the vertical scroll to the top while keeping the horizontal offset, before
            // the superclass handles the scale change.
            view.scrollTo(view.getScrollX(), 0);
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // While the fragment is inactive nothing is intercepted, and returning null leaves the
            // request to the WebView. visibilityCallback must be set before any page loads.
            if (!visibilityCallback.isActive()) {
                return null;
            }
            Uri src = Uri.parse(url);
            // bcid URIs go to the image delegate when one is installed, which happens only outside
            // EML mode. Otherwise they go to createInlineResponse. Remaining cid URIs are only
            // logged with the URL redacted, then handed to the superclass.
            if (src.getScheme().equalsIgnoreCase("bcid")) {
                ConversationImageInterceptor delegate = getImageResourceDelegate();
                if (delegate != null) {
                    return delegate.shouldInterceptRequest(view, src);
                }
                return createInlineResponse(ConversationMessageAdapter.this.context, src);
            }
            if (src.getScheme().equalsIgnoreCase("cid")) {
                Logger2.warn(TAG, "Content ID URI not replaced: ".concat(Redactor.redactNullableUrl(url)));
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Retrieves the inline attachments from the EML file if present.
         *
         * @param src the URI referenced by an {@code <img>} tag.
         * @return a {@link WebResourceResponse} for inline attachments bound to this EML viewer {@link ConversationMessageAdapter}.
         */
        @VisibleForTesting
        @Nullable
        public WebResourceResponse getInlineResponse(@NonNull final Uri src) {
            if (emlMessage == null) {
                return null;
            }

            String[] pathParts = src.toString().substring(src.getScheme().length() + 1).split("/");

            if (pathParts.length != 2) {
                Logger2.error(TAG, "An invalid URI was specified for an inline attachment: %s",
                        Redactor.redactUri(src));
                return null;
            }

            String attachmentContentId = pathParts[1];
            Attachment attachment = getAttachment2(emlMessage.messageId, attachmentContentId);

            if (attachment != null) {
                return createAttachmentResponse(attachment);
            }

            return null;
        }
    }

    /**
     * Runs after the model's labelManager has been assigned.
     */
    public interface LoadCallback {
        void onComplete();
    }

    /**
     * Source retention, so it is not present at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConversationMarker {
    }
}
