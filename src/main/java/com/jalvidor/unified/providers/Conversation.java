package com.jalvidor.unified.providers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A conversation as the list and the viewer see it: a row of the UI provider's conversations
 * cursor, with its state (read, seen, starred ...), the URI of its messages, its account and the
 * folders it is in.
 */
public class Conversation implements Parcelable {

    // Columns of the conversations cursor.
    public static final String ID = "_id";
    public static final String URI = "conversationUri";
    public static final String MESSAGE_LIST_URI = "messageListUri";
    public static final String SUBJECT = "subject";
    public static final String SNIPPET = "snippet";
    public static final String DATE_RECEIVED_MS = "dateReceivedMs";
    public static final String HAS_ATTACHMENTS = "hasAttachments";
    public static final String NUM_MESSAGES = "numMessages";
    public static final String NUM_DRAFTS = "numDrafts";
    public static final String SENDING_STATE = "sendingState";
    public static final String PRIORITY = "priority";
    public static final String READ = "read";
    public static final String SEEN = "seen";
    public static final String STARRED = "starred";
    public static final String FLAGGED = "flagged";
    public static final String RAW_FOLDERS = "rawFolders";
    public static final String FLAGS = "conversationFlags";
    public static final String COLOR = "color";
    public static final String ACCOUNT_URI = "accountUri";
    public static final String CONVERSATION_INFO = "conversationInfo";
    public static final String CONVERSATION_BASE_URI = "conversationBaseUri";
    public static final String SECURITY_TYPE = "securityType";
    public static final String SYNC_DATA = "syncData";
    public static final String DUE_DATE = "dueDate";
    public static final String ASSIGNEE = "assignee";
    public static final String HIDDEN = "hidden";
    public static final String IS_LARGE = "isLarge";

    /** All columns, in the order of the conversations cursor. */
    public static final String[] COLUMNS = UIProvider.CONVERSATION_PROJECTION;

    /** Flag bits of {@link #convFlags}. */
    public static final int FLAG_REPLIED = 1 << 2;
    public static final int FLAG_FORWARDED = 1 << 3;
    public static final int FLAG_CALENDAR_INVITE = 1 << 4;
    public static final int FLAG_CALENDAR_CANCEL = 1 << 5;

    /** Security types: none, S/MIME signed, S/MIME encrypted, IRM protected. */
    public static final int SECURITY_NONE = 0;

    public long id;
    public Uri uri;
    public Uri messageListUri;
    public String subject;
    public long dateMs;
    public boolean hasAttachments;
    public int numMessages;
    public int numDrafts;
    public int sendingState;
    public int priority;
    public boolean read;
    public boolean seen;
    public boolean starred;
    public boolean flagged;
    private List<Folder> rawFolders;
    public int convFlags;
    public int color;
    public Uri accountUri;
    public ConversationInfo conversationInfo;
    public Uri conversationBaseUri;
    private int securityType;
    public String syncData;
    public long dueDate;
    public String assignee;
    public boolean hidden;
    public boolean isLarge;

    /** Position of the conversation in its list; not stored. */
    public transient int position;
    /** The id of the conversation's view in the list (its URI, as a string); not stored. */
    public transient String viewId;
    /** Whether the list must load the conversation's details later; not stored. */
    public transient boolean needsDeferredLoad;
    /** Whether a change removes the conversation from the list at once; not stored. */
    public transient boolean localDeleteOnUpdate;
    /** Whether an action on the conversation awaits the list cursor's update; not stored. */
    public transient boolean pendingCursorUpdate;
    private transient boolean viewed;
    /**
     * The URI the conversation came from (ConversationSelectionSet.allHaveSameUri compares it);
     * nothing in the tree sets it, so it stays empty; not stored.
     */
    public transient Uri sourceUri;

    public Conversation() {
        uri = Uri.EMPTY;
        messageListUri = Uri.EMPTY;
        accountUri = Uri.EMPTY;
        rawFolders = new ArrayList<>();
        conversationInfo = new ConversationInfo();
    }

