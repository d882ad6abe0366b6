/*
 * Formats the senders line of a conversation and the draft and sending summary next to it, using
 * strings and styles cached in static fields. ensureResources fills that cache; each public entry
 * point fills it first and, when its keep flag is false, drops it again in a finally block, so a
 * later call reloads it. layoutSenders first measures names by position to decide how many senders
 * fit in maxChars. It then builds one styled span per shown sender plus a single elision for the
 * rest. When an email list is given, it also keeps up to four distinct displayed senders with the
 * first sender at the front.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.text.BidiFormatter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;

import com.jalvidor.R;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.ConversationInfo;
import com.jalvidor.unified.providers.MessageInfo;
import com.jalvidor.unified.utils.ObjectCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Formats the senders of a conversation and its draft and sending state for display.
 */
public class SendersView {

    // Strings and styles loaded by ensureResources.
    private static String draftCountFormat;
    /**
     * Cached apart from the other resources and keyed on locale by getSelfPronunciation;
     * clearResources does not reset it.
     */
    private static String selfPronunciation;
    private static Locale pronunLocale;

    private static CharSequence draftOneText;
    private static CharSequence draftManyText;
    private static CharSequence sendingText;

    private static String messageCountSpacer;
    private static String splitToken;
    public static CharSequence elidedText;

    private static CharacterStyle draftStyle;
    private static CharacterStyle sendingStyle;

    private static CharacterStyle sendersStyle;
    private static CharacterStyle sendersLightStyle;

    /**
     * Set only on the keepCache path; a differing configuration there forces a reload.
     */
    private static Configuration lastConfiguration;
    private static BidiFormatter bidiFormatter;

    /**
     * Cache for temporary maps needed while laying out senders.
     */
    private final static int MAP_CACHE_SIZE = 2;
    /**
     * Marks a name not yet added; the stored values are message indexes, which are never negative.
     */
    private final static Integer NO_INDEX = -5;
    /**
     * The callbacks create plain HashMaps and reset a map by clearing it; at most MAP_CACHE_SIZE
     * maps are kept.
     */
    private final static ObjectCache<Map<Integer, Integer>> mapCache =
            new ObjectCache<>(new ObjectCache.Callback<Map<Integer, Integer>>() {
                @Override
                public void reset(Map<Integer, Integer> map) {
                    clearMap(map);
                }

                @Override
                public Map<Integer, Integer> create() {
                    return createMap();
                }

                public Map<Integer, Integer> createMap() {
                    return new HashMap<>();
                }

                public void clearMap(Map<Integer, Integer> map) {
                    map.clear();
                }
            }, MAP_CACHE_SIZE);

    /**
     * Loads the strings and styles used to format senders if they are not loaded yet.
     * @param context the context to load the resources from
     * @param keepCache if true, the resources are also reloaded when the configuration has
     *        changed since they were last loaded.
     */
    private static synchronized void ensureResources(@NonNull Context context,
            boolean keepCache) {
        // draftOneText doubles as the loaded flag: nulling it makes the block below reload every
        // resource, and clearResources relies on the same flag.
        if (keepCache
                && (lastConfiguration == null
                    || !lastConfiguration.equals(context.getResources().getConfiguration()))) {
            // Force the resources below to be reloaded
            draftOneText = null;
            lastConfiguration = context.getResources().getConfiguration();
        }
        if (draftOneText == null) {
            Resources res = context.getResources();
            splitToken = res.getString(R.string.senders_split_token);
            elidedText = res.getString(R.string.senders_elided);
            draftOneText = res.getQuantityText(R.plurals.draft, 1);
            draftManyText = res.getQuantityText(R.plurals.draft, 2);
            draftCountFormat = res.getString(R.string.draft_count_format);
            draftStyle = new TextAppearanceSpan(context, R.style.DraftTextAppearance);
            sendingStyle = new TextAppearanceSpan(context, R.style.SendingTextAppearance);
            sendersStyle = new TextAppearanceSpan(context, R.style.SendersTextAppearance);
            sendersLightStyle = new TextAppearanceSpan(context, R.style.SendersTextAppearance_Light);
            messageCountSpacer = res.getString(R.string.message_count_spacer);
            sendingText = res.getString(R.string.sending);
            bidiFormatter = BidiFormatter.getInstance();
        }
    }

