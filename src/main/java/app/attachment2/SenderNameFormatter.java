/*
 * Builds styled sender text for conversations, and the draft and sending suffix, from resource
 * strings and styles cached in static fields. buildSendersText and buildNotificationSenders call
 * initResources, which reloads the whole cache whenever draftText is null. The entry points call
 * clearResourceCache in a finally block unless their caching flag is set, so non-caching callers
 * reload resources on each call. formatSenderList works in two passes. It first works out which
 * message priorities fit in maxChars. It then emits one styled span per shown sender, an elided
 * marker for the rest, and optionally up to four displayable senders and emails.
 */
package app.attachment2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;

import androidx.core.text.BidiFormatter;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.ConversationInfo;
import com.jalvidor.unified.providers.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.lifecycle.ObjectPool;
import app.prefs.HashUtils;

import v.n0_2;
import v.p0_2;

/**
 * Formats sender names and the draft and sending indicators of conversations.
 */
public class SenderNameFormatter {

    /**
     * Capacity passed to ObjectPool for hashMapPool.
     */
    public static final int POOL_SIZE = 2;
    /**
     * Marks a sender not yet seen in formatSenderList; a negative value can never equal a list
     * index.
     */
    public static final Integer NO_INDEX = -5;

    /**
     * These cached strings and styles are all loaded together by initResources and are only
     * reloaded after draftText is set to null.
     */
    public static String splitToken;
    public static CharSequence sendersElided;
    public static String mePronunciation;
    public static Locale cachedLocale;
    // e.g. "Draft"
    public static CharSequence draftText;
    public static String draftCountFormat;
    public static CharSequence draftsText;
    public static CharSequence sendingText;
    public static CharacterStyle sendersStyle;
    public static CharacterStyle sendersLightStyle;
    public static CharacterStyle draftStyle;
    public static CharacterStyle sendingStyle;
    public static BidiFormatter bidiFormatter;
    public static String messageCountSpacer;
    /**
     * Reuses the per-priority length maps across formatSenderList calls; onRecycle empties a map
     * when it goes back to the pool.
     */
    public static final ObjectPool<Map<Integer, Integer>> hashMapPool =
            new ObjectPool<Map<Integer, Integer>>(
                    new ObjectPool.PoolCallbacks<Map<Integer, Integer>>() {
                        @Override
                        public Map<Integer, Integer> newInstance() {
                            return new HashMap<Integer, Integer>();
                        }

                        @Override
                        public void onRecycle(Map<Integer, Integer> hashMap) {
                            hashMap.clear();
                        }
                    }, POOL_SIZE );

    /**
     * Last configuration seen by a caching caller; when a different one arrives, the resource
     * cache is reloaded.
     */
    public static Configuration cachedConfiguration;

    /**
     * Clears the cached draft text so that the resources are loaded again on next use.
     */
    public static void clearResourceCache() {
        // initResources treats draftText alone as the loaded marker, so nulling it forces every
        // cached field to reload; the other fields keep their old values until then.
        draftText = null;
    }