    /** The conversation of the cursor's current row. */
    public Conversation(Cursor cursor) {
        id = longValue(cursor, ID, -1);
        uri = uriValue(cursor, URI);
        messageListUri = uriValue(cursor, MESSAGE_LIST_URI);
        subject = stringValue(cursor, SUBJECT);
        dateMs = longValue(cursor, DATE_RECEIVED_MS, 0);
        hasAttachments = longValue(cursor, HAS_ATTACHMENTS, 0) != 0;
        numMessages = (int) longValue(cursor, NUM_MESSAGES, 0);
        numDrafts = (int) longValue(cursor, NUM_DRAFTS, 0);
        sendingState = (int) longValue(cursor, SENDING_STATE, 0);
        priority = (int) longValue(cursor, PRIORITY, 0);
        read = longValue(cursor, READ, 0) != 0;
        seen = longValue(cursor, SEEN, 0) != 0;
        starred = longValue(cursor, STARRED, 0) != 0;
        flagged = longValue(cursor, FLAGGED, 0) != 0;
        rawFolders = foldersFromBlob(blobValue(cursor, RAW_FOLDERS));
        convFlags = (int) longValue(cursor, FLAGS, 0);
        color = (int) longValue(cursor, COLOR, 0);
        accountUri = uriValue(cursor, ACCOUNT_URI);
        byte[] info = blobValue(cursor, CONVERSATION_INFO);
        conversationInfo = info != null ? ConversationInfo.fromByteArray(info) : new ConversationInfo();
        conversationBaseUri = uriValue(cursor, CONVERSATION_BASE_URI);
        securityType = (int) longValue(cursor, SECURITY_TYPE, SECURITY_NONE);
        syncData = stringValue(cursor, SYNC_DATA);
        dueDate = longValue(cursor, DUE_DATE, 0);
        assignee = stringValue(cursor, ASSIGNEE);
        hidden = longValue(cursor, HIDDEN, 0) != 0;
        isLarge = longValue(cursor, IS_LARGE, 0) != 0;
        viewId = uri.toString();
    }

    private Conversation(Parcel in, ClassLoader loader) {
        id = in.readLong();
        uri = parse(in.readString());
        messageListUri = parse(in.readString());
        subject = in.readString();
        dateMs = in.readLong();
        hasAttachments = in.readInt() != 0;
        numMessages = in.readInt();
        numDrafts = in.readInt();
        sendingState = in.readInt();
        priority = in.readInt();
        read = in.readInt() != 0;
        seen = in.readInt() != 0;
        starred = in.readInt() != 0;
        flagged = in.readInt() != 0;
        rawFolders = new ArrayList<>();
        in.readTypedList(rawFolders, Folder.CREATOR);
        convFlags = in.readInt();
        color = in.readInt();
        accountUri = parse(in.readString());
        conversationInfo = in.readParcelable(loader);
        conversationBaseUri = parse(in.readString());
        securityType = in.readInt();
        syncData = in.readString();
        dueDate = in.readLong();
        assignee = in.readString();
        hidden = in.readInt() != 0;
        isLarge = in.readInt() != 0;
        position = in.readInt();
        viewId = in.readString();
        viewed = in.readInt() != 0;
    }

    /** A list that holds the one conversation. */
    public static List<Conversation> listOf(Conversation conversation) {
        List<Conversation> list = new ArrayList<>(1);
        list.add(conversation);
        return list;
    }

    /** The text cut to at most the length, with an ellipsis where it was cut. */
    public static String truncate(String text, int length) {
        if (text != null && text.length() > length) {
            return text.substring(0, length) + "\u2026";
        }
        return text;
    }

