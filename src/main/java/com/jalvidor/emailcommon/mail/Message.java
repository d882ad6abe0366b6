package com.jalvidor.emailcommon.mail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.unified.providers.Address;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A message as a mail server holds it: a MIME part (its headers and body) together with what the
 * server tells about it apart from its content: the server's UID, the server flags, the date the
 * server received it (the IMAP internal date) and, for servers with labels, the UID the message has
 * in each label's folder. The sync keeps its own progress on the message too: whether the envelope
 * (message-id and dates), the labels and the content have been fetched.
 *
 * <p>The header fields (subject, addresses, dates, message-id) are read from the MIME headers by
 * the concrete message class that parses them.
 */
public abstract class Message implements Part, Body {

    public static final Message[] EMPTY_ARRAY = new Message[0];

    /** The recipient headers of a message. */
    public enum RecipientType {
        TO,
        CC,
        BCC
    }

    protected String uid;

    protected Date internalDate;

    private final Set<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Label path -> the message's UID in that label's folder (null while not known). */
    private final Map<String, String> labelUids = new HashMap<>();

    private boolean loaded;
    private boolean envelopeFetched;
    private boolean labelsLoaded;
    private boolean labelsFetched;
    private boolean compressBody;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The key messages are ordered by, newest first: the server UID as a number (a server hands
     * out rising UIDs); null when the message has no numeric UID.
     */
    @Nullable
    public Long getSortKey() {
        if (uid == null) {
            return null;
        }
        try {
            return Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The date the server received the message, or the locally stored one until it is fetched. */
    @Nullable
    public Date getInternalDate() {
        return internalDate;
    }

    public void setInternalDate(Date internalDate) {
        this.internalDate = internalDate;
    }

    public abstract String getSubject() throws MessagingException;

    public abstract void setSubject(String subject) throws MessagingException;

    /** The date of the message's Date header as the sender's client set it. */
    public abstract Date getSentDate() throws MessagingException;

    public abstract void setSentDate(Date sentDate) throws MessagingException;

    /** The date the headers give for the message when the server gave no internal date. */
    public abstract Date getHeaderDate() throws MessagingException;

    public abstract Address[] getRecipients(RecipientType type) throws MessagingException;

    public abstract void setRecipients(RecipientType type, Address[] addresses) throws MessagingException;

    public abstract Address[] getFrom() throws MessagingException;

    public abstract void setFrom(Address from) throws MessagingException;

    public abstract Address[] getReplyTo() throws MessagingException;

    public abstract void setReplyTo(Address[] from) throws MessagingException;

    /** The Message-ID header. */
    public String getMessageId() throws MessagingException {
        return getFirstHeader("Message-ID");
    }

    public void setMessageId(String messageId) throws MessagingException {
        setHeader("Message-ID", messageId);
    }

    /** The References header: the message-ids of the thread this message answers. */
    public String getReferences() throws MessagingException {
        return getFirstHeader("References");
    }

    /** The In-Reply-To header: the message-id of the message this one answers. */
    public String getInReplyTo() throws MessagingException {
        return getFirstHeader("In-Reply-To");
    }

    public boolean isSet(Flag flag) {
        return flags.contains(flag);
    }

    public void setFlag(Flag flag, boolean set) {
        if (set) {
            flags.add(flag);
        } else {
            flags.remove(flag);
        }
    }

    public Flag[] getFlags() {
        return flags.toArray(new Flag[0]);
    }

    /** True once the message's content (or the local copy's state) is known. */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** True once the envelope (message-id, dates) has been fetched from the server. */
    public boolean isEnvelopeFetched() {
        return envelopeFetched;
    }

    public void setEnvelopeFetched(boolean envelopeFetched) {
        this.envelopeFetched = envelopeFetched;
    }

    /** True once the message's labels are known (from the server or the local copy). */
    public boolean areLabelsLoaded() {
        return labelsLoaded;
    }

    public void setLabelsLoaded(boolean labelsLoaded) {
        this.labelsLoaded = labelsLoaded;
    }

    /** True once the message's labels have been fetched from the server. */
    public boolean isLabelsFetched() {
        return labelsFetched;
    }

    public void setLabelsFetched(boolean labelsFetched) {
        this.labelsFetched = labelsFetched;
    }

    /** The labels the message carries, each with the message's UID in that label's folder. */
    @NonNull
    public Map<String, String> getLabelUids() {
        return Collections.unmodifiableMap(labelUids);
    }

    public void putLabelUid(String label, String labelUid) {
        labelUids.put(label, labelUid);
    }

    /** True when the message's text body is to be stored compressed. */
    public boolean shouldCompressBody() {
        return compressBody;
    }

    public void setCompressBody(boolean compressBody) {
        this.compressBody = compressBody;
    }
}
