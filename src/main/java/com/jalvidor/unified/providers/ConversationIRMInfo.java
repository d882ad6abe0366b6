package com.jalvidor.unified.providers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * What a conversation's rights management (IRM) says of it as a whole: the owner of its protected
 * content, whether it is a single restricted message, whether the latest message's restrictions
 * allow editing and printing, and the state of its IRM template (id, active, enabled, authorized),
 * as ConversationInfo reads it.
 */
public class ConversationIRMInfo implements Parcelable {

    /** The IRM owner of the conversation's content; null when no message names one. */
    public String owner;
    /** True when no message of the conversation names an IRM owner. */
    public boolean ownerMissing = true;
    /** True when the conversation is one message that carries IRM restrictions. */
    public boolean singleRestrictedMessage;
    /** True when the latest message's restrictions allow both editing and printing. */
    public boolean actionsAllowed;
    /** The id of the IRM template; null when the conversation has none. */
    public String irmId;
    public boolean active;
    public boolean enabled = true;
    public boolean authorized = true;

    public ConversationIRMInfo() {
    }

    public ConversationIRMInfo(final Parcel in) {
        owner = in.readString();
        ownerMissing = in.readInt() != 0;
        singleRestrictedMessage = in.readInt() != 0;
        actionsAllowed = in.readInt() != 0;
        irmId = in.readString();
        active = in.readInt() != 0;
        enabled = in.readInt() != 0;
        authorized = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(owner);
        dest.writeInt(ownerMissing ? 1 : 0);
        dest.writeInt(singleRestrictedMessage ? 1 : 0);
        dest.writeInt(actionsAllowed ? 1 : 0);
        dest.writeString(irmId);
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(authorized ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConversationIRMInfo)) {
            return false;
        }
        final ConversationIRMInfo that = (ConversationIRMInfo) other;
        return ownerMissing == that.ownerMissing
                && singleRestrictedMessage == that.singleRestrictedMessage
                && actionsAllowed == that.actionsAllowed
                && active == that.active
                && enabled == that.enabled
                && authorized == that.authorized
                && Objects.equals(owner, that.owner)
                && Objects.equals(irmId, that.irmId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, ownerMissing, singleRestrictedMessage, actionsAllowed, irmId, active,
                enabled, authorized);
    }

    public static final Creator<ConversationIRMInfo> CREATOR = new Creator<ConversationIRMInfo>() {
        @Override
        public ConversationIRMInfo createFromParcel(final Parcel source) {
            return new ConversationIRMInfo(source);
        }

        @Override
        public ConversationIRMInfo[] newArray(final int size) {
            return new ConversationIRMInfo[size];
        }
    };
}
