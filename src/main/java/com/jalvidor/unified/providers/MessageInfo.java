package com.jalvidor.unified.providers;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * One message of a conversation as the conversation list shows its senders: whether it is read
 * and starred, its sender's name and address, and its priority (the order the sender list gives
 * the senders).
 */
public class MessageInfo implements Parcelable {

    public boolean read;
    public boolean starred;
    public String sender;
    public int priority;
    public String senderEmail;

    public MessageInfo(boolean isRead, boolean isStarred, String senderString, int p,
            String email) {
        read = isRead;
        starred = isStarred;
        sender = senderString;
        priority = p;
        senderEmail = email;
    }

    private MessageInfo(Parcel in) {
        read = in.readInt() != 0;
        starred = in.readInt() != 0;
        sender = in.readString();
        priority = in.readInt();
        senderEmail = in.readString();
    }

    /** Sets the read state; answers whether it changed. */
    public boolean setRead(boolean isRead) {
        if (read != isRead) {
            read = isRead;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageInfo)) {
            return false;
        }
        MessageInfo other = (MessageInfo) o;
        return read == other.read && starred == other.starred && priority == other.priority
                && TextUtils.equals(sender, other.sender)
                && TextUtils.equals(senderEmail, other.senderEmail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(read, starred, sender, priority, senderEmail);
    }

    @Override
    public String toString() {
        // The sender is personal data and stays out of logs.
        return "[MessageInfo read=" + read + " starred=" + starred + " priority=" + priority + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(starred ? 1 : 0);
        dest.writeString(sender);
        dest.writeInt(priority);
        dest.writeString(senderEmail);
    }

    public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel source) {
            return new MessageInfo(source);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
}
