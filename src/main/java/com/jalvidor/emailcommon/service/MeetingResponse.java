package com.jalvidor.emailcommon.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvidor.emailcommon.provider.EmailContent;

import app.prefs.HashUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import annotation2.NonNull2;
import annotation2.Nullable2;

import app.logging11.Redactor;

/**
 * Encapsulates information regarding a meeting response.
 */
public class MeetingResponse implements Parcelable {

    /**
     * Indicates whether the meeting response was issued by the user or generated automatically.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType { }

    /** The user explicitly performed the action of responding to this meeting invite. */
    public static final int TYPE_USER = 1;

    /** This meeting invite was handled automatically. */
    public static final int TYPE_AUTO = 2;

    /** The ID of the message that corresponds to the meeting invitation. */
    public final long messageId;

    /** The server ID of the meeting request e-mail. */
    public final String serverId;

    /** The ID of the mailbox to which the meeting request e-mail belongs. */
    public final long mailboxId;

    /** The response value that applies to the meeting request. */
    public final int response;

    /** The comment to be included in the response message. */
    public final String comment;

    /** Whether or not the server should send an e-mail response for this meeting response request. */
    public final boolean sendMail;

    /**
     * For meetings with multiple instances, the ID of the particular instance to which this
     * response applies.
     */
    public final String instanceId;

    /** Whether the response was created manually by the user or automatically. */
    public final @RequestType int requestType;

    /**
     * The server ID of the Mailbox to which this response's account's calendar is attached.
     */
    public final String mailboxServerId;

    /** The start time requested by this response, if any. */
    public final String requestedStartTime;

    /** The end time requested by this response, if any. */
    public final String requestedEndTime;

    /**
     * Manually created MeetingResponse. Represents responses that users explicitly issue.
     */
    public MeetingResponse(@NonNull2 EmailContent.Message msg, long mailboxId, int response,
                           String comment, boolean sendMail, String requestedStartTime,
                           String requestedEndTime) {
        // Users respond to the whole meeting, so there is no instance ID and no calendar mailbox
        // server ID.
        this(msg.id, msg.serverId, mailboxId, response, comment, sendMail, null, null, TYPE_USER,
                requestedStartTime, requestedEndTime);
    }

    /**
     * Creates an automatically-handled MeetingResponse, which is not bound to a mailbox.
     */
    public MeetingResponse(long requestMsgId, @Nullable2 String requestServerId, int response,
                           String comment, boolean sendMail,
                           String instanceId, @NonNull2 String mailboxServerId) {
        // A mailbox ID of -1 marks the response as not bound to a mailbox. Automatic responses
        // never carry requested start or end times.
        this(requestMsgId, requestServerId, -1L, response, comment, sendMail,
                instanceId, mailboxServerId, TYPE_AUTO, null, null);
    }

    /**
     * Create a MeetingResponse with all fields given.
     */
    public MeetingResponse(long requestMsgId, @Nullable2 String requestServerId, long mailboxId,
                           int response, String comment, boolean sendMail, String instanceId,
                           @Nullable2 String mailboxServerId, @RequestType int requestType,
                           String requestedStartTime, String requestedEndTime) {
        messageId = requestMsgId;
        serverId = requestServerId;
        this.mailboxId = mailboxId;
        this.response = response;
        this.comment = comment;
        this.sendMail = sendMail;
        this.instanceId = instanceId;
        this.requestType = requestType;
        this.mailboxServerId = mailboxServerId;
        this.requestedStartTime = requestedStartTime;
        this.requestedEndTime = requestedEndTime;
    }

