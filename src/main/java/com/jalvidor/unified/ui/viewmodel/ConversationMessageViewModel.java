/*
 * Turns one ConversationMessage into observable state for a data-bound message header and a
 * WebView body. The full constructor derives the sender, recipient lines, dates, avatar, initial
 * image state and indicator icons from the message, while the empty constructor leaves everything
 * at defaults and has no context. The body html comes from updateBodyHtml: MessageHtmlProcessor
 * builds it, and then style links, a content-security-policy meta tag, quoted-text ids and
 * scripts, and image scripts are added, each injected script carrying the same nonce. Each state
 * change is reported through notifyPropertyChanged with numeric binding ids, and the static
 * binding adapters at the end apply bound values to views.
 */
package com.jalvidor.unified.ui.viewmodel;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import annotation.ColorRes;
import annotation.DrawableRes;
import annotation.NonNull;
import annotation.Nullable;
import annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.email.R;
import com.jalvidor.email.smime.SmimeMessageStatusChecker;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.compose.QuotedTextView;
import com.jalvidor.unified.photomanager.LetterTileProvider;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.ui.BitmapLoader;
import com.jalvidor.unified.ui.ConversationMessageAdapter;
import com.jalvidor.unified.ui.ConversationMessageExpandListener;
import com.jalvidor.unified.ui.MessageHtmlProcessor;
import com.vmware.informationprotection.model.Label;

import app.di4.AppComponent;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.jalvidor.unified.FormattedDateBuilder;
import app.html.DivBlockFinder;
import app.logging11.Logger2;
import kotlin.ranges.IntRange;
import numbers.IntConversions;
import app.analytics4.MailPreferences;
import app.attachment2.RecipientSpan;
import security.CspMetaTagBuilder;
import app.mail.rfc822.HtmlUtils;
import app.prefs.TextFilters;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The view model for a single {@link ConversationMessage}.
 */

public class ConversationMessageViewModel extends BaseObservable implements Serializable {

    /**
     * Script template defining hideQuotedText and showQuotedText, which switch the elements with
     * ids quotedText and quotedMessage between display none and inline; the single %s takes the
     * nonce. injectQuotedMarkers adds those ids, and injectQuotedTextScripts places this at the
     * start of the body content so the functions exist before anything calls them.
     */
    @VisibleForTesting
    public static final String QUOTED_TEXT_SCRIPT = "\n" +
            "<script nonce=\"%s\">\n" +
            "\tfunction hideQuotedText() {\n" +
            "\t\tdocument.getElementById(\"quotedText\").style.display = \"none\";\n" +
            "\t\tdocument.getElementById(\"quotedMessage\").style.display = \"none\";\n" +
            "\t}\n" +
            "\n" +
            "\tfunction showQuotedText() {\n" +
            "\t\tdocument.getElementById(\"quotedText\").style.display = \"inline\";\n" +
            "\t\tdocument.getElementById(\"quotedMessage\").style.display = \"inline\";\n" +
            "\t}\n" +
            "</script>\n";

    /**
     * Script template for showDownloadedImages(imageId): each img whose src, with any trailing
     * ?bxrInlineReload=<digits> removed, equals imageId has its src removed and then set again
     * with a fresh query value of Date.now() followed by a running counter, and the function
     * returns how many images matched. For example a src of x.png?bxrInlineReload=5 matches
     * imageId x.png, and the image gets x.png?bxrInlineReload= plus the current time and the
     * counter.
     */
    @VisibleForTesting
    public static final String DOWNLOADED_IMAGES_SCRIPT = "\n" +
            "<script nonce=\"%s\">\n" +
            "var reloadCounter = 0;\n" +
            "function showDownloadedImages(imageId) {\n" +
            "    var j, image, images, src, base, matched;\n" +
            "    matched = 0;\n" +
            "    images = document.getElementsByTagName(\"img\");\n" +
            "     for (j = 0; j < images.length; j++) {\n" +
            "         image = images[j];\n" +
            "         src = image.src;\n" +
            "         base = src.replace(/\\?bxrInlineReload=\\d+$/, \"\");\n" +
            "         if (base.localeCompare(imageId) == 0) {\n" +
            "         image.removeAttribute(\"src\");\n" +
            "         image.src = base + \"?bxrInlineReload=\" + Date.now() + (reloadCounter++);\n" +
            "         matched++;\n" +
            "         }\n" +
            "     }\n" +
            "     return matched;\n" +
            "}</script>\n";

    /**
     * Script template for showAllImages, which takes no argument and assigns every img element its
     * current src value again.
     */
    @VisibleForTesting
    public static final String SHOW_ALL_IMAGES_SCRIPT = "\n" +
            "<script nonce=\"%s\">\n" +
            "function showAllImages() {\n" +
            "    var i, msgContentCount;\n" +
            "    var j, imgCount;\n" +
            "    var msgContentDiv, image;\n" +
            "    var images;\n" +
            "    images = document.getElementsByTagName(\"img\");\n" +
            "     for (j = 0; j < images.length; j++) {\n" +
            "         image = images[j];\n" +
            "         var originalSrc = image.src;\n" +
            "         image.src = originalSrc;\n" +
            "     }\n" +
            "}</script>\n";

    /**
     * Script template for setImageAsNull(imageId): each img whose whole src, any reload query
     * included, equals imageId has its src set to null.
     */
    @VisibleForTesting
    public static final String SET_IMAGE_NULL_SCRIPT = "\n" +
            "<script nonce=\"%s\">\n" +
            "function setImageAsNull(imageId) {\n" +
            "    var i, msgContentCount;\n" +
            "    var j, imgCount;\n" +
            "    var msgContentDiv, image;\n" +
            "    var images;\n" +
            "    images = document.getElementsByTagName(\"img\");\n" +
            "     for (j = 0; j < images.length; j++) {\n" +
            "         image = images[j];\n" +
            "         if (image.src.localeCompare(imageId) == 0) {\n" +
            "         image.src = null;\n" +
            "         }\n" +
            "     }\n" +
            "}</script>\n";

    /**
     * Calls hideQuotedText; injectQuotedTextScripts places it at the end of the body content,
     * after the elements carrying the quoted ids, so getElementById can find them when it runs.
     */
    @VisibleForTesting
    public static final String HIDE_QUOTED_TEXT_SCRIPT = "\n" +
            "<script nonce=\"%s\"> hideQuotedText(); </script>\n";

    /**
     * Attribute text inserted right after the opening of the first quoted div; the spaces on both
     * sides keep it apart from the tag name and from the attributes that follow.
     */
    @VisibleForTesting
    public static final String QUOTED_TEXT_ID = " id=\"quotedText\" ";
    /**
     * Attribute text for the first div opened after the quoted div's block, the second element the
     * show and hide functions switch.
     */
    public static final String QUOTED_MESSAGE_ID = " id=\"quotedMessage\" ";
    /**
     * CSS custom properties for mentions, formatted in injectStyles with the hex text colour and
     * background colour and appended after the mentions style sheet link when the mention feature
     * flag is on.
     */
    public static final String MENTIONS_STYLE_FORMAT = "<style>:root { --mentions-text-color: %s; " +
            "--mentions-background-color: %s; }</style>\n";

    /**
     * Image display states kept in imageState. rotateImageState steps HIDDEN to PENDING to SHOWN,
     * and RELOAD to SHOWN; shouldShowImages is true only for PENDING and SHOWN, and then only
     * while bodyLoaded is false.
     */
    public final static int IMAGE_STATE_HIDDEN = 0;
    public final static int IMAGE_STATE_PENDING = 1;
    public final static int IMAGE_STATE_SHOWN = 2;
    public final static int IMAGE_STATE_RELOAD = 3;

    @VisibleForTesting
    public static final String TAG = LogTags.prefixTag("ConvView/".concat("VM"));

