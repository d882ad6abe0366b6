/*
 * Holds what a conversation list needs for one conversation: message and draft counts, the
 * MessageInfo entries, a snippet, optional IRM rights info, an ENS flag, an indicator type and the
 * owning account email. Instances travel between components as a Parcelable, and toByteArray and
 * fromByteArray wrap the same parcel layout in a byte array. The rights checks read irmInfo and
 * treat a null irmInfo as permissive, except isIrmActive, which then returns false. equals and
 * hashCode cover the same eight fields, so equal objects always hash alike.
 */
package com.jalvidor.unified.providers;

import android.os.Parcel;
import android.os.Parcelable;

import app.prefs.HashUtils;

import java.util.ArrayList;

import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Class to pass along data that the conversation view would need per conversation.
 */
public class ConversationInfo implements Parcelable {

    /**
     * Values for indicatorType; every constructor starts at INDICATOR_TYPE_NONE, and the parcel
     * constructor then overwrites it with the stored value.
     */
    public static final int INDICATOR_TYPE_NONE = 0;
    public static final int INDICATOR_TYPE_PRIMARY = 1;
    public static final int INDICATOR_TYPE_SECONDARY = 2;

    public int messageCount;
    public int draftCount;
    /**
     * Final, so copyFrom, reset and setCountsAndSnippet change its contents in place rather than
     * replacing the list, and anyone holding this list sees those changes.
     */
    public final ArrayList<MessageInfo> messageInfos;
    @NonNull2
    public SnippetWithSMIMEType snippet;
    /**
     * May be null: reset sets it to null, while the non-parcel constructors start it as an empty
     * ConversationIRMInfo.
     */
    public ConversationIRMInfo irmInfo;
    public boolean hasEnsMessage;
    public int indicatorType;
    public String accountEmail;

    public static final Creator<ConversationInfo> CREATOR = new Creator<ConversationInfo>() {

        @Override
        public ConversationInfo createFromParcel(Parcel source) {
            return new ConversationInfo(source);
        }

        @Override
        public ConversationInfo[] newArray(int size) {
            return new ConversationInfo[size];
        }
    };

    /**
     * size only presizes messageInfos and messageCount stays 0, unlike the three-argument
     * constructor, where size also becomes messageCount.
     */
    public ConversationInfo(int size) {
        indicatorType = INDICATOR_TYPE_NONE;
        messageInfos = new ArrayList<>(size);
        snippet = new SnippetWithSMIMEType();
        irmInfo = new ConversationIRMInfo();
    }

    public ConversationInfo() {
        indicatorType = INDICATOR_TYPE_NONE;
        messageInfos = new ArrayList<>();
        snippet = new SnippetWithSMIMEType();
        irmInfo = new ConversationIRMInfo();
    }

