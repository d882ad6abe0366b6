/*
 * Holds per-item data for the conversation list and keeps one instance per (account, conversation
 * id) pair in a shared 100-entry LruCache. The cache is emptied when clearCache is called or when
 * the current folder's URI changes. forConversation fetches or creates the cached instance and
 * refreshes its base flags from the Conversation, without touching the computed text fields.
 * snapshotState stores two keys: a state key hashed from the subject and conversation fields, and
 * a display key hashed from that stored key plus the size and flag fields. isStateCurrent and
 * isFullyCurrent use these keys to tell whether the cached computation still matches, and
 * buildDescription assembles the spoken description from the conversation, its flags and the
 * folders reported by itemCallbacks.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.CharacterStyle;
import android.util.LruCache;
import android.util.Pair;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.ConversationInfo;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MessageInfo;

import app.prefs.HashUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.attachment2.SenderNameFormatter;

import com.jalvidor.unified.utils.FolderUri;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

/**
 * Pre-computed state for a single conversation list item, cached per account and
 * conversation id. It also builds the accessibility description of the item.
 */
public class ConversationItemState
{
    /** Folder whose conversations are currently cached. */
    public static Folder currentFolder;

    public static final int CACHE_SIZE = 100;
    /**
     * Keyed by Pair(account, conversation id as a string), and Pair compares both members, so the
     * same id under two accounts gives two entries. Past 100 entries the least recently used state
     * is dropped, and the next getOrCreate for it starts from an empty instance.
     */
    public static final LruCache<Pair<String, String>, ConversationItemState> conversationCache =
            new LruCache<>(CACHE_SIZE);

    // Base data.

    /** The associated {@link Conversation}. */
    public Conversation conversation;

    /** Whether the associated {@link Conversation} is unread. */
    public boolean unread;

    /** Whether the associated {@link Conversation} is forwarded. */
    public boolean forwarded;

    /** Whether the associated {@link Conversation} is replied to. */
    public boolean replied;

    /** Whether the associated {@link Conversation} is an invite. */
    public boolean invite;

    // Dependent data.

    @Deprecated
    public int legacyFlags;
    /**
     * Hashed into the display key together with sizeHint and legacyFlags, so changing any of them
     * makes isFullyCurrent false until snapshotState runs again.
     */
    public int priorityFlags;

    /**
     * Must be set before appendDescription runs on a conversation with non-null conversationInfo,
     * because it is dereferenced there to decide whether folders are spoken and to list them.
     */
    public ConversationItemView.ItemCallbacks itemCallbacks;

    public ArrayList<String> senderNames;
    public ArrayList<String> folderNames;

    // Computed texts
    public CharSequence subject;
    public CharSequence snippet;
    public StaticLayout textLayout;
    public SpannableStringBuilder indicatorBuilder;
    public SpannableStringBuilder descriptionBuilder;

    public String senderText;
    public boolean expanded;

    // A list of spans and their styles.
    public ArrayList<SpannableString> spans;
    /**
     * Final and created empty, so it is never null; the list object can't be replaced, only its
     * contents changed.
     */
    public final ArrayList<SpanRange> spanRanges = new ArrayList<>();
    public SpannableStringBuilder spannedText;

    public String description;

    // CONSTRUCTORS

    public static ConversationItemState forConversation(@NonNull2 final String account,
                                                        @NonNull2 final Conversation conv) {
        // A cached state keeps every computed field from its earlier binding, and only the
        // conversation reference and the four base flags are overwritten here, so callers can use
        // isStateCurrent or isFullyCurrent to tell whether the rest needs rebuilding.
        // String.valueOf(conv.id) yields the string key form that getOrCreate and get expect.
        final ConversationItemState state = getOrCreate(account, String.valueOf(conv.id));
        state.conversation = conv;
        // Base data
        state.unread = !conv.read;
        state.forwarded = isForwarded(conv);
        state.replied = isReplied(conv);
        state.invite = isInvite(conv);
        return state;
    }

    public ConversationItemState() { }

    // LIFECYCLE