    /**
     * Restores a {@link MeetingResponse} from the given {@link Parcel}.
     */
    public MeetingResponse(final Parcel in) {
        // Reads must follow exactly the order and types written in writeToParcel. Add, remove or
        // reorder a field in both places together.
        messageId = in.readLong();
        serverId = in.readString();
        mailboxId = in.readLong();
        response = in.readInt();
        comment = in.readString();
        // Only a byte of 1 reads as true; any other value reads as false.
        sendMail = in.readByte() == 1;
        instanceId = in.readString();
        requestType = in.readInt();
        mailboxServerId = in.readString();
        requestedStartTime = in.readString();
        requestedEndTime = in.readString();
    }

    @Nullable2
    public String getComment() {
        return comment;
    }

    @NonNull2
    public long getMessageId() {
        return messageId;
    }

    @Nullable2
    public String getInstanceId() {
        return instanceId;
    }

    public long getMailboxId() {
        return mailboxId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMailboxServerId() {
        return mailboxServerId;
    }

    @Override
    public boolean equals(final Object o) {
        // The instanceof check also returns false for null.
        if (!(o instanceof MeetingResponse)) {
            return false;
        }

        final MeetingResponse mer = (MeetingResponse) o;
        // mailboxServerId is left out, so two responses that differ only there are equal. Keep
        // hashCode on the same fields.
        return messageId == mer.messageId &&
                TextUtils.equals(serverId, mer.serverId) &&
                mailboxId == mer.mailboxId &&
                response == mer.response &&
                TextUtils.equals(comment, mer.comment) &&
                sendMail == mer.sendMail &&
                TextUtils.equals(instanceId, mer.instanceId) &&
                requestType == mer.requestType &&
                TextUtils.equals(requestedStartTime, mer.requestedStartTime) &&
                TextUtils.equals(requestedEndTime, mer.requestedEndTime);
    }

    public int getResponse() {
        return response;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getRequestedEndTime() {
        return requestedEndTime;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, leaving out mailboxServerId. Equal objects must keep
        // equal hashes.
        return HashUtils.hash(messageId, serverId, mailboxId, response,
                comment, sendMail, instanceId, requestType, requestedStartTime, requestedEndTime);
    }

    public String getRequestedStartTime() {
        return requestedStartTime;
    }

    public boolean isSendMail() {
        return sendMail;
    }

    @Nullable2
    public String getServerId() {
        return serverId;
    }

    /**
     * Both times must be non-empty. A start time without an end time, or the reverse, counts as no
     * requested times.
     */
    public boolean hasRequestedTimes() {
        return !TextUtils.isEmpty(requestedStartTime) && !TextUtils.isEmpty(requestedEndTime);
    }

    public boolean isUserRequest() {
        return requestType == TYPE_USER;
    }

    @Override
    public String toString() {
        // Only the comment is redacted, because it holds free text the user typed.
        return "messageId: " + messageId +
                ", serverId: " + serverId +
                ", mailboxId: " + mailboxId +
                ", response: " + response +
                ", comment: " + Redactor.redactSequence(comment) +
                ", sendmail: " + sendMail +
                ", instanceid: " + instanceId +
                ", requestType: " + requestType +
                ", requestedStartTime: " + requestedStartTime +
                ", requestedEndTime: " + requestedEndTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The write order is the parcel format. It must match the Parcel constructor read for
        // read.
        dest.writeLong(messageId);
        dest.writeString(serverId);
        dest.writeLong(mailboxId);
        dest.writeInt(response);
        dest.writeString(comment);
        // A boolean is stored as one byte, 1 or 0.
        dest.writeByte((byte) (sendMail ? 1 : 0));
        dest.writeString(instanceId);
        dest.writeInt(requestType);
        dest.writeString(mailboxServerId);
        dest.writeString(requestedStartTime);
        dest.writeString(requestedEndTime);
    }

    public static final Creator<MeetingResponse> CREATOR =
            new Creator<MeetingResponse>() {
                @Override
                public MeetingResponse createFromParcel(Parcel source) {
                    return new MeetingResponse(source);
                }

                @Override
                public MeetingResponse[] newArray(int size) {
                    return new MeetingResponse[size];
                }
            };
}