    /**
     * For example, new ConversationInfo(3, 1, s) gives messageCount 3, draftCount 1, snippet s and
     * an empty message list presized for 3 entries.
     */
    public ConversationInfo(int size, int draftCount, @NonNull2 SnippetWithSMIMEType snippet) {
        indicatorType = INDICATOR_TYPE_NONE;
        messageInfos = new ArrayList<>(size);
        irmInfo = new ConversationIRMInfo();
        setCountsAndSnippet(size, draftCount, snippet);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (counts, snippet, message list,
     * irmInfo, flag, indicator type, email); adding or reordering a field means changing both
     * methods together, or every later read is misaligned.
     */
    public ConversationInfo(Parcel in) {
        indicatorType = INDICATOR_TYPE_NONE;
        messageCount = in.readInt();
        draftCount = in.readInt();
        snippet = in.readParcelable(SnippetWithSMIMEType.class.getClassLoader());
        messageInfos = in.createTypedArrayList(MessageInfo.CREATOR);
        irmInfo = in.readParcelable(ConversationIRMInfo.class.getClassLoader());
        // The boolean travels as an int, 1 for true and 0 for false, so any nonzero value reads
        // back as true.
        hasEnsMessage = in.readInt() != 0;
        indicatorType = in.readInt();
        accountEmail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;

        if (this == other) {
            result = true;
        } else if (!(other instanceof ConversationInfo)) {
            result = false;
        } else {
            ConversationInfo otherConversationInfo = (ConversationInfo) other;

            result = (HashUtils.areEqual(messageInfos, otherConversationInfo.messageInfos) &&
                    HashUtils.areEqual(irmInfo, otherConversationInfo.irmInfo) &&
                    messageCount == otherConversationInfo.messageCount &&
                    hasEnsMessage == otherConversationInfo.hasEnsMessage &&
                    indicatorType == otherConversationInfo.indicatorType &&
                    HashUtils.areEqual(accountEmail, otherConversationInfo.accountEmail) &&
                    draftCount == otherConversationInfo.draftCount &&
                    HashUtils.areEqual(snippet, otherConversationInfo.snippet));
        }

        return result;
    }

    /**
     * @return {@code true} if the {@link #irmInfo} is present and marked active.
     */
    public boolean isIrmActive() {
        return irmInfo != null && irmInfo.active;
    }

    /**
     * @return {@code true} if the {@link #irmInfo} is IRM enabled or is null.
     */
    public boolean isIrmEnabled() {
        return irmInfo == null || irmInfo.enabled;
    }

    /**
     * @return {@code true} if the {@link #irmInfo} is authorized or is null.
     */
    public boolean isIrmAuthorized() {
        return irmInfo == null || irmInfo.authorized;
    }

    /**
     * @return {@code true} when the conversation's rights management lets an action on it through
     * (QuickActionExecutor shows its "action restricted" dialog otherwise): no IRM info, no
     * restricted message, or a restricted one whose edit and print rights are granted
     * ({@link ConversationIRMInfo#actionsAllowed}, as EmailConversationCursor builds it).
     */
    public boolean isReady() {
        return irmInfo == null || !irmInfo.singleRestrictedMessage || irmInfo.actionsAllowed;
    }

    @Nullable
    public String getIrmId() {
        return irmInfo != null ? irmInfo.irmId : null;
    }

    /**
     * The message list is copied entry by entry into this object's own list, but snippet and
     * irmInfo are assigned by reference, so both objects then share those two instances.
     */
    public void copyFrom(ConversationInfo info) {
        messageInfos.clear();
        messageInfos.addAll(info.messageInfos);
        messageCount = info.messageCount;
        draftCount = info.draftCount;
        snippet = info.snippet;
        irmInfo = info.irmInfo;
        hasEnsMessage = info.hasEnsMessage;
        indicatorType = info.indicatorType;
        accountEmail = info.accountEmail;
    }

    public static ConversationInfo fromByteArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
            Parcel parcel = Parcel.obtain();
            // unmarshall leaves the read position at the end of the data, so it is rewound to 0
            // before the creator reads the fields.
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            ConversationInfo item = CREATOR.createFromParcel(parcel);
            // The parcel goes back to the pool only after the object has been fully read from it.
            parcel.recycle();
            return item;
        }
    }

    /**
     * Produces the bytes that fromByteArray reads back, using the writeToParcel layout.
     */
    public byte[] toByteArray() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Set all the messages in the conversation to read or not read
     * @param read Boolean read state
     * @return {@code true} if any values were updated
     */
    public boolean setAllMessagesRead(boolean read) {
        boolean messageInfosUpdated = false;

        for (MessageInfo info : messageInfos) {
            // Uses |= rather than || so every message's setRead still runs after one has reported
            // a change.
            messageInfosUpdated |= info.setRead(read);
        }

        return messageInfosUpdated;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(messageCount, draftCount, messageInfos, snippet, irmInfo,
                hasEnsMessage, indicatorType, accountEmail);
    }

    @NonNull2
    @Override
    public String toString() {
        return "[ConversationInfo object: messageCount = " + messageCount + ", draftCount = "
                + draftCount + ", snippet = " + snippet +  ", messageInfos = " +
                messageInfos.toString() + ", hasEnsMessage = "
                + hasEnsMessage + ", indicatorType = " + indicatorType + ", accountEmail = "
                + accountEmail + "]" + (irmInfo != null ? irmInfo.toString() : "");
    }

    public void addMessageInfo(MessageInfo info) {
        messageInfos.add(info);
    }

    /**
     * Clears counts, messages, snippet, irmInfo and the ENS flag; indicatorType and accountEmail
     * keep their current values.
     */
    public void reset() {
        messageInfos.clear();
        messageCount = 0;
        draftCount = 0;
        // A fresh snippet keeps the field non-null, as its annotation requires.
        snippet = new SnippetWithSMIMEType();
        irmInfo = null;
        hasEnsMessage = false;
    }

    /**
     * Clears the message infos and sets the counts and snippet at once.
     * @param total count of messages
     * @param drafts count of messages which are drafts
     * @param snippet snippet of messages
     */
    public void setCountsAndSnippet(int total, int drafts, @NonNull2 SnippetWithSMIMEType snippet) {
        // Entries added before this call are discarded, so addMessageInfo calls for the
        // conversation must come after it.
        messageInfos.clear();
        messageCount = total;
        draftCount = drafts;
        this.snippet = snippet;
    }

    public void setAccountEmail(String email) {
        this.accountEmail = email;
    }

    @Nullable
    public String getAccountEmail() {
        return this.accountEmail;
    }

    public void setIrmInfo(@NonNull2 ConversationIRMInfo irmInfo) {
        this.irmInfo = irmInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageCount);
        dest.writeInt(draftCount);
        dest.writeParcelable(snippet, flags);
        dest.writeTypedList(messageInfos);
        // irmInfo may be null here; writeParcelable accepts null and the parcel constructor then
        // reads back null.
        dest.writeParcelable(irmInfo, flags);
        dest.writeInt(hasEnsMessage ? 1 : 0);
        dest.writeInt(indicatorType);
        dest.writeString(accountEmail);
    }
}