    /*
     * Patterns used to pull the bare email address out of a contact string.
     */
    public static final Pattern CONTACT_BRACKET_PATTERN = Pattern.compile(".*\\[.*:.*\\].*");
    /**
     * Used by extractAddress when the contact has a bracket holding a colon: the match runs from
     * the first colon to the last closing bracket, and dropping its first and last character
     * leaves the text after the colon. For 'Ann [x:a@b]' the match is ':a@b]' and the result
     * 'a@b'.
     */
    public static final Pattern CONTACT_BRACKET_SUFFIX_PATTERN = Pattern.compile(":.*\\]");
    /**
     * Whole-string test for an address in square brackets inside angle brackets, as in 'Ann
     * <[a@b]>'; extractAddress then finds '[a@b]' with BRACKET_EMAIL_PATTERN and keeps 'a@b'.
     */
    public static Pattern ANGLE_BRACKET_EMAIL_PATTERN = Pattern.compile(".*<.*\\[.+@.+\\].*>.*");
    public static Pattern BRACKET_EMAIL_PATTERN = Pattern.compile("\\[.+@.+\\]");
    /**
     * Whole-string test for an address in angle brackets, as in 'Ann <a@b>';
     * ANGLE_EMAIL_EXTRACT_PATTERN then finds '<a@b>' and extractAddress keeps 'a@b'.
     */
    public static Pattern ANGLE_EMAIL_PATTERN = Pattern.compile(".*<.+@.+>.*");
    public static Pattern ANGLE_EMAIL_EXTRACT_PATTERN = Pattern.compile("<[^<>]+@.+>");

    /** Email style CSS.  Loaded in {@link #injectStyles}  */
    @VisibleForTesting
    public static final String EMAIL_STYLE_LINK = HtmlUtils.buildCssLink("emailstyle.css");
    /**
     * injectStyles always adds EMAIL_STYLE_LINK, then one of SHOW_IMAGES_LINK and
     * BLOCKED_IMAGES_LINK by imageState, and NO_AVATAR_PADDING_LINK when avatars are off in the
     * mail preferences.
     */
    public static final String BLOCKED_IMAGES_LINK = HtmlUtils.buildCssLink("blocked_images.css");
    public static final String SHOW_IMAGES_LINK = HtmlUtils.buildCssLink("show_images.css");
    public static final String NO_AVATAR_PADDING_LINK = HtmlUtils.buildCssLink("no_avatar_padding.css");
    @VisibleForTesting
    public static final String MENTIONS_LINK = HtmlUtils.buildCssLink("boxer-mentions.css");