    /**
     * Despite the name, no sender names are appended. The loop only detects whether any message
     * has a non-empty sender, which affects separators and the leading spacer. Example: 3 drafts,
     * 2 messages, sendingState 2, a named sender. That gives splitToken, draftsText with the count
     * format filled with 3 in draft style, splitToken, sendingText in sending style, then
     * messageCountSpacer inserted at the front.
     */
    public static SpannableStringBuilder buildSendersText(final Context context, final Conversation conv, final boolean shouldClearResourcesOnRestart) {
        final SpannableStringBuilder res = new SpannableStringBuilder();
        try {
            final ConversationInfo convInfo = conv.conversationInfo;
            final int convType = conv.sendingState;
            final Iterator<MessageInfo> iter = convInfo.messageInfos.iterator();

            boolean hasNamedSender = false;

            while(iter.hasNext()) {
                MessageInfo mi = iter.next();
                if(!TextUtils.isEmpty(mi.sender)) {
                    hasNamedSender = true;
                    break;
                }
            }

            initResources(context, shouldClearResourcesOnRestart);

            final int messageCount = convInfo.messageCount;
            final int draftCount = convInfo.draftCount;
            // Add number of drafts at the end
            final boolean hasOutOfBox = (convType == 2);
            if (draftCount > 0) {
                if (hasNamedSender || messageCount > 1) {
                    res.append(splitToken);
                }
                final SpannableStringBuilder draftsHolder = new SpannableStringBuilder();
                if (draftCount == 1) {
                    draftsHolder.append(draftText);
                } else {
                    // For two or more drafts, the plural text is followed by draftCountFormat
                    // filled with the count; a single draft uses the singular text alone.
                    draftsHolder.append(draftsText + String.format(draftCountFormat, draftCount));
                }
                // wrapStyle gives a fresh wrapper around the shared static draft style for this
                // span.
                draftsHolder.setSpan(wrapStyle(draftStyle), 0, draftsHolder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                res.append(draftsHolder);
            }
            if (hasOutOfBox) {
                // A separator is added only when something precedes it here, that is another
                // message or the drafts text.
                if (messageCount > 1 || draftCount > 0) {
                    // Delimit from the preceding text
                    res.append(splitToken);
                }

                final SpannableStringBuilder sendingHolder = new SpannableStringBuilder();
                sendingHolder.append(sendingText);
                sendingHolder.setSpan(sendingStyle, 0, sendingHolder.length(), 0);
                res.append(sendingHolder);
            }
            // The spacer goes first only when there is draft text after a named sender, or sending
            // text.
            if ((draftCount > 0 && hasNamedSender) || hasOutOfBox) {
                // Prefix with the message count spacer
                res.insert(0, messageCountSpacer);
            }
            return res;
        } finally {
            // A caller that did not ask for caching gets the cache dropped, so the next call
            // reloads resources.
            if (!shouldClearResourcesOnRestart) {
                clearResourceCache();
            }
        }
    }

    public static void appendSenders(Context context, ConversationInfo convInfo, String ignored,
                                     int maxChars, ArrayList<SpannableString> accumulator, ArrayList<String> displayableSenders, ArrayList<String> displayableSenderEmails, String mailboxName, final boolean ignore) {
        try {
            initResources(context, ignore);

            buildNotificationSenders(
                    context, convInfo, ignored, maxChars, accumulator, displayableSenders, displayableSenderEmails, mailboxName, sendersStyle, ignore);
        } finally {
            if (!ignore) {
                clearResourceCache();
            }
        }
    }

    public static void appendSendersForRead(@n0_2 Context context, @n0_2 ConversationInfo convInfo, @n0_2 String messageCountString, int maxChars, @n0_2 ArrayList<SpannableString> accumulator, @n0_2 ArrayList<String> displayableSenders, @p0_2 ArrayList<String> displayableSenderEmails, @n0_2 String mailboxName, final boolean ignore, final boolean isLight) {
        try {
            buildNotificationSenders(
                    context, convInfo, messageCountString, maxChars, accumulator, displayableSenders, displayableSenderEmails, mailboxName, isLight ? sendersLightStyle : sendersStyle, ignore);
        } finally {
            if (!ignore) {
                clearResourceCache();
            }
        }
    }

    /**
     * The final flag is the caching flag. A false value both skips the configuration check in
     * initResources and clears the cache afterwards.
     */
    public static void buildNotificationSenders(Context context, ConversationInfo convInfo, String messageCountString, int maxChars, List<SpannableString> accumulator, List<String> displayableSenders, List<String> displayableSenderEmails, String mailboxName, final CharacterStyle sendersStyle, final boolean ignore) {
        try {
            initResources(context, ignore);

            formatSenderList(
                    context, maxChars, messageCountString, convInfo, accumulator, displayableSenders, displayableSenderEmails, mailboxName, sendersStyle);
        } finally {
            if (!ignore) {
                clearResourceCache();
            }
        }
    }

    /**
     * Cached separately from the other resources and keyed on the locale, so clearResourceCache
     * does not reset it; a locale change reloads it.
     */
    public static String getMePronunciation(Context context) {
        final Resources res = context.getResources();
        final Locale currentLocale = res.getConfiguration().locale;
        if (mePronunciation == null || !currentLocale.equals(cachedLocale)) {
            mePronunciation = res.getString(R.string.me_subject_pronun);
            cachedLocale = currentLocale;
        }
        return mePronunciation;
    }

    /**
     * Synchronized so concurrent callers do not interleave a reload. Without the caching flag, the
     * configuration is not compared and a reload happens only if draftText is already null.
     */
    public static synchronized void initResources(@n0_2 final Context context, final boolean resourceCachingRequired) {
        if (resourceCachingRequired) {
            // reload when the configuration has changed
            final Configuration configuration = cachedConfiguration;
            if (configuration == null || !configuration.equals(context.getResources().getConfiguration())) {
                draftText = null;
                cachedConfiguration = context.getResources().getConfiguration();
            }
        }
        if (draftText == null) {
            final Resources res = context.getResources();
            splitToken = res.getString(R.string.senders_split_token);
            sendersElided = res.getString(R.string.senders_elided);
            draftText = res.getQuantityText(R.plurals.draft, 1);
            draftsText = res.getQuantityText(R.plurals.draft, 2);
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
     * Returns a new wrapper on each call, so formatSenderList gives every string its own span
     * object over the shared style.
     */
    public static CharacterStyle wrapStyle(final CharacterStyle characterStyle) {
        return CharacterStyle.wrap(characterStyle);
    }

    public static void formatSenderList(final Context context, final int maxChars, final String messageCountString,
                                        final ConversationInfo convInfo, final List<SpannableString> accumulator, final List<String> displayableSenders, final List<String> displayableSenderEmails, final String maliboxName,
                                        final CharacterStyle sendersStyle) {
        // Display info is collected only when an email list is passed. displayableSenders must
        // then also be non-null and stay index-aligned with it.
        final boolean gatherSenderDisplayableInfo = displayableSenderEmails != null;
        int numChars = messageCountString.length();
        int numCharsElided = 0;
        int lastMessageToDisplay = -1;
        int numVisible = 0;
        // If the count string alone is longer than maxChars, the excess is later cut from the end
        // of every sender name.
        if (numChars > maxChars) {
            numCharsElided = numChars - maxChars;
        }
        final Map<Integer, Integer> messageLengths = hashMapPool.acquire();
        // iterate through all messages and display until we run out of space.
        try {
            // Cleared again after acquire, so the map is empty whichever way the pool produced it.
            messageLengths.clear();
            int highestMessageNum = 0;
            for (MessageInfo info : convInfo.messageInfos) {
                final int length = (!TextUtils.isEmpty(info.sender) ? info.sender.length() : 0);
                // Keyed by priority. If two messages share a priority, the later message's length
                // replaces the earlier one.
                messageLengths.put(info.priority, length);

                highestMessageNum = Math.max(highestMessageNum, info.priority);
            }
            // Visits priorities 0 up to the highest in order; negative priorities are never
            // counted. Example: maxChars 20, empty count string, lengths 5, 3, 8, 3. The running
            // totals are 5, 10 and 20, so three senders fit. The fourth would reach 25 with two
            // already visible, so lastMessageToDisplay becomes 2.
            for (int i = -1; i < highestMessageNum; i++) {
                if (!messageLengths.containsKey(i+1)) {
                    continue;
                }
                final int length = messageLengths.get(i+1);
                int nextChars = numChars + length;
                // The first sender adds no separator unless the count string already occupies
                // space.
                if (numChars > 0) {
                    // add 2 for the comma and space separating from the previous message
                    nextChars += 2;
                }
                // Stop once the space is used up, but always show at least two senders
                if (nextChars > maxChars && numVisible >= 2) {
                    break;
                }
                lastMessageToDisplay = i+1;
                numChars = nextChars;
                numVisible += 1;
            }
        } finally {
            hashMapPool.release(messageLengths);
        }

        boolean elided = false;
        final Map<String, Integer> senders = new HashMap<>();
        String lastDisplayableSenderEmail = null;
        String lastDisplayableSenderName = null;
        for (int index = 0; index < convInfo.messageInfos.size(); index++) {
            final MessageInfo info = convInfo.messageInfos.get(index);
            String text = !TextUtils.isEmpty(info.sender) ? info
                    .sender : "";

            if (text.length() == 0) {
                text = getMePronunciation(context);
            }

            if (numCharsElided != 0) {
                // Trims from the end and floors at empty; for example, a 5-character name with 3
                // elided characters keeps its first 2.
                text = text.substring(0, Math.max(text.length() - numCharsElided, 0));
            }

            final int messageNumber = info.priority;
            final CharacterStyle style = wrapStyle(sendersStyle);

            if (messageNumber <= lastMessageToDisplay) {
                final SpannableString messageString = new SpannableString(bidiFormatter.unicodeWrap(text));
                // add the sender only if it is not a duplicate (i.e. only repeat senders if
                // they are marked as unread)
                final int senderIndex = senders.containsKey(info.sender) ? senders.get(info.sender) : NO_INDEX;
                if (senderIndex == NO_INDEX || !info.read) {
                    // drop the previous entry when the same sender appears on consecutive messages
                    if (senderIndex != NO_INDEX && index > 0 && senderIndex == index - 1 && senderIndex < accumulator.size()) {
                        accumulator.set(senderIndex, null);
                    }
                    // we have a message with a sender we haven't seen before, or
                    // we have a message with a sender we have seen before and it is still marked as unread.
                    senders.put(info.sender, index);
                    messageString.setSpan(style, 0, messageString.length(), 0);
                    accumulator.add(messageString);
                }
            } else if (!elided) {
                elided = true;
                final SpannableString elidedString = new SpannableString(sendersElided);
                elidedString.setSpan(style, 0, elidedString.length(), 0);
                accumulator.add(elidedString);
            }

            if (gatherSenderDisplayableInfo) {
                final String senderEmail;
                if (TextUtils.isEmpty(info.sender)) {
                    // no sender name, fall back to the mailbox
                    senderEmail = maliboxName;
                } else {
                    senderEmail = TextUtils.isEmpty(info.senderEmail) ? info.sender : info.senderEmail;
                }

                if (index == 0) {
                    // remember the sender of the first message
                    lastDisplayableSenderEmail = senderEmail;
                    lastDisplayableSenderName = info.sender;
                } else {
                    // senders other than the first one are moved to the end of the list,
                    // which keeps at most 4 senders.
                    if (!HashUtils.areEqual(lastDisplayableSenderEmail, senderEmail)) {
                        // remove the sender from its current position, which also avoids duplicates
                        final int index1 = displayableSenderEmails.indexOf(senderEmail);
                        if (index1 > -1) {
                            displayableSenderEmails.remove(index1);
                            displayableSenders.remove(index1);
                        }
                        displayableSenderEmails.add(senderEmail);
                        displayableSenders.add(info.sender);
                        // Drops the oldest moved sender once more than four are held.
                        if (displayableSenderEmails.size() > 4) {
                            displayableSenderEmails.remove(0);
                            displayableSenders.remove(0);
                        }
                    }
                }
            }
        }

        if (gatherSenderDisplayableInfo && !TextUtils.isEmpty(lastDisplayableSenderEmail)) {
            // put the sender of the first message at the front of the list
            if (displayableSenderEmails.size() < 4) {
                displayableSenderEmails.add(0, lastDisplayableSenderEmail);
                displayableSenders.add(0, lastDisplayableSenderName);
            } else {
                displayableSenderEmails.set(0, lastDisplayableSenderEmail);
                displayableSenders.set(0, lastDisplayableSenderName);
            }
        }
    }
}