    /** Whether any of the conversations has the flag bit (see {@link #convFlags}) set. */
    public static boolean anyHasFlag(Collection<Conversation> conversations, int flag) {
        for (Conversation conversation : conversations) {
            if ((conversation.convFlags & flag) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The subject as a list of another folder shows it: with the folder's name before it. Without
     * a folder name, the subject alone.
     */
    public static String formatSubject(Context context, String folderName, String subject) {
        if (TextUtils.isEmpty(folderName)) {
            return subject;
        }
        return context.getString(R.string.folder_and_subject, folderName, subject);
    }

    /** The conversations grouped by their account, each group in the order of the list. */
    public static Collection<List<Conversation>> groupConversations(Collection<Conversation> conversations) {
        Map<Uri, List<Conversation>> groups = new LinkedHashMap<>();
        for (Conversation conversation : conversations) {
            List<Conversation> group = groups.get(conversation.accountUri);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(conversation.accountUri, group);
            }
            group.add(conversation);
        }
        return groups.values();
    }

    /** Whether one of the conversations is of a G Suite account. */
    public static boolean hasGsuiteConversation(Collection<Conversation> conversations) {
        for (Conversation conversation : conversations) {
            Account account = MailAppProvider.getAccountForUri(conversation.accountUri);
            if (account != null && account.isGsuite()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether flagging the conversations must first tell the user how G Suite keeps flags: when
     * one of them is of a G Suite account.
     */
    public static boolean shouldShowFlagAlert(Collection<Conversation> conversations) {
        return hasGsuiteConversation(conversations);
    }

    public Uri getUri() {
        return uri;
    }

    /** The URI of the conversation's messages without its query. */
    public Uri getBaseUri() {
        return messageListUri.buildUpon().clearQuery().build();
    }

    /**
     * The base URI a printed or rendered conversation resolves its relative links against: the
     * provider's conversationBaseUri, or the given default (the thread URI the view built) without one.
     */
    public String getBaseUri(String defaultBaseUri) {
        return conversationBaseUri != null ? conversationBaseUri.toString() : defaultBaseUri;
    }

    /**
     * The restriction of the whole conversation, which the list shows in place of opening it. No
     * column of the conversation row carries one (the opened conversation still checks each
     * message's IRM rights): none.
     */
    public final transient Restrictions restrictions = new Restrictions();

    /** The message the list shows for a restricted conversation. */
    public String getRestrictionMessage() {
        return restrictions.getMessage();
    }

    /** A conversation's restriction: whether it applies and the message shown for it. */
    public static final class Restrictions {
        public boolean isRestricted() {
            return false;
        }

        public String getMessage() {
            return "";
        }
    }

    public String getSubject() {
        return subject;
    }

    public String getSnippet() {
        return conversationInfo != null && conversationInfo.snippet != null
                ? conversationInfo.snippet.toString() : null;
    }

    /** The number of messages, counting the drafts only when there are no others. */
    public int getNumMessages() {
        return conversationInfo != null && conversationInfo.messageCount > 0
                ? conversationInfo.messageCount : numMessages;
    }

    public int getMessageCount() {
        return getNumMessages();
    }

    /** The folders the conversation is in, as the provider sent them. */
    public List<Folder> getRawFolders() {
        return rawFolders;
    }

    /** The folders the conversation is in, that the user can see. */
    public List<Folder> getFolders() {
        List<Folder> folders = new ArrayList<>(rawFolders.size());
        for (Folder folder : rawFolders) {
            if (!folder.isHidden()) {
                folders.add(folder);
            }
        }
        return Collections.unmodifiableList(folders);
    }

    public void setRawFolders(List<Folder> folders) {
        rawFolders = folders != null ? folders : new ArrayList<Folder>();
    }

    public int getSecurityType() {
        return securityType;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void markViewed() {
        viewed = true;
    }

    /**
     * Whether the star is turned off for this conversation (ConversationViewHeader hides it then).
     * Nothing in the tree states a conversation whose star is off, so none is: the star shows.
     */
    public boolean isStarDisabled() {
        return false;
    }

    public boolean isHighImportance() {
        return priority == Message.PRIORITY_HIGH;
    }

    private static String stringValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long longValue(Cursor cursor, String column, long fallback) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getLong(index);
    }

    private static byte[] blobValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getBlob(index);
    }

    private static Uri uriValue(Cursor cursor, String column) {
        return parse(stringValue(cursor, column));
    }

    private static Uri parse(String uriString) {
        return TextUtils.isEmpty(uriString) ? Uri.EMPTY : Uri.parse(uriString);
    }

    private static String string(Uri uri) {
        return uri == null || Uri.EMPTY.equals(uri) ? null : uri.toString();
    }

    /** The folders of a blob that {@link #foldersToBlob(List)} wrote. */
    public static List<Folder> foldersFromBlob(byte[] blob) {
        List<Folder> folders = new ArrayList<>();
        if (blob == null) {
            return folders;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(blob, 0, blob.length);
            parcel.setDataPosition(0);
            parcel.readTypedList(folders, Folder.CREATOR);
        } finally {
            parcel.recycle();
        }
        return folders;
    }

    /** The blob form of a list of folders, for the rawFolders column. */
    public static byte[] foldersToBlob(List<Folder> folders) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedList(folders);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Conversation)) {
            return false;
        }
        return uri.equals(((Conversation) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        // The subject is personal data and stays out of logs.
        return "[Conversation " + id + " uri=" + uri + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(string(uri));
        dest.writeString(string(messageListUri));
        dest.writeString(subject);
        dest.writeLong(dateMs);
        dest.writeInt(hasAttachments ? 1 : 0);
        dest.writeInt(numMessages);
        dest.writeInt(numDrafts);
        dest.writeInt(sendingState);
        dest.writeInt(priority);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(seen ? 1 : 0);
        dest.writeInt(starred ? 1 : 0);
        dest.writeInt(flagged ? 1 : 0);
        dest.writeTypedList(rawFolders);
        dest.writeInt(convFlags);
        dest.writeInt(color);
        dest.writeString(string(accountUri));
        dest.writeParcelable(conversationInfo, flags);
        dest.writeString(string(conversationBaseUri));
        dest.writeInt(securityType);
        dest.writeString(syncData);
        dest.writeLong(dueDate);
        dest.writeString(assignee);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(isLarge ? 1 : 0);
        dest.writeInt(position);
        dest.writeString(viewId);
        dest.writeInt(viewed ? 1 : 0);
    }

    public static final ClassLoaderCreator<Conversation> CREATOR = new ClassLoaderCreator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source, Conversation.class.getClassLoader());
        }

        @Override
        public Conversation createFromParcel(Parcel source, ClassLoader loader) {
            return new Conversation(source, loader);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