    /**
     * Matches an opening {@code <div>} tag; the first group is "&lt;div", the second group is
     * ">" or the attributes followed by ">".
     */
    public static final Pattern DIV_OPEN_PATTERN =
            Pattern.compile("(<div)(>|\\s.*>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Group 1 is the text between the head tags; with DOTALL and a greedy group it spans from the
     * first opening head tag to the last closing one. injectStyles inserts at end(1), just before
     * the closing tag, and injectCspMetaTag at start(1), just after the opening tag.
     */
    public static final Pattern HEAD_PATTERN =
            Pattern.compile("(?:<\\s*head[^>]*>)(.*)(?:<\\s*/\\s*head\\s*>)",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Same shape for body: start(1) is just after the opening body tag and end(1) just before the
     * last closing body tag; the script injections use both ends.
     */
    public static final Pattern BODY_PATTERN =
            Pattern.compile("(?:<\\s*body[^>]*>)(.*)(?:<\\s*/\\s*body\\s*>)",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Content of the html element; injectStyles uses its start and end to add head and body tags
     * when the document has an html element but no body.
     */
    public static final Pattern HTML_PATTERN =
            Pattern.compile("(?:<\\s*html[^>]*>)(.*)(?:<\\s*/\\s*html\\s*>)",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Runs from an opening html tag up to the last opening body tag; end(1) is the point just
     * before that body tag, where injectStyles adds a head when the document has none.
     */
    public static final Pattern HTML_BODY_PATTERN =
            Pattern.compile("(?:<\\s*html[^>]*>)(.*)(?:<\\s*body[^>]*>)",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Matches an opening div whose attributes include class="quote" or id="divRplyFwdMsg",
     * case-insensitively; group 1 is '<div' plus the whitespace after it. For '<div
     * class="quote">' group 1 is '<div ', so inserting QUOTED_TEXT_ID at end(1) gives '<div
     * id="quotedText" class="quote">'.
     */
    public static final Pattern QUOTE_DIV_PATTERN =
            Pattern.compile("(<\\s*div\\s*)(?:[^>])*" +
                    "(?:(?:\\s*class\\s*=\\s*\"\\s*quote\\s*\")" +
                    "|(?:\\s*id\\s*=\\s*\"\\s*divRplyFwdMsg\\s*\"))",
                            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Concrete subclass so an AsyncQueryHandler, which is abstract, can be created over the
     * context's ContentResolver; it overrides none of the completion callbacks.
     */
    public static class ContentQueryHandler extends AsyncQueryHandler {
        public ContentQueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }
    }

    @Bindable
    public boolean showRetry;

    @Bindable
    public boolean hasLabelChange;

    @Bindable
    @DrawableRes
    public int priorityIconResId;

    @Bindable
    @DrawableRes
    public int flagIconResId;

    @Bindable
    @DrawableRes
    public int secondaryFlagIconResId;

    @Bindable
    @DrawableRes
    public int attachmentIconResId;

    @Bindable
    @DrawableRes
    public int inviteIconResId;

    @Bindable
    public boolean isHighPriority;

    /**
     * Asked by reFetchBodyIfNeeded to load the body when the message is expanded with an empty
     * body; stays null until setReFetchListener.
     */
    @Nullable
    public ConversationMessageAdapter.ReFetchEmailBodyListener reFetchListener;

    /**
     * Told by toggleBody each time the message becomes expanded.
     */
    public ConversationMessageExpandListener listener;

    /**
     * Created by ensureQueryHandler; rotateImageState passes it to updateAlwaysShowImages.
     */
    public AsyncQueryHandler queryHandler;

    /**
     * Must be set for canShowSmimeCertificate, canShowSmimeError and hasSmimeStatus to return
     * true.
     */
    public SmimeMessageStatusChecker labelManager;

    @Bindable
    public boolean hasMentions;

    @Bindable
    public boolean showSmimeError;

    public final int id = 1;

    /**
     * Compared with sender and recipient addresses; keeps '@@' when the constructor finds no
     * account uri, no account or no account address, and setAccountEmailAddress replaces it.
     */
    @VisibleForTesting
    public String accountEmail = "@@";

    public String subject = "";
    @Bindable
    public String sender = "";
    public String senderAddress = "";

    /**
     * The key of the sender in the conversation view's address and avatar caches: the address of
     * the From header ("" without one).
     */
    public String senderKey = "";

    /**
     * Whether sending the message failed: set by the conversation view when the message has a send
     * time but is no longer sending.
     */
    public boolean sendFailed;

    /** The recipients' names as one line, set by the conversation view when the recipients change. */
    public String recipientSummary = "";
    public String fromAddress = "";
    public String fromDisplayName = "";
    public String toRecipients = "";
    public String ccRecipients = "";
    public String bccRecipients = "";
    @VisibleForTesting
    public String accountAddress = "";
    @VisibleForTesting
    public String accountAlias = "";
    @VisibleForTesting
    public String replyAddress = "";
    public List<RecipientSpan> toSpans = new ArrayList<>();
    public List<RecipientSpan> ccSpans = new ArrayList<>();
    public List<RecipientSpan> bccSpans = new ArrayList<>();
    public List<Attachment> attachments = new ArrayList<>();

    @Bindable
    public String bodyHtml = "";
    /**
     * The last body passed to setBody, with mailto links marked when the mention flag is on;
     * updateBodyHtml derives bodyEmpty from it.
     */
    @VisibleForTesting
    public String mentionedBody = "";

    @Bindable
    public String messageIdHeader = "";

    public String dateText = "";
    public String timeText = "";
    public String dateDisplay = "";
    public String policyText = "";
    public String policyLabel = "";

    /**
     * Starts true; the constructor sets it from the message's linkifiedBody and updateBodyHtml
     * from mentionedBody. reFetchBodyIfNeeded asks for a refetch only while it is true.
     */
    @Bindable
    public boolean bodyEmpty = true;

    /**
     * Set by setAvatar; once true, avatars passed without the graph flag are ignored.
     */
    @VisibleForTesting
    public boolean avatarFromMsGraph = false;

    /**
     * Created by getAvatar on first use and reused for later letter tiles.
     */
    public LetterTileProvider photoManager = null;

    public long messageId = -1L;

    @Bindable
    @NonNull
    public String accessibilityText = "";

    @Bindable
    public String flagText = "";

    @Bindable
    public String flagAccessibilityText = "";

    @Bindable
    public String inviteAccessibilityText = "";

    @Bindable
    public String attachmentAccessibilityText = "";

    public boolean starred = false;

    public int recipientCount = 0;

    @Bindable
    public int imageState = IMAGE_STATE_HIDDEN;

    /**
     * Set by updateImageState; while true, shouldShowImages returns false whatever imageState
     * holds.
     */
    @Bindable
    public boolean bodyLoaded = false;

    /**
     * Set in setBody from MessageHtmlProcessor.hasRemoteImages on the message's html body;
     * updateImageState does nothing while it is false.
     */
    @VisibleForTesting
    public boolean hasSmimeSignature = false;

    /**
     * When true, updateBodyHtml passes the finished html through injectDarkReaderHead.
     */
    public boolean showQuotedText = false;

    @Bindable
    public String senderDisplayName = "";

    @Bindable
    public String senderDisplay = "";

    @Bindable
    @ColorRes
    public int avatarTextColor = R.color.smime_light_description_color;

    @Bindable
    @ColorRes
    public int avatarBackgroundColor = R.color.smime_orange_color;

    /**
     * While false, injectQuotedTextScripts adds the script that hides the quoted text on load.
     */
    @Bindable
    public boolean quotedTextHidden = false;

    @Bindable
    public boolean hasCalendarInvite = false;

    /**
     * Set by injectQuotedMarkers once a quoted div is found; nothing in this class sets it back to
     * false.
     */
    @Bindable
    public boolean hasQuotedText = false;

    /**
     * Formatted into every injected script and, twice, into the CSP meta tag template.
     */
    @VisibleForTesting
    public String nonce = "";

    /**
     * Gates toggleBody; finishLoading sets it false, after which toggleBody returns false without
     * changing blocked.
     */
    @VisibleForTesting
    public boolean canToggleImages = true;

    public boolean notifyPending = false;

    @VisibleForTesting
    public Context context;

    public int screenWidth;

    public boolean isInvite;

    @VisibleForTesting
    public ConversationMessage message;

    @Bindable
    public boolean hasAttachments;

    @Bindable
    public boolean isSending;

    @Bindable
    public boolean isReply;

    @Bindable
    public Bitmap avatar;

    public boolean showLabel;

    public boolean canShowActions;

    @Bindable
    public boolean read;

    @Bindable
    public boolean blocked;

    /**
     * Set by the EML viewer's adapter (ConversationMessageAdapter.createEmlViewer) for the one
     * message it shows; nothing in the tree reads it yet.
     */
    public boolean showMentions;

    /**
     * Whether the recipients' details are shown: kept by the adapter (expandRecipients, the saved
     * view state) and read by its on-behalf-of click.
     */
    public boolean recipientsExpanded;

    /**
     * Whether the S/MIME status row shows its action (an untrusted signature): set by the adapter's
     * updateSmimeDetails, read by the status row's binding (ConversationMessageBinding4, BR 82).
     */
    @Bindable
    public boolean compareHideSecuritySection;

    /**
     * Constructs a new {@link ConversationMessageViewModel}.
     *
     * @param context Context
     * @param msg The {@link ConversationMessage} in the conversation to display.
     * @param key The script nonce
     */
    public ConversationMessageViewModel(@NonNull Context context, @NonNull ConversationMessage msg, @NonNull String key) {
        // Keeps the application context for later resource lookups; everything else is read from
        // msg once here, so later changes to the message reach the model only through the refresh
        // methods and setters.
        this.context = context.getApplicationContext();
        this.nonce = key;

        MailPreferences mailPrefs = MailPreferences.getInstance(this.context);
        // parseInt throws NumberFormatException if the stored preference is not a whole number.
        screenWidth = Integer.parseInt(mailPrefs.getMessagePreviewLength());
        isInvite = mailPrefs.isEnableAvatar();

        message = msg;

        // The null linkifiedBody is replaced on the passed message object itself, so the caller's
        // message sees the empty string too.
        if (msg.linkifiedBody == null) {
            msg.linkifiedBody = "";
        }

        // Needs both the message flag and at least one attachment counted by
        // getAttachmentCount(false).
        hasAttachments = msg.hasAttachments && msg.getAttachmentCount(false) > 0;

        Uri uri = msg.messageAccountUri;
        // The account lookup runs only for a non-empty account uri; otherwise accountEmail keeps
        // its default.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            Account account = MailAppProvider.getAccountForUri(msg.messageAccountUri);

            accountEmail = account != null && account.getEmailAddress() != null ?
                    account.getEmailAddress() : "@@";
        }

        if (TextUtils.isEmpty(msg.messageIdHeader)) {
            subject = context.getString(R.string.no_subject);
        } else {
            subject = msg.messageIdHeader;
        }

        setSenderAndFrom(msg.getSender(), msg.getFrom());
        // senderKey is the bare address from the From header: 'Ann <a@b>' gives 'a@b'.
        senderKey = TextUtils.isEmpty(msg.getFrom()) ? "" : extractAddress(msg.getFrom().trim());

        accountAddress = msg.getTo() != null ? msg.getTo() : "";
        accountAlias = msg.getCc() != null ? msg.getCc() : "";
        replyAddress = msg.getBcc() != null ? msg.getBcc() : "";

        String[] toArrayNames = message.getToDisplayNames();
        // recipientCount adds up the raw display-name arrays of to, cc and bcc, so entries that
        // formatRecipients drops as empty still count. With two to names and one cc name it is 3,
        // which getRecipientSummary shows as the first name plus a suffix for 2 more.
        recipientCount = toArrayNames != null ? toArrayNames.length : 0;
        toRecipients = formatRecipients(toArrayNames, toSpans);

        String[] ccArrayNames = message.getCcDisplayNames();
        recipientCount += ccArrayNames != null ? ccArrayNames.length : 0;
        ccRecipients = formatRecipients(ccArrayNames, ccSpans);

        String[] bccArrayNames = message.getBccDisplayNames();
        recipientCount += bccArrayNames != null ? bccArrayNames.length : 0;
        bccRecipients = formatRecipients(bccArrayNames, bccSpans);

        attachments = msg.getAttachments();

        bodyHtml = msg.getPlainText();
        bodyEmpty = TextUtils.isEmpty(message.linkifiedBody);

        isSending = msg.isSending;

        messageId = msg.messageId;
        messageIdHeader = msg.preview;

        // A message with a non-zero draft type that is not sending counts as a reply; its avatar
        // then comes from the first recipient rather than the sender.
        isReply = msg.draftType != 0 && !isSending;

        if (isReply) {
            avatar = getAvatarForMessage(message);
        } else {
            avatar = getAvatar(sender, senderAddress);
        }

        // showLabel needs IRM info on a non-reply message whose account is not eligible for
        // classification labels.
        showLabel = !isReply && msg.getIrmInfo() != null && !isAccountEligible();
        canShowActions = !isReply && msg.isSmimeProcessed();
        read = msg.read;
        blocked = false;

        FormattedDateBuilder processor = new FormattedDateBuilder(this.context);
        dateDisplay = processor.formatReceivedDate(msg.timestamp).toString();
        policyText = processor.formatPrintDate(msg.timestamp).toString();
        // The trimmed IRM content expiry date is tested for emptiness, but the untrimmed value is
        // stored; a null or blank one gives the irm_unrecognized_policy string.
        policyLabel = !TextUtils.isEmpty(msg.getIrmContentExpiryDate() == null ?
                null : msg.getIrmContentExpiryDate().trim()) ?
                msg.getIrmContentExpiryDate() : context.getString(R.string.irm_unrecognized_policy);
        dateText = processor.formatTimestamp(msg.timestamp).toString();
        timeText = processor.formatRelativeDate(msg.timestamp).toString();
        // Images start shown when the message always shows images, does not block images or has
        // trusted images; otherwise they start hidden, from where rotateImageState steps them
        // forward.
        imageState = isMessageUnsafe(msg) ? IMAGE_STATE_SHOWN : IMAGE_STATE_HIDDEN;

        // Created here so rotateImageState has a handler when it records the always-show-images
        // choice.
        ensureQueryHandler();

        // The indicators, reply state and accessibility text all read message and context, so they
        // run last, after both are set.
        updateIndicators();
        updateReplyState();
        updateAccessibility();
    }

    /**
     * Constructs an empty {@link ConversationMessageViewModel}.
     */
    public ConversationMessageViewModel() { }

    /**
     * Returns the first comma-separated entry, trimmed: 'Ann, Bob' gives 'Ann'. A display name
     * that contains a comma is cut at that comma too.
     */
    @NonNull
    @VisibleForTesting
    public String firstAddress(@NonNull String addresses) {
        if (TextUtils.isEmpty(addresses)) {
            return "";
        }

        String[] split = addresses.split(",");
        return split[0].trim();
    }

    /**
     * Replaces only the sender text and notifies binding id 69; senderAddress keeps its value.
     */
    public void setSender(@NonNull String value) {
        sender = value;
        notifyPropertyChanged(69);
    }

    /**
     * Rebuilds bodyHtml from the message each time, so earlier injections are not carried over.
     * The order matters: injectStyles may create the head that injectCspMetaTag needs, and the CSP
     * tag ends up ahead of the style links because it goes in at the start of the head. Without a
     * message nothing changes, and an empty built html skips every injection.
     */
    @VisibleForTesting
    public void updateBodyHtml() {
        if (this.message == null) {
            return;
        }

        boolean showImages = shouldShowImages();

        bodyHtml = MessageHtmlProcessor.buildMessageHtml(message, showImages, message.getAttachments());

        if (!TextUtils.isEmpty(bodyHtml)) {
            injectStyles();
            injectCspMetaTag();
            injectQuotedMarkers();
            injectImageScripts();

            if (showQuotedText) {
                bodyHtml = MessageHtmlProcessor.injectDarkReaderHead(bodyHtml, nonce, context);
            }
        }

        // bodyEmpty follows the body last passed to setBody, not the built html.
        bodyEmpty = TextUtils.isEmpty(mentionedBody);
    }

    /**
     * Injects image-related scripts to the body.
     */
    public final void injectImageScripts() {
        // All three scripts go in at the same offset, the start of the body content, so the last
        // one inserted ends up first: the body starts with showAllImages, then setImageAsNull,
        // then showDownloadedImages. Without a body element nothing is added.
        final Matcher bodyMatcher = BODY_PATTERN.matcher(bodyHtml);
        boolean bodyFound = bodyMatcher.find();
        if (bodyFound) {
            final StringBuilder sb = new StringBuilder(bodyHtml == null ? "" : bodyHtml);
            final int bodyContentStart = bodyMatcher.start(1);
            sb.insert(bodyContentStart, String.format(Locale.US, DOWNLOADED_IMAGES_SCRIPT, nonce));
            sb.insert(bodyContentStart, String.format(Locale.US, SET_IMAGE_NULL_SCRIPT, nonce));
            sb.insert(bodyContentStart, String.format(Locale.US, SHOW_ALL_IMAGES_SCRIPT, nonce));
            bodyHtml = sb.toString();
        }
    }

    /**
     * Creates the handler only once; it reads context, so on a model built with the empty
     * constructor it needs a context set first.
     */
    public final void ensureQueryHandler() {
        if (queryHandler == null) {
            queryHandler = new ContentQueryHandler(context.getContentResolver());
        }
    }

    /**
     * Inject quoted message related JavaScript to the body.
     */
    public final void injectQuotedTextScripts(final StringBuilder sb) {
        // Works on the builder that injectQuotedMarkers is editing, so the offsets already include
        // the ids inserted there.
        final Matcher bodyMatcher = BODY_PATTERN.matcher(sb);
        if (bodyMatcher.find()) {
            // hide the quoted text on load unless the flag is set
            if (!quotedTextHidden) {
                // The hide call goes in at end(1) before the function definitions go in at
                // start(1): start(1) lies before end(1), so this order leaves start(1) pointing at
                // the right place.
                sb.insert(bodyMatcher.end(1),
                        String.format(Locale.US, HIDE_QUOTED_TEXT_SCRIPT, nonce));
            }

            sb.insert(bodyMatcher.start(1), String.format(Locale.US, QUOTED_TEXT_SCRIPT, nonce));
        }
    }

    /**
     * Creates the builder for the CSP meta tag.
     */
    @VisibleForTesting
    public CspMetaTagBuilder createDisplayTemplate() {
        // Overridable factory; injectCspMetaTag gets its builder only through this method.
        return new CspMetaTagBuilder();
    }

    /**
     * Advances imageState one step and returns true, or returns false once images are shown.
     * HIDDEN and RELOAD rebuild the body through notifyStateChanged so the new state reaches the
     * html; PENDING to SHOWN only records the always-show-images choice on the message through
     * queryHandler, since shouldShowImages already treats PENDING and SHOWN alike. Each step
     * notifies binding id 75.
     */
    public boolean rotateImageState() {

        if (imageState == IMAGE_STATE_HIDDEN) {
            imageState = IMAGE_STATE_PENDING;

            notifyStateChanged();
            notifyPropertyChanged(75);
        } else if (imageState == IMAGE_STATE_PENDING) {
            message.updateAlwaysShowImages(queryHandler, message.getCurrentFolder(), 0, null);
            imageState = IMAGE_STATE_SHOWN;

            notifyPropertyChanged(75);
        } else if (imageState == IMAGE_STATE_RELOAD) {
            imageState = IMAGE_STATE_SHOWN;

            notifyStateChanged();
            notifyPropertyChanged(75);
        } else {
            Logger2.debug(TAG, "Reached max show image rotation");

            return false;
        }

        return true;
    }

    /**
     * Recomputes accessibility text and indicator icons from the message and notifies ids 87 and
     * 28 on top of the ids those two methods notify.
     */
    public void refreshIndicators() {
        updateAccessibility();
        updateIndicators();

        notifyPropertyChanged(87);
        notifyPropertyChanged(28);
    }

    /**
     * The message's reminder changed. The model shows no reminder of its own (no column holds one),
     * so the header's indicators are refreshed.
     */
    public void refreshReminder() {
        refreshIndicators();
    }

    /**
     * The message's draft type or S/MIME state changed: the reply and S/MIME action state is
     * worked out again from the message, as the constructor does.
     */
    public void refreshSmimeState() {
        if (message == null) {
            return;
        }
        // Same rule as the constructor; isSending is the value captured at construction, not read
        // again from the message.
        isReply = message.draftType != 0 && !isSending;
        canShowActions = !isReply && message.isSmimeProcessed();
        updateReplyState();
    }

    /** The message's recipients changed: the recipient texts are built again as the constructor builds them. */
    public void refreshRecipients() {
        if (message == null) {
            return;
        }
        accountAddress = message.getTo() != null ? message.getTo() : "";
        accountAlias = message.getCc() != null ? message.getCc() : "";
        replyAddress = message.getBcc() != null ? message.getBcc() : "";
        // The span lists are emptied first because formatRecipients only appends to them; without
        // this each refresh would add the spans again.
        toSpans.clear();
        ccSpans.clear();
        bccSpans.clear();
        final String[] toArrayNames = message.getToDisplayNames();
        recipientCount = toArrayNames != null ? toArrayNames.length : 0;
        toRecipients = formatRecipients(toArrayNames, toSpans);
        final String[] ccArrayNames = message.getCcDisplayNames();
        recipientCount += ccArrayNames != null ? ccArrayNames.length : 0;
        ccRecipients = formatRecipients(ccArrayNames, ccSpans);
        final String[] bccArrayNames = message.getBccDisplayNames();
        recipientCount += bccArrayNames != null ? bccArrayNames.length : 0;
        bccRecipients = formatRecipients(bccArrayNames, bccSpans);
        updateAccessibility();
    }

    /**
     * Injects the style sheet links into the head of the body html, adding a head where missing.
     */
    public final void injectStyles() {
        // The style text is the email style link, one image link chosen by imageState (any state
        // but HIDDEN picks the show-images link), the mentions link and colours when that feature
        // flag is on, and the no-avatar padding link when avatars are off. An existing head
        // receives it just before its closing tag; otherwise a head is built around it and placed
        // by which of the html and body tags are present.
        final Matcher headMatcher = HEAD_PATTERN.matcher(bodyHtml);
        boolean showImages = imageState != IMAGE_STATE_HIDDEN;
        StringBuilder sb = new StringBuilder(bodyHtml == null ? "" : bodyHtml);

        final boolean isMentionEnabled = AppComponent.get().getFeatureFlags().
                isEnabled("mention_in_email");

        final String mentionColor = QuotedTextView.getHexColor(context, R.color.text_primary_color);
        final String mentionBgColor = QuotedTextView.getHexColor(context, R.color.chip_background);
        final String mentionStyle = String.format(MENTIONS_STYLE_FORMAT, mentionColor, mentionBgColor);

        String style =  EMAIL_STYLE_LINK + (showImages ? SHOW_IMAGES_LINK : BLOCKED_IMAGES_LINK) +
                (isMentionEnabled ? (MENTIONS_LINK + mentionStyle) : "");
        if (!MailPreferences.getInstance(context).isEnableAvatar()) {
            style = style.concat(NO_AVATAR_PADDING_LINK);
        }

        if (headMatcher.find()) {
            sb.insert(headMatcher.end(1), style);
            bodyHtml = sb.toString();
            return;
        }
        // no head tag, but an html tag followed by a body tag
        final Matcher htmlOpenMatcher = HTML_BODY_PATTERN.matcher(bodyHtml);
        if (htmlOpenMatcher.find()) {
            sb.insert(htmlOpenMatcher.end(1),
                    " <head> " + style + " </head> ");
            bodyHtml = sb.toString();
            return;
        }
        final Matcher htmlMatcher = HTML_PATTERN.matcher(bodyHtml);
        final Matcher bodyMatcher = BODY_PATTERN.matcher(bodyHtml);
        boolean htmlFound = htmlMatcher.find();
        boolean bodyFound = bodyMatcher.find();
        // no head, html or body tag
        if (!htmlFound && !bodyFound) {
            // Neither html nor body: the whole text becomes body content behind a new head, giving
            // '<head> styles </head> <body> text </body>'.
            sb.insert(0, "<head> " + style + " </head> <body> ");
            sb.append(" </body>");
            bodyHtml = sb.toString();
            return;
        }
        // no head or html tag, but body tag found
        if (!htmlFound) {
            // A body without an html element: the new head goes in front of everything.
            bodyHtml = "<head> " + style + " </head> " + bodyHtml;
            return;
        }
        // no head, html tag found, no body
        if (!bodyFound) {
            // An html element without head or body: the closing body tag goes in at end(1) first
            // so that start(1), which lies before it, stays valid for the head and body opening.
            int htmlContentStart = htmlMatcher.start(1);
            sb.insert(htmlMatcher.end(1), " </body> ");
            sb.insert(htmlContentStart,
                    " <head> " + style + " </head> <body> ");
            bodyHtml = sb.toString();
        }
    }

    /**
     * Changes only the address used by later comparisons; nothing is notified and texts already
     * built are not recomputed.
     */
    public void setAccountEmailAddress(@NonNull String email) {
        accountEmail = email;
    }

    @DrawableRes
    public int getInviteIconResId() {
        return inviteIconResId;
    }

    @NonNull
    public String getAccessibilityText() {
        return accessibilityText;
    }

    @DrawableRes
    public int getPriorityIconResId() {
        return priorityIconResId;
    }

    @DrawableRes
    public int getSecondaryFlagIconResId() {
        return secondaryFlagIconResId;
    }

    @DrawableRes
    public int getAttachmentIconResId() {
        return attachmentIconResId;
    }

    @DrawableRes
    public int getFlagIconResId() {
        return flagIconResId;
    }

    /**
     * Replaces only the message reference; no derived field is recomputed. setBody,
     * updateIndicators, setRead and applyLabel need a message set.
     */
    public void setMessage(@NonNull ConversationMessage message) {
        this.message = message;
    }

    /**
     * Does nothing when body equals the last body given. Otherwise the message's linkifiedBody is
     * replaced when it is empty, or when the new body is non-empty and differs, so an empty new
     * body never overwrites a non-empty one. The remote-image check, the image state update and
     * notifyStateChanged follow, and the last one rebuilds bodyHtml.
     */
    public void setBody(@NonNull String body) {

        if (!TextUtils.equals(mentionedBody, body)) {
            final boolean isMentionEnabled = AppComponent.get().getFeatureFlags().
                    isEnabled("mention_in_email");

            if (isMentionEnabled) {
                mentionedBody = Utils.markMailtoLinks(body);
            } else {
                mentionedBody = body;
            }

            if (TextUtils.isEmpty(message.linkifiedBody) || (!TextUtils.isEmpty(mentionedBody)) && !TextUtils.equals(mentionedBody,
                    message.linkifiedBody)) {
                message.linkifiedBody = mentionedBody;
            }

            hasSmimeSignature = MessageHtmlProcessor.hasRemoteImages(message.getBodyAsHtml());
            updateImageState();
            notifyStateChanged();
        }
    }

    /**
     * When the sender matches From or is blank, both sender name and address come from From, and
     * fromAddress and fromDisplayName keep their values. Otherwise sender and senderAddress come
     * from the sender, fromAddress gets what extractDisplayName returns for From, and
     * fromDisplayName gets its address. For sender 'A <a@b>' and from 'B <b@c>', senderAddress is
     * 'a@b' and fromDisplayName 'b@c'.
     */
    @VisibleForTesting
    public void setSenderAndFrom(@Nullable String sender, @Nullable String from) {

        String cachedSender = sender == null ? "" : sender.trim();
        String fromTrimmed = from == null ? "" : from.trim();

        if (fromTrimmed.equals(cachedSender) || cachedSender.isEmpty()) {
            this.sender = TextFilters.extractDisplayName(fromTrimmed);
            this.senderAddress = fromTrimmed.isEmpty() ? "" : extractAddress(fromTrimmed);
        } else {
            this.sender = TextFilters.extractDisplayName(cachedSender);
            this.senderAddress = extractAddress(cachedSender);

            this.fromAddress = TextFilters.extractDisplayName(fromTrimmed);
            this.fromDisplayName = extractAddress(fromTrimmed);
        }
    }

    public void setListener(ConversationMessageExpandListener listener) {
        this.listener = listener;
    }

    public void setReFetchListener(@NonNull ConversationMessageAdapter.ReFetchEmailBodyListener listener) {
        reFetchListener = listener;
    }

    /**
     * Expands the message once if blocked is false, through toggleBody with isMessageClick false,
     * which may refetch the body and tell the listener, then turns off canToggleImages so later
     * toggleBody calls return false. The expansion must come first, since toggleBody checks that
     * flag.
     */
    public void finishLoading() {
        if (!blocked) {
            toggleBody(false);
        }

        canToggleImages = false;
    }

    public void refresh() {
        notifyStateChanged();
    }

    /**
     * Notifies relevant bound values that they need to change.
     */
    @VisibleForTesting
    public void notifyStateChanged() {
        // The body is rebuilt before the notifications so bound views read the new html; ids 8, 45
        // and 56 are notified on each call.
        updateBodyHtml();
        notifyPropertyChanged(8);
        notifyPropertyChanged(45);
        notifyPropertyChanged(56);
    }

    @Nullable
    public ConversationMessage getMessage() {
        return message;
    }

    /**
     * Uses exactly the fields equals compares, so equal models hash alike; these fields are
     * mutable, so calls such as setBody or setRead change the hash of a model already held in a
     * hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = subject.hashCode();
        result = 31 * result + (sender != null ? sender.hashCode() : 0);
        result = 31 * result + toRecipients.hashCode();
        result = 31 * result + ccRecipients.hashCode();
        result = 31 * result + bccRecipients.hashCode();
        result = 31 * result + attachments.hashCode();
        result = 31 * result + (bodyHtml != null ? bodyHtml.hashCode() : 0);
        result = 31 * result + (messageIdHeader != null ? messageIdHeader.hashCode() : 0);
        result = 31 * result + dateText.hashCode();
        result = 31 * result + dateDisplay.hashCode();
        result = 31 * result + (blocked ? 1 : 0);
        result = 31 * result + (bodyEmpty ? 1 : 0);
        result = 31 * result + (isReply ? 1 : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        result = 31 * result + (read ? 1 : 0);
        result = 31 * result + (int) (messageId ^ (messageId >>> 32));
        return result;
    }

    /**
     * Compares field by field; subject, the recipient texts, attachments, bodyHtml,
     * messageIdHeader and the date texts are dereferenced directly, so they must be non-null on
     * this model.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ConversationMessageViewModel))
            return false;

        ConversationMessageViewModel vm = (ConversationMessageViewModel) o;

        if (blocked != vm.blocked)
            return false;
        if (bodyEmpty != vm.bodyEmpty)
            return false;
        if (isReply != vm.isReply)
            return false;
        if (read != vm.read)
            return false;
        if (messageId != vm.messageId)
            return false;
        if (!subject.equals(vm.subject))
            return false;
        if (sender != null ? !sender.equals(vm.sender) : vm.sender != null)
            return false;
        if (!toRecipients.equals(vm.toRecipients))
            return false;
        if (!ccRecipients.equals(vm.ccRecipients))
            return false;
        if (!bccRecipients.equals(vm.bccRecipients))
            return false;
        if (!attachments.equals(vm.attachments))
            return false;
        if (!bodyHtml.equals(vm.bodyHtml))
            return false;
        if (!messageIdHeader.equals(vm.messageIdHeader))
            return false;
        if (!dateText.equals(vm.dateText))
            return false;
        if (!dateDisplay.equals(vm.dateDisplay))
            return false;
        return avatar != null ? avatar.equals(vm.avatar) : vm.avatar == null;
    }

    public void reloadBody() {
        updateBodyHtml();
    }

    /**
     * Builds the body html a first time, with the flags the caller set after construction
     * (showQuotedText, which turns on the dark reader); setBody and refresh build it again.
     */
    public void initialize() {
        updateBodyHtml();
    }

    /**
     * Source-retention marker: the compiler discards it, so it is absent at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewModelMarker {}

    /**
     * Marks the quoted text and the quoted message with ids so that the injected scripts can
     * toggle them.
     */
    @VisibleForTesting
    public void injectQuotedMarkers() {
        // Marks the first quoted div with QUOTED_TEXT_ID, finds that div's block with
        // DivBlockFinder, marks the next div opened after the block with QUOTED_MESSAGE_ID, then
        // adds the quoted-text scripts. The first id goes in after matcher.start(), so that offset
        // still points at the quoted div when the block is searched from it.
        final Matcher matcher = findQuotedMatcher(bodyHtml);
        if (matcher != null) {
            // 1. insert id tag to the first div
            hasQuotedText = true;
            StringBuilder sb = new StringBuilder(bodyHtml == null ? "" : bodyHtml);
            sb.insert(matcher.end(1), QUOTED_TEXT_ID);

            // 2. find the corresponding div block
            final IntRange foundBlock = DivBlockFinder.findDivBlockFrom(sb, matcher.start());

            // 3. insert id tag to the next div after the block
            if (foundBlock != null) {
                final Matcher divMatcher = DIV_OPEN_PATTERN.matcher(sb);
                // The search starts one past the block's last index; when no div follows the
                // block, only quotedText is marked.
                if (divMatcher.find(foundBlock.getLast() + 1)) {
                    sb.insert(divMatcher.end(1), QUOTED_MESSAGE_ID);
                }
            }

            injectQuotedTextScripts(sb);
            bodyHtml = sb.toString();
        }
    }

    /**
     * Finds the first div that starts quoted text, either with class "quote" or with id
     * "divRplyFwdMsg".
     */
    public final Matcher findQuotedMatcher(String div) {
        // Returns the matcher already positioned on the first match, so callers read start() and
        // end(1) from it directly; null for empty input or no match.
        if (TextUtils.isEmpty(div)) {
            return null;
        }

        final Matcher matcher = QUOTE_DIV_PATTERN.matcher(div);
        if (matcher.find()) {
            return matcher;
        }

        return null;
    }

    /**
     * Acts only when hasSmimeSignature is true. With IRM settings enabled it marks the body
     * loaded, which makes shouldShowImages false, and shows images only when no attachment is an
     * inline image. Otherwise, when the preferences block external images, any state but HIDDEN
     * becomes RELOAD, from which rotateImageState returns to SHOWN with a body rebuild.
     */
    @VisibleForTesting
    public void updateImageState() {
        if (hasSmimeSignature) {
            if (AppComponent.get().getIrmSettings().getSettings().isEnabled()) {
                bodyLoaded = true;
                notifyPropertyChanged(7);
                // noneMatch is true for an empty list, so a message without attachments gets
                // IMAGE_STATE_SHOWN here.
                if (attachments.stream().noneMatch(Attachment::isInlineImage)) {
                    imageState = IMAGE_STATE_SHOWN;
                    notifyPropertyChanged(75);
                }
            } else {
                if (MailPreferences.getInstance(context).isBlockExternalImages()) {
                    if (imageState != IMAGE_STATE_HIDDEN) {
                        imageState = IMAGE_STATE_RELOAD;
                        notifyPropertyChanged(75);
                    }
                }
            }
        }
    }

    /**
     * True when any of three message conditions holds: always show images, no image blocking, or
     * trusted images; the constructor maps true to IMAGE_STATE_SHOWN.
     */
    @VisibleForTesting
    public boolean isMessageUnsafe(@NonNull ConversationMessage msg) {
        return msg.alwaysShowImages || !msg.shouldBlockImages() || msg.hasTrustedImages();
    }

    @Bindable
    public boolean isStarred() {
        return starred;
    }

    /**
     * Tries the three formats in order; for the first whose whole-string test matches, it finds
     * the framed part and drops its first and last character, so 'Ann <a@b>' gives 'a@b'. A
     * contact matching none of the formats, or whose framed part is not found, is returned
     * trimmed, so 'a@b ' gives 'a@b'.
     */
    @VisibleForTesting
    @NonNull
    public static String extractAddress(@NonNull String contact) {
        final Matcher contactBracketMatcher;

        if (CONTACT_BRACKET_PATTERN.matcher(contact).matches()) {
            contactBracketMatcher = CONTACT_BRACKET_SUFFIX_PATTERN.matcher(contact);
        } else if (ANGLE_BRACKET_EMAIL_PATTERN.matcher(contact).matches()) {
            contactBracketMatcher = BRACKET_EMAIL_PATTERN.matcher(contact);
        } else if (ANGLE_EMAIL_PATTERN.matcher(contact).matches()) {
            contactBracketMatcher = ANGLE_EMAIL_EXTRACT_PATTERN.matcher(contact);
        } else {
            contactBracketMatcher = null;
        }

        if (contactBracketMatcher != null && contactBracketMatcher.find()) {
            String framedResult = contactBracketMatcher.group(0);
            return framedResult.substring(1, framedResult.length() - 1).trim();
        }

        return contact.trim();
    }

    /**
     * Is the sender of this message the current account holder?
     */
    @VisibleForTesting
    public boolean isSenderMe() {
        // Case-insensitive comparison of senderAddress with accountEmail.
        return senderAddress.equalsIgnoreCase(accountEmail);
    }

    /**
     * Takes the first to entry, else the first cc, else the first bcc, and falls back to the
     * sender's tile when all three arrays are empty.
     */
    @VisibleForTesting
    @Nullable
    public Bitmap getAvatarForMessage(@NonNull final ConversationMessage message) {
        // Get the first to/cc/bcc address, and compute the icon to be displayed.
        final String[] toAddresses = message.getToDisplayNames();
        if (toAddresses.length > 0) {
            return getAvatarForAddress(toAddresses[0]);
        }
        final String[] ccAddresses = message.getCcDisplayNames();
        if (ccAddresses.length > 0) {
            return getAvatarForAddress(ccAddresses[0]);
        }
        final String[] bccAddresses = message.getBccDisplayNames();
        if (bccAddresses.length > 0) {
            return getAvatarForAddress(bccAddresses[0]);
        }
        return getAvatar(sender, senderAddress);
    }

    @VisibleForTesting
    @Nullable
    public Bitmap getAvatarForAddress(@NonNull final String emailAddressText) {
        final String displayName = TextFilters.extractDisplayName(emailAddressText);
        String address = extractAddress(emailAddressText);

        return getAvatar(displayName, address);
    }

    /**
     * Reads the message's own starred flag, unlike isStarred, which reports the field
     * toggleStarred flips; updateIndicators uses this one.
     */
    @Bindable
    public boolean isStarredMessage() {
        return (message != null && message.starred);
    }

    /**
     * True only for a non-null avatar that setAvatar received with the graph flag.
     */
    public boolean hasAvatar() {
        return (avatarFromMsGraph && avatar != null);
    }

    /**
     * Toggle starred state, and notify the view.
     * @return new starred state
     */
    public boolean toggleStarred() {
        // Flips only the local starred field; the message's flag and the indicators stay as they
        // were. Notifies id 59.
        starred ^= true;
        notifyPropertyChanged(59);
        return starred;
    }

    @Bindable
    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Expands or collapses the message without the refetch or the listener of toggleBody: blocked
     * is the expanded flag (the expanded header shows while it is set), notified as toggleBody does.
     */
    public void setExpanded(boolean expanded) {
        blocked = expanded;
        notifyPropertyChanged(24);
    }

    public boolean isBodyEmpty() {
        return bodyEmpty;
    }

    /**
     * Notifies id 78 only when the value actually changes.
     */
    public void setShowRetry(boolean showRetry) {
        if (this.showRetry != showRetry) {
            this.showRetry = showRetry;
            notifyPropertyChanged(78);
        }
    }

    /**
     * The name is the recipient_me string when accountEmail occurs in the raw To or Cc text (a
     * case-insensitive substring test), otherwise the first entry of the first non-empty recipient
     * line. With recipientCount 3 the plural suffix is formatted with 2 and appended after a
     * space; with 0 or 1 only the name is returned, which may be empty.
     */
    @NonNull
    public String getRecipientSummary() {
        StringBuilder summary = new StringBuilder();
        String senderName = "";

        if (accountAddress.toLowerCase().contains(accountEmail.toLowerCase()) ||
                (accountAlias.toLowerCase().contains(accountEmail.toLowerCase()))) {
            senderName = context.getString(R.string.recipient_me);
        } else if (!TextUtils.isEmpty(toRecipients)) {
            senderName = firstAddress(toRecipients);
        } else if (!TextUtils.isEmpty(ccRecipients)) {
            senderName = firstAddress(ccRecipients);
        } else if (!TextUtils.isEmpty(bccRecipients)) {
            senderName = firstAddress(bccRecipients);
        }

        senderName = senderName.trim();

        summary.append(senderName);

        if (recipientCount > 1) {
            summary.append(" ").append(String.format(
                    context.getResources().getQuantityString(R.plurals.short_recipient_desc_suffix,
                        recipientCount - 1), recipientCount - 1));
        }

        return summary.toString();
    }

    /**
     * SHOWN or PENDING with bodyLoaded false gives true; HIDDEN, RELOAD, or any state with
     * bodyLoaded true gives false.
     */
    public final boolean shouldShowImages() {
        return imageState != IMAGE_STATE_HIDDEN && imageState != IMAGE_STATE_RELOAD && !bodyLoaded;
    }

    /**
     * hasMentions is set from whether S/MIME actions are allowed and the message is encrypted; id
     * 80 is notified on every call.
     */
    public void updateReplyState() {
        boolean isEncryptedFlag = canShowActions && message != null && message.isEncrypted();
        hasMentions = isEncryptedFlag;
        notifyPropertyChanged(80);
    }

    /**
     * blocked serves as the expanded flag. Each allowed call flips it; on expanding, a missing
     * body is requested and the listener is told whether a message click caused it. Returns the
     * new value, or false with nothing changed once canToggleImages is off.
     */
    public boolean toggleBody(boolean isMessageClick) {
        if (canToggleImages) {
            blocked = !blocked;

            if (blocked) {
                reFetchBodyIfNeeded();

                if (null != listener) {
                    listener.onConversationMessageExpanded(message, isMessageClick);
                }
            }

            notifyPropertyChanged(24);
            return blocked;
        }
        return false;
    }

    /**
     * Runs when the message is expanded: a refetch is asked for only while bodyEmpty is true, and
     * only if a refetch listener is set; otherwise an error is logged.
     */
    public final void reFetchBodyIfNeeded() {
        if (!isBodyEmpty()) {
            Logger2.debug(TAG, "Body already loaded. No need to re load");
            return;
        }

        if (null == reFetchListener) {
            Logger2.error(TAG, "Body not already loaded and re fetch listener is null");
            return;
        }

        Logger2.debug(TAG, "Fetching unloaded email body");
        reFetchListener.onReFetchRequested(this);
    }

    /**
     * Clears the priority icon and text, then picks one state in order: unread first, then the
     * forward icon for isFlag8Set, then the replied icon for isFlag4Set, so an unread forwarded
     * message shows only the unread icon. The text is formatted from accessibility_message only
     * when a state was chosen; ids 39 and 40 are always notified.
     */
    public void updateAccessibility() {
        priorityIconResId = 0;
        accessibilityText = "";

        Resources resources = context.getResources();
        String priorityName = null;

        if (message != null) {
            if (!message.read) {
                priorityIconResId = R.drawable.ic_unread;

                final String unreadName = resources.getString(R.string.accessibility_unread);
                priorityName = unreadName;
            } else if (message.isFlag8Set()) {
                priorityIconResId = R.drawable.ic_indicator_forward;

                final String forwardedName = resources.getString(R.string.accessibility_forwarded);
                priorityName = forwardedName;
            } else if (message.isFlag4Set()) {
                priorityIconResId = R.drawable.ic_indicator_replied;

                final String repliedName = resources.getString(R.string.accessibility_replied);
                priorityName = repliedName;
            }

            if (priorityName != null) {
                accessibilityText = resources.getString(
                        R.string.accessibility_message, priorityName);
            }
        }

        notifyPropertyChanged(39);
        notifyPropertyChanged(40);
    }

    /**
     * Writes the read flag to both the model and the message, then recomputes accessibility so the
     * unread icon follows.
     */
    public void setRead(boolean read) {
        this.read = read;
        message.read = read;
        updateAccessibility();
        notifyPropertyChanged(58);
    }

    /**
     * Resets only the flag slots and texts, then fills them. High priority sets the priority icon;
     * starred takes the primary slot and pushes the priority icon and text to the secondary slot,
     * so a high-priority starred message shows the flagged icon first, the priority icon second,
     * and flagText holds the priority description. The attachment and invite slots work the same
     * way, with the calendar icon taking the attachment slot.
     */
    @VisibleForTesting
    public void updateIndicators() {
        flagIconResId = 0;
        secondaryFlagIconResId = 0;
        flagText = "";
        flagAccessibilityText = "";

        long flags = message.messageFlags;
        // either flag marks a calendar invite
        boolean hasInvite = (flags & 0x10L) == 16L || (flags & 0x20L) == 32L;
        boolean hasAttachment = message.hasAttachments && message.getAttachmentCount(false) > 0;

        isHighPriority = message.isHighPriority();
        boolean isStarred = isStarredMessage();

        if (isHighPriority) {
            flagIconResId = R.drawable.ic_priority;
            flagAccessibilityText = context.getString(R.string.accessibility_image_high_priority);
        }

        if (isStarred) {
            String flagDescription = context.getString(R.string.message_indicator_flag);
            // move the priority icon to the secondary slot
            if (flagIconResId != 0) {
                secondaryFlagIconResId = flagIconResId;
                flagText = flagAccessibilityText;
            }
            flagIconResId = R.drawable.ic_flagged_active;
            flagAccessibilityText = flagDescription;
        }

        if (hasAttachment) {
            hasAttachments = true;
            attachmentIconResId = R.drawable.ic_attachment;
            attachmentAccessibilityText = context.getString(R.string.message_indicator_attachment);
        }

        if (hasInvite) {
            String attachmentName = context.getString(R.string.message_indicator_invite);
            // move the attachment icon to the invite slot
            if (attachmentIconResId != 0) {
                inviteIconResId = attachmentIconResId;
                inviteAccessibilityText = attachmentAccessibilityText;
            }
            attachmentIconResId = R.drawable.ic_calendar_new;
            attachmentAccessibilityText = attachmentName;
        }

        notifyPropertyChanged(41);
        notifyPropertyChanged(64);
        notifyPropertyChanged(37);
        notifyPropertyChanged(62);
        notifyPropertyChanged(42);
        notifyPropertyChanged(65);
        notifyPropertyChanged(38);
        notifyPropertyChanged(63);
    }

    /**
     * Returns an avatar image for this sender, or <code>null</code> if there is no context.
     */
    @VisibleForTesting
    @Nullable
    public Bitmap getAvatar(@NonNull String senderName, @NonNull String senderAddress) {
        // The letter tile provider is created on first use and reused. The avatar is requested as a square of
        // conversation_message_avatar_size.
        if (context == null) {
            return null;
        }

        if (photoManager == null) {
            photoManager = new LetterTileProvider(context);
        }

        final int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.conversation_message_avatar_size);
        final BitmapLoader.ImageDimens dims = new BitmapLoader.ImageDimens(avatarSize, avatarSize, 1f);
        return photoManager.getLetterTile(dims, senderName, senderAddress);
    }

    /**
     * Check to see, if this message belongs to an IRM eligible account.
     *
     * @return true if eligible. false, otherwise
     */
    public final boolean isAccountEligible() {
        // True only when classification is enabled for accountEmail and the message carries AIP
        // label info; the message must be set.
        return AppComponent.get().aipClassificationManager().isClassificationEnabled(accountEmail) &&
                (message.aipLabelInfo != null);
    }

    /**
     * Returns 2 when bit 0x2000 of the message flags is set, otherwise the IntConversions value
     * for isSmimeProcessed; injectCspMetaTag passes the result to buildMetaTag.
     */
    @VisibleForTesting
    public int getCspPolicyType() {
        if ((message.messageFlags & 0x2000L) != 0L) {
            return 2;
        }
        return IntConversions.fromBoolean(message.isSmimeProcessed());
    }

    /**
     * This and the next two checks require canShowActions, which the constructor sets false for
     * replies and for messages not S/MIME processed.
     */
    public boolean isSmimeSigned() {
        return canShowActions && message != null && message.isSigned();
    }

    /**
     * Needs an encrypted, processed message with a certificate and a status checker set.
     */
    public boolean canShowSmimeCertificate() {
        return (canShowActions && message != null && message.isSmimeProcessed()
                && message.isEncrypted()
                && message.getSmimeProperties().getCertificate() != null
                && labelManager != null);
    }

    /**
     * Needs a processed message whose signature is not valid and a status checker set.
     */
    public boolean canShowSmimeError() {
        return (canShowActions && message != null && message.isSmimeProcessed()
                && !message.getSmimeProperties().isSignatureValid()
                && labelManager != null);
    }

    /**
     * Whether the S/MIME status checker is set and holds a finding (the adapter's
     * updateSmimeDetails reads labelManager's status and needs both).
     */
    public boolean hasSmimeStatus() {
        return labelManager != null && labelManager.hasStatus();
    }

    /**
     * Requires exactly one counted recipient and accountEmail inside the raw To or Cc text, both
     * compared in lower case with Locale.US.
     */
    public boolean isSingleRecipientMe() {
        return (recipientCount == 1) && (accountAddress.toLowerCase(Locale.US).contains(accountEmail.toLowerCase(Locale.US))
                || accountAlias.toLowerCase(Locale.US).contains(accountEmail.toLowerCase(Locale.US)));
    }

    /**
     * Hides the label prompt, records that the label changed, updates the message's label and
     * notifies id 74; the message must be set.
     */
    public void applyLabel(@NonNull Label label) {

        hasLabelChange = true;
        showLabel = false;

        getMessage().updateAipLabel(label);
        notifyPropertyChanged(74);
    }

    /**
     * Loads only a non-empty body that differs from the view's loadedData, so rebinding the same
     * html does not reload the page. The asset folder base URL makes relative references in the
     * html resolve against the app's assets.
     */
    @BindingAdapter("loadData")
    public static void setLoadData(@NonNull ConversationMessageWebView web, @NonNull String body) {

        if (!TextUtils.isEmpty(body) && !TextUtils.equals(web.loadedData, body)) {
            web.loadDataWithBaseURL("file:///android_asset/", body, "text/html",
                    "utf-8", null);
        }
    }

    /**
     * Joins the shown names with ', ' and adds one span per shown recipient to spanList, coloured
     * conversation_blue; an entry without a display name shows its address, and one with neither
     * is logged and left out. For two shown recipients X and Y the builder holds 'X, Y, ' and the
     * last two characters are cut, giving 'X, Y'. Null or empty input returns an empty string
     * without touching spanList.
     */
    @NonNull
    @VisibleForTesting
    public String formatRecipients(@Nullable String[] recipients, @NonNull List<RecipientSpan> spanList) {
        if (recipients == null || recipients.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int color = context.getResources().getColor(R.color.conversation_blue);

        for (String recipient : recipients) {
            String displayName = TextFilters.extractDisplayName(recipient);
            String address = extractAddress(recipient);

            boolean displayNameIsEmpty = TextUtils.isEmpty(displayName);
            boolean addressIsEmpty = TextUtils.isEmpty(address);

            if (displayNameIsEmpty && addressIsEmpty) {
                Logger2.logWtf(TAG, "Display name and email are both empty or null");
            } else {
                // Should show only the email if display name is empty or null
                if (displayNameIsEmpty) {
                    displayName = address;
                }

                spanList.add(new RecipientSpan(displayName, address, color));

                builder.append(displayName).append(", ");
            }
        }

        // Any appended entry is a non-empty name plus the two-character separator, so cutting two
        // characters stays in range.
        if (builder.length() > 1) {
            return builder.substring(0, builder.length() - 2).trim();
        }

        return "";
    }

    public void setAvatar(@NonNull Bitmap avatar) {
        setAvatar(avatar, false);
    }

    /**
     * Ignored when the same bitmap instance is passed again, or when the current avatar came from
     * the graph and the new one did not; a graph avatar therefore replaces any avatar and is
     * replaced only by another graph avatar. Notifies id 70.
     */
    public void setAvatar(@NonNull Bitmap avatar, boolean fromMsGraph) {
        if (avatarFromMsGraph && !fromMsGraph || this.avatar == avatar) {
            return;
        }
        this.avatar = avatar;
        avatarFromMsGraph = fromMsGraph;
        notifyPropertyChanged(70);
    }

    @Override
    public String toString() {
        return "ConversationMessageViewModel{subject='" + subject + "', sender='" + sender + "', to='" + toRecipients
                + "', cc='" + ccRecipients + "', bcc='" + bccRecipients + "', date='" + dateDisplay
                + "', messageId=" + messageId + "}";
    }

    /**
     * Inserts the content security policy meta tag at the start of the head.
     */
    public final void injectCspMetaTag() {
        // Needs a head element; without one nothing is inserted. The meta tag goes in at start(1),
        // ahead of everything already in the head, and its template is formatted with the nonce
        // twice.
        final Matcher headMatcher = HEAD_PATTERN.matcher(bodyHtml);
        StringBuilder sb = new StringBuilder(bodyHtml == null ? "" : bodyHtml);
        if (headMatcher.find()) {
            int headContentStart = headMatcher.start(1);
            CspMetaTagBuilder tagBuilder = createDisplayTemplate();
            int policyType = getCspPolicyType();
            String template = tagBuilder.buildMetaTag(policyType);
            sb.insert(headContentStart, String.format(Locale.US, template, nonce, nonce));
            bodyHtml = sb.toString();
        }
    }

    /**
     * Shows the bitmap clipped to a circle through a rounded drawable.
     */
    @BindingAdapter("imageBitmap")
    public static void setImageBitmap(@NonNull ImageView imageView, @NonNull Bitmap bitmap) {
        Resources res = imageView.getContext().getResources();
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(res, bitmap);
        circularBitmapDrawable.setCircular(true);
        imageView.setImageDrawable(circularBitmapDrawable);
    }

    /**
     * Rounds the float to whole pixels and keeps the other three margins; the view's layout params
     * must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    @BindingAdapter("android:layout_marginTop")
    public static void setMarginTop(@NonNull View view, float value) {
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.setMargins(param.leftMargin, Math.round(value), param.rightMargin, param.bottomMargin);
        view.setLayoutParams(param);
    }

    /**
     * Same as the top margin adapter, applied to the bottom margin.
     */
    @BindingAdapter("android:layout_marginBottom")
    public static void setMarginBottom(@NonNull View view, float value) {
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        param.setMargins(param.leftMargin, param.topMargin, param.rightMargin, Math.round(value));
        view.setLayoutParams(param);
    }

    /**
     * style is a Typeface style constant such as Typeface.BOLD, and the matching default typeface
     * is applied.
     */
    @BindingAdapter("fontStyle")
    public static void setFontStyle(@NonNull TextView view, int style) {
        view.setTypeface(Typeface.defaultFromStyle(style));
    }
}