    public static ConversationItemState getOrCreate(final String account,
                                                    final String conversationId) {
        ConversationItemState state;

        // The lookup and the insert both happen under the cache's monitor, so two threads calling
        // this method for the same key receive the same instance; the nested lock taken by get is
        // reentrant on the same object.
        synchronized (conversationCache) {
            state = get(account, conversationId);
            if (state == null) {
                final Pair<String, String> key = new Pair<>(account, conversationId);
                state = new ConversationItemState();
                conversationCache.put(key, state);
            }
        }

        return state;
    }

    @Keep2
    public static ConversationItemState get(final String account,
                                            final String conversationId) {
        final Pair<String, String> key = new Pair<>(account, conversationId);
        synchronized (conversationCache) {
            return conversationCache.get(key);
        }
    }

    // BASE DATA

    @Keep2
    public static boolean isForwarded(@NonNull2 final Conversation conversation) {
        // Tests the 8 bit of convFlags. Example: convFlags 0x0C has both this bit and the 4 bit
        // that isReplied tests, so both methods return true.
        return (conversation.convFlags & 8) == 8;
    }

    @Keep2
    public static boolean isInvite(@NonNull2 final Conversation conversation) {
        // True if either of the two bits is set, so 0x10, 0x20 and 0x30 all count.
        return (conversation.convFlags & 0x10) == 0x10 ||
                (conversation.convFlags & 0x20) == 0x20;
    }

    @Keep2
    public static boolean isReplied(@NonNull2 final Conversation conversation) {
        return (conversation.convFlags & 4) == 4;
    }

    // GLOBAL STATE

    public static void clearCache() {
        // Drops every cached state but leaves currentFolder as it is.
        conversationCache.evictAll();
    }

    public static void setCurrentFolder(final Folder folder) {
        // A null folder compares as FolderUri.EMPTY, so switching between null and a folder whose
        // URI equals EMPTY neither evicts nor updates currentFolder. Because equals is called on
        // the old URI, a non-null currentFolder must have a non-null folderUri.
        final Object oldUri = currentFolder != null ? currentFolder.folderUri : FolderUri.EMPTY;
        final Object newUri = folder != null ? folder.folderUri : FolderUri.EMPTY;

        // Clearing the cache is only relevant if the folder changes.
        if (!oldUri.equals(newUri)) {
            // currentFolder is replaced only on a URI change; a different Folder object with an
            // equal URI keeps both the old reference and the cache.
            ConversationItemState.currentFolder = folder;
            conversationCache.evictAll();
        }
    }

    // ITEM DESCRIPTION (TALK BACK)

    public static class SpanRange {
        /**
         * index, description and descriptionSet are not set here, so they start at 0, null and
         * false.
         */
        public SpanRange(final int start, final int end, final CharacterStyle style,
                         final boolean isSnippet) {
            this.start = start;
            this.end = end;
            this.style = style;
            this.isSnippet = isSnippet;
        }

        public int start;
        public int end;
        public CharacterStyle style;
        public int index;
        public String description;
        public boolean isSnippet;
        public boolean descriptionSet;
    }


    /**
     * State representation for the associated conversation.
     */
    public int stateKey;

    /**
     * Key computed from the state key and the display attributes.
     */
    public int displayKey;

    public int position;

    public int sizeHint;
    public boolean dirty = false;

    @Keep2
    public void appendIndicator(final int indicator, final StringBuilder s) {
        // Maps 1 to "to", 2 to "cc" and any other value to "no indicator", then appends the phrase
        // with the " , " delimiter, giving for example " , indicator type cc".
        final String typeDesc;
        if (indicator == 1) {
            typeDesc = "to";
        } else if (indicator == 2) {
            typeDesc = "cc";
        } else {
            typeDesc = "no indicator";
        }
        appendDelimited(s, "indicator type " + typeDesc, " , ");
    }

