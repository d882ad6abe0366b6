/*
 * Message model with sender, recipients, subject, body and a date kept as a formatted string.
 * getId returns the stored id when it is non-empty. Otherwise it returns a CRC32 checksum of
 * subject, sender email and date, so the derived id changes whenever any of those three changes.
 * The three date setters all end in setDate, which formats through the shared DATE_FORMAT.
 */
package com.vmware.roswell.framework.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * This class represents a message model object for the purpose
 * of detecting hero cards and extracting required fields.
 *
 */
public class Message {

    /**
     * The XXX letters give a zone offset such as +02:00, or Z for UTC.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);

    private String id;
    private UserRecord sender;
    private Set<UserRecord> recipients;

    private String subject;
    private String body;

    @SerializedName("date")
    private String date;

    public Message() {
        recipients = new HashSet<>();
    }

    /**
     *
     * @return The message ID. A locally-derived checksum ID will be returned if not explicitly set.
     *
     * @see #computeChecksumId()
     */
    @NonNull
    public String getId() {

        if (!TextUtils.isEmpty(id)) {
            return id;
        } // else, no external ID, so we compute one

        return computeChecksumId();
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public UserRecord getSender() {
        return sender;
    }

    public void setSender(@Nullable UserRecord sender) {
        this.sender = sender;
    }

    @NonNull
    public Set<UserRecord> getRecipients() {
        return Collections.unmodifiableSet(recipients);
    }

    public void addRecipient(@Nullable UserRecord recipient) {
        // A null recipient is stored as is. Duplicates are dropped according to UserRecord's
        // equals and hashCode.
        this.recipients.add(recipient);
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    public void setSubject(@NonNull String subject) {
        this.subject = subject;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    public void setBody(@Nullable String body) {
        this.body = body;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public void setDate(@Nullable Date date) {
        if (date == null) {
            this.date = null;
        } else {
            this.date = DATE_FORMAT.format(date);
        }
    }

    public void setDateFromString(@NonNull String dateString) throws ParseException {
        setDate(DATE_FORMAT.parse(dateString));

    }

    public void setDateMillis(long milliseconds) {
        setDate(new Date(milliseconds));
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw id field, which is null when no id was set, not the checksum getId would
        // compute.
        return String.format(Locale.US,
                "Message %s: subj <<%s>>, sender <<%s>>, body length %d chars",
                id, subject, sender, body != null ? body.length() : 0);
    }

    @NonNull
    private String computeChecksumId() {
        String senderAddress = getSender() == null ? null : getSender().getEmail();
        // Nulls are concatenated as the text null: subject Hi with no sender and no date hashes
        // the string Hi:null:null.
        String msg = getSubject() + ":" + senderAddress + ":" + getDate();
        CRC32 checksum = new CRC32();

        checksum.update(msg.getBytes());

        // toHexString drops leading zeros, so the id is one to eight lowercase hex digits.
        return Long.toHexString(checksum.getValue());

    }
}