    /**
     * Builds the draft and sending part that follows the senders. For example, with two messages,
     * three drafts and a sending state of 2, it is the spacer, the split token, the many-drafts
     * text with the count formatted by draftCountFormat, another split token and the sending text.
     * It is empty when there are no drafts and nothing is sending.
     */
    public static SpannableStringBuilder buildCountSummary(Context context, Conversation conv,
            boolean keepCache) {
        final SpannableStringBuilder style = new SpannableStringBuilder();
        try {
            final ConversationInfo convInfo = conv.conversationInfo;
            final int convState = conv.sendingState;
            boolean hasPartial = false;
            // A conversation counts as partial as soon as one message has a non-empty name.
            for (MessageInfo msg : convInfo.messageInfos) {
                if (!TextUtils.isEmpty(msg.name)) {
                    hasPartial = true;
                    break;
                }
            }
            // Must run before the static strings and styles below are read.
            ensureResources(context, keepCache);

            final int messageCount = convInfo.messageCount;
            final int draftCount = convInfo.draftCount;
            // state 2 means the conversation is being sent
            final boolean sendingCount = (convState == 2);

            if (draftCount > 0) {
                // The split token goes before the draft text only when something precedes it in
                // the line.
                if (hasPartial || messageCount > 1) {
                    style.append(splitToken);
                }
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // A single draft gets the singular text alone, while more drafts get the plural
                // text for two followed by the count.
                if (draftCount == 1) {
                    sb.append(draftOneText);
                } else {
                    sb.append(draftManyText + String.format(draftCountFormat, draftCount));
                }
                sb.setSpan(wrapStyle(draftStyle), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.append(sb);
            }
            if (sendingCount) {
                if (messageCount > 1 || draftCount > 0) {
                    style.append(splitToken);
                }
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(sendingText);
                sb.setSpan(sendingStyle, 0, sb.length(), 0);
                style.append(sb);
            }

            // messageCountSpacer goes in front only when drafts come with named senders or the
            // conversation is sending.
            if ((draftCount > 0 && hasPartial) || sendingCount) {
                // add a count spacer on the beginning
                style.insert(0, messageCountSpacer);
            }

            return style;
        } finally {
            // Dropping the cache here makes the next call reload the resources.
            if (!keepCache) {
                clearResources();
            }
        }
    }

    /**
     * Fills the lists of senders with the default senders style.
     */
    public static void formatSenders(Context context, ConversationInfo convInfo,
            String senderName, int maxChars, ArrayList<SpannableString> messageSenders,
            ArrayList<String> senderNames, ArrayList<String> senderEmails,
            String meString, boolean setupDrawables) {
        try {
            // Loaded first so that the static sendersStyle passed below holds a loaded style; the
            // method called below loads again with the same flag.
            ensureResources(context, setupDrawables);
            formatSendersWithStyle(context, convInfo, senderName, maxChars,
                    messageSenders, senderNames, senderEmails, meString, sendersStyle, setupDrawables);
        } finally {
            if (!setupDrawables) {
                clearResources();
            }
        }
    }


    /**
     * Fills the lists of senders with the light or the default senders style.
     */
    public static void formatSendersStyled(@NonNull Context context, @NonNull ConversationInfo convInfo,
            @NonNull String senderName, int maxChars, @NonNull ArrayList<SpannableString> messageSenders,
            @NonNull ArrayList<String> senderNames, @Nullable ArrayList<String> senderEmails,
            @NonNull String meString, boolean setupDrawables, boolean isLight) {
        try {
            ensureResources(context, setupDrawables);
            formatSendersWithStyle(context, convInfo, senderName, maxChars,
            messageSenders, senderNames, senderEmails, meString, isLight ? sendersLightStyle : sendersStyle,
                        setupDrawables);
        } finally {
            if (!setupDrawables) {
                clearResources();
            }
        }
    }

    /**
     * Fills the lists of senders with the given style.
     */
    public static void formatSendersWithStyle(Context context, ConversationInfo convInfo,
            String senderName, int maxChars, List<SpannableString> messageSenders,
            List<String> senderNames, List<String> senderEmails, String meString,
            CharacterStyle sendersStyle, boolean keepCache) {
        try {
            ensureResources(context, keepCache);
            layoutSenders(context, maxChars, senderName, convInfo, messageSenders, senderNames,
                    senderEmails, meString, sendersStyle);
        } finally {
            if (!keepCache) {
                clearResources();
            }
        }
    }

    /**
     * Sets up a list of senders for the messages of a conversation, and, when senderEmails is
     * given, also lists of the names and addresses of the senders.
     */
    public static void layoutSenders(Context context, int maxChars, String senderName,
            ConversationInfo convInfo, List<SpannableString> messageSenders,
            List<String> senderNames, List<String> senderEmails, String selfString,
            CharacterStyle style) {
        final boolean setupDrawables = senderEmails != null;
        // The length budget starts with senderName, so a long senderName leaves less room for the
        // other senders.
        int nameLimit = senderName.length();
        // characters cut from every name when senderName alone exceeds maxChars
        final int diff = (nameLimit > maxChars) ? nameLimit - maxChars : 0;

        final Map<Integer, Integer> wordLengths;

        // Highest sender position shown in full; at least two senders are always kept.
        int lastIndex;
        wordLengths = mapCache.acquire();
        try {
            wordLengths.clear();
            int nSenders = 0;
            int maxValidIndex = 0;
            // Cache the length of each sender name by its position.
            for (MessageInfo msg : convInfo.messageInfos) {
                int length = TextUtils.isEmpty(msg.name) ? 0 : msg.name.length();
                // Keyed by the message priority field used as a sender position; a later message
                // with the same position overwrites the earlier length.
                wordLengths.put(msg.priority, length);
                maxValidIndex = Math.max(maxValidIndex, msg.priority);
            }
            // Walks positions 0 up to maxValidIndex, adding each name length plus 2 whenever the
            // total was already above zero. With an empty senderName, maxChars 10 and lengths 4, 5
            // and 3 at positions 0 to 2, the totals are 4, then 11 (kept because only one sender
            // was counted), then 16. That breaks with lastIndex 1, so position 2 is elided.
            // Positions with no message still advance lastIndex, and without a break lastIndex
            // ends at maxValidIndex, so every sender is shown.
            for (lastIndex = -1; lastIndex < maxValidIndex; lastIndex++) {
                if (wordLengths.containsKey(lastIndex + 1)) {
                    final int previousLimit = nameLimit;
                    nameLimit += wordLengths.get(lastIndex + 1);
                    if (previousLimit > 0) {
                        nameLimit += 2;
                    }
                    if (nameLimit > maxChars && nSenders >= 2) {
                        break;
                    }
                    nSenders++;
                }
            }
        } finally {
            // Returned in finally, so the borrowed map goes back to the cache even when measuring
            // throws.
            mapCache.release(wordLengths);
        }

        // Position in messageSenders of each sender name already added.
        Map<String, Integer> emailMap = new HashMap<>();

        String lastSenderString = null;
        String firstSenderString = null;
        int addrIndex = 0;
        boolean addedElision = false;
        for (; addrIndex < convInfo.messageInfos.size(); addrIndex++) {
            final MessageInfo msg = convInfo.messageInfos.get(addrIndex);
            String nameString = !TextUtils.isEmpty(msg.name) ? msg.name : "";
            if (nameString.length() == 0) {
                // A message with no name is shown with the self pronunciation string.
                nameString = getSelfPronunciation(context);
            }
            if (diff > 0) {
                // Every name is cut by the same diff, down to no less than empty; with a
                // senderName of 15 characters and maxChars 10, a name of 8 characters keeps its
                // first 3.
                int newLength = Math.max(nameString.length() - diff, 0);
                nameString = nameString.substring(0, newLength);
            }

            final int position = msg.priority;
            SpannableString sender = null;
            CharacterStyle spanStyle = wrapStyle(style);
            // Senders past lastIndex are replaced by a single elision.
            if (position <= lastIndex) {
                // unicodeWrap keeps the text direction of each name from spilling into its
                // neighbours in a mixed-direction line.
                sender = new SpannableString(bidiFormatter.unicodeWrap(nameString));
                // The lookup is by name, so two messages with the same name count as one sender
                // here.
                int existingPos = emailMap.containsKey(msg.name) ? emailMap.get(msg.name) : NO_INDEX;
                // A sender that was already added is skipped when the message is read.
                if (existingPos == NO_INDEX || !msg.read) {
                    // Blank out the entry right before this one if it is the same sender
                    if (existingPos != NO_INDEX && addrIndex > 0 &&
                            existingPos == addrIndex - 1 && existingPos < messageSenders.size()) {
                        // The earlier entry is set to null instead of removed, so later entries in
                        // messageSenders keep their indexes.
                        messageSenders.set(existingPos, null);
                    }
                    // Points the name at its newest message index, so the next repeat is checked
                    // against that one.
                    emailMap.put(msg.name, addrIndex);
                    sender.setSpan(spanStyle, 0, sender.length(), 0);
                    messageSenders.add(sender);
                }
            } else if (!addedElision) {
                // Only the first sender past lastIndex adds the elided text; later ones add
                // nothing to messageSenders, though they still feed the lists below.
                sender = new SpannableString(elidedText);
                sender.setSpan(spanStyle, 0, sender.length(), 0);
                addedElision = true;
                messageSenders.add(sender);
            }
            if (setupDrawables) {
                String displayedSender;
                // The displayed sender prefers the email, then the name, then selfString when
                // there is no name.
                if (TextUtils.isEmpty(msg.name)) {
                    displayedSender = selfString;
                } else if (TextUtils.isEmpty(msg.email)){
                    displayedSender = msg.name;
                } else {
                    displayedSender = msg.email;
                }
                // The first message only records the first sender, which is put at the front after
                // the loop.
                if (addrIndex == 0) {
                    firstSenderString = msg.name;
                    lastSenderString = displayedSender;
                } else if (!Objects.equal(lastSenderString, displayedSender)) {
                    // lastSenderString is set only for the first message, so any later sender
                    // equal to it is skipped. A repeat of another sender is moved to the end, and
                    // beyond four entries the oldest one is dropped.
                    int prevIndex = senderEmails.indexOf(displayedSender);
                    if (prevIndex > -1) {
                        senderEmails.remove(prevIndex);
                        senderNames.remove(prevIndex);
                    }

                    senderEmails.add(displayedSender);
                    senderNames.add(msg.name);
                    if (senderEmails.size() > 4) {
                        senderEmails.remove(0);
                        senderNames.remove(0);
                    }
                }
            }
        }

        // Puts the first sender at the front, inserting it when there is room and overwriting the
        // oldest entry when the list is full. With displayed senders A, B, C, D, E, B, the loop
        // leaves C, D, E, B, and this step gives A, D, E, B.
        if (setupDrawables && !TextUtils.isEmpty(lastSenderString)) {
            if (senderEmails.size() < 4) {
                senderEmails.add(0, lastSenderString);
                senderNames.add(0, firstSenderString);
            } else {
                senderEmails.set(0, lastSenderString);
                senderNames.set(0, firstSenderString);
            }
        }
    }

    /**
     * Wraps the style so that the same style can be set on more than one span.
     */
    private static CharacterStyle wrapStyle(CharacterStyle style) {
        return CharacterStyle.wrap(style);
    }

    /**
     * Gets the string shown for the user's own messages, reloaded when the locale changes.
     *
     * @param context the {@link Context} to load the string from
     * @return the self pronunciation string
     */
    static String getSelfPronunciation(Context context) {
        final Resources res = context.getResources();
        Locale locale = res.getConfiguration().locale;
        // A locale change reloads this string even while the other cached resources stay as they
        // are.
        if (selfPronunciation == null || !locale.equals(pronunLocale)) {
            pronunLocale = locale;
            selfPronunciation = res.getString(R.string.me_subject_pronun);
        }
        return selfPronunciation;
    }

    /**
     * Only draftOneText is reset, because ensureResources reloads everything when it is null; the
     * other fields keep their old values until then.
     */
    private static void clearResources() {
        // Makes ensureResources load the resources again
        draftOneText = null;
    }
}