    @Keep2
    public void appendDelimited(@NonNull2 final StringBuilder result,
                                @NonNull2 final String value,
                                @NonNull2 final String delimiter) {
        // The delimiter goes before the value, so even the first item carries it: appending "x" to
        // an empty builder gives " , x". A null or empty value, or an empty delimiter, appends
        // nothing at all.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(delimiter)) {
            result.append(delimiter);
            result.append(value);
        }
    }

    public final void appendDescription(final Context context, final StringBuilder description,
                                        final int maxToShow) {
        // Adds nothing when conversationInfo is null. Otherwise each applicable phrase follows the
        // main text in this order: message count, forwarded or replied, security, importance,
        // flag, attachment, invite, folders.
        final ConversationInfo info = conversation.conversationInfo;
        if (info != null) {
            // A single-message conversation gets no count phrase; for 3 messages the plural
            // resource receives 3 both as the quantity and as the format argument.
            if (info.messageCount > 1) {
                final Resources resources = context.getResources();
                final int count = conversation.conversationInfo.messageCount;
                appendDelimited(description, resources.getQuantityString(
                        R.plurals.conversation_count, count, count), " , ");
            }

            // Forwarded and replied exclude each other here: with both bits set, only the
            // forwarded phrase is spoken.
            if (isForwarded(conversation)) {
                appendDelimited(description,
                        context.getString(R.string.content_description_is_forwarded), " , ");
            } else if (isReplied(conversation)) {
                appendDelimited(description,
                        context.getString(R.string.content_description_is_replied_to), " , ");
            }

            final String securityLabel = getSecurityLabel(context, conversation);
            if (!TextUtils.isEmpty(securityLabel)) {
                appendDelimited(description, securityLabel, " , ");
            }

            if (conversation.isHighImportance()) {
                appendDelimited(description, context.getString(
                        R.string.content_description_is_high_importance), " , ");
            }

            if (conversation.flagged) {
                appendDelimited(description, context.getString(
                        R.string.content_description_is_flagged), " , ");
            }

            if (conversation.hasAttachments) {
                appendDelimited(description, context.getString(
                        R.string.content_description_has_attachment), " , ");
            }

            if (isInvite(conversation)) {
                appendDelimited(description,
                        context.getString(R.string.content_description_is_invite), " , ");
            }

            // When folders are shown, a "belongs to" phrase comes first, then up to maxToShow
            // folder names in the iteration order of getFolders().
            if (itemCallbacks.shouldShowFolders()) {
                appendDelimited(description, context.getString(
                        R.string.content_description_belongs_to), " , ");
                final Iterator<Folder> folders = itemCallbacks.getFolders().iterator();

                // 'extra' is how many folders are not listed.
                // 'capacity' is how many folders may be listed.
                final int extra = itemCallbacks.getFolders().size() - maxToShow;
                int capacity = maxToShow;

                // For each folder that can be shown, append its name.
                while (folders.hasNext() && capacity > 0) {
                    appendDelimited(description, folders.next().name, " , ");
                    capacity--;
                }

                // If there are folders that are not listed, say how many.
                if (extra > 0) {
                    appendDelimited(description, context.getString(
                            R.string.content_description_has_more_folders, extra), " , ");
                }
            }
        }
    }

    @Keep2
    @NonNull2
    public String getSecurityLabel(@NonNull2 final Context context,
                                   @NonNull2 final Conversation conversation) {
        // Three security type values map to string resources; any other value returns the empty
        // string, which appendDescription skips.
        if (conversation.getSecurityType() == 2) {
            return context.getString(R.string.content_description_encrypted_signed_by);
        } else if (conversation.getSecurityType() == 3) {
            return context.getString(R.string.content_description_signed);
        } else if (conversation.getSecurityType() == 1) {
            return context.getString(R.string.content_description_encrypted);
        } else {
            return "";
        }
    }

    @Nullable2
    public String getDescription() {
        return description;
    }

    public final int computeStateKey() {
        // -1 marks a state whose computed subject is null, so a snapshot taken then matches only
        // while it stays null. Otherwise the key hashes both the computed subject and the
        // conversation's own subject, together with its info, folders, flag, read, priority,
        // sending state, flags and attachment fields.
        if (subject == null) {
            return -1;
        }
        return HashUtils.hash(subject, conversation.conversationInfo,
                conversation.getRawFolders(), conversation.flagged, conversation.read,
                conversation.priority, conversation.sendingState, conversation.subject,
                conversation.convFlags, conversation.hasAttachments);
    }

    public final int computeDisplayKey() {
        // Uses the stored stateKey rather than a freshly computed one, so a changed conversation
        // is caught by isStateCurrent, not here.
        return HashUtils.hash(stateKey, sizeHint, legacyFlags,
                priorityFlags);
    }

    /**
     * Resolves the item's sender from the first unread message in the conversation info and
     * falls back to {@code cursorValue} if none is found.
     */
    @Keep2
    public String resolveSender(final Context context, final String cursorValue) {
        String senderInfo = null;
        if (conversation.conversationInfo != null) {
            // Example: infos read, unread with sender "", unread with sender "B" give the "me"
            // pronunciation from the first unread one. If all are read the result is "", and
            // cursorValue is then returned, as it also is when conversationInfo is null.
            MessageInfo firstUnread = null;
            final ArrayList<MessageInfo> messageInfos = conversation.conversationInfo.messageInfos;
            if (messageInfos != null) {
                for (final MessageInfo info : messageInfos) {
                    if (!info.read) {
                        firstUnread = info;
                        break;
                    }
                }
            }
            if (firstUnread != null) {
                if (TextUtils.isEmpty(firstUnread.sender)) {
                    senderInfo = SenderNameFormatter.getMePronunciation(context);
                } else {
                    senderInfo = firstUnread.sender;
                }
            } else {
                senderInfo = "";
            }
        }

        if (!TextUtils.isEmpty(senderInfo)) {
            return senderInfo;
        }
        return cursorValue;
    }

    /** Return true if the state is the latest based on computed state key. */
    public boolean isStateCurrent() {
        return this.stateKey == computeStateKey();
    }

    /** Return true if the state is the latest based on computed display key. */
    public boolean isFullyCurrent() {
        // Short-circuits, so computeDisplayKey runs only when the state key still matches.
        return isStateCurrent() && displayKey == computeDisplayKey();
    }

    /** Build the talk back description in {@link #description}. */
    @NonNull2
    public CharSequence buildDescription(final Context context, final int folderDisplayLimit,
                                         final int messageIndicator) {

        // Returns without touching the description field, so getDescription keeps any earlier
        // value, or null.
        if (conversation.conversationInfo == null) {
            return "";
        }

        // The last entry is taken as the oldest. An empty list gives size() - 1 = -1, the same as
        // a null list, so the sender stays "".
        final int oldestIndex = conversation.conversationInfo.messageInfos != null ?
                (conversation.conversationInfo.messageInfos.size() - 1) : -1;
        String sender = "";
        if (oldestIndex != -1) {
            sender = conversation.conversationInfo.messageInfos.get(oldestIndex).sender;
        }

        final String senders;
        // For a read conversation the last entry's sender is spoken, or the "me" pronunciation
        // when it is empty. An unread one prefers the first unread sender through resolveSender,
        // with that last sender as the fallback.
        if (conversation.read) {
            if (TextUtils.isEmpty(sender)) {
                senders = SenderNameFormatter.getMePronunciation(context);
            } else {
                senders = sender;
            }

        } else {
            senders = resolveSender(context, sender);
        }

        final String subject = conversation.subject;

        final String snippet = conversation.getSnippet();

        final String date = DateUtils.getRelativeTimeSpanString(context, conversation.dateMs).toString();

        final String status;
        if (conversation.read) {
            status = context.getString(R.string.read_string);
        } else {
            status = context.getString(R.string.unread_string);
        }

        final boolean today = DateUtils.isToday(conversation.dateMs);

        final StringBuilder descBuilder = new StringBuilder();

        // Both format resources get the same five arguments in this order: senders, subject,
        // snippet, relative date, read status. The attribute phrases are appended after this text.
        descBuilder.append(context.getString(
                today ? R.string.content_description_today : R.string.content_description,
                senders, subject, snippet, date, status));

        appendDescription(context, descBuilder, folderDisplayLimit);

        description = descBuilder.toString();

        return description;
    }

    public void snapshotState() {
        // Call this once the computed fields are filled. The state key must be taken first,
        // because computeDisplayKey reads the stored stateKey.
        this.stateKey = computeStateKey();
        this.displayKey = computeDisplayKey();
    }
}
